/*
 * View contract for a screen that is handed the user's profile.
 */
package cn.melvirio.medicine.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.bean.UserInfo;

/**
 * 用户资料
 */
public interface UserInfoView extends IBaseView {

    void setUserInfo(UserInfo userInfo);
}
