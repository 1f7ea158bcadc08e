/*
 * Grid of chosen image paths that ends in an add cell until max is reached; tapping the add cell
 * calls the loader's onClickAddPic. uploadPics passes the current paths, the limit and the camera
 * options to ImageSelectorActivity and starts it from the hosting activity with the loader's
 * request code. addData then replaces all paths with the returned list. The loader has to be set
 * before the grid draws any cell or uploadPics runs.
 */
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.wximageselector.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * 仿微信的选图九宫格：显示已选的图片，未满max张时末尾是添加按钮。
 * 选图由ImageSelectorActivity完成（已选的图片带过去，可增减），宿主在onActivityResult里用addData显示结果。
 * 高度随内容展开，可放在ScrollView里。
 */
public class PhotoPickerGridView extends GridView {

    private boolean camera;
    private boolean video;
    private int videoDuration;
    /**
     * Defaults to nine images, the same default ImageSelectorActivity uses.
     */
    private int max = 9;
    private int defaultAddRes;
    /**
     * Supplies image loading, the add-cell click and the request code; the adapter and uploadPics
     * call it directly.
     */
    private DefaultPhotoPickerImageLoader imageLoader;
    // 已选图片的路径
    private final ArrayList<String> paths = new ArrayList<>();

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter reads the fields live, so setters called later take effect on the next
        // redraw.
        setAdapter(new PhotoAdapter());
    }

    // 是否可以拍照
    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    // 拍照按钮是否拍摄视频
    public void setVideo(boolean video) {
        this.video = video;
    }

    // 拍摄视频的时长（秒）
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    // 最多选择的图片数量
    public void setMax(int max) {
        this.max = max;
    }

    // 添加按钮的图片
    public void setDefaultAddRes(int defaultAddRes) {
        this.defaultAddRes = defaultAddRes;
    }

    public void setImageLoader(DefaultPhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 打开选图页面，结果以imageLoader.getRequestCode()为请求码回到宿主
     */
    public void uploadPics() {
        // The context must be an Activity, since the result comes back through that activity's
        // onActivityResult.
        Intent intent = new Intent(getContext(), ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX, max);
        intent.putExtra(ImageSelectorActivity.EXTRA_CAMERA, camera);
        intent.putExtra(ImageSelectorActivity.EXTRA_VIDEO, video);
        intent.putExtra(ImageSelectorActivity.EXTRA_VIDEO_DURATION, videoDuration);
        // The current paths go as the preselection, so the picker can keep or drop them.
        intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_SELECTED, paths);
        ((Activity) getContext()).startActivityForResult(intent, imageLoader.getRequestCode());
    }

    /**
     * 显示选图页面返回的图片（select_result，即全部已选的图片）
     */
    public void addData(Intent data) {
        // The returned list holds every selected path, so it replaces the current paths rather
        // than extending them; a missing extra leaves them untouched.
        ArrayList<String> result = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
        if (result == null) return;
        paths.clear();
        paths.addAll(result);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with an AT_MOST height of MAX_VALUE >> 2, the largest size a measure spec's
        // size bits hold, gives the grid the full height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public interface DefaultPhotoPickerImageLoader {

        void loadImage(String path, ImageView iv);

        // 点击添加按钮
        void onClickAddPic();

        // 选图页面的请求码
        int getRequestCode();

        // 宿主是否自己上传所选的图片
        boolean isUploadSelf();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 3 paths and max 9 there are 4 cells, the last one the add cell; at 9 paths the
            // add cell is gone.
            return paths.size() < max ? paths.size() + 1 : paths.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it yields null.
            return position < paths.size() ? paths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a fresh cell, square by column width and cropped to fill.
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getColumnWidth()));
            // Positions below the path count show images; the one position after them is the add
            // cell, with defaultAddRes and the click listener.
            if (position < paths.size()) {
                imageLoader.loadImage(paths.get(position), iv);
            } else {
                iv.setImageResource(defaultAddRes);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageLoader.onClickAddPic();
                    }
                });
            }
            return iv;
        }
    }
}
