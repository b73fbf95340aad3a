/*
 * TextView that shows its text next to an inline icon. init reads size, drawable, text and side
 * from the TextViewRich attributes and builds HTML with an img tag whose src is the drawable's
 * resource id. It renders this with Html.fromHtml, using an ImageGetter that turns the id back
 * into a sized Drawable. The one-argument constructor skips init, so an instance built with it
 * shows no rich text.
 */
package com.ixnevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevex.truck.R;

public class RichTextView extends TextView {
	int drawableID = R.drawable.ic_edit;
	String textStr = null;
	boolean isLeft;
	String descStr;
	int height;
	int width;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    
    public String getTextStr() {
    	return textStr;
    }
    
    /**
     * Stores the value only. The displayed text was built once in init and is not rebuilt here.
     */
    public void setTextStr(String str) {
    	this.textStr = str;
    }

    private void init(final Context context, AttributeSet attrs, int defStyle) {
        Html.ImageGetter imgGetter = null;
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewRich, defStyle, 0);
        if (a == null) {
            return;
        }
        int indexCount = a.getIndexCount();
        for(int i = 0; i < indexCount; i ++) {
        	int index = a.getIndex(i);
        	// Indices 0 to 4 are the styleable's attribute positions. getIndexCount visits only
        	// attributes actually set, so missing ones keep their field defaults; for example,
        	// isLeft stays false and the icon goes after the text.
        	switch (index) {
        	case 0:
        		height = a.getDimensionPixelSize(index, 0);
        		break;
        	case 1:
        		width = a.getDimensionPixelSize(index, 0);
        		break;
        	case 2:
        		drawableID = a.getResourceId(index, R.drawable.ic_edit);
        		break;
        	case 3:
        		textStr = a.getString(index);
        		break;
        	case 4:
        		isLeft = a.getBoolean(index, true);
        		break;
        	}
        }
        a.recycle();
        if (drawableID != 0) {
        	imgGetter = new Html.ImageGetter() {  
        	    @Override  
        	    public Drawable getDrawable(String source) {
        	    	// The img src carries the resource id as decimal text, so it is parsed back
        	    	// into an int here.
        	    	int id  = Integer. parseInt(source);
        	        Drawable drawable = context.getResources().getDrawable(id);  
        	        // Missing sizes fall back as follows. With neither size attribute set and an
        	        // intrinsic width of 48 px, the icon is 48 by 48. With only a width of 30 set,
        	        // it is 30 by 30. Because width and height are fields, values filled in here
        	        // persist for later calls.
        	        if (width == 0)
	        	        width = drawable.getIntrinsicWidth();
        	        if (height == 0)
        	        	height = width;
        	        drawable.setBounds(0, 0, width, height);  
        	        return drawable;  
        	   }  
        	};
        }
        // Two non-breaking spaces separate the icon from the text, and isLeft decides which one
        // comes first.
        if (isLeft)
        	descStr = "<img src='"+drawableID+"'/>&nbsp;&nbsp;"+textStr;
        else
        	descStr = textStr+"&nbsp;&nbsp;"+"<img src='"+drawableID+"'/>";
        setText(Html.fromHtml(descStr, imgGetter , null));  
    }

	public int getDrawableID() {
		return drawableID;
	}

	public void setDrawableID(int drawableID) {
		this.drawableID = drawableID;
	}
}
