/*
 * Lists the driver's rush history page by page and keeps page one up to date while the screen is
 * visible. onResume and pull-to-refresh fetch page 1, and load-more fetches the next page. Every
 * reply goes through httpDataHandler into setResultData, which replaces or appends rows according
 * to currentMode and recomputes the page count. A 5-second handler loop re-requests page 1 once a
 * short countdown has passed; onResume starts it, and onPause and onDestroy stop it. pageIndex,
 * pageSum, currentMode and flushFlag are shared by all of these paths.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.DateUtil;

import com.ta.utdid2.android.utils.StringUtils;
import com.ixnevex.base.baseadapterhelper.BaseAdapterHelper;
import com.ixnevex.base.baseadapterhelper.QuickAdapter;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.order.NewOrderModel;
import com.ixnevex.model.order.OrderResultResponse;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.view.listview.XListView;

import java.util.Date;

/**
 * 抢单记录
 */
public class RushResultActivity extends BaseActivity {
    @Bind(R.id.orderlist)
    XListView orderlist;
    QuickAdapter<OrderResultResponse.DataEntity> adapter;
    @Bind(R.id.tips)
    TextView tips;

    private CommonNetHelper commonNetHelper;
    /**
     * The 1-based page being shown or requested; pageSum is the page count from the last reply.
     */
    private int pageIndex = 1;
    private int pageSum = 1;
    int currentMode = 0; // 0刷新 1加载更多
    /**
     * Ticks counted by the polling loop; resume, refresh and load-more reset it to 0 to restart
     * the countdown.
     */
    private int flushFlag = 0;
    /**
     * Each message 0 reposts itself 5 s later. On page 1 it refreshes only once flushFlag exceeds
     * 3: after a reset, the ticks raise it 0→1→2→3→4, and the fifth tick, 25 s in, fetches page 1.
     * flushFlag then stays above 3, so each later tick fetches too until something resets it. On
     * any other page the loop only counts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                if (pageIndex == 1) {
                    if (flushFlag > 3) {
                        getDataFromSer();
                        pageIndex = 1;
                    } else {
                        flushFlag++;
                    }

                } else {
                    flushFlag++;
                }
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }

    };
    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            // An empty reply body is ignored apart from closing the progress dialog.
            if (!StringUtils.isEmpty(jsonString)) {
                OrderResultResponse result = (OrderResultResponse) commonNetHelper.getResponseValue(jsonString,
                        OrderResultResponse.class);
                if (result != null && result.getData() != null) {
                    // The empty-state tip follows whether this reply carries any rows.
                    if (result.getData().size() > 0) {
                        tips.setVisibility(View.GONE);
                    } else {
                        tips.setVisibility(View.VISIBLE);
                    }
                    setResultData(result);

                } else {
                    // A reply without data stops both list animations and turns load-more off
                    // until a later reply turns it back on.
                    showLongToast("获取失败");
                    orderlist.stopLoadMore();
                    orderlist.stopRefresh();
                    orderlist.setPullLoadEnable(false);

                }

            }

        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            showLongToast("暂时无法获取");
            dismissCircleProgressDialog();
            // A failed refresh shows the empty tip. A failed load-more undoes the pageIndex
            // increment, so the next load-more retries the same page, and returns to refresh mode.
            if (currentMode == 0) {
                tips.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
                currentMode = 0;
            }
            orderlist.stopRefresh();
            orderlist.stopLoadMore();
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_rush_center;
    }

    /**
     * Requests pageIndex for the current user. Callers set pageIndex and currentMode first,
     * because setResultData reads them when the reply arrives.
     */
    private void getDataFromSer() {
        commonNetHelper
                .requestNetData(new NewOrderModel().GetRushOrderResult(mUser.UserID, mUser.UserType, pageIndex));
    }

    @Override
    protected void process(Bundle paramBundle) {
        ButterKnife.bind(this);
        title_bar.setTitle("抢单记录");
        title_bar.showLeftNavBack(this);
        // Load-more stays off until a reply shows that more pages exist.
        orderlist.setPullLoadEnable(false);
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        this.orderlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                tips.setVisibility(View.GONE);
                currentMode = 0;
                flushFlag = 0;
                showCircleProgressDialog();
                getDataFromSer();
            }

