/*
 * Shows one spell order in three tabs (status, detail, fee) that share one content container, with
 * a green underline image that slides under the checked tab. initPageView reads the spellId extra
 * and checks the detail tab, which opens the detail fragment; process then requests the order
 * detail, checks the goods data version and prepares the reject dialog. Every request is posted
 * through NetRequestHelper with a numeric request id, and the single mResponseCallBack switches on
 * that id. The detail reply is kept in mGetTruckerSpellDetailResponse, which is pushed to the
 * detail fragment and read by the status fragment when its view is created.
 */
package com.ixnevex.ping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.response.CargoInfoResponse;
import com.ixnevex.ping.model.response.GetTruckerSpellDetailNew;
import com.ixnevex.ping.model.response.GetVersionResponse;
import com.ixnevex.ping.weiget.OpenOrderDiolog;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.List;

public class SpellShowActivity extends BaseFragmentActivity {
    MyLogger logger = MyLogger.getLogger(SpellShowActivity.class.getSimpleName());
    @Bind(R.id.rgOrder)
    RadioGroup rgOrder;
    /**
     * 订单状态
     */
    @Bind(R.id.rbOrderStatus)
    RadioButton rbOrderStatus;
    /**
     * 订单详情
     */
    @Bind(R.id.rbOrderDetail)
    RadioButton rbOrderDetail;
    /**
     * 费用信息
     */
    @Bind(R.id.rbOrderFeeInfo)
    RadioButton rbOrderFeeInfo;

    /**
     * The underline is moved by setAnimal with fill-after animations, so it is drawn at the last
     * translation while its layout position does not change.
     */
    @Bind(R.id.choose_line_green)
    ImageView choose_line_green;

    /**
     * Display width in pixels, read in initPageView; setAnimal moves the underline by a third of
     * it per tab.
     */
    private int width;
    /**
     * Stays empty when the starting intent has no spellId extra, and is sent as it is in the
     * detail and reject requests.
     */
    String mSpellId = "";
    /**
     * Start and end X offsets of the underline animation; after each run chooseFX takes chooseTX,
     * so the next slide begins where the last one ended.
     */
    private int chooseFX = 0;
    private int chooseTX = 0;
    private int selectIndex = 0;

