package cn.melvirio.aframework.view;

/**
 * MVP view, implemented by AfActivity and AfFragment.
 */
public interface IBaseView {

    // 网络请求的标记，界面销毁时按它取消请求
    String getRequestTag();

    // 登录失效
    void onErrorCodeResponse(String message);

    void showLoading(CharSequence message);

    void dismissLoading();
}
