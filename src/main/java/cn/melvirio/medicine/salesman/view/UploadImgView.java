/*
 * status comes back unchanged, so one screen can tell several uploads apart.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.FileBean;

import java.util.List;

/**
 * 上传图片：上传后的文件，status 为上传时传入的状态
 */
public interface UploadImgView extends IBaseView {

    void successPath(List<FileBean> list, int status);

}
