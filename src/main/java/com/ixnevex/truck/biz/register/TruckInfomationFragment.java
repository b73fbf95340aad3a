/*
 * Runs a registration step where the user picks a truck type, enters a plate number, captures six
 * document photos and submits the registration request. Form state is kept in UserInfoCommon under
 * keys ending with currentPhone, so initPhoto can restore the truck info, the plate and the photo
 * previews later. Requests go through commonNetHelper, and replies arrive in httpDataHandler keyed
 * by connection id. The host activity's handler, futherHandler, gets message 100 before a request
 * and 101 when a reply or failure arrives. For photos, an upload tap picks a slot and a fixed file
 * path, and the host forwards the camera or gallery result into ActivityResult, which compresses
 * and shows the image.
 */
package com.ixnevex.truck.biz.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.register.StudyModelResponse;
import com.ixnevex.model.register.TruckTypeNew;
import com.ixnevex.model.register.TruckTypeResponse;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.ImageUtil;
import com.ixnevex.util.StringUtil;
import com.ixnevex.util.UniversalImageLodaerUtil;
import com.ixnevex.view.CleanableEditText;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;
import com.ixnevex.view.dialog.bottommenu.RegisterInfoDialog;
import com.ixnevex.view.dialog.bottommenu.VehicleWheelDialogNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The six upload slots each consist of an upload button, a preview ImageView and a label; their
 * order matches imageNameArray.
 */
public class TruckInfomationFragment extends BaseFragment {

    /**
     * Shows the text chosen in the wheel dialog rather than being typed into; submit only checks
     * that it is non-empty.
     */
    @Bind(R.id.et_truck_info)
    TextView tvTruckInfo;
    @Bind(R.id.et_truck_plates)
    CleanableEditText etTruckPlates;

    /**
     * First upload slot, the one the click switch maps to TYPE.ID; each later button/preview/label
     * trio follows the same pattern.
     */
    @Bind(R.id.tv_upload_id)
    NewTextView tvUploadId;
    @Bind(R.id.iv_upload_id)
    ImageView ivUploadId;
    @Bind(R.id.tvID)
    TextView tvID;
    @Bind(R.id.tv_upload_driver)
    NewTextView tvUploadDriver;
    @Bind(R.id.iv_upload_driver)
    ImageView ivUploadDriver;
    @Bind(R.id.tvPortrait)
    TextView tvPortrait;
    @Bind(R.id.tv_upload_truck)
    NewTextView tvUploadTruck;
    @Bind(R.id.iv_upload_truck)
    ImageView ivUploadTruck;
    @Bind(R.id.tvTruck)
    TextView tvTruck;
    @Bind(R.id.tv_upload_driving_license)
    NewTextView tvUploadDrivingLicense;
    @Bind(R.id.iv_upload_driving_license)
    ImageView ivUploadDrivingLicense;
    @Bind(R.id.tvDriver)
    TextView tvDriver;
    @Bind(R.id.tv_upload_license)
    NewTextView tvUploadLicense;
    @Bind(R.id.iv_upload_license)
    ImageView ivUploadLicense;
    @Bind(R.id.tvDriving)
    TextView tvDriving;
    @Bind(R.id.tv_upload_service)
    NewTextView tvUploadService;
    @Bind(R.id.iv_upload_service)
    ImageView ivUploadService;
    @Bind(R.id.tvTransport)
    TextView tvTransport;
    @Bind(R.id.llyt_upload)
    LinearLayout llytUpload;
    @Bind(R.id.btn_submit)
    NewButton btnSubmit;
    /**
     * Shows the one-button alerts for failed responses in httpDataHandler.
     */
    DialogTools dialogTools;
    /**
     * Created in initData around httpDataHandler, so every reply to a request made here arrives in
     * that handler.
     */
    private CommonNetHelper commonNetHelper;
    private StatusChangeClick changeClick;
    /**
     * Indexed by type.getValue() in ActivityResult, so the position of each preview must equal the
     * value of the TYPE its button selects in uploadClickListener.
     */
    private ImageView[] uploadImageViewArray;
    private TextView[] tvPhotoNames;
    /**
     * Built once, on first use, with the truckTypeList of that moment; later reassignments of
     * truckTypeList do not rebuild it.
     */
    private VehicleWheelDialogNew vehicleWheelDialog;
    /**
     * Null until it is loaded from the "TruckTypeList" preference or from reply 103; a null value
     * makes a tap on tvTruckInfo fetch it first.
     */
    private List<TruckTypeNew> truckTypeList;
    /**
     * Target path of the photo for the most recently tapped slot, set by initImagePath and read by
     * ActivityResult for both the camera and gallery results.
     */
    private String tempFilePath = "";
    /**
     * Set when the user taps before the list is loaded, so the dialog opens as soon as the list
     * arrives; nothing in this class sets it back to false.
     */
    private boolean isShowTypeDialog = false;
    /**
     * Assigned in onAttach only when the host is a BaseRegisterActivity. Every request path and
     * upload tap sends messages through it, so the host must be of that type.
     */
    public Handler futherHandler;
    /**
     * Base name per slot, used both in the preference key "<name>_path<phone>" and in the file
     * name "photo_<name>.jpg"; for example, slot 0 gives "IDCard_path" + currentPhone and
     * photo_IDCard.jpg.
     */
    private String[] imageNameArray = new String[]{"IDCard", "Portrait", "Truck", "Driver", "Driving",
            "Transport"};
    /**
     * Photo dialog shared by all six slots, created on the first upload tap with a one-item menu.
     */
    RegisterInfoDialog dialog;
    /**
     * Slot of the last upload tap; while it is still null, ActivityResult ignores every result.
     */
    private RegisterInfoDialog.TYPE type;
    /**
     * Suffix of every per-user preference key. Until initOldFile receives a non-empty phone it is
     * null, and string concatenation then produces keys such as "TRUCKPLATEnull".
     */
    private String currentPhone;
    /**
     * isPhotoClick gates ActivityResult and is set by an upload tap or by initOldFile with
     * noCrashHandle false; hasCrashed is only assigned, in initOldFile.
     */
    public boolean isPhotoClick, hasCrashed;
    /**
     * Created on the fragment's construction thread and used only for the delayed clearFocus; its
     * callbacks are removed in onDestroyView.
     */
    Handler handler = new Handler();

