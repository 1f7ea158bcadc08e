/*
 * Main screen callbacks: app version info, and local data delivered as a raw JSON string.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.AppVersion;

/**
 * 主页
 */
public interface MainView extends IBaseView {

    void setVersion(AppVersion appVersion);

    void successLocalData(String json);

}
