/*
 * Captures a View's drawing cache as a bitmap and writes it as a full-quality JPEG into the public
 * Pictures directory. It then registers the file with MediaStore and asks the media scanner to
 * index it. SavePictureToLocalListener gets saveSuccess only after the whole sequence succeeds,
 * and saveFailure if storage is not mounted or any step throws.
 */
package com.ralmetor.common.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 控制局部（View）截屏工具
 */
public class ViewToPictureUtil {
    
    private static File createImageFile() throws IOException {
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        final String imageFileName = "Plan100_JPEG_" + timeStamp + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            // mkdir creates only the last path level, and a failure here ends up in the caller's
            // catch as a save failure.
            if (!storageDir.mkdir()) {
                LogHelper.e("TAG", "Throwing Errors....");
                throw new IOException();
            }
        }
        LogHelper.e("ATU图片路径:", imageFileName);
        return new File (storageDir, imageFileName);
    }
    
    public static void viewSaveToImage(Activity activity, View view, SavePictureToLocalListener listener) {
        // The cache must be enabled and built before getDrawingCache returns a bitmap of the
        // view's current contents.
        view.setDrawingCacheEnabled(true);
        // 设置大清晰度
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // No file is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                File file = createImageFile();
                fos = new FileOutputStream(file);
                // 100 is the highest JPEG quality value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                view.destroyDrawingCache();
                LogHelper.e("ATU图片路径:", file.getName());
                
                ContentValues values = new ContentValues();
                // The absolute path in the DATA column lets MediaStore locate the written file.
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                intent.setData(uri);
                activity.sendBroadcast(intent);
                
                listener.saveSuccess("已保存到相册");
            } catch (Exception e) {
                e.printStackTrace();
                // fos is non-null once the stream has opened, and the exception may have come
                // before the close in the try block.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                listener.saveFailure("生成图片抛出异常" + e.toString());
            }
        } else {
            listener.saveFailure("您的手机没有SD卡，无法保存");
        }
    }
    
    public interface SavePictureToLocalListener {
        void saveSuccess(String message);
        
        void saveFailure(String message);
    }
}
