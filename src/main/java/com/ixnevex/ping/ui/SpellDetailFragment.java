/*
 * Shows one combined order for the logged-in trucker and lets the trucker act on its nodes.
 * updateData fills the price, reward label, goods size, node summary and node list from a
 * GetTruckerSpellDetailNew response. The adapter's buttons send load-done, unload-done and
 * arrive-confirm posts. Every request shares mResponseCallBack, which dispatches on an integer
 * request code (9–12, 18–20). After a successful node action it asks the hosting SpellShowActivity
 * to refresh instead of reloading here. updateData must run before any row tap or button press,
 * because mSpellId is assigned only there.
 */
package com.ixnevex.ping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.adapter.OrderTogetherDetailNoteAdapter;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.Reward;
import com.ixnevex.ping.model.response.CargoInfoResponse;
import com.ixnevex.ping.model.response.GetTruckerSpellDetailNew;
import com.ixnevex.ping.model.response.GetVersionResponse;
import com.ixnevex.ping.model.response.LoadDoneResponse;
import com.ixnevex.ping.model.response.NoteDoneResponse;
import com.ixnevex.ping.weiget.FinishOrderDialog;
import com.ixnevex.ping.weiget.OpenOrderDiolog;
import com.ixnevex.ping.widget.CircleProgressDialog;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.ArrayList;

public class SpellDetailFragment extends BaseFragment {

    @Bind(R.id.tvDate)
    TextView tvDate;
    @Bind(R.id.tvPrice)
    TextView tvPrice;

    @Bind(R.id.listviewNote)
    ListView listviewNote;
    @Bind(R.id.tvGoodsSize)
    TextView tvGoodsSize;
    @Bind(R.id.tvReword)
    TextView tvReword;
    @Bind(R.id.tvNoteInfo)
    TextView tvNoteInfo;
    @Bind(R.id.tvSpellNo)
    TextView tvSpellNo;

    MyLogger logger = MyLogger.getLogger("SpellDetailFragment");
    GetTruckerSpellDetailNew mGetTruckerSpellDetailNew;
    OpenOrderDiolog mOpenOrderDiolog;

    CircleProgressDialog mCircleProgressDialog;
    /**
     * Holds the latest detail response, set by updateData and by request code 9. The row click
     * reads billNo from it, so it must be non-null before a row is tapped.
     */
    GetTruckerSpellDetailNew mGetTruckerSpellDetailResponse;

    OrderTogetherDetailNoteAdapter mOrderTogetherDetailNoteAdapter;
    /**
     * 用户信息
     */
    UserBean mUser;

    /**
     * 返回所在地位置
     */
    LocationBean mLocationInfo;

    /**
     * Assigned only in updateData from the response's spell id. Every node request and the row
     * click send this value.
     */
    String mSpellId;

    /**
     * 保存装货节点信息
     */
    ArrayList<GetTruckerSpellDetailNew.SpellEntity.NodesEntity> mLoadNodeList = new ArrayList<GetTruckerSpellDetailNew.SpellEntity.NodesEntity>();

    /**
     * Row index of the most recent unload tap, -1 until the first one. Code 11 compares it with
     * the adapter's last index to decide whether to show the reward dialog.
     */
    int mUnLoadposition = -1;

