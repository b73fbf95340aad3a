package com.ixnevex.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's folders on the external storage ("truck/" with "image/" for photos and "patch/" for
 * hot patches) and file helpers. Every folder path ends with "/".
 */
public class FileUtil {

    public static String appFolderPath = getSDCardPath() + "truck/";
    public static String PATCH_DIR = appFolderPath + "patch/";

    /** WeChat's limit for a thumbnail */
    private static final int WX_THUMB_MAX_BYTES = 32 * 1024;

    public static boolean isSDCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /**
     * Free space of the external storage in KB.
     */
    public static long getSDCardFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / 1024;
    }

    /**
     * The app folder, made if missing.
     */
    public static String getAppFolderPath() {
        new File(appFolderPath).mkdirs();
        return appFolderPath;
    }

    /**
     * The photo folder, made if missing.
     */
    public static String getImageFolderPath() {
        String path = appFolderPath + "image/";
        new File(path).mkdirs();
        return path;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or every file and folder inside a folder (the folder itself stays).
     */
    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFile(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits, or null if it cannot be read.
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * The bitmap as JPEG bytes small enough for a WeChat thumbnail (lowering the quality until it
     * fits 32 KB); the bitmap is recycled afterwards when needRecycle.
     */
    public static byte[] weiXinBmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > WX_THUMB_MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
