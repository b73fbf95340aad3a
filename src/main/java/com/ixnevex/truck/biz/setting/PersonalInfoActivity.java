/*
 * Shows and edits a driver's profile. It loads the user record from the server, fills in name,
 * phone, rating, truck type and plate, and six document photos, and shows the review status. The
 * title bar's right button first asks for confirmation and switches to edit mode. In that mode the
 * truck fields unlock, and tapping an upload label opens a capture dialog that writes to a fixed
 * temp file for that document. Submitting sends the truck fields through commonNetHelper; on
 * success the status becomes pending and a background task uploads the photo files it finds. Every
 * network reply lands in httpDataHandler, which branches on the request type code.
 */
package com.ixnevex.truck.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.RequestParams;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.fenriria.xutils.http.client.HttpRequest;
import cn.ixnevex.common.tools.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.rate.StarRating;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.register.TruckTypeNew;
import com.ixnevex.model.register.TruckTypeResponse;
import com.ixnevex.model.user.EditUserResponse;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.model.user.UserModel;
import com.ixnevex.model.user.UserResponse;
import com.ixnevex.ping.common.ImageHelper;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.ImageUtil;
import com.ixnevex.util.StringUtil;
import com.ixnevex.util.UniversalImageLodaerUtil;
import com.ixnevex.view.RatingBarRelativeLayout;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;
import com.ixnevex.view.dialog.bottommenu.RegisterInfoDialog;
import com.ixnevex.view.dialog.bottommenu.VehicleWheelDialogNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Module:  我的资料
 */