    /**
     * Indexes mLoadNodeList by row position, which lines up with the adapter because updateData
     * hands this same list to setData.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            GetTruckerSpellDetailNew.SpellEntity.NodesEntity  note = mLoadNodeList.get(position);
            // A cancelled node (iscancled == 1) only shows a toast and never opens NoteActivity.
            if (note.iscancled ==1) {
                showShortToast("该节点已取消");
            }else{
                // NoteActivity receives the order id, the node's orderNode and the bill number
                // from the stored detail response.
                Intent intent = new Intent(getActivity(), NoteActivity.class);
                intent.putExtra("spellId", mSpellId);
                intent.putExtra("LoadNode",note.orderNode);
                intent.putExtra("billNo", mGetTruckerSpellDetailResponse.data.spell.billNo);
                // Marks this as the final node when the tapped row is the last one.
                if (mOrderTogetherDetailNoteAdapter.getCount() -1 == position) {
                    intent.putExtra("showWord", true);
                }
                startActivity(intent);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout root unattached, and the fragment
        // framework then adds it to the container.
        View contentView = inflater.inflate(R.layout.ping_fragment_spell_detail, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData, because initData calls setAdapter on listviewNote,
        // which is null until bound.
        ButterKnife.bind(this,view);
        logger.e("======== onViewCreated");
        initData();
    }

    /**
     * Caches the stored location and current user, which every request builder here reads, then
     * attaches a node adapter that starts with an empty bill number until updateData supplies one.
     */
    private void initData() {
        TruckLocating locatingValues = LocationPreference.getLocationValues(getActivity());
        mLocationInfo = locatingValues.parseLocationBean();

        mUser = UserInfoCommon.getInstance().getUserInfo();
        mOrderTogetherDetailNoteAdapter = new OrderTogetherDetailNoteAdapter(getActivity(), "");
        listviewNote.setAdapter(mOrderTogetherDetailNoteAdapter);
        mOrderTogetherDetailNoteAdapter.setOnBtnClickListener(new OrderTogetherDetailNoteAdapter.OnBtnClickListener() {
            @Override
            public void onLoadFinish(LoadNode note, int position) {
                // Each button callback forwards the tapped node's id with the current user id and
                // mSpellId.
                requestLoadDone(mUser.UserID, mSpellId, note.id);
            }

            @Override
            public void onUnLoadFinish(LoadNode note, int position) {
                // The position is saved before sending, so the code 11 reply can tell whether the
                // last node was unloaded.
                mUnLoadposition = position;
                requestUnloadDone(mUser.UserID, mSpellId, note.id);
            }

            @Override
            public void onConfirmArrive(LoadNode note, int position) {
                requestArriveComfirm(mUser.UserID, mSpellId, note.id);
            }
        });
        listviewNote.setOnItemClickListener(mOnItemClickListener);
    }



    /**
     * Delegates the reload to the host activity. The cast assumes the host is SpellShowActivity,
     * and the null check skips the call once the fragment is detached.
     */
    private void refrashData() {
        logger.e("======== refrashData" + " UserID: " +mUser.UserID +"  mSpellId: "+mSpellId);
        SpellShowActivity spellShowActivity = (SpellShowActivity) getActivity();
        if (spellShowActivity != null) {
            spellShowActivity.refrashData();
        }
    }

    /**检查是否需要更新服务端枚举及本地缓存枚举信息参数*/
    private void requestGetVersion() {
        // Sent under request code 18, which onStart runs without a progress dialog. The version it
        // returns decides whether cargo info is fetched again.
        String jsonParam = RequestParamBuilder.getVersion(Config.VERSION_NAME, mUser.UserID, 2, mLocationInfo.getCity(), mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getVersion, jsonParam, 18, mResponseCallBack);
    }

    /**请求货物信息*/
    private void requestCargoInfo() {
        // Sent under request code 19, also without a progress dialog. Its reply is cached in
        // preferences under "cargoInfo".
        String jsonParam = RequestParamBuilder.cargoInfo(Config.VERSION_NAME, mUser.UserID, 2, mLocationInfo.getCity(), mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.Url_cargoInfo, jsonParam, 19, mResponseCallBack);
    }

