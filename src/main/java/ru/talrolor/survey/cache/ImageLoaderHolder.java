package ru.talrolor.survey.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.b.a.g;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.c.e_2;

import java.io.File;

public class ImageLoaderHolder {

    private d_2 imageLoader = d_2.a();
    private static ImageLoaderHolder instance = null;

    private File cacheDir;



    private ImageLoaderHolder(Context context) {

            cacheDir = e_2.a(context);
            // The configuration is applied once, when the single instance is built.
            imageLoader.a(createConfiguration(context));

    }

    /**
     * Only the first call builds the instance; contexts passed on later calls are ignored.
     */
    public static synchronized ImageLoaderHolder getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoaderHolder(context);

        return instance;
    }


    private c_2 createDisplayOptions() {
        return new c_2.a_2().a(true)
                .b(true).c(true)
                .a(com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
                .a(Bitmap.Config.RGB_565).a();
    }


    private com.b.a.b.e_2 createConfiguration(Context context) {

        // Sizes below multiply out as 20 * 1024 * 1024 = 20971520 and 10 * 1024 * 1024 = 10485760.
        return new com.b.a.b.e_2.a_2(context)
                .a(320, 600)
                .a(4)
                .b(4).a(g.FIFO)
                .a()
                .a(new com.b.a.a.b.a.b_2(20* 1024 * 1024))
                .c(10* 1024 * 1024)
                .d(10* 1024 * 1024)
                .f(25)
                .a(new com.b.a.a.a.b.c_2())
                .a(new com.b.a.b.d.a_2(context))
                .a(new com.b.a.b.b.a_2(true))
                .a(createDisplayOptions())
                .b()
                .c();
    }


    public d_2 getImageLoader() {
        return imageLoader;
    }


}
