/*
 * Runs a step-by-step driver registration flow: basic data, truck information and web learning,
 * each a fragment in a pager, with a horizontal tips bar above it. The tips selection and the
 * title follow the current step. Fragments report back through the StatusChangeClick callbacks,
 * and most step moves go through the handler's message codes. Each code sets the pager page and
 * calls setCurrentItem, so that currentPoi, the tips bar and the title stay in step. On start, the
 * activity requests the study config, which fills url and version. A stored crash marker jumps
 * straight to the truck page, and the "IsNeed" extra jumps to the learning page. Back handling is
 * chosen by currentPoi.
 */
package com.ixnevex.truck.biz.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.register.StudyModelResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseRegisterActivity extends BaseFragmentActivity implements StatusChangeClick {

    /************************************* data flag ***********************************/
    /**
     * 是否奔溃
     */
    public static final String IsCrash = "isCrash";
    /**
     * Under the IsCrash key, UserInfoCommon holds one of these two values. Only CrashValue
     * triggers the restore path in initPageView, and SetCRASHFlag writes CrashValue when the flag
     * is true and CrashValueed when it is false.
     */
    public static final String CrashValue = "crash";
    public static final String CrashValueed = "crashed";
    /**
     * Written by the SetCRASHFlag message and by setCrash, and passed to the truck fragment's
     * initOldFile.
     */
    public boolean noCrashHandle = false;//true，非奔溃；false，奔溃发送的短信


    /************************************* view ***********************************/
    @Bind(R.id.truck_tips) RecyclerView lvtruckTips;
    @Bind(R.id.truck_msg_pager) NoScrollViewPager truckMsgPager;
    @Bind(R.id.next_step) Button nextStep;
    private RegistTipsAdapter adapter;
    private RegistMsgAdapter pageAdapter;

    /************************************* localData ***********************************/
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Step names from R.array.regist_list. setCurrentItem reads them by step index for the title,
     * so the array must be longer than any index passed in.
     */
    private List<String> listRegMsg = new ArrayList<>();

    /************************************* sign flag ***********************************/
    public static final int TruckInfoMation = 1;
    public static final int WebLearn = 2;
    public static final int WebLearnExam = 3;
    public static final int BasicReg = 0;

    /************************************* netRequest ***********************************/
    private CommonNetHelper commonNetHelper;
    /**
     * Handler codes. All codes, including the four further down, share one switch, so every value
     * must stay distinct.
     */
    public static final int TOTruckInfoMation = 0x66;
    public static final int TOWebLearn = 0x67;
    public static final int TOWebLearnEXAM = 0x68;
    public static final int TORegistBasic = 0x69;
    public static final int TOHOMEActivity = 0x6b;

    /**
     * Set both by the "url" extra and by the study-config response; whichever writes last is what
     * TOWebLearn loads.
     */
    private String url = null;
    private int version = 0;
    private boolean isNeedLearn;
    private boolean fromHome;
    /**
     * The step on screen. It picks the back behaviour, the onActivityResult routing and the
     * fragment that handler cases look up.
     */
    private int currentPoi = 0;

    /**
     * Does nothing; the current step is tracked only through setCurrentItem and onSwitch.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void initPageView() {
        super.initPageView();
        // Must run before initTipsBar and initFragments, which use the bound views.
        ButterKnife.bind(this);
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        getStudyUrl();
        title_bar.showLeftNavBack();
        title_bar.setLeftClickListener(backViewClick);
        title_bar.setTitle("司机加盟-基本资料");
        initTipsBar();
        initFragments();
        // The extras are read after the fragments are built but before any jump message is
        // handled, since messages run only after this method returns.
        if (getIntent() != null && getIntent().hasExtra("url"))
            url = getIntent().getStringExtra("url");
        if (getIntent() != null && getIntent().hasExtra("IsNeed"))
            isNeedLearn = getIntent().getBooleanExtra("IsNeed", false);
        if (getIntent() != null && getIntent().hasExtra("FromHome"))
            fromHome = getIntent().getBooleanExtra("FromHome", false);
        String crash = UserInfoCommon.getInstance().getString(IsCrash);
        // Restore path. The first message stores CrashValueed, so the restore runs once per saved
        // marker. The second message opens the truck page with the saved phone number. Both are
        // queued in order, so the flag is set before the page opens.
        if (!TextUtils.isEmpty(crash) && crash.equals(CrashValue)) {
            noCrashHandle = false;
            Message msgCrash = new Message();
            msgCrash.what = SetCRASHFlag;
            msgCrash.obj = false;
            handler.sendMessage(msgCrash);
            Message msg = new Message();
            msg.what = TOTruckInfoMation;
            msg.obj = UserInfoCommon.getInstance().getString("phoneNum");
            handler.sendMessage(msg);
        }
        // Requires both the IsNeed extra and an mUser with a non-empty UserID.
        if (isNeedLearn) if (mUser != null && !TextUtils.isEmpty(mUser.UserID))
            handler.sendEmptyMessage(TOWebLearn);
    }

    private void getStudyUrl() {
        commonNetHelper.requestNetData(new RegisterModel().getTruckStudyConfig());
    }

    private void initFragments() {
        pageAdapter = new RegistMsgAdapter(getSupportFragmentManager());
        RegistFragment basic = new RegistFragment();
        TruckInfomationFragment truck = new TruckInfomationFragment();
        WebLearnFragment weblearn = new WebLearnFragment();
        basic.setChangeClick(this);
        truck.setChangeClick(this);
        weblearn.setChangeClick(this);
        fragments.add(basic);
        fragments.add(truck);
        fragments.add(weblearn);
        truckMsgPager.setAdapter(pageAdapter);
        truckMsgPager.setOnPageChangeListener(onPageChangeListener);
        // A limit of 3 keeps all three pages instantiated, so handler lookups reach live
        // fragments.
        truckMsgPager.setOffscreenPageLimit(3);
        // On move, parents are asked not to intercept the gesture; on cancel, that request is
        // released. Returning false lets the pager still handle every event.
        truckMsgPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        truckMsgPager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        truckMsgPager.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    private void initTipsBar() {
        // Copies the step names into the list shared with the tips adapter and the title.
        String[] strings = getResources().getStringArray(R.array.regist_list);
        for (int i = 0; i < strings.length; i++) {
            listRegMsg.add(strings[i]);
        }
        adapter = new RegistTipsAdapter(this, listRegMsg, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvtruckTips.setLayoutManager(layoutManager);
        lvtruckTips.setAdapter(adapter);
        truckMsgPager.setScanScroll(false);
    }

    /************************************* handler & functionSupport  ***********************************/
    public static final int SHOWCIRCLE = 0x64;
    public static final int DISSCIRCLE = 0x65;
    public static final int SetCRASHFlag = 0x6a;
    public static final int BackWebLearn = 0x409;


    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity, and every case runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWCIRCLE:
                    showCircleProgressDialog();
                    break;
                case DISSCIRCLE:
                    dismissCircleProgressDialog();
                    break;
                case TOTruckInfoMation:
                    // setCurrentItem updates currentPoi at once, so getItem(currentPoi) finds the
                    // truck fragment here. msg.obj must be a String or null.
                    truckMsgPager.setCurrentItem(TruckInfoMation);
                    setCurrentItem(TruckInfoMation);
                    if (pageAdapter.getItem(currentPoi) instanceof TruckInfomationFragment)
                        ((TruckInfomationFragment) pageAdapter.getItem(currentPoi)).initOldFile((String) msg.obj, noCrashHandle);
                    break;
                case TOWebLearn:
                    truckMsgPager.setCurrentItem(WebLearn);
                    setCurrentItem(WebLearn);
                    // The URL is loaded only when the fragment's WebView already exists; otherwise
                    // this step loads nothing.
                    if (pageAdapter.getItem(currentPoi) instanceof WebLearnFragment)
                        if (((WebLearnFragment) pageAdapter.getItem(currentPoi)).getWebView() != null)
                            ((WebLearnFragment) pageAdapter.getItem(currentPoi)).loadUrl(url);
                    break;
                case TOWebLearnEXAM:
                    // Changes only the tips selection and the title; the pager page stays as it
                    // was.
                    setCurrentItem(WebLearnExam);
                    break;
                case TORegistBasic:
                    truckMsgPager.setCurrentItem(BasicReg);
                    setCurrentItem(BasicReg);
                    if (pageAdapter.getItem(currentPoi) instanceof RegistFragment)
                        ((RegistFragment) pageAdapter.getItem(currentPoi)).handlecrash();
                    break;
                case SetCRASHFlag:
                    // msg.obj must be a Boolean; a null would throw NullPointerException on
                    // unboxing.
                    noCrashHandle = (boolean) msg.obj;
                    if (noCrashHandle)
                        UserInfoCommon.getInstance().saveString(IsCrash, CrashValue);//1,没有奔溃
                    else
                        UserInfoCommon.getInstance().saveString(IsCrash, CrashValueed);//2,奔溃了
                    break;
                // Like TOWebLearnEXAM, this updates only the tips and the title, here to step 2.
                case BackWebLearn:
                    setCurrentItem(WebLearn);
                    break;
                case TOHOMEActivity:
                    // Clears the need-learn flag before opening home, then finishes so back does
                    // not return here.
                    UserInfoCommon.getInstance().setNeedLearn(false);
                    startActivity(new Intent(BaseRegisterActivity.this, HomeActivity.class));
                    finish();
                    break;
            }
        }
    };


    /**
     * currentPoi changes right away, but the tips and title update is posted and runs after the
     * current message. For example, setCurrentItem(1) sets currentPoi to 1 at once, then later
     * selects tip 1 and sets the title to "司机加盟-" plus listRegMsg.get(1).
     */
    private void setCurrentItem(final int position) {
        currentPoi = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setSelect(position);
                title_bar.setTitle("司机加盟-" + listRegMsg.get(position));
            }
        });
    }

    /************************************* interface tools ***********************************/
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_register_new;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /************************************* view click ***********************************/
    View.OnClickListener backViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackChange();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the truck step is current and its index is within
        // fragments; at any other step they are dropped.
        if (currentPoi < fragments.size() && pageAdapter.getItem(currentPoi) instanceof TruckInfomationFragment)
            ((TruckInfomationFragment) pageAdapter.getItem(currentPoi)).ActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        onBackChange();
    }

    private void onBackChange() {
        // Basic and exam close the screen. Truck closes only if registration succeeded; otherwise
        // TORegistBasic goes back and calls handlecrash. Web learn reopens LoginActivity with
        // CLEAR_TOP.
        switch (currentPoi) {
            case BasicReg:
                finish();
                break;
            case TruckInfoMation:
                if (pageAdapter.getItem(TruckInfoMation) instanceof TruckInfomationFragment
                        && ((TruckInfomationFragment) pageAdapter.getItem(TruckInfoMation)).isRegSuccess)
                    finish();
                else handler.sendEmptyMessage(TORegistBasic);
                break;
            case WebLearn:
                startActivity(new Intent(this, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case WebLearnExam:
                finish();
                break;
        }
    }

    private final HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String result, int actionModel) {
            // Only action 104 is handled. Other action codes are ignored.
            switch (actionModel) {
                case 104: // truck study config
                    StudyModelResponse response = JsonUtil.fromJson(result, StudyModelResponse.class);
                    // Saved only when errCode is 0 and the data list is non-empty. Every pair is
                    // scanned, so a repeated key keeps its last value. For example, pairs Url "u"
                    // and Version "3" give url "u" and version 3.
                    if (null != response && response.getErrCode() == 0 && response.getData().size() > 0) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (response.getData().get(i).getKey().equals("Url"))
                                url = response.getData().get(i).getValue();
                            else if (response.getData().get(i).getKey().equals("Version"))
                                version = Integer.parseInt(response.getData().get(i).getValue());
                        }
                        UserInfoCommon.getInstance().saveLearn(url, version);//存值
                    }
                    break;
            }
        }

        @Override
        public void onFail(int actionModel, boolean notNetWork) {
            // Any failed request, of any action, shows the same network warning.
            showShortToast(getResources().getString(R.string.net_warning));
        }
    };

    /************************************* override zone ***********************************/

    @Override
    public void onSwitch(int nextPage) {
        // Updates currentPoi, the tips and the title; the pager page itself is not moved here.
        setCurrentItem(nextPage);
        currentPoi = nextPage;
    }

    @Override
    public void setCrash(boolean isCrash) {
        if (noCrashHandle) {
        }
        // Overwrites the flag in memory only; only the SetCRASHFlag message persists it.
        noCrashHandle = isCrash;
    }

    @Override
    public void regSuccess() {
        // 改变状态
        UserInfoCommon.getInstance().setNeedLearn(false);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void circleDialog(boolean isShow) {
        if (isShow) showCircleProgressDialog();
        else dismissCircleProgressDialog();
    }


    /**
     * getItem serves the prepared list. instantiateItem may return a fragment that the
     * FragmentManager restored rather than the listed one. In that case it re-attaches the
     * callback and writes that instance back, so later lookups reach the attached fragment.
     */
    private class RegistMsgAdapter extends FragmentStatePagerAdapter {
        public RegistMsgAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof RegistFragment)
                ((RegistFragment) fragment).setChangeClick(BaseRegisterActivity.this);
            else if (fragment instanceof TruckInfomationFragment)
                ((TruckInfomationFragment) fragment).setChangeClick(BaseRegisterActivity.this);
            else if (fragment instanceof WebLearnFragment)
                ((WebLearnFragment) fragment).setChangeClick(BaseRegisterActivity.this);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
