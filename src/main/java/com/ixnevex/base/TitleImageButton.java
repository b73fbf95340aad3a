/*
 * Compound title-bar button: a FrameLayout that inflates an image with left and right sub-titles
 * into itself. It exposes setters for the icon and for each sub-title's text and colour. Each
 * constructor runs init, so the child views exist before any setter is called.
 */
package com.ixnevex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.base.view.NewTextView;
import com.ixnevex.truck.R;

/**
 * 抬头栏 跳转按钮的  扩展视图
 */
public class TitleImageButton extends FrameLayout {

    private ImageView ivImage;
    private TextView tvLeftSubTitle;
    private TextView tvRightSubTitle;
    private FrameLayout root;

    public TitleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TitleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleImageButton(Context context) {
        super(context);
        init(context);
    }

    public void setForegroundUnable(){
        // The root is found in the inflated layout, and clearing its foreground removes the
        // drawable drawn over the button.
        FrameLayout mRoot = (FrameLayout) findViewById(R.id.flyt_img_btn_root);
        mRoot.setForeground(null);
    }

    private void init(Context context) {
        // Inflated with this view as parent and attached, so the layout's children become children
        // of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.common_title_image_button, this);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvLeftSubTitle = (NewTextView) findViewById(R.id.tv_left_title);
        // The left sub-title starts with the transparent colour, so its text stays unseen until
        // setLeftSubTextColor sets a visible colour.
        tvLeftSubTitle.setTextColor(getResources().getColor(R.color.transparent));
        tvRightSubTitle = (NewTextView) findViewById(R.id.tv_right_title);
        tvRightSubTitle.setTextColor(getResources().getColor(R.color.text_color_3fa05c));
    }

    public void setLeftSubText(String text){
        tvLeftSubTitle.setText(text);
    }

    public void setLeftSubTextColor(int color){
        tvLeftSubTitle.setTextColor(color);
    }

    public void setLeftSubText(int resId){
        tvLeftSubTitle.setText(resId);
    }

    public void setTvRightSubTitleColor(int color) {
        tvRightSubTitle.setTextColor(color);
    }

    public void setTvRightSubTitle(int resId) {
        tvRightSubTitle.setText(resId);
    }

    public void setTvRightSubTitle(String text) {
        tvRightSubTitle.setText(text);
    }

    /**
     * 设置图标
     * @param resId
     */
    public void setResId(int resId) {
        ivImage.setImageResource(resId);
    }
}
