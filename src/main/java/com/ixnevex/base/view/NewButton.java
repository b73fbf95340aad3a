package com.ixnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used in layouts wherever the code casts to this type.
 */
public class NewButton extends Button {

    public NewButton(Context context) {
        super(context);
    }

    public NewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
