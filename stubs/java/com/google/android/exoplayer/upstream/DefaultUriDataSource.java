// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads http(s) uris over HttpURLConnection (following redirects), content uris through the content resolver and others as files. */
public final class DefaultUriDataSource implements DataSource {
    private final Context context;
    private final BandwidthMeter bandwidthMeter;
    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream inputStream;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
        this.context = context;
        this.bandwidthMeter = bandwidthMeter;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        long length = -1;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int responseCode = connection.getResponseCode();
            // A non-2xx response gives a plain IOException in this stub, unlike ExoPlayer's HTTP
            // source, which throws an InvalidResponseCodeException that carries the response code.
            if (responseCode < 200 || responseCode > 299) {
                close();
                throw new IOException("Response code " + responseCode + " for " + uri);
            }
            inputStream = connection.getInputStream();
            length = connection.getContentLength();
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            inputStream = context.getContentResolver().openInputStream(uri);
        } else {
            // Asset uris land here and are opened as file paths in this stub, unlike ExoPlayer,
            // which reads them from the app's assets.
            inputStream = new FileInputStream(uri.getPath());
        }
        if (bandwidthMeter != null) {
            bandwidthMeter.onTransferStart();
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = inputStream.read(buffer, offset, readLength);
        if (read > 0 && bandwidthMeter != null) {
            bandwidthMeter.onBytesTransferred(read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
                if (bandwidthMeter != null) {
                    bandwidthMeter.onTransferEnd();
                }
            }
        } finally {
            inputStream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
