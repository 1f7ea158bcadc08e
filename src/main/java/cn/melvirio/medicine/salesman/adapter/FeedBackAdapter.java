/*
 * Renders DictBean options as tappable tags in a flow layout. The chosen state is stored on each
 * bean's isChoose flag, so callers can read the picks back from the list.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.DictBean;

import java.util.List;

public class FeedBackAdapter extends TagAdapter<DictBean> {
    public FeedBackAdapter(Context context, List<DictBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, DictBean item) {
        TextView textView = (TextView) View.inflate(context, R.layout.item_feed_back, null);
        textView.setText(item.dictLabel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style is picked from the flag before it flips. Tapping an unchosen tag
                // (false) gives the 4192 background and white text and then sets isChoose to true;
                // tapping again restores the eee look.
                textView.setBackground(context.getResources().getDrawable(item.isChoose ? R.drawable.shape_color_eee_circle : R.drawable.shape_color_4192_circle));
                textView.setTextColor(context.getResources().getColor(item.isChoose ? R.color.color_6666 : R.color.colorWhite));
                item.isChoose = !item.isChoose;
            }
        });

        return textView;
    }

}
