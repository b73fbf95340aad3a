/*
 * Switches a tab-bar TextView between a checked look and an unchecked look. Checked is a filled
 * primary background with primary foreground text; unchecked is a framed rectangle drawable with
 * weak text.
 */
package com.ixnevex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.ixnevex.truck.R;

public class Switchers
{
  public static void checkBarText(Context context, TextView v)
  {
	Resources r = context.getResources();
	
	v.setBackgroundColor(r.getColor(R.color.primary_background));
	v.setTextColor(r.getColor(R.color.primary_foreground));
  }
  
  public static void uncheckBarText(Context context, TextView v)
  {
	Resources r = context.getResources();
	
	// Each method sets its own background, so toggling back and forth never leaves the other
	// state's background behind.
	v.setBackgroundDrawable(r.getDrawable(R.drawable.rectangle_frame));
	v.setTextColor(r.getColor(R.color.weak_text));
  }
}
