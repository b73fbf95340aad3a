/*
 * Collects a return trip's start and end address, departure time and freight discount, then
 * submits them in one network request. Addresses come back from SearchAddressActivity through
 * onActivityResult, or from the launching intent's extras; the time arrives through refresh as a
 * Message; the discount comes from an OrderDialog list. onClick checks the inputs in order before
 * sending, and httpDataHandler closes the loading dialog and either finishes the screen on success
 * or shows an error message.
 */
package com.ixnevex.truck.biz.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.RefreshDataActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.home.HomeModel;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.LocationBean;
import com.ixnevex.util.StringUtil;
import com.ixnevex.view.dialog.OrderDialog;
import com.ixnevex.view.dialog.bottommenu.BackTimeDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 回程上报页面
 */

public class ReportBackTripActivity extends BaseTitleBarActivity implements View.OnClickListener, RefreshDataActivity {

    private NewTextView tvBackStart;
    private NewTextView tvBackEnd;
    private NewTextView tvDiscount;
    private NewTextView tvBackTime;
    private NewButton btnSubmit;

    private CommonNetHelper netHelper;
    /**
     * Departure time in epoch milliseconds sent with the report; it stays 0 until refresh parses a
     * choice or submit sees the "now" option.
     */
    private long timetick;

    /**
     * Chosen start and end locations; both must be non-null before submit sends anything.
     */
    LocationBean lstart, lend;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_report_back_trip;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("回程上报");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("首页");

        tvBackStart = (NewTextView) findViewById(R.id.tvBackStart);
        tvBackStart.setOnClickListener(this);

        tvBackEnd = (NewTextView) findViewById(R.id.tvBackEnd);
        tvBackEnd.setOnClickListener(this);

        tvBackTime = (NewTextView) findViewById(R.id.tvBackTime);
        tvBackTime.setOnClickListener(this);

        tvDiscount = (NewTextView) findViewById(R.id.tv_discount);
        tvDiscount.setOnClickListener(this);

        btnSubmit = (NewButton) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // httpDataHandler is passed in to receive this helper's responses.
        netHelper = new CommonNetHelper(httpDataHandler);
    }

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            // The loading dialog is dismissed first for every response, whatever the connection
            // id; only id 502 is then handled.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 502:
                    CommonBean bean = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (bean != null && bean.isSuccess()) {
                        showInfo("回程上报成功");
                        finish();
                    } else {
                        // A null bean falls back to the net_warning string; otherwise the server's
                        // ErrMsg is shown.
                        showInfo(bean == null ? getString(R.string.net_warning) : bean.ErrMsg);
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            responseFailed();
        }
    };

    @Override
    public void onClick(View v) {
        String discountStr = null;
        switch (v.getId()) {
            // Checks run in a fixed order and stop at the first failure: start, end, then
            // discount; no request is sent and no loading dialog appears until all pass.
            case R.id.btn_submit:
                if (lstart == null) {
                    showInfo("请选择开始地址");
                    return;
                }

                if (lend == null) {
                    showInfo("请选择目的地址");
                    return;
                }

                // When the time label still shows the "now" option, the current clock replaces any
                // earlier timetick at the moment of submitting.
                if (tvBackTime.getText().toString().contains("现在")) {
                    timetick = System.currentTimeMillis();
                }

                discountStr = tvDiscount.getText().toString();
                if (TextUtils.isEmpty(discountStr)) {
                    showInfo("请选择运费优惠折扣");
                    return;
                }

                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(new HomeModel().backReportBuilder(userBean.UserID, timetick, StringUtil.getNumberString(discountStr), lstart, lend));
                break;
            case R.id.tvBackStart:
                // The request codes 10001 and 10002 tell onActivityResult whether the picked
                // address fills the start or the end.
                startActivityForResult(new Intent(this, SearchAddressActivity.class), 10001);
                break;
            case R.id.tvBackEnd:
                startActivityForResult(new Intent(this, SearchAddressActivity.class), 10002);
                break;
            case R.id.tvBackTime:
                BackTimeDialog dialog = new BackTimeDialog(this, "ReportBackTripActivity");
                dialog.addActivity(this);
                dialog.show();
                break;
            case R.id.tv_discount:
                final OrderDialog discountDialog = new OrderDialog(this);
                // The click handler indexes this list, which has the same four labels in the same
                // order as the one shown, so position 0 yields the 6折 label.
                final List<BottomMenuItem> discountList = initDiscountList();
                discountDialog.showListSelect(initDiscountList(), new OrderDialog.OnNoRushClickListener() {
                    @Override
                    public void onClickListener(int position) {
                        tvDiscount.setText(discountList.get(position).getContent());
                        discountDialog.hide();
                    }
                }, "运费优惠折扣");
                discountDialog.setOutTouch(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled search, leave the current address
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    lstart = (LocationBean) data.getSerializableExtra("extra_data");
                    // String.format writes a null field as "null", which replace then strips:
                    // address "A" with a null name shows as "A".
                    tvBackStart
                            .setText(String.format("%s%s", lstart.getAddress(), lstart.getAddressName()).replace("null", ""));
                    break;
                case 10002:
                    lend = (LocationBean) data.getSerializableExtra("extra_data");
                    tvBackEnd
                            .setText(String.format("%s%s", lend.getAddress(), lend.getAddressName()).replace("null", ""));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initPageViewListener() {
        // Extras, when present, are expected to carry both "start" and "end" locations, prefilling
        // the same fields the address search would set.
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            lstart = (LocationBean) b.getSerializable("start");
            tvBackStart.setText(String.format("%s%s", lstart.getAddress(), lstart.getAddressName()).replace("null", ""));
            lend = (LocationBean) b.getSerializable("end");
            tvBackEnd.setText(String.format("%s%s", lend.getAddress(), lend.getAddressName()).replace("null", ""));
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        StatService.onEvent(this, "report_back_trip", "回程上报", 1);
    }

    @Override
    public void refresh(Message msg) {
        @SuppressWarnings("unchecked")
        ArrayList<String> list = (ArrayList<String>) msg.obj;
        // Index 0 is the label to display; indexes 1 to 5 are year, month, day, hour and minute,
        // joined as "y-M-d h:m:00".
        tvBackTime.setText(list.get(0));
        String date = list.get(1) + "-" + list.get(2) + "-" + list.get(3) + " "
                + list.get(4) + ":" + list.get(5) + ":00";
        SimpleDateFormat df;
        try {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = df.parse(date);
            timetick = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 优惠折扣数据源
     * 6折，7折，8折，9折
     */
    private List<BottomMenuItem> initDiscountList() {
        // A fresh list is built on every call; the chosen label is later passed through
        // StringUtil.getNumberString on submit.
        List<BottomMenuItem> resultList = new ArrayList<>();
        BottomMenuItem item3 = new BottomMenuItem("6折");
        BottomMenuItem item4 = new BottomMenuItem("7折");
        BottomMenuItem item5 = new BottomMenuItem("8折");
        BottomMenuItem item6 = new BottomMenuItem("9折");
        resultList.add(item3);
        resultList.add(item4);
        resultList.add(item5);
        resultList.add(item6);
        return resultList;
    }
}
