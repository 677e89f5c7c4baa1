package com.oblatec.core.widget.loaderhttpsimg;

import android.content.Context;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

import okhttp3.x;

/**
 * Creates a new fetcher for every request. Width and height are not used.
 */
public class OkHttpUrlLoader implements l<d_2, InputStream> {
    private final x client;

    public OkHttpUrlLoader(x client) {
        this.client = client;
    }

    @Override
    public c_2<InputStream> a(d_2 url, int width, int height) {
        return new OkHttpStreamFetcher(client, url);
    }

    public static class Factory implements m<d_2, InputStream> {
        private static volatile x internalClient;
        private x client;

        /**
         * Double-checked locking creates one shared client lazily. volatile makes other threads
         * see the fully built instance.
         */
        private static x getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new x();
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
        public Factory(x client) {
            this.client = client;
        }

        @Override
        public l<d_2, InputStream> a(Context context,
                                                                                              com.bumptech.glide.load.c.c_2 factorie) {
            // Every loader from this factory shares the same client.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
