/*
 * Builds a small alert dialog entirely in code and fills it through chained setters. builder()
 * creates the views and the Dialog, so every setter and show() depend on it having run; calling it
 * again replaces them. Title, message and buttons start hidden, and each setter makes its part
 * visible; show() adds a default button when none was set.
 */
package com.ixnevex.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;

/**
 * Alert in the middle of the screen: a title, a message, and one or two buttons (negative on the
 * left, positive on the right). Call builder() first; a tapped button closes the alert, then calls
 * its listener.
 */
public class AlertDialogUtils {

    private final Activity activity;
    /**
     * Null until builder() runs; setters called before it throw NullPointerException.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;

    public AlertDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public AlertDialogUtils builder() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converted once from dp, e.g. 14 dp at density 3 gives 42 px, shared by the title, the
        // message and the button row.
        int padding = dp(14);

        txtTitle = new TextView(activity);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtTitle.setPadding(padding, padding, padding, 0);
        txtTitle.setVisibility(View.GONE);
        root.addView(txtTitle);

        txtMsg = new TextView(activity);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setTextColor(Color.BLACK);
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMsg.setPadding(padding, padding, padding, 0);
        txtMsg.setVisibility(View.GONE);
        root.addView(txtMsg);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        btnNeg = newButton();
        btnPos = newButton();
        // Width 0 with weight 1 splits the row evenly between the two buttons; a GONE button takes
        // no share, so a lone button spans the full row.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        // The content is 85% of the screen width, e.g. 918 px on a 1080 px wide screen; its height
        // follows the content.
        dialog.setContentView(root, new LinearLayout.LayoutParams(
                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private TextView newButton() {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#037BFF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(12);
        button.setPadding(padding, padding, padding, padding);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * applyDimension returns a float, and the cast drops the fraction rather than rounding.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public AlertDialogUtils setCancelable(boolean cancel) {
        // false keeps the back key and outside taps from closing the alert.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogUtils setTitle(String title) {
        return setTitle(title, false);
    }

    /**
     * bold: the title in bold type.
     */
    public AlertDialogUtils setTitle(String title, boolean bold) {
        txtTitle.setText(title);
        // The typeface is set on each call, so a later plain setTitle undoes an earlier bold one.
        txtTitle.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogUtils setMsg(String msg) {
        return setMsg(msg, false);
    }

    /**
     * leftAligned: a message of several lines, left-aligned (otherwise centred).
     */
    public AlertDialogUtils setMsg(String msg, boolean leftAligned) {
        txtMsg.setText(msg);
        // Gravity.LEFT applies to each line of the text inside the full-width view.
        txtMsg.setGravity(leftAligned ? Gravity.LEFT : Gravity.CENTER);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * An empty text shows "确定".
     */
    public AlertDialogUtils setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    /**
     * An empty text shows "取消".
     */
    public AlertDialogUtils setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        if (text == null || text.length() == 0) {
            // null and "" both get the default; the button is told apart by identity with btnPos,
            // so any other button gets "取消".
            text = button == btnPos ? "确定" : "取消";
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the earlier listener; the alert is dismissed before the caller's
        // listener runs, and a null listener still closes it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * With no button set, a "确定" button that only closes the alert is shown.
     */
    public void show() {
        // Only hidden buttons count here: a button becomes VISIBLE only after setButton has run on
        // it.
        if (btnPos.getVisibility() != View.VISIBLE && btnNeg.getVisibility() != View.VISIBLE) {
            setPositiveButton("", null);
        }
        dialog.show();
    }
}
