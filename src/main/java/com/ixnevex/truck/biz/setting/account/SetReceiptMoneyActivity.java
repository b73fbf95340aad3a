/*
 * Lets the user enter an amount and an optional remark, asks the server to create a pre-order,
 * then opens PayQrCodeActivity with the returned code string and trade number. process wires a
 * two-decimal input filter, enables the confirm button only while the amount field has text, and
 * registers with EventBus; onDestroy unregisters. A RefreshEvent, which PayQrCodeActivity posts
 * when a payment succeeds, finishes this page. onClick validates the amount before createPayOrder
 * runs, and reveals the remark row on request.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.PayQrCodeResponse;
import com.ixnevex.util.StringUtil;
import com.ixnevex.view.CleanableEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置收取金额
 */
public class SetReceiptMoneyActivity extends BaseActivity implements View.OnClickListener{
	@Bind(R.id.etAccount)
	CleanableEditText mEtAccount;
	@Bind(R.id.line)
	View mLine;
	@Bind(R.id.etRemark)
	EditText mEtRemark;
	@Bind(R.id.layoutRemark)
	LinearLayout mLayoutRemark;
	@Bind(R.id.btnConfirm)
	Button btnConfirm;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_set_receipt_money;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		title_bar.showLeftNavBack();
		title_bar.setTitle("设置金额");
		initEditTextFilter();
		mEtAccount.setTextWatcher(new CleanableEditText.MyTextWatcher() {
			@Override
			public void isHasText(boolean hasText) {
				// The button state follows whether the field has text, on each change.
				btnConfirm.setEnabled(hasText);
			}
		});
		// Must be paired with the unregister in onDestroy, otherwise EventBus keeps a reference to
		// the finished activity.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * @category 限制输入框输入两位小数
	 */
	private void initEditTextFilter() {
		// Limits the digits after the dot. Once that part of the existing text has n characters,
		// each insertion after the dot is shortened by n − 1. For "3.45" plus "6", diff is 1, the result is
		// empty, and the key is dropped. For "3." the split gives one part, so there is no limit.
		InputFilter lengthfilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// An empty source is a deletion, which is never limited.
				if (!"".equals(source.toString())) {
					String[] splitArray = dest.toString().split("\\.");
					// The dstart check limits only text typed after the dot; digits before it are
					// unrestricted.
					if (splitArray.length > 1 && dstart > dest.toString().indexOf('.')) {
						String dotValue = splitArray[1];
						int diff = dotValue.length() + 1 - 2;
						if (diff > 0) {
							return source.subSequence(start, end - diff);
						}
					}
				}
				// Returning null accepts the inserted text unchanged.
				return null;
			}
		};
		// setFilters replaces any filters the field already had with this one.
		mEtAccount.setFilters(new InputFilter[] { lengthfilter });
	}
	
	/**
	 * Called by EventBus on the main thread when a RefreshEvent is posted.
	 */
	public void onEventMainThread(RefreshEvent event){
	  finish();
	}
	
	@OnClick({R.id.btnConfirm,R.id.tvAddRemark})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
	       String amount=mEtAccount.getText().toString();
		   if(TextUtils.isEmpty(amount)){
				showShortToast("请输入收款金额");
			}else if(!StringUtil.isNumber(amount)){
				showShortToast("请输入有效的金额数字");
			}else if(amount.length()==1&&amount.equals(".")){
				showShortToast("请输入有效的金额数字");
			}else{
				String remark=mEtRemark.getText().toString();
				if(!TextUtils.isEmpty(remark)){
					MobclickAgent.onEvent(this, "my_receipt_reason");
				}
			  createPayOrder(Double.parseDouble(amount),remark);
			}
			break;
		case R.id.tvAddRemark:
			   v.setVisibility(View.GONE);
			   mLayoutRemark.setVisibility(View.VISIBLE);
			   mLine.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void createPayOrder(double amount,String title){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", mUser.UserID);
		map.put("userType", 2);
		map.put("amount", amount);
		// A null or empty remark is sent as an empty string.
		map.put("title", TextUtils.isEmpty(title) ? "" : title);
		NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.CreatePreOrder.getUrl(),
				JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {
					@Override
					public void onStart(int requestCode) {
						showCircleProgressDialog();
					}
					@Override
					public void onSuccess(int requestCode, String json) {
						dismissCircleProgressDialog();
						PayQrCodeResponse pqrcodeResponse = JsonUtil.fromJson(json, PayQrCodeResponse.class);
						if (pqrcodeResponse != null && pqrcodeResponse.isSuccess()) {
							      Bundle b=new Bundle();
								  // These keys match what PayQrCodeActivity.process reads;
								  // OutTradeNo becomes the order number it polls.
								  b.putString("QrCodeStr",pqrcodeResponse.Data.QrCode);
								  b.putString("orderId",pqrcodeResponse.Data.OutTradeNo);
								  gotoActivity(PayQrCodeActivity.class, true, b );
						} else {
							showShortToast(pqrcodeResponse == null ? getString(R.string.net_warning): pqrcodeResponse.ErrMsg);
						}
					}
					@Override
					public void onFailure(int requestCode, int errorCode) {
						dismissCircleProgressDialog();
						// Failures go to the base class's handler instead of a local toast.
						handleResponseFailure(errorCode);
					}
				});
	}
}
