/*
 * Shows an order that did not close, identified by the "orderId" intent extra. onCreate binds the
 * views and then requests the deal outline. When the outline parses, it is rendered through
 * mHandler: start and end addresses, time, distance and cost, the mismatch reason and the owner's
 * name, and the phone number is kept for dialing. The buttons either close the screen, open the
 * dialer, or return the orderId to the caller as a RESULT_OK result.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.LocationInfo;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.DTFormatter;

public class NoClosingActivity extends BaseTruckActivity implements View.OnClickListener {
    private TextView tvStart;
    private TextView tvEnd;
    private ImageView ivTruckType;
    private ImageView ivExtra;
    private TextView tvTruckType;
    private TextView tvExtra;
    private TextView tvTime;
    private TextView tvAndDistanceCost;
    private TextView tvCancelWhy;
    private ImageView ivCallPhone;
    private TextView tvTruckName;
    private TextView tvCarType;
    private Button btnPlaceOrder;
    private Button btnCancal;
    private ImageView truck_photo;
    private String phoneNumber, orderId;

    private TextView parent_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_closing);

        // The launching intent must carry extras holding "orderId". The value is used both for the
        // request and for the result returned by btnPlaceOrder.
        Bundle b = getIntent().getExtras();
        orderId = b.getString("orderId");
        initView();
        initData();
    }

    private void initView() {
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        ivTruckType = (ImageView) findViewById(R.id.ivTruckType);
        ivExtra = (ImageView) findViewById(R.id.ivExtra);
        tvTruckType = (TextView) findViewById(R.id.tvTruckType);
        tvExtra = (TextView) findViewById(R.id.tvExtra);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvAndDistanceCost = (TextView) findViewById(R.id.tvAndDistanceCost);
        tvCancelWhy = (TextView) findViewById(R.id.tvCancelWhy);
        truck_photo = (ImageView) findViewById(R.id.truck_photo);
        ivCallPhone = (ImageView) findViewById(R.id.ivCallPhone);
        ivCallPhone.setOnClickListener(this);
        tvTruckName = (TextView) findViewById(R.id.tvTruckName);
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        btnPlaceOrder.setOnClickListener(this);
        btnCancal = (Button) findViewById(R.id.btnCancal);
        btnCancal.setOnClickListener(this);
        parent_title = (TextView) findViewById(R.id.parent_title);
        parent_title.setOnClickListener(this);
    }

    private void initData() {

        final AppService.PostContext context = TruckService.getOrderDeal(this, orderId);
        context.invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                final TruckOrderDealOutline outline = new TruckOrderDealOutline();
                // If parsing fails, nothing is posted and the screen keeps its layout text, though
                // the callback still returns true.
                if (postContext.parseJsonable(outline)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDate(outline);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext executor) {
                return false;
            }
        });
    }

    private void refreshDate(TruckOrderDealOutline outline) {
        // phoneNumber stays null until this runs, so the call icon does nothing before the outline
        // loads.
        phoneNumber = outline.phoneNumber;
        // The start and destination are cast to LocationInfo so their address strings can be read.
        tvStart.setText(((LocationInfo) outline.invar.getStart()).address);
        tvEnd.setText(((LocationInfo) outline.invar.getDestination()).address);
        tvTime.setText(DTFormatter.orderTimeShort(outline.invar.time));
        // Distance and cost are shown as HTML, with both numbers in bold dark red.
        tvAndDistanceCost.setText(Html.fromHtml("总里程约<b><font color='#bb0000'>" + outline.invar.distance + "</b>公里,预计运费<b><font color='#bb0000'>" + outline.invar.cost + "</b>元"));
        // The mismatch reason is highlighted in the same colour inside the sentence.
        tvCancelWhy.setText(Html.fromHtml("该订单因<a><font color='#bb0000'>" + outline.mismatchReason + "</a>而未成交"));
        tvTruckName.setText(outline.ownerUser.name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parent_title:
                finish();
                break;
            case R.id.ivCallPhone:
                if (phoneNumber != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still has to place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                }
                break;
            case R.id.btnCancal:
                finish();
                break;
            case R.id.btnPlaceOrder:
                setBackTarget(15);
                // The extra is added to the intent that launched this screen and returned as the
                // result, so the caller gets its original extras plus "OrderToReplay".
                setResult(RESULT_OK, getIntent().putExtra("OrderToReplay", orderId));
                finish();
                break;
            default:
                break;
        }
    }
}
