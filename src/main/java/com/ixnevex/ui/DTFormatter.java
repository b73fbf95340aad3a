/*
 * Formats order times with Chinese date patterns and turns a count of seconds into an mm:ss
 * countdown.
 */
package com.ixnevex.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DTFormatter
{
  public static final SimpleDateFormat OrderTimeShort = new SimpleDateFormat("M月dd日HH点mm分");

  public static final SimpleDateFormat OrderTimeFull = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
  
  public static String orderTimeShort(Date dt)
  {
	return OrderTimeShort.format(dt);
  }
  
  public static String orderTimeFull(Date dt)
  {
	return OrderTimeFull.format(dt);
  }
  
  public static String countdown(long seconds)	//In seconds
  {
	  // Negative input shows "00:00". For example, 125 seconds gives min 2 and sec 5, so "02:05".
	  // Minutes are not capped: 6000 seconds gives "100:00".
	  if (seconds < 0) seconds = 0;
	  long min = seconds / 60;
	  long sec = seconds % 60;
	  return String.format("%1$02d:%2$02d", min, sec);
  }
}
