/*
 * Builds photo URLs with a random "t" query parameter so that repeated loads differ and are not
 * served from cache. An empty string comes back for a null map, a missing key or an empty path.
 */
package com.ixnevex.ui;

import com.ixnevex.model.common.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class NoCachePhoto
{
  /**
   * The seed is the current time in milliseconds.
   */
  static Random r = new Random(new Date().getTime());
  
  public static String make(HashMap<String,String> photos, String key)
  {
	  String result = "";
		  
	  if (photos == null) return result;
	  
	  String txt = photos.get(key);
	  if (StringUtils.isEmpty(txt)) return result;
	  
	  result = "http://photo2.example/" + txt + "?t=" + r.nextInt();
	  return result;
  }

  public static String make(String fullPath) {
	  String result = "";
	  
	  if (StringUtils.isEmpty(fullPath)) return result;
	  
	  // nextInt can be negative, so "a/b.jpg" may become "a/b.jpg?t=-12345".
	  result = fullPath + "?t=" + r.nextInt();
	  return result;
  }
}
