/*
 * Collects a driver's sign-up details for the recruitment entry whose ID arrives in the launching
 * intent, and sends them to the server. initPageView restores the last saved input from
 * RecruitNewData and requests the current user's recruit profile. initPageViewListener wires the
 * pickers and the submit button. The pickers in RecruitNewDialog write their chosen values back
 * into truckAge, experienceAge and types, which submit then reads. Submit checks the fields in
 * order, saves them locally and sends the registration; dataHandler takes every reply by
 * connection id and, on success, returns the server's Data as "extra_data" with RESULT_OK.
 */
package com.ixnevex.truck.biz.recruit;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.recruit.model.ApplyResponse;
import com.ixnevex.truck.biz.recruit.model.ProfileRecruit;
import com.ixnevex.truck.biz.recruit.model.RecruitBuilder;
import com.ixnevex.truck.biz.recruit.model.RecruitNewData;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.dialog.RecruitNewDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名
 */
@Deprecated
public class RecruitNewActivity extends BaseTitleBarActivity {

    private CheckBox cbExperience, cbAccept;
    private TextView tvGoodsType, tvDrivingAge, tvTruckAge;
    RecruitNewDialog dialog;

    private TextView etAliveAddress, etFreeTime, etNote;

    /**报名编号*/
    private String RecruitID;
    /**
     * Built in initPageView around dataHandler, so the replies to both the profile request and the
     * registration request arrive in dataHandler.
     */
    private CommonNetHelper commonNetHelper;
    /**
     * A value of -1 means nothing is chosen yet. Other values are the positions the single-list
     * picker reports, and dialog.getAgeString turns them back into display text.
     */
    private int truckAge = -1, experienceAge = -1; //货车年龄;驾龄
    private RecruitNewData recruitNewData;

