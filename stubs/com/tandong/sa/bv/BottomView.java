// Stand-in for the SmartAndroid library's bv.BottomView (the library is not served here): shows a layout as a full-width Dialog at the bottom of the screen.
package com.tandong.sa.bv;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomView {

    private final Context context;
    private final int theme;
    private final View convertView;
    private int animationStyle;
    private Dialog dialog;

    /**
     * Inflates layoutRes at once, so getView() can be filled before the view is shown.
     */
    public BottomView(Context context, int theme, int layoutRes) {
        this.context = context;
        this.theme = theme;
        this.convertView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public View getView() {
        return convertView;
    }

    /**
     * The window-animation style used when shown.
     */
    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void showBottomView(boolean canceledOnTouchOutside) {
        dialog = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(convertView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.show();
    }

    public void dismissBottomView() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
