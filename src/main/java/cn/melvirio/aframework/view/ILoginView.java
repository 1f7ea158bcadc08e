package cn.melvirio.aframework.view;

import android.content.Intent;

/**
 * Login hooks of screens that need a logged-in user. Request code 999 is used for the login
 * screen.
 */
public interface ILoginView {

    boolean isLogin();

    void toLoginActivity();

    void toLoginSuccess(Intent data);
}
