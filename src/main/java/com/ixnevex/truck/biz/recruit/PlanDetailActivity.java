/*
 * Shows one vehicle plan passed in the intent and lets the driver sign it or mark it finished,
 * with a location fix taken for each action. A tap in the plan view picks the action from
 * planStatus. startBDLocation then takes one Baidu fix and saves it in LocationPreference, and
 * requestData sends the sign or finish request built from the saved location, the user ID and
 * truckerPlanId. Replies go through commonNetHelper to httpDataHandler, which closes the loading
 * dialog, resets the location flag, and either shows an error or updates the view holder and sets
 * RESULT_OK. isLocationSuccess is shared between the location listener and the reply handler.
 */
package com.ixnevex.truck.biz.recruit;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.recruit.model.PlanItemResponse;
import com.ixnevex.truck.biz.recruit.model.RecruitBuilder;
import com.ixnevex.truck.biz.recruit.viewholder.PlanViewHolder;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.view.dialog.RecruitNewDialog;

public class PlanDetailActivity extends BaseTitleBarActivity {

    private CommonNetHelper commonNetHelper;
    private RecruitNewDialog dialog;
    private String truckerPlanId;
    /**
     * Plan read from the "planDetail" intent extra; when it is absent, no plan view or tap handler
     * is set up.
     */
    private PlanItemResponse.DataEntity planDetail;


    PlanViewHolder viewHolder;

    /**
     * Starts from the plan's Carplanstatus and becomes 2 after a successful reply with connection
     * id 104, so the next tap finishes the plan rather than signing it.
     */
    private int planStatus;
    private boolean isSubmit = false;

    final int TYPE_SIGN_PLAN = 2;
    final int TYPE_FINISH_PLAN = 3;
    private int type;
    /**
     * 0 while idle, 1 after a good fix is saved, -1 after a failed fix; both reply paths reset it
     * to 0 so the next tap can save a new fix.
     */
    private int isLocationSuccess = 0;
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            isLocationSuccess = 0;
            dialogTools.dismissLoadingdialog();
            CommonBean bean = commonNetHelper.getResponseValue(jsonString, CommonBean.class);
            // A null bean means the reply could not be parsed, so the generic network warning is
            // shown in place of ErrMsg.
            if (bean == null || !bean.isSuccess()) {
                dialogTools.showOneButtonAlertDialog(bean == null ? getString(R.string.net_warning) : bean.ErrMsg, PlanDetailActivity.this, false);
            } else {
                // Any successful reply sets RESULT_OK, whatever connection id it carries.
                setResult(RESULT_OK);
                switch (connectionId) {
                    case 104:
                        planStatus = 2;
                        viewHolder.setSignSuccess();
                        break;

                    case 105:
                        viewHolder.setCompleteSuccess();
                        break;
                }
            }
        }

        @Override
        public void onFail(int conId, boolean stopped) {
            isLocationSuccess = 0;
            dialogTools.dismissLoadingdialog();
            // Both branches only show a message; the request is not retried.
            if (!CommonUtil.isNetworkAvailable(PlanDetailActivity.this)) {
                showInfo("网络连接异常，请稍后再试");
            } else
                showInfo(getString(R.string.net_warning));
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_plan_detail;
    }

    @Override
    public void onBackPressed() {
        if (isSubmit)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void initPageView() {
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        dialog = RecruitNewDialog.recruitNewDialog(this);
        getSupportActionBar().setTitle("用车计划详情");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setRightSubTitle("异常上报");
        getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showMessage("有异常请联系客服", "4000-000-000");
            }
        });
        initView();

    }

    private void initView() {
        planDetail = (PlanItemResponse.DataEntity) getIntent().getSerializableExtra("planDetail");
        if (null != planDetail) {
            View layout = findViewById(R.id.layoutPlanDetail);
            planStatus = planDetail.Carplanstatus;
            viewHolder = new PlanViewHolder(this, layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plan to sign (1) is signed, a signed one (2) is finished, once located.
                    type = planStatus == 2 ? TYPE_FINISH_PLAN : TYPE_SIGN_PLAN;
                    startBDLocation();
                }
            });
            viewHolder.initializeDetailViews(planDetail);
        }
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // truckerPlanId is read apart from the plan object and is the id that both requests send.
        truckerPlanId = getIntent().getStringExtra("truckerPlanId");
    }

    private void startBDLocation() {
        // The loading dialog stays up until the first location callback closes it.
        dialogTools.showModelessLoadingDialog();
        final LocationClient mLocalClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // The scan span asks for a fix every 60 seconds, but the listener stops the client after
        // its first callback, so only one fix is used per tap.
        option.setScanSpan(60 * 1000);
        option.setIsNeedAddress(true);
        mLocalClient.setLocOption(option);
        mLocalClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                dialogTools.dismissLoadingdialog();
                // A null location or a type from 162 to 167 counts as failed, yet the request is
                // still sent, using whatever location LocationPreference already holds.
                if (null == bdLocation || (162 <= bdLocation.getLocType() && bdLocation.getLocType() <= 167)) {
                    isLocationSuccess = -1;
                    requestData(type);
                } else {
                    // Only the first good fix while isLocationSuccess is 0 is saved and sent.
                    if (isLocationSuccess == 0) {
                        LocationPreference.saveLocationValues(PlanDetailActivity.this, bdLocation);
                        isLocationSuccess = 1;
                        requestData(type);
                    }
                }
                // The listener then unregisters and the client stops, so later periodic fixes do
                // not send the request again.
                mLocalClient.unRegisterLocationListener(this);
                mLocalClient.stop();
            }
        });
        mLocalClient.start();
    }

    /**
     * Any type other than TYPE_SIGN_PLAN or TYPE_FINISH_PLAN sends nothing.
     */
    public void requestData(int type) {
        switch (type) {
            case TYPE_SIGN_PLAN:
                requestSignPlan();
                break;

            case TYPE_FINISH_PLAN:
                requestFinishPlan();
                break;
        }

    }

    /**
     * The location comes from LocationPreference, not from the fix itself, so the fix must be
     * saved before this runs.
     */
    public void requestSignPlan() {
        dialogTools.showModelessLoadingDialog();
        commonNetHelper.requestNetData(new RecruitBuilder().opPlanSign(UserInfoCommon.getInstance().getUserID(), truckerPlanId
                , LocationPreference.getLocationBean(this)));
    }

    public void requestFinishPlan() {
        dialogTools.showModelessLoadingDialog();
        commonNetHelper.requestNetData(new RecruitBuilder().opPlanFinish(UserInfoCommon.getInstance().getUserID(), truckerPlanId
                , LocationPreference.getLocationBean(this)));
    }

}
