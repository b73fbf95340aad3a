/*
 * Collects a driver's application for a recruitment plan: home address, driving years, vehicle
 * years and a note. On start it asks the server for the user's earlier apply record and fills the
 * form from it. The address comes back from SearchAddressActivity, and the two ages come from
 * single-choice dialogs. Submit checks the three required labels, shows a confirm dialog, then
 * posts the form with RecruitID and coordinates. Both requests share callBack, which tells them
 * apart by request code and closes the activity with RESULT_OK after a successful apply.
 */
package com.ixnevex.truck.biz.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.SearchAddressActivity;
import com.ixnevex.truck.biz.order.LocationBean;
import com.ixnevex.truck.biz.recruit.model.ProfileRecruit;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.dialog.RecruitApplyConfirmDialog;
import com.ixnevex.view.dialog.RecruitNewDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitApplyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tvAliveAddress)
    TextView mTvAliveAddress;
    @Bind(R.id.tvDrivingAge)
    TextView mTvDrivingAge;
    @Bind(R.id.tvTruckAge)
    TextView mTvTruckAge;


    @Bind(R.id.etNote)
    EditText etNote;

    private RecruitApplyConfirmDialog confirmDialog;
    private RecruitNewDialog dialog;


    private LocationBean aliveAddress;

    /**
     * Coordinates kept as strings. The profile reply or a picked address sets them, whichever
     * comes last, and they are sent as "0" when empty.
     */
    private String lat, lon;
    /**
     * Index of the last choice in each age dialog, -1 until one is made; it is passed back into
     * the dialog the next time it opens.
     */
    private int truckAge = -1, experienceAge = -1;
    private String RecruitID;
    /**
     * Request codes passed to NetRequestHelper and matched in callBack.
     */
    private final int request_truck_detail = 1000;
    private final int request_apply = 1001;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_recruit_apply;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        title_bar.setTitle("填写报名信息");
        title_bar.showLeftNavBack();

        dialog = RecruitNewDialog.recruitNewDialog(this);
        confirmDialog=RecruitApplyConfirmDialog.recruitNewDialog(this);

        // RecruitID is the plan id sent as truckPlanId on submit.
        RecruitID = getIntent().getStringExtra("RecruitID");
        getTruckDetail();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 10003 is the request code onClick uses to start the address search.
                case 10003:
                    aliveAddress = (LocationBean) data.getSerializableExtra("extra_data");
                    lat = String.valueOf(aliveAddress.getLatitude());
                    lon = String.valueOf(aliveAddress.getLongitude());
                    // A null address formats as "null", which the replace turns into an empty
                    // label.
                    mTvAliveAddress.setText(String.format("%s", aliveAddress.getAddress()).replace("null", ""));
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.tvAliveAddress, R.id.tvDrivingAge, R.id.tvTruckAge, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAliveAddress:
                startActivityForResult(new Intent(RecruitApplyActivity.this, SearchAddressActivity.class).putExtra("isHideHistroy", true),
                        10003);
                break;
            case R.id.tvDrivingAge:
                // Only the first item of the returned list is shown; a null or empty list leaves
                // both the label and the index unchanged.
                dialog.showSingleListSelect(RecruitNewDialog.AboutTruckType.DrivingAge, experienceAge, new RecruitNewDialog.OnSingleListResultListener() {
                    @Override
                    public void result(List<BottomMenuItem> list, int index) {
                        if (!GenericUtil.isEmpty(list)) {
                            mTvDrivingAge.setText(list.get(0).getContent());
                            experienceAge = index;
                        }
                    }
                });
                break;
            case R.id.tvTruckAge:
                dialog.showSingleListSelect(RecruitNewDialog.AboutTruckType.TruckAge, truckAge, new RecruitNewDialog.OnSingleListResultListener() {
                    @Override
                    public void result(List<BottomMenuItem> list, int index) {
                        if (!GenericUtil.isEmpty(list)) {
                            mTvTruckAge.setText(list.get(0).getContent());
                            truckAge = index;
                        }
                    }
                });
                break;
            case R.id.btn_submit:
                // Checks run in order: address, driving age, vehicle age. The first empty one
                // shows its toast and stops the submit, while the note may be empty.
                final String aliveStr = mTvAliveAddress.getText().toString();
                if (TextUtils.isEmpty(aliveStr)) {
                    showShortToast("请输入常住地址");
                    return;
                }
                final String driverAge = mTvDrivingAge.getText().toString();
                if (TextUtils.isEmpty(driverAge)) {
                    showShortToast("请选择您的驾龄");
                    return;
                }
                // This local String truckAge hides the int field of the same name inside this
                // case.
                final String truckAge = mTvTruckAge.getText().toString();
                if (TextUtils.isEmpty(truckAge)) {
                    showShortToast("请选择您的车龄");
                    return;
                }
                final String note = etNote.getText().toString();
                // The values are captured here, so edits made while the confirm dialog is open are
                // not sent.
                confirmDialog.showConfirmInfo(aliveStr,driverAge,truckAge,note, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postTruckApply(aliveStr, driverAge, truckAge, note);
                    }
                });
               break;
        }
    }

    private void getTruckDetail() {
        //***获取用户基本信息***
        Map<String, Object> map = new HashMap<>();
        // mUser is inherited; the reply is handled under request_truck_detail.
        map.put("truckUserId", mUser.UserID);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetApplyRecord.getUrl(), JsonUtil.toJson(map), request_truck_detail, callBack);
    }

    private void postTruckApply(String aliveStr, String driverAge, String truckAge, String note) {
        Map<String, Object> params = new HashMap<>();
        params.put("truckPlanId", RecruitID);
        params.put("truckUserId", mUser.UserID);
        params.put("driverYears", driverAge);
        params.put("addressOtfen", aliveStr);
        params.put("vehicleYears", truckAge);
        params.put("content", note);
        // Empty coordinates are sent as "0", for example when no address was picked and the
        // profile's Lat was empty.
        params.put("lat", TextUtils.isEmpty(lat) ? "0" : lat);
        params.put("lng", TextUtils.isEmpty(lon) ? "0" : lon);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.PostTruckUserSign.getUrl(), JsonUtil.toJson(params),
                request_apply, callBack);
    }

    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            // Both requests show the same progress dialog, which onSuccess or onFailure closes.
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case request_truck_detail:
                    ProfileRecruit profileRecruit = JsonUtil.fromJson(result, ProfileRecruit.class);
                    // The form is filled only when the reply is marked success and carries Data;
                    // otherwise it stays blank.
                    if (profileRecruit.isSuccess() && null != profileRecruit.Data)
                        refreshData(profileRecruit);
                    break;
                case request_apply:
                    CommonBean commonBean = JsonUtil.fromJson(result, CommonBean.class);
                    if (commonBean.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // ErrCode -1 sets result code -2 and shows an alert, while any other error
                        // only shows a toast and leaves the form open.
                        if (commonBean.ErrCode == -1) {
                            setResult(-2);
                            new DialogTools(RecruitApplyActivity.this).showOneButtonAlertDialog(commonBean.ErrMsg, RecruitApplyActivity.this, true);
                        } else {
                            showShortToast(commonBean.ErrMsg);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorType) {
            // A failure closes the progress dialog; a message is shown only when the apply fails.
            dismissCircleProgressDialog();
            if (requestCode == request_apply) {
                showShortToast("网络异常，报名未提交，请重试");
            }
        }
    };

    /**
     * lat and lon are replaced even when the profile's values are empty, while each text field
     * changes only when its value is non-empty.
     */
    private void refreshData(ProfileRecruit profileRecruit) {
        lat = profileRecruit.Data.Lat;
        lon = profileRecruit.Data.Lon;
        if (!TextUtils.isEmpty(profileRecruit.Data.Often_address)) {
            mTvAliveAddress.setText(profileRecruit.Data.Often_address);
        }

        if (!TextUtils.isEmpty(profileRecruit.Data.Driving_years)) {
            mTvDrivingAge.setText(profileRecruit.Data.Driving_years);
        }

        if (!TextUtils.isEmpty(profileRecruit.Data.Vehicle_age)) {
            mTvTruckAge.setText(profileRecruit.Data.Vehicle_age);
        }

        if (!TextUtils.isEmpty(profileRecruit.Data.Reply_content)) {
            etNote.setText(profileRecruit.Data.Reply_content);
        }
    }
}
