/*
 * Lists the friends the user has invited, page by page, with pull-to-refresh and load-more on an
 * XListView, plus three award totals. The list's triggers call requestInviteList, which sets the
 * mode and page number, and then requestList fetches that page. The reply is parsed into the
 * shared resp field, and SUCCESS or FAILED goes to mHandler, which updates the views or rolls the
 * page back. currenMode, currentPageNo and pagenoSum are shared between request and handler, so
 * they describe whichever request was started last.
 */
package com.ixnevex.truck.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import cn.ixnevex.common.tools.LogsPrinter;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.truck.R;
import com.ixnevex.truck.account.adapter.InvitationAdapter;
import com.ixnevex.truck.account.bean.InvitePersionResponse;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyInvitationActivity extends BaseTitleBarActivity {

	private XListView mList;
	private InvitationAdapter adapter;
	
	public enum RequestMode {
		REFRESH_MODE, LOAD_MORE_MODE
	};

	/**
	 * Set by each request and read by the handler when the reply arrives; a newer request
	 * overwrites it.
	 */
	private RequestMode currenMode;

	/**
	 * Recomputed in updateUI from the record count; starts at 1 so no extra pages are assumed
	 * before the first reply.
	 */
	private int pagenoSum = 1;// 总页数
	private int pagenoSize = 10;// 每页的大小
	private int currentPageNo = 1;// 当前页

	private List<InvitePersionResponse.InvitationPersonBean> mData = new ArrayList<InvitePersionResponse.InvitationPersonBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation);
		getSupportActionBar().setTitle("我邀请的朋友");
		adapter = new InvitationAdapter(mData,this);
		mList = (XListView)findViewById(R.id.listView);
		mList.setAdapter(adapter);
		// Pull-to-refresh works from the start; the footer stays hidden until updateListView finds
		// more pages.
		mList.showHeader(true);
		mList.showFooter(false);
		mList.setCallback(new XListView.Callback() {

			@Override
			public void onHeaderTriggerd() {
				requestInviteList(RequestMode.REFRESH_MODE);
			}

			@Override
			public void onFooterTriggerd() {
				requestInviteList(RequestMode.LOAD_MORE_MODE);
			}
		});
		// The first load runs as a refresh, so page 1 is asked for.
		requestInviteList(RequestMode.REFRESH_MODE);
	}
	// The base screen's hooks: it shows this layout and calls them before the rest of onCreate
	// runs (which sets the layout again).
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_my_invitation;
	}

	@Override
	protected void initPageView() {
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	/**
	 * Refresh always restarts at page 1; load-more moves ahead one page before the request, e.g. 2
	 * to 3, and the handler steps back if that page fails.
	 */
	private void requestInviteList(RequestMode mode){
		currenMode = mode;
		switch (mode) {
		case REFRESH_MODE:
			currentPageNo = 1;
			break;
		case LOAD_MORE_MODE:
			currentPageNo += 1;
			break;
		}
		requestList();
	}
	/**
	 * Holds the last parsed reply; the handler reads it on SUCCESS rather than from the message.
	 */
	private InvitePersionResponse resp = null;
	final String  TAG = "MyInvitationActivity";
	 final  int SUCCESS  = 101;
	 final int FAILED = 102;
	
	
	private void requestList() {
		
		TruckService.GetPagedRecommendUser(this, currentPageNo).invoke(new AppService.WebServiceCallback() {
			
			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				try {
					// The payload sits under the "d" key and is parsed with fastjson into
					// InvitePersionResponse; parse errors are only logged.
					String d = postContext.jsonResp.getJSONObject("d").toString();
					LogsPrinter.i(TAG,"response data:"+postContext.toString());
					 resp = JSON.parseObject(d, InvitePersionResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					LogsPrinter.i(TAG,"exception:"+e.toString());
				}
				Message msg = Message.obtain();
				// A reply marked unsuccessful becomes FAILED, with its error text as the toast
				// message.
				if(resp!=null){
					if(resp.isSuccess()){/*success*/
						msg.what = SUCCESS;
						mHandler.sendMessage(msg);
					}else{/*failed*/
						msg.what = FAILED;
						msg.obj = resp.getErrMsg();
						mHandler.sendMessage(msg);
					}
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				// A network failure ends the refresh or load-more like a refused request.
				mHandler.sendEmptyMessage(FAILED);
				return true;
			}
		});
	}
	
	/**
	 * Created as the activity is built, so it runs on that thread and may touch the views.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				updateUI(resp);
				break;
			case FAILED:
				if (msg.obj != null) {
					Toast.makeText(MyInvitationActivity.this,String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				}
				// The page that failed is asked for again by the next load-more.
				if (currenMode == RequestMode.LOAD_MORE_MODE) {
					currentPageNo -= 1;
					mList.footerFinished();
				} else {
					// A failed refresh closes the header with a false result and leaves the
					// current rows in place.
					mList.headerFinished(false);
				}
			default:
				;
			}
			return false;
		}
	});

	private void updateUI(InvitePersionResponse resp){
		
		if(resp!=null){/*更新收益*/
			
			// Page count rounds up: 23 records at 10 per page give 23 % 10 = 3, so 2 + 1 = 3
			// pages; 20 records give exactly 2.
			int totalNum = resp.getRecordCount();
			pagenoSum = totalNum % pagenoSize == 0 ? totalNum / pagenoSize
					: totalNum / pagenoSize + 1;
			LogsPrinter.i(TAG,"pageSum:"+pagenoSum+" :currentPageNo="+currentPageNo);
			// On success the error-message field holds the awards as comma-separated values for
			// last week, this week and total; with fewer than three values the labels stay
			// unchanged.
			String[] list = resp.getErrMsg().split(",");
			LogsPrinter.i(TAG, "list length :" + list.length +" list="+list.toString());
			if(!GenericUtil.isEmpty(list) && list.length > 2){
				((TextView)findViewById(R.id.tv_last_week_award)).setText("\u00a5" + list[0]);
				((TextView)findViewById(R.id.tv_this_week_award)).setText("\u00a5" + list[1]);
				((TextView)findViewById(R.id.tv_total_award)).setText("\u00a5" + list[2]);
			}
			updateListView(resp.getData());	
		}
	}
	private void updateListView(List<InvitePersionResponse.InvitationPersonBean> list){
		
		if(!GenericUtil.isEmpty(list)){
			// Each page's rows are put in random order before they are shown.
			Collections.shuffle(list);
		}
		
		// With 3 pages and page 2 loaded, hasMore is true and the footer stays; on page 3 the list
		// shows its end state, or the footer is hidden if that page is empty.
		boolean hasMore = currentPageNo < pagenoSum;
		LogsPrinter.i("+++","loading data:"+hasMore);
		if (hasMore) {
			mList.showFooter(hasMore);
		} else if (GenericUtil.isEmpty(list)) {
			mList.showFooter(false);
		} else {
			mList.reachEnd();
		}
		// Refresh replaces the adapter's rows; load-more adds this page after them.
		switch (currenMode) {
		case REFRESH_MODE:
			mList.headerFinished(true);
			adapter.setList(list);
			break;
		case LOAD_MORE_MODE:
			mList.footerFinished();
			adapter.addList(list);
			break;
		}
	}
}
