/*
 * Shows a paged, pull-to-refresh list of the current user's order records, filtered by
 * orderStatus, fetched by POST and parsed from JSON into OrderPingListResponse. Every load goes
 * through requestOrderList, which sets pageNo and currentRequestMode before the asynchronous
 * callback reads them. onSuccess passes the parsed page to refreshUI, which replaces or appends to
 * orderDataList, the list the adapter shows. Loads are started by onResume, by the page becoming
 * visible, by the list's header and footer triggers, by the retry button and by a RESULT_OK return
 * from SpellShowActivity.
 */
package com.ixnevex.ping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.adapter.OrderPingListAdapter;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.ping.model.response.OrderPingListResponse;
import com.ixnevex.ping.ui.SpellShowActivity;
import com.ixnevex.ping.widget.CircleProgressDialog;
import com.ixnevex.truck.R;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.xlistview.RequestMode;
import com.ixnevex.view.xlistview.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态
 *
 */
public class OrderPingFragment extends BaseFragment {
    /**
     * orderStatus
     * 1                                                         --> 已完成
     * 其他 (默认 2)                                              --> 未完成
     *
     */

    public final static int DETAIL_CODE = 100;
    /**
     * Also sent as the filter value in every list request and used to pick the adapter's label in
     * onCreateView; newInstance writes it straight into the field rather than into the arguments
     * Bundle.
     */
    public int orderStatus = 2;

    /**
     * At most one dialog is referenced at a time, because showCircleProgressDialog dismisses any
     * previous one before creating a new one.
     */
    CircleProgressDialog mCircleProgressDialog;
    /**
     * Set in onCreate from the host activity and handed to the adapter in onCreateView, so it is
     * already set when the adapter is built.
     */
    protected Context context;
    private View rootView;
    /**
     * Read by the network callbacks rather than captured per request, so a callback uses the mode
     * of the most recent requestOrderList call.
     */
    private RequestMode currentRequestMode;
    private RelativeLayout retry_view;
    private LinearLayout neterror_ll;
    private TextView nodata_tv;
    private Button id_btn_retry;
    private XListView listView;
    private OrderPingListAdapter orderAdapter;
    /**
     * Owned by this fragment and shared with the adapter; changes are made here and followed by
     * notifyDataSetChanged.
     */
    private List<GetSpellDetailResponse.DataEntity> orderDataList = new ArrayList<>();

    /**
     * Reset to 1 on refresh, incremented on load-more and decremented when a request fails; for
     * example, a refresh and then two load-mores give 3, and a failure of the third brings it back
     * to 2.
     */
    private int pageNo = 0;
    /**
     * Becomes true after the first successful response and stays true, so setUserVisibleHint stops
     * refreshing once data has loaded.
     */
    private boolean isRequestSuccess = false;

