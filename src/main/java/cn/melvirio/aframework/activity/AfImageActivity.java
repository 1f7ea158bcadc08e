/*
 * Turns a camera shot or an album pick into a Bitmap for the subclass. The chooser dialog launches
 * one of two external activities, and onActivityResult maps the returned request code back to its
 * source, builds the bitmap and calls the three-argument getImageBitmap. The camera's output file
 * is kept in a field that survives recreation through the saved state. Every file this class
 * creates is recorded in tempFiles so onDestroy can remove them.
 */
package cn.melvirio.aframework.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.fragment.AfImageFragment;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.medicine.salesman.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * AfActivity that takes a photo with the camera or picks one from the album (dialogUpload), then
 * hands it to getImageBitmap(uri, savePath, bitmap). Photos it writes are deleted on destroy when
 * isDeleteFile() is true.
 */
public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

    /**
     * The two request codes are how onActivityResult tells a camera result from an album result.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_ALBUM = 1002;
    private static final String KEY_CAMERA_FILE = "af_camera_file";

    // 拍照/相册选择框
    protected UploadDialog dialogUpload;
    private File cameraFile;
    private final List<File> tempFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can run while this activity is recreated. Restoring the path here lets
        // the later result still find the photo, and re-adding it keeps it on the delete list.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_CAMERA_FILE);
            if (path != null) {
                cameraFile = new File(path);
                tempFiles.add(cameraFile);
            }
        }
        // Created after super.onCreate, so it is still null while AfActivity's initView and
        // initData run.
        dialogUpload = new UploadDialog(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    // 销毁时是否删除拍照和压缩产生的图片
    public boolean isDeleteFile() {
        return false;
    }

    // 拍照或相册选择的原图；savePath为拍照保存的路径，相册选择时为null
    public abstract void getImageBitmap(Uri orgUri, String savePath, Bitmap bitmap);

    // 处理后的图片
    public abstract void getImageBitmap(Bitmap bitmap);

    /**
     * Files made here join tempFiles, so they are removed on destroy together with camera photos
     * when isDeleteFile() is true.
     */
    public File bitmapToFile(Bitmap bitmap) {
        File file = AfImageFragment.bitmapToFile(bitmap);
        if (file != null) {
            tempFiles.add(file);
        }
        return file;
    }

    // 读取图片，失败时返回null
    public Bitmap uriToBitmap(Context context, Uri uri) {
        // try-with-resources closes the stream on every path. Both a failure to open and a stream
        // that is not an image end in null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void openCamera() {
        // getExternalCacheDir() is null when shared storage is unavailable, so the app's internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "CAMERA_" + System.currentTimeMillis() + ".jpg");
        // Recorded before launching, so the photo file is on the delete list even if the user
        // cancels.
        tempFiles.add(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content URI from the FileProvider whose authority is
        // FILE_PROVIDER, plus read and write grants, so it can write into this app's cache file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AfApplication.FILE_PROVIDER, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, with no callback at all.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            // For a camera shot the original URI is a file URI of the saved path, and that path is
            // passed as savePath. Album picks pass null there and may pass a null bitmap when
            // decoding fails.
            Uri uri = Uri.fromFile(cameraFile);
            getImageBitmap(uri, cameraFile.getAbsolutePath(), AfImageFragment.revitionImageSize(cameraFile.getAbsolutePath()));
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            getImageBitmap(data.getData(), null, uriToBitmap(this, data.getData()));
        }
    }

    @Override
    protected void onDestroy() {
        if (isDeleteFile()) {
            // delete() results are ignored, so files that were never written or are already gone
            // are skipped silently.
            for (File file : tempFiles) {
                file.delete();
            }
        }
        super.onDestroy();
    }

    /**
     * Bottom chooser: camera, album or cancel.
     */
    public class UploadDialog extends BaseDialog {

        public UploadDialog(Context context) {
            super(context);
        }

        @Override
        public Dialog initDialog(Context context) {
            View view = View.inflate(context, R.layout.af_dialog_upload, null);
            view.findViewById(R.id.tv_upload_camera).setOnClickListener(this);
            view.findViewById(R.id.tv_upload_album).setOnClickListener(this);
            view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);
            return initDialog(view, context, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        }

        /**
         * UploadDialog is an inner, non-static class, so this handler can call the activity's
         * private openCamera and openAlbum. It closes the chooser first; cancel matches neither
         * branch, so it only closes.
         */
        @Override
        public void onClick(View v) {
            dismissDialog();
            if (v.getId() == R.id.tv_upload_camera) {
                openCamera();
            } else if (v.getId() == R.id.tv_upload_album) {
                openAlbum();
            }
        }
    }
}
