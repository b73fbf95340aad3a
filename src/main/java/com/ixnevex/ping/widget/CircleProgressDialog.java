package com.ixnevex.ping.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.ixnevex.truck.R;

/**
 * Centred, non-cancelable spinner shown while a request runs. The callers create a new one for each
 * show and dismiss it themselves.
 */
public class CircleProgressDialog extends Dialog {

    public CircleProgressDialog(Activity activity) {
        super(activity, R.style.CircleProgressDialog);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