            @Override
            public void onLoadMore() {
                // Does nothing once the last known page has been loaded.
                if (pageIndex < pageSum) {
                    pageIndex++;
                    flushFlag = 0;
                    currentMode = 1;
                    showCircleProgressDialog();
                    getDataFromSer();
                }

            }
        });
        adapter = new QuickAdapter<OrderResultResponse.DataEntity>(this, R.layout.rush_result_list) {

            @Override
            protected void convert(BaseAdapterHelper helper, OrderResultResponse.DataEntity item) {
                // useTruckTime is parsed as epoch milliseconds; a non-numeric value throws here.
                String timeStr = DateUtil.dateToString("yyyy-MM-dd HH:mm", new Date(Long.parseLong(item.getUseTruckTime())));
                String weekStr = DateUtil.getWeekday(item.getUseTruckTime());
                int grey = getResources().getColor(R.color.grey_text);
                int black = getResources().getColor(R.color.grey_6);
                int red = getResources().getColor(R.color.red);
                AndroidUtil.setTextSizeColor((TextView) helper.getView(R.id.ordertime), new String[] { "服务时间 ",
                        "    " + timeStr, "    " + weekStr }, new int[] { grey, black, grey },
                        new int[] { 14, 16, 14 });

                // Start and end come from path nodes 0 and 1.
                helper.setText(R.id.orderstart, item.getPathNodes().get(0).getAddress()
                        + item.getPathNodes().get(0).getAddressName());
                helper.setText(R.id.orderend, item.getPathNodes().get(1).getAddress()
                        + item.getPathNodes().get(1).getAddressName());

                // Price and distance values and their units turn red unless rushResult is 0, in
                // which case the whole row is grey.
                AndroidUtil.setTextSizeColor((TextView) helper.getView(R.id.orderfee),
                        new String[] { "预计运费 ", CommonUtil.strToDouble(item.getPrice() + "") + "", "元" }, new int[] {
                                grey, item.getRushResult() == 0 ? grey : red, item.getRushResult() == 0 ? grey : red },
                        new int[] { 14, 16, 14 });
                AndroidUtil.setTextSizeColor((TextView) helper.getView(R.id.orderdis),
                        new String[] { "运输里程 ", CommonUtil.strToDouble(item.getDistance() + "") + "", "公里" },
                        new int[] { grey, item.getRushResult() == 0 ? grey : red, item.getRushResult() == 0 ? grey : red },
                        new int[] { 14, 16, 14 });


                // Results 0, 1 and 998 pick the robfailed, robsuccess and robwait images; any
                // other value sets no image.
                switch (item.getRushResult()) {
                    case 0:
                        helper.setImageResource(R.id.rushimg,R.drawable.robfailed);
                        break;
                    case 1:
                        helper.setImageResource(R.id.rushimg,R.drawable.robsuccess);
                        break;
                    case 998:
                        helper.setImageResource(R.id.rushimg,R.drawable.robwait);
                        break;

                    default:
                        break;
                }

            }
        };
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
        orderlist.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling loop while the screen is hidden; onResume posts a single new message,
        // so no two loops run at once.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts again from page 1 in refresh mode, with a fresh
        // countdown, and fetches at once.
        pageIndex = 1;
        currentMode = 0;
        flushFlag = 0;
        showCircleProgressDialog();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        getDataFromSer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    /**
     * Example: recordCount 25 gives 25 % 10 = 5, so pageSum = 2 + 1 = 3; 20 gives 2; 0 gives 0,
     * which turns load-more off.
     */
    private void setResultData(OrderResultResponse result) {

        // 10 records per page, rounded up
        pageSum = (result.getRecordCount() % 10) == 0 ? result.getRecordCount() / 10 : (result.getRecordCount() / 10)
                + 1;

        // Load-more stays on only while pages remain beyond pageIndex; for example, pageSum 3 with
        // pageIndex 2 keeps it on, and pageIndex 3 turns it off.
        if (pageSum > pageIndex) {
            orderlist.setPullLoadEnable(true);
        } else {
            orderlist.setPullLoadEnable(false);
        }
        // Refresh mode replaces all rows; load-more mode appends this page after the rows already
        // shown.
        if (currentMode == 0) {
            adapter.replaceAll(result.getData());
            orderlist.stopRefresh();
        } else {
            adapter.addAll(result.getData());
            orderlist.stopRefresh();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
