package com.oblatec.core.widget.loaderhttpsimg;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams one image request with the given client. cleanup() releases whatever loadStream opened.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.glideUrl = url;
    }

    @Override public InputStream loadData(Priority priority) throws IOException {
      return loadStream(priority);
    }

    public InputStream loadStream(Priority priority) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // Each entry of glideUrl.getHeaders() is added to the request under its own key.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response = client.newCall(request).execute();
        // The field is set before the success check, so cleanup() can still close the response when
        // the IOException below is thrown.
        this.responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = this.responseBody.contentLength();
        // Kept in a field so that cleanup() can close it.
        stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void cleanup() {
        // The stream is closed first and its failure ignored, so a close error never skips closing
        // the response.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }

        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }
}
