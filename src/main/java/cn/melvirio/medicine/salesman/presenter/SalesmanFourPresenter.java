/*
 * Logs the salesman out by sending a GET to the logout endpoint and, on a successful reply,
 * calling successLogout on the attached LogoutView. onAttach keeps the view only if it is a
 * LogoutView, and logout does nothing without it. onDetach clears the view so a late reply is
 * ignored.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.LogoutView;

import com.lzy.okgo.request.GetRequest;

public class SalesmanFourPresenter extends BasePresenter {

	protected LogoutView mLogoutView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof LogoutView) {
			this.mLogoutView = (LogoutView) view;
		}
	}

	public void logout() {
		if (mLogoutView == null) return;
		GetRequest getRequest = ZmOkGo.request(API.userLogout);
		getRequest
				.tag(mLogoutView.getRequestTag())
				.execute(new OkGoSuccessListener(mLogoutView, "退出登录",
						"", 0, "") {

					@Override
					public void onSuccessResponse(String response) {
						if (mLogoutView == null) return;
						mLogoutView.successLogout();
					}
				});
	}

	@Override
	public void onDetach() {
		if (this.mLogoutView != null) {
			this.mLogoutView = null;
		}
	}
}