    public static OrderPingFragment newInstance(int num) {
        OrderPingFragment fragment = new OrderPingFragment();
        fragment.orderStatus = num;
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any request code as long as the result is RESULT_OK, including returns
        // from the detail screen opened with DETAIL_CODE.
        if (resultCode == Activity.RESULT_OK) {
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when this page is the visible one, so hidden pages in a pager do not load
        // on resume.
        if (getUserVisibleHint()) {
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view exists, which keeps requestOrderList from touching
        // unset views; once a request has succeeded, becoming visible again no longer reloads.
        if (isVisibleToUser && isVisible() && !isRequestSuccess) {
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_new, null);
        listView = (XListView) rootView.findViewById(R.id.lv_order);
        retry_view = (RelativeLayout) rootView.findViewById(R.id.errorStateRelativeLayout);
        id_btn_retry = (Button) retry_view.findViewById(R.id.id_btn_retry);
        neterror_ll = (LinearLayout) retry_view.findViewById(R.id.neterror_ll);
        nodata_tv = (TextView) retry_view.findViewById(R.id.nodata_tv);
        // The no-data text doubles as the list's empty view and is also toggled by viewStatus.
        listView.setEmptyView(nodata_tv);

        String type;
        // Status 1 gets the completed label and every other value the uncompleted one.
        if (orderStatus == 1) {
            type = "已完成";
        } else {
            type = "未完成";
        }

        orderAdapter = new OrderPingListAdapter(context, orderDataList, type);
        listView.setAdapter(orderAdapter);
        listView.showHeader(true);
        // The footer stays hidden until refreshUI has seen a page, so load-more cannot fire before
        // the first refresh.
        listView.showFooter(false);

        XListView.Callback callback = new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                requestOrderList(RequestMode.REFRESH_MODE);
            }

            @Override
            public void onFooterTriggerd() {
                requestOrderList(RequestMode.LOAD_MORE_MODE);
            }
        };
        listView.setCallback(callback);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Converts the list position to a data index before reading both orderDataList and
                // the adapter.
                int index = getRealIndex(position);
                int status = orderDataList.get(index).status;

                // Cancelled orders only show a toast; any other status opens the detail screen
                // with the record id and expects a result.
                if (status == Constants.ORDER_STATUS_CANCELLED) {
                    showShortToast("该订单已取消");
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("spellId", orderAdapter.getItem(index).id);
                    Intent intent = new Intent(getActivity(), SpellShowActivity.class);
                    intent.putExtras(b);
                    startActivityForResult(intent, DETAIL_CODE);
                }
            }
        });

        id_btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderList(RequestMode.REFRESH_MODE);
            }
        });
        return rootView;
    }


    protected void showCircleProgressDialog() {
        // Skips the dialog when the fragment has no activity or the activity is closing, since the
        // dialog needs a live window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissCircleProgressDialog();
        mCircleProgressDialog = new CircleProgressDialog(getActivity());
        mCircleProgressDialog.show();
    }

    protected void dismissCircleProgressDialog() {
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.dismiss();
        }
        // Cleared even when already null so the next show always starts fresh.
        mCircleProgressDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * true shows the network-error panel and hides the no-data text; false does the reverse.
     */
    public void viewStatus(boolean onFail) {
        nodata_tv.setVisibility(onFail ? View.GONE : View.VISIBLE);
        neterror_ll.setVisibility(onFail ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        // Dismissed before super.onStop so the dialog is not left attached to a stopped activity.
        dismissCircleProgressDialog();
        super.onStop();
    }

    private void requestOrderList(RequestMode requestMode) {
        // The error panel is hidden before every request; the callbacks show it again only when
        // needed.
        retry_view.setVisibility(View.GONE);
        currentRequestMode = requestMode;
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                pageNo++;
                break;
        }
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_findTruckerSpells,
                RequestParamBuilder.findTruckerSpells(UserInfoCommon.getInstance().getUserID(), pageNo, orderStatus), 100, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        // Set before parsing, so even a response that fails to parse counts as
                        // loaded for setUserVisibleHint.
                        isRequestSuccess = true;
                        OrderPingListResponse response = JsonUtil.fromJson(result, OrderPingListResponse.class);
                        refreshUI(currentRequestMode, response);
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        // Undoes this request's page change so the next load-more asks for the
                        // same page again.
                        pageNo--;
                        // UI updates are skipped when the activity is gone, but the page counter
                        // has already been rolled back.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissCircleProgressDialog();
                            // Ends whichever list indicator started the request: the footer for
                            // load-more, the header for refresh.
                            if (currentRequestMode == RequestMode.LOAD_MORE_MODE) {
                                listView.footerFinished();
                            } else {
                                listView.headerFinished(true);
                            }
                            showShortToast(getString(R.string.error_connection_server));
                            // The error panel is shown only when nothing is listed; with data
                            // already on screen the toast is the only feedback.
                            if (orderDataList.size() == 0) {
                                retry_view.setVisibility(View.VISIBLE);
                                viewStatus(true);
                            }
                        }
                    }
                });
    }

    private void refreshUI(RequestMode mode, OrderPingListResponse orderListResponse) {
        listView.setVisibility(View.VISIBLE);
        // Footer and header are reset up front and then adjusted by the branches below.
        listView.showFooter(true);
        listView.headerFinished(true);

        if (orderListResponse == null) {
            // An unparseable response shows the error panel without calling viewStatus, so it
            // keeps whichever sub-view was last chosen.
            retry_view.setVisibility(View.VISIBLE);
            return;
        } else if (GenericUtil.isEmpty(orderListResponse.data)) {
            // An empty page clears the list and shows the no-data text only on page 1; on later
            // pages the loaded items stay and only the footer is hidden.
            if (pageNo == 1) {
                orderDataList.clear();
                orderAdapter.notifyDataSetChanged();
                retry_view.setVisibility(View.VISIBLE);
                viewStatus(false);
            }
            listView.showFooter(false);
            return;
        } else
            retry_view.setVisibility(View.GONE);

        switch (mode) {
            case REFRESH_MODE: {
                listView.headerFinished(true);
                orderDataList.clear();
                orderDataList.addAll(orderListResponse.data);
                // A full page is 10 items; a refresh returning fewer, say 7, hides the footer
                // because no further page is expected.
                if (orderListResponse.data.size() < 10)
                    listView.showFooter(false);
            }
            break;
            case LOAD_MORE_MODE:
                listView.footerFinished();
                // A short page on load-more marks the list as ended before the items are appended.
                if (orderListResponse.data.size() < 10) {
                    listView.reachEnd();
                    listView.showFooter(false);
                }
                orderDataList.addAll(orderListResponse.data);
                break;

        }
        orderAdapter.notifyDataSetChanged();

    }

    private int getRealIndex(int position) {
        // Positions above 0 are shifted by the header count, so with one header position 3 maps to
        // index 2; position 0 is returned unchanged.
        return position > 0 ? position - listView.getHeaderViewsCount() : position;
    }

    /**
     * Takes an index into orderDataList rather than a list position, and refreshes the adapter
     * after removing it.
     */
    private void removePosition(int cancleOrderPosition) {
        orderDataList.remove(cancleOrderPosition);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager so it is not reused after detach
        try {
            // The private field is found by name on the support Fragment class; any reflection
            // failure is rethrown as an unchecked RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