    /**
     * Holds the value string from the goods-type picker, not the text shown in tvGoodsType. It is
     * handed back to the picker as the current selection and stored by recruitNewData.save.
     */
    private String types;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_recruit_new;
    }

    @Override
    protected void initPageView() {
        // dataHandler is a field initializer, so it is already set when this runs and the helper
        // never receives null.
        commonNetHelper = new CommonNetHelper(dataHandler);
        recruitNewData = new RecruitNewData(this);
        dialog = RecruitNewDialog.recruitNewDialog(this);
        getSupportActionBar().setTitle("报名");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");

        // May be null or empty; in that case the submit button does nothing at all.
        RecruitID = getIntent().getStringExtra("RecruitID");

        tvGoodsType = (TextView) findViewById(R.id.tvGoodsType);

        tvDrivingAge = (TextView) findViewById(R.id.tv_driving_age);
        tvTruckAge = (TextView) findViewById(R.id.tv_truck_age);

        etAliveAddress = (TextView) findViewById(R.id.et_alive_address);
        etFreeTime = (TextView) findViewById(R.id.et_free_time);
        etNote = (TextView) findViewById(R.id.et_note);
        cbExperience = (CheckBox) findViewById(R.id.cb_experience);
        cbAccept = (CheckBox) findViewById(R.id.cb_accept);

        etAliveAddress.setText(recruitNewData.getAliveAddress());
        etNote.setText(recruitNewData.getNote());
        etFreeTime.setText(recruitNewData.getFreeTime());
        cbAccept.setChecked(recruitNewData.getAccept());
        cbExperience.setChecked(recruitNewData.getExperience());
        // Both ages are restored only when a saved address exists. For example, with an empty
        // saved address and a stored truck age of 3, truckAge still becomes -1, so the picker
        // opens with nothing selected.
        truckAge = TextUtils.isEmpty(recruitNewData.getAliveAddress()) ? -1 : recruitNewData.getTruckAge();
        experienceAge = TextUtils.isEmpty(recruitNewData.getAliveAddress()) ? -1 : recruitNewData.getExperienceAge();
        types = recruitNewData.getTruckType();

        // The labels come from the restored indexes, so a value of -1 shows whatever getAgeString
        // returns for "no choice".
        tvDrivingAge.setText(dialog.getAgeString(experienceAge));
        tvTruckAge.setText(dialog.getAgeString(truckAge));
        tvGoodsType.setText(dialog.getTruckTypeListString(types.toString()));


        // The response comes back asynchronously through dataHandler.
        commonNetHelper.requestNetData(new RecruitBuilder().GetTruckUserProfileForRecruit(userBean.UserID));
    }


    @Override
    protected void initPageViewListener() {
        // Checked boxes show black text and unchecked ones grey_6, so the colour tracks the state
        // the user picks.
        cbExperience.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbExperience.setTextColor(getResources().getColor(R.color.black));
                } else {
                    cbExperience.setTextColor(getResources().getColor(R.color.grey_6));
                }
            }
        });

        cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbAccept.setTextColor(getResources().getColor(R.color.black));
                } else {
                    cbAccept.setTextColor(getResources().getColor(R.color.grey_6));
                }
            }
        });

        tvGoodsType.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current types value is passed so the picker can mark what is selected. The
                // callback returns both the display text, shown in tvGoodsType, and the value
                // string, kept in types.
                dialog.showListSelect(new RecruitNewDialog.OnResultListener() {
                    @Override
                    public void result(String strValue, String intValue) {
                        tvGoodsType.setText(strValue);
                        types = intValue;
                        LogsPrinter.debugError("_____v " + strValue);
                    }
                }, types.toString());
            }
        });

        tvDrivingAge.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with experienceAge as the preselected position. When the returned list is
                // empty, neither the label nor the index changes.
                dialog.showSingleListSelect(RecruitNewDialog.AboutTruckType.DrivingAge, experienceAge, new RecruitNewDialog.OnSingleListResultListener() {
                    @Override
                    public void result(List<BottomMenuItem> list, int position) {
                        if (!GenericUtil.isEmpty(list)) {
                            tvDrivingAge.setText(list.get(0).getContent());
                            experienceAge = position;
                        }
                    }
                });
            }
        });

        tvTruckAge.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showSingleListSelect(RecruitNewDialog.AboutTruckType.TruckAge, truckAge, new RecruitNewDialog.OnSingleListResultListener() {
                    @Override
                    public void result(List<BottomMenuItem> list, int position) {
                        if (!GenericUtil.isEmpty(list)) {
                            tvTruckAge.setText(list.get(0).getContent());
                            truckAge = position;
                        }
                    }
                });
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a RecruitID the click is ignored silently, with no message.
                if (!TextUtils.isEmpty(RecruitID)) {
                    if (TextUtils.isEmpty(etAliveAddress.getText().toString())) {
                        showInfo("请输入您的本地长居地址");
                    } else if (TextUtils.isEmpty(etFreeTime.getText().toString())) {
                        showInfo("请输入您的空闲时间");
                    } else if (TextUtils.isEmpty(tvDrivingAge.getText()) || "请输入您的驾驶年龄".equals(tvDrivingAge.getText())) {
                        showInfo("请输入您的驾驶年龄");
                    } else if (TextUtils.isEmpty(tvTruckAge.getText()) || "请输入您的货车年龄".equals(tvTruckAge.getText())) {
                        showInfo("请输入您的货车年龄");
                    } else if (TextUtils.isEmpty(tvGoodsType.getText()) || "请输入您常接货物".equals(tvGoodsType.getText())) {
                        showInfo("请输入您常接货物");
                    } else {
                        // The loading dialog stays up until dataHandler's onResponse or onFail
                        // dismisses it.
                        dialogTools.showModelessLoadingDialog();
                        // The input is saved locally before the request is sent, so it is kept
                        // even if the request fails and is restored the next time initPageView
                        // runs. Locally, types stores the value string.
                        recruitNewData.save(etFreeTime.getText().toString(), etAliveAddress.getText().toString(), experienceAge, truckAge, cbExperience.isChecked(), cbAccept.isChecked(), types.toString(), etNote.getText().toString());

                        // The server receives the displayed goods-type text from tvGoodsType, not
                        // the types value that is saved locally.
                        commonNetHelper.requestNetData(new RecruitBuilder().
                                SaveRecruitRegistration(RecruitID, userBean.UserID, etFreeTime.getText().toString(),
                                        etAliveAddress.getText().toString(), experienceAge, truckAge, tvGoodsType.getText().toString(), cbExperience.isChecked(), cbAccept.isChecked(), etNote.getText().toString()));

                    }
                }
            }
        });

        findViewById(R.id.btn_consider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    private HttpDataHandler dataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Runs for every reply, including the profile reply, which never shows a loading
            // dialog.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 101:
                    ApplyResponse bean = commonNetHelper.getResponseValue(jsonString, ApplyResponse.class);

                    // On success the server's message is shown and bean.Data goes back to the
                    // caller. When the JSON cannot be parsed into a bean, the generic
                    // network-error text is shown instead of ErrMsg.
                    if (null != bean && bean.isSuccess()) {
                        showInfo(bean.ErrMsg);
                        Intent intent = new Intent();
                        intent.putExtra("extra_data", bean.Data);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showInfo(null == bean ? "网络连接异常，请稍后再试" : bean.ErrMsg);
                    }
                    break;

                case 108:
                    ProfileRecruit profileRecruit = commonNetHelper.getResponseValue(jsonString, ProfileRecruit.class);
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            showInfo("网络连接异常，请稍后再试");
            dialogTools.dismissLoadingdialog();
        }
    };

    /**
     * Copies the produce_list string array into a new list, keeping its order.
     */
    private ArrayList<String> initProducts() {
        Resources res = getResources();
        ArrayList<String> listStr = new ArrayList<>();
        String[] bank_list = res.getStringArray(R.array.produce_list);
        for (int i = 0; i < bank_list.length; i++) {
            listStr.add(bank_list[i]);
        }
        return listStr;
    }
}
