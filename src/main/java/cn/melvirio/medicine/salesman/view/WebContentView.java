/*
 * View contract for a web content screen, which is handed either a content bean or a URL string.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.WebContent;

/**
 * 网页内容：富文本或网页地址
 */
public interface WebContentView extends IBaseView {

    void setWebContent(WebContent bean);

    void serUrls(String url);

}
