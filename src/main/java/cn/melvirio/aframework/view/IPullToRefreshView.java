package cn.melvirio.aframework.view;

import java.util.Map;

/**
 * The list screen driven by a PullToRefreshPresenter: it gives the address and parameters of the
 * current page and takes every reply (null when the request failed).
 */
public interface IPullToRefreshView extends IBaseView {

    String setUrl();

    Map<String, ?> setParams();

    void onSuccessResponse(String json);
}
