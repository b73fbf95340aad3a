/*
 * Runs the truck step of registration: the driver picks a vehicle type, length and load in a wheel
 * dialog, types a plate number and attaches up to six document photos, then submits them with the
 * sign-up data carried in the launching Intent's extras. Tapping a photo slot sets type and
 * tempFilePath, which are kept across recreation in the saved state and read back in
 * onActivityResult to compress and preview the picture. Vehicle choices and photo paths pass
 * through UserInfoCommon string keys. A successful reply logs the user in, sets photo flags and
 * opens the home screen.
 */
package com.ixnevex.truck.biz.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.RequestParams;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.fenriria.xutils.http.client.HttpRequest;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.LoginActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.ImageUtil;
import com.ixnevex.util.UniversalImageLodaerUtil;
import com.ixnevex.view.CleanableEditText;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;
import com.ixnevex.view.dialog.bottommenu.RegisterInfoDialog;
import com.ixnevex.view.dialog.bottommenu.VehicleWheelDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckInfomationActivity extends BaseTitleBarActivity {

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_register_truck_info;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle(getString(R.string.register_truck_info_title));
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        initView();
        // Created after initView with httpDataHandler as the sink for the registration reply sent
        // from the submit button.
        commonNetHelper = new CommonNetHelper(httpDataHandler);
    }

    /**
     * Target JPEG path for the slot being filled, set by initImagePath when a slot is tapped;
     * empty until then, and restored from saved state after recreation.
     */
    private String tempFilePath = "";

    /**
     * 控件对象
     */
    private CleanableEditText etTruckInfo;
    private CleanableEditText etTruckPlates;

    private NewTextView tvUploadId;
    private ImageView ivUploadId;

    private NewTextView tvUploadDriver;
    private ImageView ivUploadDriver;

    private NewTextView tvUploadTruck;
    private ImageView ivUploadTruck;

    private NewTextView tvUploadDrivingLicense;
    private ImageView ivUploadDrivingLicense;

    private NewTextView tvUploadLicense;
    private ImageView ivUploadLicense;

    private NewTextView tvUploadService;
    private ImageView ivUploadService;

    private NewButton btnSubmit;

    //提示名称字段
    private TextView tvID;
    private TextView tvPortrait;
    private TextView tvTruck;
    private TextView tvDriver;
    private TextView tvDriving;
    private TextView tvTransport;

    private ImageView[] uploadImageViewArray;
    /**
     * Slot names serve both as UserInfoCommon key prefixes (name + "_path") and in file names
     * (photo_<name>.jpg); position i here matches position i in uploadImageViewArray and
     * tvPhotoNames.
     */
    private String[] imageNameArray = new String[]{
            "IDCard", "Portrait", "Truck", "Driver", "Driving", "Transport"
    };
    private String[] imagePathArray = new String[6];
    private CommonNetHelper commonNetHelper;
    /**
     * Registration payload filled on submit; its truck fields come from UserInfoCommon, not from
     * the text shown in etTruckInfo.
     */
    private UserBean bean = new UserBean();
    private TextView[] tvPhotoNames;

    private void initView() {
        etTruckInfo = (CleanableEditText) findViewById(R.id.et_truck_info);
        etTruckPlates = (CleanableEditText) findViewById(R.id.et_truck_plates);

        tvUploadId = (NewTextView) findViewById(R.id.tv_upload_id);
        ivUploadId = (ImageView) findViewById(R.id.iv_upload_id);

        tvUploadDriver = (NewTextView) findViewById(R.id.tv_upload_driver);
        ivUploadDriver = (ImageView) findViewById(R.id.iv_upload_driver);

        tvUploadTruck = (NewTextView) findViewById(R.id.tv_upload_truck);
        ivUploadTruck = (ImageView) findViewById(R.id.iv_upload_truck);

        tvUploadDrivingLicense = (NewTextView) findViewById(R.id.tv_upload_driving_license);
        ivUploadDrivingLicense = (ImageView) findViewById(R.id.iv_upload_driving_license);

        tvUploadLicense = (NewTextView) findViewById(R.id.tv_upload_license);
        ivUploadLicense = (ImageView) findViewById(R.id.iv_upload_license);

        tvUploadService = (NewTextView) findViewById(R.id.tv_upload_service);
        ivUploadService = (ImageView) findViewById(R.id.iv_upload_service);

        btnSubmit = (NewButton) findViewById(R.id.btn_submit);

        // This order defines the slot index shared with imageNameArray and tvPhotoNames, and it
        // must agree with RegisterInfoDialog.TYPE.getValue().
        uploadImageViewArray = new ImageView[]{ivUploadId, ivUploadDriver, ivUploadTruck, ivUploadDrivingLicense, ivUploadLicense, ivUploadService};

        tvID = (TextView) findViewById(R.id.tvID);
        tvPortrait = (TextView) findViewById(R.id.tvPortrait);
        tvTruck = (TextView) findViewById(R.id.tvTruck);
        tvDriver = (TextView) findViewById(R.id.tvDriver);
        tvDriving = (TextView) findViewById(R.id.tvDriving);
        tvTransport = (TextView) findViewById(R.id.tvTransport);
        // Caption views indexed like uploadImageViewArray; onActivityResult makes the one for the
        // filled slot visible.
        tvPhotoNames = new TextView[]{tvID, tvPortrait, tvTruck, tvDriver, tvDriving, tvTransport};
    }

    /**
     * 初始化上传图片点击任务
     */
    @Override
    protected void initPageViewListener() {
        // Restores previews from an earlier visit: each slot's saved path is shown only if the
        // file exists, because the path is saved as soon as a slot is tapped, before any picture
        // is taken.
        for (int i = 0; i < uploadImageViewArray.length; i++) {
            ImageView imageView = uploadImageViewArray[i];

            String filePath =  UserInfoCommon.getInstance().getString(imageNameArray[i] + "_path");
            if (imageView != null && !TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    ImageLoader.getInstance().displayImage("file://" + Uri.parse(filePath), imageView, UniversalImageLodaerUtil.createNoCacheBuilder());
                }
            }
        }

        tvUploadId.setOnClickListener(uploadClickListener);
        tvUploadDriver.setOnClickListener(uploadClickListener);
        tvUploadTruck.setOnClickListener(uploadClickListener);
        tvUploadDrivingLicense.setOnClickListener(uploadClickListener);
        tvUploadLicense.setOnClickListener(uploadClickListener);
        tvUploadService.setOnClickListener(uploadClickListener);

        etTruckInfo.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Built lazily on the first touch event of any kind but shown only on
                        // ACTION_UP, so a tap opens it once; returning false lets the field still
                        // handle the touch.
                        if (vehicleWheelDialog == null) {
                            vehicleWheelDialog = new VehicleWheelDialog(TruckInfomationActivity.this);
                            vehicleWheelDialog.setOnFinishClickListener(onFinishClickListener);
                            vehicleWheelDialog.setOutTouch(true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            vehicleWheelDialog.showWithAnimation();
                        }
                        return false;
                    }
                }
        );

        btnSubmit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 校验车辆信息
                        String truckInfo = etTruckInfo.getText().toString().trim();
                        if(TextUtils.isEmpty(truckInfo)) {
                            showInfo("请选择车辆信息");
                            return;
                        }

                        // 校验车牌号

                        String truckNo = etTruckPlates.getText().toString().trim();

                        // The plate must be non-empty and at least five characters after trimming:
                        // "AB123" passes, "AB12" is rejected.
                        if(!(!TextUtils.isEmpty(truckNo.trim()) && truckNo.trim().length() >= 5)) {
                            showInfo("请填写正确的车牌号");
                            return;
                        }

                        // The text in etTruckInfo is only checked for non-emptiness; the values
                        // submitted are the ones stored by onFinishClickListener.
                        bean.TruckName=UserInfoCommon.getInstance().getString("truck_name");
                        bean.TruckCapacity=UserInfoCommon.getInstance().getString("truck_capacity");
                        bean.TruckLength=UserInfoCommon.getInstance().getString("truck_length");
                        bean.TruckNo = truckNo;
                        // The launching Intent must carry extras holding name, phoneNum,
                        // validation, recommend and password.
                        Bundle b = getIntent().getExtras();
                        bean.Name = b.getString("name");
                        // Address fields come from the stored TruckLocating, while coordinates are
                        // read separately from the current_lat and current_lon keys.
                        TruckLocating truckLocating = LocationPreference.getLocationValues(TruckInfomationActivity.this);

                        String lat = LocationPreference.getValue(TruckInfomationActivity.this,"current_lat");
                        String lon = LocationPreference.getValue(TruckInfomationActivity.this,"current_lon");
                        Map<String, Object> locMap = new HashMap<String, Object>();
                        locMap.put("Country",truckLocating.mLoc.country);
                        locMap.put("Address",truckLocating.mLoc.address);
                        locMap.put("AddressName",truckLocating.mLoc.addressName);
                        locMap.put("Area",truckLocating.mLoc.area);
                        // An empty coordinate is replaced by the Integer 0, otherwise the String
                        // is kept, so Latitude and Longitude may hold either type.
                        locMap.put("Latitude",(TextUtils.isEmpty(lat) ? 0 : lat));
                        locMap.put("Longitude",(TextUtils.isEmpty(lon) ? 0 : lon));
                        locMap.put("Province", truckLocating.mLoc.province);
                        // Closed again in httpDataHandler.onResponse when the reply arrives.
                        dialogTools.showModelessLoadingDialog();
                        commonNetHelper.requestNetData(new RegisterModel().registerTruckBuilder(b.getString("phoneNum"), b.getString("validation"), b.getString("recommend"), b.getString("password"), bean,locMap));
                    }
                }
        );
    }

    VehicleWheelDialog vehicleWheelDialog;

    /**
     * Receives display strings from the wheel dialog; the field shows them joined by spaces, while
     * capacity and length are stored after conversion by getTruckValue so the submit handler can
     * read them back.
     */
    public VehicleWheelDialog.OnFinishClickListener onFinishClickListener = new VehicleWheelDialog.OnFinishClickListener() {
        /**
         * @param truckName 车类型
         * @param truckLong 车长度
         * @param trackTonnage 车载重
         */
        @Override
        public void onFinish(String truckName, String truckLong, String trackTonnage) {
            //传递值用于提交的service
            etTruckInfo.setText(truckName + " " + truckLong + " " + trackTonnage);
            UserInfoCommon.getInstance().saveString("truck_name",truckName);
            UserInfoCommon.getInstance().saveString("truck_capacity",vehicleWheelDialog.getTruckValue(trackTonnage));
            UserInfoCommon.getInstance().saveString("truck_length",vehicleWheelDialog.getTruckValue(truckLong));

        }
    };

    RegisterInfoDialog dialog;
    View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One bottom dialog with the two menu entries is built lazily and reused for all six
            // slots.
            if (dialog == null) {
                dialog = new RegisterInfoDialog(TruckInfomationActivity.this, initPhoneList());
                dialog.setOutTouch(true);
            }

            // Each upload label maps to a TYPE that both opens the dialog and records which slot
            // the result belongs to; an id outside these cases leaves type unchanged.
            switch (view.getId()) {
                case R.id.tv_upload_id: {
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.ID);
                    type = RegisterInfoDialog.TYPE.ID;
                    break;
                }
                case R.id.tv_upload_driver: {
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.DRIVER);
                    type = RegisterInfoDialog.TYPE.DRIVER;
                    break;
                }
                case R.id.tv_upload_truck: {
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.TRUCK);
                    type = RegisterInfoDialog.TYPE.TRUCK;
                    break;
                }
                case R.id.tv_upload_driving_license: {
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.DRIVING_LICENSE);
                    type = RegisterInfoDialog.TYPE.DRIVING_LICENSE;
                    break;
                }
                case R.id.tv_upload_license: {
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.LICENSE);
                    type = RegisterInfoDialog.TYPE.LICENSE;
                    break;
                }
                case R.id.tv_upload_service: {
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.SERVICE);
                    type = RegisterInfoDialog.TYPE.SERVICE;
                    break;
                }
            }

            // type.getValue() indexes the parallel arrays, so it must be 0 to 5. For the ID slot
            // named IDCard the target becomes <image folder>photo_IDCard.jpg, saved under
            // IDCard_path and handed to the dialog.
            initImagePath(imageNameArray[type.getValue()]);
            UserInfoCommon.getInstance().saveString(imageNameArray[type.getValue()] + "_path", tempFilePath);
            dialog.setTempFilePath(tempFilePath);
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing both dialogs before the activity is destroyed keeps their windows from
        // outliving it.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (vehicleWheelDialog != null) {
            vehicleWheelDialog.dismiss();
        }
        super.onDestroy();
    }

    private RegisterInfoDialog.TYPE type;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // type and tempFilePath are the only link between a slot tap and the later
        // onActivityResult, so they are saved in case the activity is recreated while the picture
        // is being taken or chosen.
        outState.putSerializable("photo_type", type);
        outState.putString("temp_file_path", tempFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        type = (RegisterInfoDialog.TYPE) savedInstanceState.getSerializable("photo_type");
        String savedPath = savedInstanceState.getString("temp_file_path");
        // A missing path restores as empty rather than null, matching the field's initial value.
        tempFilePath = savedPath == null ? "" : savedPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled result leaves the slot's preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 642:
                    // For 642 the picture is expected already at tempFilePath and is compressed in
                    // place; preview and caption update only when compressImage returns a
                    // non-empty result.
                    if(!TextUtils.isEmpty(ImageUtil.compressImage(tempFilePath, tempFilePath))) {
                        ImageLoader.getInstance().displayImage("file://" + Uri.parse(tempFilePath), uploadImageViewArray[type.getValue()], UniversalImageLodaerUtil.createNoCacheBuilder());
                        tvPhotoNames[type.getValue()].setVisibility(View.VISIBLE);
                    }

                    break;
                case 646:
                    // For 646 the returned Uri is resolved to a file path and the compressed copy
                    // is written to tempFilePath, so the slot's stored path points at the copy;
                    // here the preview updates without checking the compression result.
                    Uri selectedImage = data.getData();
                    String imagePath = CameraUtil.getSelectPicPath(this, selectedImage);

                    ImageUtil.compressImage(imagePath, tempFilePath);
                    ImageLoader.getInstance().displayImage("file://" + Uri.parse(tempFilePath), uploadImageViewArray[type.getValue()], UniversalImageLodaerUtil.createNoCacheBuilder());
                    tvPhotoNames[type.getValue()].setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 描述：初始化phonelist
     */
    private List<BottomMenuItem> initPhoneList() {
        // Two entries in this order: take a photo, then choose one from the album.
        List<BottomMenuItem> resultList = new ArrayList<BottomMenuItem>();
        BottomMenuItem item1 = new BottomMenuItem(
                "拍照");
        BottomMenuItem item2 = new BottomMenuItem(
                "从相册选择照片");
        resultList.add(item1);
        resultList.add(item2);
        return resultList;
    }


    /**
     * 检查SD卡是否可用
     *
     * @param savedInstanceState
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        // Only warns when the SD card is not ready; the page stays usable.
        if (!FileUtil.isSDCardReady()) {
            showInfo(getString(R.string.crop_image_need_sdcard_hint));
        }
    }

    /**
     * @param newImagePath 图片路径
     * @param picType      图片种类
     */
    private void uploadPhoto(File newImagePath, final String picType) {
        // The phone number comes from the same Intent extras used for registration; usertype 2,
        // ext jpg and client android are fixed.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phone", getIntent().getExtras().getString("phoneNum"));
        params.addQueryStringParameter("name", picType);
        params.addQueryStringParameter("ext", "jpg");
        params.addQueryStringParameter("usertype", String.valueOf(2));
        params.addQueryStringParameter("source", "注册");
        params.addQueryStringParameter("client", "android");
        params.addBodyParameter("file", newImagePath);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.getUploadUrl(), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The outcome is stored under the picType key: 1 on success, -1 on failure.
                UserInfoCommon.getInstance().saveInt(picType, 1);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UserInfoCommon.getInstance().saveInt(picType, -1);
            }
        });

    }

    private void initImagePath(String name) {
        // The path is fixed per slot, so retaking a slot's photo overwrites the same file; name
        // Truck gives <folder>photo_Truck.jpg.
        tempFilePath = FileUtil.getImageFolderPath() + "photo_" + name
                + ".jpg";
        new File(tempFilePath);
    }

    private void setImageUploadFlag() {
        if (FileUtil.isSDCardReady()) {
            File imagePath = new File(FileUtil.getImageFolderPath());
            File[] childFile;
            if (imagePath.isDirectory()) {
                childFile = imagePath.listFiles();
                for (File file : childFile) {
                    // Strips the naming pattern from initImagePath, so photo_Driver.jpg sets the
                    // integer flag Driver to -1.
                    String fileName = file.getName().replace(".jpg", "").replace("photo_", "");
                    UserInfoCommon.getInstance().saveInt(fileName, -1);
                }
            }
        }
    }

    private final HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String resultString, int requestCode) {
            // Every reply first closes the loading dialog shown on submit.
            dialogTools.dismissLoadingdialog();
            switch (requestCode) {
                // Only request code 102 is handled; its body is parsed as LoginResponse.
                case 102:
                    try {
                        LoginResponse res = commonNetHelper.getResponseValue(resultString, LoginResponse.class);
                        if (res != null && res.isSuccess()) {
                            // The user data sits under d.data when d is present and under Data
                            // otherwise.
                            UserBean bean = res.d == null ? res.Data.getUserBean() : res.d.data.getUserBean();
                            UserInfoCommon.getInstance().logined(bean);
                            showInfo("登录成功");
                            //设置标记，用于判断图片上传是否成功
                            setImageUploadFlag();
                            gotoActivity(HomeActivity.class);
                            // RESULT_OK tells the launching screen that registration finished
                            // before this one closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A null parse shows the generic network warning; an unsuccessful
                            // result shows the server's ErrMsg.
                            dialogTools.showOneButtonAlertDialog((res == null ? getResources().getString(R.string.net_warning) : res.ErrMsg), TruckInfomationActivity.this, false);
                        }
                    }catch (Exception e){
                        // Any exception while handling the reply is sent as a statistics event
                        // with the message and the raw JSON, and the user is taken to the login
                        // screen instead.
                        StatService.onEvent(TruckInfomationActivity.this,"register_truck_step_two","注册第二步出错：" +e.getMessage() + "----返回的json数据：" + resultString);
                        gotoActivity(LoginActivity.class);
                        finish();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int requestCode, boolean flag) {
            // Network failures are passed to responseFailed, so the loading dialog is not closed
            // here.
            responseFailed();
        }
    };
}
