/*
 * Downloads a file with PRDownloader while a non-cancelable dialog shows a progress bar and
 * percentage. The result goes to the OnCallbackListener as 1 with the saved File on success or -1
 * on error, and the dialog is dismissed in both cases. The one-argument showDownloadDialog saves
 * into the app's external files directory under the last URL path segment. openFile derives the
 * same path from a URL, so it finds a file saved that way and hands it to a viewer app.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;

public class DownloadDialog extends BaseDialog {

    private ProgressBar mProgressBar;
    private TextView tv_progress;
    private TextView tv_title;

    public DownloadDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_download, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        dialog = initCenterToastDialog(view, context);
        dialog.setCancelable(false);
        return dialog;
    }

    public void showDownloadDialog(final String url) {
        // Example: a URL ending in files/app.apk is saved as app.apk.
        showDownloadDialog(url, "新版本下载中", context.getExternalFilesDir(null).getPath(), url.substring(url.lastIndexOf("/") + 1));
    }

    public void showDownloadDialog(final String url, String msg, final String dirPath, final String fileName) {
        if (TextUtils.isEmpty(url)) {
            AtyUtils.showShort(context, "下载地址不存在", false);
            return;
        }
        // A file already at the target path is deleted before the download starts, so the
        // completion callback refers to a fresh copy.
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        PRDownloader.download(url, dirPath, fileName).build().setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Integer percent of bytes received, computed in long arithmetic: 512 of 2048
                // bytes gives 25.
                long progress1 = progress.currentBytes * 100 / progress.totalBytes;
                mProgressBar.setProgress((int) progress1);
                tv_progress.setText("已下载" + (int) progress1 + "%");
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, file);
                }
                dismissDialog();
            }

            @Override
            public void onError(com.downloader.Error error) {
                AtyUtils.showShort(context, "下载失败", false);
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1);
                }
                dismissDialog();
            }
        });
        showDialog();
    }

    public void openFile(String url) {
        String dirPath = context.getExternalFilesDir(null).getPath();
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(dirPath, fileName);
        // Does nothing if no file exists at that path.
        if (file.exists()) {
            AtyUtils.scanFile(context, file.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url_1 = Uri.fromFile(file).toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url_1);
            // The MIME type comes from the file's extension; an unknown extension yields null,
            // leaving the intent typed only by its URI.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时权限
            // A FileProvider content URI is used rather than a file URI. The authority
            // AfApplication.FILE_PROVIDER must match a provider declared for the app, and the read
            // grant flag lets the viewer open it.
            Uri contentUri = FileProvider.getUriForFile(context, AfApplication.FILE_PROVIDER, file);
            intent.setDataAndType(contentUri, mimeType);
            context.startActivity(intent);
        }
    }
}
