/*
 * Full-screen picker that lists every image in the external media store, newest first, and lets
 * the user toggle up to max of them, with an optional camera cell in front. Launch extras set the
 * limit, the camera cell, photo or video capture, and a preselected list. That list is copied, so
 * toggles never touch the intent's own list. Tapping done returns the whole selection; a
 * successful capture adds the new file and returns at once. The pending capture path is kept in
 * the saved state, so the result can still find the file after the activity is recreated.
 */
package cn.melvirio.wximageselector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.medicine.salesman.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 仿微信的选图页面：相册图片多选（最多EXTRA_MAX张，EXTRA_SELECTED为已选的），第一格可拍照。
 * 点“完成”或拍照后，全部已选图片的路径以EXTRA_RESULT返回。
 */
public class ImageSelectorActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared with callers such as PhotoPickerGridView; EXTRA_VIDEO_DURATION is
     * read only when the capture is a video.
     */
    public static final String EXTRA_MAX = "max_select_count";
    public static final String EXTRA_CAMERA = "show_camera";
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_VIDEO_DURATION = "video_duration";
    public static final String EXTRA_SELECTED = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;
    /**
     * Bundle key under which the pending capture file's absolute path is saved.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";

    /**
     * Selection limit, camera-cell flag and video-capture flag, all fixed from the launch intent
     * in onCreate.
     */
    private int max;
    private boolean camera, video;
    /**
     * Working copy of the selection, in the order the paths were chosen; its contents become the
     * result.
     */
    private ArrayList<String> selected;
    // 相册里的图片，新的在前
    private final ArrayList<String> images = new ArrayList<>();
    private TextView tv_done;
    private GridView gv_images;
    // 拍照保存的文件
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        Intent intent = getIntent();
        // Without these extras the limit is 9, the camera cell is off and capture takes photos.
        max = intent.getIntExtra(EXTRA_MAX, 9);
        camera = intent.getBooleanExtra(EXTRA_CAMERA, false);
        video = intent.getBooleanExtra(EXTRA_VIDEO, false);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_SELECTED);
        // A missing list starts the selection empty.
        selected = defaultList == null ? new ArrayList<>() : new ArrayList<>(defaultList);
        // Only a recreated activity has a saved path; restoring it lets onActivityResult read the
        // captured file.
        String cameraPath = savedInstanceState == null ? null : savedInstanceState.getString(STATE_CAMERA_FILE);
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }

        // Only the DATA column (the file path) is read, sorted by DATE_ADDED descending so the
        // grid starts with the newest image; a null cursor leaves no images, only the camera cell
        // if it is enabled.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_done = findViewById(R.id.tv_done);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        gv_images = findViewById(R.id.gv_images);
        gv_images.setAdapter(new ImageAdapter());
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell on, position 0 is the camera and every image sits one cell
                // later, so position 3 maps to images index 2.
                if (camera && position == 0) {
                    openCamera();
                    return;
                }
                String path = images.get(camera ? position - 1 : position);
                // A tap toggles the path: a selected path is removed, any other is added only
                // while below max, and otherwise a toast reports the limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    Toast.makeText(ImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        // Sets the initial counter, for example 2/9 when two paths were preselected.
        updateDone();
    }

    /**
     * Writes the count against the limit into the done button and redraws the grid so the check
     * marks follow selected.
     */
    private void updateDone() {
        tv_done.setText("完成(" + selected.size() + "/" + max + ")");
        ((BaseAdapter) gv_images.getAdapter()).notifyDataSetChanged();
    }

    private void openCamera() {
        // A capture is added to the selection without another check, so the limit is enforced
        // here, before the camera opens.
        if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file goes into the app's own pictures directory, named by the current time, with
        // .mp4 or .jpg by capture type.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        // The capture app gets a content URI from the app's FileProvider instead of a file path,
        // with write permission granted on it.
        Uri uri = FileProvider.getUriForFile(this, AfApplication.FILE_PROVIDER, cameraFile);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (video) {
            // The duration extra from the launch intent becomes the video length limit; without
            // the extra it is 0.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(EXTRA_VIDEO_DURATION, 0));
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture path so a recreated activity still knows where the capture was
        // written.
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture counts only when it succeeded and wrote a non-empty file; it is appended to
        // the selection and the whole list goes back at once.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile.length() > 0) {
            selected.add(cameraFile.getAbsolutePath());
            done();
        }
    }

    private void done() {
        // The result carries every selected path, preselected ones included, not just the new
        // picks.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell in front when the camera is shown.
            return camera ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and sets its height to the column width, which makes
            // the cells square.
            View item = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gv_images.getColumnWidth()));
            ImageView iv_image = item.findViewById(R.id.iv_image);
            ImageView iv_check = item.findViewById(R.id.iv_check);
            if (camera && position == 0) {
                iv_image.setScaleType(ImageView.ScaleType.CENTER);
                iv_image.setImageResource(R.mipmap.selector_camera);
                iv_check.setVisibility(View.GONE);
            } else {
                // Uses the same position offset as the click listener; the check icon shows
                // whether the path is in selected.
                String path = images.get(camera ? position - 1 : position);
                AfApplication.imageLoader.loadImage(path, iv_image);
                iv_check.setImageResource(selected.contains(path) ? R.drawable.ic_selected : R.drawable.ic_normal);
            }
            return item;
        }
    }
}
