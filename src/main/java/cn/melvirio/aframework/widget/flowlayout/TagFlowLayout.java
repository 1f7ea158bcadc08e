/*
 * Shows each item of a TagAdapter as a child view, in item order, and can rebuild every child from
 * the adapter at any time. setAdapter stores the adapter, links the adapter back to this layout
 * and builds the children once, so the adapter can ask for a rebuild later.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose children are the tags of a TagAdapter; it redraws on notifyDataChanged().
 * A tag view without layout params gets a 5dp margin all round.
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * Set by setAdapter and read by changeAdapter, so setAdapter must run before any rebuild.
     */
    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setTagFlowLayout(this);
        changeAdapter();
    }

    // 重新添加所有标签，没有布局参数的标签四周留5dp
    @SuppressWarnings("unchecked")
    void changeAdapter() {
        // Clearing first leaves exactly one view per item, with nothing left over from an older
        // data set.
        removeAllViews();
        // Converts 5dp to pixels with rounding: at density 3.0 this is (int)(15.5) = 15.
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            addView(tagView);
        }
    }
}
