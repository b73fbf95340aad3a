/*
 * Image helpers for picking, capturing, copying and downscaling photos. resizeAndCopyImageFile
 * reads the EXIF orientation and the image bounds. A file already within the pixel limit (and
 * 16-aligned, when alignment is requested) is copied unchanged; otherwise the image is
 * downsampled, scaled to about MAX_IMAGE_SIZE pixels, optionally trimmed to multiples of 16,
 * rotated and re-encoded through BitmapUtil. saveUriToFileAndResizeIfNeeded runs saveUriToFile and
 * then an in-place resize, and saveImageToDCIM writes a bitmap as a timestamped JPEG and registers
 * it with MediaStore. The take* methods launch picker or camera intents whose results return to
 * the activity under the given request code.
 */
package com.ixnevex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.ixnevex.base.BaseActivity;
import com.ixnevex.common.TruckApplication;
import com.ixnevex.truck.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtil
{
	/**
	 * A limit on the total pixel count, not on a side length; resizing aims for width*height close
	 * to this value.
	 */
	private static int	MAX_IMAGE_SIZE	    = 600 * 1152;	// 图片分辨率上限(600*1152=691200)
	
	/**
	 * 调整并复制图片资源文件
	 * 如果原始图片的分辨率大于上限，或needMemoryAlignment为true且原始图片的宽和高不都是16的倍数，
	 * 则对原始图片进行缩小和微调，并将生成的图片保存到指定路径。
	 * @param srcFile
	 * @param desFile
	 * @param needMemoryAlignment 对于需要在底层处理的图片，可能需要宽度和高度的值必须都是16的倍数
	 * @return 
	 */
	public static boolean resizeAndCopyImageFile(String srcFile, String desFile, boolean needMemoryAlignment)
	{
		if(srcFile == null || srcFile.length() == 0 || desFile == null || desFile.length() == 0)
		{
			return false;
		}
		// 读取图片旋转角度
		ExifInterface exif = null;
		try 
		{
			// If the EXIF block cannot be read, exif stays null and the rotation stays 0.
			exif = new ExifInterface(srcFile);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		int digree = 0;
		if(exif != null)
		{
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			case ExifInterface.ORIENTATION_UNDEFINED:
			default:
				digree = 0;
				break;
			}
		}
		
		// The first decode only fills outWidth and outHeight; the same options object is reused
		// below for the real decode.
		int maxImageSize = MAX_IMAGE_SIZE;
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;  // 让解码器以inJustDecodeBounds=true参数解析图片
		BitmapFactory.decodeFile(srcFile,op);  // 解析得到图片实际大小，存放到Options中
		int width = op.outWidth;   //原始图片的宽度
		int height = op.outHeight; //原始图片的高度

		// 判断这个图片是否需要缩小或者调整分辨率
		if(needMemoryAlignment)
		{
			// 如果图片本身分辨率不大于上限且宽和高都是16的倍数，不需要缩小和调整，直接复制文件
			if(width * height <= maxImageSize && (width % 16) == 0 && (height % 16) == 0)
			{
				// A copy onto itself is skipped, and the unchanged file counts as success. No
				// rotation is applied on this path, so the EXIF tag stays with the untouched
				// pixels.
				if(!srcFile.equals(desFile))
				{
					return DiskUtil.copyFile(srcFile, desFile);
				}
				return true;
			}
		}
		else
		{
			// 如果图片本身分辨率不大于上限，不需要缩小和调整，直接复制文件
			if(width * height <= maxImageSize)
			{
				if(!srcFile.equals(desFile))
				{
					return DiskUtil.copyFile(srcFile, desFile);
				}
				return true;
			}
		}
		
		// 采样率缩小
		int ratio = (int) Math.floor(Math.sqrt((float) width * height / maxImageSize));
		// ratio is the integer part of sqrt(pixels / limit); e.g. 3000x4000 gives
		// sqrt(12000000/691200)=4.17, so 4.
		int sampleRatio = (int)Math.round(ratio);
		// A value of 1 or less skips subsampling and falls through to the full decode in the else
		// branch.
		if(sampleRatio > 1)
		{
			// Turning inJustDecodeBounds off makes the reused options perform a real decode at
			// 1/sampleRatio per side.
			op.inSampleSize = sampleRatio;
			op.inJustDecodeBounds = false;
			Bitmap bitmapSmall = BitmapFactory.decodeFile(srcFile, op);
			// A failed decode reports success only when working in place, because the source file
			// is then untouched.
			if(bitmapSmall == null)
				return srcFile.equals(desFile);

			// 按比例微调
			width = bitmapSmall.getWidth();
			height = bitmapSmall.getHeight();
			// The subsampled bitmap is scaled to land on the limit: 750x1000 gives scale
			// sqrt(750000/691200)=1.0417, so 720x960, exactly 691200 pixels.
			float scale = (float)Math.sqrt((float) width * height / maxImageSize);
			int dstWidth = width;
			int dstHeight = height;
			if(scale > 1.0f)
			{
				dstWidth = Math.round(width / scale);
				dstHeight = Math.round(height / scale);
			}
			if(needMemoryAlignment)
			{
				// Alignment trims down to a multiple of 16, e.g. 831 becomes 816, so the result
				// never exceeds the scaled size.
				int wr = dstWidth % 16;
				dstWidth -= wr;
				int wh = dstHeight % 16;
				dstHeight -= wh;
			}
			
			// 确保图片的宽度和高度都不小于1
			if(dstWidth < 1)
				dstWidth = 1;
			// Guards tiny images, where trimming could leave 0; e.g. a side of 10 becomes 10 - 10
			// % 16 = 0.
			if(dstHeight < 1)
				dstHeight = 1;
			
			boolean result = false;
			Matrix m = new Matrix();
			// The scale factors map the decoded size to the target size. Rotation is applied after
			// scaling, so for 90 or 270 degrees the output width and height swap but stay
			// multiples of 16.
			float sx = (float)dstWidth/width;
			float sy = (float)dstHeight/height;
			m.postScale(sx, sy);
			if (digree != 0) 
	        {  
	            m.postRotate(digree);
	        } 
			Bitmap bitmap = Bitmap.createBitmap(bitmapSmall, 0, 0, width, height, m, true);
			if(bitmap != null)
			{
				Log.e("test", "width="+bitmap.getWidth()+", height="+bitmap.getHeight());
				result = BitmapUtil.save(bitmap, desFile);
				bitmap.recycle();
			}
			// Both bitmaps are recycled after saving; if createBitmap returned null, the result
			// stays false.
			bitmapSmall.recycle();
			return result;
		}
		else
		{
			// Reached when sqrt(pixels / limit) is below 2, i.e. fewer than 2764800 pixels,
			// including images that only need alignment. The image is decoded at full size.
			Bitmap bitmapOrigin = BitmapFactory.decodeFile(srcFile);
			if(bitmapOrigin == null)
				return srcFile.equals(desFile);

			// 超出上限时按比例缩小，否则保持原始尺寸
			float scale = (float)Math.sqrt((float) width * height / maxImageSize);
			int dstWidth = width;
			int dstHeight = height;
			if(scale > 1.0f)
			{
				dstWidth = Math.round(width / scale);
				dstHeight = Math.round(height / scale);
			}
			if(needMemoryAlignment)
			{
				int wr = dstWidth % 16;
				dstWidth -= wr;
				int wh = dstHeight % 16;
				dstHeight -= wh;
			}
			
			// 确保图片的宽度和高度都不小于1
			if(dstWidth < 1)
				dstWidth = 1;
			if(dstHeight < 1)
				dstHeight = 1;
			
			boolean result = false;
			Matrix m = new Matrix();
			float sx = (float)dstWidth/width;
			float sy = (float)dstHeight/height;
			m.postScale(sx, sy);
			if (digree != 0) 
	        {  
	            m.postRotate(digree);
	        } 
			Bitmap bitmap = Bitmap.createBitmap(bitmapOrigin, 0, 0, width, height, m, true);
			if(bitmap != null)
			{
				result = BitmapUtil.save(bitmap, desFile);
				bitmap.recycle();
			}
			bitmapOrigin.recycle();
			return result;
		}
	}
	
	/**
	 * 将指定的图片保存到手机的公用媒体目录
	 * @param cr
	 * @param bitmap
	 * @return
	 */
	public static String saveImageToDCIM(ContentResolver cr, Bitmap bitmap)
	{
		// check free size available
		if (!FileUtil.isSDCardReady() || FileUtil.getSDCardFreeSize() <= 10240L) //判断SD卡是否可用且剩余空间足够
		{
			return null;
		}
		// The file name has one-second resolution. A second call within the same second finds the
		// file already present, createNewFile returns false and the method returns null.
		long dateTaken = System.currentTimeMillis();
		String filename = DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString() + ".jpg";
		String filePath = FileUtil.getSDCardPath() + "DCIM/truck/";
		String mLocalFileName = filePath + filename;
		File fileDir = new File(filePath);
		if(!fileDir.exists())
			fileDir.mkdirs();
		File localFile = new File(mLocalFileName);
		
		OutputStream os = null;
		try 
		{
			if(localFile.createNewFile())
			{
				os = new FileOutputStream(mLocalFileName);
				// A null bitmap still leaves an empty file, which is registered below and whose
				// path is returned.
				if(bitmap != null)
				{
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				}
				os.close();
			}
			else
			{
				return null;
			}
		}
		catch (IOException e) 
		{
			return null;
		}
		finally
		{
			if(os != null)
			{
				try 
				{
					os.close();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		// 保存到媒体库
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, filename);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, mLocalFileName);
        // The DATA column points MediaStore at the file; the method returns the file path, not the
        // inserted content Uri.
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return mLocalFileName;
	}
	
	/**
	 * 将指定Uri路径的内容另存为file
	 * @param cr ContentResolver实例
	 * @param imgUri 源内容的Uri路径
	 * @param fileName 文件路径
	 * @return
	 */
	public static boolean saveUriToFile(ContentResolver cr, Uri imgUri, String fileName)
	{
		// Copies the Uri's bytes into fileName and returns true only after the whole stream has
		// been written and flushed.
		boolean result = false;
		// check free size available
		if (!FileUtil.isSDCardReady() || FileUtil.getSDCardFreeSize() <= 10240L) //判断SD卡是否可用且剩余空间足够
		{
			return result;
		}
		File localFile = new File(fileName);
		// An existing file is deleted first so that createNewFile can succeed.
		if(localFile.exists())
			localFile.delete();
		
		OutputStream os = null;
		InputStream is = null;
		try 
		{
			if(localFile.createNewFile())
			{
				os = new FileOutputStream(fileName);
				is = cr.openInputStream(imgUri);
				// Copies the stream in 4096-byte chunks until read returns -1.
				byte[] b = new byte[4096];
				int length;
				while((length = is.read(b)) != -1)
				{
					os.write(b, 0, length);
				}
				os.flush();
				// An IOException leaves result false, and any partly written file stays on disk.
				result = true;
			}
		}
		catch (IOException e) 
		{
		}
		finally
		{
			if(is != null)
			{
				try 
				{
					is.close();
				}
				catch (IOException e) 
				{
				}
			}
			if(os != null)
			{
				try 
				{
					os.close();
				}
				catch (IOException e) 
				{
				}
			}
		}
		return result;
	}
	
	/**
	 * 将图片复制到本地文件目录
	 * 如果本地图片的分辨率大于上限，或needMemoryAlignment为true且本地图片的宽和高不都是16的倍数，
	 * 则读取本地文件对原始图片进行缩小和微调，并将生成的图片保存到指定路径。
	 * 
	 * @param cr ContentResolver实例
	 * @param imgUri 源图片的Uri路径
	 * @param fileName 目标文件的路径
	 * @return
	 */
	public static boolean saveUriToFileAndResizeIfNeeded(ContentResolver cr, Uri imgUri, String fileName)
	{
		// Null or empty arguments return false before any file is touched.
		if(cr == null || imgUri == null || fileName == null || fileName.length() == 0)
			return false;
		// 将imgUri中的图片内容复制到文件系统
		if(saveUriToFile(cr, imgUri, fileName))
		{
			// 如果图片的宽和高不都是16的倍数则对图片进行微调，微调后的图片仍然保存到原路径
			resizeAndCopyImageFile(fileName, fileName, true);
			// Returns true once the copy succeeds, whatever the resize reports. The resize may
			// replace the file with a rotated, scaled and 16-aligned version.
			return true;
		}
		return false;
	}
	
	/**
	 * 从相册获取图片
	 * @param activity
	 * @param requestCode
	 */
	public static void takeImageFromAlbum(BaseActivity activity, int requestCode) 
	{
		// Opens the image picker on external storage only when FileUtil reports the SD card ready;
		// otherwise it shows a hint toast.
		if(FileUtil.isSDCardReady())
		{
			Intent intent = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			activity.startActivityForResult(intent,requestCode);
		}
		else
		{
			Toast.makeText(TruckApplication.getInstance(), R.string.crop_image_no_sdcard_hint, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 拍摄照片并保存到指定目录
	 * @param activity
	 * @param requestCode
	 * @param filePath 拍摄照片指定的保存路径
	 */
	public static void takeImageFromCameraToFile(BaseActivity activity, int requestCode, String filePath) 
	{
		if(filePath == null || filePath.length() == 0)
		{
			Toast.makeText(TruckApplication.getInstance(), R.string.crop_image_file_path_is_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if(FileUtil.isSDCardReady())
		{
			// EXTRA_OUTPUT asks the camera app to write the photo to filePath as a file Uri.
			Uri uri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			Intent.createChooser(intent, "选择照片");
			activity.startActivityForResult(intent,requestCode);
		}
		else
		{
			Toast.makeText(TruckApplication.getInstance(), R.string.crop_image_no_sdcard_hint, Toast.LENGTH_SHORT).show();
		}
	}
	
}
