/*
 * Shows one recruitment posting to a truck user and lets them apply. The posting comes in one of
 * two ways: as a serialized bean in the launch intent, or, when that is missing, fetched by id
 * from the server. The bean field is the shared state that refreshUI renders. The apply button
 * starts RecruitApplyActivity, and its result moves the bean into the applied state and swaps the
 * button for a progress panel. All network replies come through one callback that dispatches on
 * the request code, so each request method must pass the code its reply branch expects.
 */
package com.ixnevex.truck.biz.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.recruit.RecruitItemResponse;
import com.ixnevex.ping.common.ImageHelper;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.recruit.model.ProfileRecruit;
import com.ixnevex.truck.biz.recruit.model.RecruitDetailResponse;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.view.dialog.RecruitNewDialog;

import java.util.HashMap;
import java.util.Map;

public class RecruitDetailActivity extends BaseTitleBarActivity {

    private TextView tvCompany, tvStart, tvEnd, tvDistance, tvRecruitType, tvJobStart, tvUseTime, tvOther, tvPrice, tvNotes;
    private Button btnConfirm;
    private View layoutApplyProgress;
    private ImageView ivApply;
    private TextView tvApplyProgress, tvStep2, tvStep3;
    private View line2;
    private ImageView ivStep3;
    /**
     * The posting being shown. It is null until the intent supplies it or the detail request
     * succeeds; refreshUI checks for null, but the click handler, onActivityResult and the
     * progress and phone helpers assume it is set.
     */
    private RecruitItemResponse.RecruitItemBean bean;

