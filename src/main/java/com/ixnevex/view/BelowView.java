package com.ixnevex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A layout shown in a popup just below an anchor view, e.g. the choices of a drop-down field.
 */
public class BelowView {

    private View belowView;
    private PopupWindow popupWindow;

    public BelowView(Context context, int layoutId) {
        belowView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * The inflated layout, for finding its child views.
     */
    public View getBelowView() {
        return belowView;
    }

    /**
     * Shows the layout under anchor, as wide as the anchor, shifted by xoff/yoff pixels. With
     * touchOutsideDismiss a tap outside the popup closes it.
     */
    public void showBelowView(View anchor, boolean touchOutsideDismiss, int xoff, int yoff) {
        dismissBelowView();
        popupWindow = new PopupWindow(belowView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, touchOutsideDismiss);
        popupWindow.setOutsideTouchable(touchOutsideDismiss);
        // A background is needed for outside touches to reach the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismissBelowView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
