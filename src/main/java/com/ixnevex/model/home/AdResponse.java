/*
 * Response holding a list of entries, each a Url and UrlType string.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class AdResponse extends CommonBean implements Serializable{
	public List<AdData> Data;
	public class AdData {
		public String Url;
		public String UrlType;
	}
}
