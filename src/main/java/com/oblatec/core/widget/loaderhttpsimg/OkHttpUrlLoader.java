/*
 * Plugs OkHttp into Glide's loading of GlideUrl models. Glide asks the Factory for a loader, and
 * the loader returns a new OkHttpStreamFetcher for each request; all of them share the client the
 * Factory was given. The no-argument Factory falls back to one OkHttpClient that is created on
 * first use and shared by every such Factory.
 */
package com.oblatec.core.widget.loaderhttpsimg;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
        // Width and height are not used. Each call builds a new fetcher, because a fetcher keeps
        // its own stream and response body for cleanup.
        return new OkHttpStreamFetcher(client, url);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile lets the double-checked lock in getInternalClient hand a fully built client to
         * other threads.
         */
        private static volatile OkHttpClient internalClient;
        private OkHttpClient client;

        private static OkHttpClient getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    // Checked again inside the lock because another thread may have created the
                    // client between the first check and taking the lock; without this, two
                    // clients could be built.
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client the client that runs the requests.
         */
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                                                              GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
