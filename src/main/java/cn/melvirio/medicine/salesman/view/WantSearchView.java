/*
 * One callback that takes the reply as a plain String message.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 求购登记：提交成功后回调服务器返回的内容
 */
public interface WantSearchView extends IBaseView {

    void onResult(String message);

}
