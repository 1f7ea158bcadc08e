/*
 * Base for the adapters that supply tag views from a list of items. Subclasses implement getView.
 * The TagFlowLayout sets itself on the adapter, and notifyDataChanged then asks that layout to
 * rebuild through changeAdapter.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list of items.
 */
public abstract class TagAdapter<T> {

    protected Context context;
    protected List<T> mTagDatas;
    /**
     * Null until a TagFlowLayout registers itself through the package-private setter.
     */
    private TagFlowLayout tagFlowLayout;

    public TagAdapter(Context context, List<T> datas) {
        this.context = context;
        this.mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        // A null list counts as zero items.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
        this.tagFlowLayout = tagFlowLayout;
    }

    // 数据改变后重绘
    public void notifyDataChanged() {
        // Does nothing until a layout has been attached.
        if (tagFlowLayout != null) {
            tagFlowLayout.changeAdapter();
        }
    }
}
