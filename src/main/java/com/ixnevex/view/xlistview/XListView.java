/*
 * Keeps refresh and load-more as separate flags, with mReachEnd blocking further loads after the
 * last page until headerFinished. A refresh starts when a pull of at least 60 dp from the first
 * position is released, and only after showHeader(true). A load starts from a footer tap or, with
 * auto load on, when scrolling stops with the last position visible; both paths go through
 * startLoadMore, the single gate. The class registers itself as its own scroll listener in init.
 */
package com.ixnevex.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh header and a load-more footer, one header row and one footer row
 * (getHeaderViewsCount() is 1). Pulling the top of the list down and releasing asks the Callback
 * for a refresh; tapping the footer, or stopping a scroll at the end of the list when auto load is
 * on, asks for more. headerFinished / footerFinished end the request; reachEnd marks that no page
 * follows until the next refresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface Callback {
        void onHeaderTriggerd();

        void onFooterTriggerd();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private TextView mHeaderText;
    private TextView mFooterText;
    private Callback mCallback;

    /**
     * Off by default, so pulls are ignored until showHeader(true).
     */
    private boolean mHeaderEnabled;
    /**
     * Gates loading as well as visibility: startLoadMore refuses while this is false.
     */
    private boolean mFooterShown;
    private boolean mAutoLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Set only by reachEnd and cleared only by headerFinished.
     */
    private boolean mReachEnd;

    /**
     * A negative value means no start point is held; the next move takes its own y.
     */
    private float mDownY = -1;
    private boolean mPulled;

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
        addFooterView(footer, null, false);

        // setOnScrollListener is not overridden, so a later outside call replaces this listener
        // and auto load on scroll stops.
        super.setOnScrollListener(this);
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

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void showHeader(boolean show) {
        mHeaderEnabled = show;
        if (!show) {
            // A refresh already running is not cancelled; mRefreshing stays until headerFinished.
            mHeaderText.setVisibility(GONE);
        }
    }

    public void showFooter(boolean show) {
        mFooterShown = show;
        mFooterText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIsAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * Ends a refresh; the next pages can be loaded again.
     */
    public void headerFinished(boolean success) {
        // success is not read; a finished refresh always reopens loading and resets the footer
        // text, even after reachEnd.
        mRefreshing = false;
        mReachEnd = false;
        mHeaderText.setVisibility(GONE);
        mFooterText.setText("加载更多");
    }

    public void footerFinished() {
        mLoadingMore = false;
        // Keeps the end text when reachEnd came first; if reachEnd comes after, it sets that text
        // itself.
        if (!mReachEnd) {
            mFooterText.setText("加载更多");
        }
    }

    /**
     * No page follows: the footer stops asking for more until the next refresh.
     */
    public void reachEnd() {
        mReachEnd = true;
        // Clears the loading flag too, so footerFinished is not needed after it.
        mLoadingMore = false;
        mFooterText.setText("没有更多了");
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderText.setText("正在刷新...");
        // The header stays shown with this text until headerFinished hides it.
        mHeaderText.setVisibility(VISIBLE);
        if (mCallback != null) {
            mCallback.onHeaderTriggerd();
        }
    }

    private void startLoadMore() {
        // One gate for taps and auto load: nothing starts while the footer is hidden, a load or
        // refresh runs, or the end was reached.
        if (!mFooterShown || mLoadingMore || mReachEnd || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterText.setText("正在加载...");
        if (mCallback != null) {
            mCallback.onFooterTriggerd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing or switched off, pulls are not tracked, but super still gets the event.
        if (mHeaderEnabled && !mRefreshing) {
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
                    mHeaderText.setText("松开刷新");
                    mHeaderText.setVisibility(mPulled ? VISIBLE : GONE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    mPulled = false;
                    mHeaderText.setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    mDownY = -1;
                    // A refresh starts only on release; clearing mPulled first means the next
                    // gesture starts fresh.
                    if (mPulled) {
                        mPulled = false;
                        startRefresh();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the header and footer rows: with 10 data rows it is 12, so position
        // 11, the footer row, must be on screen; with no data rows it is 2 and can trigger at
        // once.
        if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
