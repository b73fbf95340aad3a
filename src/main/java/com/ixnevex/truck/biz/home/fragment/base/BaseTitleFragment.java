/*
 * Base for fragments whose view is a title bar stacked over subclass content, with a full-window
 * loading overlay and shortcuts for toasts and for starting activities. onAttach requires the host
 * activity to implement both navigation interfaces declared here and keeps it as both listeners.
 * onCreateView first installs the overlay in the activity's decor view, then asks getTitleBar and
 * getContentView for the two parts and places them in a FrameLayout root. onDestroy takes the
 * overlay back out of the decor view, and onDetach clears the support Fragment's child manager
 * through reflection.
 */
package com.ixnevex.truck.biz.home.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnevex.base.TitleBar;
import com.ixnevex.base.view.CircleLoadingView;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.truck.R;

import java.lang.reflect.Field;

public abstract class BaseTitleFragment extends Fragment {
    // 开关切换导航item的点击事件
    protected OnNaviItemClickListener onSwitchListener;
    // 设置底部导航显示隐藏标志
    protected OnHideNavigationListener onHideNavigationListener;

    /**
     * The overlay lives in the activity's decor view, not in this fragment's view, so it has to be
     * removed explicitly in onDestroy.
     */
    private LinearLayout llytPopupView;
    protected TitleBar titleBar;
    private CircleLoadingView loadImageView;

    /**
     * Root returned from onCreateView; it holds either the title-and-content column or the content
     * alone.
     */
    private FrameLayout rootContainer = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onSwitchListener = (OnNaviItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements OnBackHomeListener");
        }

        try {
            onHideNavigationListener = (OnHideNavigationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements OnHideNavigationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // dialogTools is rebuilt on each call, but the overlay is added only once per fragment
        // because of the null check inside.
        initLoadingView();
        rootContainer = new FrameLayout(getActivity());
        titleBar = getTitleBar(inflater, container, savedInstanceState);
        // A subclass that returns null from getTitleBar gets content filling the whole root.
        if (titleBar != null) {
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(titleBar, params);
            // The title keeps its wrap-content height and the content takes the remaining height
            // below it.
            View contentView = getContentView(inflater, container, savedInstanceState);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ll.addView(contentView, params);
            rootContainer.addView(ll);
        } else {
            View contentView = getContentView(inflater, container, savedInstanceState);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootContainer.addView(contentView, params);
        }
        return rootContainer;
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    protected TitleBar getTitleBar(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; onCreateView adds
        // the bar to its own column.
        return (TitleBar) inflater.inflate(R.layout.common_layout_fragment_title_bar, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the overlay would remain in the activity's window after the
        // fragment is gone.
        if (llytPopupView != null && llytPopupView.getParent() != null) {
            ((ViewGroup) llytPopupView.getParent()).removeView(llytPopupView);
        }
        llytPopupView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager to null after detach, so a later
            // attach starts without the previous child manager; if the library has no field by
            // this name, every detach throws RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    public interface OnNaviItemClickListener {
        public void onNaviItemClick();
    }

    public interface OnHideNavigationListener {
        public void onHideNavigationListener();
        public void onShowNavigationListener();
    }

    /**
     * The overlay covers the decor view, starts hidden and non-clickable, and is centered.
     */
    private void initLoadingView() {
        dialogTools = new DialogTools(getActivity());
        if (llytPopupView == null) {
            llytPopupView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.common_loading_view, new LinearLayout(getActivity()), false);
            loadImageView = (CircleLoadingView) llytPopupView.findViewById(R.id.view_loading);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            params.gravity =  Gravity.CENTER;
            llytPopupView.setVisibility(View.GONE);
            llytPopupView.setClickable(false);
            ViewGroup customCalloutViewContainer = (ViewGroup) getActivity()
                    .getWindow().getDecorView();
            customCalloutViewContainer.addView(llytPopupView, params);
        }
    }

    protected DialogTools dialogTools;

    public void showInfo(String msg) {
        // A null or empty message falls back to the network warning string.
        Toast.makeText(getActivity(), TextUtils.isEmpty(msg) ? getString(R.string.net_warning)
                : msg, Toast.LENGTH_SHORT).show();
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    protected void openActivity(String pAction, Bundle pBundle) {
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivityBindData(Class<?> pClass, String bundletag,
                                        String bundleValue) {
        Intent intent = new Intent(getActivity(), pClass);
        // The extra is added only when both tag and value are non-empty; otherwise the activity
        // starts without it.
        if (!TextUtils.isEmpty(bundletag) && !TextUtils.isEmpty(bundleValue)) {
            intent.putExtra(bundletag, bundleValue);
        }
        startActivity(intent);
    }

    protected void openActivityBindIntData(Class<?> pClass, String bundletag,
                                           int bundleValue) {
        Intent intent = new Intent(getActivity(), pClass);
        // The int extra is always added, zero included.
        intent.putExtra(bundletag, bundleValue);
        startActivity(intent);
    }
}
