/*
 * Settings "more" screen that routes taps to feedback, help web pages, password change, update
 * checks and logout. initPageView binds the views and registers this activity as click listener
 * for eight of them. process creates the CommonNetHelper that both update-check branches use, so a
 * check can only be sent after process has set it. Update replies come back to httpDataHandler,
 * which closes the loading dialog and parses an UpdateEntity for connection id 41. It then
 * compares versions with compareVersion before offering a download through DownService. Logout
 * resets the learning flag, drops stored course data and the image cache, sets a result code and
 * finishes.
 */
package com.ixnevex.truck.biz.setting.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.Environment;
import cn.ixnevex.common.tools.JsonUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.common.ImageHelper;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.fragment.UpdateBuilder;
import com.ixnevex.truck.biz.home.fragment.UpdateEntity;
import com.ixnevex.truck.biz.home.fragment.service.DownService;
import com.ixnevex.truck.biz.recruit.model.RecruitNewData;
import com.ixnevex.truck.biz.register.PassWordActivity;

public class MoreActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Result code handed to setResult when the user confirms logout.
     */
    public final static int MOREACTIVITY = 1000;

    /**
     * Built during field initialization with this activity. It is only read to check the "down"
     * temp flag before another download is offered.
     */
    DataManager dataManager = new DataManager(this);
    /**
     * 常见问题
     */
    private TextView more_common_question;
    NewTextView more_feed_back;
    NewTextView more_check_update;
    NewTextView home_setting_version;
    /**
     * 关于我们
     */
    private LinearLayout more_about_ll;


    /**
     * 修改密码
     */
    private TextView changepass_tv;

    /**
     * 收费标準
     */
    private TextView coin_tv;

    private Button endlogin_btn;

    private TextView weixin_tv;
    private TextView sina_tv;
    private String city;




    @Override
    protected int initPageLayoutID() {
        return (R.layout.activity_more);
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setTitle("更多");
        getSupportActionBar().setLeftSubTitle("返回");
        initView();
        initListener();

    }

    private void initListener() {
        more_about_ll.setOnClickListener(this);
        changepass_tv.setOnClickListener(this);
        coin_tv.setOnClickListener(this);
        endlogin_btn.setOnClickListener(this);
        more_check_update.setOnClickListener(this);
        home_setting_version.setOnClickListener(this);
        more_feed_back.setOnClickListener(this);
        more_common_question.setOnClickListener(this);
    }

    private void initView() {
        more_about_ll = (LinearLayout) findViewById(R.id.more_about_ll);
        changepass_tv = (TextView) findViewById(R.id.changepass_tv);
        coin_tv = (TextView) findViewById(R.id.coin_tv);
        endlogin_btn = (Button) findViewById(R.id.endlogin_btn);
        more_common_question = (TextView) findViewById(R.id.more_common_question);
        more_feed_back = (NewTextView) findViewById(R.id.more_feed_back);
        more_check_update = (NewTextView) findViewById(R.id.more_check_update);
        home_setting_version = (NewTextView) findViewById(R.id.home_setting_version);
        weixin_tv = (TextView) findViewById(R.id.weixin_tv);
        sina_tv = (TextView) findViewById(R.id.sina_tv);
        weixin_tv.setText("@ixnevex");
        sina_tv.setText("@一号货车官方微博");
        // When Environment.Config is 0, the label becomes the version name followed by "Test-" and
        // the analytics channel. Otherwise it shows the bare version name.
        home_setting_version.setText(Config.VERSION_NAME + (Environment.Config == 0 ? "Test-" + AnalyticsConfig.getChannel(this) : ""));
    }

    @Override
    protected void initPageViewListener() {


    }

    /**
     * Stays null until process runs, and both update-check clicks call through it.
     */
    private CommonNetHelper netHelper;

    /**
     * Shared by both update-check clicks. Every reply and failure first closes the modeless
     * loading dialog those clicks opened.
     */
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            // 41: update check
            if (connectionId == 41) {

                final UpdateEntity ue = JsonUtil.fromJson(jsonString, UpdateEntity.class);
                // A missing entity, version or download URL is treated as already up to date.
                if (ue == null || TextUtils.isEmpty(ue.NewVersion) || TextUtils.isEmpty(ue.DownloadUrl)) {

                    showInfo("已是最新版本");
                } else {
                    // Versions are compared dotted part by dotted part, each read as a number from
                    // its first run of digits; a missing part counts as 0. For example, "2.1.0"
                    // against "2.0.9" gives a positive offset and so an update.
                    String currentVer = Config.VERSION_NAME.replace(".", "").trim();
                    // These dot-stripped strings are only checked for emptiness below. The
                    // ordering itself comes from compareVersion.
                    String serverVer = ue.NewVersion.replace(".", "");
                    int offset = compareVersion(ue.NewVersion, Config.VERSION_NAME);
                    // Only a strictly newer server version goes further. An equal or older one
                    // shows the up-to-date message.
                    if (offset > 0) {
                        if (StringUtils.isEmpty(serverVer) || StringUtils.isEmpty(currentVer)) {
                            dialogTools.showToast("请稍候再试");
                        } else {
                            // If DataManager's "down" temp flag is set, a download is taken as
                            // already running and no second prompt is shown.
                            if (!StringUtils.isEmpty(ue.DownloadUrl) && dataManager.readBooleanTempData("down")) {
                                showInfo("新版本已经在下载中");
                            } else {
                                String str = "有新版本，是否下载更新？";
                                // Server release notes replace the default prompt text when
                                // present.
                                if (!StringUtils.isEmpty(ue.UpdateOutline)) {
                                    str = ue.UpdateOutline;
                                }
                                // The first button only dismisses the dialog. The second starts
                                // DownService with the download URL as the "url" extra.
                                dialogTools.showTwoButtonAlertDialog(str, MoreActivity.this, "稍后更新", "下载", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startService(new Intent(MoreActivity.this, DownService.class).putExtra("url", ue.DownloadUrl));
                                    }
                                }, true);
                            }
                        }
                    } else {
                        showInfo("已是最新版本");
                    }
                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean connectException) {
            // Failures only close the dialog and show no message to the user.
            dialogTools.dismissLoadingdialog();
        }
    };

    /**
     * Returns a positive value when a is newer than b, a negative one when older, and 0 when
     * equal. The result is a difference, not just -1, 0 or 1. Parts are compared as digit strings
     * and never parsed, so a very long part cannot overflow. For example, "10" against "9" returns
     * 2 - 1 = 1.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part becomes the empty string, which is also what a zero part reduces to,
            // so "2.0" and "2" compare equal.
            String x = i < pa.length ? versionPart(pa[i]) : "";
            String y = i < pb.length ? versionPart(pb[i]) : "";
            // With leading zeros gone, a longer digit string is the larger number. Only equal
            // lengths need the character comparison below, which then orders them numerically.
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Keeps the first run of digits after any leading non-digits and strips leading zeros. For
     * example, " v05-beta" gives "5", while "0" or "abc" gives the empty string.
     */
    private static String versionPart(String part) {
        return part.trim().replaceFirst("^\\D*(\\d*).*$", "$1").replaceFirst("^0+", "");
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The helper sends requests built by UpdateBuilder and delivers their replies and failures
        // to httpDataHandler.
        netHelper = new CommonNetHelper(httpDataHandler);
        StatService.onEvent(this, "more", "更多", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_feed_back://建议反馈
                MobclickAgent.onEvent(this, "my_more_feedback");
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.more_common_question://常见问题
                MobclickAgent.onEvent(this, "my_more_commonProblem");
                startActivity(CommonWebViewActivity.getIntent(this, CommonServerUrl.sjCommonProblem, "返回", "常见问题"));

                break;
            case R.id.coin_tv:
                MobclickAgent.onEvent(this, "my_more_priceStardard");
                // 收费标準
                startActivity(CommonWebViewActivity.getIntent(this, CommonServerUrl.PRICEPROBLEM, "返回", "收费标准"));
                break;
            case R.id.changepass_tv: {//修改密码
                MobclickAgent.onEvent(this, "my_more_resetPassword");
                startActivity(new Intent(this, PassWordActivity.class).putExtra("fromMoreActivity", true));
                break;
            }
            case R.id.more_check_update: {//检查更新
                MobclickAgent.onEvent(this, "my_more_checkUpdate");

                // The loading dialog opened here is closed by httpDataHandler on reply or failure.
                dialogTools.showModelessLoadingDialog();
                // 检查版本
                netHelper.requestNetData(UpdateBuilder.CheckUpdates(Config.VERSION_NAME, 131074));
                break;
            }
            // Tapping the version label runs the same check as more_check_update but logs no Umeng
            // event.
            case R.id.home_setting_version:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(UpdateBuilder.CheckUpdates(Config.VERSION_NAME, 131074));
                break;
            case R.id.more_about_ll: // 关于我们

                MobclickAgent.onEvent(this, "my_more_aboutUs");

                startActivity(CommonWebViewActivity.getIntent(this, CommonServerUrl.AboutDriver, "返回", "关于我们"));
                break;
            case R.id.endlogin_btn: // 退出登录

                // Cancel does nothing. Only the confirm button performs the logout steps.
                dialogTools.showTwoButtonAlertDialog("确定退出登录吗？", this, "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MobclickAgent.onEvent(MoreActivity.this, "my_more_logout");

                                // Marks the learning flow as needed again, then removes stored
                                // course data and the image cache before leaving.
                                UserInfoCommon.getInstance().setNeedLearn(true);
                                //学习课程信息
                                new RecruitNewData(MoreActivity.this).remove();
                                ImageHelper.getInstance().clearCache();
                                // The caller receives MOREACTIVITY as the result code, then this
                                // screen closes.
                                setResult(MOREACTIVITY);
                                finish();
                            }
                        });

                break;
            default:
                break;
        }

    }

}
