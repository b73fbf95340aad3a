/*
 * Message centre: loads the user's messages page by page into an XListView, marks a message read
 * when it is opened, and can mark all messages read. process sends the first page request; the
 * header trigger resets to page 1 with isRefresh set, and the footer trigger moves to the next
 * page. httpDataHandler handles two connection ids: 2103 for the list and 2105 for mark-all-read,
 * which reloads page 1 when it succeeds. A network failure clears the list and shows the retry
 * panel. The next response that arrives hides that panel again.
 */
package com.ixnevex.truck.biz.setting.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.message.model.MessageListResponse;
import com.ixnevex.truck.biz.setting.more.UserCenterBuilder;
import com.ixnevex.view.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息中心页面
 */
public class MessageActivity extends BaseTitleBarActivity {

    XListView listView;
    MessageAdapter adapter;
    MessageListResponse response;
    /**
     * Starts at 1 in initPageView. A load-more that fails or returns an error is rolled back so
     * the same page is requested again.
     */
    private int currentPage; //当前页
    /**
     * Tells the next list response to clear existing rows before adding. It is reset after each
     * list response and after each failure.
     */
    private boolean isRefresh = false; //是否刷新
    private Button id_btn_retry;
    private RelativeLayout retry_view;
    private CommonNetHelper netHelper;
    /**
     * Rows collected across pages. The adapter gets a copy through setData, and item clicks read
     * from this list.
     */
    private ArrayList<MessageListResponse.MessageInfo> messageList = new ArrayList<>();
    private LinearLayout neterror_ll;
    private TextView nodata_tv;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_message;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("消息");
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();
        listView = (XListView) findViewById(R.id.listView);
        retry_view = (RelativeLayout) findViewById(R.id.errorStateRelativeLayout);
        id_btn_retry = (Button) retry_view.findViewById(R.id.id_btn_retry);
        neterror_ll= (LinearLayout) retry_view.findViewById(R.id.neterror_ll);
        nodata_tv= (TextView) retry_view.findViewById(R.id.nodata_tv);
        currentPage = 1;
        netHelper = new CommonNetHelper(httpDataHandler);
        // The no-data text is the list's empty view, so it shows whenever the adapter has no rows.
        listView.setEmptyView(nodata_tv);
        adapter = new MessageAdapter(MessageActivity.this, messageList);
        listView.setAdapter(adapter);
        //未读消息查看
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row takes position 0, so the data index is position minus one.
                // The row is marked read locally before the detail screen opens.
                messageList.get(position - 1).IsReaded = true;
                adapter.notifyDataSetChanged();
                startActivity(new Intent(MessageActivity.this, MsgBrowActivity.class)
                        .putExtra("message",(Serializable)messageList.get(position -1)));
            }
        });
        listView.showHeader(true);

        //设置全部已读
        findViewById(R.id.sethadRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(UserCenterBuilder.SetAllRead(userBean.UserID));
            }
        });

        //重试
        id_btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page without changing currentPage or isRefresh.
                getMessageList(currentPage);
            }
        });
    }


    /**
     * With onFail true the list is cleared and the network-error panel is shown. With false the
     * list is cleared and the no-data text is shown instead.
     */
    public void viewStatus(boolean onFail) {
        // Once setData has run, the adapter holds its own copy, so this clears only the displayed
        // rows and not messageList.
        adapter.removeAll();
        listView.headerFinished(true);
        nodata_tv.setVisibility(onFail?View.GONE:View.VISIBLE);
        neterror_ll.setVisibility(onFail?View.VISIBLE:View.GONE);
    }


    /**
     * 获取消息列表
     * @param page 页码
     */
    private void getMessageList(int page) {
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(UserCenterBuilder.GetUserMessage(userBean.UserID, page));
    }

    @Override
    protected void initPageViewListener() {
        listView.setCallback(new XListView.Callback() {
            @Override
            public void onHeaderTriggerd() {
                // Example: after pages 1 to 3 have loaded, a pull resets to page 1, and the
                // response clears messageList before adding.
                currentPage = 1;
                isRefresh = true;
                getMessageList(currentPage);
            }

            @Override
            public void onFooterTriggerd() {
                // The page is advanced before the request is sent, so a failed response has to
                // bring it back.
                currentPage++;
                getMessageList(currentPage);
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Relies on initPageView having set currentPage and netHelper.
        getMessageList(currentPage);
        //统计进入消息中心页面次数和人数
        StatService.onEvent(MessageActivity.this, "message_center", "消息中心", 1);
    }

    private HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 2103:
                    // Assigns the field; the mark-all-read case below declares a local with the
                    // same name, so this field keeps the last list response.
                    response = JsonUtil.fromJson(jsonString, MessageListResponse.class);

                    if (response != null && response.ErrCode == 0 && response.Data != null) {
                        // 刷新时，先清空原有的数据
                        if (isRefresh) {
                            messageList.clear();
                        }
                        messageList.addAll(response.Data);
                        adapter.setData(messageList);
                        // When the current page reaches getSum, the footer is hidden. For example,
                        // page 3 with getSum 3 hides it, and page 2 with getSum 3 keeps it.
                        if (currentPage >= response.getSum()) {
                            listView.footerFinished();
                            listView.showFooter(false);
                        } else {
                            listView.showFooter(true);
                        }
                        listView.headerFinished(true);
                        listView.footerFinished();
                    } else if (response != null && !StringUtils.isEmpty(response.ErrMsg)) {
                        dialogTools.showToast(response.ErrMsg);
                    }
                    // Covers both a parse failure and a server error. Example: a failed load-more
                    // of page 4 brings currentPage back to 3.
                    if (response == null || response.ErrCode != 0 || response.Data == null) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        listView.headerFinished(true);
                        listView.footerFinished();
                    }
                    isRefresh = false;
                    break;
                case 2105:
                    MobclickAgent.onEvent(MessageActivity.this, "messageCenter_markAllReaded");
                    CommonBean response = JsonUtil.fromJson(jsonString, CommonBean.class);
                    if (response != null && response.isSuccess()) {
                        dialogTools.showOneButtonAlertDialog("已全部标为已读", MessageActivity.this, false);
                        isRefresh = true;
                        // The request is asynchronous, so setting currentPage after sending it
                        // still takes effect before the response arrives. isRefresh makes that
                        // response replace the rows.
                        getMessageList(1);
                        currentPage = 1;
                    } else {
                        dialogTools.showOneButtonAlertDialog("设置失败", MessageActivity.this, false);
                    }
                    break;
            }
            //处理重试View
            if(neterror_ll.getVisibility()==View.VISIBLE){
                nodata_tv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                neterror_ll.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            isRefresh = false;
            dialogTools.dismissLoadingdialog();
            // Every failure, including a failed mark-all-read, clears the displayed list and shows
            // the error panel.
            viewStatus(true);
        }
    };

    //消息列表适配器
    public class MessageAdapter extends BaseAdapter {
        Context ctx;
        private ArrayList<MessageListResponse.MessageInfo> mList;

        public MessageAdapter(Context ctx, ArrayList<MessageListResponse.MessageInfo> mList) {
            this.ctx = ctx;
            this.mList = mList;
        }

        /**
         * A non-empty list is copied, so later changes to the caller's list are not seen until the
         * next setData. Null or empty input clears the current rows.
         */
        public void setData(ArrayList<MessageListResponse.MessageInfo> data) {
            if (data == null || data.size() == 0) {
                mList.clear();
            } else {
                mList = new ArrayList<>(data);
            }
            notifyDataSetChanged();
        }

        public void removeAll() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_message_lst, parent, false);
                vh.title = (TextView) convertView.findViewById(R.id.title);
                vh.time = (TextView) convertView.findViewById(R.id.time);
                vh.show_new = (TextView) convertView.findViewById(R.id.tvNew);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            MessageListResponse.MessageInfo item = mList.get(position);
            vh.title.setText(item.Title);
            vh.time.setText(item.CreateDateStr);
            // The new marker is shown only for clickable messages that are unread. Messages that
            // cannot be clicked never show it.
            if (item.CanClick){
                if (!item.IsReaded) {
                    vh.show_new.setVisibility(View.VISIBLE);
                } else {
                    vh.show_new.setVisibility(View.GONE);
                }
            }else {
                vh.show_new.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView time;
            TextView show_new;
        }
    }

}
