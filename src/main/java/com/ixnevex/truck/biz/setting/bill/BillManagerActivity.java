/*
 * Shows one month of billing for a given id, split by pay category with a total, and lets the user
 * step back up to five months or forward again. monthIndex is the shared state: 0 is the starting
 * month and the latest one reachable, and each step back subtracts one. setDataTab relabels the
 * three month tabs from it, and request reloads the list for the date DateUtilsMine derives from
 * it. While a request is in flight both arrows are disabled, and dataHandler re-enables them when
 * the reply or failure for connection 1099 arrives. Tapping a category opens BillDetailActivity
 * with that row's pay type and source and the same date.
 */
package com.ixnevex.truck.biz.setting.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.bill.model.BillBuilder;
import com.ixnevex.truck.biz.setting.bill.model.BillResponse;
import com.ixnevex.util.DataUtil;
import com.ixnevex.util.DateUtilsMine;

import java.util.ArrayList;
import java.util.List;

public class BillManagerActivity extends BaseTitleBarActivity {

	private ListView lvBillType;
	private BillTypeAdapter billTypeAdapter;

	private TextView tvLastMonth, tvThisMonth, tvNextMonth, tvSum;
	private String fakeName, fakeId;
	private String userId = "";
	private CommonNetHelper netHelper;
	/**
	 * Mirrors the adapter's list; the item click reads from it, so request and the response
	 * handler always replace both together.
	 */
	private List<BillResponse.BillBean> billList = new ArrayList<BillResponse.BillBean>();
	// 月值
	private int monthIndex = 0;

