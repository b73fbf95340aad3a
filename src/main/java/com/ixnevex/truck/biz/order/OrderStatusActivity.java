/*
 * Shows the loading-status screen for one order: a delivery time, an estimated fee, and actions
 * for navigation, calling and viewing the order. initPageView binds the layout views, loads the
 * popup labels and reads the serialized order from the intent. initTitle then sets up the title
 * bar and fills in the time and fee. The title bar's right text toggles a popup list whose items
 * open other order screens. Taps on the bound views reach onClick, which opens navigation choices,
 * a call confirmation or the order info screen, and process wraps httpDataHandler in a network
 * helper.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderPPWEntity;
import com.ixnevex.model.order.OrderResultResponse;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.LocationMapUtil;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.PopupWindowList;
import com.ixnevex.view.RichTextView;
import com.ixnevex.view.dialog.BasicDialog;

import java.util.ArrayList;

/**
 * 右侧PPW操作
 */
public class OrderStatusActivity extends BaseActivity {

    @Bind(R.id.tv_nav) RichTextView tvNav;
    @Bind(R.id.tv_contact) RichTextView tvContact;
    @Bind(R.id.truck_usetime) TextView truckUsetime;
    /**
     * 箭头
     **/
    @Bind(R.id.next_img) ImageView nextImg;
    @Bind(R.id.next_address) TextView nextAddress;
    @Bind(R.id.order_fee) TextView orderFee;
    @Bind(R.id.feedetail) RichTextView feedetail;
    @Bind(R.id.warntips) TextView warntips;
    @Bind(R.id.ensurestatus) Button ensureStatus;
    /**
     * Stays null until the menu is first opened, and is rebuilt on each showOpertion call; both
     * title bar listeners check it for null and visibility before dismissing.
     */
    PopupWindowList ppw;
    String[] texts;
    /**
     * Paired by index with texts in showOpertion, so the order_operation array may hold at most
     * four labels.
     */
    int[] drawablesID = {
            R.drawable.home_right_white,
            R.drawable.home_right_white,
            R.drawable.home_right_white,
            R.drawable.home_right_white
    };
    /**
     * Positions in the popup list, matched against the clicked item position in showOpertion.
     */
    final int order_detail = 0;
    final int cancle_order = 1;
    final int warn_cargo = 2;
    /**
     * Order passed in under the extra key "order"; it stays null when the intent lacks that extra.
     */
    OrderResultResponse.DataEntity dataEntity;
    Handler handler;
    CommonNetHelper netHelper;



    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_status;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Binding must come before initTitle, because setFeeTime writes to truckUsetime and
        // orderFee.
        ButterKnife.bind(this);
        texts = getResources().getStringArray(R.array.order_operation);

