/*
 * View callback that delivers a list of LocationClass entries to its implementing screen.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.LocationClass;

import java.util.List;

public interface LocationClassView extends IBaseView {

	void setLocationClass(List<LocationClass> data);

}
