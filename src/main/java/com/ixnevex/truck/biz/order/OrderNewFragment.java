package com.ixnevex.truck.biz.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixnevex.truck.biz.home.ReportBackTripActivity;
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

public class OrderNewFragment extends BaseFragment implements Observer {
    protected Context context;
    public int ITEM_INDEX = 0;

    private static final int REQUEST_CODE_NOT_MATCH_REASON = 101;
    public static final int ZhiDa_DETAIL_CODE = 100;
    private XListView listView;
    private RelativeLayout retry_view;
    private LinearLayout neterror_ll;
    private TextView nodata_tv;
    private Button id_btn_retry;
    private OrderNewAdapter orderAdapter;
    private CommonNetHelper netHelper;
    public static List<NewOrderResponse> listOrder = new ArrayList<NewOrderResponse>();
    private List<NewOrderResponse> orderDataList = new ArrayList<NewOrderResponse>();
    private View rootView;
    protected OrderDialog dialog;

    private DialogTools dialogTools;

    private int sumCount = 0;
    private int pageNo = 0;
    private int clickPosition = -1;
    private boolean isRequestSuccess = false;
    private RequestMode currentRequestMode;

    /**
     * ITEM_INDEX is sent as the list type with every list request. Value 0 gets a full refresh
     * after order actions.
     */
    public static OrderNewFragment newInstance(int num) {
		OrderNewFragment fragment = new OrderNewFragment();
		fragment.ITEM_INDEX = num;
		LogsPrinter.debugError("______________newInstance="+num);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ZhiDa_DETAIL_CODE:
				requestOrderList(RequestMode.REFRESH_MODE);
				break;
			case REQUEST_CODE_NOT_MATCH_REASON:
				// Removes the row remembered by the last action click. clickPosition is -1 if a
				// list request has happened since then.
				removePosition(clickPosition);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers the case where the page was already visible before its view was created, when
		// setUserVisibleHint skipped the request.
		if (getUserVisibleHint()) {
			requestOrderList(RequestMode.REFRESH_MODE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// This hint can arrive before the view exists. isVisible() keeps the request from touching
		// nodata_tv or listView too early, and the list is fetched again only while the last list
		// request has not succeeded.
		if (isVisibleToUser && isVisible()) {
			if (!isRequestSuccess) {
				requestOrderList(RequestMode.REFRESH_MODE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_new, null);
		listView = (XListView) rootView.findViewById(R.id.lv_order);

		retry_view = (RelativeLayout) rootView
				.findViewById(R.id.errorStateRelativeLayout);
		id_btn_retry = (Button) retry_view.findViewById(R.id.id_btn_retry);
		
		neterror_ll = (LinearLayout) retry_view.findViewById(R.id.neterror_ll);
		nodata_tv = (TextView) retry_view.findViewById(R.id.nodata_tv);

		orderAdapter = new OrderNewAdapter(context, orderDataList,
				adapterListener);

		listView.setAdapter(orderAdapter);
		listView.showHeader(true);

		listView.showFooter(false);
		listView.setCallback(new XListView.Callback() {

			@Override
			public void onHeaderTriggerd() {
				requestOrderList(RequestMode.REFRESH_MODE);
			}

			@Override
			public void onFooterTriggerd() {
				requestOrderList(RequestMode.LOAD_MORE_MODE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int index = getRealIndex(position);
				// Cancelled orders only show a toast. Other orders open the detail screen, and an
				// OK result refreshes the list.
				Status status = OrderStatusHelper.getOrderStatus(orderAdapter.getOrderDataList().get(index));
				if(status == Status.OrderType_hasCancel){
					showInfo("该订单已取消");
					return;
				}
				Bundle b = new Bundle();
				b.putSerializable("extra_data",	orderAdapter.getItemValue(index));
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtras(b);
				getActivity().startActivityForResult(intent, ZhiDa_DETAIL_CODE);
			}
		});

		
		id_btn_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestOrderList(RequestMode.REFRESH_MODE);
			}
		});
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dialog = new OrderDialog(context);
		dialogTools = new DialogTools(getActivity());
		netHelper = new CommonNetHelper(httpDataHandler);
		
	}

	@Override
	public void onStop() {
		// Closes any loading dialog still open when the page stops, including one whose response
		// has not arrived.
		dialogTools.dismissLoadingdialog();
		super.onStop();
	}

	/**
	 * request order list from server
	 * 
	 * @param requestMode
	 *            refresh or load more
	 */
	private void requestOrderList(RequestMode requestMode) {
		if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
		nodata_tv.setText("");
		// A list request drops the remembered row, so a later removePosition cannot use a row that
		// a refresh has replaced.
		clickPosition = -1;
		currentRequestMode = requestMode;
		switch (requestMode) {
		case REFRESH_MODE:
			// Refresh always restarts at page 1. Load-more advances before the response arrives,
			// and responseOrderListFailed may step it back on failure.
			pageNo = 1;
			break;
		case LOAD_MORE_MODE:
			pageNo++;
			break;
		}
		if (dialogTools != null) {
			dialogTools.showModelessLoadingDialog();
		}
		netHelper.requestNetData(new OrderModel()
				.getZhuancheOrderListNew(UserInfoCommon.getInstance()
						.getUserID(), String.valueOf(pageNo), String.valueOf(ITEM_INDEX)));
	}

	private void refreshUI(RequestMode mode, OrderListResponse response) {
		if (response == null) {
			responseOrderListFailed();
		} else {
			sumCount = response.getSum();
			listView.setVisibility(View.VISIBLE);
			listView.headerFinished(true);
			// When there are no more pages, a non-empty final page shows the end marker and an
			// empty one hides the footer.
			boolean hasMore = response.hasMore(pageNo);
			if (hasMore) {
				listView.showFooter(hasMore);
			} else {
				if (GenericUtil.isEmpty(response.Data)) {
					listView.showFooter(false);
				} else {
					listView.reachEnd();
				}
			}
			switch (mode) {
			case REFRESH_MODE:
				// The static listOrder holds only the latest refreshed page. Load-more rows are
				// not added to it.
				listOrder = response.Data;
				listView.headerFinished(true);
				// 设置adapter数据

				orderAdapter.setList(response.Data);
				if (GenericUtil.isEmpty(response.Data)) {
                	nodata_tv.setText("暂无数据");
                }
				break;
			case LOAD_MORE_MODE:
				listView.footerFinished();
				orderAdapter.addList(response.Data);
				break;
			}
			// Repoints orderDataList at the adapter's list so that row lookups in the listeners
			// use the rows on screen.
			orderDataList = orderAdapter.getOrderDataList();
		}
	}

	/**
	 * 获取订单信息失败
	 * 
	 * @param onFail
	 */
	public void viewStatus(boolean onFail) {
		// onFail true shows the network-error panel and hides the no-data text. false does the
		// reverse. Both clear the rows.
		orderDataList.clear();
		orderAdapter.notifyDataSetChanged();
		listView.headerFinished(true);
		nodata_tv.setVisibility(onFail ? View.GONE : View.VISIBLE);
		neterror_ll.setVisibility(onFail ? View.VISIBLE : View.GONE);
	}

	private void responseOrderListFailed() {
		isRequestSuccess = false;

		if (pageNo <= 1) {
			listView.headerFinished(true);
			listView.showFooter(false);
			listView.setFooterDividersEnabled(false);
		}

		// Steps the page back only for a failed load-more (pageNo above 1) while pageNo is below
		// sumCount, so the next load-more asks for the same page again. For example, with pageNo 3
		// and sumCount 50, it returns to 2. Note that sumCount comes from response.getSum().
		if (pageNo > 1 && pageNo < sumCount) {
			pageNo--;
		}

		if (pageNo >= sumCount && sumCount > 0) {
			listView.showFooter(false);
			listView.reachEnd();
			listView.setFooterDividersEnabled(true);
		}

		listView.headerFinished(true);
		listView.footerFinished();

		listView.showHeader(true);
		listView.setVisibility(View.VISIBLE);

	}

	public int getRealIndex(int position) {
		// Position 0 is returned as it is. Other positions are shifted past the list's header
		// views. For example, with one header, position 3 maps to adapter index 2.
		return position > 0 ? position - listView.getHeaderViewsCount()
				: position;
	}

	private void removePosition(int cancleOrderPosition) {
		orderAdapter.remove(cancleOrderPosition);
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
		try {
		    // Clears the support library's private child FragmentManager field after detach, so a
		    // later attach starts without the old one. If that private field is absent, both
		    // catches rethrow and the app crashes on detach.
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
	
	/**
	 * 显示不处理订单提示框
	 */
	private void NoMisMatchDialog(){
		dialog.showNotTrade(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                // 拨打客服电话
                CommonUtil.callPhoneNumber(getActivity().getApplicationContext(), "4000000000");
            }
        });
	}
	
	protected View.OnClickListener hideDialog = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.hide();
		}
	};
	
