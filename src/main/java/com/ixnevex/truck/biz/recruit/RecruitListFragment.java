/*
 * Shows the current user's recruit items as a paged list, with pull-to-refresh, load-more and a
 * retry panel. requestList records the request mode and page number, shows a loading dialog and
 * sends the page request through CommonNetHelper. httpDataHandler receives the reply. Replies on
 * connection id 100 either replace the adapter's rows (refresh) or append to them (load more), and
 * set whether the footer shows. An empty, unparsable or failed reply goes to noData, which closes
 * the header and footer and may step pageNo back. currentRequestMode and pageNo are set before
 * each request and read again when its reply arrives.
 */
package com.ixnevex.truck.biz.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.recruit.RecruitItemResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.recruit.model.RecruitBuilder;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.xlistview.RequestMode;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招聘信息列表
 */
public class RecruitListFragment extends BaseFragment{
    /**
     * Once a reply has been handled, this is the same list object the adapter renders, so clearing
     * it in viewStatus also empties the visible rows.
     */
    public List<RecruitItemResponse.RecruitItemBean> list = new ArrayList<RecruitItemResponse.RecruitItemBean>();
    private XListView lvRecruit;
    private RecruitAdapter adapter;
    private DialogTools dialogTools;
    private CommonNetHelper netHelper;
    /**
     * Set by requestList and read in onResponse to choose between replacing and appending rows.
     */
    private RequestMode currentRequestMode;
    /**
     * Taken from resp.getSum() on each non-empty reply; noData compares pageNo against it to
     * decide whether to step back and hide the footer.
     */
    private int sumCount = 0;
    /**
     * Request code shared by startActivityForResult in the row button and the check in
     * onActivityResult.
     */
    public final static int ADD = 1000;
    private RelativeLayout retry_view;
    private Button id_btn_retry;
    private LinearLayout neterror_ll;
    private TextView nodata_tv;
    /**
     * Set to 1 on refresh and incremented on load more. noData may decrement it after a later page
     * comes back empty.
     */
    private int pageNo = 0;

    /**
     * Passed to CommonNetHelper in onViewCreated, so it receives the reply to every requestList
     * call.
     */
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Dismissed before the connection-id check, so the dialog closes for any reply.
            dialogTools.dismissLoadingdialog();
            if (connectionId == 100) {
                RecruitItemResponse resp = netHelper.getResponseValue(jsonString, RecruitItemResponse.class);
                if (resp != null) {
                    if (!GenericUtil.isEmpty(resp.Data)) {
                        sumCount = resp.getSum();
                        lvRecruit.setVisibility(View.VISIBLE);
                        // The footer is shown only when hasMore is true; both else branches below
                        // hide it.
                        boolean hasMore = resp.hasMore(pageNo);
                        if (hasMore) {
                            lvRecruit.showFooter(hasMore);
                        } else {
                            if (GenericUtil.isEmpty(resp.Data)) {
                                lvRecruit.showFooter(false);
                            } else {
                                lvRecruit.showFooter(false);
                            }
                        }
                        // Refresh closes the header and makes resp.Data the adapter's backing
                        // list; load more closes the footer and appends resp.Data to the existing
                        // rows.
                        switch (currentRequestMode) {
                            case REFRESH_MODE:
                                list = resp.Data;
                                lvRecruit.headerFinished(true);
                                adapter.setList(resp.Data);
                                if (GenericUtil.isEmpty(resp.Data)) {
                                    nodata_tv.setText("暂无数据");
                                }
                                break;
                            case LOAD_MORE_MODE:
                                lvRecruit.footerFinished();
                                adapter.addList(resp.Data);
                                break;
                        }
                        // Re-syncs the fragment's list with the adapter's storage, which an append
                        // does not replace.
                        list = adapter.getObjects();
                    } else {
                        // An empty page on refresh clears the rows with a fresh list; on load more
                        // the rows already loaded stay.
                        if (currentRequestMode == RequestMode.REFRESH_MODE) {
                            adapter.setList(new ArrayList<RecruitItemResponse.RecruitItemBean>());
                            list = adapter.getObjects();
                        }
                        nodata_tv.setText("暂无数据");
                        noData();
                    }
                } else {
                    // A null parse result is treated like an empty page.
                    noData();
                }
            }

