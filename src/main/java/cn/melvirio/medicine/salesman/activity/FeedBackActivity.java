/*
 * Runs the feedback screen. initData asks the presenter for dictionary entries, and successList
 * shows them as selectable tags. The user can attach up to six pictures, after a camera and
 * storage permission request. When the picker returns, the chosen paths go to the presenter for
 * upload, and successPath keeps the uploaded file list. On confirm, the chosen tag values are
 * joined into one string and sent with the description and the uploaded files. The screen closes
 * once successFeedBack is called.
 */
package cn.melvirio.medicine.salesman.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.FeedBackAdapter;
import cn.melvirio.medicine.salesman.base.BaseImageActivity;
import cn.melvirio.medicine.salesman.bean.DictBean;
import cn.melvirio.medicine.salesman.bean.FileBean;
import cn.melvirio.medicine.salesman.dialog.LimitsDialog;
import cn.melvirio.medicine.salesman.presenter.FeedBackPresenter;
import cn.melvirio.medicine.salesman.view.FeedBackView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseImageActivity<FeedBackPresenter> implements FeedBackView, View.OnClickListener {
    private PhotoPickerGridView mPhotoPickerGridView;
    /**
     * Returned by the picker loader's getRequestCode and matched again in onActivityResult, so the
     * two values must stay equal.
     */
    private static final int REQUEST_CODE_PHOTO_PICKER = 2;//图片选择的请求码
    private EditText edit_desc;
    private TextView tv_confirm;
    private TagFlowLayout tagLayout1;
    private FeedBackAdapter feedBackAdapter;
    /**
     * The same list object is handed to the adapter in initView. successList refills it in place
     * and then notifies the adapter, and onClick reads each entry's isChoose flag from it.
     */
    private List<DictBean> dictList;
    /**
     * Holds the files returned by the most recent upload and is sent with the feedback.
     * successPath clears it before refilling it, so only the latest upload is kept.
     */
    public List<FileBean> listFile;
    private List<String> currentList;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("意见反馈").setBackImage(R.mipmap.back_black).create();
    }

    @Override
    public FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        super.initView();
        // Both lists are created here, before initData asks the presenter for dictionary entries,
        // so successList has a list to fill and the adapter has one to show.
        listFile = new ArrayList<>();
        dictList = new ArrayList<>();
        tagLayout1 = findViewById(R.id.tagLayout1);
        feedBackAdapter = new FeedBackAdapter(FeedBackActivity.this, dictList);
        tagLayout1.setAdapter(feedBackAdapter);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);

        initPhotoPickerGridView();
    }

    public void initPhotoPickerGridView() {
        mPhotoPickerGridView.setCamera(true);//是否可以拍照
        mPhotoPickerGridView.setVideo(false);//是否可以拍摄视频
        mPhotoPickerGridView.setVideoDuration(0);//拍摄视频的时长
        mPhotoPickerGridView.setMax(6);//设置图片选择器最大的图片选择数量
        mPhotoPickerGridView.setDefaultAddRes(R.mipmap.cerfication_camera3);
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            @Override
            public void loadImage(String path, ImageView iv) {
                AfApplication.imageLoader.loadImage(path, iv);
            }

            @Override
            public void onClickAddPic() {
                // 判断权限是否已经授予
                if (!XXPermissions.isGranted(FeedBackActivity.this, persimission)) {
                    dialog = new LimitsDialog(FeedBackActivity.this, "好药经理申请读取相册及使用相机权限", "好药经理申请读取相册及使用相机权限、以便您能正常使用拍照上传或本地相册图片上传服务。拒绝或取消授权会影响用户意见反馈服务使用；");
                    dialog.showDialogPop();
                }
                requestPermission();
            }

            @Override
            public int getRequestCode() {
                return REQUEST_CODE_PHOTO_PICKER;
            }

            @Override
            public boolean isUploadSelf() {
                return true;
            }
        });
    }

    /**
     * Assigned only in onClickAddPic. The permission callbacks null-check it because it stays null
     * when every permission was already granted on the first tap.
     */
    private LimitsDialog dialog;

    // 申请的权限：相机和读写存储卡
    String[] persimission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void requestPermission() {
        XXPermissions.with(FeedBackActivity.this)
                .permission(persimission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 同意后做的事
                        if (!all) {
                            AtyUtils.showShort(FeedBackActivity.this, "请授权全部使用权限!", false);
                        } else {
                            mPhotoPickerGridView.uploadPics();

                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // 拒绝后做的事
                        if (never) {
                            XXPermissions.startPermissionActivity(FeedBackActivity.this, permissions);
                            AtyUtils.showShort(FeedBackActivity.this, "请授权全部使用权限!", false);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void initData() {
        mPresenter.getDictList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Joins the dictValue of every chosen entry with commas, in list order. For
                // example, with A chosen, B not chosen and C chosen, the result is "A,C". With
                // nothing chosen it stays empty.
                String content = "";
                for (int i = 0; i < dictList.size(); i++) {
                    if (dictList.get(i).isChoose) {
                        if (TextUtils.isEmpty(content)) {
                            content = dictList.get(i).dictValue;
                        } else {
                            content = content + "," + dictList.get(i).dictValue;
                        }
                    }
                }

                // The type is checked before the description, so when both are missing only the
                // type message appears.
                if (TextUtils.isEmpty(content)) {
                    AtyUtils.showShort(this, "请选择反馈意见类型", false);
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(edit_desc))) {
                    AtyUtils.showShort(this, "请输入反馈内容", false);
                    return;
                }
                // listFile is sent as it stands and is empty if no upload has completed.
                mPresenter.feedBack(listFile, content, AtyUtils.getText(edit_desc));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored entirely.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO_PICKER:
                    mPhotoPickerGridView.addData(data);
                    break;
                case 1:
                    mPhotoPickerGridView.addData(data);
                    break;
            }
            // Runs for any OK result that carries data, whatever its request code. The selected
            // paths go to the presenter for upload starting at index 0, and the uploaded files
            // come back through successPath.
            currentList = data.getStringArrayListExtra("select_result");
            mPresenter.upLoadImgFile("fileType-4", currentList, 0);
        }
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {

    }

    @Override
    public void getImageBitmap(Uri uri, String imagePath, Bitmap bitmap) {

    }


    /**
     * 获取数据字典
     *
     * @param list 数据字典类型集合
     */
    @Override
    public void successList(List<DictBean> list) {
        dictList.clear();
        dictList.addAll(list);
        feedBackAdapter.notifyDataChanged();
    }

    /**
     * 上传文件
     *
     * @param list 上传后的文件集合
     */
    @Override
    public void successPath(List<FileBean> list, int type) {
        listFile.clear();
        listFile.addAll(list);
    }

    @Override
    public void successFeedBack() {
        // Closes the screen once the presenter reports that the feedback was submitted.
        finish();
    }

}