	public void showInfo(){
		showInfo("");
	}
	public void showInfo(String msg){
		if(getActivity() != null)
			Toast.makeText(getActivity(), TextUtils.isEmpty(msg) ? getResources().getString(R.string.net_warning) : msg,Toast.LENGTH_LONG).show();
	}
	
	
	/**接货操作**/
    public void onReceiving(CommonNetHelper netHelper,NewOrderResponse date, boolean isHasLocation) {
    	if(getActivity() == null || getActivity().isFinishing())
    		return;
    	LatLng beginLocation;
    	if(!GenericUtil.isEmpty(date.Invariant.PathNodes)) {
	    	beginLocation = new LatLng(date.Invariant.getStart().Latitude, date.Invariant.getStart().Longitude);
    	}
	    else {
	    	beginLocation = new LatLng(0, 0);
	    }
    	// Outside the 500.0 radius, the first pass (isHasLocation false) only starts a fresh fix.
    	// startBDLocation calls back into this method with true, and that pass shows the confirm
    	// dialog. An empty PathNodes list compares against (0, 0).
    	if(LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistanceNum(beginLocation) > 500.0)  {
    		if(!isHasLocation) {
    			startBDLocation(netHelper, date, true);
    		} else {
    			// Without network, the failure text is shown even if a fix was saved earlier.
    			if(!CommonUtil.isNetworkAvailable(getActivity())){//网络问题
    				isLocationSuccess = -1;
    			}
    			LocationBean currentLocationBean = LocationPreference.getLocationBean(getActivity());
    			String currentLocationStr = "您当前位置:"+currentLocationBean.getAddress();
    			// On a good fix, shows the current address and asks for confirmation. Otherwise it
    			// shows location_failed_info with "%" replaced by the action word. The left button
    			// has no handler, and only the right button sends the request.
    			dialogTools.showTwoButtonAlertDialogHtml(isLocationSuccess == 1 ? 
    					Html.fromHtml(currentLocationStr+"<br>您当前不在接货地点附近，是否确认接货？<br>（确认接货会影响您订单轨迹的准确性）")
    					: getString(R.string.location_failed_info).replace("%", "接货"),
    					getActivity(), isLocationSuccess == 1 ? "取消" : "稍候重试", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	dialogTools.showModelessLoadingDialog();
                        	netHelper.requestNetData(new OrderModel()
                					.orderShipmentBuilder(
                							UserInfoCommon.getInstance().getUserID(),
                							date.ID,
                							LocationPreference.getLocationBean(getActivity())));
                        }
                    });
    		}
    	} else {
    		dialogTools.showModelessLoadingDialog();
    		netHelper.requestNetData(new OrderModel()
			.orderShipmentBuilder(
					UserInfoCommon.getInstance().getUserID(),
					date.ID,
					LocationPreference.getLocationBean(getActivity())));
    	}    	
    }
    
    /**不处理操作**/
    public void onNotTrade(CommonNetHelper netHelper,String ID, String reason) {
    	// Sends the chosen reason for order ID. The result comes back on connection 406.
    	dialogTools.showModelessLoadingDialog();
    	netHelper.requestNetData(new OrderModel()
    			.setMismatchReason(ID, reason, UserInfoCommon.getInstance()
						.getUserID()));
    }
    
    /**送达操作**/
    public void onDeliveryEx(CommonNetHelper netHelper,NewOrderResponse date, boolean isHasLocation) {
    	if(getActivity() == null || getActivity().isFinishing())
    		return;
    	LatLng beginLocation;
    	LatLng endLocation ;
    	if(!GenericUtil.isEmpty(date.Invariant.PathNodes)) {
	    	beginLocation = new LatLng(date.Invariant.getStart().Latitude, date.Invariant.getStart().Longitude);
	    	endLocation = new LatLng(date.Invariant.getDestination().Latitude, date.Invariant.getDestination().Longitude);
    	}
	    else {
	    	beginLocation = new LatLng(0, 0);
	    	endLocation = new LatLng(0, 0);
	    }
    	
    	final String withBeginDistance = LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistance(beginLocation);
    	final String withEndDistance = LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistance(endLocation);
    	final TruckLocating locating = LocationPreference.getLocationValues(getActivity());
    	// The same flow as receiving, but the check is against the destination. Both distance
    	// strings and the saved location are read before any fix starts. The immediate branch
    	// sends these values, while the re-entered call reads them again.
    	if(LocationMapUtil.getInstance(getActivity()).calculateWithCurrentLocationDistanceNum(endLocation) > 500.0)  {
    		if(!isHasLocation) {
    			startBDLocation(netHelper, date, false);
    		} else {
    			if(!CommonUtil.isNetworkAvailable(getActivity())){//网络问题
    				isLocationSuccess = -1;
    			}
    			LocationBean currentLocationBean = LocationPreference.getLocationBean(getActivity());
    			String currentLocationStr = "您当前位置:"+currentLocationBean.getAddress();
    			dialogTools.showTwoButtonAlertDialogHtml(isLocationSuccess == 1 ? 
    					Html.fromHtml(currentLocationStr+"<br>您当前不在目的地附近，是否确认送达？<br>（确认送达会影响您订单轨迹的准确性）")
    					: getString(R.string.location_failed_info).replace("%", "送达"),
	    					getActivity(), isLocationSuccess == 1 ? "取消" : "稍候重试", "确认", new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                        }
	                    }, new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                        	dialogTools.showModelessLoadingDialog();
	                        	netHelper.requestNetData(new OrderModel()
	                        			.orderDeliveryExBuilder(
												UserInfoCommon.getInstance()
														.getUserID(), date.ID,
												withBeginDistance, withEndDistance, locating));
	                        }
	                    });
    		}
    	} else {
    		dialogTools.showModelessLoadingDialog();
        	netHelper.requestNetData(new OrderModel()
        			.orderDeliveryExBuilder(
							UserInfoCommon.getInstance()
									.getUserID(), date.ID,
							withBeginDistance, withEndDistance, locating));
    	}
    	
    }
    
    public void onRate(NewOrderResponse date) {
    	// The same cancelled-order check as an item click, before opening the detail screen.
    	Status status = OrderStatusHelper.getOrderStatus(date);
		if(status == Status.OrderType_hasCancel){
			showInfo("该订单已取消");
			return;
		}
		Bundle b = new Bundle();
		b.putSerializable("extra_data", date);
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtras(b);
		getActivity().startActivityForResult(intent, ZhiDa_DETAIL_CODE);
    }
    
    
    OrderNewAdapter.OrderAdapterListener adapterListener = new OrderNewAdapter.OrderAdapterListener() {
		
		/*不处理操作*/
		@Override
		public void onNotTradedClickListener(final int position) {
			// Asks for the reason (a listed one or typed text) and sends it for this row's order.
			dialog.show(OrderDialog.DialogType.NOT_TRADED, hideDialog, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickPosition = position;
					onNotTrade(netHelper, orderDataList.get(position).ID, dialog.getAnswer());
					dialog.hide();
				}
			});
		}
		
		/*接货操作*/
		@Override
		public void onReceivingClickListener(final int position) {
			dialog.showReceiving(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Remembers the row for the response handlers and resets the location state to
					// 0, so each attempt starts unlocated.
					clickPosition = position;
					isLocationSuccess = 0;
					onReceiving(netHelper, orderDataList.get(position), false);
					dialog.hide();
				}
			});
		}
		
		/*送达操作*/
		@Override
		public void onDeliveryClickListener(final int position) {
			dialog.showDelivery(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPosition = position;
                    isLocationSuccess = 0;
                    onDeliveryEx(netHelper, orderDataList.get(position), false);
                    dialog.hide();
                }
            });
		}

		/*评价*/
		@Override
		public void onRateClickListener(final int position) {
			dialog.dismiss();
			onRate(orderDataList.get(position));
		}
	};
	
	
	@Override
	public void update(Observable observable, Object data) {
		// Only Integer updates are logged, and other data is ignored.
		if(data instanceof Integer){
			LogsPrinter.debugError("_____update_observale="+data);
		}
	}
	
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();

			switch (connectionId) {
			case OrderModel.GET_ORDER_LIST:
				// Set before parsing. A null parse goes through refreshUI to
				// responseOrderListFailed, which clears the flag again.
				isRequestSuccess = true;
				OrderListResponse response = netHelper.getResponseValue(
						jsonString, OrderListResponse.class);
				refreshUI(currentRequestMode, response);
				break;
			case 406:
				CommonBean misResp = netHelper.getResponseValue(jsonString,
						CommonBean.class);
				if (misResp == null) {
					dialogTools.showOneButtonAlertDialog(
							getString(R.string.net_warning), getActivity(), false);
					break;
				}
				if (!misResp.isSuccess()) {
					dialogTools.showOneButtonAlertDialog(misResp.ErrMsg,
							getActivity(), false);
					break;
				}
				showInfo(misResp.ErrMsg);
				// Tab 0 reloads the whole list after a successful action. Other tabs drop only the
				// row at clickPosition.
				if(ITEM_INDEX == 0){
					requestOrderList(RequestMode.REFRESH_MODE);
				}else{
					removePosition(clickPosition);
				}
				break;
			case 407:
				CommonBean shipmentResponse = netHelper.getResponseValue(
						jsonString, CommonBean.class);
				if (shipmentResponse == null || !shipmentResponse.isSuccess()) {
					// A null response or empty ErrMsg falls back to net_warning.
					dialogTools.showOneButtonAlertDialog(shipmentResponse == null || TextUtils.isEmpty(shipmentResponse.ErrMsg)?getResources().getString(R.string.net_warning):shipmentResponse.ErrMsg,
							getActivity(), false);
					break;
				}
				// The back-trip prompt opens before the list is refreshed or the clicked row is
				// removed.
				reportBackTrip(clickPosition);
				if(ITEM_INDEX == 0){
					requestOrderList(RequestMode.REFRESH_MODE);
				}else{
					removePosition(clickPosition);
				}
				showInfo(shipmentResponse.ErrMsg);
				break;

			case 408:
				CommonBean deliveryResponse = netHelper.getResponseValue(
						jsonString, CommonBean.class);
				if (deliveryResponse == null || !deliveryResponse.isSuccess()) {
					dialogTools.showOneButtonAlertDialog(deliveryResponse == null || TextUtils.isEmpty(deliveryResponse.ErrMsg)?getResources().getString(R.string.net_warning):deliveryResponse.ErrMsg,
							getActivity(), false);
					break;
				}
				 if(ITEM_INDEX == 0){
					requestOrderList(RequestMode.REFRESH_MODE);
				 }else{
					removePosition(clickPosition);
				 }
				 showInfo(deliveryResponse.ErrMsg);
				 break;
			}
			// After any response, the network-error panel is swapped for the no-data text or for
			// the list.
			if(neterror_ll.getVisibility() == View.VISIBLE){
				if(orderAdapter.getOrderDataList().size() == 0){
					nodata_tv.setVisibility(View.VISIBLE);
					nodata_tv.setText("暂无数据");
				}else{
					nodata_tv.setVisibility(View.GONE);
				}

            	neterror_ll.setVisibility(View.GONE);
            }
		}
		
		private void reportBackTrip(final int position){
			final NewOrderResponse orderDetail = orderDataList.get(position);
			dialogTools.showTwoButtonAlertDialog(getString(R.string.confirm_arrive_report),
    				getActivity(), "取消", "确定", 
    				new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                        }
                    }, 
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// Uses the row read when the dialog opened, not when the user confirms.
                        	// The new trip starts at this order's destination and ends at its
                        	// origin.
                        	NewOrderResponse.PathNodes startNodes = orderDetail.Invariant.getStart();
                        	NewOrderResponse.PathNodes endNodes = orderDetail.Invariant.getDestination();
                        	
                        	LocationBean startLocation = new LocationBean();
                        	startLocation.setAddressName(endNodes.AddressName);
                        	startLocation.setAddress(endNodes.Address);
                        	startLocation.setCity(endNodes.City);
                        	startLocation.setLatitude(endNodes.Latitude);
                        	startLocation.setLongitude(endNodes.Longitude);
                        	// Both ends of the back trip use a fixed country value.
                        	startLocation.setCountry("中国");                        	

                        	LocationBean endLocation = new LocationBean();
                        	endLocation.setAddressName(startNodes.AddressName);
                        	endLocation.setAddress(startNodes.Address);
                        	endLocation.setCity(startNodes.City);
                        	endLocation.setLatitude(startNodes.Latitude);
                        	endLocation.setLongitude(startNodes.Longitude);
                        	endLocation.setCountry("中国");
                        	

                        	Bundle b = new Bundle();
                        	b.putSerializable("start", startLocation);
                        	b.putSerializable("end", endLocation);
                        	
                        	openActivity(ReportBackTripActivity.class, b);
                        }
                    });
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			dialogTools.dismissLoadingdialog();
			switch (connectionId) {
			case OrderModel.GET_ORDER_LIST:
				responseOrderListFailed();
				break;
			}
			// Every failure clears the shown rows and shows the network-error panel. Only the list
			// request also resets paging and footer state.
			viewStatus(true);
		}
	};

	/**
	 * 0未定位，１成功了，-１定位失败
	 */
	private int isLocationSuccess = 0;
	/**
	 * Shows a toast and a loading dialog, then asks for a fresh fix. The listener re-enters
	 * onReceiving or onDeliveryEx with isHasLocation true.
	 */
	private void startBDLocation(final CommonNetHelper netHelper,final NewOrderResponse date,final boolean isReceiving) {
		showInfo("正在定位中,请稍后");
		dialogTools.showModelessLoadingDialog();
		final LocationClient mLocalClient = new LocationClient(context);
		// 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        // The listener below stops the client at its first fix. A
        // new client is made on every call.
        option.setScanSpan(60*1000); // 设置发起定位请求的间隔时间为60秒
        option.setIsNeedAddress(true);
        mLocalClient.setLocOption(option);	
        mLocalClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				mLocalClient.stop();
				dialogTools.dismissLoadingdialog();
				// Null, or a location type from 162 to 167, counts as a failed fix. A failure
				// always re-enters the action with isHasLocation true, so the caller shows the
				// failure text instead of starting another fix.
				if(bdLocation == null || (bdLocation.getLocType() >= 162 && bdLocation.getLocType() <= 167)){// 错误
					isLocationSuccess = -1;
					if(isReceiving){				
			        	onReceiving(netHelper, date, true);
			        }else{
			        	onDeliveryEx(netHelper, date, true);
			        }
		        }else{
		        	// Acts only while the state is still 0, so a fix after an earlier success
		        	// does not reopen the dialog or overwrite the saved
		        	// location.
		        	if(isLocationSuccess == 0){
		    			isLocationSuccess = 1;
		    			LocationPreference.saveLocationValues(context, bdLocation);
		    			if(isReceiving){				
		    	        	onReceiving(netHelper, date, true);
		    	        }else{
		    	        	onDeliveryEx(netHelper, date, true);
		    	        }
		        	}
				}
			}
		});
        mLocalClient.start();
	}
}
