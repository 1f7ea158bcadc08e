/*
 * Decides where the start screen goes: a logged-in user with a known stored role goes to that
 * role's main screen, anyone else goes to login, and the launcher then closes.
 */
package cn.melvirio.medicine.salesman;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.StartPresenter;

import java.util.Arrays;

/**
 * 启动页：已登录进入对应角色的主页，否则去登录
 */
public class LauncherActivity extends StartActivity<StartPresenter> {

    // 下标即主页类型，与 LoginActivity.loginSuccess 的角色对应一致
    private static final String[] ROLE_TYPES = {"roleType-3", "roleType-2", "roleType-1", "roleType-4"};

    @Override
    protected void endStart() {
        // indexOf returns -1 for a missing or unknown role code; for example, "roleType-2" gives
        // main type 1.
        int type = Arrays.asList(ROLE_TYPES).indexOf(SpUtils.getData(this, "login_role_code", ""));
        if (API.isLogin() && type >= 0) {
            SalesmanMainActivity.actionActivity(this, type);
        } else {
            LoginActivity.actionActivity(this);
        }
        // Finishing keeps the launcher out of the back stack.
        finish();
    }
}
