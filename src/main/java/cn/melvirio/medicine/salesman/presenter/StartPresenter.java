/*
 * Fetches the app's version record for the start screen and passes it to the attached StartView.
 * getVersion issues a GET tagged with the view's tag. A body accepted by API.filterJson is passed
 * on to the listener's own onSuccess handling, and onSuccessResponse parses the result into an
 * AppVersion. A rejected body or a network error gives setVersion(null) instead, so the view hears
 * back either way.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.AppVersion;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.StartView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class StartPresenter extends BasePresenter {

    protected StartView mStartView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        if (iBaseView instanceof StartView) {
            this.mStartView = (StartView) iBaseView;
        }
    }

    //获取app版本
    public void getVersion() {
        if (mStartView == null) {
            return;
        }
        GetRequest request = (GetRequest) ZmOkGo.request(API.getAppVersion)
                .tag(mStartView.getRequestTag());
        request.execute(new OkGoSuccessListener(mStartView, "版本更新", "",
                0, "版本更新失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (mStartView != null) {
                    AppVersion version = API.parseJson(result,
                            AppVersion.class, true);
                    mStartView.setVersion(version);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base error handling runs first, and then the view is given null as the
                // version.
                super.onError(response);
                if (mStartView != null) {
                    mStartView.setVersion(null);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Screens the raw body before the base success handling; when API.filterJson
                // rejects it, setVersion(null) is called directly.
                if (API.filterJson(response.body())) {
                    super.onSuccess(response);
                } else {
                    if (mStartView != null) {
                        mStartView.setVersion(null);
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        if (this.mStartView != null) {
            this.mStartView = null;
        }
    }
}