public class PersonalInfoActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * The annotated fields below are filled by ButterKnife.bind in initPageView and must keep
     * package access for the binder; none of them may be used before that call.
     */
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tvOrderCount)
    TextView tvOrderCount;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.layoutRate)
    RatingBarRelativeLayout layoutRate;
    @Bind(R.id.viewGoodComment)
    View viewGoodComment;
    @Bind(R.id.tvVerifyStatus)
    TextView tvVerifyStatus;
    @Bind(R.id.tv_truck_type)
    TextView tvTruckType;
    /**
     * Despite its tv prefix this is an EditText holding the plate number; it is only enabled while
     * edit mode is on and no review is pending.
     */
    @Bind(R.id.tv_truck_number)
    EditText tvTruckNumber;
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
    @Bind(R.id.tvPromptInfo)
    TextView tvPromptInfo;
    @Bind(R.id.vDriver)
    TextView mVDriver;
    @Bind(R.id.pincheDriver)
    TextView mPincheDriver;

    /**
     * Parallel to uploadImageViewArray and tvPhotoNames: index 0 pairs IDCard with ivUploadId and
     * tvID, and index 5 pairs Transport with ivUploadService and tvTransport.
     * RegisterInfoDialog.TYPE.getValue() is used as the index into all three. Each name also forms
     * the temp file name photo_<name>.jpg and the upload name.
     */
    private String[] imageNameArray = {"IDCard", "Portrait", "Truck", "Driver", "Driving", "Transport"};
    private ImageView[] uploadImageViewArray;
    private TextView[] tvPhotoNames;
    /**
     * Set by initImagePath before a capture dialog opens; onActivityResult compresses into and
     * displays from this same path.
     */
    private String tempFilePath = "";
    /**
     * Picks what the right title button does: when false it asks to confirm entering edit mode,
     * and when true it submits.
     */
    private boolean isEditModel = false;// 是否在编辑状态
    private CommonNetHelper commonNetHelper;
    /**
     * Created lazily on the first upload tap in edit mode, then reused; onDestroy dismisses it.
     */
    private RegisterInfoDialog dialog;
    private View clickView;// 点击的View
    /**
     * The document last chosen for capture; onActivityResult reads its value as the array index.
     */
    private RegisterInfoDialog.TYPE type;
    /**
     * Index 0 colours the truck name and index 1 colours the brand and version part of the truck
     * label.
     */
    private int[] truckTypeColor;// 车型字体颜色
    /**
     * Stays null until the first truck type fetch succeeds or a cached list is read back.
     */
    private List<TruckTypeNew> truckTypeList;
    private VehicleWheelDialogNew vehicleWheelDialog; // 选择车型
    /**
     * Once the wheel dialog reports a choice, commitUserInfo reads the saved picks instead of the
     * values in userBean.
     */
    private boolean isEditTruckType = false;// 是否修改车型

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initPageView() {
        // Must run before anything touches the bound fields.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("我的资料");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        // initView also installs a right icon listener; whichever assignment runs last decides
        // what the button does.
        getSupportActionBar().setRightIconClickListener(this);
        getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the launching intent carries the boolean extra "extra_data", Back goes to
                // HomeActivity instead of simply finishing; onBackPressed applies the same rule.
                if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(
                        "extra_data")) {
                    gotoActivity(HomeActivity.class, true);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initPageViewListener() {
        MobclickAgent.onEvent(this, "my_myInfo");
        // Loaded before any label is drawn, because refreshUI and the wheel callback pass this
        // array to setTextSizeColor.
        truckTypeColor = new int[]{getResources().getColor(R.color.black), getResources().getColor(R.color.slider_grey_9)};
        initView();
        // httpDataHandler is a field initialised when the object is built, so it already exists
        // when it is handed over here.
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        dialogTools.showModelessLoadingDialog();
        // The reply reaches httpDataHandler, which dismisses this loading dialog before handling
        // any outcome.
        commonNetHelper.requestNetData(UserModel.getUserDataBuilder(userBean.UserID, userBean
                .PhoneNumber));
        // Truck fields start locked; the confirm dialog in initView unlocks them.
        tvTruckType.setEnabled(false);
        tvTruckNumber.setEnabled(false);
        tvPromptInfo.setOnClickListener(this);
    }

    private void initView() {
        // The upload labels all route to onClick, which ignores them unless isEditModel is true.
        tvUploadId.setOnClickListener(this);
        tvUploadDriver.setOnClickListener(this);
        tvUploadTruck.setOnClickListener(this);
        tvUploadDrivingLicense.setOnClickListener(this);
        tvUploadLicense.setOnClickListener(this);
        tvUploadService.setOnClickListener(this);
        tvTruckType.setOnClickListener(this);
        // Both arrays follow the order of imageNameArray, so the same index picks a document's
        // name, preview image and caption.
        uploadImageViewArray = new ImageView[]{ivUploadId, ivUploadDriver, ivUploadTruck,
                ivUploadDrivingLicense, ivUploadLicense, ivUploadService};
        tvPhotoNames = new TextView[]{tvID, tvPortrait, tvTruck, tvDriver, tvDriving, tvTransport};
        getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A two-step flow: the first tap only enters edit mode after the user confirms,
                // and a tap while in edit mode submits.
                if (isEditModel) {
                    commitUserInfo();
                } else {
                    String msg = "\n修改信息需要重新等待审核时间，\n" +
                            "是否确认修改？\n";
                    dialogTools.showTwoButtonAlertDialog(msg, PersonalInfoActivity
                                    .this, "取消", "确定", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 进入编辑模式，右侧按钮变为提交
                                    isEditModel = true;
                                    getSupportActionBar().setRightSubTitle("提交");
                                    // In edit mode each truck field gets an edit icon on its
                                    // right, and initVerifyStatus removes it again once a review
                                    // is pending.
                                    tvTruckType.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.person_car_weihuo, 0, R.mipmap
                                                    .ic_edit_truck_type, 0);
                                    tvTruckNumber.setCompoundDrawablesWithIntrinsicBounds
                                            (R.drawable.person_car_number, 0, R.mipmap
                                                    .ic__edit_truck_num, 0);
                                    tvTruckType.setEnabled(true);
                                    tvTruckNumber.setEnabled(true);
                                    // Puts the cursor after the existing plate text so the user
                                    // can type straight on.
                                    tvTruckNumber.setSelection(tvTruckNumber.getText()
                                            .toString().length());
                                }
                            });
                }
            }
        });
    }

    /**
     * 提交用户信息
     */
    private void commitUserInfo() {
        // Removing all whitespace first means a label made only of the spaces added by the
        // formatter still counts as empty.
        String truckInfo = tvTruckType.getText().toString().replaceAll("\\s+", "");
        if (TextUtils.isEmpty(truckInfo)) {
            showInfo("请选择车辆信息");
        } else {
            // The plate is only trimmed, then checked by StringUtil.isCarnumberNO before anything
            // is sent.
            String truckNo = tvTruckNumber.getText().toString().trim();
            if (!StringUtil.isCarnumberNO(truckNo)) {
                showInfo("请填写正确的车牌号");
            } else {
                if (userBean.Verified) {
                    MobclickAgent.onEvent(this, "my_myInfo_verified_commit");
                } else {
                    MobclickAgent.onEvent(this, "my_myInfo_unVerified_commit");
                }
                String TruckName, TruckVersion, TruckBrand;
                // The three choices share one flag: either all values come from the keys saved by
                // onFinishClickListener, or all come from userBean.
                if (isEditTruckType) {
                    TruckName = UserInfoCommon.getInstance().getString("truck_name");
                } else {
                    TruckName = userBean.TruckCarName;
                }
                if (isEditTruckType) {
                    TruckVersion = UserInfoCommon.getInstance().getString("truck_capacity");
                } else {
                    TruckVersion = userBean.VersionName;
                }
                if (isEditTruckType) {
                    // The saved key truck_length holds the value derived from the brand, and
                    // truck_capacity the value derived from the version, so the brand and version
                    // land in the right arguments.
                    TruckBrand = UserInfoCommon.getInstance().getString("truck_length");
                } else {
                    TruckBrand = userBean.BrandName;
                }
                dialogTools.showModelessLoadingDialog();
                // Argument order is user id, truck name, brand, version, plate.
                commonNetHelper.requestNetData(UserModel.editUserDataBuilder(userBean.UserID,
                        TruckName, TruckBrand, TruckVersion, truckNo));
            }
        }
    }

    /**
     * Fills the page from userBean; the TYPE_UPDATE branch calls it right after replacing userBean
     * with the server's record.
     */
    private void refreshUI() {
        tvName.setText(userBean.Name);
        tvPhone.setText(userBean.PhoneNumber);
        // The mVDriver badge shows only when the stored SignType equals 1.
        boolean isVDriver = UserInfoCommon.getInstance().getInt("SignType") == 1;
        mVDriver.setVisibility(isVDriver ? View.VISIBLE : View.GONE);
        mPincheDriver.setVisibility(Config.Ping ? View.VISIBLE : View.GONE);
        // Carpoolstype 0 selects the first label, and any other value selects the second.
        if (userBean.Carpoolstype == 0)
            mPincheDriver.setText("抢单司机");
        else
            mPincheDriver.setText("派单司机");
        // The truck label has two styled parts. A null brand or version formats as the text null
        // and is then removed; for example, BrandName null and VersionName X gives a second part
        // of four spaces followed by X.
        AndroidUtil.setTextSizeColor(tvTruckType, new String[]{TextUtils.isEmpty(userBean
                .TruckCarName) ? "" : userBean.TruckCarName, String.format("  " +
                "%s  %s", userBean.BrandName, userBean.VersionName).replace("null", "")},
                truckTypeColor, null);
        tvTruckNumber.setText(userBean.TruckNo);
        // The avatar is loaded only when one is stored; otherwise the image view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(UserInfoCommon.getInstance().getAvatar())) {
            ImageHelper.getInstance().displayWithCache(ivAvatar,
                    UserInfoCommon.getInstance().getAvatar(), R.drawable.personal_default_avatar);
        }
        // The rating is stored as JSON; when it is empty or does not parse, the score and order
        // count views keep their previous text.
        String rate = UserInfoCommon.getInstance().getRate();
        if (!TextUtils.isEmpty(rate)) {
            StarRating starRating = JsonUtil.fromJson(rate, StarRating.class);
            if (starRating != null) {
                layoutRate.initData(starRating);
                layoutRate.setOrderCountColor(getResources().getColor(R.color.white));
                // One decimal place: a RateScore of 4.56 shows as 4.6.
                tvScore.setText(String.format("评价：%.1f", starRating.RateScore));
                tvOrderCount.setText(String.format("(%s单)", starRating.RateOrderCount));
                tvOrderCount.setTextColor(getResources().getColor(R.color.person_tv));
            }
        }
        // Runs whether or not a rating was parsed, after any initData call above.
        layoutRate.setOrderCountScoreInvisible();
        if (!GenericUtil.isEmpty(userBean.Photos)) {
            int length = userBean.Photos.size();
            for (int i = 0; i < length; i++) {
                LoginResponse.Photos photo = userBean.Photos.get(i);
                // Each photo Key is matched against imageNameArray, and the matching index picks
                // the preview and caption; for example, Key Truck gives index 2, ivUploadTruck and
                // tvTruck. Keys that match no name are skipped, and break stops at the first
                // match.
                for (int j = 0; j < imageNameArray.length; j++) {
                    if (photo.Key.equals(imageNameArray[j])) {
                        tvPhotoNames[j].setVisibility(View.VISIBLE);
                        ImageHelper.getInstance().displayWithCache(uploadImageViewArray[j],
                                ServerUrl.AVATAR_URL.getImageUrl() + photo.Value);
                        break;
                    }
                }
            }
        }
        // 更新审核状态
        initVerifyStatus();
    }

    /**
     * 初始化审核状态
     */
    private void initVerifyStatus() {
        // A pending review (AuditStatus true) hides the right button and locks both truck fields
        // without edit icons. Otherwise the button shows the edit label, and Verified picks
        // between the rejected and the approved text, colour and icon.
        if (userBean.AuditStatus) {
            tvVerifyStatus.setText("审核中");
            tvVerifyStatus.setTextColor(getResources().getColor(R.color.red));
            tvVerifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_verify_ing, 0,
                    0, 0);
            // INVISIBLE rather than GONE, so the button keeps its space but cannot be tapped while
            // a review is pending.
            getSupportActionBar().setRightViewVisiable(View.INVISIBLE);
            tvTruckType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person_car_weihuo, 0,
                    0, 0);
            tvTruckNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person_car_number, 0,
                            0, 0);
            tvTruckType.setEnabled(false);
            tvTruckNumber.setEnabled(false);
        } else {
            // This branch only sets the button and the status text; it does not unlock the truck
            // fields.
            getSupportActionBar().setRightViewVisiable(View.VISIBLE);
            getSupportActionBar().setRightSubTitle("修改", getResources().getColor
                    (R.color.dialog_green_text));
            if (!userBean.Verified) {
                tvVerifyStatus.setText("审核未通过");
                tvVerifyStatus.setTextColor(getResources().getColor(R.color.red));
                tvVerifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_verify_not, 0,
                        0, 0);
            } else {
                tvVerifyStatus.setText("审核通过");
                tvVerifyStatus.setTextColor(getResources().getColor(R.color.common_dialog_txt_normal));
                tvVerifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_verified, 0,
                        0, 0);
            }
        }
    }

    private void showTruckTypeDialog() {
        // Built once with the list as it stands at the first call; later calls reuse that dialog
        // and its list.
        if (vehicleWheelDialog == null) {
            vehicleWheelDialog = new VehicleWheelDialogNew(this, truckTypeList);
            vehicleWheelDialog.setOnFinishClickListener(onFinishClickListener);
            vehicleWheelDialog.setOutTouch(true);
        }
        vehicleWheelDialog.showWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // The prompt link and the truck type label are handled before the edit mode check. The
        // truck label is disabled outside edit mode, so Android delivers no clicks from it then.
        if (v.getId() == R.id.tvPromptInfo) {
            // 查看审核网点
            startActivity(CommonWebViewActivity.getIntent(this, CommonServerUrl.branckpoint,
                    "", "审核网点查询"));
        } else if (v.getId() == R.id.tv_truck_type) {
            // With no list yet, isShowTypeDialog tells the response handler to open the dialog
            // once a list arrives or is read from the cache.
            if (truckTypeList == null) {
                isShowTypeDialog = true;
                getTruckTypeList();
            } else {
                showTruckTypeDialog();
            }
        } else if (isEditModel) {
            // 以下为编辑模式下的逻辑
            clickView = v;
            // Built once with the single menu item from initPhoneList, then reused for every
            // document.
            if (dialog == null) {
                dialog = new RegisterInfoDialog(this, initPhoneList());
                dialog.setOutTouch(true);
            }
            // Each upload label opens the dialog for its own document type and records that type
            // for onActivityResult.
            switch (clickView.getId()) {
                case R.id.tv_upload_driver:
                    // 头像
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.DRIVER);
                    type = RegisterInfoDialog.TYPE.DRIVER;
                    break;
                case R.id.tv_upload_id:
                    // 身份证
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.ID);
                    type = RegisterInfoDialog.TYPE.ID;
                    break;
                case R.id.tv_upload_driving_license:
                    // 驾驶证
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.DRIVING_LICENSE);
                    type = RegisterInfoDialog.TYPE.DRIVING_LICENSE;
                    break;
                case R.id.tv_upload_truck:
                    // 车
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.TRUCK);
                    type = RegisterInfoDialog.TYPE.TRUCK;
                    break;
                case R.id.tv_upload_license:
                    // 行驶证
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.LICENSE);
                    type = RegisterInfoDialog.TYPE.LICENSE;
                    break;
                case R.id.tv_upload_service:
                    // 运营证
                    dialog.showWithAnimation(RegisterInfoDialog.TYPE.SERVICE);
                    type = RegisterInfoDialog.TYPE.SERVICE;
                    break;
            }
            // The type's index selects a name from imageNameArray, and initImagePath turns it into
            // photo_<name>.jpg, deleting any earlier file there, before the dialog gets the path.
            initImagePath(imageNameArray[type.getValue()]);
            dialog.setTempFilePath(tempFilePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the preview and the temp file stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The image is already at tempFilePath and is compressed in place. The preview
                // updates only when compressImage returns a non-empty result, and the avatar
                // updates too for the DRIVER type.
                case 642:
                    if (!TextUtils.isEmpty(ImageUtil.compressImage(tempFilePath, tempFilePath))) {
                        if (type.getValue() == RegisterInfoDialog.TYPE.DRIVER.getValue()) {
                            ImageHelper.getInstance().displayWithoutCache(ivAvatar, "file://" + Uri
                                    .parse(tempFilePath));
                        }
                        ImageHelper.getInstance().displayWithoutCache(uploadImageViewArray[type
                                .getValue()], "file://" + Uri.parse
                                (tempFilePath));
                        tvPhotoNames[type.getValue()].setVisibility(View.VISIBLE);
                    }
                    break;

                // The picked image's Uri is resolved to a file path and compressed into
                // tempFilePath, so the upload scan finds it under the same photo_<name>.jpg name.
                case 646:
                    // 相册
                    Uri selectedImage = data.getData();
                    String imagePath = CameraUtil.getSelectPicPath(this, selectedImage);
                    ImageUtil.compressImage(imagePath, tempFilePath);
                    // Uses no-cache display options, because the same path may already have been
                    // shown with an older image.
                    ImageLoader.getInstance().displayImage("file://" + Uri.parse(tempFilePath),
                            uploadImageViewArray[type.getValue()], UniversalImageLodaerUtil
                                    .createNoCacheBuilder());
                    tvPhotoNames[type.getValue()].setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 拍照按钮
     */
    private List<BottomMenuItem> initPhoneList() {
        // The bottom menu holds a single take-photo entry.
        List<BottomMenuItem> resultList = new ArrayList<BottomMenuItem>();
        BottomMenuItem item1 = new BottomMenuItem("拍照");
        resultList.add(item1);
        return resultList;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // This only warns when the SD card is not ready; the page still opens.
        if (!FileUtil.isSDCardReady()) {
            showInfo(getString(R.string.crop_image_need_sdcard_hint));
        }
    }

    /**
     * Runs on the UploadPhotoTask worker thread. It scans the image folder and strips .jpg and
     * photo_ from each file name, so photo_Truck.jpg becomes Truck. It then uploads the file under
     * the first name in imageNameArray that the result contains, and clears the cached image for
     * that name.
     */
    private void checkImageUpload() {
        if (FileUtil.isSDCardReady()) {
            File imagePath = new File(FileUtil.getImageFolderPath());
            if (imagePath.isDirectory()) {
                File[] files = imagePath.listFiles();
                for (File file : files) {
                    String fileName = file.getName().replace(".jpg", "").replace("photo_",
                            "");
                    for (String photoName : imageNameArray) {
                        if (fileName.contains(photoName)) {
                            // 上传文件
                            uploadPhoto(file, fileName);
                            ImageHelper.getInstance().clearCache(photoName);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(final File newImagePath, final String picType) {
        // Files of at most 61,440 bytes (60 × 1024) are sent as they are; larger ones are
        // compressed in place and sent only when compressImage returns a non-empty result.
        if (newImagePath.length() <= 60 * 1024 || (!TextUtils.isEmpty(ImageUtil
                .compressImage(newImagePath.getAbsolutePath(), newImagePath.getAbsolutePath())))) {
            RequestParams params = new RequestParams();
            // The server receives the phone number, the document name, the extension jpg, user
            // type 2, a source tag built from Config.VERSION_NAME, and the client android.
            params.addQueryStringParameter("phone", userBean.PhoneNumber);
            params.addQueryStringParameter("name", picType);
            params.addQueryStringParameter("ext", "jpg");
            params.addQueryStringParameter("usertype", String.valueOf(2));
            params.addQueryStringParameter("source", "修改" + Config.VERSION_NAME);
        /* 客户端的类型，Android或者IOS */
            params.addQueryStringParameter("client", "android");
            // The file goes in the request body while the other values go in the query string.
            params.addBodyParameter("file", newImagePath);
            HttpUtils httpUtils = new HttpUtils();
            // The send is asynchronous; the callbacks below handle the result after this method
            // has returned.
            httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrl.getUploadUrl(), params, new
                    RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Deleting the local file keeps a later scan from uploading it again.
                            // The document's name is then marked 1, and the image loader's cache
                            // directory is emptied.
                            newImagePath.delete();
                            UserInfoCommon.getInstance().saveInt(picType, 1);
                            File file = StorageUtils.getCacheDirectory(PersonalInfoActivity.this);
                            FileUtil.deleteAllFile(file);
                            // 上传完毕，更新审核状态
                            if (!userBean.AuditStatus) {
                                userBean.AuditStatus = true;
                                initVerifyStatus();
                            }
                        }

                        // On failure the name is marked -1 and the local file is kept, so a later
                        // scan can send it again.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // 上传失败
                            UserInfoCommon.getInstance().saveInt(picType, -1);
                        }
                    });
        }
    }

    private void initImagePath(String name) {
        // For example, name IDCard gives <image folder>photo_IDCard.jpg; the folder path from
        // FileUtil is joined with no separator added here.
        tempFilePath = FileUtil.getImageFolderPath() + "photo_" + name + ".jpg";
        File tempFile = new File(tempFilePath);
        // Removing an older file at this path means checkImageUpload cannot upload a stale picture
        // for this document.
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Set by a tap on the truck type before the list is loaded; the TYPE_TRUCK branch and onFail
     * check it before opening the dialog.
     */
    private boolean isShowTypeDialog = false;

    /**
     * Marks the truck type as changed, redraws the label in the same two-part style as refreshUI,
     * and saves the picks under the keys commitUserInfo reads. Capacity and length are the values
     * getTruckValue maps from the version and the brand.
     */
    public VehicleWheelDialogNew.OnFinishClickListener onFinishClickListener = new
            VehicleWheelDialogNew.OnFinishClickListener() {
                @Override
                public void onFinish(String type1, String brand, String version) {
                    isEditTruckType = true;
                    AndroidUtil.setTextSizeColor(tvTruckType, new String[]{type1,
                            String.format("  %s  %s", brand, version)}, truckTypeColor, null);
                    UserInfoCommon.getInstance().saveString("truck_name", type1);
                    UserInfoCommon.getInstance().saveString("truck_capacity",
                            vehicleWheelDialog.getTruckValue(version));
                    UserInfoCommon.getInstance().saveString("truck_length",
                            vehicleWheelDialog.getTruckValue(brand));
                }
            };

    private void getTruckTypeList() {
        // Missing coordinates default to "0" and a missing city to a fixed city name, so the
        // request always carries all three values.
        String city = LocationPreference.getValue(this, "current_city");
        String lat = LocationPreference.getValue(this, "current_lat");
        String lon = LocationPreference.getValue(this, "current_lon");
        if (TextUtils.isEmpty(lat)) {
            lat = "0";
        }
        if (TextUtils.isEmpty(lon)) {
            lon = "0";
        }
        if (TextUtils.isEmpty(city)) {
            city = "上海";
        }
        // Shows the loading dialog only if none is showing, because the edit flow may already have
        // one up.
        if (!dialogTools.loadingDialogIsShow()) {
            dialogTools.showModelessLoadingDialog();
        }
        commonNetHelper.requestNetData(new RegisterModel().getCityTrcukList(city, lat, lon));
    }

    /**
     * Codes compared with the type handed back to httpDataHandler, which uses them to choose the
     * branch.
     */
    private final int TYPE_TRUCK = 103;// 车型
    private final int TYPE_UPDATE = 210;// 获取个人信息
    private final int TYPE_USER_EDIT = 211;// 修改个人信息（车型）

    /**
     * Handles every reply from commonNetHelper on this page, sorting them by the type code.
     */
    private final HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String response, int type) {
            // Dismissed first so that every branch, including ones that only show a message,
            // leaves no loading dialog behind.
            dialogTools.dismissLoadingdialog();
            switch (type) {
                // On success the list is also cached as JSON under TruckTypeList. On failure the
                // cached copy is used if there is one, and otherwise an error message is shown.
                case TYPE_TRUCK:
                    TruckTypeResponse typeResponse = commonNetHelper.getResponseValue(response,
                            TruckTypeResponse.class);
                    if (typeResponse != null && typeResponse.isSuccess()) {
                        truckTypeList = typeResponse.Data;
                        UserInfoCommon.getInstance().saveString("TruckTypeList", JsonUtil.toJson
                                (truckTypeList));
                        // 显示接口返回
                        if (isShowTypeDialog) {
                            showTruckTypeDialog();
                        }
                    } else {
                        String truckTypeListStr = UserInfoCommon.getInstance().getString
                                ("TruckTypeList");
                        if (!TextUtils.isEmpty(truckTypeListStr)) {
                            truckTypeList = JsonUtil.fromJson(truckTypeListStr,
                                    new TypeToken<List<TruckTypeNew>>() {
                                    }.getType());
                            // 显示本地
                            if (isShowTypeDialog) {
                                showTruckTypeDialog();
                            }
                        } else {
                            showInfo("获取车型失败，请稍候重试");
                        }
                    }
                    break;
                // A reply that cannot be parsed goes through onFail and so to responseFailed. On
                // success userBean is replaced, stored as the logged-in user, and redrawn.
                case TYPE_UPDATE:
                    UserResponse userResponse = commonNetHelper.getResponseValue(response,
                            UserResponse.class);
                    if (userResponse == null) {
                        this.onFail(type, true);
                    } else if (userResponse.isSuccess()) {
                        userBean = userResponse.d.getUserBean();
                        UserInfoCommon.getInstance(PersonalInfoActivity.this).logined
                                (userBean);
                        refreshUI();
                    } else {
                        showInfo(userResponse.ErrMsg);
                    }
                    break;
                // On success the page leaves edit mode, shows the review as pending, and then
                // starts the photo upload. isEditModel is cleared before initVerifyStatus, so the
                // next tap on the right button asks for confirmation again.
                case TYPE_USER_EDIT:
                    EditUserResponse editResponse = commonNetHelper.getResponseValue(response,
                            EditUserResponse.class);
                    if (editResponse == null || editResponse.d == null) {
                        this.onFail(type, true);
                    } else if (editResponse.d.isSuccess()) {
                        showInfo("修改资料成功");
                        userBean.AuditStatus = true;
                        isEditModel = false;
                        initVerifyStatus();
                        // 上传图片
                        new UploadPhotoTask().execute();
                    } else {
                        dialogTools.showOneButtonAlertDialog(editResponse.d.ErrMsg,
                                PersonalInfoActivity.this, false);
                    }
                    break;
            }
        }

        @Override
        public void onFail(int type, boolean isTimeOut) {
            dialogTools.dismissLoadingdialog();
            if (type == TYPE_TRUCK) {
                String truckTypeListStr = UserInfoCommon.getInstance().getString
                        ("TruckTypeList");
                if (!TextUtils.isEmpty(truckTypeListStr)) {
                    truckTypeList = JsonUtil.fromJson(truckTypeListStr,
                            new TypeToken<List<TruckTypeNew>>() {
                            }.getType());
                    // 显示本地
                    if (isShowTypeDialog) {
                        showTruckTypeDialog();
                    }
                } else {
                    showInfo("获取车型失败，请稍候重试");
                }
            } else {
                responseFailed();
            }
        }
    };

    /**
     * 上传图片异步任务
     */
    private class UploadPhotoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            checkImageUpload();
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the capture dialog before the activity is torn down, so it does not outlive
        // its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Uses the same "extra_data" rule as the title bar's back button, so both ways of leaving
        // behave alike.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(
                "extra_data")) {
            gotoActivity(HomeActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }
}
