/*
 * Lets the user pick why an order was not completed and sends that reason to the server.
 * initPageView sets up the title bar, whose right-hand action places a phone call, and enables
 * submit only when the launching intent carries a non-empty orderId. process fills lvReport from
 * the not_mismatch_reason string array. It also adds a footer with a free-text box that is visible
 * only while the last reason is chosen. On submit, ensureMis picks the text and saveData posts it;
 * a successful reply returns RESULT_OK with the reason to the caller.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.DResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.QuestionAdapter;
import com.ixnevex.util.AndroidUtil;

public class MismatchedActivity extends BaseFragmentActivity {

	@Bind(R.id.layoutHasSend)LinearLayout layoutHasSend;
	@Bind(R.id.lvReport)ListView lvReport;
	@Bind(R.id.btnSubmit)Button btnSubmit;

	private QuestionAdapter adapter;
	private String orderId;
	/**
	 * Request code sent with the post and handed back to each callback method.
	 */
	final int MISMATCH_REASON = 1001;
	private EditText tvOther;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order_mismatched;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		title_bar.setTitle("未成交原因");
		title_bar.showLeftNavBack();
		title_bar.setRightText("联系客服");
		title_bar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtil.onCall("4000-123-456", MismatchedActivity.this);
			}
		});
		btnSubmit.setEnabled(false);
		orderId = getIntent().getStringExtra("orderId");
		if(!TextUtils.isEmpty(orderId)){
			btnSubmit.setEnabled(true);
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ensureMis();
			}
		});
	}

	/**
	 * adapter and tvOther are assigned in process, so this relies on process having run. If the
	 * last entry of the adapter is selected, the typed text must have at least 7 characters: 6
	 * gives a toast and 7 is sent. Any other selection sends the adapter's text for that entry.
	 */
	private void ensureMis() {
		int position = adapter.getSelectPosition();
		if (position == adapter.getCount() - 1) {
			String content = tvOther.getText().toString();
			if (TextUtils.isEmpty(content)) {
				showShortToast("请输入未成交原因");
			} else if (content.length() < 7) {
				showShortToast("请输入至少7个字");
			} else {
				saveData(content);
			}
		} else {
			saveData(adapter.getSelectPositionString());
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		final String[] notMatchReason = getResources().getStringArray(R.array.not_mismatch_reason);
		adapter = new QuestionAdapter(MismatchedActivity.this, notMatchReason);
		final View viewFooter = LayoutInflater.from(this).inflate(R.layout.layout_report_footer,null);
		// On older Android versions a footer must be added before setAdapter, so this order
		// matters.
		lvReport.addFooterView(viewFooter);
		lvReport.setAdapter(adapter);
		lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View parent, int position, long id) {
				adapter.setCurrent(position);
				if (position == notMatchReason.length - 1) {
					viewFooter.setVisibility(View.VISIBLE);
					viewFooter.setPadding(0, 0, 0, 0);
					lvReport.setFooterDividersEnabled(true);
				} else {
					viewFooter.setVisibility(View.GONE);
					viewFooter.setPadding(0, -viewFooter.getHeight(), 0, 0);
					lvReport.setFooterDividersEnabled(false);
				}
			}
		});
		// The footer's height is known only after layout, so hiding it with a negative top padding
		// is posted to run 5 ms later instead of being done here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewFooter.setVisibility(View.GONE);
				viewFooter.setPadding(0, -viewFooter.getHeight(), 0, 0);
			}
		}, 5);
		tvOther = (EditText)viewFooter.findViewById(R.id.etOther);
		final TextView tvCount = (TextView)viewFooter.findViewById(R.id.tvCount);
		tvOther.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvCount.setText("" + tvOther.getText().length());
			}
		});
	}

	private void saveData(final String reason) {
		NetRequestHelper.getInstance().sendOAuthHttpPost(
				ServerUrl.SetMismatch.getUrl(),
				OrderModel.setMismatchReasonParams(orderId,reason,UserInfoCommon.getInstance().getUserID()),
				MISMATCH_REASON, new ResponseCallBack<String>() {
					@Override
					public void onStart(int requestCode) {
						showCircleProgressDialog();
					}

					@Override
					public void onSuccess(int requestCode, String result) {
						dismissCircleProgressDialog();
						DResponse misResp = JsonUtil.fromJson(result, DResponse.class);
						// Only a parsed reply whose d reports success ends the screen, and the
						// intent that started the screen carries the reason back with RESULT_OK.
						// An unparsable reply shows the generic network warning; otherwise the
						// server's ErrMsg is shown.
						if (misResp != null && misResp.d.isSuccess()) {
							Intent intent = getIntent();
							intent.putExtra("reason",reason);
							setResult(RESULT_OK,intent);
							onBackPressed();
						} else {
							showShortToast(misResp==null?getString(R.string.net_warning):misResp.d.ErrMsg);
						}
					}

					@Override
					public void onFailure(int requestCode, int errorCode) {
						dismissCircleProgressDialog();
						showShortToast(getString(R.string.net_warning));
					}
				});
	}
}
