/*
 * Shows the logged-in user's list of regular customers in an XListView, lets the user search it by
 * name or phone, delete single entries, and read an explanation sheet. onCreate wires the views
 * and sends the first list request. httpDataHandler routes replies by connection id: 2005 carries
 * the list and 2003 carries a delete result. Adapter updates are posted to mHandler. truckList is
 * the shared backing list: a 2005 reply replaces it, and a successful delete removes the entry at
 * deletePosition, which adapterListener records before sending the request.
 */
package com.ixnevex.truck.biz.setting.busyer;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewEditText;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.busyer.adapter.CargoInfoAdapter;
import com.ixnevex.truck.biz.setting.busyer.model.CargoInfoResponse;
import com.ixnevex.truck.biz.setting.busyer.model.FreqCargoBuilder;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.xlistview.XListView;

import de.tavendo.autobahn.WebSocketException;

import java.util.ArrayList;

/**
 * 
 * 我的熟客
 * 
 */
public class MyBusyerActivity extends BaseTitleBarActivity {
	/**
	 * Index into truckList of the row whose delete is awaiting its 2003 reply; it is read only
	 * when that reply succeeds.
	 */
	private int deletePosition;
	/** True from a delete request until its 2003 reply or failure arrives. */
	private boolean deletePending;
	NewEditText freq_input;
	ImageView freq_search;
	XListView mListView;
	private CommonNetHelper netHelper;
	/**
	 * Backing list for the adapter, so positions reported by the adapter index into it; a
	 * non-empty 2005 reply replaces it wholesale and a successful delete shrinks it.
	 */
	public ArrayList<CargoInfoResponse.CargoInfo> truckList = new ArrayList<CargoInfoResponse.CargoInfo>();
	public ArrayList<CargoInfoResponse.CargoInfo> searchTruckList = new ArrayList<CargoInfoResponse.CargoInfo>();
	private CargoInfoAdapter truckInfoAdapter;

