package com.ixnevex.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on its right while it is focused and holds text; tapping the icon
 * empties the field. The icon is the layout's drawableRight, else the platform's clear icon.
 */
public class CleanableEditText extends EditText {

    /**
     * Told after each text change whether the field now holds text.
     */
    public interface MyTextWatcher {
        void isHasText(boolean hasText);
    }

    private Drawable mRightDrawable;
    private MyTextWatcher mTextWatcher;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        setmRightDrawable(drawable);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                if (mTextWatcher != null) {
                    mTextWatcher.isHasText(s.length() > 0);
                }
            }
        });
    }

    public void setTextWatcher(MyTextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    /**
     * Replaces the clear icon; null removes it for good.
     */
    public void setmRightDrawable(Drawable drawable) {
        mRightDrawable = drawable;
        if (mRightDrawable != null) {
            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = mRightDrawable != null && isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mRightDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released on the shown icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
