/*
 * Shows one photo loaded from an intent URL and lets the user delete it on the server through the
 * title bar's right button. process reads the intent extras: photoPath names a local file, bigUrl
 * is displayed without caching, and index is the id sent with the delete request. A delete is only
 * sent when photoPath is set. On a successful response the 'requested' preference is set to 0, the
 * local file is removed if it exists, and the activity finishes. Request code 23 ties the POST to
 * its branch in the shared callback.
 */
package com.ixnevex.ping.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.utils.PreferenceUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.truck.R;
import com.ixnevex.util.UniversalImageLodaerUtil;

import java.io.File;

public class SeePhotoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	
	@Bind(R.id.imgPhoto)
	ImageView imgPhoto;
	String mPhotoPath;
	String index;

	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_activity_see_photo;
	}
	@Override
	protected void initPageView() {
		super.initPageView();
		title_bar.setTitle("查看图片");
		title_bar.showLeftNavBack();
		title_bar.setRightText("删除");
		title_bar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard checks mPhotoPath rather than index, so without a photoPath extra the
				// button does nothing even if an index was passed.
				if (!TextUtils.isEmpty(mPhotoPath)) {
					requestDelPhoto(index);
				}
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		if (getIntent().hasExtra("photoPath")) {
			mPhotoPath = getIntent().getStringExtra("photoPath");
		}
		if (getIntent().hasExtra("bigUrl")) {
			String bigUrl = getIntent().getStringExtra("bigUrl");
			// Each ending of the load (failed, complete or cancelled) dismisses the dialog opened
			// in onLoadingStarted, so it closes whichever way loading ends.
			ImageLoader.getInstance().displayImage(bigUrl,imgPhoto,UniversalImageLodaerUtil.createNoCacheBuilder(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					showCircleProgressDialog();
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					dismissCircleProgressDialog();
					showShortToast("加载图片失败");
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					dismissCircleProgressDialog();
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
					dismissCircleProgressDialog();
				}
			});
		}
		// index is only read here and used later by the delete click, not by the image load.
		if (getIntent().hasExtra("index")){
			index = getIntent().getStringExtra("index");
		}
	}

	@Override
	public void onClick(View view) {
	}

	private void requestDelPhoto(String photoId) {
		String param = RequestParamBuilder.delPhoto(photoId);
		// The code 23 must match the case in mResponseCallBack.onSuccess, or the response is never
		// parsed.
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_delPhoto, param, 23, mResponseCallBack);
	}

	ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {
		@Override
		public void onStart(int requestCode) {
			showCircleProgressDialog();
		}

		@Override
		public void onSuccess(int requestCode, String result) {
			// Only request code 23 is handled here.
			switch (requestCode) {
				case 23 : {
					dismissCircleProgressDialog();
					BaseResponse response = JsonUtil.fromJson(result,BaseResponse.class);
					if (response.isSuccess()){
						PreferenceUtils.setPrefInt(SeePhotoActivity.this, "requested",0);
						showShortToast("删除图片成功");
						//删除本地缓存
						if (!TextUtils.isEmpty(mPhotoPath)) {
							File file = new File(mPhotoPath);
							if (file.exists()){
								file.delete();
							}
						}
						finish();
					}else {
						showShortToast("删除图片失败");
					}
				}
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			dismissCircleProgressDialog();
			handleResponseFailure(errorCode);
			printErrorCodeMsg(errorCode);
		}
	};
}
