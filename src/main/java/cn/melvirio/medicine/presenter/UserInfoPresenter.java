/*
 * Loads one user's profile by id and passes it to the attached view, first saving it through the
 * Activity when one is given. The view is held only between onAttach and onDetach, and it is
 * checked both before the request is sent and when the response arrives.
 */
package cn.melvirio.medicine.presenter;

import android.app.Activity;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.view.UserInfoView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 用户资料
 */
public class UserInfoPresenter extends BasePresenter {

    protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof UserInfoView) {
            mUserInfoView = (UserInfoView) baseView;
        }
    }

    @Override
    public void onDetach() {
        mUserInfoView = null;
    }

    /**
     * 获取 id 的用户资料；activity 不为空时存为登录用户的资料，isShowLoading 时显示加载框
     */
    public void getUserInfo(final Activity activity, boolean isShowLoading, String id) {
        if (mUserInfoView == null) {
            return;
        }
        PostRequest<String> request = ZmOkGo.request("https://server.pharmacy.example/rest/getUserById", API.getParams("id", id));
        // The loading text is passed only when isShowLoading is true; otherwise null takes its
        // place.
        request.tag(mUserInfoView.getRequestTag()).execute(new OkGoDatasListener<UserInfo>(mUserInfoView, "用户资料", isShowLoading ? "正在加载..." : null, 2, UserInfo.class) {
            @Override
            public void onDatasResponse(List<UserInfo> datas) {
                // Only the first item is used; an empty or null list leaves the view unchanged.
                if (datas != null && datas.size() > 0 && mUserInfoView != null) {
                    if (activity != null) {
                        // A null activity skips the save but still updates the view.
                        datas.get(0).saveUserInfo(activity);
                    }
                    mUserInfoView.setUserInfo(datas.get(0));
                }
            }
        });
    }
}
