/*
 * Feedback screen logic built on UploadImgPresenter. Attach and detach call the parent before
 * handling the FeedBackView. getDictList fetches the feedbackType dictionary and passes a
 * non-empty list to the view. feedBack joins the already uploaded image URLs and posts them with
 * the chosen type and text. Both methods return at once when no FeedBackView is attached, and each
 * callback re-checks the view before using it.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.DictBean;
import cn.melvirio.medicine.salesman.bean.FileBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.FeedBackView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

// 意见反馈
public class FeedBackPresenter extends UploadImgPresenter {
    protected FeedBackView feedBackView;
    private int currentRequestNum = 0;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        // feedBackView stays null for any other view type, which turns both request methods into
        // no-ops.
        if (view instanceof FeedBackView) {
            feedBackView = (FeedBackView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (feedBackView != null) {
           feedBackView =null;
        }
    }

    /**
     * 获取反馈类型字典
     */
    public void getDictList() {
        if (feedBackView == null) {
            return;
        }
        Map<String, String> params = API.getParams();
        // dictCode selects the feedbackType dictionary. The whole map, encrypt entry included, is
        // sent as the JSON body.
        params.put("dictCode", "feedbackType");
        PostRequest postRequest = ZmOkGo.requestPost(API.getScopeQueryList)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(feedBackView.getRequestTag())
                .execute(new OkGoDatasListener<DictBean>(feedBackView, "获取字典表", DictBean.class) {
                    @Override
                    public void onDatasResponse(List<DictBean> datas) {
                        // A null or empty list leaves the view untouched, so the screen keeps
                        // whatever it showed before.
                        if (feedBackView != null && datas != null && datas.size() > 0) {
                            feedBackView.successList(datas);
                        }
                    }
                });
    }

    /***
     * @param list     图片文件
     * @param type     字典
     * @param feedBack 内容
     */
    public void feedBack(List<FileBean> list, String type, String feedBack) {
        if (null == feedBackView) return;

        // 图片地址以逗号拼接
        StringBuffer buffer = new StringBuffer();
        // Joins the URLs with commas and no trailing comma, so a, b, c becomes "a,b,c". An empty
        // list sends an empty string. list must not be null, since size() is called on it before
        // any check.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                buffer.append(list.get(i).fileUrl);
            } else {
                buffer.append("," + list.get(i).fileUrl);
            }
        }

        Map<String, String> params = API.getParams();
        params.put("feedbackType", type);
        // The joined URLs go under feedbackImgId and the text under feedbackCentent; these are the
        // field names sent in the JSON body.
        params.put("feedbackImgId", buffer.toString());
        params.put("feedbackCentent", feedBack);
        PostRequest postRequest = ZmOkGo.requestPost(API.feedBackSave)
                .upJson(JSON.toJSONString(params));
        postRequest
                .tag(feedBackView.getRequestTag())
                .execute(new OkGoSuccessListener(feedBackView, "意见反馈", "正在提交意见反馈...", 3, "提交意见反馈失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Checked again because the view may detach while the post is pending.
                        if (feedBackView != null) {
                            feedBackView.successFeedBack();
                        }
                    }
                });
    }


}
