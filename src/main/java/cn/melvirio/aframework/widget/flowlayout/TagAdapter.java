package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器：每条数据一个标签view，数据变化后调用notifyDataChanged重建
 */
public abstract class TagAdapter<T> {

    protected Context context;
    protected List<T> mTagDatas;
    // 所在的TagFlowLayout
    TagFlowLayout tagFlowLayout;

    public TagAdapter(Context context, List<T> datas) {
        this.context = context;
        this.mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public void notifyDataChanged() {
        if (tagFlowLayout != null) {
            tagFlowLayout.changeAdapter();
        }
    }
}