        if (getIntent() != null && getIntent().hasExtra("order"))
            dataEntity = (OrderResultResponse.DataEntity) getIntent().getSerializableExtra("order");
        initTitle();
    }


    private void initTitle() {
        title_bar.setTitle("正在装货");

        title_bar.showLeftNavBack();

        title_bar.setRightText("更多操作");
        // Acts as a toggle: a tap while the popup is showing closes it instead of building a new
        // one.
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ppw != null && ppw.isShowing()) {
                    ppw.dismiss();
                } else
                    showOpertion();
            }
        });

        title_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // Consumes only a down event that dismisses an open popup; every other event
                // returns false and is left to the title bar's normal handling.
                if (MotionEvent.ACTION_DOWN == event.getAction() && null != ppw && ppw.isShowing()) {
                    handled = true;
                    ppw.dismiss();
                }
                return handled;
            }
        });
        // Fills the time and fee views with fixed values; these arguments produce 03月21日15时21分.
        setFeeTime("03", "21", "15", "21");

    }

    /**
     * 弹出右侧操作点类表
     */
    private void showOpertion() {

        // One entry per label in texts, each given the icon at the same index.
        ArrayList<OrderPPWEntity> mlist = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            OrderPPWEntity tex = new OrderPPWEntity();
            tex.setDrawableId(drawablesID[i]);
            tex.setText(texts[i]);
            mlist.add(tex);
        }
        ppw = new PopupWindowList(this, mlist, true);
        ppw.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each handled case dismisses the popup before starting the next screen; a
                // position that matches no case leaves the popup open.
                switch (position) {
                    // 订单详情
                    case order_detail:
                        ppw.dismiss();
                        // CURRENT carries the clicked position, which is 0 in this branch.
                        startActivity(new Intent(OrderStatusActivity.this, OrderInfoActivity.class)
                                .putExtra("CURRENT", position));
                        break;
                    // 取消订单
                    case cancle_order:
                        ppw.dismiss();
                        startActivity(new Intent(OrderStatusActivity.this, CancleOrderActivity.class));
                        break;
                    // 服务提示
                    case warn_cargo:
                        ppw.dismiss();
                        startActivity(new Intent(OrderStatusActivity.this, CancleOrderActivity.class));
                        break;
                }
            }
        });
        // Width is 120 dp converted to pixels, and ALIGN_PARENT_RIGHT pins the list to the right
        // edge before it drops below the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ppw.setParamsLv(params);
        ppw.showAsDropDown(title_bar);
    }

    @OnClick({
            R.id.tv_nav,
            R.id.tv_contact,
            R.id.feedetail,
            R.id.ensurestatus
    })
    public void onClick(View v) {
        // All four bound views share this handler through the binder, so the branch is chosen by
        // view id.
        switch (v.getId()) {
            case R.id.tv_nav:
                showAllNavi(null);
                break;
            case R.id.tv_contact:
                showPhoneTips("13000000000");
                break;
            case R.id.feedetail:
                // Opens the same info screen as the popup's first item, but with CURRENT set to 1.
                startActivity(new Intent(this, OrderInfoActivity.class).putExtra("CURRENT", 1));
                break;
            case R.id.ensurestatus:

                break;
        }
    }


    private void showInternalNavi(final NewOrderResponse.PathNodes pathNodes) {

        // The labels and routePlanPreferenceValues are parallel arrays, so each value must stay at
        // the same index as its label.
        String[] routePlanPreference = {"推荐", "躲避拥堵", "少走高速", "高速优先", "少收费"};
        final int[] routePlanPreferenceValues = {1, 16, 4, 2, 8};
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        for (String p : routePlanPreference) {
            dialog.addSheetItem(p, ActionSheetDialog.SheetItemColor.GREEN,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is treated as one-based: choosing the second item, 躲避拥堵, gives
                            // which = 2, index 1 and preference value 16.
                            LocationMapUtil.internalNavigation(pathNodes, OrderStatusActivity.this, routePlanPreferenceValues[which - 1]);

                        }
                    });
        }
        dialog.show();
    }

    private void showAllNavi(final NewOrderResponse.PathNodes pathNodes) {

        // Each of the three items acts only when pathNodes is non-null; otherwise choosing it does
        // nothing here.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addSheetItem("内置", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (pathNodes != null)
                            showInternalNavi(pathNodes);
                    }
                });
        dialog.addSheetItem("百度", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        if (pathNodes != null) {
                            // The map SDK's LatLng takes latitude first, then longitude.
                            LatLng l = new LatLng(pathNodes.Latitude, pathNodes.Longitude);
                            LocationMapUtil.navigation(l, OrderStatusActivity.this);
                        }
                    }
                });
        dialog.addSheetItem("高德", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (pathNodes != null) {
                    // %s fills poiname, lat and lon from Address, Latitude and Longitude.
                    // setPackage limits the intent to one installed app instead of letting the
                    // system choose.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            String.format("androidamap://navi?sourceApplication=truck&poiname=%s&lat=%s&lon=%s&dev=1&style=2",
                                    pathNodes.Address, pathNodes.Latitude, pathNodes.Longitude)));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                }
            }
        });
        dialog.builder();
        dialog.setTitle("选择导航软件");
        dialog.show();
    }

    private void showPhoneTips(final String phone) {
        // The dialog_phone layout supplies label_left as cancel and label_right as confirm; both
        // paths dismiss the dialog.
        final BasicDialog sureDialog = new BasicDialog(OrderStatusActivity.this,
                R.layout.dialog_phone, R.style.AlertDialogStyleMy, Gravity.CENTER);
        sureDialog.findViewById(R.id.label_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.dismiss();
            }
        });
        sureDialog.findViewById(R.id.label_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is passed on unchanged, and the dialog closes after the call request
                // is made.
                CommonUtil.callPhoneNumber(OrderStatusActivity.this, phone);
                sureDialog.dismiss();
            }
        });
        sureDialog.setOutTouch(true);
        sureDialog.show();
    }

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String json, int connectionId) {


        }

        @Override
        public void onFail(int connectionId, boolean isNetworkOk) {

        }
    };

    @Override
    protected void process(Bundle savedInstanceState) {
        // httpDataHandler is set during construction, so it already exists when it is handed to
        // the helper here.
        netHelper = new CommonNetHelper(httpDataHandler);
    }


    /**
     * Strings come in value and unit pairs: values use red_order at size 30 and units use grey_6
     * at size 15, so the eight entries of each array must line up by index.
     */
    private void setFeeTime(String month, String day, String hour, String min) {
        //设置时间
        int fontNum = 30, font0 = 15;
        int red_order = getResources().getColor(R.color.red_order);
        int grey = getResources().getColor(R.color.grey_6);
        AndroidUtil.setTextSizeColor(truckUsetime, new String[]{
                month, "月", day, "日", hour, "时", min, "分"},
                new int[]{red_order, grey, red_order, grey, red_order, grey, red_order, grey},
                new int[]{fontNum, font0, fontNum, font0, fontNum, font0, fontNum, font0}
        );
        // The fee line uses a single size, 15, and only the amount 125 is shown in red.
        AndroidUtil.setTextSizeColor(orderFee, new String[]{"预计运费:", "125", "元"}, new int[]{grey, red_order, grey}, new int[]{font0, font0, font0});

    }
}
