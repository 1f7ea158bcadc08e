package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;

/**
 * 标签流式布局：标签view由TagAdapter给出，没有外边距参数的标签四周留5dp
 */
public class TagFlowLayout extends FlowLayout {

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
        adapter.tagFlowLayout = this;
        changeAdapter();
    }

    void changeAdapter() {
        removeAllViews();
        int margin = AtyUtils.dip2px(getContext(), 5);
        for (int i = 0; i < adapter.mTagDatas.size(); i++) {
            View tagView = adapter.getView(this, i, adapter.mTagDatas.get(i));
            if (!(tagView.getLayoutParams() instanceof MarginLayoutParams)) {
                MarginLayoutParams lp = (MarginLayoutParams) generateDefaultLayoutParams();
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            addView(tagView);
        }
    }
}
