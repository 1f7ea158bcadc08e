/*
 * Lets the user edit a cart item's quantity in a centred dialog. showShoppingCarCountDialog sets
 * the starting count, step, stock and listener, and must run before any click, because the plus
 * and minus buttons step count by multiple. Confirm ignores count and validates the typed text: it
 * must be positive, within stock and a multiple of the step. Only then does the listener get the
 * count at show time and the new value. Cancel closes the dialog without calling back.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;

public class ShoppingCarCountDialog extends BaseDialog {

    private EditText et_dialog_car_count;
    private ImageView iv_dialog_car_jian, iv_dialog_car_jia;
    private TextView tv_dialog_car_cancel, tv_dialog_car_confirm;

    /**
     * count follows the plus and minus steps and the accepted value; count_old keeps the quantity
     * from when the dialog was opened, for the listener.
     */
    private int count = 1, originalCount, count_old;
    private int multiple;
    private int stock;

    public ShoppingCarCountDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_shopping_car_count, null);
        et_dialog_car_count = view.findViewById(R.id.et_dialog_car_count);
        iv_dialog_car_jian = view.findViewById(R.id.iv_dialog_car_jian);
        iv_dialog_car_jian.setOnClickListener(this);
        iv_dialog_car_jia = view.findViewById(R.id.iv_dialog_car_jia);
        iv_dialog_car_jia.setOnClickListener(this);
        tv_dialog_car_cancel = view.findViewById(R.id.tv_dialog_car_cancel);
        tv_dialog_car_cancel.setOnClickListener(this);
        tv_dialog_car_confirm = view.findViewById(R.id.tv_dialog_car_confirm);
        tv_dialog_car_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_car_jia:
                // With count 10 and multiple 5, plus gives 15; stock is checked only when the user
                // confirms.
                count += multiple;
                et_dialog_car_count.setText(count + "");
                et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
                break;
            case R.id.iv_dialog_car_jian:
                // Minus stops when count equals one step: with multiple 5 it goes from 10 to 5,
                // then shows the warning instead.
                if (count == multiple) {
                    AtyUtils.showShort(context, "受不了了，不能在减少了哦！", true);
                } else {
                    count -= multiple;
                    et_dialog_car_count.setText(count + "");
                    et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
                }

                break;
            case R.id.tv_dialog_car_cancel:
                dismissDialog();
                break;
            case R.id.tv_dialog_car_confirm:
                // The show method sets only the hint, so the field stays empty until the user
                // types or presses plus or minus; confirming earlier shows this prompt.
                if (AtyUtils.isTextEmpty(et_dialog_car_count)) {
                    AtyUtils.showShort(context, "请输入数量！", true);
                    return;
                }
                // The typed text, not count, is used. Non-numeric or out-of-int-range input is
                // rejected with a prompt.
                int i;
                try {
                    i = Integer.parseInt(AtyUtils.getText(et_dialog_car_count));
                } catch (NumberFormatException e) {
                    AtyUtils.showShort(context, "请输入数量！", true);
                    return;
                }
                // The checks run in this order. With stock 20 and multiple 5, "25" fails on stock,
                // "12" fails on the multiple rule and "15" is accepted. A stock of 0 gets its own
                // message before the general over-stock check.
                if (i <= 0) {
                    AtyUtils.showShort(context, "输入的数量要大于 0 哟！", true);
                    return;
                }
                if (stock == 0) {
                    AtyUtils.showShort(context, "没有库存了！", true);
                    return;
                }
                if (i > stock) {
                    AtyUtils.showShort(context, "库存:" + stock + "\t\t库存不足！", true);
                    return;
                }
                if (i % multiple != 0) {
                    AtyUtils.showShort(context, "请输入" + multiple + "的倍数！", true);
                    return;
                }
                count = i;

                if (listener != null) {
                    // The listener gets the count from when the dialog was opened and the new one,
                    // e.g. (10, 15), so it can tell whether the value changed.
                    listener.getShoppingCarCount(count_old, count);
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Resets every piece of state for this showing; the listener given here replaces any set
     * earlier with setOnShoppingCarCountListener.
     */
    public void showShoppingCarCountDialog(int count, int multiple, int stock, OnShoppingCarCountListener listener) {
        this.count_old = count;
        this.originalCount = count;
        this.multiple = multiple;
        this.stock = stock;
        this.count = count;
        this.listener = listener;
        // Only the hint shows the current count; any text typed during an earlier showing stays in
        // the field and is what confirm reads.
        this.et_dialog_car_count.setHint(count + "");
        et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
        showDialog();
    }

    /**
     * May be null, in which case confirm validates and then just closes.
     */
    private OnShoppingCarCountListener listener;

    public void setOnShoppingCarCountListener(OnShoppingCarCountListener listener) {
        this.listener = listener;
    }

    // 购物车商品数量监听
    public interface OnShoppingCarCountListener {
        /**
         * Receives the count from when the dialog was opened and the validated new count.
         */
        void getShoppingCarCount(int count_old, int count);
    }
}
