/*
 * View callback that delivers a list of LocationDataList entries to its implementing screen.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.LocationDataList;

import java.util.List;

public interface LocationMapView extends IBaseView {

	void setLocationDataList(List<LocationDataList> data);

}
