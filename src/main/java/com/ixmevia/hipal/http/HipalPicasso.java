/*
 * Hands out one shared Picasso image loader. It is created on the first request with a 50 MiB
 * OkHttp disk cache and a 50 MiB in-memory LRU cache, and the same instance is returned on every
 * later call.
 */
package com.ixmevia.hipal.http;

import android.content.Context;
import android.net.Uri;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HipalPicasso {
    private static Picasso picasso;

    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            // Both sizes are in bytes: 50 * 1024 * 1024 = 52,428,800. The disk size is written as
            // a long literal.
            picasso = new Picasso.Builder(context)
                    .downloader(new OkHttp3Downloader(context, 50L * 1024 * 1024))
                    .memoryCache(new LruCache(50 * 1024 * 1024)).build();

        }
        return picasso;

    }

    public static Picasso with(Context context) {
        return getPicasso(context);
    }

    /**
     * URL-connection downloader that adds a fixed Referer and User-Agent header to each connection
     * it opens.
     */
    private static class CustomOkHttpDownloader extends UrlConnectionDownloader {

        public CustomOkHttpDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri uri) throws IOException {
            HttpURLConnection httpURLConnection = super.openConnection(uri);
            httpURLConnection.addRequestProperty("Referer", "http://bbs.xxxx.com/");
            httpURLConnection.addRequestProperty("User-Agent", "AppleWebKit");
            return httpURLConnection;
        }
    }

}
