/*
 * Shows a paged, filterable list of a truck driver's orders and routes a tapped order to the
 * screen for its status. onResume and the filter buttons pick a filter code and page 1, then
 * startLoadList asks TruckService for that page. The reply's record count sets the page total, and
 * onLoadList appends the rows to orderList, which the adapter shares. onRefresh restarts from page
 * 1, and onLoadMore asks for the next page. pageIndex, pagenoSum and orderIndex are shared by all
 * these callbacks, so they must be changed together to keep paging in step with the filter.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnevex.ping.utils.DateUtil;
import com.ixnevex.adapter.NewOrderListAdapter;
import com.ixnevex.model.OrderListItem;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.view.listview.XListView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderListActivity extends BaseTruckActivity implements View.OnClickListener,XListView.IXListViewListener{
	private XListView list_order;	
	private Button btnAll, btnNew, btnChosen,btnMismatched;
	private NewOrderListAdapter adapter;
	private ArrayList<OrderListItem> orderList;
	/**
	 * Current 1-based page; page 1 makes onLoadList replace the list instead of appending to it.
	 */
	private int pageIndex = 1;
	private boolean isLoad = false;
	private boolean isComplete = false;
	private boolean isRefresh = false;
	private Handler msHandler = new Handler();
	private LinearLayout return_main;
	private int orderIndex = 1;//订单索引
	/**
	 * Total pages from the last reply; onLoad and onLoadMore compare pageIndex against it to
	 * decide whether more pages remain.
	 */
	private int pagenoSum = 1;//总页数
	private TextView text_title;
	int count=0;
	/**
	 * Used only to turn the server's record count into a page count; the request itself does not
	 * pass it.
	 */
	private int pagenoSize=10;//每页记录数

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_order_list);
		initView();
		initData();		
	}

	private void initView() {
		text_title = (TextView) this.findViewById(R.id.text_title);
		text_title.setOnClickListener(this);
		return_main = (LinearLayout) this.findViewById(R.id.return_main);
		list_order = (XListView) findViewById(R.id.new_list_order);	
		btnAll = (Button) findViewById(R.id.btnAll);
		btnAll.setOnClickListener(this);
		btnNew = (Button) findViewById(R.id.btnNew);
		btnNew.setOnClickListener(this);
		btnChosen = (Button) findViewById(R.id.btnChosen);
		btnChosen.setOnClickListener(this);
		btnMismatched= (Button)findViewById(R.id.btnMismatched);
		btnMismatched.setOnClickListener(this);
		btnNew.setSelected(true);//一开始默认选中“新订单”

		list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The code treats position 0 as not being an order, so a tap on position n reads
				// orderList[n-1].
				OrderListItem order = orderList.get(position-1);
				switch (order.status) {
				case Chosen:
				{
					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 5);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					// The result is set before this screen finishes, so whichever screen opened
					// this list receives RESULT_OK later.
					setResult(RESULT_OK, getIntent());
					break;
				}
				case Mismatched://待处理
				{	
					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 11);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					setResult(RESULT_OK, getIntent());
					break;
				}
				case Created: 	//新订单,跳到编辑页面，随后继续按待选订单处理
				{
					// There is no break after this block, so control runs on into the Choosing
					// case: the order is stored as OrderToOpen and this activity finishes right
					// after starting OrderChoosenActivity.
					startActivityForResult(new Intent(NewOrderListActivity.this, OrderChoosenActivity.class)
					.putExtra("OrderID", order.ID), 113);
				}
				case Choosing://待选订单
				{
					getIntent().putExtra("OrderToOpen",order.ID);
					// The back target depends on the order type; a type not listed here sets no
					// target, but the result is still returned.
					switch (order.invar.orderType) {
					case Default:
					case OwnerPricing: {
						setBackTarget(22);
						break;
					}
					case Composite:{
						setBackTarget(23);
						break;
					}
					case Biding:{
						setBackTarget(21);
						break;
					}
						default:
							break;
					}
					setResult(RESULT_OK, getIntent());
					finish();
					break;
				}
				case Deliveried:
				{
					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 7);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					setResult(RESULT_OK, getIntent());
					break;
				}
				case TruckRate:
					//车主评价跳到评价界面
				{	
					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 8);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					setResult(RESULT_OK, getIntent());
					break;
				}
				case CargoRate:
					//货主评价跳到评价详情界面
				{	
					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 5);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					setResult(RESULT_OK, getIntent());
					break;
				}
				case Rated:
					//已评价跳到评价详情界面
				{	
					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 8);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					setResult(RESULT_OK, getIntent());
					break;
				}
				case Cancelled:
				{
					// Cancelled orders open nothing and leave the result unchanged.
					return;
				}
				default: { //其他订单, 跳到详情界面

					Intent intent = new Intent();
					intent.putExtra("mOrderId", order.ID);
					intent.putExtra("flags", 7);
					intent.setClass(NewOrderListActivity.this, OrderDealActivity.class);
					startActivityForResult(intent, 112);
					setResult(RESULT_OK, getIntent());
				} }
			}
		});
	}

	private void initData() {
		orderList = new ArrayList<OrderListItem>();
		adapter = new NewOrderListAdapter(this, orderList);
		list_order.setAdapter(adapter);
		// Pull-to-load-more starts off and is switched on only after a reply shows that more than
		// one page exists.
		list_order.setPullLoadEnable(false);
		list_order.setPullRefreshEnable(true);
		list_order.setXListViewListener(this);
		
		return_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back to the main screen starts TruckMainActivity explicitly and closes
				// this list.
				Intent intent = new Intent(NewOrderListActivity.this, TruckMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * filterBy is the orderIndex code and pi is the page being requested; pi is final so that the
	 * failure callback can compare it with pageIndex later.
	 */
	private void startLoadList(int filterBy,final int pi) {
		TruckService.getNewOrderList(this,filterBy,pi).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(final AppService.PostContext postContext) {
				msHandler.post( new Runnable() {
					@Override
					public void run() {		
						try {						
							// The reply is wrapped in a "d" object; when ErrCode is not 0 the list
							// is left unchanged, but onLoad still stops the spinners.
							JSONObject job = postContext.jsonResp.getJSONObject("d");
							if(job.getInt("ErrCode")==0){
								int totalNum = job.getInt("RecordCount");
								// Ceiling division: 23 records at 10 per page gives 2 remainder 3,
								// so 3 pages; 20 records gives exactly 2.
								pagenoSum = totalNum%pagenoSize==0?totalNum/pagenoSize:totalNum/pagenoSize+1;//总页数
								// Reaching the last page marks the list complete and turns off
								// loading more, while pull-to-refresh stays on.
								if (pagenoSum <= pageIndex) {
									isComplete = true;
									mHandler.post(new Runnable() {					
										@Override
										public void run() {
											list_order.setPullLoadEnable(false);
											list_order.setPullRefreshEnable(true);
										}
									});
								} else {
									mHandler.post(new Runnable() {					
										@Override
										public void run() {
											list_order.setPullLoadEnable(true);
											list_order.setPullRefreshEnable(true);
										}
									});
								}
								// A reply without "Data" updates only the page count.
								if(job.has("Data"))
									onLoadList(job.getJSONArray("Data"));
							}
							onLoad();
						} catch (JSONException e) {
							e.printStackTrace();
						}					
					}
				});							
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				// A failed request for a later page rolls pageIndex back, so the next load-more
				// asks for the same page again. For example, page 3 fails and pageIndex returns to
				// 2. The pageIndex == pi check skips the rollback if a filter change or refresh
				// has already reset the page.
				if (pi > 1 && pageIndex == pi) {
					pageIndex = pi - 1;
				}
				onLoad();
				return false;
			}
		});
	}

	private void onLoadList(JSONArray jsonArray) {

		try {
			// Page 1 means a new filter or a refresh, so old rows are dropped; later pages are
			// appended.
			if (pageIndex == 1) {
				orderList.clear();
			}
			JSONArray ar = jsonArray;
			for (int i = 0; i < ar.length(); i++) {
				OrderListItem o = new OrderListItem();
				// A malformed row stops the loop, but rows already added are kept and the flags
				// below are still reset.
				o.fromJson(ar.getJSONObject(i));
				orderList.add(o);
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The list is modified here, but the adapter is told about it only when this
					// posted task runs.
					adapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		isLoad = false;
		isRefresh = false;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.text_title:
			// The title closes the screen, yet the fetch after the switch still runs with the
			// current filter.
			finish();
			break;
		case R.id.btnAll:
			// Every filter button resets paging and empties the visible list before the shared
			// fetch below asks for page 1.
			pageIndex=1;
			pagenoSum=1;
			orderList.clear();//删掉列表里的数据
			adapter.notifyDataSetChanged();
			btnAll.setSelected(true);
			btnChosen.setSelected(false);
			btnMismatched.setSelected(false);
			btnNew.setSelected(false);
			orderIndex = 0;//搜索全部订单——0
			break;

		case R.id.btnNew:
			pageIndex=1;
			pagenoSum=1;
			orderList.clear();//删掉列表里的数据
			adapter.notifyDataSetChanged();
			btnAll.setSelected(false);
			btnNew.setSelected(true);
			btnChosen.setSelected(false);
			btnMismatched.setSelected(false);
			orderIndex = 1;//搜索新订单——1
			break;

		case R.id.btnChosen:
			pageIndex=1;
			pagenoSum=1;
			orderList.clear();//删掉列表里的数据
			btnAll.setSelected(false);
			adapter.notifyDataSetChanged();
			btnChosen.setSelected(true);
			btnNew.setSelected(false);
			btnMismatched.setSelected(false);
			orderIndex = 5;//搜索已分派订单——5
			break;	
		case R.id.btnMismatched:		
			pageIndex=1;
			pagenoSum=1;
			orderList.clear();//删掉列表里的数据
			btnMismatched.setSelected(true);
			btnAll.setSelected(false);
			adapter.notifyDataSetChanged();
			btnChosen.setSelected(false);
			btnNew.setSelected(false);
			orderIndex = 8;//搜索错配订单——8
			break;
		default:
			break;
		}
		// Runs for every clicked view, so switching filters and fetching the first page always
		// happen together.
		startLoadList(orderIndex,pageIndex);
	}

	@Override
	public void onRefresh() {
		// The short delay lets the list's own pull gesture finish before the network check and the
		// reload.
		msHandler.postDelayed(new Runnable() {
			@Override
			public void run() {		
				if (Utils.checkNet(NewOrderListActivity.this)) {
					refreshData();
				} else {
					dataManager.showToast(R.string.NoSignalException);
				}
			}
		}, 10);

	}

	@Override
	public void onLoadMore() {
		msHandler.postDelayed(new Runnable() {
			@Override
			public void run() {		
				if (Utils.checkNet(NewOrderListActivity.this)) {
					if(!isLoad){
						// Advances only while pages remain; pageIndex is raised before the
						// request, and a failure undoes that in onFailure.
						if(pageIndex<pagenoSum){
							//加载下一页数据
							pageIndex++;
							startLoadList(orderIndex,pageIndex);
						}else{
								Toast.makeText(NewOrderListActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					dataManager.showToast(R.string.NoSignalException);
				}
			}
		}, 10);
	}

	/**
	 * Called after every reply, success or failure, so the header and footer spinners never stay
	 * visible.
	 */
	private void onLoad() {
		// 停止刷新操作，隐藏header和footer
		mHandler.post(new Runnable() {					
			@Override
			public void run() {
				list_order.stopRefresh();
				list_order.stopLoadMore();
				
				// Load-more is offered only while unfetched pages remain, and refresh always stays
				// available.
				if (pageIndex < pagenoSum) {
					list_order.setPullLoadEnable(true);
					list_order.setPullRefreshEnable(true);
				} else {
					list_order.setPullLoadEnable(false);
					list_order.setPullRefreshEnable(true);
				}
				// The refresh time shows the local time as hours and minutes, for example 14:05.
				list_order.setRefreshTime(DateUtil.dateToString("HH:mm", new Date()));
			}
		});
	}

	public void refreshData() {

		msHandler.post(new Runnable() {
			@Override
			public void run() {
				// The spinners are stopped first; the reload below then replaces page 1 once its
				// reply arrives.
				onLoad();
				if (Utils.checkNet(NewOrderListActivity.this)) {
					isRefresh = true;
					isComplete = false;
					// Going back to page 1 makes onLoadList clear the old rows when the reply
					// comes in.
					pageIndex = 1;
					startLoadList(orderIndex,pageIndex);
				} else {
					mHandler.post(new Runnable() {			
						@Override
						public void run() {
							dataManager.showToast(R.string.NoSignalException);
						}
					});
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from an order screen, so the list is
		// always reloaded. A "count" extra opens the chosen filter (5); otherwise the list opens
		// on all orders (0), which overrides the "new" button selected in initView.
		if(getIntent().hasExtra("count")){
			orderIndex = 5;
			pageIndex = 1;
			startLoadList(orderIndex,pageIndex);	
			btnAll.setSelected(false);
			btnChosen.setSelected(true);
			btnMismatched.setSelected(false);
			btnNew.setSelected(false);			
		}else{
			orderIndex = 0;
			pageIndex = 1;
			startLoadList(orderIndex,pageIndex);
			btnAll.setSelected(true);
			btnChosen.setSelected(false);
			btnMismatched.setSelected(false);
			btnNew.setSelected(false);
		}
	}	
}
