package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.okgo.ZmOkGo;

import com.lzy.okgo.request.GetRequest;

import java.util.Map;

/**
 * PullToRefreshOkGoPresenter for lists whose inputs go in the address: a GET, the parameters
 * added to the query.
 */
public class PullToRefreshOkGoPresenter2 extends PullToRefreshOkGoPresenter {

    @Override
    public void requestData() {
        if (mIPullToRefreshView == null) {
            return;
        }
        GetRequest<String> request = ZmOkGo.request(mIPullToRefreshView.setUrl());
        for (Map.Entry<String, ?> entry : mIPullToRefreshView.setParams().entrySet()) {
            if (entry.getValue() != null) {
                request.params(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        request.tag(mIPullToRefreshView.getRequestTag()).execute(listener());
    }
}
