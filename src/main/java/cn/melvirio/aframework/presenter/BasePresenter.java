package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

/**
 * MVP presenter. The activity or fragment attaches its view after creating the presenter and
 * detaches it when it is destroyed.
 */
public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public abstract void onDetach();
}