            // Any reply hides the network-error panel and the no-data text if a previous failure
            // left the panel showing.
            if (neterror_ll.getVisibility() == View.VISIBLE) {
                nodata_tv.setVisibility(View.GONE);
                neterror_ll.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(int connectionId, boolean stopPrev) {
            dialogTools.dismissLoadingdialog();
            if (connectionId == 100) {
                // Lets noData close the header and footer and roll back pageNo before the error
                // panel replaces the list.
                noData();
            }
            // 无网络
            viewStatus(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MobclickAgent.onEvent(getActivity() , "home_zhisong_RecruitList");
        return inflater.inflate(R.layout.fragment_recruit_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dialogTools and netHelper must exist before the requestList call below, which uses both.
        dialogTools = new DialogTools(getActivity());
        netHelper = new CommonNetHelper(httpDataHandler);

        // Sent once each time the view is created, independent of the list request.
        setReaded();
        retry_view = (RelativeLayout) view.findViewById(R.id.errorStateRelativeLayout);
        id_btn_retry = (Button) retry_view.findViewById(R.id.id_btn_retry);
        neterror_ll = (LinearLayout) retry_view.findViewById(R.id.neterror_ll);
        nodata_tv = (TextView) retry_view.findViewById(R.id.nodata_tv);

        lvRecruit = (XListView) view.findViewById(R.id.lv_recruit);

        lvRecruit.showHeader(true);
        // The footer stays hidden until a reply reports more pages.
        lvRecruit.showFooter(false);

        // nodata_tv is shown by the list whenever the adapter has no rows.
        lvRecruit.setEmptyView(nodata_tv);

        // Pulling the header reloads from page 1; reaching the footer requests the next page.
        XListView.Callback callback = new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                requestList(RequestMode.REFRESH_MODE);
            }

            @Override
            public void onFooterTriggerd() {
                requestList(RequestMode.LOAD_MORE_MODE);
            }
        };

        lvRecruit.setCallback(callback);

        // The adapter must be attached before the first request, because onResponse writes into
        // it.
        adapter = new RecruitAdapter(getActivity());
        lvRecruit.setAdapter(adapter);

        requestList(RequestMode.REFRESH_MODE);

        id_btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestList(RequestMode.REFRESH_MODE);
            }
        });

    }

    /**
     * Clears the rows and closes the header. Then it shows either the network-error panel
     * (netError true) or the no-data text, never both.
     */
    public void viewStatus(boolean netError) {
        list.clear();
        adapter.notifyDataSetChanged();
        lvRecruit.headerFinished(true);
        // 暂无数据
        nodata_tv.setVisibility(netError ? View.GONE : View.VISIBLE);
        // 无网络
        neterror_ll.setVisibility(netError ? View.VISIBLE : View.GONE);
    }


    /**
     * pageNo changes before the activity check. A load more skipped because the activity is
     * finishing still advances it.
     */
    private void requestList(RequestMode requestMode) {
        currentRequestMode = requestMode;
        switch (requestMode) {
            case REFRESH_MODE:
                pageNo = 1;
                break;
            case LOAD_MORE_MODE:
                pageNo++;
                break;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Blanks the empty-view text while loading, so "暂无数据" appears only after a reply confirms
        // there is no data.
        nodata_tv.setText("");
        dialogTools.showModelessLoadingDialog();

        // Example: for load more after page 2, this sends the user id with pageNo 3.
        netHelper.requestNetData(new RecruitBuilder().GetRecruitPagedClient(UserInfoCommon.getInstance().getUserID(), pageNo));
    }

    /**
     * Example: with pageNo 1, the header finishes and the footer hides. With pageNo 3 and sumCount
     * 5, pageNo drops to 2 so the next load more retries page 3, and the footer stays. With pageNo
     * 5 and sumCount 5, there is no rollback and the footer hides.
     */
    private void noData() {
        if (pageNo <= 1) {
            lvRecruit.headerFinished(true);
            lvRecruit.showFooter(false);
            lvRecruit.setFooterDividersEnabled(false);
        } else {
            if (pageNo > 1 && pageNo < sumCount) {
                --pageNo;
            }
            if (pageNo >= sumCount && sumCount > 0) {
                lvRecruit.showFooter(false);
                lvRecruit.showFooter(false);
                lvRecruit.setFooterDividersEnabled(true);
            }
            lvRecruit.headerFinished(true);
            lvRecruit.footerFinished();
            lvRecruit.showHeader(true);
            lvRecruit.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen opened from a row that returns RESULT_OK causes a full reload from page
        // 1.
        if(requestCode == ADD && resultCode == Activity.RESULT_OK){
            requestList(RequestMode.REFRESH_MODE);
        }
    }

    /**
     * Caches a row's child views. It is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    protected class ViewHolder {
        private TextView tvCompanyName;
        private TextView tvStatus;
        private TextView tvStartPathName;
        private TextView tvEndPathName;
        private TextView tvUseTime;
        private TextView tvDistance;
        private TextView tvOther;
        private TextView tvPrice;
        private Button btnStatus;
        ImageView icStart;
        ImageView icEnd;
    }

    /**
     * Backs the list with objects. setList adopts the caller's list itself as storage, while
     * addList appends into whatever list is currently held.
     */
    public class RecruitAdapter extends BaseAdapter {
        /**
         * Paired index by index with the two-part label/value strings passed to setTextSizeColor.
         */
        private int[] size = {14, 15};
        private List<RecruitItemResponse.RecruitItemBean> objects = new ArrayList<RecruitItemResponse.RecruitItemBean>();

        public List<RecruitItemResponse.RecruitItemBean> getObjects() {
            return objects;
        }

        private LayoutInflater layoutInflater;
        private Context context;
        private int[] colorRed;
        private int[] colorGreen;

        public RecruitAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            // Index 0 colours the label part and index 1 the value part: red for the price, green
            // for the customer name.
            this.colorRed = new int[]{this.context.getResources().getColor(R.color.black), this.context.getResources().getColor(R.color.red)};
            this.colorGreen = new int[]{this.context.getResources().getColor(R.color.black), this.context.getResources().getColor(R.color.line_green)};
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        public void setList(List<RecruitItemResponse.RecruitItemBean> objects) {
            this.objects = objects;
            notifyDataSetChanged();
        }

        public void addList(List<RecruitItemResponse.RecruitItemBean> objects) {
            this.objects.addAll(objects);
            notifyDataSetChanged();
        }

        @Override
        public RecruitItemResponse.RecruitItemBean getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view; otherwise the holder from
            // its tag is reused.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.listitem_recruit, null);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
                viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

                viewHolder.tvStartPathName = (TextView) convertView.findViewById(R.id.tv_start_path_name);
                viewHolder.tvEndPathName = (TextView) convertView.findViewById(R.id.tv_end_path_name);
                viewHolder.tvUseTime = (TextView) convertView.findViewById(R.id.tv_use_time);
                viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
                viewHolder.tvOther = (TextView) convertView.findViewById(R.id.tv_other);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.btnStatus = (Button) convertView.findViewById(R.id.btn_status);

                viewHolder.icStart = (ImageView) convertView.findViewById(R.id.iv_start_path_pic);
                viewHolder.icEnd = (ImageView) convertView.findViewById(R.id.iv_end_path_pic);
                convertView.setTag(viewHolder);

            }
            // Every field is rebound on each call, because a recycled row still shows the previous
            // item's values.
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());

            return convertView;

        }

        private void initializeViews(final RecruitItemResponse.RecruitItemBean object, ViewHolder holder) {
            if (object != null) {

                holder.icEnd.setBackgroundResource(R.drawable.order_ic_address_end);
                holder.icStart.setBackgroundResource(R.drawable.order_ic_address_start);

                String[] array1 = new String[]{"客户: ", object.CustomerName};
                CommonUtil.setTextSizeColor(holder.tvCompanyName, array1, colorGreen, size);

                holder.tvStatus.setText(object.getStatusString());

                // %.0f rounds to whole kilometres; for example, 12.6 is shown as "运输距离: 13公里".
                holder.tvDistance.setText(String.format("运输距离: %.0f公里", object.Distance));
                holder.tvOther.setText("其他说明: " + object.Rest_explain);
                holder.tvUseTime.setText(String.format("用车时间: %s-%s", object.Dispatch_date1, object.Dispatch_date2));

                // String.format renders a null Predict_cost as "null"; the replace turns "¥ null"
                // into "¥ 0".
                String[] array = new String[]{"预计运费: ", String.format("¥ %s", object.Predict_cost).replace("null", "0")};
                CommonUtil.setTextSizeColor(holder.tvPrice, array, colorRed, size);
                holder.btnStatus.setText("查看详情");
                holder.btnStatus.setBackgroundResource(R.drawable.truck_green_btn_selector);
                // The listener is reset on each bind so the button opens the item currently in the
                // row. The item travels as a Serializable extra under "extra_data", and its result
                // comes back to onActivityResult under ADD.
                holder.btnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RecruitAdapter.this.context, RecruitDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_data", object);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ADD);
                    }
                });

                // The start line shows the warehouse address and the end line the district.
                holder.tvStartPathName.setText(object.WarehouseAddress);
                holder.tvEndPathName.setText(object.District);
            }
        }
    }

    /**
     * Posts the current user id as JSON to the read-status URL. All three callbacks are empty, so
     * success or failure does not affect the screen.
     */
    private void setReaded() {
        // 上报已读状态
        HashMap<String, Object> map = new HashMap<>();
        map.put("truckUserId", UserInfoCommon.getInstance().getUserID());

        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.PostReadStatus.getUrl(), JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, String result) {
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
            }
        });
    }
}