    public void setChangeClick(StatusChangeClick changeClick) {
        this.changeClick = changeClick;
    }

    /**
     * Inflates without attaching (the fragment manager attaches the view) and binds the fields
     * here, so they exist before onViewCreated calls initData, which reads them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_truck_info, container,
                false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * onAttach runs before onCreateView, so futherHandler is set before initData can send messages
     * or start a request.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseRegisterActivity) {
            futherHandler = ((BaseRegisterActivity) activity).handler;
        }
    }

    /**
     * Order matters: the helper must exist before getTruckTypeList may request, and both view
     * arrays must be built before initClicker runs initPhoto, which loops over
     * uploadImageViewArray.
     */
    private void initData() {
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        dialogTools = new DialogTools(getActivity());
        uploadImageViewArray = new ImageView[]{ivUploadId, ivUploadDriver, ivUploadTruck, ivUploadDrivingLicense, ivUploadLicense, ivUploadService};
        tvPhotoNames = new TextView[]{tvID, tvPortrait, tvTruck, tvDriver, tvDriving, tvTransport};
        getTruckTypeList();
        initClicker();
        // Only warns; the photo paths from FileUtil.getImageFolderPath are still built and used
        // afterwards.
        if (!FileUtil.isSDCardReady()) {
            showShortToast(getString(R.string.crop_image_need_sdcard_hint));
        }

    }

    /**
     * Becomes true in showNewTips once the success dialog is shown.
     */
    public boolean isRegSuccess = false;

