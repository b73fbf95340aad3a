/*
 * Runs a three-step truck driver registration screen whose steps are the views step1, step2 and
 * step3, only one of them visible at a time. Step 1 checks the phone number, requests an SMS code
 * with a 30-second resend countdown, and has the server check the code before step 2 is shown.
 * Step 2 collects the name, plate and truck type, confirms in a dialog, and creates the account.
 * onRegistered then saves the user to Global and SharedPreferences and shows step 3. In step 3,
 * photos are taken or picked and uploaded into the slot recorded in clickIndex. The shared fields
 * mProfile, mUser, tick, bGet, clickIndex and flag carry state between these callbacks, so their
 * order matters.
 */
package com.ixnevex.truck;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.ActionSheetDialog.OnSheetItemClickListener;
import com.ixnevex.view.ActionSheetDialog.SheetItemColor;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.util.BitmapUtil;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.model.register.SmsContent;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.ping.widget.T;
import com.ixnevex.model.Global;
import com.ixnevex.model.TruckUser;
import com.ixnevex.model.TruckUserProfile;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.AppService.PostContext;
import com.ixnevex.shared.AppService.WebServiceCallback;
import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.Define.Item;
import com.ixnevex.shared.SmsReceiver;
import com.ixnevex.shared.TruckService;
import com.ixnevex.shared.Uploader;
import com.ixnevex.view.CleanableEditText;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that all six photo thumbnails share one onClick, which only
 * records the tapped slot before opening the picker.
 */
public class RegisterActivity extends BaseTruckActivity implements OnClickListener {

	Button btnValidate;
	Button btnValidate2;
	EditText mPhoneNumber;
	EditText mValidation ;
	/**
	 * mUser and mProfile gather the form: phone and password in onClick_buttonNext1, name and
	 * plate in onClick_buttonOk, truck type in onClick_changeType.
	 */
	TruckUser mUser = new TruckUser();
	TruckUserProfile mProfile = new TruckUserProfile();
	
	/**
	 * Path of the most recently chosen image, set in onActivityResult before it is scaled and
	 * uploaded.
	 */
	private String rlPhoneImae ;// 图片路径
	/**
	 * The two request codes tell onActivityResult whether the result came from the gallery pick or
	 * the camera capture.
	 */
	public static final int PHOTO_REQUEST = 1728;// 本地相册
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1628;// 拍照
	private Bitmap bitmap;
	private ImageView photo_ic_card,photo_driver,photo_driving,photo_transport,photo_portrait,photo_truck; // image展示图片
	/**
	 * Becomes true once a code request has been sent, and onClick_buttonNext1 refuses to proceed
	 * until it is.
	 */
	boolean bGet = false;
	/**
	 * The SMS content observer that is currently registered, kept so it can be unregistered before
	 * a replacement is added and again in onDestroy.
	 */
	private SmsContent smsContent;
	EditText edit_validation_code;
	ProgressBar progressIccard,progressDriver,progressDriving,progressTransport,progressPortrait,progressTruck;
	/**
	 * Name of the tapped photo slot ("IDCard", "Driver", "Driving", "Transport", "Portrait" or
	 * "Truck"), read by putPhoto after the picker returns and also used as the key into
	 * Define.TruckPhotos.
	 */
	private String clickIndex;
	ImageView iccardImageView,driverImageView,drivingImageView,transportImageView,portraitImageView,truckImageView;
	/**
	 * Eleven digits, starting with 1 and then 3 to 8: 13812345678 matches, while 12812345678 and
	 * the ten-digit 1381234567 fail.
	 */
	public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";// 电话正则
	/**
	 * Four to eight digits, so 1234 and 12345678 pass and 123 fails.
	 */
	public static final String RegxValidationInput = "^[0-9]{4,8}$";// 验证码正则

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// edit_validation_code and mValidation are the same view: the SMS observer fills it and
		// step 1 reads it.
		edit_validation_code = (EditText) findViewById(R.id.edit_validation_code);
		mPhoneNumber = (EditText)findViewById(R.id.edit_phone_number);
		mValidation = (EditText)findViewById(R.id.edit_validation_code);
		btnValidate = (Button)findViewById(R.id.button_validation_get_code);
		btnValidate2 =  (Button)findViewById(R.id.button_validation_get_code2);
		progressIccard = (ProgressBar)findViewById(R.id.upload_photo_ic_card);
		progressDriver = (ProgressBar)findViewById(R.id.upload_photo_driver);
		progressDriving = (ProgressBar)findViewById(R.id.upload_photo_driving);
		progressTransport = (ProgressBar)findViewById(R.id.upload_photo_transport);
		progressPortrait = (ProgressBar)findViewById(R.id.upload_photo_portrait);
		progressTruck = (ProgressBar)findViewById(R.id.upload_photo_truck);
		
