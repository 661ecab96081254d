/*
 * Shows local images in ImageViews. A cache hit is shown at once. A miss clears the view and
 * queues a decode on one of two pool threads, downsampled toward an edge length from
 * ScreenAdapter; the result is cached and set on the main thread. The view's tag records the path
 * it last asked for, so a view reused for another path before the decode ends keeps its newer
 * image. The cache and the pool belong to one lazily made shared instance.
 */
package com.smile.applibrary.function.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.smile.applibrary.screenadapter.ScreenAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码本地图片(有缩略图时用缩略图)，缓存后显示到ImageView
 */
public class MultiImageDisplayer {
    private static MultiImageDisplayer instance;
    /**
     * The budget is an eighth of the maximum heap in bytes, because sizeOf counts each bitmap by
     * its byte count.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static MultiImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new MultiImageDisplayer();
        }
        return instance;
    }

    public void displayBmp(final ImageView imageView, String thumbPath, String sourcePath) {
        // A null or empty thumbnail path falls back to the source path.
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        imageView.setTag(path);
        Bitmap bitmap = path == null ? null : mCache.get(path);
        // On a miss this sets null, which clears any image left from an earlier path while the
        // decode runs.
        imageView.setImageBitmap(bitmap);
        if (bitmap != null || path == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = decode(path, ScreenAdapter.getIntance().computeWidth(208));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A bitmap that failed to decode is neither cached nor shown, so the next
                        // display call for that path tries again.
                        if (bmp != null) {
                            mCache.put(path, bmp);
                            // Skips the set if the view was given another path in the meantime, so
                            // a late decode cannot overwrite a newer image.
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bmp);
                            }
                        }
                    }
                });
            }
        });
    }

    // 按目标边长缩小采样
    private Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while both halved sides stay at least size. For a 4000x3000 file
        // and size 200 it goes 2, 4, 8 and stops at 8, because 3000/16 is 187, giving about
        // 500x375. If the bounds pass failed, the loop never runs.
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
