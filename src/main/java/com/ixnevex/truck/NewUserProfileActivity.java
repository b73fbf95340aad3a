/*
 * Shows the truck driver's profile and lets the driver replace any of six document photos. On
 * create, the views are bound and two independent web requests start. One fetches the good-rate
 * figure. The other fills mProfile, copies its verified flag into Global.truckUser, and then
 * renders the fields, photos and truck-type selector through mHandler. Tapping a photo view stores
 * its key in clickIndex, asks for confirmation, and then offers the camera or the gallery.
 * onActivityResult turns the chosen image into a file path, shows a scaled preview in the matching
 * view and uploads a rescaled JPEG copy under that key.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.util.BitmapUtil;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.Global;
import com.ixnevex.model.TruckUserProfile;
import com.ixnevex.shared.AppService;
import com.ixnevex.model.common.Define;
import com.ixnevex.shared.TruckService;
import com.ixnevex.shared.Uploader;
import com.ixnevex.ui.NoCachePhoto;

import java.io.File;

import org.json.JSONObject;

public class NewUserProfileActivity extends BaseTruckActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a gallery pick (PHOTO_REQUEST) from a camera
     * capture (PHOTO_REQUEST_TAKEPHOTO).
     */
    public final static int PHOTO_REQUEST = 1728;
    public final static int PHOTO_REQUEST_TAKEPHOTO = 1628;

    private TruckUserProfile mProfile = null;
    private TextView rate_content_me, text_phone, text_name, edit_truck_no;
    private ImageView flag_verified;
    private ImageView iccardImageView;
    private ImageView driverImageView;
    private ImageView drivingImageView;
    private ImageView transportImageView;
    private ImageView portraitImageView;
    private ImageView image_portrait;
    private ImageView truckImageView;
    /**
     * Key of the photo view tapped last, such as "IDCard" or "Truck". It is set in onClick before
     * any dialog opens and read by putPhoto when the picker returns, so it must keep its value
     * across the external activity. It is null until a photo view is tapped.
     */
    private String clickIndex;
    private String rlPhoneImae;
    /**
     * Holds the most recent decoded preview so onDestroy can recycle it; each new pick overwrites
     * it.
     */
    private Bitmap bitmap = null;

    /**
     * Runs parallel to truckTypeOn: index i in both arrays is truck type i, as used by
     * Define.TruckType.get and parseIndex. onClick_changeType indexes both arrays with one
     * counter, so they must have the same length (five here).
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initView();
        initData();
    }

    private void initView() {
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_name = (TextView) findViewById(R.id.text_name);
        rate_content_me = (TextView) findViewById(R.id.rate_content_me);
        edit_truck_no = (TextView) findViewById(R.id.edit_truck_no);
        flag_verified = (ImageView) findViewById(R.id.flag_verified);
        iccardImageView = (ImageView) findViewById(R.id.photo_ic_card);
        iccardImageView.setOnClickListener(this);
        driverImageView = (ImageView) findViewById(R.id.photo_driver);
        driverImageView.setOnClickListener(this);
        drivingImageView = (ImageView) findViewById(R.id.photo_driving);
        drivingImageView.setOnClickListener(this);
        transportImageView = (ImageView) findViewById(R.id.photo_transport);
        transportImageView.setOnClickListener(this);
        portraitImageView = (ImageView) findViewById(R.id.photo_portrait);
        portraitImageView.setOnClickListener(this);
        truckImageView = (ImageView) findViewById(R.id.photo_truck);
        truckImageView.setOnClickListener(this);
        image_portrait = (ImageView) findViewById(R.id.image_portrait);
        // Only the rounded header portrait uses these options. ic_portrait is shown while loading,
        // for an empty URI and on failure, results are cached in memory and on disk, and corners
        // get a radius of 20. The six grid photos use the loader's defaults.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_portrait)
                .showImageForEmptyUri(R.drawable.ic_portrait)
                .showImageOnFail(R.drawable.ic_portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
    DisplayImageOptions options;

    private void initData() {
        // The rate and profile requests are started back to back, and nothing orders their
        // callbacks relative to each other.
        final AppService.PostContext context = TruckService.loadGoodRate(this);
        context.invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(final AppService.PostContext postContext) {
                // The result is turned into a string before posting, so the Runnable only touches
                // the TextView through mHandler.
                final String str = postContext.data.toString();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rate_content_me.setText("好评率：" + str);
                    }
                });
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // On failure the rate text keeps whatever the layout gave it.
                return false;
            }
        });

        // A fresh profile is assigned before invoke so the callback fills this same instance with
        // fromJson. Anything reading mProfile before the response arrives sees an unfilled object.
        mProfile = new TruckUserProfile();
        AppService.PostContext postContext = TruckService.loadProfile(this);
        postContext.invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                mProfile.fromJson((JSONObject) postContext.data);
                // The verified flag goes into the shared Global.truckUser as soon as the JSON is
                // parsed, before the UI update is posted.
                Global.truckUser.verified = mProfile.verified;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProfile();
                    }
                });
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });
    }

    void showProfile() {
        if (mProfile == null) {
            mProfile.name = Global.user.name;
            mProfile.phoneNumber = Global.user.phoneNumber;
        } else {
            // The phone number shown comes from Global.user, not from the loaded profile, while
            // the name and truck number come from mProfile.
            text_phone.setText(Global.user.phoneNumber);
            text_name.setText(mProfile.name);
            edit_truck_no.setText(mProfile.truckNo);

            flag_verified.setVisibility(mProfile.verified ? View.VISIBLE : View.GONE);
        }

        // Photos are loaded only when the map has entries; otherwise the image views keep their
        // layout drawables. The portrait appears twice: once in the rounded header, built from a
        // fixed base address plus the stored name, and once in the grid through
        // NoCachePhoto.make(map, key).
        if (mProfile.photos != null && mProfile.photos.size() > 0) {
            String photo = mProfile.photos.get("Portrait");

            if (StringUtils.isNotEmpty(photo)) {
                ImageLoader.getInstance().displayImage(NoCachePhoto.make("http://photos.example/" + photo), image_portrait, options);
            }

            ImageLoader.getInstance().displayImage(NoCachePhoto.make(mProfile.photos, "IDCard"), iccardImageView);
            ImageLoader.getInstance().displayImage(NoCachePhoto.make(mProfile.photos, "Driver"), driverImageView);
            ImageLoader.getInstance().displayImage(NoCachePhoto.make(mProfile.photos, "Driving"), drivingImageView);
            ImageLoader.getInstance().displayImage(NoCachePhoto.make(mProfile.photos, "Transport"), transportImageView);
            ImageLoader.getInstance().displayImage(NoCachePhoto.make(mProfile.photos, "Portrait"), portraitImageView);
            ImageLoader.getInstance().displayImage(NoCachePhoto.make(mProfile.photos, "Truck"), truckImageView);
        }
        // The truck type is refreshed on every call, whether or not there are photos.
        updateTruckType();
    }

    private void updateTruckType() {
        // An empty or null type is replaced by the default name and written back into the profile,
        // so later reads see a real value.
        if (TextUtils.isEmpty(mProfile.truckType))
            mProfile.truckType = Define.TruckType.defaultName();

        // parseIndex turns the type name into an array index, and the "on" view for that index is
        // passed to the click handler so the selection logic lives in one place. For example,
        // index 2 passes ic_truck_type_3_yes, which shows the third "yes" icon and hides the other
        // four.
        int i = Define.TruckType.parseIndex(mProfile.truckType);
        onClick_changeType(findViewById(truckTypeOn[i]));
    }

    /**
     * Either the "off" or the "on" view of type i selects type i, because the id is matched
     * against both arrays. The handler sets mProfile.truckType to that item's name and shows its
     * description. An id that matches neither array leaves every type shown as unselected and the
     * stored type unchanged.
     */
    public void onClick_changeType(View v) {
        int id = v.getId();
        for (int i = 0; i < truckTypeOff.length; i++) {
            if (id == truckTypeOff[i] || id == truckTypeOn[i]) {
                findViewById(truckTypeOff[i]).setVisibility(View.GONE);
                findViewById(truckTypeOn[i]).setVisibility(View.VISIBLE);

                Define.Item<String> item = Define.TruckType.get(i);
                mProfile.truckType = item.name;
                ((TextView) findViewById(R.id.text_truck_type_descr)).setText(item.descr);
            } else {
                findViewById(truckTypeOff[i]).setVisibility(View.VISIBLE);
                findViewById(truckTypeOn[i]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the profile, its photo map and a non-empty entry for the key all
     * exist.
     */
    boolean hasPhoto(String key) {
        return mProfile != null && mProfile.photos != null && StringUtils.isNotEmpty(mProfile.photos.get(key));
    }

    @Override
    public void onClick(View v) {
        // Each key here must match both a key in the profile's photo map and a key in
        // Define.TruckPhotos, because putPhoto looks it up in the latter.
        switch (v.getId()) {
            case R.id.photo_ic_card:
                clickIndex = "IDCard";
                popupDialog();
                break;
            case R.id.photo_driver:
                clickIndex = "Driver";
                popupDialog();
                break;
            case R.id.photo_driving:
                clickIndex = "Driving";
                popupDialog();
                break;
            case R.id.photo_transport:
                clickIndex = "Transport";
                popupDialog();
                break;
            case R.id.photo_portrait:
                clickIndex = "Portrait";
                popupDialog();
                break;
            case R.id.photo_truck:
                clickIndex = "Truck";
                popupDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation step before a photo is replaced: "yes" opens the source picker, and "no" closes
     * the dialog while leaving clickIndex as it was.
     */
    public void popupDialog() {
        AlertDialogUtils alertDialog = new AlertDialogUtils(this);
        alertDialog.builder();
        alertDialog.setMsg("修改照片后需重新审核才能接单，是否继续?", true);
        alertDialog.setTitle("提示：");
        alertDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopu();
            }
        });
        alertDialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }

    private void showpopu() {
        // The sheet cannot be dismissed with back or an outside touch, so one of the two sources
        // must be chosen.
        ActionSheetDialog dialog = new ActionSheetDialog(NewUserProfileActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // CameraUtil records the capture target in its static cameraUri, which
                        // onActivityResult reads back to find the file.
                        CameraUtil.startImageCaptureIntent(NewUserProfileActivity.this, PHOTO_REQUEST_TAKEPHOTO);
                    }
                }).addSheetItem("从相册中选取", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Lets the user pick any image type from the external media store, and the
                        // result comes back under PHOTO_REQUEST.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch needs RESULT_OK. The gallery branch checks only that result data is
        // present.
        if ((requestCode == PHOTO_REQUEST_TAKEPHOTO) && (resultCode == RESULT_OK)) {
            rlPhoneImae = CameraUtil.getPathFromUri(NewUserProfileActivity.this, CameraUtil.cameraUri);
            bitmap = getCompressBitmap(rlPhoneImae);
            // The source file is decoded twice: getCompressBitmap builds the preview and getFile
            // writes the copy that gets uploaded.
            putPhoto(getFile(rlPhoneImae), bitmap);
        } else if((requestCode == PHOTO_REQUEST) && (null != data)) {
            Uri uri = data.getData();
            // Only the DATA column is queried, to turn the content URI into a file path.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor gives a null path, which takes the error-toast branch below.
                rlPhoneImae = cursor.moveToFirst() ? cursor.getString(column_index) : null;

                if(rlPhoneImae != null) {
                    bitmap = getCompressBitmap(rlPhoneImae);
                    putPhoto(getFile(rlPhoneImae), bitmap);
                } else {
                    dataManager.showToast("图片出错");
                }
            } else {
                // A null cursor means the gallery URI could not be queried, and the user is told
                // so.
                dataManager.showToast("无法找到该相册");
            }
        }
    }

    /**
     * Decodes the file scaled to the device width, or returns null when the file does not exist.
     */
    private Bitmap getCompressBitmap(String filePath) {
        File temp = new File(filePath);
        Bitmap compressBitmap = null;
        if (compressBitmap != null) {
            compressBitmap.recycle();
            compressBitmap = null;
        }
        if (temp.exists()) {
            compressBitmap = BitmapUtil.decodeFile(temp, dataManager.getDeviceWidth(this));
        }
        return compressBitmap;
    }

    /**
     * Shows the preview in the view that matches clickIndex and then uploads that photo. A key
     * that matches none of the six does nothing. Any exception thrown while setting or uploading
     * is caught and reported with a toast instead of escaping to the activity.
     */
    private void putPhoto(File newImagePath, Bitmap rlPhoneImae) {
        try {
            if (clickIndex.equals("IDCard")) {
                iccardImageView.setImageBitmap(rlPhoneImae);
                // Arguments: the key, the profile's phone number, a fixed encoded string, the
                // TruckPhotos name for the key, the rescaled file, null, and the view to update.
                Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber, "%E4%BF%AE%E6%94%B9", Define.TruckPhotos.get(clickIndex).name, newImagePath, null, iccardImageView);
            } else if (clickIndex.equals("Driver")) {
                driverImageView.setImageBitmap(rlPhoneImae);
                Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber, "%E4%BF%AE%E6%94%B9", Define.TruckPhotos.get(clickIndex).name, newImagePath, null, driverImageView);
            } else if (clickIndex.equals("Driving")) {
                drivingImageView.setImageBitmap(rlPhoneImae);
                Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber, "%E4%BF%AE%E6%94%B9", Define.TruckPhotos.get(clickIndex).name, newImagePath, null, drivingImageView);
            } else if (clickIndex.equals("Transport")) {
                transportImageView.setImageBitmap(rlPhoneImae);
                Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber, "%E4%BF%AE%E6%94%B9", Define.TruckPhotos.get(clickIndex).name, newImagePath, null, transportImageView);
            } else if (clickIndex.equals("Portrait")) {
                portraitImageView.setImageBitmap(rlPhoneImae);
                Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber, "%E4%BF%AE%E6%94%B9", Define.TruckPhotos.get(clickIndex).name, newImagePath, null, portraitImageView);
            } else if (clickIndex.equals("Truck")) {
                truckImageView.setImageBitmap(rlPhoneImae);
                Uploader.uploadPhotos(clickIndex, mProfile.phoneNumber, "%E4%BF%AE%E6%94%B9", Define.TruckPhotos.get(clickIndex).name, newImagePath, null, truckImageView);
            }
        } catch (Exception e) {
            dataManager.showToast("亲，程序出错");
        }
    }

    /**
     * Writes a copy scaled to device width into the app image directory, named from
     * currentTimeMillis plus ".jpg" so successive picks get distinct names. Returns null when the
     * source file is missing.
     */
    private File getFile(String filePath) {
        File temp = new File(filePath);
        File newImagePath = null;
        if (temp.exists()) {
            Bitmap compressBitmap = BitmapUtil.decodeFile(temp, dataManager.getDeviceWidth(this));
            newImagePath = new File(dataManager.getmImageDir(), System.currentTimeMillis() + ".jpg");

            BitmapUtil.saveLocalBitmap(compressBitmap, newImagePath);
        }
        return newImagePath;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last preview bitmap is held in a field, so it is the only one recycled here.
        if (bitmap != null)
            bitmap.recycle();
        System.gc();
    }
}
