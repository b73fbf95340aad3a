/*
 * Maps route node types and order statuses to drawable and color resource ids. Each of the three
 * icon methods is a variant for a different screen. Every method starts from a fallback, bg_null
 * or primary_background, and returns it for any value its switch does not list.
 */
package com.ixnevex.ui;

import com.ixnevex.model.OrderStatus;
import com.ixnevex.model.PathNodeTypes;
import com.ixnevex.truck.R;

public class Icons
{
  public static int getNodeTypeIcon(PathNodeTypes nodeType)
  {
	int iconResId = R.drawable.bg_null;
	
	// A null nodeType throws NullPointerException when the switch reads the enum.
	switch (nodeType)
	{
	  case StartPoint:
		iconResId = R.drawable.ic_loc_start;
		break;
		
	  case PassNode:
		iconResId = R.drawable.ic_loc_pass;
		break;
		
	  case Destination:
		iconResId = R.drawable.ic_loc_destination;
		break;
	}
	
	return iconResId;
  }
  
  /**
   * This variant uses the "2" drawables for both the start and the destination.
   */
  public static int getNodeTypeIcon_VertLine(PathNodeTypes nodeType)
  {
	  int iconResId = R.drawable.bg_null;
		
		switch (nodeType)
		{
		  case StartPoint:
			iconResId = R.drawable.ic_loc_start2;
			break;
			
		  case PassNode:
			iconResId = R.drawable.ic_loc_pass;
			break;
			
		  case Destination:
			iconResId = R.drawable.ic_loc_destination2;
			break;
		}
		
		return iconResId;
  }
  
  /**
   * This variant pairs the "2" start icon with the plain destination icon.
   */
  public static int getNodeTypeIcon_InputAddress(PathNodeTypes nodeType)
  {
	  int iconResId = R.drawable.bg_null;
		
		switch (nodeType)
		{
		  case StartPoint:
			iconResId = R.drawable.ic_loc_start2;
			break;
			
		  case PassNode:
			iconResId = R.drawable.ic_loc_pass;
			break;
			
		  case Destination:
			iconResId = R.drawable.ic_loc_destination;
			break;
		}
		
		return iconResId;
  }

  public static int getStatus_bgColor(OrderStatus status)
  {
	int colorResInd = R.color.primary_background;
	
	// Only Mismatched gets the title_bar color; every other status keeps primary_background.
	switch (status)
	{
	  case Mismatched:
		colorResInd = R.color.title_bar;
		break;
	}
	
	return colorResInd;
  }
}
