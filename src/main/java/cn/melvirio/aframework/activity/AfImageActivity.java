package cn.melvirio.aframework.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.melvirio.aframework.fragment.AfImageFragment;
import cn.melvirio.aframework.presenter.BasePresenter;

import java.io.File;

/**
 * 选图页面的基类：子类收到选取的图片（getImageBitmap）；isDeleteFile为true时，页面关闭时删除压缩出的临时图片
 */
public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

    // 选取的原图：原图地址、保存路径、图片
    public abstract void getImageBitmap(Uri orgUri, String savePath, Bitmap bitmap);

    // 处理后的图片
    public abstract void getImageBitmap(Bitmap bitmap);

    // 关闭页面时是否删除临时图片
    public boolean isDeleteFile() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDeleteFile()) {
            File[] files = new File(getCacheDir(), AfImageFragment.IMAGE_DIR).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
