package com.ixnevex.view.guidepage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;

import com.ixnevex.truck.R;

/**
 * A guide over the whole screen, on a dimmed background: the caller places its pictures in the
 * guide's layout (for TO_COMMENT, the AbsoluteLayout R.id.ablt_to_comment). A tap anywhere closes
 * it.
 */
public class SimpleGuideDialog extends Dialog {

    public enum TYPE {
        TO_COMMENT
    }

    public SimpleGuideDialog(Activity activity, TYPE type) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        if (type == TYPE.TO_COMMENT) {
            layout.setId(R.id.ablt_to_comment);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0, 0, 0)));
        }
    }
}