	public static Intent getInstance(String fakeId, String fakeName,
			Context context) {
		Intent intent = new Intent(context, BillManagerActivity.class);
		intent.putExtra("fakeId", fakeId);
		intent.putExtra("fakeName", fakeName);
		return intent;
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_bill_manager;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		tvLastMonth = (TextView) findViewById(R.id.tv_last_month);
		tvThisMonth = (TextView) findViewById(R.id.tv_this_month);
		tvNextMonth = (TextView) findViewById(R.id.tv_next_month);
		tvSum = (TextView) findViewById(R.id.tv_sum);
		lvBillType = (ListView) findViewById(R.id.lv_bill_type);
		billTypeAdapter = new BillTypeAdapter(this);
		lvBillType.setAdapter(billTypeAdapter);
		lvBillType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rebuilds the date from the current monthIndex, so the detail page queries the
				// same month whose rows are shown.
				startActivity(BillDetailActivity.getInstance(
						billList.get(position).PayType, fakeId,
						DateUtilsMine.getBillManagerDate(monthIndex), billList
								.get(position).PaySource, BillManagerActivity.this));
			}
		});

		// userId stays the empty string when userBean is null, and that is what request then
		// sends.
		if(userBean != null){
			userId = userBean.UserID ;
		}
		// Labels the tabs here, before process sends the first request, with monthIndex still at
		// 0.
		setDataTab();
	}

	@Override
	protected void initPageViewListener() {
		tvLastMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Limits history to six months: from 0 the user can step to -1 through -5, and at
				// -5 a further tap only shows the message saying six months is the limit.
				if (monthIndex <= -5) {
					showInfo("最多只能查看六个月的账单");
				} else {
					monthIndex--;
					setDataTab();
					request();
				}
			}
		});

		tvNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No bound check is needed here because setUnableStatus disables this tab whenever
				// monthIndex is 0 or above.
				monthIndex++;
				setDataTab();
				request();
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		Intent intent = getIntent();
		if (intent != null) {
			fakeId = intent.getStringExtra("fakeId");
			fakeName = intent.getStringExtra("fakeName");
		}

		// The title is fakeName, a hyphen and the reconciliation label; the hyphen is dropped when
		// fakeName is empty.
		getSupportActionBar().setTitle(
				new StringBuilder().append(fakeName)
						.append(TextUtils.isEmpty(fakeName) ? "" : "-")
						.append("对帐").toString());

		netHelper = new CommonNetHelper(dataHandler);
		request();
	}

	/**
	 * Clears the total and the list first so rows from the previous month cannot be tapped while
	 * the new month loads, then disables both arrows until dataHandler restores them.
	 */
	private void request() {
		dialogTools.showModelessLoadingDialog();
		tvSum.setText("");
		billList = new ArrayList<BillResponse.BillBean>();
		billTypeAdapter.setList(billList);
		netHelper.requestNetData(new BillBuilder().getCargoUserBill(userId,
				fakeId, DateUtilsMine.getBillManagerDate(monthIndex)));
		setEnableTab(false);
	}

	private void setDataTab() {
		tvThisMonth.setText(DateUtilsMine.getBillManagerMonth(monthIndex));
		tvLastMonth.setText(DateUtilsMine.getBillManagerMonth(monthIndex - 1));
		// At monthIndex 0 there is no later month, so the next tab shows no text.
		tvNextMonth.setText(monthIndex == 0 ? "" : DateUtilsMine
				.getBillManagerMonth(monthIndex + 1));
		setUnableStatus();
	}

	private void setUnableStatus() {
		// The previous tab is enabled only when its label is non-empty, and the next tab only when
		// monthIndex is negative, meaning a later month exists to return to.
		if (TextUtils.isEmpty(tvLastMonth.getText())) {
			tvLastMonth.setEnabled(false);
		} else {
			tvLastMonth.setEnabled(true);
		}

		if (monthIndex < 0) {
			tvNextMonth.setEnabled(true);
		} else {
			tvNextMonth.setEnabled(false);
		}
	}

	/**
	 * Disabling covers both tabs, while enabling goes through setUnableStatus so the month bounds
	 * still hold; for example at monthIndex 0 the next tab stays disabled after a reply.
	 */
	private void setEnableTab(boolean enable) {
		tvLastMonth.setEnabled(enable);
		tvNextMonth.setEnabled(enable);
		if (enable) {
			setUnableStatus();
		}
	}

	private HttpDataHandler dataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			// A successful reply sets the total from Value and swaps in Data; an error shows
			// ErrMsg and a parse failure shows the network warning, both leaving the list request
			// cleared.
			if (connectionId == 1099) {
				BillResponse response = netHelper.getResponseValue(jsonString,
						BillResponse.class);
				if (response != null) {
					if (response.isSuccess()) {
						tvSum.setText("合计" + DataUtil.format(response.Value)
								+ "元");
						billList = response.Data;
						billTypeAdapter.setList(billList);
					} else {
						showInfo(response.ErrMsg);
					}
				} else {
					showInfo(getString(R.string.net_warning));
				}
				// Re-enabled after every 1099 reply, successful or not, so the user can still move
				// to another month.
				setEnableTab(true);
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			dialogTools.dismissLoadingdialog();
			// The warning is shown for any failed connection, but the arrows are only restored for
			// 1099.
			dialogTools.showOneButtonAlertDialog(
					getString(R.string.net_warning),
					BillManagerActivity.this, false);
			if (connectionId == 1099) {
				setEnableTab(true);
			}
		}
	};

	class ViewHolder {
		TextView tvRate, tvType;
	}

	class BillTypeAdapter extends BaseAdapter {

		private List<BillResponse.BillBean> objects = new ArrayList<BillResponse.BillBean>();

		private Context context;
		// 获取视图
		private LayoutInflater layoutInflater;

		public BillTypeAdapter(Context context) {
			super();
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		public void setList(List<BillResponse.BillBean> list) {
			this.objects = list;
			notifyDataSetChanged();
		}

		public void addList(List<BillResponse.BillBean> list) {
			this.objects.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public BillResponse.BillBean getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same holder pattern: the two TextViews are inflated and cached once, then rebound on
		 * each call.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = layoutInflater.inflate(R.layout.listitem_bill_type,
						null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tvRate = (TextView) view
						.findViewById(R.id.tv_bill_rate);
				viewHolder.tvType = (TextView) view
						.findViewById(R.id.tv_bill_type);
				view.setTag(viewHolder);
			}
			initializeViews(getItem(position), (ViewHolder) view.getTag());

			return view;
		}

		private void initializeViews(BillResponse.BillBean object, ViewHolder holder) {
			if (object != null) {
				holder.tvRate.setText(object.PercentName);
				holder.tvType.setText(object.PaySource
						+ DataUtil.format(object.PayMoney) + "元");
				// PayType 1, 2 and 3 each pick a left icon; any other value leaves the row's
				// existing icon unchanged.
				if (object.PayType == 1) {
					holder.tvType.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ic_bill_online),
							null, null, null);
				}else if (object.PayType == 2) {
					holder.tvType.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ic_bill_offline),
							null, null, null);
				}else if (object.PayType == 3) {
					holder.tvType.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ic_bill_unpay),
							null, null, null);
				}
			}
		}

	}

}
