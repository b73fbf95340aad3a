/*
 * Shows the per-order entries of one bill category, chosen by id, date and pay type, and opens an
 * order's detail page when a row is tapped. getInstance packs the four values into the Intent, and
 * process reads them back, sets the title from paySource, sends one request through
 * CommonNetHelper and shows a loading dialog. dataHandler takes the reply and fills
 * BillDetailAdapter on success. The screen switches to an empty-state text whenever the adapter
 * ends up with no rows.
 */
package com.ixnevex.truck.biz.setting.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.setting.bill.model.BillBuilder;
import com.ixnevex.truck.biz.setting.bill.model.BillDetailResponse;
import com.ixnevex.util.DataUtil;
import com.ixnevex.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseTitleBarActivity {

	private ListView lvBillDetail;
	private int payType;
	private String fakeId;
	private String dateStr;
	private String paySource;
	private CommonNetHelper commonNetHelper = null;

	private BillDetailAdapter adapter;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_bill_detail;
	}

	/**
	 * Builds the launch Intent; these extra keys must match the ones read in process, where
	 * payType defaults to 0 if absent.
	 */
	public static Intent getInstance(int payType, String fakeId, String date,
			String paySource, Context context) {

		Intent intent = new Intent(context, BillDetailActivity.class);
		intent.putExtra("payType", payType);
		intent.putExtra("fakeId", fakeId);
		intent.putExtra("dateStr", date);
		intent.putExtra("paySource", paySource);
		return intent;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));

		lvBillDetail = (ListView) findViewById(R.id.lv_bill_detail);
		adapter = new BillDetailAdapter(this);
		// The row is looked up in the adapter's current list by position, so a tap opens the entry
		// that row shows; its OrderID is passed under the key mOrderId.
		lvBillDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BillDetailResponse.BillDetail billDetail = adapter.getList().get(position);
				if (billDetail != null) {
					Intent intent = new Intent(BillDetailActivity.this,
							OrderDetailActivity.class);
					intent.putExtra("mOrderId", billDetail.OrderID);
					startActivity(intent);
				}
			}
		});
		lvBillDetail.setAdapter(adapter);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		payType = getIntent().getIntExtra("payType", 0);
		fakeId = getIntent().getStringExtra("fakeId");
		dateStr = getIntent().getStringExtra("dateStr");
		paySource = getIntent().getStringExtra("paySource");

		// Resets to the list view before loading, because showEmptyView can only switch to the
		// empty text and never back.
		findViewById(R.id.tv_bill_detail_empty).setVisibility(View.GONE);
		lvBillDetail.setVisibility(View.VISIBLE);
		// The title is the pay source with the suffix for details appended.
		getSupportActionBar().setTitle(paySource + "详情");

		commonNetHelper = new CommonNetHelper(dataHandler);
		commonNetHelper.requestNetData(new BillBuilder()
				.getCargoUserBillDetail(userBean.UserID, fakeId, dateStr,
						payType));
		// The dialog is dismissed in both onResponse and onFail, whatever the connection id.
		dialogTools.showModelessLoadingDialog();
	}

	/**
	 * Only replies tagged 1097 change the screen; any other id only closes the loading dialog.
	 */
	private HttpDataHandler dataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			if (connectionId == 1097) {
				BillDetailResponse billDetailResponse = commonNetHelper
						.getResponseValue(jsonString, BillDetailResponse.class);
				if (null != billDetailResponse) {
					// A parsed but unsuccessful reply keeps the current empty list and shows the
					// server's ErrMsg, while an unparseable reply shows the generic network
					// warning through dataNone.
					if (billDetailResponse.isSuccess()) {
						adapter.setList(billDetailResponse.Data);
					} else {
						dialogTools.showOneButtonAlertDialog(
								billDetailResponse.ErrMsg,
								BillDetailActivity.this, false);
					}
				} else {
					dataNone();
				}
				// Runs after every 1097 reply, so a success with no rows, an error and a parse
				// failure all end on the empty-state text.
				showEmptyView();
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			dialogTools.dismissLoadingdialog();
			if (connectionId == 1097) {
				dataNone();
				showEmptyView();
			}
		}
	};

	private void dataNone() {
		dialogTools.showOneButtonAlertDialog(
				getResources().getString(R.string.net_warning),
				BillDetailActivity.this, false);
	}

	/**
	 * Acts only when the adapter holds no rows; it then hides the list and shows
	 * tv_bill_detail_empty.
	 */
	private void showEmptyView() {
		if (GenericUtil.isEmpty(adapter.getList())) {
			lvBillDetail.setVisibility(View.GONE);
			findViewById(R.id.tv_bill_detail_empty).setVisibility(View.VISIBLE);
		}
	}

	public class BillDetailAdapter extends BaseAdapter {

		private List<BillDetailResponse.BillDetail> objects = new ArrayList<BillDetailResponse.BillDetail>();
		private Context context;
		private LayoutInflater layoutInflater;

		public BillDetailAdapter(Context context) {
			super();
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		public List<BillDetailResponse.BillDetail> getList() {
			return objects;
		}

		/**
		 * Swaps in the given list by reference and redraws; getCount returns 0 whenever
		 * GenericUtil reports that list empty.
		 */
		public void setList(List<BillDetailResponse.BillDetail> list) {
			this.objects = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return !GenericUtil.isEmpty(objects) ? objects.size() : 0;
		}

		@Override
		public BillDetailResponse.BillDetail getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		/**
		 * Recycles row views: a new row is inflated once and its four TextViews are cached in a
		 * ViewHolder tag, then each call rebinds that holder to the item at position.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = layoutInflater.inflate(R.layout.listitem_bill_detail,
						null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.tvOrderId = (TextView) view
						.findViewById(R.id.tv_order_id);
				viewHolder.tvFakeName = (TextView) view
						.findViewById(R.id.tv_fake_name);
				viewHolder.tvOrderValue = (TextView) view
						.findViewById(R.id.tv_order_value);
				viewHolder.tvPayType = (TextView) view
						.findViewById(R.id.tv_pay_type);

				view.setTag(viewHolder);
			}
			initializeViews(getItem(position), (ViewHolder) view.getTag());
			return view;
		}

		private void initializeViews(BillDetailResponse.BillDetail object, ViewHolder holder) {
			if(object != null){
				holder.tvFakeName.setText(object.TruckName);
				holder.tvOrderId.setText("订单时间:"+object.OrderDate);
				holder.tvOrderValue.setText("订单金额:"+DataUtil.format(object.OrderMoney)+"元");
				// Pay source, then the formatted pay amount in red, then the currency unit;
				// Html.fromHtml turns the font tag into styled text.
				holder.tvPayType.setText(Html.fromHtml(object.PaySource+"<font color='#ff0000'>"+DataUtil.format(object.PayMoney)+"</font>元"));
				
			}
			
		}

		protected class ViewHolder {
			private TextView tvOrderId; // 订单时间
			private TextView tvFakeName; // 车辆名称
			private TextView tvOrderValue; // 订单金额
			private TextView tvPayType; // 支付类型
		}
	}

}
