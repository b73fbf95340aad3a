package com.ixnevex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;

/**
 * Title bar of the BaseTitleBarActivity screens and the home fragments: a left (back) button, a
 * centred title text or title image, and a right button with an icon and/or a text. Both buttons
 * are TitleImageButtons and stay hidden until a screen sets them.
 */
public class TitleBar extends RelativeLayout {

    private TitleImageButton tibLeft;
    private TitleImageButton tibRight;
    private TextView tvTitle;
    private ImageView ivTitleImage;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_bar_base_content, this);
        tibLeft = (TitleImageButton) findViewById(R.id.tib_left);
        tibRight = (TitleImageButton) findViewById(R.id.tib_right);
        tvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        ivTitleImage = (ImageView) findViewById(R.id.iv_title_bar_image);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Shows the title image in place of the title text.
     */
    public void showTitleImage() {
        tvTitle.setVisibility(GONE);
        ivTitleImage.setVisibility(VISIBLE);
    }

    /**
     * The bar is plain (common_title_bar_plain_bg, which the green right text reads on) until a
     * screen asks for green.
     */
    public void setTitleBackgroundGreen() {
        setBackgroundResource(R.color.common_title_bar_bg);
    }

    public void showBackIcon() {
        showBackIcon(R.drawable.ic_back_new);
    }

    public void showBackIcon(int resId) {
        tibLeft.setResId(resId);
        tibLeft.setVisibility(VISIBLE);
    }

    /**
     * The left sub title is drawn transparent by TitleImageButton: it only widens the touch area
     * next to the back icon.
     */
    public void setLeftSubTitle(String text) {
        tibLeft.setLeftSubText(text);
    }

    public void setLeftButtonForegroundUnable() {
        tibLeft.setForegroundUnable();
    }

    public void setBackButtonClickListener(View.OnClickListener listener) {
        tibLeft.setOnClickListener(listener);
    }

    /**
     * A resId of 0 removes the icon.
     */
    public void setRightIcon(int resId) {
        tibRight.setResId(resId);
        tibRight.setVisibility(VISIBLE);
    }

    public void showRightIcon(int resId) {
        setRightIcon(resId);
    }

    public void setRightImage(int resId) {
        setRightIcon(resId);
    }

    public void setRightSubTitle(String text) {
        tibRight.setTvRightSubTitle(text);
        tibRight.setVisibility(VISIBLE);
    }

    /**
     * color is a colour value, not a resource id.
     */
    public void setRightSubTitle(String text, int color) {
        tibRight.setTvRightSubTitleColor(color);
        setRightSubTitle(text);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        tibRight.setOnClickListener(listener);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        tibRight.setOnClickListener(listener);
    }

    public void setRightViewVisiable(int visibility) {
        tibRight.setVisibility(visibility);
    }
}
