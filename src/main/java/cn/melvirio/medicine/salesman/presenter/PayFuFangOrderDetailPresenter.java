/*
 * Requests account information from API.hyjlSupplierCompound and passes it to the attached
 * PayFuFangOrderDetailView as a FuFangDetailBean. The view is kept from onAttach until onDetach.
 * getSupplierCompound sends nothing without one, and the reply handler checks it again, so a
 * response that arrives after detach is dropped.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.FuFangDetailBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.PayFuFangOrderDetailView;

/*
复方制剂订单详情页
 */
public class PayFuFangOrderDetailPresenter extends BasePresenter {

	protected PayFuFangOrderDetailView fuFangOrderDetailView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof PayFuFangOrderDetailView) {
			fuFangOrderDetailView = (PayFuFangOrderDetailView) view;
		}
	}

	//获取复方制剂账户信息
	public void getSupplierCompound() {
		if (fuFangOrderDetailView == null) {
			return;
		}

		// No parameters are added; the request carries only the view's tag.
		ZmOkGo.request(API.hyjlSupplierCompound).tag(fuFangOrderDetailView.getRequestTag()).execute(new
				OkGoSuccessListener(fuFangOrderDetailView, "获取复方制剂账户信息", "获取复方制剂账户信息...",2,"获取复方制剂账户信息失败，请稍后再试！") {
					@Override
					public void onSuccessResponse(String result) {
						if (fuFangOrderDetailView != null) {
							FuFangDetailBean bean = API.parseJson(result, FuFangDetailBean.class, true);
							fuFangOrderDetailView.successDatas(bean);
						}
					}
				});
	}

	@Override
	public void onDetach() {
		if (fuFangOrderDetailView != null) {
			fuFangOrderDetailView = null;
		}
	}


}
