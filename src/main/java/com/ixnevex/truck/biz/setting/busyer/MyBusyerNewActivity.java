/*
 * Shows the current user's list of customer records, fetched ten at a time from the server, with
 * search by name or phone, pull-to-refresh, load-more and delete after confirmation. Both the list
 * request (code 2005) and the delete request (code 2003) share one callback, which tells them
 * apart by request code. The fields pageIndex, isRefresh, isSearch and edValue are set by the
 * triggers before each request and read back in the callback to decide whether to clear the list,
 * roll back the page and show the footer. process wires the title bar and search controls, then
 * builds the list and sends the first load.
 */
package com.ixnevex.truck.biz.setting.busyer;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.busyer.adapter.CargoInfoAdapter;
import com.ixnevex.truck.biz.setting.busyer.model.CargoInfoResponse;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBusyerNewActivity extends BaseActivity {


    @Bind(R.id.freq_input)
    EditText mFreqInput;
    @Bind(R.id.freq_search)
    ImageView mFreqSearch;
    @Bind(R.id.mListView)
    XListView mMListView;

    /**
     * When true, the next successful list response replaces the list instead of appending; the
     * callback resets it to false after every list response.
     */
    private boolean isRefresh;
    /**
     * One-based page number sent as pagenum; load-more increments it and a failed list request
     * rolls it back.
     */
    private int pageIndex = 1;
    private boolean isSearch = false; //是否是查询操作
    private int deletePosition;//要删除的条目位置
    /**
     * Last non-empty trimmed search text; while it is non-empty, every list response hides the
     * footer.
     */
    private String edValue;

    private List<CargoInfoResponse.CargoInfo> cargoInfoList;
    private CargoInfoAdapter truckInfoAdapter;

    /**
     * The first click callback asks for confirmation and deletes only on confirm; the second
     * callback does nothing.
     */
    private CargoInfoAdapter.TruckInfoAdapterListener adapterListener = new CargoInfoAdapter.TruckInfoAdapterListener() {
        @Override
        public void onNotiClickListenerFirst(final int position) {
            DialogTools dialogTools = new DialogTools(MyBusyerNewActivity.this);
            dialogTools.showTwoButtonAlertDialog(
                    "是否确认删除？",
                    MyBusyerNewActivity.this,
                    getString(R.string.cancle),
                    getString(R.string.common_define),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete response carries no position, so the row to remove is
                            // remembered here for the 2003 success branch.
                            deletePosition = position;
                            deleteCargo(cargoInfoList.get(position).FakeID);
                        }
                    });
        }

        @Override
        public void onNotiClickListenerSenond(int position) {
        }
    };

    @SuppressWarnings("ConstantConditions")
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_busyer;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        initTitle();
        initData();
    }


    private void initTitle() {
        title_bar.showLeftNavBack();
        title_bar.setTitle("我的熟客");
        title_bar.setRightText("熟客说明");
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyBusyerNewActivity.this, "my_freqUser_introduction");
                // Html.fromHtml(...).toString() turns this markup into plain text with line
                // breaks, so the font colours do not reach the sheet item.
                String introStr = "<a><font color='#333333'>一、什么是熟客？</font><br>" +
                        "<font color='#666666'>你的熟客就是把你加为常用司机的客户</font><br>" +
                        "<font color='#333333'>二、熟客有什么作用？</font><br>" +
                        "<font color='#666666'>你的熟客叫车时将优先推送给你。</font><br>" +
                        "<font color='#333333'>三、如何增加我的熟客？</font><br>" +
                        "<font color='#666666'>1、推荐你的客户使用示例快运叫车并把你加为常用司机。</font><br>" +
                        "<font color='#666666'>2、通过优质的服务获得客户的好评后就有机会被加为常用司机。</font></a>";
                ActionSheetDialog dialog = new ActionSheetDialog(MyBusyerNewActivity.this);

                dialog.builder();

                dialog.addSheetItem(Html.fromHtml(introStr).toString(), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        });

                // The cancel button closes the sheet; its text and colour are set here.
                dialog.setCancelText("我知道了", MyBusyerNewActivity.this.getResources().getColor(R.color.primary_bg_pressed));

                dialog.show();
            }
        });
        // A non-empty trimmed query starts a fresh search: search mode on, page 1, list replaced.
        mFreqSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mFreqInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showShortToast("请输入您的熟客的姓名或手机号");
                } else {
                    MobclickAgent.onEvent(MyBusyerNewActivity.this, "my_freqUser_search");
                    edValue = mFreqInput.getText().toString().trim();
                    isSearch = true;
                    pageIndex = 1;
                    isRefresh = true;
                    // In search mode requestData reads the input field directly rather than this
                    // argument, so the untrimmed field text is what is sent.
                    requestData(text);
                }
            }
        });
    }

    private void initData() {
        cargoInfoList = new ArrayList<>();
        truckInfoAdapter = new CargoInfoAdapter(this, cargoInfoList, adapterListener);
        mMListView.setAdapter(truckInfoAdapter);
        mMListView.showHeader(true);
        mMListView.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                // Pull-to-refresh leaves search mode and reloads page 1. The query is chosen as
                // follows: with no earlier search it is empty (all records); if the field has been
                // cleared its empty text is sent; otherwise the last search value is sent again.
                pageIndex = 1;
                isSearch = false;
                isRefresh = true;
                if (TextUtils.isEmpty(edValue)) {
                    requestData("");
                } else {
                    if (TextUtils.isEmpty(mFreqInput.getText().toString())) {
                        requestData(mFreqInput.getText().toString());
                    } else {
                        requestData(edValue);
                    }
                }

            }

            @Override
            public void onFooterTriggerd() {
                // More pages are fetched only outside search mode, where the footer is shown. The
                // empty argument lists all customers.
                if (!isSearch) {
                    pageIndex += 1;
                    requestData("");
                }
            }
        });
        // The keyboard's search key follows the same path as the search button; returning true
        // consumes only that action.
        mFreqInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = mFreqInput.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        showShortToast("请输入您的熟客的姓名或手机号");
                    } else {
                        edValue = mFreqInput.getText().toString().trim();
                        isSearch = true;
                        pageIndex = 1;
                        isRefresh = true;
                        requestData(text);
                        MobclickAgent.onEvent(MyBusyerNewActivity.this, "my_freqUser_search");
                    }
                    return true;
                }
                return false;
            }
        });
        // Initial load: page 1 with an empty name, listing all records.
        requestData("");
    }

    /**
     * Sends the user ID and the item's FakeID under request code 2003, which onSuccess uses to
     * remove deletePosition.
     */
    private void deleteCargo(String fakeId) {
        MobclickAgent.onEvent(this, "my_freqUser_del");
        Map<String, Object> data = new HashMap<>();
        data.put("userId", mUser.UserID);
        data.put("fakeId", fakeId);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.DeleteFreqCargo.getUrl(), JsonUtil.toJson(data), 2003, callBack);
    }

    /**
     * The same request serves listing and searching; an empty searchname lists everything. The
     * page size of 10 must match the divisor used for sumPage in onSuccess.
     */
    private void requestData(String text) {
        Map<String, Object> data = new HashMap<>();
        data.put("truckuserid", mUser.UserID);
        if (isSearch) {
            data.put("searchname", mFreqInput.getText().toString());
        } else {
            data.put("searchname", text);
        }
        data.put("pagenum", pageIndex);
        data.put("pagesize", 10);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.SearchFreqCargos.getUrl(), JsonUtil.toJson(data), 2005, callBack);
    }


    //CallBack部分
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            // Shown for both request codes and dismissed in onSuccess and onFailure.
            showCircleProgressDialog();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            switch (requestCode) {
                case 2003:
                    CommonBean response = JsonUtil.fromJson(result, CommonBean.class);
                    // A null result means the body did not parse, so a generic network warning is
                    // shown; otherwise the server's ErrMsg is shown.
                    if (response == null || !response.isSuccess()) {
                        showShortToast((response == null) ? getString(R.string.net_warning) : response.ErrMsg);
                    } else {
                        cargoInfoList.remove(deletePosition);
                        truckInfoAdapter.notifyDataSetChanged();
                        showShortToast("删除成功");

                    }
                    break;
                case 2005:
                    // Ends the pull-to-refresh indicator for every list response, including
                    // failures reported in the body.
                    mMListView.headerFinished(true);
                    CargoInfoResponse cargoInfoResponse = JsonUtil.fromJson(result, CargoInfoResponse.class);
                    // 错误码 52 视为空结果，按成功处理
                    if (cargoInfoResponse == null || (!cargoInfoResponse.isSuccess() && cargoInfoResponse.ErrCode != 52)) {
                        showShortToast((cargoInfoResponse == null) ? getString(R.string.net_warning) : cargoInfoResponse.ErrMsg);
                    } else {
                        if (isRefresh) {
                            cargoInfoList.clear();
                        }
                        // Page count is RecordCount divided by 10, rounded up: 25 records give 3
                        // pages and 0 records give 0. The footer stays visible only while
                        // pageIndex is below that count, so on page 3 of 3 it is hidden.
                        int sumPage = cargoInfoResponse.RecordCount % 10 == 0 ?
                                cargoInfoResponse.RecordCount / 10 : cargoInfoResponse.RecordCount / 10 + 1;
                        if (sumPage <= pageIndex) {
                            mMListView.showFooter(false);
                        } else {
                            mMListView.showFooter(true);
                        }
                        // Any earlier search keeps the footer hidden, so load-more is unavailable
                        // after a search.
                        if (!TextUtils.isEmpty(edValue)) {
                            mMListView.showFooter(false);
                        }
                        // Appends the page to the shared list; on a refresh the list was cleared
                        // above. The whole response is also passed to the adapter.
                        cargoInfoList.addAll(cargoInfoResponse.Data);
                        truckInfoAdapter.setData(cargoInfoResponse);
                    }
                    isRefresh = false;
                    break;
            }
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Base-class handling for the error code runs for both request codes; only list
            // failures need extra cleanup below.
            handleResponseFailure(errorCode);
            switch (requestCode) {
                case 2005:
                    mMListView.headerFinished(true);
                    isRefresh = false;
                    mMListView.headerFinished(true);
                    // Undoes the load-more increment so the next footer trigger asks for the same
                    // page again; page 1 is never decremented.
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    break;
            }
        }
    };


}
