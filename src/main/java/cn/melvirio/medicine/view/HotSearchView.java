/*
 * View contract for a screen that receives the list of hot search entries.
 */
package cn.melvirio.medicine.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.bean.HotSearch;

import java.util.List;

/**
 * 热门搜索
 */
public interface HotSearchView extends IBaseView {

    void setHotSearch(List<HotSearch> list);
}
