/*
 * Shows one tab of the current user's orders in a pull-to-refresh list and lets the driver act on
 * each order from row buttons. Every server call goes through one CommonNetHelper whose shared
 * handler dispatches on the connection id: the list reply feeds refreshUI, and a successful action
 * reply either reloads the list (tab 0) or removes the clicked row. Paging state (pageNo,
 * sumCount, currentRequestMode) is set before each list request and read back when its reply
 * arrives. Pickup and delivery first measure the distance to the order's start or destination;
 * above 500 a one-shot location fix is taken, and the same method is re-entered to send the
 * request or ask for confirmation.
 */
package com.ixnevex.truck.biz.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.common.tools.LogsPrinter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderListResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.order.OrderStatusHelper;
import com.ixnevex.model.order.Status;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.LocationMapUtil;
import com.ixnevex.view.dialog.OrderDialog;
import com.ixnevex.view.xlistview.RequestMode;
import com.ixnevex.view.xlistview.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderFragment extends BaseFragment implements Observer {
    public static final int DETAIL_CODE = 100;
    public static final int RESULT_OK_RATE = 103;
    public static final int RESULT_OK_PAY = 104;
    protected OrderDialog dialog;
    /**
     * Tab index set by newInstance. It is sent as the third list-query parameter, and when it is 0
     * every successful action reloads the whole list instead of removing one row.
     */
    public int ITEM_INDEX = 0;
    /**
     * Static, so all instances share it; only a refresh reply assigns it.
     */
    public static List<NewOrderResponse> listOrder = new ArrayList<>();
    private View rootView;
    private XListView listView;
    private TextView tvEmpty;
    protected Context context;
    private OrderAdapter orderAdapter;
    private List<NewOrderResponse> orderList = new ArrayList<>();
    /**
     * Total taken from the last list reply; responseOrderListFailed compares it with pageNo.
     */
    private int sumCount = 0;
    /**
     * Page of the last list request, counted from 1; it stays 0 until the first request.
     */
    private int pageNo = 0;
    /**
     * Re-pointed to the adapter's list after each reply, so the row positions passed to
     * adapterListener index the same data the adapter shows.
     */
    private List<NewOrderResponse> orderDataList = new ArrayList<>();
    /**
     * Mode of the request in flight. The reply carries only a connection id, so refreshUI reads
     * this to choose between replacing and appending.
     */
    private RequestMode currentRequestMode;
    /**
     * Row of the last confirmed action, removed on success outside tab 0; every list request
     * resets it to -1.
     */
    private int clickPosition = -1;
    private CommonNetHelper netHelper;
    private DialogTools dialogTools;
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Every reply closes the loading dialog first, whichever request it answers.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 405:
                    // A null parse result is routed by refreshUI to the failure path.
                    refreshUI(currentRequestMode, netHelper.getResponseValue(jsonString, OrderListResponse.class));
                    break;
                case 406:
                    CommonBean orderDates = netHelper.getResponseValue(jsonString, CommonBean.class);
                    // Null means the body could not be parsed. Success shows the server message as
                    // a toast; a false flag shows it in an alert.
                    if(orderDates != null){
                        if (orderDates.isSuccess()) {
                            showInfo(orderDates.ErrMsg);
                            // Tab 0 reloads from page 1; other tabs only drop the clicked row,
                            // with no new request.
                            if(ITEM_INDEX == 0){
                                requestOrderList(RequestMode.REFRESH_MODE);
                            }else{
                                removePosition(clickPosition);
                            }
                        } else {
                            dialogTools.showOneButtonAlertDialog(orderDates.ErrMsg, getActivity(), false);
                        }
                    }else{
                        dialogTools.showOneButtonAlertDialog(getString(R.string.net_warning), getActivity(), false);
                    }
                    break;
                case 407:
                    CommonBean shipmentResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (shipmentResponse != null && shipmentResponse.isSuccess()) {
                        if(ITEM_INDEX == 0){
                            requestOrderList(RequestMode.REFRESH_MODE);
                        }else{
                            removePosition(clickPosition);
                        }
                        showInfo(shipmentResponse.ErrMsg);
                    } else {
                        // Falls back to the net_warning text when the reply is missing or its
                        // message is empty.
                        dialogTools.showOneButtonAlertDialog(shipmentResponse == null || TextUtils.isEmpty(shipmentResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : shipmentResponse.ErrMsg, getActivity(), false);
                    }
                    break;
                case 408:
                    CommonBean deliveryResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (deliveryResponse != null && deliveryResponse.isSuccess()) {
                        if(ITEM_INDEX == 0){
                            requestOrderList(RequestMode.REFRESH_MODE);
                        }else{
                            removePosition(clickPosition);
                        }
                        showInfo(deliveryResponse.ErrMsg);
                    } else {
                        dialogTools.showOneButtonAlertDialog(deliveryResponse == null || TextUtils.isEmpty(deliveryResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : deliveryResponse.ErrMsg, getActivity(), false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            // A failed list request restores paging and list state; any other failure shows a
            // toast and, while attached, an alert.
            if (connectionId == 405) {
                responseOrderListFailed();
            } else {
                // With no argument the toast shows the net_warning text.
                showInfo();
                if (getActivity() != null) {
                    dialogTools.showOneButtonAlertDialog(getResources().getString(R.string.net_warning), getActivity(), false);
                }
            }
        }
    };
    OrderAdapter.OrderAdapterListener adapterListener = new OrderAdapter.OrderAdapterListener() {
        @Override
        public void onNotTradedClickListener(final int position) {
            // The confirm button reads the chosen or typed reason; an empty one keeps the dialog
            // open and shows a toast prompt.
            dialog.showNotTrade(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    String reason = dialog.getAnswer();
                    LogsPrinter.debugError("_____answer2=" + reason);
                    if (TextUtils.isEmpty(reason)) {
                        Toast.makeText(context, "请选择或输入理由", Toast.LENGTH_SHORT).show();
                    } else {
                        onNotTrade(netHelper, orderDataList.get(position).ID, reason);
                        dialog.hide();
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void onReceivingClickListener(final int position) {
            dialog.showReceiving(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    // Reset on each click so the location callback can act once for this attempt.
                    isLocationSuccess = 0;
                    onReceiving(netHelper, orderDataList.get(position), false);
                    dialog.hide();
                }
            });
        }

        @Override
        public void onDeliveryClickListener(final int position) {
            dialog.showDelivery(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    isLocationSuccess = 0;
                    onDeliveryEx(netHelper, orderDataList.get(position), false);
                    dialog.hide();
                }
            });
        }
        @Override
        public void onRateClickListener(int position) {
            // Closes the order dialog before onRate opens the detail screen or reports a cancelled
            // order.
            dialog.dismiss();
            onRate(orderDataList.get(position));
        }
    };
    protected View.OnClickListener hideDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.hide();
        }
    };
    /**
     * Location state for the current pickup or delivery attempt: 0 waiting, 1 a fix arrived, -1
     * the fix was null or the network is down. It picks the text and left button of the
     * confirmation dialog.
     */
    private int isLocationSuccess = 0;

    /**
     * Sets the tab index used by every list request of this instance.
     */
    public static OrderFragment newInstance(int num) {
        OrderFragment fragment = new OrderFragment();
        fragment.ITEM_INDEX = num;
        LogsPrinter.debugError("______________newInstance=" + num);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogsPrinter.debugError("___________________回调啦___");
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads from page 1, whatever the request code, so changes made on the
        // detail screen show up.
        if (resultCode == Activity.RESULT_OK) {    //订单详情回来的
            requestOrderList(RequestMode.REFRESH_MODE);
        }
    }
    /**
     * Public entry that reloads the list from page 1.
     */
    public void initRequest(){
        LogsPrinter.debugError("____________回来");
        requestOrderList(RequestMode.REFRESH_MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built here. requestOrderList touches tvEmpty, so the first request waits for
        // onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_order, null);
        listView = (XListView) rootView.findViewById(R.id.lv_order);
        tvEmpty = (TextView) rootView.findViewById(R.id.emptyView);
        // context was set in onCreate, which runs before this method.
        orderAdapter = new OrderAdapter(context, orderList, adapterListener);
        listView.setAdapter(orderAdapter);
        listView.showHeader(true);
        // The footer stays hidden until a reply says more pages exist.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by the header count. A header row maps below 0 and is
                // ignored.
                int index = getRealIndex(position);
                if (index < 0) {
                    return;
                }
                // The row is read from the adapter's list with the header-adjusted index.
                Status status = OrderStatusHelper.getOrderStatus(orderAdapter.getOrderDataList().get(index));
                if (status == Status.OrderType_hasCancel) {
                    showInfo("该订单已取消");
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("extra_data", orderAdapter.getItemValue(index));
                    Intent intent = new Intent(getActivity(), OrderDealActivity.class);
                    intent.putExtras(b);
                    // Uses the DETAIL_CODE request; onActivityResult reloads when the detail
                    // screen returns RESULT_OK.
                    startActivityForResult(intent, DETAIL_CODE);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context, dialogs and the net helper are created once here and reused by all callbacks.
        // The handler is an instance field, so it already exists when netHelper is built.
        context = getActivity();
        dialog = new OrderDialog(context);
        dialogTools = new DialogTools(getActivity());
        netHelper = new CommonNetHelper(httpDataHandler);
    }


    @Override
    public void onStop() {
        // Closes a loading dialog left open by a request whose reply has not come back.
        dialogTools.dismissLoadingdialog();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load of the list, starting at page 1.
        requestOrderList(RequestMode.REFRESH_MODE);
    }

    private void requestOrderList(RequestMode requestMode) {

        LogsPrinter.debugError("______________1requestOrderList="+ITEM_INDEX);
        clickPosition = -1;
        tvEmpty.setVisibility(View.GONE);
        currentRequestMode = requestMode;
        switch (requestMode) {
            case REFRESH_MODE:
                // Refresh restarts at page 1, and load-more advances one page, for example from 2
                // to 3. A failed reply may step it back; see responseOrderListFailed.
                pageNo = 1;
                break;

            case LOAD_MORE_MODE:
                pageNo++;
                break;

            default:
                break;
        }
        // Closed by onResponse, onFail or onStop.
        dialogTools.showModelessLoadingDialog();

        // User id, page and tab index are all sent as strings.
        netHelper.requestNetData(new OrderModel().getOrderList(UserInfoCommon.getInstance().getUserID(), String.valueOf(pageNo), String.valueOf(ITEM_INDEX)));
    }

    private void refreshUI(RequestMode mode, OrderListResponse response) {
        if (response == null) {
            responseOrderListFailed();
            return;
        }
        sumCount = response.getSum();
        listView.setVisibility(View.VISIBLE);
        // The footer shows while more pages exist. On the last page, an empty Data shows the empty
        // view; otherwise the list is marked as ended.
        boolean hasMore = response.hasMore(pageNo);
        if (hasMore) {
            listView.showFooter(hasMore);
        } else {
            if (GenericUtil.isEmpty(response.Data)) {
                tvEmpty.setVisibility(View.VISIBLE);
                listView.showFooter(false);
            } else {
                listView.reachEnd();
            }
        }
        switch (mode) {
            case REFRESH_MODE:
                // Refresh replaces the rows and the shared static list; load-more appends to the
                // adapter only.
                listOrder = response.Data;
                listView.headerFinished(true);
                orderAdapter.setList(response.Data);
                break;

            case LOAD_MORE_MODE:
                listView.footerFinished();
                orderAdapter.addList(response.Data);
                break;

            default:
                break;
        }
        // Keeps orderDataList in step with the adapter after either mode.
        orderDataList = orderAdapter.getOrderDataList();
    }

    private void responseOrderListFailed() {
        // On the first page, stop the header spinner, hide the footer, and show the empty view
        // when no rows are held.
        if (pageNo <= 1) {
            if (GenericUtil.isEmpty(orderDataList)) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            listView.headerFinished(true);
            listView.showFooter(false);
            listView.setFooterDividersEnabled(false);
        }
        // A failed later page is undone so the next load-more asks for it again. For example,
        // pageNo 3 with sumCount 10 drops back to 2, and the next pull requests page 3.
        if (pageNo > 1 && pageNo < sumCount) {
            pageNo--;
        }
        // Once pageNo reaches a positive sumCount, no more pages are offered: pageNo 5 with
        // sumCount 5 hides the footer and marks the end.
        if (pageNo >= sumCount && sumCount > 0) {
            listView.showFooter(false);
            listView.reachEnd();
            listView.setFooterDividersEnabled(true);
        }
        // Both spinners are always stopped here, and the list is shown.
        listView.headerFinished(true);
        listView.footerFinished();
        listView.showHeader(true);
        listView.setVisibility(View.VISIBLE);
    }

    public int getRealIndex(int position) {
        // With one header, tapped position 1 maps to row 0 and the header at position 0 maps to
        // -1.
        return position - listView.getHeaderViewsCount();
    }

    private void removePosition(int cancleOrderPosition) {
        // The index comes from clickPosition, the row of the last confirmed action.
        orderAdapter.remove(cancleOrderPosition);
    }

    public void showInfo() {
        showInfo("");
    }

    public void showInfo(String msg) {
        if(getActivity() != null){
            // Shown only while attached, since getResources needs an activity; empty text falls
            // back to net_warning.
            Toast.makeText(getActivity(), TextUtils.isEmpty(msg) ? getResources().getString(R.string.net_warning) : msg, Toast.LENGTH_LONG).show();
        }
    }

    public void onReceiving(final CommonNetHelper netHelper, final NewOrderResponse date, boolean isHasLocation) {

        LatLng beginLocation;
        // Without path nodes the start is taken as (0, 0).
        if (!GenericUtil.isEmpty(date.Invariant.PathNodes)) {
            beginLocation = new LatLng(date.Invariant.getStart().Latitude, date.Invariant.getStart().Longitude);
        } else {
            beginLocation = new LatLng(0, 0);
        }
        // Far from the start, the first call takes a fix and the re-entered call, with
        // isHasLocation set, asks for confirmation. Near the start, the code falls through and
        // sends at once.
        if(LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistanceNum(beginLocation) > 500){
            if(!isHasLocation){
                startBDLocation(netHelper,date,true);
            }else{
                // No network overrides a received fix, so the dialog shows the location-failed
                // text.
                if(!CommonUtil.isNetworkAvailable(getActivity())){
                    isLocationSuccess = -1;
                }
                LocationBean currentLocationBean = LocationPreference.getLocationBean(getActivity());
                String currentLocationStr = "您当前位置:"+currentLocationBean.getAddress();
                // With a fix, the prompt shows the stored address; otherwise it shows
                // location_failed_info with '%' replaced. The left button only closes the dialog,
                // and the right one sends the request anyway with the stored location.
                dialogTools.showTwoButtonAlertDialogHtml(isLocationSuccess == 1?Html.fromHtml(currentLocationStr+"<br>不在接货地点附近，是否确认接货？<br>（确认接货会影响您订单轨迹的准确性）"):getString(R.string.location_failed_info).replace("%","接货"),getActivity(),(isLocationSuccess == 1?"取消":"稍候重试"),"继续确认",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTools.showModelessLoadingDialog();
                        netHelper.requestNetData(new OrderModel().orderShipmentBuilder(UserInfoCommon.getInstance().getUserID(), date.ID, LocationPreference.getLocationBean(getActivity())));

                    }
                });
            }
            return;
        }
        dialogTools.showModelessLoadingDialog();
        // Near enough: sends with the location bean read from preferences at this moment.
        netHelper.requestNetData(new OrderModel().orderShipmentBuilder(UserInfoCommon.getInstance().getUserID(), date.ID, LocationPreference.getLocationBean(getActivity())));
    }

    public void onNotTrade(CommonNetHelper netHelper, String ID, String note) {
        dialogTools.showModelessLoadingDialog();
        // Sends the order id, the reason and the user id in one request; its reply is handled in
        // httpDataHandler.
        netHelper.requestNetData(new OrderModel().setMismatchReason(ID, note, UserInfoCommon.getInstance().getUserID()));
    }

    public void onDeliveryEx(final CommonNetHelper netHelper, final NewOrderResponse date,boolean isHasLocation) {
        LatLng beginLocation;
        LatLng endLocation;
        // Both ends fall back to (0, 0) without path nodes; only the destination decides the
        // distance check.
        if (!GenericUtil.isEmpty(date.Invariant.PathNodes)) {
            beginLocation = new LatLng(date.Invariant.getStart().Latitude, date.Invariant.getStart().Longitude);
            endLocation = new LatLng(date.Invariant.getDestination().Latitude, date.Invariant.getDestination().Longitude);
        } else {
            beginLocation = new LatLng(0, 0);
            endLocation = new LatLng(0, 0);
        }
        // Distances and locating are read before the check and captured, so a deferred confirm
        // sends the values read in this call, including the re-entered call made after a fix.
        final String withBeginDistance = LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistance(beginLocation);
        final String withEndDistance = LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistance(endLocation);
        final TruckLocating locating = LocationPreference.getLocationValues(getActivity());
        // Same far/near flow as onReceiving, but measured against the destination.
        if(LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistanceNum(endLocation) > 500){
            if(!isHasLocation){
                startBDLocation(netHelper,date,false);
            }else{
                if(!CommonUtil.isNetworkAvailable(getActivity())){
                    isLocationSuccess = -1;
                }
                LocationBean currentLocationBean = LocationPreference.getLocationBean(getActivity());
                String currentLocationStr = "您当前位置:"+currentLocationBean.getAddress();
                dialogTools.showTwoButtonAlertDialogHtml(isLocationSuccess==1?Html.fromHtml(currentLocationStr+"<br>不在目的地地点附近，是否确认送达？<br>（确认送达会影响您订单轨迹的准确性）"):getString(R.string.location_failed_info).replace("%","送达"),getActivity(),(isLocationSuccess == 1?"取消":"稍候重试"),"继续确认",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTools.showModelessLoadingDialog();
                        netHelper.requestNetData(new OrderModel().orderDeliveryExBuilder(UserInfoCommon.getInstance().getUserID(), date.ID, withBeginDistance, withEndDistance, locating));
                    }
                });
            }
            return;
        }
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(new OrderModel().orderDeliveryExBuilder(UserInfoCommon.getInstance().getUserID(), date.ID, withBeginDistance, withEndDistance, locating));
    }

    public void onRate(NewOrderResponse date) {
        // Cancelled orders only get a toast; other orders open the detail screen with the order as
        // extra_data.
        Status status = OrderStatusHelper.getOrderStatus(date);
        if (status == Status.OrderType_hasCancel) {
            showInfo("该订单已取消");
        } else {
            Bundle b = new Bundle();
            b.putSerializable("extra_data", date);
            openActivity(OrderDealActivity.class, b);
        }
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
        // Sets the support Fragment's private child manager field to null via reflection. If the
        // field is missing or not writable, the exception is rethrown unchecked and detaching
        // fails.
        super.onDetach();
        // Clear the support Fragment's child fragment manager through reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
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

    @Override
    public void update(Observable observable, Object data) {
        // Only logs Integer notifications; the list is not changed here.
        if (data instanceof Integer) {
            LogsPrinter.debugError("_____update_observale=" + data);
        }
    }
    private void startBDLocation(final CommonNetHelper netHelper, final NewOrderResponse date,final boolean isReceiving){
        // A toast and the loading dialog cover the wait; the callback closes the dialog.
        showInfo("正在定位中,请稍后");
        dialogTools.showModelessLoadingDialog();
        // A new client is made for each attempt, and the listener unregisters and stops it on its
        // first report.
        final LocationClient mLocalClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // The client would report every 60 s after start, but it is stopped after its first
        // report. The isLocationSuccess guard below
        // stops a non-null fix from re-entering the flow more than once per click.
        option.setScanSpan(60 * 1000);
        option.setIsNeedAddress(true);
        mLocalClient.setLocOption(option);

        mLocalClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                dialogTools.dismissLoadingdialog();
                mLocalClient.unRegisterLocationListener(this);
                mLocalClient.stop();

                // A null fix marks failure and re-enters the flow, which then shows the
                // location-failed dialog if the order point is still far away.
                if (bdLocation == null) {
                    isLocationSuccess = -1;
                    if(isReceiving){
                        onReceiving(netHelper,date,true);
                    }else{
                        onDeliveryEx(netHelper,date,true);
                    }
                } else {
                    if (isLocationSuccess == 0) {
                        // Marks the fix as received so later callbacks for this attempt are
                        // ignored.
                        isLocationSuccess = 1;
                        // Stored before the flow is re-entered.
                        LocationPreference.saveLocationValues(context,bdLocation);
                        if(isReceiving){
                            onReceiving(netHelper,date,true);
                        }else{
                            onDeliveryEx(netHelper,date,true);
                        }
                    }
                }
            }
        });
        mLocalClient.start();
    }

}
