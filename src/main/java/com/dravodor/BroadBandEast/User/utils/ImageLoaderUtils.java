/*
 * Supplies shared Universal Image Loader display options for avatar images.
 */
package com.dravodor.BroadBandEast.User.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示配置
 */
public class ImageLoaderUtils {

    private static DisplayImageOptions mHeadOptions;

    /**
     * 头像的显示配置：内存和磁盘缓存
     *
     * @return
     */
    public static DisplayImageOptions getHeadOptions() {
        // Built on the first call and kept in the static field, so later callers get the same
        // instance, with memory and disk caching both on.
        if (mHeadOptions == null) {
            mHeadOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return mHeadOptions;
    }
}
