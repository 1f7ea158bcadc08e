/*
 * Saves the user's real name and, if a readable file is supplied, uploads it as the avatar.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.presenter.UserInfoPresenter;
import cn.melvirio.medicine.salesman.view.UpdateUserInfoView;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

/**
 * 更新用户信息-上传用户头像
 **/
public class UpdateUserInfoPresenter extends UserInfoPresenter {

    /**
     * Holds only the UpdateUserInfoView role; the parent UserInfoPresenter keeps its own reference
     * through super.onAttach.
     */
    protected UpdateUserInfoView mUpdateUserInfoView;

    @Override
    public void onAttach(IBaseView baseView) {
        // super runs first so the inherited UserInfoPresenter state is attached even when the view
        // is not an UpdateUserInfoView.
        super.onAttach(baseView);
        if (baseView instanceof UpdateUserInfoView) {
            mUpdateUserInfoView = (UpdateUserInfoView) baseView;
        }
    }

    @Override
    public void onDetach() {
        // The parent detaches too, so both references are released together.
        super.onDetach();
        if (mUpdateUserInfoView != null) {
            mUpdateUserInfoView = null;
        }
    }

    public void updateUserInfo(File file, String TrueName) {
        if (mUpdateUserInfoView == null) {
            return;
        }
        // The user's own id is sent as "id" and the new name as "trueName"; the same map is used
        // by both branches below.
        Map<String, String> params = API.getParams("id", API.getUserId());
        params.put("trueName", TrueName);
        PostRequest request;
        // A multipart upload with the file under part "img1" is made only when the file is
        // non-null and exists on disk; otherwise a plain POST to the same endpoint sends just the
        // name.
        if (file != null && file.exists()) {
            request = ZmOkGo.upload("https://server.shop.example/rest/updateUserImg", params, "img1", file);
        } else {
            request = ZmOkGo.request("https://server.shop.example/rest/updateUserImg", params);
        }
        // If ZmOkGo returns no request, nothing is sent and no callback fires.
        if (request != null) {
            // The success callback receives no data from the result string; it only tells the view
            // the save succeeded.
            request.tag(mUpdateUserInfoView.getRequestTag()).execute(new OkGoSuccessListener(mUpdateUserInfoView, "保存个人信息", "正在保存个人信息...", 3, "保存个人信息失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String result) {
                    if (mUpdateUserInfoView != null) {
                        mUpdateUserInfoView.updateUserInfoSuccess();
                    }
                }
            });
        }
    }

}
