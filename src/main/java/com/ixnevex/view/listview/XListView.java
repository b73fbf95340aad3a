/*
 * Adds one header row and one footer row to a ListView, each a centred, padded text that starts
 * hidden. onTouchEvent follows a downward drag while the first position shows; a release past the
 * threshold sets mPullRefreshing, shows a refreshing text and calls onRefresh, and pulls are then
 * ignored until stopRefresh. A footer tap sets mPullLoading and calls onLoadMore once, until
 * stopLoadMore clears it. Every touch event still goes on to the base ListView, so scrolling is
 * unchanged.
 */
package com.ixnevex.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and a "load more" footer, with one header row and one footer row.
 * Pulling the top of the list down and releasing calls onRefresh; tapping the footer, shown while
 * setPullLoadEnable(true), calls onLoadMore. stopRefresh / stopLoadMore end the request.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private TextView mHeaderText;
    private TextView mFooterText;
    private IXListViewListener mListener;

    private boolean mPullLoading;
    private boolean mPullRefreshing;
    /**
     * A negative value means no start point is held; the next ACTION_MOVE then takes its own y as
     * the start.
     */
    private float mDownY = -1;
    /**
     * Recomputed on every move, so dragging back up before release cancels the pending refresh.
     */
    private boolean mPulled;
    private boolean mPullRefreshEnable = true;
    private String mRefreshTime;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LinearLayout header = new LinearLayout(context);
        mHeaderText = newRowText(context);
        mHeaderText.setVisibility(GONE);
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Not selectable, and position 0 of the list from now on, so getFirstVisiblePosition() ==
        // 0 in onTouchEvent means this header row is on screen.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = newRowText(context);
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both rows are added in the constructor, so they are in place before any adapter is set;
        // the footer is the last list position.
        addFooterView(footer, null, false);
    }

    private TextView newRowText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int padding = dp(12);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the load-more footer.
     */
    public void setPullLoadEnable(boolean enable) {
        // Only visibility changes; a load already running keeps mPullLoading until stopLoadMore.
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Turns pulling down to refresh on or off (on by default).
     */
    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // A pull in progress is dropped as well, so a later release cannot start a refresh.
        if (!enable) {
            mPulled = false;
            mHeaderText.setVisibility(GONE);
        }
    }

    /**
     * The time of the last refresh, shown under the header's pull hint.
     */
    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        // Clearing the flag lets onTouchEvent track pulls again; the header stays visible until
        // here.
        mPullRefreshing = false;
        mHeaderText.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterText.setText("加载更多");
    }

    private void startLoadMore() {
        // Repeated taps while a load runs are ignored, so onLoadMore is called once per
        // stopLoadMore.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing or switched off, no pull is tracked, but the event still reaches super
        // below.
        if (mPullRefreshEnable && !mPullRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownY < 0) {
                        mDownY = ev.getY();
                    }
                    // Pulled far enough while the top of the list shows: releasing refreshes.
                    mPulled = getFirstVisiblePosition() == 0 && ev.getY() - mDownY > dp(PULL_DISTANCE_DP);
                    mHeaderText.setText(mRefreshTime == null ? "松开刷新" : "松开刷新\n最后更新: " + mRefreshTime);
                    // Example: at density 2 the threshold is 120 px, so a finger down at y = 50
                    // and moved to y = 200 (150 px) shows the hint while the first row shows;
                    // moving back to y = 150 (100 px) hides it again.
                    mHeaderText.setVisibility(mPulled ? VISIBLE : GONE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    mPulled = false;
                    mHeaderText.setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    mDownY = -1;
                    // A refresh starts only on release, not while dragging; mPulled is cleared so
                    // the next gesture starts fresh.
                    if (mPulled) {
                        mPulled = false;
                        mPullRefreshing = true;
                        mHeaderText.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    break;
            }
        }
        // Always handed on, so the list scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }
}
