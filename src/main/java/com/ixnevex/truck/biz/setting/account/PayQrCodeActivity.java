/*
 * Shows a QR code built from a server string and polls the server until the payment behind it
 * settles. process reads the order number and code string that SetReceiptMoneyActivity puts in the
 * extras, sizes the image as a square, and calls create2QR. create2QR draws the code and schedules
 * the first status query 3000 ms later. getPayStatus then polls on mHandler every 2000 ms until a
 * reply carries TradeStatus 2 or 3, a reply fails, or the page is finishing. On TradeStatus 2 it
 * opens PaySuccessDetailActivity with the result and posts RefreshEvent.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.common.ImageHelper;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.PayQrCodeStatus;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/*
 * 二维码页面
 */
public class PayQrCodeActivity extends BaseActivity {
	@Bind(R.id.payQrCode)
	ImageView mPayQrCode;
	@Bind(R.id.iv_avatar)
	ImageView ivAvatar;
	private String orderId;
	private String QrCodeStr;
	private final int Pay_Success=2;
	private final int Pay_Failed=3;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_pay_qrcode;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		title_bar.showLeftNavBack();
		title_bar.setTitle("收款");
		// Both extras are required: getExtras() must be non-null, and the keys match those put by
		// SetReceiptMoneyActivity.createPayOrder.
		orderId = getIntent().getExtras().getString("orderId");
		QrCodeStr=getIntent().getExtras().getString("QrCodeStr");
		int screentWidth=AndroidUtil.getDisplayMetrics(this).widthPixels;
		// The side is the screen width minus 90 dp; for example, on a 1080-pixel screen where
		// dip2px gives 270, the image is 810 by 810.
		int width=screentWidth - AndroidUtil.dip2px(this, 90);
		AndroidUtil.resetViewSize(mPayQrCode,width,width);
		create2QR();
		MobclickAgent.onEvent(this, "my_receipt_alipayScan");
	}
	
	/**
	 * Polls the pre-order status. TradeStatus 2 opens the detail page and posts RefreshEvent.
	 * TradeStatus 3 shows the server message and stops. Any other value asks again after 2000 ms.
	 * A network failure also asks again after 2000 ms.
	 */
	private void getPayStatus(final String orderNo){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", mUser.UserID);
		map.put("userType", 2);
		map.put("orderNo", orderNo);
		NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.QueryPreOrderPayStatus.getUrl(),
				JsonUtil.toJson(map), 1002, new ResponseCallBack<String>() {
					@Override
					public void onStart(int requestCode) {
					}
					@Override
					public void onSuccess(int requestCode, String json) {
						PayQrCodeStatus status=JsonUtil.fromJson(json, PayQrCodeStatus.class);
						// A reply that fails isSuccess shows its message and ends polling, because
						// no retry is scheduled on this path.
						if (status != null && status.isSuccess()) {
							if(status.Data.TradeStatus==2){
								showShortToast(status.ErrMsg);
								Bundle b=new Bundle();
								// Passes the PayStatus object under the key
								// PaySuccessDetailActivity checks first, so that page skips its
								// own request.
								b.putSerializable("extra_obj_data",status.Data);
								gotoActivity(PaySuccessDetailActivity.class, true, b);
								// SetReceiptMoneyActivity finishes itself on this event if it is
								// still registered.
								EventBus.getDefault().post(new RefreshEvent());
							}else if(status.Data.TradeStatus==3){
								showShortToast(status.ErrMsg);
							}else if(!isFinishing()){
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Checked again inside the runnable because the page can close
									// during the 2000 ms wait.
									if(!isFinishing()){
									getPayStatus(orderNo);
									}
								}
							}, 2000);
							}
						} else {
							showShortToast(status == null ? getString(R.string.net_warning): status.ErrMsg);
						}
					}
					@Override
					public void onFailure(int requestCode, int errorCode) {
						if(!isFinishing()){
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(!isFinishing()){
								getPayStatus(orderNo);
								}
							}
						}, 2000);
						}
					}
				});
	}
	
	/**
	 * @category 以编码的形式生成二维码。
	 */
	private void create2QR() {
		String avatarUrl = UserInfoCommon.getInstance().getAvatar();
		ImageHelper.getInstance().displayWithCache(ivAvatar, avatarUrl);
		try {
			// If building the bitmap throws, control jumps to the catch blocks and skips the
			// postDelayed below, so no status polling starts.
			mPayQrCode.setImageBitmap(new BitmapUtils().cretaeBitmap(new String(QrCodeStr.getBytes(),"UTF-8"), null));
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getPayStatus(orderId);
				}
			}, 3000);
		} catch (WriterException e) {
			e.printStackTrace();
		}catch (UnsupportedOperationException e){
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
