/*
 * Lists the ratings the current user has received. Tabs show all, good and bad ratings, each with
 * its record count, and the list pages with pull-down and pull-up. Each tab maps to one request id
 * and type value: 2000 with -1 for all, 2001 with 0 for good, and 2002 with 2 for bad, the same
 * values as ALL, GOOD and BAD. lastGetData holds the chosen tab and index holds the current page;
 * together they decide which reply refreshes the list and what getRateData asks for next. Replies
 * arrive in httpDataHandler and pass through handleData to showData and calcSum, which fill the
 * list and set the header and footer states.
 */
package com.ixnevex.truck.biz.setting;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.rate.RateContentResponse;
import com.ixnevex.model.rate.RatedBuilder;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.RateAdapter;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;

public class LookRateActivity extends BaseTitleBarActivity {
    public static final int GOOD = 0;
    public static final int BAD = 2;
    public static final int ALL = -1;
    XListView rateLV;
    NewTextView look_rate_all, look_rate_good, look_rate_bad;
    View line_left, line_right, line_center;
    /**
     * Selected tab: 0 means none, 1 all, 2 good and 3 bad. changeColor, getRateData and
     * httpDataHandler all switch on it.
     */
    int lastGetData = 0;
    Drawable bad, good;
    // 显示数据
    private ArrayList<RateContentResponse.RateEntity> list = new ArrayList<RateContentResponse.RateEntity>();
    // 网络端口
    CommonNetHelper netHelper;
    /**
     * 1-based number of the last page requested for the list. It is reset to 1 on a tab click or a
     * pull-down.
     */
    int index = 1;
    /**
     * Page count from the last calcSum; a footer pull loads more only while this exceeds index.
     */
    int pageSum = 1;
	/**
	 * Counts replies and failures of any id; the startup sends three count requests before any tab is tapped.
	 */
	int requestNum = 0;
    private RateAdapter rateAdapter;

