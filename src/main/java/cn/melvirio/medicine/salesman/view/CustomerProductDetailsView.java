/*
 * View callback that hands a loaded CustomerProductDetails object to the screen implementing it.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.CustomerProductDetails;

public interface CustomerProductDetailsView extends IBaseView {

	void setCustomerProductDetails(CustomerProductDetails customerProductDetails);

}
