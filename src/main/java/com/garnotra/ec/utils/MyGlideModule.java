package com.garnotra.ec.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.garnotra.ec.application.Cafe24SharedManager;

import d0.f_2;

import di.AppComponent;

import f0.n_2;
import f0.o_2;
import f0.r_2;

import java.io.InputStream;

import q0.g_2;

import s0.c_2;

import z.b_2;

/**
 * Sets the cache sizes and default request options, and registers a String loader that adds the
 * User-Agent header.
 */
public class MyGlideModule extends o0.a_2 {

    private final int sourceSize = 1024;

    /**
     * Heap ceiling in KB. A 256 MiB heap gives 262,144 KB, and bitmapPoolSize becomes 32,768.
     */
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / sourceSize);
    // Use 1/8th of the available memory for the memory cache and the bitmap pool.
    private final int bitmapPoolSize = maxMemoryKb / 8;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an int.
     */
    private final int diskCacheSize = 100 * 1024 * 1024;

    public MyGlideModule() {
        super();
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. Nothing loads while it
     * is finishing, and a null header or transformation gets a default.
     */
    public static void loadImage(Context context, String url, g_2 header, c_2 transformation, Object target) {
        if (header == null) header = new g_2();
        if (transformation == null) transformation = new c_2.a_2().a();
        if (((Activity) context).isFinishing() == false) {
            if (target instanceof ImageView) {
                // ImageView targets load through the application context. Other targets use the
                // given context.
                com.bumptech.glide.Glide.t(context.getApplicationContext())
                        .t(header)
                        .i()
                        .b0(Priority.HIGH)
                        .e(b0.a_2.a)
                        .C0(url)
                        .F0(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.i(transformation))
                        .z0((ImageView) target);
            } else {
                com.bumptech.glide.Glide.t(context)
                        .t(header)
                        .i()
                        .b0(Priority.HIGH)
                        .e(b0.a_2.a)
                        .C0(url)
                        .F0(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.i(transformation))
                        .w0((r0.h_2) target);
            }
        }
    }

    @Override
    public void b(Context context, GlideBuilder builder) {
        // The second and third calls both receive the same maxMemoryKb / 8 figure.
        builder.
                e(new f_2(context, "cache", diskCacheSize)).
                f(new d0.h_2(bitmapPoolSize)).
                b(new c0.j_2(bitmapPoolSize));
        g_2 requestOpts = new g_2()
                .j(b_2.PREFER_ARGB_8888);
        builder.d(requestOpts);
    }

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
        // Load String URLs through a loader that adds the User-Agent header
        registry.a(String.class, InputStream.class, new UserAgentUrlLoader.Factory());
    }

    private static class UserAgentUrlLoader extends g0.a_2<String> {

        // Headers added to every http request.
        public static final f0.h_2 DEFAULT_HEADERS = new f0.j_2.a_2()
                .b("User-Agent", AppComponent.provideAppSettings(Cafe24SharedManager.getInstance()).getUserAgent())
                .b("user-agent", AppComponent.provideAppSettings(Cafe24SharedManager.getInstance()).getUserAgent())
                .c();

        protected UserAgentUrlLoader(n_2<f0.g_2, InputStream> urlLoader) {
            super(urlLoader);
        }

        @Override
        public boolean a(@NonNull String model) {
            return false;
        }

        @Override
        protected String f(String model, int width, int height, z.g_2 options) {
            return model;
        }

        @Nullable
        @Override
        protected f0.h_2 e(String url, int width, int height, z.g_2 options) {
            return DEFAULT_HEADERS;
        }

        public static class Factory implements o_2<String, InputStream> {

            @Override
            public n_2<String, InputStream> a(r_2 factories) {
                // Each call wraps the loader registered for f0.g_2 to InputStream in a new
                // instance.
                n_2<f0.g_2, InputStream> urlLoader = factories.d(f0.g_2.class, InputStream.class);
                return new UserAgentUrlLoader(urlLoader);
            }
        }
    }
}
