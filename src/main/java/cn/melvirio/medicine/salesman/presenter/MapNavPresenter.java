/*
 * Presenter with no state or behavior: attaching and detaching a view both do nothing.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

public class MapNavPresenter extends BasePresenter {

    @Override
    public void onAttach(IBaseView view) {

    }

    @Override
    public void onDetach() {

    }
}
