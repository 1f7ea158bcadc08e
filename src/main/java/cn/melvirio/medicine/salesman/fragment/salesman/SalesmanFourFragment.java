/*
 * Profile tab for the salesman: it shows the saved user name and role, opens the settings and user
 * information screens, and runs logout. Logout goes through a confirmation dialog that is created
 * on first use and reused on later taps. Confirming asks the presenter to log out, clears the
 * stored login values, calls AtyManager's finishAllActivity and opens the login screen.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.activity.SettingActivity;
import cn.melvirio.medicine.salesman.activity.UserInformationActivity;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.presenter.SalesmanFourPresenter;
import cn.melvirio.medicine.salesman.view.LogoutView;

import com.wangzhen.statusbar.DarkStatusBar;

/**
 * 我的
 */
public class SalesmanFourFragment extends BaseFragment<SalesmanFourPresenter> implements LogoutView,View.OnClickListener{

    private TextView tv_setting;
    private TextView tv_user_information;
    private TextView tv_logout;
    private CommonDialog commonDialog;
    private TextView tv_user_name,tv_role_name;
    private ImageView iv_header;
    private RelativeLayout rl_top;

    @Override
    public void initArguments(Bundle bundle) {

    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_salesman_four, container, false);

        return contentView;
    }

    @Override
    public void initView(View contentView) {
        rl_top = (RelativeLayout) contentView.findViewById(R.id.rl_top);

        DarkStatusBar.get().fitDark(mActivity);
        // rl_top gets the same status bar treatment and top padding as on the home fragment.
        AtyUtils.setPaddingTop(mActivity,rl_top);


        tv_setting = (TextView) contentView.findViewById(R.id.tv_setting);
        tv_user_information = (TextView) contentView.findViewById(R.id.tv_user_information);
        tv_logout = (TextView) contentView.findViewById(R.id.tv_logout);
        tv_setting.setOnClickListener(this);
        tv_user_information.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

        tv_user_name = (TextView) contentView.findViewById(R.id.tv_user_name);
        tv_role_name = (TextView) contentView.findViewById(R.id.tv_role_name);
        iv_header = (ImageView) contentView.findViewById(R.id.iv_header);
        iv_header.setOnClickListener(this);

        // Both values come from SpUtils under login_username and login_role_name and fall back to
        // 暂无 when nothing is stored.
        String data = (String) SpUtils.getData(mActivity, "login_username", "暂无");

        String role_name = (String) SpUtils.getData(mActivity, "login_role_name", "暂无");

        tv_user_name.setText(data);
        // The role is shown with a 角色: prefix, so a stored role R appears as 角色:R.
        tv_role_name.setText("角色:"+role_name);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_setting:
                SettingActivity.actionActivity(mActivity);
                break;
            case R.id.tv_user_information:
                UserInformationActivity.actionActivity(mActivity);
                break;
            case R.id.tv_logout:
                // The dialog and its callback are built only once; later taps just show the same
                // instance again.
                if (commonDialog == null){

                    commonDialog = new CommonDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int position, Object... datas) {
                            // The callback ignores position and datas, so every callback the
                            // dialog fires runs the whole sequence in this order: logout request,
                            // local login values removed, activities finished, login screen
                            // opened.
                            mPresenter.logout();
                            SpUtils.removeLoginValue(mActivity);
                            AtyManager.getInstance().finishAllActivity();
                            LoginActivity.actionActivity(mActivity);
                        }
                    });
                }
                commonDialog.showDialog(2,"退出登录","确定退出登录吗?","确定", R.mipmap.icon_12);
                break;
        }
    }

    @Override
    public SalesmanFourPresenter initPresenter() {
        return new SalesmanFourPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Does nothing here, because the dialog callback already finished the local logout without
     * waiting for this response.
     */
    @Override
    public void successLogout() {

    }
}
