/*
 * Configures Glide for the app. applyOptions sets a 100 MiB internal disk cache, sizes the memory
 * cache and bitmap pool from a fraction of the heap, and makes ARGB_8888 the default decode
 * format. registerComponents appends a String-to-InputStream loader whose headers carry the user
 * agent taken from the app settings. loadImage is a static helper that loads a URL as a bitmap,
 * with high priority, full disk caching and a cross-fade, into either an ImageView or a Glide
 * Target.
 */
package com.garnotra.ec.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.garnotra.ec.application.Cafe24SharedManager;

import component.AppComponent;

import java.io.InputStream;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * Divides heap bytes into KB for maxMemoryKb, and multiplies back to bytes when the caches are
     * built.
     */
    private final int sourceSize = 1024;

    /**
     * Heap ceiling in KB. A 256 MiB heap gives 262,144 KB, and bitmapPoolSize becomes 32,768 KB.
     */
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / sourceSize);
    // Use 1/8th of the available memory for the memory cache and the bitmap pool.
    private final int bitmapPoolSize = maxMemoryKb / 8;
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes.
     */
    private final int diskCacheSize = 100 * 1024 * 1024;

    public MyGlideModule() {
        super();
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. Nothing loads while it
     * is finishing, and a null options or crossFadeFactory gets a default.
     */
    public static void loadImage(Context context, String url, RequestOptions options, DrawableCrossFadeFactory crossFadeFactory, Object target) {
        if (options == null) options = new RequestOptions();
        if (crossFadeFactory == null) crossFadeFactory = new DrawableCrossFadeFactory.Builder().build();
        if (((Activity) context).isFinishing() == false) {
            // ImageView targets load through the application context, so the request is not bound
            // to the activity's lifecycle. Other targets use the given context.
            if (target instanceof ImageView) {
                com.bumptech.glide.Glide.with(context.getApplicationContext())
                        .applyDefaultRequestOptions(options)
                        .asBitmap()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(url)
                        .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(crossFadeFactory))
                        .into((ImageView) target);
            } else {
                // The cast to Target is unchecked, so a target that is neither an ImageView nor a
                // Target throws ClassCastException.
                com.bumptech.glide.Glide.with(context)
                        .applyDefaultRequestOptions(options)
                        .asBitmap()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(url)
                        .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(crossFadeFactory))
                        .into((Target<android.graphics.Bitmap>) target);
            }
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The second and third calls both receive the same maxMemoryKb / 8 figure, in bytes.
        builder.
                setDiskCache(new InternalCacheDiskCacheFactory(context, "cache", diskCacheSize)).
                setMemoryCache(new LruResourceCache((long) bitmapPoolSize * sourceSize)).
                setBitmapPool(new LruBitmapPool((long) bitmapPoolSize * sourceSize));
        // Every request made without its own format decodes at 4 bytes per pixel.
        RequestOptions requestOpts = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(requestOpts);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
        // Load String URLs through a loader that adds the User-Agent header
        registry.append(String.class, InputStream.class, new UserAgentUrlLoader.Factory());
    }

    /**
     * Passes the String model through unchanged as the URL and lets the wrapped GlideUrl loader
     * fetch it. DEFAULT_HEADERS is built once, when the class initializes, so the user agent is
     * read from the app settings then and later changes are not seen. The same value is added
     * under both header-name spellings.
     */
    private static class UserAgentUrlLoader extends BaseGlideUrlLoader<String> {

        // Headers added to every http request.
        public static final Headers DEFAULT_HEADERS = new LazyHeaders.Builder()
                .addHeader("User-Agent", AppComponent.provideAppSettings(Cafe24SharedManager.getInstance()).getUserAgent())
                .addHeader("user-agent", AppComponent.provideAppSettings(Cafe24SharedManager.getInstance()).getUserAgent())
                .build();

        protected UserAgentUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
            super(urlLoader);
        }

        @Override
        public boolean handles(@NonNull String model) {
            return false;
        }

        @Override
        protected String getUrl(String model, int width, int height, Options options) {
            // Width and height are ignored, so every size requests the same URL.
            return model;
        }

        @Nullable
        @Override
        protected Headers getHeaders(String url, int width, int height, Options options) {
            // Every URL gets the same shared header set.
            return DEFAULT_HEADERS;
        }

        public static class Factory implements ModelLoaderFactory<String, InputStream> {

            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factories) {
                // Each call wraps the loader registered for GlideUrl to InputStream in a new
                // instance.
                ModelLoader<GlideUrl, InputStream> urlLoader = factories.build(GlideUrl.class, InputStream.class);
                return new UserAgentUrlLoader(urlLoader);
            }

            @Override
            public void teardown() {
            }
        }
    }
}
