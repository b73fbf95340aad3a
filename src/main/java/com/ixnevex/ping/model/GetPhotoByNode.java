/*
 * Response carrying a list of photos, each with id, small and large URLs and type.
 */
package com.ixnevex.ping.model;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.ArrayList;

public class GetPhotoByNode extends BaseResponse {
	public ArrayList<Photo> data;

	public static class Photo {
		public String photoId;
		public String smallUrl;
		public String bigUrl;
		public int type;
	}
}
