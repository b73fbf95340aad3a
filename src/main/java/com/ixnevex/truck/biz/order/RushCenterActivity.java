/*
 * Screen listing orders waiting to be grabbed, with pull-to-refresh, paged loading and a button on
 * each row that requests that order. Every list load goes through getDataFromSer with the current
 * pageIndex, and replies come back through httpDataHandler, whose ORDER_WAIT branch hands data to
 * setResultData. That method uses currentMode to choose between replacing and appending rows and
 * computes pageSum to enable load-more. A self-reposting handler message polls every five seconds
 * and reloads page 1 once flushFlag has passed 3. Grab replies open the order detail screen.
 * onResume starts loading and polling; onPause, onStop and onDestroy remove the polling message.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.utils.DateUtil;

import com.baidu.mapapi.model.LatLng;
import com.ta.utdid2.android.utils.StringUtils;
import com.ixnevex.base.baseadapterhelper.BaseAdapterHelper;
import com.ixnevex.base.baseadapterhelper.QuickAdapter;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.order.NewOrderModel;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.order.OrderResponse;
import com.ixnevex.model.order.OrderResultResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.LocationMapUtil;
import com.ixnevex.view.listview.XListView;

public class RushCenterActivity extends BaseActivity {
    @Bind(R.id.orderlist)
    XListView orderlist;
    @Bind(R.id.tips)
    TextView tips;
    private CommonNetHelper commonNetHelper;

    /**
     * pageIndex is the page last requested, starting at 1; pageSum is the page count from the
     * latest list reply and caps load-more.
     */
    private int pageIndex = 1, pageSum = 1;
    int currentMode = 0;// 0初始刷新，1上拉加载
    QuickAdapter<OrderResultResponse.DataEntity> adapter;
    private int flushFlag = 0;// 可以刷新的参数标志 当每五秒一次 三次(含三次)不跟新一次 当pageindex=1

    /**
     * Each what == 0 message reposts itself five seconds later, so polling runs until message 0 is
     * removed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // flushFlag counts ticks up to 4: with it at 0 the ticks at 5, 10, 15 and 20 s
                // raise it to 4, and from the 25 s tick onward every tick reloads page 1. Nothing
                // here lowers it; only onRefresh and onLoadMore reset it to 0. While a later page
                // is shown the flag keeps rising but no reload happens.
                if (pageIndex == 1 && flushFlag > 3) {
                    getDataFromSer();
                    pageIndex = 1;
                } else {
                    flushFlag++;
                }
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    };

    /**
     * The request carries the current pageIndex, so callers set pageIndex and currentMode before
     * calling.
     */
    private void getDataFromSer() {
        commonNetHelper.requestNetData(new NewOrderModel().GetWaitRushOrders(mUser.UserID, mUser.UserType, pageIndex));

    }


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_rush_center;
    }

    public NewOrderResponse.OrderInvariant invariant;
    OrderDynamic order;
    @Override
    protected void process(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // finish() does not return from process, so the setup below still runs in this call.
        if (mUser == null || TextUtils.isEmpty(mUser.UserID)) {
            finish();
        }
        title_bar.setTitle("待抢订单");
        title_bar.setRightButton("抢单记录");
        title_bar.showLeftNavBack(RushCenterActivity.this);
        // Load-more starts off and is turned on by setResultData only when more pages exist.
        orderlist.setPullLoadEnable(false);
        // httpDataHandler is an instance field initialized at construction, so it is already set
        // when handed over here.
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        orderlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh returns to page 1 in replace mode and restarts the poll
                // countdown by clearing flushFlag.
                pageIndex = 1;
                tips.setVisibility(View.GONE);
                currentMode = 0;
                flushFlag = 0;
                showCircleProgressDialog();
                getDataFromSer();
            }

            @Override
            public void onLoadMore() {
                // Pages past pageSum are never requested; the request is made only when another
                // page is known to exist.
                if (pageIndex < pageSum) {
                    pageIndex = pageIndex + 1;
                    currentMode = 1;
                    flushFlag = 0;
                    showCircleProgressDialog();

                    getDataFromSer();
                }
            }
        });
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP reuses an existing grab-record screen in the back stack instead of
                // stacking another.
                startActivity(new Intent(RushCenterActivity.this, RushResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        adapter = new QuickAdapter<OrderResultResponse.DataEntity>(this, R.layout.rush_order_list) {

            @Override
            protected void convert(BaseAdapterHelper helper, final OrderResultResponse.DataEntity item) {
                int grey = getResources().getColor(R.color.grey_text);
                int black = getResources().getColor(R.color.black);
                int red = getResources().getColor(R.color.red_order);
                int yew = getResources().getColor(R.color.person_tv);

                // A use time containing "/" leaves the time label unchanged for that row.
                if (!item.getUseTruckTime().contains("/")) {
                    if (item.isImmediate()) {
                        LocationMapUtil map = new LocationMapUtil(RushCenterActivity.this);
                        // The distance is measured from the current location to the first path
                        // node, so the item needs at least one node.
                        double distance = map.calculateWithCurrentLocationDistanceNum(new LatLng(item.getPathNodes().get(0).getLatitude(), item.getPathNodes().get(0).getLongitude()));
                        // Under 1000 the value is shown in 米 with two decimals, else divided by
                        // 1000 in 公里, e.g. 850.5 gives "850.50米" and 2345 gives "2.35公里".
                        item.setTodistance((distance < 1000 ? String.format("%.2f", distance) + "米" : String.format("%.2f", distance / 1000) + "公里"));
                        AndroidUtil.setTextSizeColor((TextView) helper.getView(R.id.ordertime), new String[]{"实时  ", "  距您 ", (distance < 1000 ? String.format("%.2f", distance) : String.format("%.2f", distance / 1000)), (distance < 1000 ? "米" : "公里")},
                                new int[]{red, grey, black, grey}, new int[]{14, 14, 16, 14});

                    } else {
                        String weekstr = DateUtil.getWeekday(item.getUseTruckTime());
                        String timeStr = DateUtil.getTimeStr(item.getUseTruckTime());
                        AndroidUtil.setTextSizeColor((TextView) helper.getView(R.id.ordertime), new String[]{"预约  ", timeStr, "   " + weekstr},
                                new int[]{yew, black, grey}, new int[]{14, 16, 14});
                    }
                }
                ((TextView) helper.getView(R.id.appoint)).setSelected(item.isImmediate());
                ((TextView) helper.getView(R.id.appoint)).setText(item.isImmediate() ? "抢" : "约");
                // Start is the first path node and end the last, each shown as address followed by
                // its name.
                helper.setText(R.id.orderstart, item.getPathNodes().get(0).getAddress() + item.getPathNodes().get(0).getAddressName());
                helper.setText(R.id.orderend, item.getPathNodes().get(item.getPathNodes().size()-1).getAddress() + item.getPathNodes().get(item.getPathNodes().size()-1).getAddressName());
                // The int cast drops any fraction, e.g. 99.9 displays as "99元".
                helper.setText(R.id.orderprice, (int) item.getPrice() + "元");
                // Nodes beyond start and end are via points, e.g. four nodes show "还有2个途经地"; with
                // two or fewer the via-point views are hidden.
                if (item.getPathNodes().size() > 2) {
                    helper.getView(R.id.line1).setSelected(true);
                    helper.getView(R.id.line2).setSelected(true);
                    helper.getView(R.id.pathway_num).setVisibility(View.VISIBLE);
                    helper.getView(R.id.pathway_line).setVisibility(View.VISIBLE);

                    helper.setText(R.id.pathway_num, "还有" + (item.getPathNodes().size() - 2) + "个途经地");
                } else {
                    helper.getView(R.id.line1).setSelected(false);
                    helper.getView(R.id.line2).setSelected(false);
                    helper.getView(R.id.pathway_num).setVisibility(View.GONE);
                    helper.getView(R.id.pathway_line).setVisibility(View.GONE);
                }
                //接单
                helper.setOnClickListener(R.id.appoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures this row's item, so the click requests the order the row
                        // displays even after views are recycled.
                        requestOrder(item.getOrderId());
                    }
                });
            }
        };
        orderlist.setAdapter(adapter);


    }

    /**
     * 接单
     */
    private void requestOrder(String orderID) {
        // The reply is read by the 402 branch of httpDataHandler, which opens the order detail
        // screen on success.
        commonNetHelper.requestNetData(new OrderModel().getNewOrder(UserInfoCommon.getInstance().getUserID(), orderID));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 in replace mode and restarts polling; onPause
        // removed the earlier message, so only one poll loop runs.
        pageIndex = 1;
        currentMode = 0;
        showCircleProgressDialog();

        getDataFromSer();
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            // The progress dialog is already dismissed, so an empty reply ends silently with the
            // list left as it was.
            if (StringUtils.isEmpty(jsonString)) {
                return;
            }
            switch (connectionId) {
                case 402://抢单
                    if (connectionId == 402) {
                        OrderResponse response = commonNetHelper.getResponseValue(jsonString, OrderResponse.class);
                        if (response != null && response.isSuccess()) {

                            LogsPrinter.i("___getOrder", "onResponseSuccess");
                            // The previous order value is passed in, and the result replaces it
                            // before being sent to OrderZhidaActivityNew with the invariant.
                            order = response.getData().getDefaultOrderDynamic(order);
                            invariant = response.getData().Invariant;
                            if (response == null) {
                                LogsPrinter.i("___getOrder", "onResponseFail");
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(RushCenterActivity.this, OrderZhidaActivityNew.class);
                                intent.putExtra("order", order);
                                intent.putExtra("isstop", true);
                                intent.putExtra("invariant", invariant);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case NewOrderModel.ORDER_WAIT://待抢订单列表
                    OrderResultResponse result = commonNetHelper.getResponseValue(jsonString, OrderResultResponse.class);
                    // A reply with a data list, even an empty one, is treated as success; the tip
                    // shows only when that list is empty.
                    if (result != null && result.getData() != null) {
                        if (result.getData().size() > 0) {
                            tips.setVisibility(View.GONE);
                        } else {
                            tips.setVisibility(View.VISIBLE);
                        }
                        setResultData(result);
                    } else {
                        // On a missing list the server's ErrMsg is shown when the reply parsed,
                        // and loading stops with load-more disabled.
                        if (result != null) {
                            showLongToast((String) result.getErrMsg());
                        }
                        orderlist.stopLoadMore();
                        orderlist.setPullLoadEnable(false);
                        orderlist.stopRefresh();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // The tip is shown only for a first-page load, so a failed load-more keeps the rows
            // already visible.
            showLongToast("暂时无法获取");
            dismissCircleProgressDialog();
            if (currentMode == 0)
                tips.setVisibility(View.VISIBLE);
            // A failed load-more steps pageIndex back, e.g. from 3 to 2, so the next load-more
            // asks for page 3 again.
            if (connectionId == NewOrderModel.ORDER_WAIT && currentMode == 1 && pageIndex > 1) {
                pageIndex = pageIndex - 1;
                currentMode = 0;
            }
            orderlist.stopRefresh();
            orderlist.stopLoadMore();
        }
    };

    private void setResultData(OrderResultResponse result) {
        // ten orders per page, rounded up
        pageSum = (result.getRecordCount() % 10 == 0 ? result.getRecordCount() / 10 : result.getRecordCount() / 10 + 1);

        // Load-more is enabled only while pages remain beyond the one just loaded, e.g. pageSum 3
        // with pageIndex 2.
        if (pageSum > pageIndex) {
            orderlist.setPullLoadEnable(true);
        } else {
            orderlist.setPullLoadEnable(false);
        }
        // Mode 0 swaps in the new rows and ends both spinners; mode 1 appends the page and ends
        // only the refresh spinner.
        if (currentMode == 0) {
            adapter.replaceAll(result.getData());
            orderlist.stopRefresh();
            orderlist.stopLoadMore();
        } else {
            adapter.addAll(result.getData());
            orderlist.stopRefresh();
        }
    }


}
