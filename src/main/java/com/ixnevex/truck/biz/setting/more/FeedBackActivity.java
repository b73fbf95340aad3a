/*
 * Collects a free-text suggestion and an optional contact number, then posts them to the server as
 * one JSON complaint record. initPageView first binds the views through initView and attaches the
 * character counter. Only after that does it wire the submit button, because both listeners read
 * the fields that initView fills. On submit, empty text is stopped with a one-button alert.
 * Otherwise a parameter map is built, serialized with JsonUtil and sent by an OAuth POST, whose
 * callbacks close the loading dialog and report the reply parsed as DResponse.
 */
package com.ixnevex.truck.biz.setting.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.DResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseTitleBarActivity {
    /**
     * These view fields are assigned only in initView and stay null until initPageView has called
     * it.
     */
    public Button submit_feedBtn;
    public EditText edit_feedback;
    public EditText contact_ed;
    private TextView count_tv;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("建议反馈");
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();
        // Views are bound before the watcher and the click listener are attached, because both of
        // those dereference the fields set here.
        initView();
        initEditTextListner();

        submit_feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit_feedback.getText().toString();
                // Only a zero-length string is rejected, so whitespace-only text passes and is
                // sent as it stands.
                if (content.length() < 1) {
                    dialogTools.showOneButtonAlertDialog("请输入反馈内容", FeedBackActivity.this, false);
                } else {
                    MobclickAgent.onEvent(FeedBackActivity.this, "my_more_feedback_commit");
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    // A contact number typed by the user wins. When the box is empty, the
                    // logged-in user's phone number from UserInfoCommon is sent instead.
                    if (!TextUtils.isEmpty(contact_ed.getText().toString())) {
                        paramMap.put("complainantphone", contact_ed.getText().toString());
                    } else {
                        paramMap.put("complainantphone", UserInfoCommon.getInstance().getPhoneNumber());
                    }
                    // Province and city are read from LocationPreference under these two keys, and
                    // whatever is stored there is sent unchanged.
                    paramMap.put("province", LocationPreference.getValue(FeedBackActivity.this, "current_province"));
                    paramMap.put("city", LocationPreference.getValue(FeedBackActivity.this, "current_city"));
                    paramMap.put("usertype", 2);
                    paramMap.put("feedbacktype", "1");
                    // The feedback text itself travels under the complainttype key, next to the
                    // fixed usertype and feedbacktype values.
                    paramMap.put("complainttype", content);
                    NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.SaveComplaintInfomation.getUrl(), JsonUtil.toJson(paramMap), 1000, new ResponseCallBack<String>() {
                        @Override
                        public void onStart(int requestCode) {
                            dialogTools.dismissLoadingdialog();
                        }

                        @Override
                        public void onSuccess(int requestCode, String result) {
                            dialogTools.dismissLoadingdialog();
                            DResponse misResp = JsonUtil.fromJson(result, DResponse.class);
                            // Success needs both a reply that parses and a d.isSuccess() of true.
                            // Either failing leads to the message branch below.
                            if (misResp != null && misResp.d.isSuccess()) {
                                dialogTools.showOneButtonAlertDialog("提交成功", FeedBackActivity.this, true);
                            } else {
                                // A reply that does not parse shows the generic network warning. A
                                // parsed but unsuccessful reply shows the server's ErrMsg.
                                showInfo(misResp == null ? getString(R.string.net_warning) : misResp.d.ErrMsg);
                            }
                        }

                        @Override
                        public void onFailure(int requestCode, int errorCode) {
                            dialogTools.dismissLoadingdialog();
                            // Transport failures show the same generic warning whatever errorCode
                            // is.
                            showInfo(getString(R.string.net_warning));
                        }
                    });
                }
            }
        });
    }

    private void initEditTextListner() {
        edit_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length over 120, so 37 typed characters give
                // "37/120". The 120 is only displayed here, and nothing in this class stops longer
                // input.
                count_tv.setText(edit_feedback.getText().length() + "/120");
            }
        });
    }

    private void initView() {
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        contact_ed = (EditText) findViewById(R.id.contact_ed);
        submit_feedBtn = (Button) findViewById(R.id.submit_feedBtn);
        count_tv = (TextView) findViewById(R.id.count_tv);
    }

    /**
     * Left empty because every listener is set in initPageView.
     */
    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }
}
