/*
 * A Glide module that sets the cache, bitmap pool and decode options, and routes GlideUrl requests
 * through an OkHttp client with its own SSL context. applyOptions sets each option twice; because
 * the later builder call replaces the earlier one, the external "yysCache" disk cache,
 * memoryCacheSize for both the memory cache and the bitmap pool, and RGB_565 decoding are what
 * take effect.
 */
package com.oblatec.core.widget.loaderhttpsimg;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

public class SimpleGlideModule implements com.bumptech.glide.module.GlideModule {
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes, which is 100 MiB.
     */
    int diskCacheSize = 1024 * 1024 * 100;
    /**
     * One eighth of the heap limit in bytes; for example, a 256 MiB limit gives 32 MiB. The same
     * figure also sizes the bitmap pool.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

  private SSLContext createSslContext() {
    SSLContext sc = null;
    try {
      TrustManagerFactory tmf =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trusted certificate
      // authorities.
      tmf.init((KeyStore) null);
      sc = SSLContext.getInstance("SSL");
      sc.init(null, tmf.getTrustManagers(), new SecureRandom());
    } catch (Exception e) {
      Log.e(SimpleGlideModule.class.getSimpleName(),"ssl出现异常");
    }
    // Returns null if any step throws; the exception is only logged.
    return sc;
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, diskCacheSize));
    builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "yysCache", diskCacheSize));

    MemorySizeCalculator calculator = new MemorySizeCalculator(context);
    int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
    int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

    builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
    builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(defaultBitmapPoolSize));
    builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(memoryCacheSize));
    builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
  }

  @Override public void registerComponents(Context context, Glide registry) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    builder.sslSocketFactory(createSslContext().getSocketFactory());

    // Registers the factory for GlideUrl-to-InputStream loads, so URL images are fetched with the
    // client built above.
    registry.register(GlideUrl.class, InputStream.class,
        new OkHttpUrlLoader.Factory(builder.build()));
  }
}
