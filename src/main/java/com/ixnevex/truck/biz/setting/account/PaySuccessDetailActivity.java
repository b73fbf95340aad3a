/*
 * Shows the bill of one received payment: amount, payer account, remark and creation time. process
 * takes the PayStatus object if the intent carries it under extra_obj_data, as PayQrCodeActivity
 * sends it. Otherwise it fetches the object once through getPayStatus, using the mOrderId extra.
 * Both paths end in initData, which fills the four TextViews from payStatus.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.PayQrCodeStatus;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessDetailActivity extends BaseActivity {
	@Bind(R.id.tvPayAmount)
	TextView tvPayAmount;
	@Bind(R.id.tvPayAccount)
	TextView mTvPayAccount;
	@Bind(R.id.tvRemark)
	TextView mTvRemark;
	@Bind(R.id.tvCreateTime)
	TextView mTvCreateTime;
	/**
	 * Set from the intent or from the server reply; initData reads it and does nothing while it is
	 * null.
	 */
	private PayQrCodeStatus.PayStatus payStatus;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_pay_success_detail;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		title_bar.showLeftNavBack();
		title_bar.setTitle("账单详情");
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("extra_obj_data")){
			payStatus=(PayQrCodeStatus.PayStatus)getIntent().getExtras().getSerializable("extra_obj_data");
			initData();
		}else{
			String orderId=getIntent().getStringExtra("mOrderId");
			getPayStatus(orderId);
		}
		MobclickAgent.onEvent(this, "my_receipt_success");
	}
	
	private void initData(){
		if(payStatus!=null){
			// Two decimals plus the 元 suffix, so an Amount of 12.5 shows as 12.50元.
			tvPayAmount.setText(String.format("%.2f元", payStatus.Amount));
			// Removes the literal text null wherever it appears, so a stored string "null" shows
			// as an empty field.
			mTvPayAccount.setText(payStatus.PayUserAccount.replace("null", ""));
			mTvRemark.setText(payStatus.Title.replace("null", ""));
			mTvCreateTime.setText(payStatus.CreateDateTime);
		}
	}
	
	/**
	 * Unlike the poller in PayQrCodeActivity, this asks only once; the progress dialog opened in
	 * onStart is dismissed on both success and failure.
	 */
	private void getPayStatus(String orderNo){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", mUser.UserID);
		map.put("userType", 2);
		map.put("orderNo", orderNo);
		NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.QueryPreOrderPayStatus.getUrl(),
				JsonUtil.toJson(map), 1002, new ResponseCallBack<String>() {
					@Override
					public void onStart(int requestCode) {
						showCircleProgressDialog();
					}
					@Override
					public void onSuccess(int requestCode, String json) {
						dismissCircleProgressDialog();
						PayQrCodeStatus status=JsonUtil.fromJson(json, PayQrCodeStatus.class);
						if (status != null && status.isSuccess()){
							payStatus=status.Data;
							initData();
						} else {
							showShortToast(status == null ? getString(R.string.net_warning): status.ErrMsg);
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
