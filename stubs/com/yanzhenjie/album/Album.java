/**
 * Stand-in for the Album library (gallery and camera), with no picker screen. The gallery hands back
 * the newest image in the device's pictures folder (the app asks for one only); the camera writes a
 * plain image into the app's cache/pictures folder and hands back its path. As with an activity
 * result, the result (or the cancel) is posted to the main thread after start() returns.
 */
package com.yanzhenjie.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Album {

    public static Camera camera(Context context) {
        return new Camera(context);
    }

    /**
     * The context is not kept, since no picker screen is opened from it.
     */
    public static ImageChoice image(Context context) {
        return new ImageChoice();
    }

    /** Camera request; image() takes a picture. */
    public static class Camera {
        private final Context context;
        private int requestCode;
        private Action<String> result;
        private Action<String> cancel;

        Camera(Context context) {
            this.context = context;
        }

        public Camera image() {
            return this;
        }

        public Camera requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Camera onResult(Action<String> result) {
            this.result = result;
            return this;
        }

        public Camera onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Here, on the main thread, a grey file is written instead of a camera being
                    // opened; a failed write gives null and so the cancel callback.
                    String path = takePicture();
                    if (path != null) {
                        if (result != null) {
                            result.onAction(requestCode, path);
                        }
                    } else if (cancel != null) {
                        cancel.onAction(requestCode, "拍照失败");
                    }
                }
            });
        }

        // A plain grey 640x480 JPEG, as if just taken
        private String takePicture() {
            File dir = new File(context.getCacheDir(), "pictures");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                bitmap.recycle();
            }
        }
    }

    /** Gallery request; singleChoice() picks one image. */
    public static class ImageChoice {
        private int requestCode;
        private Action<ArrayList<AlbumFile>> result;
        private Action<String> cancel;

        public ImageChoice singleChoice() {
            return this;
        }

        public ImageChoice requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        // Options of the picker screen, which the stand-in does not have: no effect.
        public ImageChoice camera(boolean hasCamera) {
            return this;
        }

        public ImageChoice columnCount(int columnCount) {
            return this;
        }

        public ImageChoice afterFilterVisibility(boolean visible) {
            return this;
        }

        public ImageChoice widget(Widget widget) {
            return this;
        }

        public ImageChoice onResult(Action<ArrayList<AlbumFile>> result) {
            this.result = result;
            return this;
        }

        public ImageChoice onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    ArrayList<AlbumFile> files = findImages();
                    if (!files.isEmpty()) {
                        if (result != null) {
                            result.onAction(requestCode, files);
                        }
                    } else if (cancel != null) {
                        cancel.onAction(requestCode, "没有图片");
                    }
                }
            });
        }

        // The newest image in the pictures folder
        private ArrayList<AlbumFile> findImages() {
            ArrayList<AlbumFile> found = new ArrayList<AlbumFile>();
            // Only files directly in the public Pictures folder are looked at; a missing or
            // unreadable folder gives null, so an empty list and the cancel callback.
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (files == null) {
                return found;
            }
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
                }
            });
            // Sorted newest first, so the loop stops at the first image file and the list holds at
            // most one, whichever choice mode was asked for.
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
                    found.add(new AlbumFile(file.getAbsolutePath()));
                    break;
                }
            }
            return found;
        }
    }
}
