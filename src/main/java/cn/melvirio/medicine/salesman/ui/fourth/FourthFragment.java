/*
 * Shows the user's profile tab: avatar, name and entries to settings, help and profile editing.
 * initView binds the views and caches the identity status. initData asks UserInfoPresenter for the
 * user, and setUserInfo fills the avatar and name, choosing fields by that cached status. Otto
 * subscriptions reload the profile on a user event of type 1; on a login event of type 2 they
 * finish the host activity and open the login screen.
 */
package cn.melvirio.medicine.salesman.ui.fourth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.activity.HelpCenterActivity;
import cn.melvirio.medicine.activity.LoginActivity;
import cn.melvirio.medicine.activity.SettingActivity;
import cn.melvirio.medicine.base.BaseFragment;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.event.LoginEvent;
import cn.melvirio.medicine.event.UserEvent;
import cn.melvirio.medicine.presenter.UserInfoPresenter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.ui.fourth.activity.UpdateUserInfoActivity;
import cn.melvirio.medicine.utils.CommonUtil;
import cn.melvirio.medicine.view.UserInfoView;

import com.squareup.otto.Subscribe;

public class FourthFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView, View.OnClickListener {

    private ImageView iv_setting;
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_info;
    private TextView tv_setting;
    private TextView tv_help_center;
    /**
     * Identity status read once in initView. Values 3 and 7 select the photo and name fields and
     * hide the user-info entry; any other value selects userImage and trueName.
     */
    public int status;


    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourth, container, false);
    }

    @Override
    public void initView(View contentView) {
        AtyUtils.setPaddingTop(mActivity, contentView.findViewById(R.id.ll_user_top));
        iv_setting = (ImageView) contentView.findViewById(R.id.iv_setting);
        iv_user_avatar = (ImageView) contentView.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) contentView.findViewById(R.id.tv_user_name);
        tv_user_info = (TextView) contentView.findViewById(R.id.tv_user_info);
        tv_setting = (TextView) contentView.findViewById(R.id.tv_setting);
        tv_help_center = (TextView) contentView.findViewById(R.id.tv_help_center);
        // setUserInfo depends on this value to pick its fields, so it must be set before user data
        // is shown.
        status = CommonUtil.getIdentityStatus(mActivity);
        iv_setting.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        tv_user_info.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_help_center.setOnClickListener(this);
        // Hidden for status 3 or 7, visible for every other status.
        tv_user_info.setVisibility(status == 3 || status == 7 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil flags are ignored before any screen is opened.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Six listeners lead to three screens: both setting views open SettingActivity; the
        // avatar, name and info views open UpdateUserInfoActivity; and help opens
        // HelpCenterActivity.
        switch (v.getId()) {
            case R.id.iv_setting:
            case R.id.tv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.tv_user_info:
            case R.id.iv_user_avatar:
            case R.id.tv_user_name:
                startActivity(new Intent(mActivity, UpdateUserInfoActivity.class));
                break;
            case R.id.tv_help_center:
                startActivity(new Intent(mActivity, HelpCenterActivity.class));
                break;
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaches this fragment to the presenter as its UserInfoView.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo data) {
        // A null user leaves the avatar and name as they were.
        if (data != null) {
            // With status 3 or 7 the photo field is loaded, otherwise userImage; default_avatar is
            // given as the fallback image.
            AfApplication.imageLoader.loadImage((status == 3 || status == 7 ? data.photo : data.userImage) + ""
                    , iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(status == 3 || status == 7 ? data.name : data.trueName);
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only type 1 triggers a reload; other user events are ignored.
        if (event.type == 1) {
            initData();
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Type 2 finishes the host activity first, then starts LoginActivity from mActivity.
        if (event.type == 2) {
            getActivity().finish();
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }
}
