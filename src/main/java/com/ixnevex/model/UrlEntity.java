/*
 * A serializable holder for a URL string and its type string, accessed through getters and
 * setters.
 */
package com.ixnevex.model;

import java.io.Serializable;

public class UrlEntity implements Serializable
{
	private String Url;
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getUrlType() {
		return UrlType;
	}
	public void setUrlType(String urlType) {
		UrlType = urlType;
	}
	private String UrlType;
}
