/*
 * Reads every image in MediaStore's external image table, newest modified first, and groups the
 * images into albums by bucket display name. getImagesBucketList builds the list once and returns
 * the stored list afterwards unless refresh is asked for. getInstance keeps one instance per
 * Context. Asking with a different context replaces it, so the list is read again.
 */
package com.smile.applibrary.function.multi;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统相册(MediaStore)读取图片，按所在的相册分组
 */
public class MultiImageFetcher {
    private static MultiImageFetcher instance;
    private Context mContext;
    private List<MultiImageBucket> mBucketList = new ArrayList<MultiImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private MultiImageFetcher(Context context) {
        mContext = context;
    }

    public static MultiImageFetcher getInstance(Context context) {
        // A call with a different context makes a new instance, dropping the list built for the
        // old one.
        if (instance == null || instance.mContext != context) {
            instance = new MultiImageFetcher(context);
        }
        return instance;
    }

    /**
     * 获取相册列表
     *
     * @param refresh 是否重新读取
     */
    public List<MultiImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A rebuild assigns a new list rather than changing this one, so a list already handed out
        // keeps its old contents.
        return mBucketList;
    }

    private void buildImagesBucketList() {
        // LinkedHashMap keeps albums in order of first appearance. Because rows come newest first,
        // the album holding the most recently modified image is listed first.
        Map<String, MultiImageBucket> buckets = new LinkedHashMap<String, MultiImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // If the query returns null the result is an empty list, but it is still marked as built.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The indexes follow the columns array: 0 is the id, 1 the bucket name and 2 the
                // file path.
                String bucketName = cursor.getString(1);
                // Images with a null bucket name all share one bucket, because the map accepts a
                // null key.
                MultiImageBucket bucket = buckets.get(bucketName);
                if (bucket == null) {
                    bucket = new MultiImageBucket();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<MultiImageItem>();
                    buckets.put(bucketName, bucket);
                }
                MultiImageItem item = new MultiImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(2);
                bucket.imageList.add(item);
                // count is kept equal to the size of imageList.
                bucket.count++;
            }
            cursor.close();
        }
        mBucketList = new ArrayList<MultiImageBucket>(buckets.values());
        hasBuildImagesBucketList = true;
    }
}
