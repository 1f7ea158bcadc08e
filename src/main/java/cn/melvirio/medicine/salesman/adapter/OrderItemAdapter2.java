/*
 * Shows search suggestions built from WantSearchBean entries: a goods name with the keyword
 * highlighted, plus specification and manufacturer. The name goes through matcherSearchTitle, and
 * the raw name is shown whenever that returns null. The keyword set through setKeyWords is read at
 * bind time, so the list needs a refresh after it changes.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.Html;
import android.text.Spanned;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderItemAdapter2 extends BaseQuickAdapter<WantSearchBean, BaseViewHolder> {
    public OnCallbackListener onCallbackListener;
    private String mKeyWords;

    public OrderItemAdapter2(int layoutResId, List<WantSearchBean> data) {
        super(layoutResId == 0 ? R.layout.item_util4 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WantSearchBean item) {
        // A null result means the name lacks the keyword or is null, and the raw name is shown in
        // that case.
        helper.setText(R.id.tv_title,matcherSearchTitle(item.getGoodsName(),mKeyWords)==null?item.getGoodsName()
                :matcherSearchTitle(item.getGoodsName(),mKeyWords));
        // The specification is trimmed of surrounding whitespace, while the manufacturer is shown
        // as it comes.
        helper.setText(R.id.tv_spec,item.getGoodsSpecifications().trim());
        helper.setText(R.id.tv_factory,item.getGoodsManufacturer());
    }
    /**
     * Highlights only the first occurrence by wrapping it in a fixed-color font tag and parsing
     * the HTML. With the name "vitamin c" and the keyword "min", start is 4 and end is 7, so
     * "vita" + highlighted "min" + " c". Returns null when there is no match.
     */
    public Spanned matcherSearchTitle(String title, String keyword) {
        if(title !=null && title.contains(keyword)){
            int start = title.indexOf(keyword);
            int end = start + keyword.length();
            //开始设置高亮
            String sTitle = title.substring(0, start);
            String sKeyWord = title.substring(start, end);
            String eTitle = title.substring(end, title.length());
            title = sTitle + "<font color=#FB6C1D>" + sKeyWord + "</font>"+eTitle;
            return Html.fromHtml(title);
        }
        return null;
    }
    /**
     * Used on the next bind only, so refresh the adapter after setting it.
     */
    public void setKeyWords(String mKeyWords) {
        this.mKeyWords = mKeyWords;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