    @Override
    protected int initPageLayoutID() {
        return R.layout.avtivity_look_rate;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setTitle("查看评价");
        netHelper = new CommonNetHelper(httpDataHandler);
        line_center = findViewById(R.id.line_center);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);
        look_rate_all = (NewTextView) findViewById(R.id.look_rate_all);
        look_rate_good = (NewTextView) findViewById(R.id.look_rate_good);
        look_rate_bad = (NewTextView) findViewById(R.id.look_rate_bad);
        rateLV = (XListView) findViewById(R.id.rate_list);
        good = getResources().getDrawable(R.drawable.look_good_rate);
        bad = getResources().getDrawable(R.drawable.look_bad_rate);
        good.setBounds(0, 0, good.getMinimumWidth(), good.getMinimumHeight());
        bad.setBounds(0, 0, bad.getMinimumWidth(), bad.getMinimumHeight());
        rateAdapter = new RateAdapter(this.list, this, good, bad);
        rateLV.setAdapter(rateAdapter);

    }

    @Override
    protected void initPageViewListener() {
        rateLV.setCallback(new XListView.Callback() {

            @Override
            public void onHeaderTriggerd() {
                // Ignored while no tab is selected; otherwise reloads page 1 of the current tab.
                if (lastGetData != 0) {
                    index = 1;
                    getRateData();
                }
            }

            @Override
            public void onFooterTriggerd() {
                // Advances only while pages remain. For example, with pageSum 3 and index 3, a
                // footer pull sends nothing.
                if (pageSum > index) {
                    index++;
                    getRateData();
                }

            }
        });
	    //差评
        look_rate_bad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index = 1;
                // lastGetData is set before the request, so a reply for another tab that is still
                // in flight updates only that tab's count label, not the list.
                lastGetData = 3;
                changeColor(lastGetData);
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, 2, 2002));
            }
        });
	    //好评
        look_rate_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index = 1;
                lastGetData = 2;
                changeColor(lastGetData);
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, 0, 2001));
            }
        });
	    //全部
        look_rate_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index = 1;
                lastGetData = 1;
                changeColor(lastGetData);
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, -1, 2000));
            }
        });
    }

    /**
     * Paints the selected tab's underline opaque green and the other two semi-transparent grey. 1
     * is the left line (all), 2 the center (good) and 3 the right (bad); any other value changes
     * nothing.
     */
    private void changeColor(int lastGetData) {

        if (lastGetData == 1) {
            line_left.setBackgroundColor(Color.argb(255, 63, 185, 92));
            line_center.setBackgroundColor(Color.argb(192, 192, 192, 192));
            line_right.setBackgroundColor(Color.argb(192, 192, 192, 192));
        } else if (lastGetData == 2) {
            line_center.setBackgroundColor(Color.argb(255, 63, 185, 92));
            line_left.setBackgroundColor(Color.argb(192, 192, 192, 192));
            line_right.setBackgroundColor(Color.argb(192, 192, 192, 192));
        } else if (lastGetData == 3) {
            line_right.setBackgroundColor(Color.argb(255, 63, 185, 92));
            line_left.setBackgroundColor(Color.argb(192, 192, 192, 192));
            line_center.setBackgroundColor(Color.argb(192, 192, 192, 192));
        }

    }

    /**
     * Re-requests page index for the selected tab, using the same ids and type values as the tab
     * clicks. With lastGetData 0 it sends nothing.
     */
    private void getRateData() {

        switch (lastGetData) {
            case 1:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, -1, 2000));
                break;
            case 2:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, 0, 2001));
                break;
            case 3:
                dialogTools.showModelessLoadingDialog();
                netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, 2, 2002));
                break;

            default:
                break;
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // One loading dialog covers all three requests, and the first reply to arrive dismisses
        // it.
        dialogTools.showModelessLoadingDialog();
        lastGetData = 1;
        line_left.setBackgroundColor(Color.argb(255, 63, 185, 92));
        // All three tabs are asked for page 1 so that each label gets its count. Only the all
        // reply fills the list, because lastGetData is 1 and the good and bad handlers also wait
        // for requestNum to pass 3.
        netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, -1, 2000));
        netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, 0, 2001));
        netHelper.requestNetData(RatedBuilder.GetTruckRatePage(userBean.UserID, index, 2, 2002));

    }

    /**
     * The list and pager state change only when errCode is 0 and data is present, and that work is
     * posted through mHandler. Any other case shows a non-empty ErrMsg and leaves the list as it
     * was.
     */
    private void handleData(final RateContentResponse rcr) {
        int errCode = rcr.getErrCode();
        if (errCode == 0) {
            if (rcr.getData() != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showData(rcr.getData());
                        calcSum(rcr.getRecordCount());
                    }
                });
            } else {
                if (!TextUtils.isEmpty(rcr.getErrMsg())) {
                    showInfo(rcr.getErrMsg());
                }
            }

        } else {
            if (!TextUtils.isEmpty(rcr.getErrMsg())) {
                showInfo(rcr.getErrMsg());
            }

        }
    }

	HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            LookRateActivity.this.dialogTools.dismissLoadingdialog();
	        // Counted before the parse check, so replies that fail to parse still advance
	        // requestNum.
	        ++requestNum;
            // The all reply has no requestNum guard, which lets the startup request fill the list.
            if (connectionId == 2000) {
                RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
                if (rcr == null) {
                    return;
                }
                if (lastGetData == 1) {
                    handleData(rcr);
                }
                // A zero count leaves the tab label's text unchanged.
                if (rcr.getRecordCount() != 0) {
                    look_rate_all.setText("全部(" + rcr.getRecordCount() + ")");
                }
            } else if (connectionId == 2002) {
	            RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
	            if (rcr == null) {
		            return;
	            }
	            // 首次的三个统计请求之后才刷新列表
	            if (requestNum > 3 && lastGetData == 3) {
		            // Example: the three startup replies bring requestNum to 3. The reply to a
		            // bad-tab click then makes it 4 and refreshes the list.
		            handleData(rcr);
	            }
                if (rcr.getRecordCount() != 0) {
                    look_rate_bad.setText("差评(" + rcr.getRecordCount() + ")");
                }
            } else if (connectionId == 2001) {
	            RateContentResponse rcr = JsonUtil.fromJson(jsonString, RateContentResponse.class);
	            if (rcr == null) {
		            return;
	            }
	            // Same startup guard as the bad tab, applied to the good tab.
	            if (requestNum > 3 && lastGetData == 2) {
		            handleData(rcr);
	            }
                if (rcr.getRecordCount() != 0) {
                    look_rate_good.setText("好评(" + rcr.getRecordCount() + ")");
                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            LookRateActivity.this.dialogTools.dismissLoadingdialog();
            ++requestNum;
            // A failed page load moves index back, so the next footer pull asks for the same page
            // again. A failure on page 1 leaves index at 1.
            if (index > 1) {
                index--;
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        rateLV.footerFinished();
                    }
                });
            }

        }
    };

    private void showData(ArrayList<RateContentResponse.RateEntity> data) {

        // Page 2 and later pages are appended to the rows. Page 1 replaces them, which covers tab
        // switches and pull-down refreshes.
        if (index > 1) {
            list.addAll(data);
        } else {
            list.clear();
            list.addAll(data);
        }
        rateAdapter.notifyDataSetChanged();
    }

    private void calcSum(final int recordCount) {
        // Ceiling of recordCount / 10. For example, 23 gives 2 plus 1, so 3 pages; 20 gives
        // exactly 2; 0 gives 0.
        pageSum = recordCount % 10 == 0 ? recordCount / 10 : recordCount / 10 + 1;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A page-1 reply hides the header and ends its refresh state.
                if (index == 1) {
                    // 如果是第一页
                    rateLV.showHeader(false);
                    rateLV.computeScroll();
                    rateLV.headerFinished(true);
                }
                // The footer stays visible while pages remain beyond index and is hidden on the
                // last page. After any page beyond the first, the header is shown again and both
                // loading states are closed.
                if (pageSum > index) {
                    // 如果还有下一页
                    rateLV.showFooter(true);
                    if (index > 1) {
                        rateLV.showHeader(true);
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                } else {
                    rateLV.showFooter(false);
                    if (index > 1) {
                        rateLV.showHeader(true);
                        rateLV.footerFinished();
                        rateLV.headerFinished(true);
                    }
                }
            }
        });
    }
}
