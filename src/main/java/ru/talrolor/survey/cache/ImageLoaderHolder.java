/*
 * Lazily builds one process-wide holder that initializes the Universal Image Loader singleton
 * once, with capped memory and disk caches, a four-thread FIFO loading queue and default display
 * options, and then hands that loader out. The first getInstance call needs a Context; later calls
 * ignore it and return the same holder. Construction resolves the cache directory and then passes
 * the configuration to init.
 */
package ru.talrolor.survey.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHolder {

    /**
     * Refers to the library's shared singleton, so every caller of getImageLoader uses the same
     * configured loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private static ImageLoaderHolder instance = null;

    private File cacheDir;



    private ImageLoaderHolder(Context context) {

            cacheDir = StorageUtils.getCacheDirectory(context);
            imageLoader.init(createConfiguration(context));

    }

    /**
     * Synchronized so concurrent first calls cannot construct twice and run init twice.
     */
    public static synchronized ImageLoaderHolder getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoaderHolder(context);

        return instance;
    }


    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 downsamples by factors
     * like 2 or 4, which together cut decoded bitmap memory.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * Decoded images kept in memory are limited to 320x600, and disk use is capped at 10 MB or 25
     * files, each named by its MD5 hash.
     */
    private com.nostra13.universalimageloader.core.ImageLoaderConfiguration createConfiguration(Context context) {

        return new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(320, 600)
                .threadPoolSize(4)
                .threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(20* 1024 * 1024))
                .memoryCacheSize(10* 1024 * 1024)
                .diskCacheSize(10* 1024 * 1024)
                .diskCacheFileCount(25)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
                .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(true))
                .defaultDisplayImageOptions(createDisplayOptions())
                .writeDebugLogs()
                .build();
    }


    public ImageLoader getImageLoader() {
        return imageLoader;
    }


}