    /**
     * Restores the saved state first and only then adds the TextWatcher, so the setText that
     * restores the plate does not write the value straight back.
     */
    public void initClicker() {
        initPhoto();
        tvUploadId.setOnClickListener(uploadClickListener);
        tvUploadDriver.setOnClickListener(uploadClickListener);
        tvUploadTruck.setOnClickListener(uploadClickListener);
        tvUploadDrivingLicense.setOnClickListener(uploadClickListener);
        tvUploadLicense.setOnClickListener(uploadClickListener);
        tvUploadService.setOnClickListener(uploadClickListener);
        tvTruckInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is still missing, so the tap is remembered and the list is fetched;
                // getTruckTypeList or reply 103 then opens the dialog.
                if (truckTypeList == null) {
                    isShowTypeDialog = true;
                    getTruckTypeList();
                } else {
                    showTruckTypeDialog();
                }

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All whitespace is removed only for the emptiness test; the displayed value holds
                // double spaces between type, brand and version.
                String truckInfo = tvTruckInfo.getText().toString().replaceAll("\\s+", "");
                if (TextUtils.isEmpty(truckInfo)) {
                    showShortToast("请选择车辆信息");
                    return;
                }
                String truckNo = etTruckPlates.getText().toString().trim();
                // The trimmed plate must pass StringUtil.isCarnumberNO before anything is sent.
                if (!StringUtil.isCarnumberNO(truckNo)) {
                    showShortToast("请填写正确的车牌号");
                    return;
                }

                // truck_name is written by onFinishClickListener, so this check fails until a type
                // has been chosen in the wheel dialog.
                String name = UserInfoCommon.getInstance().getString("truck_name");
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请检查司机姓名");
                    return;
                }
                // The bean takes the chosen type, the capacity (saved under truck_capacity and
                // derived from the dialog's version) and the length (saved under truck_length and
                // derived from its brand). The plate has all whitespace removed, so "AB 123" is
                // sent as "AB123".
                bean.TruckCarName = UserInfoCommon.getInstance().getString("truck_name");
                bean.VersionName = UserInfoCommon.getInstance().getString("truck_capacity");
                bean.BrandName = UserInfoCommon.getInstance().getString("truck_length");
                bean.TruckNo = truckNo.replaceAll("\\s+", "");
                bean.Name = UserInfoCommon.getInstance().getString("name");
                // Message 100 goes out before the request; httpDataHandler sends 101 once a reply
                // or failure comes back.
                futherHandler.sendEmptyMessage(100);
                // Besides the bean, the request carries the phoneNum, validation, recommend and
                // password values stored in UserInfoCommon and the location parameters from
                // LocationPreference.
                commonNetHelper.requestNetData(new RegisterModel().registerTruckBuilder(UserInfoCommon.getInstance().getString("phoneNum"),
                        UserInfoCommon.getInstance().getString("validation"), UserInfoCommon.getInstance().getString("recommend"),
                        UserInfoCommon.getInstance().getString("password"), bean, LocationPreference.getLocationParams(getActivity())));
            }
        });
        etTruckPlates.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves on every change so initPhoto can restore the plate for the same
                // currentPhone later.
                UserInfoCommon.getInstance().saveString("TRUCKPLATE" + currentPhone, etTruckPlates.getText().toString());
            }
        });
    }

    /**
     * With noCrashHandle false, both flags become true, so a photo result that arrives after a
     * restore is accepted without a new upload tap. An empty phone leaves currentPhone and the
     * form untouched.
     */
    public void initOldFile(String phone, boolean noCrashHandle) {
        isPhotoClick = !noCrashHandle;
        hasCrashed = !noCrashHandle;
        if (!TextUtils.isEmpty(phone)) {
            this.currentPhone = phone;
            initPhoto();
        }

    }

    /**
     * Can be reached through initOldFile while the views are bound or unbound, hence the null
     * checks on the view fields and the early return while the arrays are still null.
     */
    public void initPhoto() {
        if (etTruckPlates != null) {
            // Clears focus on the plate field one second later; the callback checks for null again
            // because the view may have been unbound in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (etTruckPlates != null) etTruckPlates.clearFocus();
                }
            }, 1000);
        }
        if (tvTruckInfo != null) {
            if (etTruckPlates != null) {
                // TextUtils.isEmpty treats a missing (null) value as empty, so an unsaved key
                // shows "" rather than "null".
                tvTruckInfo.setText(TextUtils.isEmpty(UserInfoCommon.getInstance().getString("TRUCKINFO" + currentPhone)) ? "" :
                        UserInfoCommon.getInstance().getString("TRUCKINFO" + currentPhone));
                etTruckPlates.setText(TextUtils.isEmpty(UserInfoCommon.getInstance().getString("TRUCKPLATE" + currentPhone)) ? "" :
                        UserInfoCommon.getInstance().getString("TRUCKPLATE" + currentPhone));
            }
        }
        if (uploadImageViewArray == null || uploadImageViewArray.length == 0) {
            return;
        }
        for (int i = 0; i < uploadImageViewArray.length; i++) {
            ImageView imageView = uploadImageViewArray[i];
            // For slot 2, for example, the key is "Truck_path" + currentPhone, which
            // uploadClickListener saved when that slot was tapped.
            String filePath = UserInfoCommon.getInstance().getString(imageNameArray[i] + "_path" + currentPhone);
            if (imageView == null || TextUtils.isEmpty(filePath)) {
                imageView.setImageDrawable(null);
                continue;
            }
            File file = new File(filePath);
            // The path is saved at tap time, before any photo exists, so the file check skips
            // slots whose photo was never taken and leaves their previous image in place.
            if (file.exists()) {
                ImageLoader.getInstance().displayImage("file://" + Uri.parse(filePath), imageView,
                        UniversalImageLodaerUtil.createNoCacheBuilder());
            }

        }

    }

    /**
     * Prefers the cached "TruckTypeList" JSON; without it, it requests the list for the current
     * location, and reply 103 caches the result for next time.
     */
    private void getTruckTypeList() {
        String truckTypeListStr = UserInfoCommon.getInstance().getString("TruckTypeList");
        if (!TextUtils.isEmpty(truckTypeListStr)) {
            truckTypeList = JsonUtil.fromJson(truckTypeListStr, new TypeToken<List<TruckTypeNew>>() {
            }.getType());
            if (isShowTypeDialog) {
                showTruckTypeDialog();
            }
        } else {
            String city = LocationPreference.getValue(getActivity(), "current_city");
            String lat = LocationPreference.getValue(getActivity(), "current_lat");
            String lon = LocationPreference.getValue(getActivity(), "current_lon");
            // A missing latitude or longitude falls back to "0" and a missing city to Shanghai, so
            // the request can still be built without a stored location.
            if (TextUtils.isEmpty(lat))
                lat = "0";
            if (TextUtils.isEmpty(lon))
                lon = "0";
            if (TextUtils.isEmpty(city))
                city = "上海";
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                futherHandler.sendEmptyMessage(100);
                commonNetHelper.requestNetData(new RegisterModel().getCityTrcukList(city, lat, lon));
            }

        }
    }

    /**
     * The dialog is reused across taps; only the first call attaches the finish listener.
     */
    private void showTruckTypeDialog() {
        if (vehicleWheelDialog == null) {
            vehicleWheelDialog = new VehicleWheelDialogNew(getActivity(), truckTypeList);
            vehicleWheelDialog.setOnFinishClickListener(onFinishClickListener);
            vehicleWheelDialog.setOutTouch(true);
        }
        vehicleWheelDialog.setCanceledOnTouchOutside(false);
        vehicleWheelDialog.showWithAnimation();
    }

    /**
     * For type "T", brand "B" and version "V", the field shows "T  B  V". That text is saved under
     * TRUCKINFO + currentPhone, and the type plus the values getTruckValue derives from version
     * and brand are stored for submit.
     */
    public VehicleWheelDialogNew.OnFinishClickListener onFinishClickListener = new VehicleWheelDialogNew.OnFinishClickListener() {

        @Override
        public void onFinish(String type, String brand, String version) {
            tvTruckInfo.setText(String.format("%s  %s  %s", type, brand, version));
            UserInfoCommon.getInstance().saveString("TRUCKINFO" + currentPhone, String.format("%s  %s  %s", type, brand
                    , version));
            UserInfoCommon.getInstance().saveString("truck_name", type);
            UserInfoCommon.getInstance().saveString("truck_capacity", vehicleWheelDialog.getTruckValue(version));
            UserInfoCommon.getInstance().saveString("truck_length", vehicleWheelDialog.getTruckValue(brand));
        }
    };

    /**
     * Marks a photo action, notifies the host with message 106, opens the shared dialog for the
     * tapped slot and fixes that slot's file path. A view id outside the switch leaves type as it
     * was after the previous tap.
     */
    View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isPhotoClick = true;
            initCrashFlag();
            if (dialog == null) {
                dialog = new RegisterInfoDialog(getActivity(), initPhoneList());
                dialog.setOutTouch(true);
            }
            switch (v.getId()) {
                case R.id.tv_upload_id:
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.ID);
                    type = RegisterInfoDialog.TYPE.ID;
                    break;
                case R.id.tv_upload_driver:
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.DRIVER);
                    type = RegisterInfoDialog.TYPE.DRIVER;
                    break;
                case R.id.tv_upload_truck:
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.TRUCK);
                    type = RegisterInfoDialog.TYPE.TRUCK;
                    break;
                case R.id.tv_upload_driving_license:
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.DRIVING_LICENSE);
                    type = RegisterInfoDialog.TYPE.DRIVING_LICENSE;
                    break;
                case R.id.tv_upload_license:
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.LICENSE);
                    type = RegisterInfoDialog.TYPE.LICENSE;
                    break;
                case R.id.tv_upload_service:
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.SERVICE);
                    type = RegisterInfoDialog.TYPE.SERVICE;
                    break;
            }
            // If type.getValue() were 2, this would pick "Truck", making the path photo_Truck.jpg
            // inside the image folder and the key "Truck_path" + currentPhone; each slot therefore
            // overwrites the same file on every retake.
            initImagePath(imageNameArray[type.getValue()]);
            UserInfoCommon.getInstance().saveString(imageNameArray[type.getValue()] + "_path" + currentPhone, tempFilePath);
            dialog.setTempFilePath(tempFilePath);
        }
    };


    /**
     * Every reply, whatever its id, first sends 101 to the host, matching the 100 sent before each
     * request.
     */
    private final HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String json, int connectionId) {
            futherHandler.sendEmptyMessage(101);
            switch (connectionId) {
                // Reply 102 is parsed as a LoginResponse. On success the user is logged in, the
                // saved images get their upload flags and the success dialog appears. A null
                // response or an unsuccessful one shows an alert with the server's ErrMsg or the
                // network warning, and the step stays open.
                case 102:
                    try {
                        LoginResponse response = commonNetHelper.getResponseValue(
                                json, LoginResponse.class);
                        if (response == null || !response.isSuccess()) {
                            dialogTools.showOneButtonAlertDialog(response == null ?
                                            getResources().getString(R.string.net_warning) : response.ErrMsg,
                                    getActivity(), false
                            );
                            return;
                        }
                        UserInfoCommon.getInstance().saveString("isCrash", "crashed");
                        // The user bean comes from d when it is present and from Data otherwise.
                        UserBean bean = response.d == null ? response.Data.getUserBean() : response.d
                                .data.getUserBean();
                        UserInfoCommon.getInstance().logined(bean);
                        setImageUploadFlag();
                        showNewTips();
                    } catch (Exception e) {
                        StatService.onEvent(getActivity(), "register_truck_step_two", "注册第二步出错：" + e.getMessage() + "----返回的json数据：" + json);
                        startActivity(new Intent(getActivity(), LoginActivity.class));

                        finish();
                    }
                    break;
                // The raw reply is stored through DataManager, and the parsed list goes into the
                // "TruckTypeList" preference so getTruckTypeList can skip the network next time.
                case 103:
                    DataManager.saveTempInfo("getCityCarList", json);
                    TruckTypeResponse typeResponse = commonNetHelper.getResponseValue(
                            json, TruckTypeResponse.class);
                    if (typeResponse == null || !typeResponse.isSuccess()) {
                        dialogTools.showOneButtonAlertDialog(typeResponse == null ? getString(R.string.net_warning)
                                        : typeResponse.ErrMsg,
                                getActivity(), false);
                    } else {
                        truckTypeList = typeResponse.Data;
                        UserInfoCommon.getInstance().saveString("TruckTypeList", JsonUtil.toJson(truckTypeList));
                        if (isShowTypeDialog)
                            showTruckTypeDialog();
                    }
                    break;
                // Scans the key/value list: the last "Url" entry becomes url and the last
                // "Version" entry becomes version. A Version that is not numeric makes
                // Integer.parseInt throw, and that exception is not caught here. url stays null
                // and version 0 when their keys are absent.
                case 104:
                    StudyModelResponse res = JsonUtil.fromJson(json, StudyModelResponse.class);
                    String url = null;
                    int version = 0;
                    if (res != null && res.getErrCode() == 0 && res.getData().size() > 0) {
                        for (int i = 0; i < res.getData().size(); i++) {
                            if (res.getData().get(i).getKey().equals("Url")) {
                                url = res.getData().get(i).getValue();
                            } else if (res.getData().get(i).getKey().equals("Version")) {
                                version = Integer.parseInt(res.getData().get(i).getValue());
                            }
                        }
                        UserInfoCommon.getInstance().saveLearn(url, version);
                    }
                    break;
            }
        }

        // A failure sends the same 101 as a reply, so the host sees both cases end the same way,
        // and shows the network warning.
        @Override
        public void onFail(int connectionId, boolean exception) {
            futherHandler.sendEmptyMessage(101);
            showShortToast(getResources()
                    .getString(R.string.net_warning));
        }

    };

    /**
     * Pending clearFocus callbacks are removed before unbinding, so none of them runs against
     * views that have been released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    /**
     * Filled in by the submit listener just before the registration request is built.
     */
    private UserBean bean = new UserBean();
    /**
     * Called by the host, since this is not the framework callback. A result is used only when it
     * is RESULT_OK, a photo action is active and a slot is chosen. Code 642 compresses
     * tempFilePath in place and shows it only if compression returned a path. Code 646 resolves
     * the picked Uri, compresses that file into tempFilePath and shows it.
     */
    public void ActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && isPhotoClick && type != null) {
            switch (requestCode) {
                case 642:
                    String imagePath = ImageUtil.compressImage(tempFilePath, tempFilePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        ImageLoader.getInstance()
                                .displayImage("file://" + Uri.parse(tempFilePath),
                                        uploadImageViewArray[type.getValue()], UniversalImageLodaerUtil.createNoCacheBuilder());
                    }
                    break;

                case 646:
                    // Only this branch reads data, because here the image comes back as a Uri in
                    // the result Intent.
                    Uri selectedImage = data.getData();
                    String imagePath2 = CameraUtil.getSelectPicPath(
                            getActivity(), selectedImage);
                    ImageUtil.compressImage(imagePath2, tempFilePath);
                    ImageLoader.getInstance()
                            .displayImage("file://" + Uri.parse(tempFilePath),
                                    uploadImageViewArray[type.getValue()], UniversalImageLodaerUtil.createNoCacheBuilder());
                    break;
            }
        }

    }

    /**
     * The dialog gets one menu entry, labelled 拍照 ("take photo").
     */
    private List<BottomMenuItem> initPhoneList() {
        List<BottomMenuItem> resultList = new ArrayList<>();
        BottomMenuItem item1 = new BottomMenuItem("拍照");
        resultList.add(item1);
        return resultList;
    }

    /**
     * Sends message 106 with a Boolean true as its obj to the host handler.
     */
    private void initCrashFlag() {
        Message msg = new Message();
        msg.what = 106;
        msg.obj = true;
        futherHandler.sendMessage(msg);
    }

    /**
     * Tapping the learn view sets isToNext before dismissing and then sends 103 to the host. Any
     * other way of dismissing the dialog leaves isToNext false, and the dismiss listener then
     * finishes the screen.
     */
    private void showNewTips() {

        final BasicDialog dialog = new BasicDialog(getActivity(), R.layout.learn_dialog,
                R.style.AlertDialogStyleMy, Gravity.CENTER);
        dialog.setOutTouch(false);
        dialog.findViewById(R.id.learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isToNext = true;
                dialog.dismiss();
                futherHandler.sendEmptyMessage(103);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isToNext)
                    finish();
            }
        });
        dialog.show();
        isRegSuccess = true;
    }

    boolean isToNext = false;

    /**
     * Derives each slot name from the files in the image folder and stores -1 under it; for
     * example, photo_Truck.jpg becomes "Truck". replace removes every occurrence of ".jpg" and
     * "photo_", not just the prefix and suffix.
     */
    private void setImageUploadFlag() {
        if (!FileUtil.isSDCardReady()) {
            return;
        }
        File imagePath = new File(FileUtil.getImageFolderPath());
        if (imagePath.isDirectory()) {
            for (File file : imagePath.listFiles()) {
                String fileName = file.getName().replace(".jpg", "").replace("photo_", "");
                UserInfoCommon.getInstance().saveInt(fileName, -1);
            }
        }
    }

    /**
     * For the name "Driver", this gives the image folder path followed by photo_Driver.jpg; the
     * path is the same on every call for the same slot.
     */
    private void initImagePath(String name) {

        tempFilePath = FileUtil.getImageFolderPath() + "photo_" + name + ".jpg";
        new File(tempFilePath);
    }

}
