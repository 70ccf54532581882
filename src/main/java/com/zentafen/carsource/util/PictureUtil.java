package com.zentafen.carsource.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩 before upload.
 */
public class PictureUtil {

    //长边超过此值时按 2 的倍数缩小
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes srcPath (scaled down when large), writes it to outPath as JPEG at the given quality
     * and returns outPath. outPath may be srcPath itself. An undecodable file is left as it is and
     * srcPath is returned.
     */
    public static String compressImage(String srcPath, String outPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // For example, 4000x3000 steps 1, 2, 4 and ends with a long side of 1000. An undecodable
        // file reports -1 and stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The full decode finishes before outPath is opened, which is what lets outPath equal
        // srcPath.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File outFile = new File(outPath);
        if (outFile.getParentFile() != null) {
            outFile.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, and outPath is returned
            // either way.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outPath;
    }
}