    /**
     * Serves both as the network request code for the detail fetch and as the activity request
     * code for RecruitApplyActivity; activity results and network replies arrive through different
     * methods, so the shared value never mixes them up.
     */
    private final int request_recruit_detail = 1000;
    /**
     * Tags the apply-record request so the callback routes its reply to the refusal message.
     */
    private final int request_apply_record = 1001;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_recruit_detail;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));

        tvCompany = (TextView) findViewById(R.id.tvCompany);
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvRecruitType = (TextView) findViewById(R.id.tvRecruitType);
        tvJobStart = (TextView) findViewById(R.id.tvJobStart);
        tvUseTime = (TextView) findViewById(R.id.tv_use_time);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvNotes = (TextView) findViewById(R.id.tv_notes);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        // The button is visible only while apply_status is 0 (see refreshUI), so a click means no
        // earlier application; the outcome returns to onActivityResult under
        // request_recruit_detail.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitDetailActivity.this, RecruitApplyActivity.class);
                intent.putExtra("RecruitID", bean.Id);
                startActivityForResult(intent, request_recruit_detail);
            }
        });

        layoutApplyProgress = findViewById(R.id.layoutApplyProgress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful application is mirrored locally by setting apply_status to 1, so the panel
        // renders the pending step without a refetch; RESULT_OK with the same data is passed on to
        // whoever started this screen.
        if (requestCode == request_recruit_detail && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            bean.apply_status = 1;
            initRecruitApplyProgress();
            layoutApplyProgress.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
            // The phone icon and the contact dialog appear only when the posting carries a phone
            // number.
            if (!TextUtils.isEmpty(bean.Phone)) {
                initRightPhoneCall();
                RecruitNewDialog.recruitNewDialog(this).showMessage("您已报名，请联系客服进行确认", bean.Phone);
            }
        } else if (resultCode == -2) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this screen for another posting: a non-empty id starts a fresh fetch whose reply
        // replaces bean and re-renders, while an empty or missing id leaves the current posting
        // shown.
        String recruitId = intent.getStringExtra("RecruitID");
        if (!TextUtils.isEmpty(recruitId)) {
            getDemandDetail(recruitId);
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void initPageViewListener() {
        getSupportActionBar().setTitle("招募详细信息");
        // The serialized bean takes priority, and the id extra is used only when it is absent; in
        // that case refreshUI shows nothing until the fetch reply arrives.
        if (getIntent().getExtras() != null) {
            bean = (RecruitItemResponse.RecruitItemBean) getIntent().getExtras().getSerializable("extra_data");
        }
        if (bean == null) {
            String recruitId = getIntent().getStringExtra("RecruitID");
            getDemandDetail(recruitId);
        }
    }

    private void initRightPhoneCall() {
        // Repeats the phone check because refreshUI calls this for any applied status; with no
        // phone number the title bar's right icon is left as it was.
        if (!TextUtils.isEmpty(bean.Phone)) {
            getSupportActionBar().setRightImage(R.mipmap.ic_recruit_telephone);
            getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecruitNewDialog.recruitNewDialog(RecruitDetailActivity.this).showMessage("您已报名，请联系客服进行确认", bean.Phone);
                }
            });
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        refreshUI();
    }

    private void refreshUI() {
        // Does nothing while bean is null, as it is during a pending fetch; the detail reply calls
        // this again once bean is set.
        if (bean != null) {
            findViewById(R.id.layoutParent).setVisibility(View.VISIBLE);
            if (bean.apply_status != 0) {
                initRightPhoneCall();
            }

            // Each style array pairs one entry with each text segment. The two-part form draws a
            // grey label and a black or red value, both at size 14. The three-part form puts a
            // size-16 red amount between grey text at sizes 14 and 10.
            int[] size = new int[]{14, 14};
            int[] size3 = new int[]{14, 16, 10};
            int[] colorRed = new int[]{getResources().getColor(R.color.slider_grey_9), getResources().getColor(R.color.red)};
            int[] colorBlack = new int[]{getResources().getColor(R.color.slider_grey_9), getResources().getColor(R.color.black)};
            int[] color3 = new int[]{getResources().getColor(R.color.slider_grey_9), getResources().getColor(R.color.red), getResources().getColor(R.color.slider_grey_9)};
            CommonUtil.setTextSizeColor(tvCompany, new String[]{"客户名称：", bean.CustomerName}, colorBlack, size);
            tvStart.setText(bean.WarehouseAddress);
            tvEnd.setText(bean.District);
            // The station range is appended only when the upper bound is positive. The distance is
            // rounded to whole kilometres, so 12.6 prints as 13.
            if (bean.Distribution2 > 0) {
                CommonUtil.setTextSizeColor(tvDistance, new String[]{"总公里数：", String.format("%.0f公里(%s-%s个配送站点)", bean.Distance, bean.Distribution1, bean.Distribution2)}, colorBlack, size);
            } else {
                CommonUtil.setTextSizeColor(tvDistance, new String[]{"总公里数：", String.format("%.0f公里", bean.Distance)}, colorBlack, size);
            }
            CommonUtil.setTextSizeColor(tvRecruitType, new String[]{"招募类型：", bean.getRouteType()}, colorBlack, size);
            CommonUtil.setTextSizeColor(tvJobStart, new String[]{"上岗时间：", bean.Start_Date}, colorBlack, size);
            CommonUtil.setTextSizeColor(tvUseTime, new String[]{"配送时间：", String.format("%s-%s（请在%s前到仓）", bean.Dispatch_date1, bean.Dispatch_date2, bean.Dispatch_date1)}, colorBlack, size);
            tvOther.setText(TextUtils.isEmpty(bean.Rest_require) ? "无" : bean.Rest_require);
            tvNotes.setText(TextUtils.isEmpty(bean.Rest_explain) ? "无" : bean.Rest_explain);
            // For route_type 1, Predict_cost is read as a daily rate and shown with a 30-day
            // estimate truncated to int; "150.5" gives 4515. Empty, "null" or unparsable text
            // counts as 0.
            if (bean.route_type == 1) {
                int yueIncome = 0;
                if (TextUtils.isEmpty(bean.Predict_cost) || "null".equals(bean.Predict_cost)) {
                    yueIncome = 0;
                } else {
                    double dayIncome = 0;
                    try {
                        dayIncome = Double.parseDouble(bean.Predict_cost);
                    } catch (NumberFormatException e) {
                        dayIncome = 0;
                    }
                    yueIncome = (int) (30 * dayIncome);
                }
                // Formatting through %s turns a null cost into the text "null", which replace then
                // displays as 0.
                CommonUtil.setTextSizeColor(tvPrice, new String[]{"预计运费：", String.format("%s", bean.Predict_cost).replace("null", "0"), String.format("元/天(月收入%d元)", yueIncome)}, color3, size3);
            } else {
                CommonUtil.setTextSizeColor(tvPrice, new String[]{"预计运费：", String.format("¥ %s", bean.Predict_cost).replace("null", "0")}, colorRed, size);
            }

            // Any non-zero status shows the progress panel in place of the apply button. A zero
            // status also clears the right title-bar image that an earlier render may have set.
            if (bean.apply_status != 0) {
                initRecruitApplyProgress();
                layoutApplyProgress.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.GONE);
            } else {
                getSupportActionBar().setRightImage(0);
                layoutApplyProgress.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                findViewById(R.id.layoutParent).setBackgroundResource(R.color.bg_common);
            }
        }
    }

    /**
     * Renders the three-step application progress from apply_status: 0 or 1 means pending, 2 means
     * accepted, and any other value means refused. The step views and tvApplyProgress are looked
     * up here rather than in initPageView, so they stay null until this has run at least once.
     */
    private void initRecruitApplyProgress() {
        findViewById(R.id.layoutParent).setBackgroundResource(R.color.white);
        if (layoutApplyProgress != null) {
            ivApply = (ImageView) findViewById(R.id.ivApply);
            // The banner spans the screen width at a 78:25 width-to-height ratio. Multiplying
            // before dividing limits integer truncation: a 1080 px width gives 27000 / 78 = 346
            // px.
            int height = 25 * AndroidUtil.getDisplayMetrics(this).widthPixels / 78;
            AndroidUtil.resetViewSize(ivApply, AndroidUtil.getDisplayMetrics(this).widthPixels, height);
            ImageHelper.getInstance().displayWithoutDefault(ivApply, "assets/img/ic_apply_progress.jpg");

            tvApplyProgress = (TextView) findViewById(R.id.tvApplyProgress);
            line2 = findViewById(R.id.line2);
            ivStep3 = (ImageView) findViewById(R.id.ivStep3);

            tvStep2 = (TextView) findViewById(R.id.tvStep2);
            tvStep3 = (TextView) findViewById(R.id.tvStep3);
        }
        int colorGrey6 = getResources().getColor(R.color.grey_6);
        int colorStatusNot = getResources().getColor(R.color.bg_status_not);

        //我的报名进度
        if (bean.apply_status == 1 || bean.apply_status == 0) {
            tvStep2.setTextColor(colorGrey6);
            tvStep3.setTextColor(colorStatusNot);
            tvStep3.setText("已通过");
            line2.setBackgroundResource(R.color.bg_status_not);
            ivStep3.setImageResource(R.mipmap.ic_recruit_apply);
            tvApplyProgress.setText("您已报名，稍后客服将与您联系确认");
        } else if (bean.apply_status == 2) {
            tvStep2.setTextColor(colorStatusNot);
            tvStep3.setTextColor(colorGrey6);
            tvStep3.setText("已通过");

            tvApplyProgress.setText(String.format(getString(R.string.recruit_apply_success), bean.Start_Date, bean.Dispatch_date1));
            ivStep3.setImageResource(R.mipmap.ic_recruit_apply_pass);
            line2.setBackgroundResource(R.color.line_green);
        } else {
            tvStep2.setTextColor(colorStatusNot);
            tvStep3.setTextColor(colorGrey6);
            tvStep3.setText("未通过");
            ivStep3.setImageResource(R.mipmap.ic_recruit_apply_not_pass);
            tvApplyProgress.setText(bean.Refuse_reason);
            line2.setBackgroundResource(R.color.line_green);
            tvApplyProgress.setText(String.format("很遗憾，您因%s未能入选此次招募。别灰心，后续我们将推送更合适的信息。", bean.ApplyRefuse));
        }
    }

    /**
     * One callback serves both requests; onStart opens the loading dialog, and both success and
     * failure close it.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            dialogTools.showModelessLoadingDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dialogTools.dismissLoadingdialog();
            switch (requestCode) {
                case request_recruit_detail:
                    RecruitDetailResponse detailResponse = JsonUtil.fromJson(result, RecruitDetailResponse.class);
                    // A null parse reports the generic connection error. A server failure, or a
                    // success reply without Data, shows ErrMsg. In each of these cases the current
                    // bean and page are left untouched.
                    if (detailResponse == null || detailResponse.Data == null || !detailResponse.isSuccess()) {
                        showInfo(detailResponse == null ? getString(R.string.error_connection_server) : detailResponse.ErrMsg);
                        return;
                    }

                    bean = detailResponse.Data;
                    refreshUI();
                    break;
                case request_apply_record:
                    ProfileRecruit profileRecruit = JsonUtil.fromJson(result, ProfileRecruit.class);
                    // Writes into tvApplyProgress, which only initRecruitApplyProgress assigns, so
                    // this reply must arrive after the progress panel has been built.
                    if (profileRecruit.isSuccess() && profileRecruit.Data != null && !TextUtils.isEmpty(profileRecruit.Data.Refuse_reason)) {
                        tvApplyProgress.setText(String.format("很遗憾，您因%s未能入选此次招募。别灰心，后续我们将推送更合适的信息", profileRecruit.Data.Refuse_reason));
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dialogTools.dismissLoadingdialog();
            showInfo(getString(R.string.error_connection_server));
        }
    };

    /**
     * Posts the truck user's id and the posting id as a JSON body; the reply is handled under
     * request_recruit_detail and replaces bean.
     */
    private void getDemandDetail(String recruitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("truckUserId", userBean.UserID);    //车队用户ID
        map.put("demandId", recruitId);    //招募信息ID
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetDemandDetailByTruckUserID.getUrl(), JsonUtil.toJson(map), request_recruit_detail, callBack);
    }

    /**
     * Requests this user's application record for the current posting. It needs bean to be set,
     * and its reply only updates the refusal message.
     */
    private void getApplyRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("truckUserId", userBean.UserID);    //车队用户ID
        map.put("demandId", bean.Id);    //招募信息ID
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetApplyRecord.getUrl(), JsonUtil.toJson(map), request_apply_record, callBack);
    }
}
