/*
 * Loads bitmaps from files at a reduced size, and makes video thumbnails through the platform's
 * ThumbnailUtils.
 */
package com.ralrinex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * 读入图片并等比缩小到目标宽高以内
     */
    public static Bitmap compressBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size doubles only while both halved dimensions still reach the target. For
        // 4000x3000 and a 1000x1000 target: 2 gives 2000x1500, which passes, and 4 gives 1000x750,
        // which fails, so it stays 2. If the first decode fails, outWidth is -1 and the loop never
        // runs.
        while (options.outWidth / (inSampleSize * 2) >= width
                && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode returns null. A bitmap already within both limits is returned without
        // scaling.
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        // One factor keeps the aspect ratio. In the example, 2000x1500 is scaled by min(0.5,
        // 0.667) = 0.5 to 1000x750. The Math.max(1, ...) keeps each side at least one pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can hand back the same object, so the source is recycled only when a
        // new bitmap was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 视频的缩略图
     */
    public static Bitmap getVedioThubnail(String path) {
        // ThumbnailUtils returns null when it cannot read the video.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
