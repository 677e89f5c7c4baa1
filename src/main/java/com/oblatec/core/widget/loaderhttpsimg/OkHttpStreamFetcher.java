package com.oblatec.core.widget.loaderhttpsimg;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.x;

/**
 * Streams one image request with the given client. a() releases whatever loadStream opened.
 */
public class OkHttpStreamFetcher implements c_2<InputStream> {
    private final x client;
    private final d_2 glideUrl;
    private InputStream stream;
    private ad response;

    public OkHttpStreamFetcher(x client, d_2 url) {
        this.client = client;
        this.glideUrl = url;
    }

    @Override public InputStream a(i_2 priority) throws IOException {
      return loadStream(priority);
    }

    public InputStream loadStream(i_2 priority) throws IOException {
        aa.a_2 requestBuilder = new aa.a_2().a(glideUrl.b());
        // Each entry of glideUrl.c() is added to the request under its own key.
        for (Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.b(key, headerEntry.getValue());
        }
        aa request = requestBuilder.a();
        ac response = client.a(request).a();
        // The field is set before the success check, so a() can still close the response when the
        // IOException below is thrown.
        this.response = response.g();
        if (!response.c()) {
            throw new IOException("Request failed with code: " + response.b());
        }

        long contentLength = this.response.b();
        // Kept in a field so that a() can close it.
        stream = com.bumptech.glide.i.b_2.a(this.response.c(), contentLength);
        return stream;
    }

    @Override
    public void c() {
    }

    @Override
    public void a() {
        // The stream is closed first and its failure ignored, so a close error never skips closing
        // the response.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }

        if (response != null) {
            response.close();
        }
    }

    @Override
    public String b() {
        return glideUrl.d();
    }
}
