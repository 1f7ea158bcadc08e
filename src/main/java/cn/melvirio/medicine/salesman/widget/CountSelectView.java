/*
 * A quantity stepper that keeps an integer count in step with a text view. The left and right
 * buttons subtract or add the step size (tempCount, where 0 means 1) and stay within minCount and
 * maxCount. Tapping the number opens InputCountDialog so a value can be typed in. All click paths
 * share the four count fields, so callers should set the step, minimum and maximum before the user
 * interacts. setCountValue raises a value to the minimum but does not check it against the
 * maximum.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.dialog.InputCountDialog;

public class CountSelectView extends LinearLayout implements View.OnClickListener {

    private FrameLayout btn_left;
    private FrameLayout btn_right;
    private TextView tv_count;

    /**
     * Starts at 1 and is shown by initView. Every setter and click path writes this field and
     * tv_count together.
     */
    private int count = 1;
    private int minCount = 1;
    /**
     * Stays at Integer.MAX_VALUE until setMaxCountValue is called.
     */
    private int maxCount = Integer.MAX_VALUE;
    /**
     * Step size. The default 0 makes onClick step by 1. setTempCount never stores 0.
     */
    private int tempCount = 0;
    private Context mContext;

    public CountSelectView(Context context) {
        this(context, null);
    }

    public CountSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_count_select, this);
        btn_left = (FrameLayout) view.findViewById(R.id.btn_left);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(String.valueOf(count));
        btn_right = (FrameLayout) view.findViewById(R.id.btn_right);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a tap that FastClickUtil reports as too soon after the previous one.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // When the step is larger than the maximum, not even one step fits, so a toast is
                // shown instead of the dialog. For example, step 10 with max 6 ends here.
                if (tempCount > maxCount) {
                    AtyUtils.showShort(mContext, "当前可购买数量不足，敬请期待！", true);
                    return;
                }
                // The dialog gets the current count, step and max. Its callback reads objs[0] as a
                // digit String and stores it unchanged, with no min or max clamping in this class.
                new InputCountDialog(mContext, new OnCallbackListener() {

                    @Override
                    public void onCallback(int position, Object... objs) {
                        String countStr = (String) objs[0];
                        count = Integer.valueOf(countStr);
                        tv_count.setText(countStr);
                    }
                }).showInputCountDialog(count, tempCount, maxCount);
            }
        });
    }

    /**
     * 每次增减的步长值，同时作为最小数量
     */
    public void setTempCount(int tempCount) {
        // A step of 0 is stored as 1, and setMinCountValue replaces the minimum with it. The
        // current count is only re-clamped on the next setCountValue call or button press.
        if (tempCount == 0) tempCount = 1;
        this.tempCount = tempCount;
        setMinCountValue(tempCount);
    }

    public void setCountValue(int count) {
        // Only the lower bound is applied. With min 5, setCountValue(3) shows 5.
        if (count < minCount) {
            count = minCount;
        }
        this.count = count;
        tv_count.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // At or below the minimum, subtracting is refused and the display is left unchanged.
            if (count <= minCount) {
                AtyUtils.showShort(mContext, "已经到底了，不能再减了！", true);
                return;
            }
            if (tempCount == 0) {
                count--;
            } else {
                count -= tempCount;
                // The result never goes below minCount. Count 7 with step 5 and minimum 5 gives 5.
                if (count < minCount) {
                    count = minCount;
                }
            }
        } else if (v.getId() == R.id.btn_right) {
            // Checks the sum before changing count, using 1 when the step is 0. With count 8, step
            // 5 and max 12, 13 > 12 so the add is refused.
            if (count + (tempCount == 0 ? 1 : tempCount) > maxCount) {
                AtyUtils.showShort(mContext, "已经到底了，不能再加了！", true);
                return;
            }
            if (tempCount == 0) {
                count++;
            } else {
                count += tempCount;
            }
        }
        // Both button branches end here to refresh the text.
        tv_count.setText(String.valueOf(count));
    }

    public int getCountValue() {
        return count;
    }

    public void setMaxCountValue(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Same effect as setMinCountValue. Neither method touches count.
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMinCountValue(int minCount) {
        this.minCount = minCount;
    }
}
