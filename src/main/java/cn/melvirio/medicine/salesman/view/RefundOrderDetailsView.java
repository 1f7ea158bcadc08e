/*
 * View callback that hands a loaded RefundOrderDetails object to the implementing screen.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.RefundOrderDetails;

public interface RefundOrderDetailsView extends IBaseView {

	void setRefundOrderDetails(RefundOrderDetails refundOrderDetails);

}