	private HttpDataHandler httpDataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			// Every reply, of either kind, closes the modeless loading dialog first.
			dialogTools.dismissLoadingdialog();
			if (connectionId == 2005) {
				final CargoInfoResponse response = JsonUtil.fromJson(jsonString, CargoInfoResponse.class);
				if (response != null && response.ErrCode == 0)
				{
					// An empty or missing Data leaves the current list and adapter as they were
					// instead of clearing them.
					if (!GenericUtil.isEmpty(response.Data))
					{
						// The field swap and setData run inside one runnable posted to mHandler,
						// so they take effect together on that handler's thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								truckList = response.Data;
								truckInfoAdapter.setData(response.Data);
							}});
					}
				}
				else if (response != null)
				{
					dialogTools.showOneButtonAlertDialog(response.ErrMsg, MyBusyerActivity.this, false);
				}
			}
			else if (connectionId == 2003)
			{
				// Cleared before parsing, so a reply of any shape, even one that fails to parse,
				// re-enables delete taps.
				deletePending = false;
				CommonBean response = JsonUtil.fromJson(jsonString, CommonBean.class);
				if (response != null && response.isSuccess())
				{
					// Removes by the index saved when the delete was requested; e.g. deleting row
					// 2 of five leaves four rows, and the refreshed adapter shifts the later rows
					// up.
					truckList.remove(deletePosition);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							truckInfoAdapter.setData(truckList);
						}});
					dialogTools.showOneButtonAlertDialog("删除成功", MyBusyerActivity.this, false);
				}
				else if (response != null)
				{
					dialogTools.showOneButtonAlertDialog(response.ErrMsg, MyBusyerActivity.this, false);
				}
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			if (connectionId == 2003)
			{
				// Only a failed delete resets the flag; a failed list request leaves it as it is.
				deletePending = false;
			}
			dialogTools.dismissLoadingdialog();
		}

	};
	
	CargoInfoAdapter.TruckInfoAdapterListener adapterListener = new CargoInfoAdapter.TruckInfoAdapterListener() {
		
		@Override
		public void onNotiClickListenerSenond(int position) {
		}
		
		@Override
		public void onNotiClickListenerFirst(int position) {
			// A tap while a delete is outstanding is ignored, since a second request would
			// overwrite deletePosition before the first reply is applied.
			if (deletePending)
			{
				return;
			}
			deletePending = true;
			deletePosition = position;
			
			// The tapped item's FakeID, sent together with the user's ID, identifies the entry to
			// delete.
			CargoInfoResponse.CargoInfo item = truckList.get(position);

			dialogTools.showModelessLoadingDialog();
			netHelper.requestNetData(FreqCargoBuilder.DELETE_SINGLE_Cargo(userBean.UserID, item.FakeID));
		}
	};
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_busyer;
	}

	@Override
	protected void initPageView() throws WebSocketException {
		getSupportActionBar().setTitle("我的熟客");
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().setRightSubTitle("熟客说明");
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setRightTextClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Builds HTML text of three question-and-answer blocks;
				// Html.fromHtml(...).toString() below keeps only the plain text, turning each br
				// into a line break and dropping the font colors.
				StringBuilder builder = new StringBuilder();
				builder.append("<a>")
						.append("<font color='#333333'>一、什么是熟客？</font><br>")
						.append("<font color='#666666'>你的熟客就是把你加为常用司机的客户</font><br>")
						.append("<font color='#333333'>二、熟客有什么作用？</font><br>")
						.append("<font color='#666666'>你的熟客叫车时将优先推送给你。</font><br>")
						.append("<font color='#333333'>三、如何增加我的熟客？</font><br>")
						.append("<font color='#666666'>1、推荐你的客户使用快捷运叫车并把你加为常用司机。</font><br>")
						.append("<font color='#666666'>2、通过优质的服务获得客户的好评后就有机会被加为常用司机。</font>")
						.append("</a>");
				String introStr = builder.toString();
				ActionSheetDialog dialog = new ActionSheetDialog(MyBusyerActivity.this);
				dialog.builder();
				dialog.addSheetItem(Html.fromHtml(introStr).toString(),
						ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener()
						{

							@Override
							public void onClick(int which) {}
						});
				dialog.setCancelText("我知道了", getResources().getColor(R.color.primary_bg_pressed));
				dialog.show();
			}});
	}

	@Override
	protected void initPageViewListener() {
		
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The network helper must exist before the listeners below and the initial request use it.
		netHelper = new CommonNetHelper(httpDataHandler);
		freq_input = (NewEditText) findViewById(R.id.freq_input);
		freq_search = (ImageView) findViewById(R.id.freq_search);
		freq_input.setOnClickListener(new View.OnClickListener() {        
	        @Override
	        public void onClick(View v) {
	        	freq_input.setHint("");
	        }
	    });
		
		freq_search.setOnClickListener(new View.OnClickListener() {        
	        @Override
	        public void onClick(View v) {
	        	String phone = freq_input.getText().toString().trim();   
	        	// Input that is blank after trimming shows a prompt instead of sending a search.
	        	if (!StringUtils.isEmpty(phone))
	        	{
	        		searchTruckList.clear();
	        		dialogTools.showModelessLoadingDialog();
					// Requests page 1 with 10 rows per page, using the typed text as the keyword.
					netHelper.requestNetData(FreqCargoBuilder.GetCargoList(userBean.UserID, phone, 1, 10));
	        	}
	        	else
	        	{
	        		dialogTools.showOneButtonAlertDialog("请输入常用司机姓名或手机号", MyBusyerActivity.this, false);
	        	}
	        }
	    });
		
		mListView = (XListView) findViewById(R.id.mListView);
		truckInfoAdapter = new CargoInfoAdapter(this, truckList, adapterListener);
		mListView.setAdapter(truckInfoAdapter);
		
		dialogTools.showModelessLoadingDialog();
		// Initial load: no keyword, page number from index (starting at 1), 10 rows per page.
		netHelper.requestNetData(FreqCargoBuilder.GetCargoList(userBean.UserID, null, index, 10));
	}
	
	int pageSum = 1;
	int index = 1;
	
	/**
	 * Derives pageSum as the ceiling of recordCount over the page size of 10: 30 records give 3
	 * pages, 25 give 25/10+1 = 3, and 0 gives 0.
	 */
	private void calcSum(int recordCount)
	{
		if (recordCount % 10 == 0)
		{
			pageSum = recordCount / 10;
		}
		else
		{
			pageSum = recordCount / 10 + 1;
		}
		
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (index == 1)
				{
					mListView.showHeader(false);
					mListView.computeScroll();
					mListView.headerFinished(true);
				}
				// The footer is shown only while pages remain after index; e.g. pageSum 3 shows it
				// at index 1 and hides it at index 3.
				if (pageSum > index)
				{
					mListView.showFooter(true);
					// Past the first page, both branches also show the header and mark footer and
					// header as finished.
					if (index > 1)
					{
						mListView.showHeader(true);
						mListView.footerFinished();
						mListView.headerFinished(true);
					}
				}
				else
				{
					mListView.showFooter(false);
					if (index > 1)
					{
						mListView.showHeader(true);
						mListView.footerFinished();
						mListView.headerFinished(true);
					}
				}
			}});
	}
}
