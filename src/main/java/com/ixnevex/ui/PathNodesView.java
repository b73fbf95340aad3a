/*
 * A table layout that draws a route as one row per location: a node icon followed by the address
 * text. load removes the old rows and rebuilds them from the list. The icon marks the first entry
 * as the start, the last as the destination and those in between as pass nodes. Icon size and
 * margins come from screen-width buckets.
 */
package com.ixnevex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.LocationInfo;
import com.ixnevex.model.PathNodeTypes;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class PathNodesView extends TableLayout
{
  public PathNodesView(Context context)
  {
	super(context);
  }

  public PathNodesView(Context context, AttributeSet attrs)
  {
	super(context, attrs);
  }
  
  int textColor;
  
  void init(Context context)
  {
	textColor = getResources().getColor(R.color.weak_text);
  }
  
  //! Load & display route
  public void load(ArrayList<LocationInfo> path)
  {
	// Clearing first keeps repeated loads from stacking rows; a null path leaves the view empty.
	this.removeAllViews();
	
	if (path == null) return;
	
	final Context ctx = getContext();
	
	for(int i = 0; i < path.size(); ++i)
	{
	  TableRow row = new TableRow(ctx);
	  
	  //Setup icon
	  ImageView vIcon = new ImageView(ctx);
	  int resId;
	  // The first check wins, so a one-entry route shows only a start icon and a two-entry route
	  // shows start then destination.
	  if (i == 0)
		resId = Icons.getNodeTypeIcon_VertLine(PathNodeTypes.StartPoint);
	  else if (i == (path.size() - 1))
		resId = Icons.getNodeTypeIcon_VertLine(PathNodeTypes.Destination);
	  else
		resId = Icons.getNodeTypeIcon_VertLine(PathNodeTypes.PassNode);
	  vIcon.setImageDrawable(getResources().getDrawable(resId));
	  
	  //Icon size and margins by screen width
	  WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
	  Display display = wm.getDefaultDisplay();
	  // The width is in pixels. For example, 720 gives a 70-pixel square icon with margins of -9
	  // and 3, and 1080 gives 110. The negative left margin pulls the icon past the cell edge.
	  int width = display.getWidth();
	  int iconWidth = 0;
	  int marginLeft = 0;
	  int marginRight = 0;
	  if(width <= 480){
		  iconWidth = 55;
		  marginLeft = -6;
		  marginRight = 2;
	  }else if(width <= 720){
		  iconWidth = 70;
		  marginLeft = -9;
		  marginRight = 3;
	  }else{
		  iconWidth = 110;
		  marginLeft = -9;
		  marginRight = 3;
	  }
	  TableRow.LayoutParams params = new TableRow.LayoutParams(iconWidth, iconWidth);
	  params.rightMargin = marginRight;
	  params.leftMargin = marginLeft;
	  vIcon.setLayoutParams(params);
	  row.addView(vIcon);
	  
	  //Address text
	  TextView vAddr = new TextView(ctx);
	  TableRow.LayoutParams addr_cell_params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	  // Vertical centering is set on the icon's params, which are applied to the icon again just
	  // below.
	  params.gravity = Gravity.CENTER_VERTICAL;
	  vAddr.setTextColor(getResources().getColor(R.color.weak_text));
	  vAddr.setTextSize(16);
	  vIcon.setLayoutParams(params);
	  LocationInfo loc = path.get(i);
	  // A null location still gets a row with its icon and blank text.
	  if (loc != null)
	  {
		// The literal text "null" in addressName counts as no name. Address "Main Rd" with name
		// "Depot" gives "Main Rd Depot". An empty address falls back to the name alone.
		String addr = loc.address;
		if (StringUtils.isEmpty(addr))
		{
		  addr = "null".equals(loc.addressName) ? "" : loc.addressName;
		}
		else if (StringUtils.isNotEmpty(loc.addressName) && !"null".equals(loc.addressName))
		{
		  addr += " " + loc.addressName;
		}
		
		if (StringUtils.isEmpty(addr))
		{
		  addr = "";
		}
		vAddr.setText(addr);
	  }
	  row.setGravity(Gravity.CENTER_VERTICAL);
	  row.addView(vAddr);
	  
	  addView(row);
	  
	}
  }
}
