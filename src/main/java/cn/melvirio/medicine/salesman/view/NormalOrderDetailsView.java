/*
 * View callback that hands a loaded NormalOrderDetails object to the implementing screen.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.NormalOrderDetails;

public interface NormalOrderDetailsView extends IBaseView {

	void setNormalOrderDetails(NormalOrderDetails normalOrderDetails);

}
