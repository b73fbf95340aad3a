/*
 * Constant keys for intent extras: image path and type, square-image use, cropped output path, and
 * whether to jump to home.
 */
package com.ixnevex.base;

public class IntentExtra {
    public static final String STRING_IMAGE_PATH = "STRING_IMAGE_PATH";//头像文件的路径
    public static final String STRING_IMAGE_TYPE = "IMAGE_TYPE";
    public static final String BOOL_USE_SQUARE_IMAGE = "BOOL_USE_SQUARE_IMAGE";//是否使用方形图片
    public static final String out_put_image_path = "out_put_image_path";//剪裁后输出的图片文件路径
    public static final String BOOLEAN_IS_JUMP_TO_HOME = "BOOLEAN_IS_JUMP_TO_HOME";//是否是跳转到首页
}
