/*
 * View callback for customer details, with two setters that each receive a CustomerDetails object.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.CustomerDetails;

public interface CustomerDetailsView extends IBaseView {

	void setCustomerDetails(CustomerDetails customerDetails);

	void setCustomerDetails3(CustomerDetails customerDetails);
}
