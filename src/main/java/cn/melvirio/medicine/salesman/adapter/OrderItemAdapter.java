/*
 * Shows a list of suggestion strings and highlights the first occurrence of the keyword passed to
 * setKeyWords. convert asks matcherSearchTitle for a highlighted Spanned. When that returns null
 * because the title does not contain the keyword, the plain string is shown instead. The keyword
 * is read at bind time, so setKeyWords has to come before the list is refreshed.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.Html;
import android.text.Spanned;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OnCallbackListener onCallbackListener;
    private String mKeyWords;

    public OrderItemAdapter(int layoutResId, List<String> data) {
        super(layoutResId == 0 ? R.layout.item_util2 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Falls back to the unhighlighted item whenever matcherSearchTitle finds no match.
        helper.setText(R.id.tv_title,matcherSearchTitle(item,mKeyWords)!=null?matcherSearchTitle(item,mKeyWords):item);
    }
    /**
     * Wraps only the first occurrence in a font tag with a fixed color, then parses the result
     * with Html.fromHtml. For a title of "aspirin" and the keyword "pir", start is 2 and end is 5,
     * giving "as" + highlighted "pir" + "in". A null title or a title without the keyword yields
     * null.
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
     * Takes effect on the next bind, so notify the adapter after changing it.
     */
    public void setKeyWords(String mKeyWords) {
        this.mKeyWords = mKeyWords;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
