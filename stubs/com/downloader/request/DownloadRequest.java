package com.downloader.request;

// Stand-in for PRDownloader's DownloadRequest (not served): GET with OkHttp on a new thread,
// the body written to dirPath/fileName, progress after each chunk; a reply other than 2xx or a
// failed read is an error and leaves no file behind.

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        new Thread(() -> {
            File file = new File(dirPath, fileName);
            try {
                download(file);
                handler.post(listener::onDownloadComplete);
            } catch (Exception e) {
                file.delete();
                handler.post(() -> listener.onError(new Error()));
            }
        }).start();
        // The id comes from the URL alone, whereas PRDownloader derives it from URL, folder and
        // file name together, so here two downloads of one URL get the same id.
        return url.hashCode();
    }

    private void download(File file) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed, code " + response.code());
            }
            final long total = response.body().contentLength();
            file.getParentFile().mkdirs();
            // Writes straight into the target file, whereas PRDownloader writes a temporary file
            // and renames it when done.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (onProgressListener != null) {
                        final Progress progress = new Progress(current, total);
                        handler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
        }
    }
}
