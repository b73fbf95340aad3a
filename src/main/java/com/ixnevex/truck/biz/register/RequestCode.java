/*
 * Six distinct int codes, 0x281 through 0x286, kept in one class so each request to another screen
 * or picker can be matched to its returned result.
 */
package com.ixnevex.truck.biz.register;

public class RequestCode {
    /**
     * 获取增值项跟预约项
     */
    public static final int GET_ADD_PREFRENTIAL_NAVIGATION_LIST = 0x281;
    /**
     * 拿照片 CODE
     */
    public static final int TAKE_IMAGE_FROM_CAMERA = 0x282;
    /**
     * 从相册拿照片 CODE
     */
    public static final int TAKE_IMAGE_FROM_ALBUM = 0x283;
    /** 裁剪图片 CODE */
    public static final int CROP_IMAGE = 0x284;

    public static final int FINISH_INFO = 0x285;

    public static final int PHOTO_SELECT_PIC_KITKAT = 0x286 ;
}
