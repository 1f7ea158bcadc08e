/*
 * Inherits successPath from UploadImgView, so one screen gets the upload, type list and submit
 * callbacks together.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.medicine.salesman.bean.DictBean;

import java.util.List;

/**
 * 意见反馈：反馈类型字典、提交成功（图片上传见 UploadImgView）
 */
public interface FeedBackView extends UploadImgView {

    void successList(List<DictBean> list);

    void successFeedBack();

}
