package com.ixnevex.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Taking a photo with the camera app and picking one from the gallery.
 */
public class CameraUtil {

    /**
     * Where the last photo of startImageCaptureIntent(Activity, int) is written.
     */
    public static Uri cameraUri;

    /**
     * Opens the camera; the photo is written to a new file in the app's photo folder, whose Uri is
     * kept in cameraUri, and the result comes to requestCode.
     */
    public static void startImageCaptureIntent(Activity activity, int requestCode) {
        File file = new File(FileUtil.getImageFolderPath(), System.currentTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(file);
        startImageCaptureIntent(activity, requestCode, file.getAbsolutePath());
    }

    /**
     * The file path of a picture's Uri, or null if unknown.
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        return getSelectPicPath(activity, uri);
    }

    /**
     * The picture at the Uri, or null when it can't be read.
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Opens the camera; the photo is written to filePath and the result comes to requestCode.
     */
    public static void startImageCaptureIntent(Activity activity, int requestCode, String filePath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the gallery to pick a picture; its Uri comes back as the result's data (the caller
     * then copies it to filePath).
     */
    public static void gotoAlbumCropView(Activity activity, int requestCode, String filePath) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a picked picture (a content:// or file:// Uri), or null if unknown.
     */
    public static String getSelectPicPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
