package com.oblatec.core.widget.loaderhttpsimg;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.b.f_2;
import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.load.b.b.j;
import com.bumptech.glide.load.c.d_2;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.x;

public class SimpleGlideModule implements com.bumptech.glide.e.a_2 {
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB).
     */
    int diskCacheSize = 1024 * 1024 * 100;
    /**
     * An eighth of the maximum heap; a 256 MiB heap gives 32 MiB.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

  /**
   * Trusts the platform's default trust store, since the factory is initialised with a null
   * KeyStore. Returns null if any step throws.
   */
  private SSLContext createSslContext() {
    SSLContext sc = null;
    try {
      TrustManagerFactory tmf =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      sc = SSLContext.getInstance("SSL");
      sc.init(null, tmf.getTrustManagers(), new SecureRandom());
    } catch (Exception e) {
      Log.e(SimpleGlideModule.class.getSimpleName(),"ssl出现异常");
    }
    return sc;
  }

  @Override
  public void a(Context context, h_2 builder) {
    builder.a(new com.bumptech.glide.load.b.b.g_2(context, diskCacheSize));
    builder.a(new f_2(context, "yysCache", diskCacheSize));

    j calculator = new j(context);
    int defaultMemoryCacheSize = calculator.a();
    int defaultBitmapPoolSize = calculator.b();
    // These start equal to the calculator's defaults. The same constructors are called again below
    // with memoryCacheSize.
    int customMemoryCacheSize = defaultMemoryCacheSize;
    int customBitmapPoolSize = defaultBitmapPoolSize;

    builder.a(new h(customMemoryCacheSize));
    builder.a(new com.bumptech.glide.load.b.a.f_2(customBitmapPoolSize));
    builder.a(new h(memoryCacheSize));
    builder.a(new com.bumptech.glide.load.b.a.f_2(memoryCacheSize));
    builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
    builder.a(com.bumptech.glide.load.a_2.PREFER_RGB_565);
  }

  @Override public void a(Context context, g_2 registry) {
    x.a_2 builder = new x.a_2();

    // The client handed to the loader factory uses the socket factory from createSslContext.
    builder.a(createSslContext().getSocketFactory());

    registry.a(d_2.class, InputStream.class,
        new OkHttpUrlLoader.Factory(builder.a()));
  }
}
