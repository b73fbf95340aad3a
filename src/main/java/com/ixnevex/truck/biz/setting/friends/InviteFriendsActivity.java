/*
 * Shows a paged list of the friends the current user has invited, along with three award totals,
 * and supports pull-to-refresh and load-more. Each header or footer trigger goes through
 * requestInviteList, which records the mode and adjusts pageIndex before sending a request built
 * by RecommendBuilder. The activity is its own HttpDataHandler. A successful page goes to
 * updateUI, which either replaces the adapter's list or appends to it. A failed request goes to
 * finishFailedRequest, which stops the header or footer animation. currenMode, pageIndex and
 * sumCount are shared between the request and response paths, so a response is always interpreted
 * against the most recent request.
 */
package com.ixnevex.truck.biz.setting.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.utils.LogUtil;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.friends.model.InvitationResponse;
import com.ixnevex.truck.biz.setting.friends.model.RecommendBuilder;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.xlistview.RequestMode;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsActivity extends BaseTitleBarActivity implements HttpDataHandler {

    /**
     * One-based page number. A refresh resets it to 1 and a load-more adds one. A failed load-more
     * or an empty page takes it back down so the same page can be requested again.
     */
    private int pageIndex = 1;
    private List<InvitationResponse.InvitationPersonBean> mData = new ArrayList<>();
    private InvitationAdapter adapter;
    private XListView mList;
    /**
     * The activity passes itself as the handler, so responses arrive in onResponse or onFail
     * below.
     */
    private CommonNetHelper netHelper = new CommonNetHelper(this);
    private TextView tvEmpty;
    /**
     * Mode of the last request sent. Only one mode is remembered, so a response always uses
     * whatever mode was set most recently.
     */
    private RequestMode currenMode;
    final String TAG = "InviteFriendsActivity";


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_friends;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("我邀请的朋友");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        tvEmpty = (TextView) findViewById(R.id.emptyView);
        adapter = new InvitationAdapter(mData, this);
        mList = (XListView) findViewById(R.id.listView);
        mList.setAdapter(adapter);
        mList.showHeader(true);
        mList.showFooter(false);
        mList.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                requestInviteList(RequestMode.REFRESH_MODE);
            }

            @Override
            public void onFooterTriggerd() {
                requestInviteList(RequestMode.LOAD_MORE_MODE);
            }
        });
        // The first load uses refresh mode, so pageIndex is 1 and the adapter's list is replaced
        // rather than appended to.
        requestInviteList(RequestMode.REFRESH_MODE);
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }


    /**
     * For example, in load-more mode from page 2 this asks for page 3. If that request fails,
     * finishFailedRequest brings the page back to 2.
     */
    private void requestInviteList(RequestMode mode) {
        tvEmpty.setVisibility(View.GONE);
        currenMode = mode;
        switch (mode) {
            case REFRESH_MODE:
                pageIndex = 1;
                break;
            case LOAD_MORE_MODE:
                pageIndex++;
                break;
        }

        requestList();
    }

    private void requestList() {
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(RecommendBuilder.getPagedRecommend(pageIndex, userBean.PhoneNumber));
    }

    @Override
    public void onResponse(String jsonString, int connectionId) {
        // The dialog is dismissed before the connection id is checked, so it closes even for
        // responses this screen ignores.
        dialogTools.dismissLoadingdialog();
        if (connectionId == RecommendBuilder.RECOMMEND) {
            InvitationResponse resp = netHelper.getResponseValue(jsonString, InvitationResponse.class);
            if (resp != null) {
                if (resp.isSuccess()) {
                    updateUI(resp);
                } else {
                    // On a server-side error the message text from the response is shown, and the
                    // paging state is rolled back.
                    finishFailedRequest();
                    Toast.makeText(this, resp.ErrMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                finishFailedRequest();
                Toast.makeText(this, getString(R.string.net_warning), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail(int connectionId, boolean exception) {
        dialogTools.dismissLoadingdialog();
        if (connectionId == RecommendBuilder.RECOMMEND) {
            finishFailedRequest();
            Toast.makeText(this, getString(R.string.net_warning), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This undoes the increment made by requestInviteList for load-more. A failed refresh only
     * stops the header, because the page is already 1.
     */
    private void finishFailedRequest() {
        if (currenMode == RequestMode.LOAD_MORE_MODE) {
            pageIndex--;
            mList.footerFinished();
        } else {
            mList.headerFinished(true);
        }
    }

    /**
     * Runs when a page comes back with no rows. On the first page it shows the empty view if the
     * adapter holds nothing. Below sumCount it steps the page back. For example, page 3 empty with
     * sumCount 5 goes back to 2. At or past a positive sumCount it marks the list as ended.
     */
    private void responseOrderListFailed() {

        if (pageIndex <= 1) {
            if (GenericUtil.isEmpty(adapter.getList())) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            mList.headerFinished(true);
            mList.showFooter(false);
            mList.setFooterDividersEnabled(false);
        }

        if (pageIndex > 1 && pageIndex < sumCount) {
            pageIndex--;
        }

        if (pageIndex >= sumCount && sumCount > 0) {
            mList.showFooter(false);
            mList.reachEnd();
            mList.setFooterDividersEnabled(true);
        }

        mList.footerFinished();
        mList.showHeader(true);
        mList.setVisibility(View.VISIBLE);
    }

    /**
     * Value taken from the last successful response's getSum and compared against pageIndex. It
     * stays 0 until a page with data arrives.
     */
    private int sumCount = 0;

    private void updateUI(final InvitationResponse response) {
        if (response == null || GenericUtil.isEmpty(response.Data)) {
            responseOrderListFailed();
        } else {

            // On success, ErrMsg carries the award figures as comma-separated parts. For example,
            // "12,30,45" shows ¥12, ¥30 and ¥45. At least three parts are needed; otherwise the
            // labels are left unchanged.
            if (!TextUtils.isEmpty(response.ErrMsg)) {
                String[] list = response.ErrMsg.split(",");
                LogUtil.i(TAG, "list length :" + list.length + " list=" + list.toString());
                if (!GenericUtil.isEmpty(list) && list.length > 2) {
                    ((TextView) findViewById(R.id.tv_last_week_award)).setText("¥" + list[0]);
                    ((TextView) findViewById(R.id.tv_this_week_award)).setText("¥" + list[1]);
                    ((TextView) findViewById(R.id.tv_total_award)).setText("¥" + list[2]);
                }
            }

            sumCount = response.getSum();
            mList.setVisibility(View.VISIBLE);
            boolean hasMore = response.hasMore(pageIndex);

            if (hasMore) {
                mList.showFooter(hasMore);
            } else {
                if (GenericUtil.isEmpty(response.Data)) {
                    mList.showFooter(false);
                } else {
                    mList.reachEnd();
                }
            }

            // Refresh replaces the rows and load-more appends them; both stop the matching pull
            // indicator.
            switch (currenMode) {
                case REFRESH_MODE:
                    mList.headerFinished(true);
                    adapter.setList(response.Data);
                    break;
                case LOAD_MORE_MODE:
                    mList.footerFinished();
                    adapter.addList(response.Data);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
