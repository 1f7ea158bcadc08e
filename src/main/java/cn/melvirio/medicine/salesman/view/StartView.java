/*
 * One callback with the version info, which must cope with a null argument.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.AppVersion;

/**
 * 启动页：版本信息回调，获取失败时为 null
 */
public interface StartView extends IBaseView {

    void setVersion(AppVersion appVersion);

}
