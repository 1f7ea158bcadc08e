/*
 * Supplies web content to the attached WebContentView in two ways. setPriveInfo picks a fixed page
 * address by type and passes it to serUrls without any request. getAppInfo fetches rich text by
 * type and delivers it parsed into a WebContent. Both return at once when no view is attached.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.WebContent;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.WebContentView;

import com.lzy.okgo.request.GetRequest;

public class WebContentPresenter extends BasePresenter {

    protected WebContentView mWebContentView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        if (iBaseView instanceof WebContentView) {
            this.mWebContentView = (WebContentView) iBaseView;
        }
    }
    public void setPriveInfo(int type){
        if (mWebContentView == null) {
            return;
        }
        // Types other than 11 and 12 leave url empty, and serUrls is still called with it.
        String url="";
        switch (type){
            case 11:
                url="https://portal.example/xy";
                break;
            case 12:
                url="https://portal.example/ys";
                break;
        }
        mWebContentView.serUrls(url);
    }
    public void getAppInfo(int type) {
        if (mWebContentView == null) {
            return;
        }
        String fileUrl;
        // Type 1 selects "syscontentType-10" and type 2 selects "syscontentType-11". Any other
        // type appends nothing, so the request goes to API.getrichtext alone.
        switch (type) {
            case 1:
                fileUrl = "syscontentType-10";
                break;
            case 2:
                fileUrl = "syscontentType-11";
                break;
            default:
                fileUrl = "";
                break;
        }
        GetRequest request = (GetRequest) ZmOkGo.request(API.getrichtext + fileUrl)
                .tag(mWebContentView.getRequestTag());
        request.execute(new OkGoSuccessListener(mWebContentView, "协议", "获取协议...",
                2, "获取协议失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                // Checked again because the view may have detached before the reply arrived; the
                // body is then parsed by API.parseJson into a WebContent.
                if (mWebContentView != null) {
                    WebContent demos = API.parseJson(result,
                            WebContent.class, true);
                    mWebContentView.setWebContent(demos);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        if (this.mWebContentView != null) {
            this.mWebContentView = null;
        }
    }
}