    /**
     * Each tab fragment is created once with the activity and reused, so openFragment finds it
     * among the manager's fragments and shows it instead of adding another copy.
     */
    SpellStatusFragment mSpellStatusFragment = new SpellStatusFragment();
    SpellDetailFragment mSpellDetailFragment = new SpellDetailFragment();
    SpellFeeFragment mSpellFeeFragment = new SpellFeeFragment();
    OpenOrderDiolog mOpenOrderDialog;
    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_spell_show;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("拼单-订单详细");
        title_bar.showLeftNavBack();
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        if (getIntent().hasExtra("spellId")) {
            mSpellId = getIntent().getStringExtra("spellId");
        }
        rgOrder.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Checking this button fires mOnCheckedChangeListener, set on the line above, which opens
        // the detail fragment and slides the underline to the middle; with the two lines swapped
        // the content area would start empty.
        rbOrderDetail.setChecked(true);
    }

    LocationBean mLocationInfo;
    @Override
    protected void process(Bundle savedInstanceState) {
        TruckLocating locating = LocationPreference.getLocationValues(this);
        mLocationInfo = locating.parseLocationBean();
        refrashData();
        requestGetVersion();
        mOpenOrderDialog = new OpenOrderDiolog(this);
        mOpenOrderDialog.setOnFinishClickListener(new OpenOrderDiolog.OnFinishClickListener() {
            @Override
            public void onFinsh(String content) {
                // The text handed back by the dialog is sent as the reason for rejecting this
                // spell, as request 20.
                requestRejectOrder(mUser.UserID, mSpellId, content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // Tabs map to positions 1 to 3, which setAnimal turns into left, centre and right
                // underline offsets.
                case R.id.rbOrderStatus:
                    setAnimal(1);
                    openFragment(R.id.layoutOrderContent, mSpellStatusFragment, getSupportFragmentManager());
                    break;

                case R.id.rbOrderDetail:
                    setAnimal(2);
                    openFragment(R.id.layoutOrderContent, mSpellDetailFragment, getSupportFragmentManager());
                    break;

                case R.id.rbOrderFeeInfo:
                    setAnimal(3);
                    openFragment(R.id.layoutOrderContent, mSpellFeeFragment, getSupportFragmentManager());
                    break;
            }
        }
    };

    /**
     * Slides the underline from its last offset to the one for the given tab: position 1 goes to
     * -width/3, 2 to 0 and 3 to width/3. With a width of 1080, switching from detail to fee
     * animates X from 0 to 360 over 300 ms, and fill-after keeps it at 360 until the next call
     * starts from there.
     */
    private void setAnimal(int position) {
        int[] freqXY = new int[2];
        TranslateAnimation tla = null;
        if (chooseFX == 0) {
            chooseFX = freqXY[0];
        }
        switch (position) {
            case 1:
                chooseTX = -width / 3;
                tla = new TranslateAnimation(chooseFX, chooseTX, 0, 0);
                break;
            case 2:
                chooseTX = 0;
                tla = new TranslateAnimation(chooseFX, chooseTX, 0, 0);
                break;
            case 3:
                chooseTX = width / 3;
                tla = new TranslateAnimation(chooseFX, chooseTX, 0, 0);
                break;
        }
        if (selectIndex == -1) {
            selectIndex = 0;
        }
        tla.setFillAfter(true);
        tla.setFillEnabled(true);
        tla.setDuration(300);
        tla.setZAdjustment(TranslateAnimation.ZORDER_TOP);
        tla.setInterpolator(new AccelerateDecelerateInterpolator());
        choose_line_green.startAnimation(tla);
        chooseFX = chooseTX;
    }

    /**
     * Puts the given fragment in the container with the given id without removing any other: if
     * the manager already holds it, that one is shown and every other listed fragment is hidden;
     * otherwise all listed ones are hidden and it is added. Hidden fragments keep their views and
     * state, so going back to a tab does not rebuild it. Any exception in the transaction is
     * printed and the switch is skipped.
     */
    public void openFragment(int id, Fragment fragment, FragmentManager fragmentManager) {
        try {
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            List<Fragment> list = fragmentManager
                    .getFragments();
            // A null or empty list means nothing has been added yet, so the fragment is simply
            // added.
            if (list != null && list.size() != 0) {
                if (list.contains(fragment)) {
                    for (Fragment f : list) {
                        if (fragment == f) {
                            transaction.show(f);
                        } else {
                            transaction.hide(f);
                        }
                    }
                    // in case the fragment has been added ,but the layout
                    // have not been switched
                    transaction.commit();
                } else {
                    for (Fragment f : list) {
                        transaction.hide(f);
                    }
                    transaction.add(id, fragment).commit();
                }
            } else {
                transaction.add(id, fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the order detail as request 9; its reply updates the title bar and the detail
     * fragment.
     */
    public void refrashData() {
        logger.e("======== refrashData UserID: " + mUser.UserID + "  mSpellId: " + mSpellId);
        requestGetTruckerSpellDetail(mUser.UserID, mSpellId);
    }

    /**
     * 获取货物类型
     */
    private void requestGetVersion() {
        // Request 18 runs without a progress dialog (see onStart); if the returned version differs
        // from the stored one, the callback calls requestCargoInfo.
        final String jsonParam = RequestParamBuilder.getVersion(Config.VERSION_NAME, mUser.UserID, 2,
                mLocationInfo.getCity(), mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getVersion,
                jsonParam, 18, mResponseCallBack);
    }

    /**
     * Fetches the cargo dictionary as request 19, also without a progress dialog; the callback
     * stores it as JSON under the cargoInfo preference.
     */
    private void requestCargoInfo() {
        final String jsonParam = RequestParamBuilder.cargoInfo(Config.VERSION_NAME, mUser.UserID,
                2, mLocationInfo.getCity(), mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_cargoInfo,
                jsonParam, 19, mResponseCallBack);
    }

    private void requestArriveComfirm(String truckerId, String spellId, String nodeId) {

        // The location is read from preferences when the call is made instead of reusing
        // mLocationInfo from process.
        LocationBean bean = LocationPreference.getLocationBean(this);
        LocationInfo location = new LocationInfo();
        location.address = bean.getAddress();
        location.addressName = bean.getAddressName();
        location.country = bean.getCountry();
        location.province = bean.getProvince();
        location.city = bean.getCity();
        location.area = bean.getArea();
        location.latitude = bean.getLatitude();
        location.longitude = bean.getLongitude();
        final String jsonParam = RequestParamBuilder.arriveComfirm(truckerId, spellId, nodeId, location);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_arriveComfirm,
                jsonParam, 12, mResponseCallBack);
    }

    private void requestUnloadDone(String truckerId, String spellId, String nodeId) {
        final String jsonParam = RequestParamBuilder.unloadDone(truckerId, spellId, nodeId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_unloadDone,
                jsonParam, 11, mResponseCallBack);
    }

    private void requestLoadDone(String truckerId, String spellId, String nodeId) {
        final String jsonParam = RequestParamBuilder.loadDone(truckerId, spellId, nodeId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_loadDone,
                jsonParam, 10, mResponseCallBack);
    }

    /**
     * Set from every reply to request 9, including ones that are not a success; null until the
     * first reply arrives, which is why the status fragment checks it.
     */
    GetTruckerSpellDetailNew mGetTruckerSpellDetailResponse;

    private void requestGetTruckerSpellDetail(String truckerId, String spellId) {
        final String jsonParam = RequestParamBuilder.getTruckerSpellDetail(truckerId, spellId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getTruckerSpellDetailNew,
                jsonParam, 9, mResponseCallBack);
    }

    /**
     * Sends the trucker id, spell id and reason text as request 20; on success the callback closes
     * this screen.
     */
    private void requestRejectOrder(String truckerId, String spellId, String content){
        final String jsonParam = RequestParamBuilder.mismatchSpell(truckerId, spellId, content);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_rejectOrder,
                jsonParam, 20, mResponseCallBack);
    }


    /**
     * One callback serves all requests, told apart by the id passed when sending: 9 detail, 18
     * version, 19 cargo info, 20 reject, and 10 to 12 for the node actions.
     */
    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestId) {
            // The version and cargo lookups run in the background without the progress dialog;
            // every other request shows it until its reply.
            if (18 == requestId || 19 == requestId) {
                return;
            }
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestId, String response) {
            switch (requestId) {
                // Compares the server's goods version with the one stored under goodsVesion; on a
                // mismatch it stores the new version and fetches cargo info, so the dictionary is
                // reloaded only when the version changes.
                case 18: {
                    GetVersionResponse getVersionResponse = JsonUtil.fromJson(response, GetVersionResponse.class);
                    if (getVersionResponse != null && getVersionResponse.isSuccess()) {
                        String goodsVersion = PreferenceUtils.getPrefString(SpellShowActivity.this, "goodsVesion", "");
                        if (!goodsVersion.equals(getVersionResponse.data.version)) {
                            PreferenceUtils.setPrefString(SpellShowActivity.this, "goodsVesion", getVersionResponse.data.version);
                            requestCargoInfo();
                        }
                    } else {
                        showShortToast(getVersionResponse == null ? "网络异常，请稍后重试" : getVersionResponse.errorMsg);
                    }
                    break;
                }
                case 19: {
                    CargoInfoResponse cargoInfoResponse = JsonUtil.fromJson(response, CargoInfoResponse.class);
                    if (cargoInfoResponse != null && cargoInfoResponse.isSuccess()) {
                        CargoInfoResponse.DicEntity dic = cargoInfoResponse.data.dic;
                        PreferenceUtils.setPrefString(SpellShowActivity.this, "cargoInfo", JsonUtil.toJson(dic));
                    } else {
                        showShortToast(cargoInfoResponse == null ? "网络异常，请稍后重试" : cargoInfoResponse.errorMsg);
                    }
                    break;
                }
                // Parsing and title bar updates sit inside try, so a reply lacking data or spell
                // prints a stack trace instead of ending the activity.
                case 9:
                    dismissCircleProgressDialog();
                    try {
                        mGetTruckerSpellDetailResponse = JsonUtil.fromJson(response, GetTruckerSpellDetailNew.class);
                        if (mGetTruckerSpellDetailResponse != null && mGetTruckerSpellDetailResponse.isSuccess()) {
                            // Only spells of type 1 get the reject handling; for other types the
                            // title bar is left as it was.
                            if(mGetTruckerSpellDetailResponse.data.spell.spellType == 1) {
                                //只有在这些订单状态下才可以拒单
                                if(mGetTruckerSpellDetailResponse.data.spell.status ==  Constants.ORDER_STATUS_WAITINGFORSHIP ||
                                        mGetTruckerSpellDetailResponse.data.spell.status == Constants.ORDER_STATUS_NEW ||
                                        mGetTruckerSpellDetailResponse.data.spell.status == 7){
                                    // Clicking the reject text opens the reason dialog, whose
                                    // finish listener set in process sends request 20.
                                    title_bar.setRightText("拒单");
                                    title_bar.getRightView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mOpenOrderDialog.showWithAnimation();
                                            mOpenOrderDialog.setOutTouch(true);
                                        }
                                    });
                                }else{
                                    title_bar.getRightView().setVisibility(View.GONE);
                                }
                            }
                            // The detail fragment gets every successful reply, whatever the spell
                            // type; the status fragment is not pushed to and reads the stored
                            // response when its view is created.
                            mSpellDetailFragment.updateData(mGetTruckerSpellDetailResponse);
                        } else {
                            showShortToast(mGetTruckerSpellDetailResponse == null ? "网络异常，请稍后重试" : mGetTruckerSpellDetailResponse.errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A successful reject shows the server's message and closes this screen; a failed
                // one stays open and shows the error.
                case 20:
                    dismissCircleProgressDialog();
                    BaseResponse mBaseResponse = JsonUtil.fromJson(response,BaseResponse.class);
                    if(mBaseResponse != null && mBaseResponse.isSuccess()){
                        showShortToast(mBaseResponse.errorMsg);
                        SpellShowActivity.this.finish();
                    }else{
                        showShortToast(mBaseResponse == null? "网络异常，请稍后重试" :mBaseResponse.errorMsg);
                    }
                    break;
                default:
                    break;
            }
        }

        // Hides the progress dialog for every request, including 18 and 19 that never showed it,
        // then hands the error type to the base class handlers.
        @Override
        public void onFailure(int requestId, int httpStatusErrorType) {
            dismissCircleProgressDialog();
            handleResponseFailure(httpStatusErrorType);
            printErrorCodeMsg(httpStatusErrorType);
        }
    };
}
