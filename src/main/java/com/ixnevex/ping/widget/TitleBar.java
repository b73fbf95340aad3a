/*
 * A RelativeLayout that inflates the title bar layout into itself and gives callers setters for a
 * left button, a centre title, a right button and a two-tab radio group. Both constructors run
 * init, which inflates and binds the child views. Every other method depends on those bound
 * fields, so init must have run before any setter or getter is used. The centre area shows either
 * the title text or the tab strip, and showTitle and showLableTab switch between them.
 */
package com.ixnevex.ping.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class TitleBar extends RelativeLayout {
    @Bind(R.id.btn_left)
    Button btn_left;
    @Bind(R.id.tv_center_text)
    TextView tv_center_text;
    @Bind(R.id.btn_right)
    Button btn_right;
    @Bind(R.id.layoutLabelTab)
    LinearLayout layoutLabelTab;
    @Bind(R.id.rbSendTab)
    RadioButton rbSendTab;
    @Bind(R.id.rbGetTab)
    RadioButton rbGetTab;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so the view passed to ButterKnife is the TitleBar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        ButterKnife.bind(view);

    }

    /**
     * The text is still set but is drawn in the transparent colour resource, and the drawable is
     * placed to the left of it.
     */
    public void setLeftTextLeftDrawable(String text, int resid) {
        btn_left.setText(text);
        btn_left.setTextColor(getResources().getColor(R.color.transparent));
        btn_left.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
    }
    public void setLeftTextRightDrawable(String text, int resid){
        btn_left.setText(text);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(0,0,resid,0);
    }
    public void setLeftNavBack(String text){
        setLeftTextLeftDrawable(text, R.drawable.ic_back_new);

    }
    public void showLeftNavBack(){
        setLeftTextLeftDrawable(getResources().getString(R.string.title_bar_back), R.drawable.ic_back_new);

    }


    /**
     * The finish listener is attached only when an activity is passed. With null, the back icon
     * and text are still shown, but any listener set earlier stays in place.
     */
    public void showLeftNavBack(final Activity over){
        if(over != null){
            setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    over.finish();;
                }
            });
        }

        setLeftTextLeftDrawable(getResources().getString(R.string.title_bar_back), R.drawable.ic_back_new);
    }

    /**
     * Passing 0 as the drawable means no drawable on the right, which is how the one-argument
     * overload shows text only.
     */
    public void setRightButton(String str, int resid) {
        btn_right.setText(str);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
        btn_right.setVisibility(VISIBLE);
        btn_right.setTextColor(getResources().getColor(R.color.text_color_3fa05c));
    }
    /**
     * The second argument goes straight to setTextColor, so it is read as a colour value, not as a
     * resource id.
     */
    public void setRightText(String str, int resid) {
        btn_right.setText(str);
        btn_right.setTextColor(resid);
        btn_right.setVisibility(VISIBLE);
    }
    public void setRightText(String str) {
        if(btn_right.getVisibility() == GONE){
            btn_right.setVisibility(VISIBLE);
        }

        btn_right.setText(str);
        btn_right.setTextColor(getResources().getColor(R.color.text_color_3fa05c));
    }
    public void setRightButton(String str) {

        setRightButton(str, 0);
    }
    public void showLableTab(){
        layoutLabelTab.setVisibility(VISIBLE);
        tv_center_text.setVisibility(GONE);
    }
    /**
     * Searches inside the tab container for rgLabelTab and casts the result. The cast fails if
     * that view is not a RadioGroup.
     */
    public RadioGroup getLableTab(){
        return (RadioGroup)layoutLabelTab.findViewById(R.id.rgLabelTab);
    }
    public RadioButton getLeftTab(){
        return rbSendTab;
    }
    public RadioButton getRightTab(){
        return rbGetTab;
    }
    public void showTitle(){
        layoutLabelTab.setVisibility(GONE);
        tv_center_text.setVisibility(VISIBLE);
    }
    public void setTitle(int resid) {
        tv_center_text.setText(resid);
        tv_center_text.setTextColor(getResources().getColor(R.color.black));
    }

    public void setTitle(String str) {
        tv_center_text.setText(str);
        tv_center_text.setTextColor(getResources().getColor(R.color.black));
    }

    public void setLeftClickListener(OnClickListener listener) {
        btn_left.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        btn_right.setOnClickListener(listener);
    }

    /**
     * Button extends TextView, so the bound buttons can be returned under the wider type.
     */
    public TextView getLeftView() {
        return btn_left;
    }

    public TextView getRightView() {

        return btn_right;
    }
}
