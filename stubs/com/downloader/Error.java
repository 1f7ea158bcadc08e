package com.downloader;

// Stand-in for PRDownloader's Error (not served): a failed download.

public class Error {
}
