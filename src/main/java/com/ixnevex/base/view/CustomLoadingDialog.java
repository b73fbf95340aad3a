/*
 * Ties a spinner's animation to a loading dialog's lifetime: show starts it once the dialog is up,
 * and dismiss stops it before the dialog goes away.
 */
package com.ixnevex.base.view;

import android.app.Dialog;
import android.content.Context;

import com.ixnevex.truck.R;

/**
 * Modal loading dialog: a layout holding the spinning CircleLoadingView view_loading, which turns
 * while the dialog is shown.
 */
public class CustomLoadingDialog extends Dialog {

    private CircleLoadingView loadingView;

    public CustomLoadingDialog(Context context) {
        this(context, R.layout.common_loading_view, R.style.dialog);
    }

    public CustomLoadingDialog(Context context, int layoutId, int theme) {
        super(context, theme);
        setContentView(layoutId);
        // The layout must contain a CircleLoadingView with id view_loading; if it does not,
        // loadingView is null and show or dismiss throws.
        loadingView = (CircleLoadingView) findViewById(R.id.view_loading);
    }

    @Override
    public void show() {
        super.show();
        // Checking isRunning first means a repeated show or dismiss neither restarts nor re-stops
        // the spinner.
        if (!loadingView.isRunning()) {
            loadingView.start();
        }
    }

    @Override
    public void dismiss() {
        if (loadingView.isRunning()) {
            loadingView.stop();
        }
        super.dismiss();
    }
}