    //到达确认
    private void requestArriveComfirm(String truckerId, String spellId, String nodeId) {
        // Reads the current stored location rather than the cached mLocationInfo, then copies it
        // field by field into the LocationInfo sent with the confirmation.
        LocationBean location = LocationPreference.getLocationBean(getActivity());
        LocationInfo loactionInfo = new LocationInfo();
        loactionInfo.address = location.getAddress();
        loactionInfo.addressName = location.getAddressName();
        loactionInfo.country = location.getCountry();
        loactionInfo.province = location.getProvince();
        loactionInfo.city = location.getCity();
        loactionInfo.area = location.getArea();
        loactionInfo.latitude = location.getLatitude();
        loactionInfo.longitude = location.getLongitude();
        String jsonParam = RequestParamBuilder.arriveComfirm(truckerId,spellId,nodeId,loactionInfo);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_arriveComfirm, jsonParam, 12, mResponseCallBack);
    }

    //卸货完成
    private void requestUnloadDone(String truckerId, String spellId,String nodeId) {
        // Request code 11. Its reply may open the final reward dialog, depending on
        // mUnLoadposition.
        String jsonParam = RequestParamBuilder.unloadDone(truckerId, spellId, nodeId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_unloadDone, jsonParam, 11, mResponseCallBack);
    }

    //装货完成
    private void requestLoadDone(String truckerId, String spellId,String nodeId) {
        String jsonParam = RequestParamBuilder.loadDone(truckerId, spellId,nodeId);
        // Request code 10. Success only triggers a refresh through the host.
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_loadDone, jsonParam, 10, mResponseCallBack);
    }


    //订单详情
    private void requestGetTruckerSpellDetail(String truckerId, String spellId) {
        // Request code 9. A successful reply is parsed and passed to updateData.
        String jsonParam = RequestParamBuilder.getTruckerSpellDetail(truckerId, spellId);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_getTruckerSpellDetail, jsonParam, 9, mResponseCallBack);
    }


    //不匹配拒绝接单
    private void requestRejectOrder(String truckerId, String spellId, String content) {
        // Request code 20. On success the fragment toasts and finishes.
        String jsonParam = RequestParamBuilder.mismatchSpell(truckerId, spellId, content);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_rejectOrder, jsonParam, 20, mResponseCallBack);
    }

    /**
     * Single callback for every request in this fragment. The integer code chosen at send time is
     * the only thing that routes each reply to its handler.
     */
    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {

        @Override
        public void onStart(int requestCode) {
            // Codes 18 and 19 run in the background. Every other code opens a progress dialog, and
            // its handler or onFailure dismisses it.
            switch (requestCode) {
            case 18:
            case 19:
                break;

            default:
                showCircleProgressDialog();
                break;
            }
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            logger.e("============= requestCode: " + requestCode + " result: " + result);
            switch (requestCode) {
            case 9:    //获取拼单详情
                dismissCircleProgressDialog();
                // Only the code 9 branch guards parsing. A parse exception is printed and nothing
                // else is shown, since the dialog is already dismissed.
                try {
                    mGetTruckerSpellDetailResponse = JsonUtil.fromJson(result, GetTruckerSpellDetailNew.class);
                    if (null != mGetTruckerSpellDetailResponse && mGetTruckerSpellDetailResponse.isSuccess())
                        updateData(mGetTruckerSpellDetailResponse);
                    else{
                        // The same pattern is used for codes 9, 10, 11 and 20. A null parse result
                        // gives a generic network-error toast, and a non-null failure shows the
                        // server's errorMsg.
                        String message = mGetTruckerSpellDetailResponse == null ? "网络异常，请稍后重试" : mGetTruckerSpellDetailResponse.errorMsg;
                        showShortToast(message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 10://装货完成
                dismissCircleProgressDialog();
                LoadDoneResponse loadDoneResponse = JsonUtil.fromJson(result, LoadDoneResponse.class);
                if (null != loadDoneResponse && loadDoneResponse.isSuccess()) {
                    refrashData();
                }else{
                    String message = loadDoneResponse == null ? "网络异常，请稍后重试" : loadDoneResponse.errorMsg;
                    showShortToast(message);
                }
                break;
            case 11://卸货完成
                dismissCircleProgressDialog();
                NoteDoneResponse noteDoneResponse  = JsonUtil.fromJson(result, NoteDoneResponse.class);
                if (null != noteDoneResponse && noteDoneResponse.isSuccess()) {
                    refrashData();
                    //提示价格
                    if (null != noteDoneResponse.data  && mOrderTogetherDetailNoteAdapter.getCount() -1 == mUnLoadposition) {
                        double offerPrice = 0;
                        double secondPrice = 0;
                        double firstPrice = 0;


                        // Type 1 fills offerPrice, type 2 fills secondPrice and type 5 fills
                        // firstPrice. Each takes rewardPrice only when status is 2 and is reset to
                        // 0 otherwise, and other types are ignored. A later entry of the same type
                        // overwrites an earlier one: a type 1 entry at status 2 with price 30,
                        // followed by a type 1 entry at status 1, leaves offerPrice at 0.
                        ArrayList<Reward> reward = noteDoneResponse.data.reward;
                        if (reward != null) {
                            for (Reward re : reward) {
                                if (re.type ==1) {
                                    if (re.status == 2) {
                                        offerPrice = re.rewardPrice;
                                    }else{
                                        offerPrice = 0;
                                    }
                                }else if (re.type == 2) {
                                    if (re.status == 2) {
                                        secondPrice = re.rewardPrice;
                                    }else{
                                        secondPrice = 0;
                                    }
                                }else if (re.type == 5) {
                                    if (re.status == 2) {
                                        firstPrice = re.rewardPrice;
                                    }else{
                                        firstPrice = 0;
                                    }
                                }
                            }
                        }
                        FinishOrderDialog mFinishOrderDialog = new FinishOrderDialog(getActivity());
                        // Passes the order cost and then the three rewards in the order first,
                        // offer, second, which differs from the order the loop fills them in.
                        mFinishOrderDialog.setReword(noteDoneResponse.data.cost,firstPrice, offerPrice, secondPrice);
                        mFinishOrderDialog.setOutTouch(true);
                        mFinishOrderDialog.showWithAnimation();

                        mFinishOrderDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                logger.e("============= onCancel");
                            }
                        });
                    }
                }else{
                    String message = noteDoneResponse == null ? "网络异常，请稍后重试" : noteDoneResponse.errorMsg;
                    showShortToast(message);
                }
                break;
            case 12://到达确认
                // The arrive-confirm reply is not parsed, so any successful HTTP reply triggers a
                // refresh.
                dismissCircleProgressDialog();
                refrashData();
                break;

                 //系统参数获取
            case 18: {
                GetVersionResponse getVersionResponse = JsonUtil.fromJson(result, GetVersionResponse.class);
                if (null != getVersionResponse && getVersionResponse.isSuccess()) {
                    // When the stored "goodsVesion" differs from the server's version, the new
                    // version is saved first and then the cargo dictionary is fetched under code
                    // 19.
                    String goodsVesion = PreferenceUtils.getPrefString(getActivity(), "goodsVesion", "");
                    if (!goodsVesion.equals(getVersionResponse.data.version)) {
                        PreferenceUtils.setPrefString(getActivity(), "goodsVesion", getVersionResponse.data.version);
                        requestCargoInfo();
                    }
                }else{
                    String message = getVersionResponse == null ? "调用获取货物信息版本号及系统时间接口失败" : getVersionResponse.errorMsg;
                    showShortToast(message);
                }
                break;
            }
                //获取货物信息
            case 19: {
                CargoInfoResponse cargoInfoResponse = JsonUtil.fromJson(result, CargoInfoResponse.class);
                if (null != cargoInfoResponse && cargoInfoResponse.isSuccess()) {
                    // Only the dic part of the reply is re-serialized to JSON and cached,
                    // replacing any earlier "cargoInfo" value.
                    CargoInfoResponse.DicEntity dic = cargoInfoResponse.data.dic;
                    PreferenceUtils.setPrefString(getActivity(),"cargoInfo", JsonUtil.toJson(dic));
                }else{
                    String message = cargoInfoResponse == null ? "调用获取货物信息接口失败" : cargoInfoResponse.errorMsg;
                    showShortToast(message);
                }
                break;
            }
                //不匹配拒绝接单
            case 20: {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (null != baseResponse && baseResponse.isSuccess()){
                    // On success the server's errorMsg field is shown as the toast text before
                    // finish() is called.
                    showShortToast(baseResponse.errorMsg);
                    finish();
                }else{
                    String message = baseResponse == null ? "网络异常，请稍后重试" : baseResponse.errorMsg;
                    showShortToast(message);
                }
                break;
            }
            default:
                break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            logger.e("============= requestCode: " + requestCode + " errorCode: " + errorCode);
            // Dismissal is null-guarded, so this is harmless for codes 18 and 19, which never
            // opened a dialog.
            dismissCircleProgressDialog();

            // Toasts a readable message for error codes 110–114 and then logs the same code.
            handleResponseFailure(errorCode);
            printErrorCodeMsg(errorCode);
        }
    };

    /**
     * 更新拼单详情
     */
    public void updateData(GetTruckerSpellDetailNew data) {
        // Also called from the code 9 reply with the same object. It stores the response so later
        // row taps can read billNo.
        mGetTruckerSpellDetailResponse = data;
        mSpellId = data.data.spell.id;
        tvPrice.setText(String.format("%s元", data.data.spell.price));
        double farRewordPrice = 0;
        String labelStr = "";
        ArrayList<Reward> reward = data.data.spell.reward;
        // Takes the rewardPrice of the last type 1 entry as the long-distance reward, and entries
        // of other types are ignored.
        if (reward != null && reward.size() >0) {
            for (int i = 0; i< reward.size(); i++) {
                Reward r = reward.get(i);
                if (r.type == 1) {
                    farRewordPrice =r.rewardPrice;
                }
            }
        }
        // Each label line is added only when its amount is positive, so with both amounts at 0
        // tvReword shows empty text. The long-distance line always starts with a break: a far
        // reward of 15 alone renders as a blank line followed by "+远距离奖励15.0元", since the double
        // is concatenated as 15.0.
        if (data.data.spell.rewardPrice > 0) {
            labelStr += "+接单奖励" + "<font color='#00a05a'>" + data.data.spell.rewardPrice + "</font>" + "元";
        }
        if (farRewordPrice > 0) {
            labelStr += "<br>" + "+远距离奖励" + "<font color='#00a05a'>" + farRewordPrice + "</font>" + "元";
        }
        tvReword.setText(Html.fromHtml(labelStr));
        // Volume and weight are inserted with %s, so they appear exactly as their string form,
        // between gray labels rendered by Html.fromHtml.
        String formatStr = "<font color='#999999'>体积:   </font>%s <font color='#999999'>立方</font>" + "<br>" + "<font color='#999999'>重量: </font>%s <font color='#999999'>kg</font>";
        tvGoodsSize.setText(Html.fromHtml(String.format(formatStr, data.data.spell.volume, data.data.spell.weight)));
        String noteInfoStr = "<font color='#999999'>运输里程</font>" + "%s" + "<font color='#999999'>公里</font>" + " %s" + "<font color='#999999'>个装货点</font>" + " %s" + "<font color='#999999'>个卸货点</font>";
        // Only showDetail == 1 shows the mileage and the load/unload node counts. Any other value
        // hides the view with GONE, so it takes no space.
        if (data.data.spell.showDetail == 1) {
            tvNoteInfo.setVisibility(View.VISIBLE);
            tvNoteInfo.setText(Html.fromHtml(String.format(noteInfoStr, data.data.spell.mile, data.data.spell.getLoadNodesNum(), data.data.spell.getUnLoadNodesNum())));
        }else{
            tvNoteInfo.setVisibility(View.GONE);
        }
        tvDate.setText("接单时间: " + data.data.spell.createDate + " ");
        tvSpellNo.setText(String.format("拼单号: %s", data.data.spell.billNo + " "));
        // The list is rebuilt in server order on every update, which keeps row positions valid for
        // the click listener and the unload-position check.
        if (mLoadNodeList.size() > 0) {
            mLoadNodeList.clear();
        }
        for (int i = 0; i < data.data.spell.nodes.size(); i++) {
            GetTruckerSpellDetailNew.SpellEntity.NodesEntity node = data.data.spell.nodes.get(i);
            mLoadNodeList.add(node);
        }
        // The adapter receives this fragment's own list instance together with the bill number.
        mOrderTogetherDetailNoteAdapter.setData(mLoadNodeList, data.data.spell.billNo);
    }



    /**
     * Creates a new dialog on each call and keeps the reference, so the next
     * dismissCircleProgressDialog closes the most recently shown one.
     */
    protected void showCircleProgressDialog() {
        mCircleProgressDialog = new CircleProgressDialog(getActivity());
        mCircleProgressDialog.show();
    }

    /**
     * Clearing the reference makes repeated dismiss calls do nothing.
     */
    protected void dismissCircleProgressDialog() {
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.dismiss();
            mCircleProgressDialog = null;
        }
    }

    /**
     * Maps network error codes 110–114 to localized toast messages, and any other code shows
     * nothing.
     */
    protected void handleResponseFailure(int errorCode) {
        switch (errorCode) {
            case 110:
                showLongToast(getString(R.string.error_code_cancel));
                break;
            case 111:
                showLongToast(getString(R.string.error_code_exception));
                break;
            case 112:
                showLongToast(getString(R.string.error_code_timeout));
                break;
            case 113:
                showLongToast(getString(R.string.error_connection_server));
                break;
            case 114:
                showLongToast(getString(R.string.error_code_empty_data));
                break;
        }
    }

    /**
     * Logs the same codes as handleResponseFailure. For 113 it reads error_code_disconnect, while
     * the toast uses error_connection_server.
     */
    public void printErrorCodeMsg(int errorCode) {
        switch (errorCode) {
            case 110:
                logger.e("======" + getString(R.string.error_code_cancel));
                break;
            case 111:
                logger.e("======" + getString(R.string.error_code_exception));
                break;
            case 112:
                logger.e("======" + getString(R.string.error_code_timeout));
                break;
            case 113:
                logger.e("======" + getString(R.string.error_code_disconnect));
                break;
            case 114:
                logger.e("======" + getString(R.string.error_code_empty_data));
                break;
        }
    }
    @Override
    public void showShortToast(String msg){
        // A callback that arrives after the fragment has detached, or while its activity is
        // finishing, shows no toast.
        if (getActivity() != null && !getActivity().isFinishing()) {
            com.ixnevex.ping.widget.T.showShort(getActivity(), msg);
        }
    }

    public void showLongToast(String msg){
        // Uses the same guard as showShortToast but with the long toast duration.
        if (getActivity() != null && !getActivity().isFinishing()) {
            com.ixnevex.ping.widget.T.showLong(getActivity(), msg);
        }
    }
}
