/*
 * Screen that shows a node's electronic receipt photos in a grid and lets the user add more from
 * the camera or the gallery, one upload per photo. Node, spell and address values come from the
 * launching intent. mPhotoList is the grid model shared by the fetch callback, the upload callback
 * and the click handlers. It holds the real photos followed, when there are fewer than four
 * entries, by one placeholder of type 1 that opens the camera/album chooser. A "requested"
 * preference flag is reset in process and set by the fetch, so onResume only fetches while the
 * flag is still 0.
 */
package com.ixnevex.ping.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.RequestParams;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.fenriria.xutils.http.client.HttpRequest;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import com.ixnevex.ping.adapter.SeeReciptAdapter;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.GetPhotoByNode;
import com.ixnevex.truck.R;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.ImageUtil;
import com.ixnevex.view.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadReceiptActivity extends BaseFragmentActivity implements View.OnClickListener {

	MyLogger logger = MyLogger.getLogger("UploadReceiptActivity");
	@Bind(R.id.gvReceipt)
	GridView gvReceipt;
	@Bind(R.id.btnConfirm)
	Button btnConfirm;
	@Bind(R.id.tvAddressName)
	TextView tvAddressName;
	@Bind(R.id.tvReceiptType)
	TextView tvReceiptType;
	/**
	 * Fed through setData with mPhotoList after every fetch and every successful upload.
	 */
	SeeReciptAdapter mSeeReciptAdapter;

	// address
	String mAddress = "";
	/**
	 * Stays 0 when the intent has no "receiptType" extra; in that case the type label is left as
	 * the layout defines it.
	 */
	int receiptType;
	/**
	 * mSpellId, mNodeId and mTruckerId are sent as query parameters on every upload; mNodeId is
	 * also the key for fetching existing photos.
	 */
	String mSpellId = "";
	String mNodeId = "";
	String mTruckerId = "";

	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_activity_upload_receipt;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		title_bar.setTitle("上传电子回单");
		title_bar.showLeftNavBack();
		mTruckerId = mUser.UserID;
		// The node id is read from the extra named "noteId", so callers must use that key.
		if (getIntent().hasExtra("noteId")) {
			mNodeId = getIntent().getStringExtra("noteId");
		}
		if (getIntent().hasExtra("spellId")) {
			mSpellId = getIntent().getStringExtra("spellId");
		}
		if (getIntent().hasExtra("address")) {
			mAddress = getIntent().getStringExtra("address");
			tvAddressName.setText(mAddress);
			logger.e("======= mAddress: " + mAddress);
		}
		if (getIntent().hasExtra("receiptType")) {
			receiptType = getIntent().getIntExtra("receiptType", 2);
			// Values 1 and 3 show paper plus electronic; every other value, including the default
			// 2, shows electronic only.
			if(receiptType == 1 || receiptType == 3) { // 电子回单和纸质回单
				tvReceiptType.setText("回单类型: 纸质回单+电子回单");
			} else { // 电子回单
				tvReceiptType.setText("回单类型: 电子回单");
			}
			logger.e("======= tvReceiptType: " + tvReceiptType);
		}
		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		mSeeReciptAdapter = new SeeReciptAdapter(this);
		gvReceipt.setAdapter(mSeeReciptAdapter);
		gvReceipt.setOnItemClickListener(mOnItemClickListener);
		// Clears the flag so the next onResume performs the initial photo fetch.
		PreferenceUtils.setPrefInt(UploadReceiptActivity.this, "requested", 0);
		logger.e("=========== process");
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.e("=========== onResume");
		// The fetch sets the flag to 1, so returning from the camera, the gallery or the preview
		// does not refetch and overwrite the list being edited.
		if (PreferenceUtils.getPrefInt(UploadReceiptActivity.this, "requested", 0) == 0) {
			requestGetPhotoByNode(mNodeId);
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			GetPhotoByNode.Photo photo = (GetPhotoByNode.Photo) mSeeReciptAdapter.getItem(i);
			// A type 1 entry is the placeholder and opens the source chooser. Any other entry
			// opens a preview with its photo id, large URL and local slot path.
			if (photo.type == 1) {
				showChooseDialog(i);
			} else {
				Intent it = new Intent(UploadReceiptActivity.this, SeePhotoActivity.class);
				String photoIndex = mPhotoList.get(i).photoId;
				it.putExtra("index", photoIndex);
				it.putExtra("bigUrl", photo.bigUrl);
				// The local path is named by grid position, matching the path showChooseDialog
				// stores, so slot i always maps to "<folder>i.jpg".
				String pathName = FileUtil.getImageFolderPath() + i + ".jpg";
				it.putExtra("photoPath", pathName);
				startActivity(it);
			}
		}
	};

	private void showChooseDialog(final int i) {

		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();
		// The remaining count counts the placeholder back in. For example, one photo plus the
		// placeholder gives size 2, so 4 - 2 + 1 = 3.
		dialog.setTitle("亲你还可以上传" + (4 - mPhotoList.size() + 1) + "张照片");

		String[] strArray = new String[] { "相机", "相册" };
		for (final String strItem : strArray) {
			dialog.addSheetItem(strItem, ActionSheetDialog.SheetItemColor.Black,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							if (FileUtil.getImageFolderPath() != null) {
								String pathName = FileUtil.getImageFolderPath() + i + ".jpg";
								// The target path is stored in preferences because
								// onActivityResult receives only a request code and reads the path
								// back from there.
								PreferenceUtils.setPrefString(UploadReceiptActivity.this, "pathName", pathName);
								// which 1 starts camera capture with request code 642 and which 2
								// starts the album crop with 643; onActivityResult switches on
								// these codes.
								if (which == 1) {
									CameraUtil.startImageCaptureIntent(UploadReceiptActivity.this, 642, pathName);
								} else if (which == 2) {
									CameraUtil.gotoAlbumCropView(UploadReceiptActivity.this, 643, pathName);
								}
							}
						}
					});
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.e("======= onActivityResult");
		// Cancelled or failed picks return here, so nothing is compressed or uploaded.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case 642: // 相机
				String pathName = PreferenceUtils.getPrefString(UploadReceiptActivity.this, "pathName", "");
				logger.e("====== onActivityResult pathName: " + pathName);
				// The capture is compressed in place; the upload happens only when compressImage
				// returns a non-empty path.
				String path = ImageUtil.compressImage(pathName, pathName);
				if (!TextUtils.isEmpty(path)) { // 压缩后的路径不为空，说明图片存在
					requestUploadReceipt(mSpellId, mTruckerId, mNodeId, pathName);
				}
				break;
			case 643: // 相册
				// The album result's URI is resolved to a file path and compressed into the saved
				// slot path; that slot file is then uploaded without checking the compression
				// result.
				Uri selectedImage = data.getData();
				String imagePath = CameraUtil.getSelectPicPath(UploadReceiptActivity.this, selectedImage);
				String pathNameSD = PreferenceUtils.getPrefString(UploadReceiptActivity.this, "pathName", "");
				ImageUtil.compressImage(imagePath, pathNameSD);
				logger.e("====== imagePath: " + imagePath + " pathNameSD: " + pathNameSD);
				requestUploadReceipt(mSpellId, mTruckerId, mNodeId, pathNameSD);
				break;
			default:
				break;
		}
	}

	/**
	 * The placeholder, when present, is always the last entry; upload success relies on this
	 * ordering.
	 */
	ArrayList<GetPhotoByNode.Photo> mPhotoList = new ArrayList<>();

	/**
	 * 获取已有回单(网络请求)
	 */
	private void requestGetPhotoByNode(String noteId) {
		// The flag is set before sending so that an onResume during or after the request does not
		// start a second fetch.
		PreferenceUtils.setPrefInt(UploadReceiptActivity.this, "requested", 1);
		final String jsonParam = RequestParamBuilder.getPhotoByNode(noteId);
		// The request code 22 is the one mResponseCallBack.onSuccess switches on.
		NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getPhotoByNode, jsonParam,
				22, mResponseCallBack);
	}

	/**
	 * 上传回单(网络请求)
	 */
	private void requestUploadReceipt(String spellId, String truckerId, String nodeId, String pathName) {
		// When offline, only a toast is shown and no request is built.
		if (!CommonUtil.isNetworkAvailable(this)) {
			showShortToast(getString(R.string.net_warning));
		} else {
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("spellId", spellId);
			params.addQueryStringParameter("truckerId", truckerId);
			params.addQueryStringParameter("nodeId", nodeId);

			File file = new File(pathName);
			if (file.exists()) {
				logger.e("======= file exsit");
			}
			// The photo is sent as a multipart body field, while the ids travel in the query
			// string.
			params.addBodyParameter("photo", file);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, LogisticsAPIs.API.Url_uploadReceipt, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							showCircleProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissCircleProgressDialog();
							logger.e("======= responseInfo.result: " + responseInfo.result);
							// An empty body is treated the same as a failed upload.
							if (TextUtils.isEmpty(responseInfo.result)) {
								showShortToast("上传失败，请重试");
							} else {
								try {
									JSONObject root = new JSONObject(responseInfo.result);
									final int errorCode = root.optInt("errorCode");
									final String errorMsg = root.optString("errorMsg");
									if (errorCode == 0) {
										JSONObject dataJsonObj = root.getJSONObject("data");
										String photoId = dataJsonObj.optString("photoId");
										String bigUrl = dataJsonObj.optString("bigUrl");
										String smallUrl = dataJsonObj.optString("smallUrl");

										// 根据服务端返回的数据修改gv数据
										// 设置当前图片的数据
										int count = mPhotoList.size();
										// The last entry is the placeholder that was tapped; it
										// becomes the uploaded photo (type 0) with the server's id
										// and URLs.
										if (count >= 1) {
											GetPhotoByNode.Photo entity = mPhotoList.get(count - 1);
											entity.photoId = photoId;
											entity.smallUrl = smallUrl;
											entity.bigUrl = bigUrl;
											entity.type = 0;
										}
										// A new placeholder is added only while there is room.
										// With count 3 (two photos and a placeholder), the list
										// becomes three photos and a placeholder. With count 4,
										// the filled placeholder was the fourth slot and the grid
										// is full.
										if (count < 4) { // 设置默认图片
											GetPhotoByNode.Photo photo = new GetPhotoByNode.Photo();
											photo.type = 1;
											mPhotoList.add(photo);
										}
										mSeeReciptAdapter.setData(mPhotoList);
									} else {
										String tips = "上传失败，请重试";
										if (!TextUtils.isEmpty(errorMsg)) {
											tips = errorMsg;
										}
										showShortToast(tips);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showShortToast("上传失败，请重试");
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dismissCircleProgressDialog();
							showShortToast("上传失败，请重试");
						}
					});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Uploads already happen per photo, so confirming only closes the screen.
			case R.id.btnConfirm: // 返回上一层
				finish();
				break;
		}
	}

	/**
	 * 获取回单图片的请求回调
	 */
	ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {
		@Override
		public void onStart(int requestCode) {
			showCircleProgressDialog();
		}

		@Override
		public void onSuccess(int requestCode, String result) {
			// Only request code 22 is handled; other codes leave the progress dialog showing.
			switch (requestCode) {
				case 22:
					dismissCircleProgressDialog();
					try {
						JSONObject root = new JSONObject(result);
						final int errorCode = root.optInt("errorCode");
						final String errorMsg = root.optString("errorMsg");
						if (errorCode == 0) { // 照片存在,从服务端后去照片数据增加到gridveiw中
							// 首先清除原来的数据
							mPhotoList.clear();
							JSONArray array = root.optJSONArray("data");
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									// Each element is expected to be an object whose "photo"
									// object holds smallUrl, bigUrl and photoId. Entries built
									// here keep the default type, so tapping them opens the
									// preview.
									JSONObject jsonObjectJSONObject = (JSONObject) array.get(i);
									JSONObject photoJsonObj = jsonObjectJSONObject.optJSONObject("photo");
									String smallUrl = photoJsonObj.optString("smallUrl");
									String bigUrl = photoJsonObj.optString("bigUrl");
									String photoId = photoJsonObj.optString("photoId");
									GetPhotoByNode.Photo entity = new GetPhotoByNode.Photo();
									entity.smallUrl = smallUrl;
									entity.bigUrl = bigUrl;
									entity.photoId = photoId;
									mPhotoList.add(entity);
								}
								// For example, four returned photos add no placeholder and the
								// grid is full; three photos get a fourth slot for adding.
								if (mPhotoList.size() < 4) { // 不足4张时追加一个添加按钮
									GetPhotoByNode.Photo entity = new GetPhotoByNode.Photo();
									entity.type = 1;
									mPhotoList.add(entity);
								}
								mSeeReciptAdapter.setData(mPhotoList);
							} else { // 照片列表为空
								GetPhotoByNode.Photo entity = new GetPhotoByNode.Photo();
								entity.type = 1;
								mPhotoList.add(entity);
								mSeeReciptAdapter.setData(mPhotoList);
							}
						} else {
							String tips = "获取回单图片失败";
							if (!TextUtils.isEmpty(errorMsg)) {
								tips = errorMsg;
							}
							showShortToast(tips); // 显示错误提示信息
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showShortToast("获取回单图片失败");
					}
					break;
			}
		}

		@Override
		public void onFailure(int requestCode, int errorCode) {
			dismissCircleProgressDialog();
			// Failures go to the base activity's handlers, which decide the user message and the
			// logging.
			handleResponseFailure(errorCode);
			printErrorCodeMsg(errorCode);
		}
	};
}
