package com.downloader;

// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): downloads with
// OkHttp on a background thread into dirPath/fileName, callbacks on the main thread.

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
