/*
 * Shows a driver's delivery plans for one day, counted as an offset from today, as a paged list,
 * and lets each row be signed in or confirmed. The day buttons and the pull-down header change or
 * keep adddays and call refreshData, which resets paging and asks for page 1 through netHelper.
 * httpDataHandler appends each page and uses resp.getSum() to decide whether the footer offers
 * more. A row action stores clickEntity, then sign or confirm posts through NetRequestHelper;
 * callBack then updates that entity's Carplanstatus in place and redraws the list.
 */
package com.ixnevex.truck.biz.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DateUtil;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.CommonAdapter;
import com.ixnevex.truck.biz.recruit.model.PlanItemResponse;
import com.ixnevex.truck.biz.recruit.model.RecruitBuilder;
import com.ixnevex.truck.biz.recruit.viewholder.PlanViewHolder;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPlanFragment extends BaseFragment implements View.OnClickListener {
	private Button btnPre, btnCurrent, btnNext;
	private TextView tvPlanDate;
	private XListView lvPlans;
	private PlanAdapter adapter;
	private List<PlanItemResponse.DataEntity> list = new ArrayList<>();
	private DialogTools dialogTools;
	private CommonNetHelper netHelper;
	/**
	 * Request codes passed to NetRequestHelper, so that callBack.onSuccess can tell a sign-in
	 * reply from a confirm reply.
	 */
	private final int request_sign = 1000;
	private final int request_confirm = 1001;
	/**
	 * 数据状态区域
	 */
	private TextView nodata_tv;
	private RelativeLayout retry_view;
	/** 重试按钮 */
	private Button id_btn_retry;
	private LinearLayout neterror_ll;
	/**
	 * Reset to 1 by each refresh. loadMore increments it before sending, and noData steps it back
	 * when a later page comes back empty.
	 */
	private int currentPage = 1;// 当前列表页数
	/**
	 * True only while the first page is out, so that noData shows the empty text only for a fresh
	 * day and not for an empty later page.
	 */
	private boolean isRefresh = false;
	/**
	 * Set once currentPage reaches the server's page count; after that, loadMore sends nothing.
	 */
	private boolean isLoadComplete = false;// 判断是否加载完成
	private boolean isLoading = false;// 加载状态 未加载完成前，不允许操作，防止重复操作
	/**
	 * For example, -1 means yesterday and 2 means the day after tomorrow; it is passed to both the
	 * date label and the list request.
	 */
	private int adddays = 0; // 与当前日期的天数差
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MobclickAgent.onEvent(getActivity(), "home_zhisong_CarPlan");
		return inflater.inflate(R.layout.fragment_car_plan, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dialogTools = new DialogTools(getActivity());
		btnPre = (Button) view.findViewById(R.id.btnPre);
		btnCurrent = (Button) view.findViewById(R.id.btnCurrent);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		tvPlanDate = (TextView) view.findViewById(R.id.tv_plan_date);
		netHelper = new CommonNetHelper(httpDataHandler);
		
		retry_view = (RelativeLayout) view
				.findViewById(R.id.errorStateRelativeLayout);
		id_btn_retry = (Button) retry_view.findViewById(R.id.id_btn_retry);
		neterror_ll = (LinearLayout) retry_view.findViewById(R.id.neterror_ll);
		nodata_tv = (TextView) retry_view.findViewById(R.id.nodata_tv);
		
		lvPlans = (XListView) view.findViewById(R.id.lv_plans);
		// Pull-down refresh stays on. The footer stays hidden until a response reports more pages,
		// and it must be triggered by hand because auto-load is off.
		lvPlans.showHeader(true);
		lvPlans.showFooter(false);
		lvPlans.setIsAutoLoadMore(false);
		lvPlans.setEmptyView(nodata_tv);
		XListView.Callback callback = new XListView.Callback() {

			@Override
			public void onHeaderTriggerd() {
				refreshData();
			}

			@Override
			public void onFooterTriggerd() {
				loadMore();
			}

		};
		lvPlans.setCallback(callback);
		lvPlans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the pull-to-refresh header, which is not a plan.
				if (position >= lvPlans.getHeaderViewsCount()) {
					toDetail(position - lvPlans.getHeaderViewsCount());
				}
			}
		});
		adapter = new PlanAdapter(getActivity());
		lvPlans.setAdapter(adapter);
		// Later code changes list and calls notifyDataSetChanged without calling setList again.
		adapter.setList(list);
		btnPre.setOnClickListener(this);
		btnCurrent.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// 默认选中今天
		btnCurrent.setSelected(true);
		// 如果不带参数，就是默认今天
		if (getArguments() != null) {
			String day = getArguments().getString("day");
			long dayTime = Long.parseLong(day);
			btnPre.setSelected(true);
			btnCurrent.setSelected(false);
			btnNext.setSelected(false);
			adddays = DateUtil.countDaysTimemills(dayTime,
					System.currentTimeMillis());
		}
		refreshData();
		id_btn_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
	}
	/**
	 * Empties the list and stops the header spinner. Passing true shows the network-error block
	 * with its retry button; passing false shows the no-data text instead.
	 */
	public void viewStatus(boolean onFail){
		list.clear();
		adapter.notifyDataSetChanged();
		lvPlans.headerFinished(true);
		nodata_tv.setVisibility(onFail ? View.GONE : View.VISIBLE);
		neterror_ll.setVisibility(onFail ? View.VISIBLE : View.GONE);
	}
	/** 刷新数据 */
	private void refreshData() {
		nodata_tv.setText("");
		list.clear();
		adapter.notifyDataSetChanged();
		tvPlanDate.setText(DateUtilsMine.getPlanDate(adddays));
		isRefresh = true;
		isLoadComplete = false;
		currentPage = 1;
		isLoading = true;
		dialogTools.showModelessLoadingDialog();
		netHelper.requestNetData(new RecruitBuilder().getTruckPlanList(
				UserInfoCommon.getInstance().getUserID(), currentPage, adddays));
	}

	/** 加载下一页 */
	private void loadMore() {
		if (!isLoadComplete) {
			isLoading = true;
			currentPage++;
			dialogTools.showModelessLoadingDialog();
			netHelper.requestNetData(new RecruitBuilder().getTruckPlanList(
					UserInfoCommon.getInstance().getUserID(), currentPage,
					adddays));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks during a list request are dropped, so adddays cannot change between a request and
		// its response.
		if (!isLoading) { // 加载中不能操作，否则会引起页面异常
			switch (v.getId()) {
			case R.id.btnPre:
				// Each press moves one more day back; two presses from today give -2. Next works
				// the same way forward, and Current jumps back to 0.
				adddays--;
				btnPre.setSelected(true);
				btnCurrent.setSelected(false);
				btnNext.setSelected(false);
				refreshData();
				break;
			case R.id.btnCurrent:
				adddays = 0;
				btnPre.setSelected(false);
				btnCurrent.setSelected(true);
				btnNext.setSelected(false);
				refreshData();
				break;
			case R.id.btnNext:
				adddays++;
				btnPre.setSelected(false);
				btnCurrent.setSelected(false);
				btnNext.setSelected(true);
				refreshData();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ends a list request that returned no rows or failed. It clears both loading flags and stops
	 * the header and footer spinners.
	 */
	private void noData() {
		if (isRefresh) {
			lvPlans.headerFinished(true);
			lvPlans.showFooter(false);
			lvPlans.setFooterDividersEnabled(false);
			nodata_tv.setText("暂无数据");

		}
		isRefresh = false;
		isLoading = false;
		// For example, if page 2 was requested and came back empty, currentPage returns to 1, so
		// the next loadMore asks for page 2 again.
		if (currentPage > 1 && !isLoadComplete) {
			currentPage--;
		}
		lvPlans.headerFinished(true);
		lvPlans.footerFinished();
		lvPlans.showHeader(true);
	}

	/**
	 * 跳转详情
	 */
	private void toDetail(int position) {
		// Positions beyond the loaded rows are ignored.
		if (position < list.size()) {
			Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
			PlanItemResponse.DataEntity entity = list.get(position);
			intent.putExtra("planDetail", entity);
			intent.putExtra("truckerPlanId", entity.Id);
			// Request code 100 is matched in onActivityResult, which reloads the day when the
			// detail screen returns RESULT_OK.
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			refreshData();
		}
	}
	
	/**
	 * Handles list replies. Only connection id 102 is parsed as a plan page, but the dialog is
	 * dismissed for every reply.
	 */
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			if (connectionId == 102) {
				PlanItemResponse resp = netHelper.getResponseValue(jsonString,
						PlanItemResponse.class);
				if (resp != null && !GenericUtil.isEmpty(resp.Data)) {
					// For example, with getSum() of 3, page 3 sets isLoadComplete and hides the
					// footer, while pages 1 and 2 show it.
					if (currentPage >= resp.getSum()) {
						isLoadComplete = true;
						lvPlans.footerFinished();
						lvPlans.showFooter(false);

					} else {

						lvPlans.showFooter(true);
					}
					lvPlans.headerFinished(true);
					lvPlans.footerFinished();
					// Rows are appended, so each page extends the list; page 1 lands in a list
					// that refreshData has already emptied.
					list.addAll(resp.Data);
					adapter.notifyDataSetChanged();
				} else {
					noData();
				}
				isRefresh = false;
				isLoading = false;
			}
			//数据加载成功，将重试按钮设置为隐藏
			if( neterror_ll.getVisibility() == View.VISIBLE ){
				nodata_tv.setVisibility(View.GONE);
				neterror_ll.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			dialogTools.dismissLoadingdialog();
			if (connectionId == 102) {
				noData();
			}
			// This runs for every failed connection id: it clears the list and shows the retry
			// block.
			viewStatus(true);
		}
	};

	public class PlanAdapter extends CommonAdapter<PlanItemResponse.DataEntity> {

		public PlanAdapter(Context context) {
			super(context);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, because the list holds no other key for the
			// adapter.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view gets a PlanViewHolder stored as its tag; reused views keep their
			// holder and are only refilled below.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.listitem_car_plan, null);
				PlanViewHolder viewHolder = new PlanViewHolder(context,
						convertView);
				convertView.setTag(viewHolder);
			}
			final PlanViewHolder viewHolder = (PlanViewHolder) convertView
					.getTag();
			// The first argument is true only for the last row in the list.
			viewHolder.initializeListItemViews(
					position == list.size() - 1,
					(PlanItemResponse.DataEntity) getItem(position),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the entity when the click happens, so the value callBack later
							// changes is the row's current object.
							PlanItemResponse.DataEntity dataEntity = list.get(position);
							// Kept for callBack, which updates this row when the server
							// answers.
							clickPosition = position;
							clickEntity = dataEntity;
							// Status 0 rows always ask for a supplementary-entry confirmation.
							// Other rows go by Carplanstatus: 1 signs in, 2 asks to finish
							// delivery, and any other value does nothing.
							if (dataEntity.Status == 0) {
								confirm(dataEntity.Id, "该出车任务为补录，确认前请核实任务信息", "补录确认");
							} else {
								if (dataEntity.Carplanstatus == 1) {
									sign(dataEntity.Id);
								} else if (dataEntity.Carplanstatus == 2) {
									confirm(dataEntity.Id, "确认结束配送吗？", "确认完成");
								}
							}

						}
					});
			return convertView;
		}
	}

	/**
	 * -1 until a row action is clicked.
	 */
	private int clickPosition = -1;
	/** The plan whose row action was last clicked. It is read in callBack.onSuccess. */
	private PlanItemResponse.DataEntity clickEntity;
	/**
	 * 签到接口
	 */
	private void sign(String planId) {
		// Sign-in posts at once, with no dialog, and sends the stored location parameters with the
		// user and plan ids.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("truckUserId", UserInfoCommon.getInstance().getUserID());
		map.put("truckPlanId", planId);
		map.put("locationEx",
				LocationPreference.getTruckLocatingParams(getActivity()));
		NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(
				ServerUrl.PostTruckPlanStatus.getUrl(), JsonUtil.toJson(map),
				request_sign, callBack);
	}

	/**
	 * 结束配送、补录确认接口
	 */
	private void confirm(final String planId, String msg, String title) {
		// Nothing is sent until the positive button is pressed; the cancel button has no listener.
		// Both uses of this method post to the same records endpoint with an empty remark.
		dialogTools
				.showTwoButtonAlertDialogWithTitle(msg, getActivity(), "取消",
						"确定", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("trucker_id", UserInfoCommon
										.getInstance().getUserID());
								map.put("carplan_id", planId);
								map.put("remark", "");
								NetRequestHelper
										.getInstance()
										.sendOAuthHttpPostIngoreD(
												ServerUrl.PostTruckRecords
														.getUrl(),
												JsonUtil.toJson(map),
												request_confirm, callBack);
							}
						}, title);

	}

	private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {

		@Override
		public void onStart(int requestCode) {
			// The dialog shown here is dismissed in both onSuccess and onFailure.
			dialogTools.showModelessLoadingDialog();

		}

		@Override
		public void onSuccess(int requestCode, String result) {
			dialogTools.dismissLoadingdialog();
			CommonBean bean = JsonUtil.fromJson(result, CommonBean.class);
			// The server's ErrMsg is shown as a toast whether or not the call succeeded; only
			// success changes the row.
			if (bean.isSuccess()) {
				showShortToast(bean.ErrMsg);
				switch (requestCode) {
				case request_sign:
					// Moves the row from 1 to 2 locally, without reloading, so its next click asks
					// to finish delivery.
					clickEntity.Carplanstatus = 2;
					adapter.notifyDataSetChanged();
					break;
				case request_confirm:
					// After this, a row with nonzero Status has Carplanstatus 3, so clicking its
					// action does nothing.
					clickEntity.Carplanstatus = 3; //3:完成
					adapter.notifyDataSetChanged();

				default:
					break;
				}
			} else {
				showShortToast(bean.ErrMsg);
			}

		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			dialogTools.dismissLoadingdialog();
			showShortToast(R.string.error_connection_server);
		}
	};

}