		iccardImageView = (ImageView)findViewById(R.id.ic_card_imageview);
		driverImageView = (ImageView)findViewById(R.id.photo_driver_imageview);
		drivingImageView = (ImageView)findViewById(R.id.photo_driving_imageview);
		transportImageView = (ImageView)findViewById(R.id.photo_transport_imageview);
		portraitImageView = (ImageView)findViewById(R.id.photo_portrait_imageview);
		truckImageView = (ImageView)findViewById(R.id.photo_truck_imageview);
		
		
		photo_ic_card = (ImageView) findViewById(R.id.photo_ic_card);
        photo_ic_card.setOnClickListener(this);
		photo_driver = (ImageView) findViewById(R.id.photo_driver);
		photo_driver.setOnClickListener(this);
		photo_driving = (ImageView) findViewById(R.id.photo_driving);
		photo_driving.setOnClickListener(this);
		photo_transport = (ImageView) findViewById(R.id.photo_transport);
		photo_transport.setOnClickListener(this);
		photo_portrait = (ImageView) findViewById(R.id.photo_portrait);
		photo_portrait.setOnClickListener(this);
		photo_truck = (ImageView) findViewById(R.id.photo_truck);
		photo_truck.setOnClickListener(this);

		// Starts with the default type and highlights it, so onClick_buttonOk's empty-type check
		// passes unless the type is cleared later.
		mProfile.truckType = Define.TruckType.defaultName();
		updateTruckType();
		// Keeps the get-code button enabled only for a valid number, and only while no countdown
		// is running: tick is 30 before the first countdown step and at most 0 after a countdown
		// ends.
		mPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String phoneNumber = mPhoneNumber.getText().toString().trim();
				if(tick <= 0 || tick==30){
						if (!(Pattern.matches(RegxPhoneNumberInput, phoneNumber))) {
							btnValidate.setSelected(false);
						} else {
								btnValidate.setClickable(true);
								btnValidate.setSelected(true);
						}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Every edit first makes the button unclickable, and the two callbacks below make
				// it clickable again only when the number matches the pattern.
				btnValidate.setClickable(false);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String phoneNumber = mPhoneNumber.getText().toString().trim();
				if(tick <= 0 || tick==30){
						if (!(Pattern.matches(RegxPhoneNumberInput, phoneNumber))) {
							btnValidate.setSelected(false);
						} else {
								btnValidate.setClickable(true);
								btnValidate.setSelected(true);
						}
				}
			}
		});
		
	}
	
	/**
	 * Parses the legacy string SDK field and returns 0 if it is not numeric.
	 */
	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}
	
	
	/**
	 * Returns 1, 2 or 3 for the first visible step container, checked in that order, or 0 when
	 * none is visible.
	 */
	int getCurStep() {
		return findViewById(R.id.step1).getVisibility() == View.VISIBLE ? 1: findViewById(R.id.step2).getVisibility() == View.VISIBLE ? 2 :  findViewById(R.id.step3).getVisibility() == View.VISIBLE ? 3 : 0;
	}

	/**
	 * The title back button moves one step back from step 2 or 3, and from step 1 or an unknown
	 * state it opens LoginActivity.
	 */
	@Override
	public void onClick_titleBack(View v) {
		switch(getCurStep()) {
		case 2:
			onClick_buttonPrev2(v);
			break;
		case 3:
			onClick_buttonPrev3(v);
			break;
		default:
			Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Seconds left before a new code may be requested; the text watcher also reads it.
	 */
	int tick = 30;
	/**
	 * Each run shows the remaining seconds, decrements, and reposts itself one second later until
	 * tick reaches 0. Starting from 30, the first run shows 30 and leaves 29, and the thirtieth
	 * run shows 1, leaves 0 and restores the button.
	 */
	Runnable ticking = new Runnable() {
		
		@Override
		public void run() {
			btnValidate.setClickable(false);
			btnValidate.setText(String.format("%d秒后可重新获取", tick));
			tick--;
			if(tick<=0) {
				btnValidate.setSelected(true);
			
				btnValidate.setText("重新获取验证码");
				btnValidate.setClickable(true);
			}
			else {	
				mHandler.postDelayed(ticking, 1000);	
			}
		}
	};
	/**
	 * Rejects an invalid number with a toast. Otherwise it arms a one-shot SMS extractor, starts
	 * the countdown and asks the server to send the code.
	 */
	public void onClick_buttonGet(View view) {
		Intent intent = new Intent("com.ixnevex.receiver.MyStartReceiver");
		sendBroadcast(intent);
		btnValidate.setSelected(false);
		btnValidate.setClickable(false);
		String phoneNumber = mPhoneNumber.getText().toString().trim();
		if (Pattern.matches(RegxPhoneNumberInput, phoneNumber)) {
			// The matcher and extraction patterns come from string resources, and the extracted
			// text is applied through mHandler rather than directly from the listener.
			SmsReceiver.listenAndExtractSingle(getString(R.string.validation_pattern_matcher), 
					getString(R.string.validation_pattern_extract), 
					new SmsReceiver.OnExtractListener() {
						@Override
						public void onExtract(final String extractedText) {
							mHandler.postDelayed(new Runnable(){
								@Override
								public void run() {
									mPhoneNumber.setText(extractedText);
								}
								
							}, 0);
						}					
				     });
			// bGet and the countdown are set before the server answers, so a failed request still
			// locks the button for 30 seconds.
			bGet = true;
			tick = 30;
			mHandler.postDelayed(ticking, 1000);	
			AppService.getSmsValidation(this, phoneNumber, 
					2, 131074).invoke(new WebServiceCallback() {

				@Override
				public boolean onSuccess(PostContext postContext) {
					try {
						// The reply carries its status in d.ErrCode, where 0 means sent, and any
						// other code shows ErrMsg. A JSONException is swallowed and shows nothing.
						JSONObject obj = postContext.jsonResp.getJSONObject("d");
						final String ErrMsg = obj.getString("ErrMsg");
						final int code = obj.getInt("ErrCode");
						
						if(code==0) {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(RegisterActivity.this, "验证码已发送，请注意查收短信", Toast.LENGTH_SHORT).show();
									SmsContent content = new SmsContent(new Handler(), RegisterActivity.this, edit_validation_code);
									if (smsContent != null) {
										getContentResolver().unregisterContentObserver(smsContent);
									}
									smsContent = content;
									getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
									
									
								}
							});
						
						}
						else {	
							mHandler.post(new Runnable() {
												
								@Override
								public void run() {
									Toast.makeText(RegisterActivity.this, ErrMsg, Toast.LENGTH_SHORT).show();
									
								}
							});			
						}
					
						
					} 
					catch (JSONException e) {
						
					}				
					return true;
				}
				@Override
				public boolean onFailure(PostContext postContext) {
					Toast.makeText(RegisterActivity.this, "验证码未成功发送", Toast.LENGTH_LONG).show();
					return true;
				}
				
			});
		}
		else {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
		}	
	}

	
	/**
	 * Runs its checks in order: phone pattern, code requested, code pattern, non-empty password,
	 * introducer different from own number. The first failure toasts and returns. The phone is
	 * copied into mUser and mProfile before the checks, so it is stored even when a check fails.
	 */
	public void onClick_buttonNext1(View v) {
		String phoneNumber = mPhoneNumber.getText().toString().trim();
		String validation = mValidation.getText().toString().trim();
		mProfile.password = ((EditText)findViewById(R.id.edit_password)).getText().toString();
		mUser.phoneNumber = phoneNumber;
		mProfile.phoneNumber = phoneNumber;
		if(!Pattern.matches(RegxPhoneNumberInput, phoneNumber)) {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!bGet){//判断是否获取验证码
			Toast.makeText(this, "请点击获取验证码", Toast.LENGTH_SHORT).show();
		    return;
		}
		if(!Pattern.matches(RegxValidationInput, validation)) {
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(StringUtils.isEmpty(mProfile.password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			return;
		}
		String introducer = ((EditText)findViewById(R.id.edit_introducer)).getText().toString().trim();
		// The comparison is made after trimming and ignoring case, so an introducer of "
		// 13812345678 " is rejected for the phone number 13812345678.
		if(phoneNumber.equalsIgnoreCase(introducer)){
			Toast.makeText(this, "输入有误，推荐人不能为自己。", Toast.LENGTH_LONG).show();	
			return;
		}
		TruckService.ValidatePhoneNew(this, phoneNumber, validation).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				// Only a response whose data reads exactly "true" counts as a correct code, and
				// every other value shows the retry message.
				if(postContext.data.toString().equals("true")) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Stops the SMS extractor once the code is accepted, before the view
							// switches to step 2.
							SmsReceiver.cancel();
							findViewById(R.id.step1).setVisibility(View.GONE);
							findViewById(R.id.step2).setVisibility(View.VISIBLE);
							EditText et = (EditText)findViewById(R.id.text_name);
							et.requestFocus();
							et.setHint(""); 
						}
					});
				}
				else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							T.show(RegisterActivity.this, "请确认验证码是否正确");
						}		
					});		
				}
			
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				return false;
			}

			
		});
	
	}	
	
	public void onClick_buttonPrev2(View v) {
		findViewById(R.id.step2).setVisibility(View.GONE);
		findViewById(R.id.step1).setVisibility(View.VISIBLE);
	}
	
	public void onClick_buttonNext2(View v) {
	
	}
	
	
	/**
	 * Parallel arrays in which index i is both the unselected and the selected icon of
	 * Define.TruckType.get(i), with five entries each.
	 */
	int[] truckTypeOff = {
			R.id.ic_truck_type_1_no,
			R.id.ic_truck_type_2_no,
			R.id.ic_truck_type_3_no,
			R.id.ic_truck_type_4_no,
			R.id.ic_truck_type_5_no,
	};
	int[] truckTypeOn = {
			R.id.ic_truck_type_1_yes,
			R.id.ic_truck_type_2_yes,
			R.id.ic_truck_type_3_yes,
			R.id.ic_truck_type_4_yes,
			R.id.ic_truck_type_5_yes,
	};
	
	/**
	 * Falls back to the default type when it is empty. It then simulates a tap on the selected
	 * icon, so parseIndex must return 0 to 4 or the array lookup throws.
	 */
	void updateTruckType() {
		if(TextUtils.isEmpty(mProfile.truckType)) {
			 mProfile.truckType = Define.TruckType.defaultName();
		}
		int i = Define.TruckType.parseIndex(mProfile.truckType);
		onClick_changeType(findViewById(truckTypeOn[i]));	
	}
	
	/**
	 * The tapped icon (selected or not) selects its type and stores its name and description, and
	 * every other type is shown unselected. Tapping the current type keeps it selected, and an
	 * unknown id unselects all icons but leaves mProfile.truckType unchanged.
	 */
	public void onClick_changeType(View v) {
		int id = v.getId();
		for(int i=0;i<truckTypeOff.length;++i) {
			if( id == truckTypeOff[i] || id == truckTypeOn[i] ) {
				findViewById(truckTypeOff[i]).setVisibility(View.GONE);
				findViewById(truckTypeOn[i]).setVisibility(View.VISIBLE);
				Item<String> item = Define.TruckType.get(i);
				mProfile.truckType = item.name;
				((TextView)findViewById(R.id.text_truck_type_descr)).setText(item.descr);
			}
			else {
				findViewById(truckTypeOff[i]).setVisibility(View.VISIBLE);
				findViewById(truckTypeOn[i]).setVisibility(View.GONE);
			}
		}
		
	}
	public void onClick_buttonPrev3(View v) {
		findViewById(R.id.step3).setVisibility(View.GONE);
		findViewById(R.id.step2).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stores which slot was tapped before opening the picker, because onActivityResult has no
	 * other way to know the target.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_ic_card:
             clickIndex="IDCard";
              popupDialog();
			break;
		case R.id.photo_driver:
			clickIndex="Driver";
            popupDialog();
			break;
		case R.id.photo_driving:
			clickIndex="Driving";
            popupDialog();
			break;	
		case R.id.photo_transport:
			clickIndex="Transport";
			popupDialog();
			break;	
		case R.id.photo_portrait:
			clickIndex="Portrait";
			popupDialog();
			break;	
		case R.id.photo_truck:
			clickIndex="Truck";
			popupDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Opens an action sheet that cannot be dismissed by touching outside it. One item starts the
	 * camera with PHOTO_REQUEST_TAKEPHOTO, and the other picks from external images with
	 * PHOTO_REQUEST.
	 */
	public void popupDialog(){
		new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem ("拍照", SheetItemColor.Black, new OnSheetItemClickListener() {

				@Override
				public void onClick(int which) {
					// 拍照
					CameraUtil.startImageCaptureIntent(RegisterActivity.this,PHOTO_REQUEST_TAKEPHOTO);						
					
				}
			}).addSheetItem ("从相册中选取", SheetItemColor.Black, new OnSheetItemClickListener() {

				@Override
				public void onClick(int which) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, PHOTO_REQUEST);
					
				}
			}).show();
	}
	/**
	 * The camera branch needs RESULT_OK and reads the shared CameraUtil.cameraUri. The gallery
	 * branch only needs non-null data and resolves the file path through the media DATA column.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO
				&& resultCode == RESULT_OK) {
			rlPhoneImae = CameraUtil.getPathFromUri(this, CameraUtil.cameraUri);
			bitmap = CameraUtil.getBitmapFromUri(this, CameraUtil.cameraUri);
			putPhoto(getFile(rlPhoneImae), bitmap);
		}else if (requestCode == PHOTO_REQUEST && data != null) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null,
					null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				rlPhoneImae = cursor
						.getString(column_index);

				if (rlPhoneImae != null) {
					// The scaled bitmap is shown in the thumbnail, while getFile writes a separate
					// scaled copy for the upload.
					bitmap = getCompressBitmap(rlPhoneImae);
					putPhoto(getFile(rlPhoneImae), bitmap);
				} else {
					dataManager.showToast("图片出错");
				}
			} else {
				dataManager.showToast("无法找到该相册");
			}
		}
	}
	/**
	 * Fills an empty profile phone number from Global.user, then uses clickIndex to pick the
	 * slot's progress bar and image view, start the upload and show the bitmap. Any exception,
	 * including a null clickIndex, ends in a generic error toast. The Bitmap parameter hides the
	 * path field of the same name.
	 */
	private void putPhoto(File newImagePath,Bitmap rlPhoneImae) {
		try {
			if(mProfile!=null) {
				if(StringUtils.isEmpty(mProfile.phoneNumber)){
					mProfile.phoneNumber=Global.user.phoneNumber;
				}
				if(clickIndex.equals("IDCard")){
					Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber,
								"%E6%B3%A8%E5%86%8C", Define.TruckPhotos.get(clickIndex).name,
								newImagePath, progressIccard,iccardImageView);
					photo_ic_card.setImageBitmap(rlPhoneImae);
				 }
				else if(clickIndex.equals("Driver")) {
					Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber,
							"%E6%B3%A8%E5%86%8C", Define.TruckPhotos.get(clickIndex).name,
							newImagePath, progressDriver,driverImageView);
					photo_driver.setImageBitmap(rlPhoneImae);
					
				}
				else if(clickIndex.equals("Driving")) {
					Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber,
							"%E6%B3%A8%E5%86%8C", Define.TruckPhotos.get(clickIndex).name,
							newImagePath, progressDriving,drivingImageView);
					photo_driving.setImageBitmap(rlPhoneImae);

				}
				else if(clickIndex.equals("Transport")) {
					Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber,
							"%E6%B3%A8%E5%86%8C", Define.TruckPhotos.get(clickIndex).name,
							newImagePath, progressTransport,transportImageView);
					photo_transport.setImageBitmap(rlPhoneImae);
	
				}
				else if(clickIndex.equals("Portrait")) {
					Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber,
							"%E6%B3%A8%E5%86%8C", Define.TruckPhotos.get(clickIndex).name,
							newImagePath, progressPortrait,portraitImageView);
					photo_portrait.setImageBitmap(rlPhoneImae);
		
				}
				else if(clickIndex.equals("Truck")) {
					Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber,
							"%E6%B3%A8%E5%86%8C", Define.TruckPhotos.get(clickIndex).name,
							newImagePath, progressTruck,truckImageView);
					photo_truck.setImageBitmap(rlPhoneImae);
		
				}
			}
		} catch (Exception e) {
			dataManager.showToast("亲，程序出错");
		}		
	}
       
	/**
	 * Decodes the source scaled to the device width and saves it as a new JPEG in the image
	 * directory, named after the current milliseconds. It then recycles the decoded bitmap and
	 * returns null if the source file does not exist.
	 */
	private File getFile(String filePath) {
		File file = new File(filePath);
		File newImagePath = null;
		if (file.exists()) {
			Bitmap bitmap = BitmapUtil.decodeFile(file,dataManager.getDeviceWidth(RegisterActivity.this));
			newImagePath = new File(dataManager.getmImageDir(),
					System.currentTimeMillis() + ".jpg");
			BitmapUtil.saveLocalBitmap(bitmap, newImagePath);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		return newImagePath;
	}

	/**
	 * Returns the file decoded and scaled to the device width, or null if the file does not exist.
	 */
	private Bitmap getCompressBitmap(String filePath) {
		File file = new File(filePath);
		Bitmap bitmap = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (file.exists()) {
			bitmap = BitmapUtil.decodeFile(file,
					dataManager.getDeviceWidth(RegisterActivity.this));
		}
		return bitmap;
	}
    /**
     * Unregisters the SMS observer and recycles the last displayed bitmap when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();   	
		if (smsContent != null) {
			getContentResolver().unregisterContentObserver(smsContent);
			smsContent = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		System.gc();
		this.finish();
    }
    @Override
	public void onClick_buttonOk(View v) {

    	final Intent intent = new Intent("com.ixnevex.receiver.MyStartReceiver");
		sendBroadcast(intent);
		// The name needs at least two characters and the plate at least seven, so a six-character
		// plate is rejected.
		if( ((EditText)findViewById(R.id.text_name)).length() <= 1) {
			Toast.makeText(RegisterActivity.this, "请输入真实姓名", Toast.LENGTH_LONG).show();
			return ;
		}
		
		if(((EditText)findViewById(R.id.edit_truck_no)).length() < 7) {
			Toast.makeText(RegisterActivity.this, "请输入车牌号", Toast.LENGTH_LONG).show();
			return ;
		}
		if(StringUtils.isEmpty(mProfile.truckType)) {
			Toast.makeText(this, "请选择所需车型", Toast.LENGTH_SHORT).show();
			return;
		}
		// The name is trimmed into both the user and the profile, and the plate is trimmed and
		// upper-cased before the confirmation dialog.
		mProfile.name = mUser.name = ((EditText)findViewById(R.id.text_name)).getText().toString().trim();
		mProfile.truckNo = ((EditText)findViewById(R.id.edit_truck_no)).getText().toString().trim().toUpperCase();
	
		  new AlertDialogUtils(this).builder().setCancelable(false).setTitle("请确保您填写的信息真实无误，提交后将无法修改").setNegativeButton("取消", new OnClickListener() {
		   @Override
		   public void onClick(View v) {
		   
		   }
		}).setPositiveButton("确定", new OnClickListener() {
		   @Override
		   public void onClick(View v) {
			    mHandler.post(new Runnable() {
			    @Override
				public void run() {
			    	
				    // Creation reuses the phone stored in step 1, the code still in mValidation,
				    // the password, the profile and the trimmed introducer.
				    TruckService.createTruckUserWithRecommend(
							RegisterActivity.this, mUser.phoneNumber,
							mValidation.getText().toString(),
							mProfile.password,
							mProfile, 0x20002,((CleanableEditText)findViewById(R.id.edit_introducer)).getText().toString().trim())
							.invoke(new WebServiceCallback() {
	
								@Override
								public boolean onSuccess(final PostContext postContext) {
									// A null d means the code was rejected. Otherwise data must be
									// a JSONObject whose ErrCode is 0 before its Data is parsed
									// and passed to onRegistered, and a non-zero ErrCode shows
									// nothing.
									if(postContext.jsonResp.has("d")){
										try {
											 if(postContext.jsonResp.isNull("d")){
												 mHandler.post(new Runnable() { 
													  @Override
													  public void run() { 
														  Toast.makeText(RegisterActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
													  } 
													});
												 return false;
											 }  
											mHandler.post(new Runnable() { 
												  @Override
												  public void run() {
												  JSONObject object = (JSONObject) postContext.data; 										  
											      try {
										    		 
										    		 if(object.has("ErrCode")){
															if( object.getInt("ErrCode") == 0 ) {
																JSONObject ob = object.getJSONObject("Data");
																TruckUserProfile p = new TruckUserProfile();
																p.fromJson(ob);
																onRegistered(p);
															}
													 }	
											         } catch (JSONException e) { 
											             e.printStackTrace();
											         }			
												} 
											});
										}catch(Exception e){
											return false;
											
										}  
									}
									
									return true; 
								}
	
								@Override
								public boolean onFailure(PostContext postContext) {
									return false;
								}
							});
			    	}
			    });
		   }
		}).show();
	}

	/**
	 * False until the first onRegistered call, which shows step 3. A later call goes on to the
	 * device check and the main screen instead.
	 */
	boolean flag = false;
	String msg = "";
	/**
	 * Copies the server's profile into Global.user and Global.truckUser and saves it. It also
	 * writes the same fields plus isLogined=true to the "data" preferences with a synchronous
	 * commit.
	 */
	void onRegistered(TruckUserProfile p) {
		
		Global.user.phoneNumber = mProfile.phoneNumber;
		Global.user.ID = p.UserID;
		Global.truckUser.name = p.name;
		Global.truckUser.truckNo = p.truckNo;
		Global.truckUser.truckType = p.truckType;
		Global.truckUser.verified = p.verified;
		Global.truckUser.loginName = p.name;
		Global.user.activeCity = "上海";
		Global.user.save(this);
		
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("phoneNumber", mProfile.phoneNumber);
		editor.putString("ID", p.UserID);
		editor.putString("name", p.name);
		editor.putString("truckNo", p.truckNo);
		editor.putString("truckType", p.truckType);
		editor.putBoolean("verified", p.verified);
		editor.putString("loginName", p.name);
		editor.putBoolean("isLogined", true);
		editor.commit();
		
		
		if(!flag){
			// Disables the OK button, then switches from step 2 to step 3 after 10 ms and
			// re-enables it, ignoring any exception from the view lookups.
			findViewById(R.id.button_ok).setEnabled(false);
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					try{
						findViewById(R.id.step2).setVisibility(View.GONE);
						findViewById(R.id.step3).setVisibility(View.VISIBLE);
						findViewById(R.id.button_ok).setEnabled(true);
					}catch(Exception e){}
				}
			}, 10);
			flag = true;
		}else{
			sendBroadcast(new Intent("com.ixnevex.receiver.MyStartReceiver"));
			// Assigns the intent field here because the queryShebei callback launches it; it must
			// be set before queryShebei runs.
			intent = new Intent(RegisterActivity.this, TruckMainActivity.class);
			intent.putExtra("PhoneNumber", Global.user.phoneNumber);
			queryShebei(mProfile.phoneNumber);
		}
	}

	
	/**
	 * Holds the last ErrMsg so the delayed dialog runnable can read it.
	 */
	String errmsg;
	//换终端查询
	
	private void queryShebei(String phoneNum) {
			// Sends device and app details together with the phone number. An ErrCode of -100
			// shows a dialog after 200 ms, whose negative button calls the application's
			// onTerminate and whose positive button opens the dialer. Any other code opens the
			// main screen and finishes this activity.
			AppService.connectNew(this, TruckApp.IMEI, null,phoneNum,TruckApp.versionName,TruckApp.brand, TruckApp.netString, TruckApp.OSVersionName, Global.user, 2, 0x20002).
					invoke(new WebServiceCallback() {
							@Override
							public boolean onSuccess(final PostContext postContext) {
								JSONObject object = (JSONObject) postContext.data;
								try {
									// getString throws if ErrMsg is missing, and that skips both
									// the dialog and the navigation.
									errmsg = object.getString("ErrMsg");
									if (object.has("ErrCode") && object.getInt("ErrCode")==-100) {
									
										mHandler.postDelayed(new Runnable() {
											
											@Override
											public void run() {
												T.show(RegisterActivity.this, "您的账号已经被禁用");
												new AlertDialogUtils(RegisterActivity.this).builder().setCancelable(false)
														 .setTitle("温馨提示")
														 .setMsg(errmsg, true)
														 .setNegativeButton("取消",
																 new OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		RegisterActivity.this.getApplication().onTerminate(); 
																		//退出应用程序
																			
																	}
																}
														).setPositiveButton("确定",new OnClickListener() {
															@Override
															public void onClick(View v) {
																Intent callIntent = new Intent();
																callIntent.setAction("android.intent.action.DIAL");
																callIntent.setData(Uri.parse("tel:4000000000"));
																startActivity(callIntent);
															}
														})
														.show();
											}
										},200);
										
										
									}else {
										
										//转到主页面
										mHandler.post(new Runnable() {
										
											@Override
											public void run() {
												// Uses the intent field prepared in onRegistered,
												// which carries the PhoneNumber extra.
												RegisterActivity.this.startActivity(intent);
												RegisterActivity.this.finish();
											}
										});
									
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								return false;
							}
							
							@Override
							public boolean onFailure(PostContext postContext) {
								
								return false;
							}
						}
					);
	}
	
	Intent intent;
	/**
	 * The back key opens LoginActivity without stepping back through the form, then passes the
	 * event to the superclass, so its default back handling still runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
