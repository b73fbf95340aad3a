/*
 * Holds one tag group as a type plus its contents; LabelModel sends a list of these under the
 * "tags" key when saving a user's tags.
 */
package com.ixnevex.truck.biz.setting.account.entity;

import java.io.Serializable;

public class TruckUserTag implements Serializable {
	private String TagType;
	private String[] TagContents;
	public String getTagType() {
		return TagType;
	}
	public void setTagType(String tagType) {
		TagType = tagType;
	}
	public String[] getTagContents() {
		return TagContents;
	}
	public void setTagContents(String[] tagContents) {
		TagContents = tagContents;
	}
}
