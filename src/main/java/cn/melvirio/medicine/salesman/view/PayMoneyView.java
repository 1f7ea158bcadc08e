/*
 * View callback that receives PayTypeOuterBean data through setOrderPopData.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;

public interface PayMoneyView extends IBaseView {

	void setOrderPopData(PayTypeOuterBean data);

}
