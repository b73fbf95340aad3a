/*
 * Screen where a user files a complaint about an order by picking one reason from a resource
 * string array or writing a free-text reason. initPageView reads the order id and "already
 * reported" flag from the intent and wires the title bar and submit button. process then builds
 * the reason list with a collapsible text-input footer, which the last array entry opens. Picks
 * and typed text are kept in the content and otherMessage fields. commitData validates them, posts
 * a JSON map to the complaint endpoint, and on success shows the sent banner and sets RESULT_OK
 * for the caller.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.DResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.QuestionAdapter;
import com.ixnevex.util.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseFragmentActivity {

    @Bind(R.id.layoutHasSend)
    LinearLayout layoutHasSend;
    @Bind(R.id.lvReport)
    ListView lvReport;

    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Free text typed into the footer; reset to null whenever a new reason is picked, so it only
     * holds text entered after the latest pick.
     */
    private String otherMessage;
    /**
     * Currently selected reason text; starts as the first array entry in process and is what the
     * submit button sends.
     */
    private String content;
    private String orderId;
    /**
     * When true the sent banner is shown on open; the submit button stays wired either way.
     */
    private boolean isReported;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_report;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        orderId = getIntent().getStringExtra("orderId");
        isReported = getIntent().getBooleanExtra("isReported", false);

        title_bar.setTitle("投诉");
        title_bar.showLeftNavBack();
        title_bar.setRightText("联系客服");
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidUtil.onCall("400-000-0000",ReportActivity.this);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so the latest list pick is submitted rather than
                // the value at setup.
                commitData(content);
            }
        });
        if(isReported){
            layoutHasSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        final String[] report = getResources().getStringArray(R.array.report);
        // Defaults to the first reason, so submitting without touching the list reports that
        // entry.
        content = report[0];
        final QuestionAdapter adapter = new QuestionAdapter(this, report);
        final View viewFooter = LayoutInflater.from(ReportActivity.this).inflate(R.layout.layout_report_footer, null);
        final TextView tvOther=(TextView)viewFooter.findViewById(R.id.etOther);
        lvReport.addFooterView(viewFooter);
        lvReport.setAdapter(adapter);
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past report.length are the footer row itself; clicks there leave
                // the selection unchanged.
                if(position>=report.length){
                    return;
                }
                content = report[position];
                tvOther.setText("");
                otherMessage = null;
                adapter.setCurrent(position);
                // Only the last entry opens the input footer; e.g. with five reasons, position 4
                // shows it and positions 0 to 3 hide it.
                if(position==report.length-1){

                    viewFooter.setVisibility(View.VISIBLE);
                    viewFooter.setPadding(0,0,0,0);
                    lvReport.setFooterDividersEnabled(true);
                }else{
                    viewFooter.setVisibility(View.GONE);
                    // A negative top padding equal to the footer's height pulls its content out of
                    // the row, collapsing the space it would still take in the list.
                    viewFooter.setPadding(0, -viewFooter.getHeight(), 0, 0);
                    lvReport.setFooterDividersEnabled(false);
                }
            }
        });

        // Deferred by 5 ms so getHeight() is read after the list has had a chance to lay out the
        // footer; before layout the height is 0 and the padding would collapse nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewFooter.setVisibility(View.GONE);
                viewFooter.setPadding(0, -viewFooter.getHeight(), 0, 0);
            }
        },5l);
        final TextView tvCount=(TextView)viewFooter.findViewById(R.id.tvCount);
        tvOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the live character count, and otherMessage always mirrors the box so
                // commitData sees the latest text.
                tvCount.setText(editable.length()+"");
                otherMessage=editable.toString();
            }
        });
    }


    private void commitData(String content) {
        // The free-text checks only apply when the chosen reason equals "其他": an empty box gets
        // one prompt, fewer than seven characters another, e.g. six typed characters are rejected.
        if(content.equals("其他")&&TextUtils.isEmpty(otherMessage)){
            showShortToast("请输入其他投诉理由");
        }else if(content.equals("其他")&&otherMessage.length()<7){
            showShortToast("请输入至少7个字");
        }else{
            Map<String,Object> map = new HashMap<>();
            map.put("orderid",orderId);
            map.put("complainantphone", UserInfoCommon.getInstance().getPhoneNumber());
            map.put("province", LocationPreference.getValue(this, "current_province"));
            map.put("city", LocationPreference.getValue(this, "current_city"));
            // usertype is sent as a number while feedbacktype is sent as a string.
            map.put("usertype", 2);
            map.put("feedbacktype", "2");
            // For the free-text reason the typed text goes into othermessage; every other reason
            // sends an empty othermessage.
            if(content.equals("其他")){
                map.put("complainttype", "其他");
                map.put("othermessage", otherMessage);
            }else{
                map.put("complainttype", content);
                map.put("othermessage", "");
            }
            NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.SaveComplaintInfomation.getUrl(), JsonUtil.toJson(map),1000,new ResponseCallBack<String>() {
                @Override
                public void onStart(int requestCode) {
                    showCircleProgressDialog();
                }

                @Override
                public void onSuccess(int requestCode, String result) {
                    dismissCircleProgressDialog();
                    DResponse misResp = JsonUtil.fromJson(result,DResponse.class);
                    // Success requires both a parseable reply and a positive isSuccess on its d
                    // part; the banner then appears and RESULT_OK tells the caller the complaint
                    // was saved.
                    if(misResp!=null&&misResp.d.isSuccess()){
                        layoutHasSend.setVisibility(View.VISIBLE);
                        setResult(RESULT_OK);
                    }else{
                        // An unparseable reply falls back to the generic network warning,
                        // otherwise the server's ErrMsg is shown.
                        showShortToast(misResp == null ? getString(R.string.net_warning) : misResp.d.ErrMsg);
                    }
                }

                @Override
                public void onFailure(int requestCode, int errorCode) {
                    dismissCircleProgressDialog();
                    showShortToast(getString(R.string.net_warning));
                }
            });

        }

    }
}
