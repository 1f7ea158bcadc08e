/*
 * Shows each string from the list as a tag in a flow layout, using the same item layout as
 * FeedBackAdapter.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.medicine.salesman.R;

import java.util.List;

public class HistoryAdapter extends TagAdapter<String> {
    public HistoryAdapter(Context context, List<String> datas) {
        super(context, datas);
    }
    @Override
    public View getView(FlowLayout parent, int position, String item) {
        TextView textView = (TextView) View.inflate(context, R.layout.item_feed_back, null);
        textView.setText(item);
        // The empty listener still makes the tag clickable, but a tap does nothing and no
        // selection state is kept.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return textView;
    }

}
