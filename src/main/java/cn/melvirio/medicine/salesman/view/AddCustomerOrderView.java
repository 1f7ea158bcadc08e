/*
 * View callback through which a screen receives a loaded AddCustomerOrder result.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.AddCustomerOrder;

public interface AddCustomerOrderView extends IBaseView {

	void setAddCustomerOrder(AddCustomerOrder addCustomerOrder);

}
