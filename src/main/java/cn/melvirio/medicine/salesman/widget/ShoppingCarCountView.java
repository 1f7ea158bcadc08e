/*
 * A compound view that holds a quantity for one goods item and adds that quantity to the cart over
 * the network. init inflates the layout and sends clicks from all four child views to onClick.
 * There, iv_jian and iv_jia step count by ratio within ratio and max, tv_count opens an
 * InputCountDialog, and iv_shopping_car calls addCart. addCart posts goodsId, khId and count; on
 * success it resets count to one step, notifies the optional listener and posts a CartEvent on the
 * shared bus. Callers set goodsId, khId, ratio and max through the setters before the first add.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.dialog.InputCountDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.event.CartEvent;

import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import zm.bus.event.BusProvider;

public class ShoppingCarCountView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private ImageView iv_shopping_car;
    private LinearLayout ll_count;
    private ImageView iv_jian;
    private TextView tv_count;
    private ImageView iv_jia;

    private OnCallbackListener onCallbackListener;
    private String goodsId;
    private String khId;
    /**
     * count starts at 1 whatever ratio is; setCount or a successful add is what moves it onto the
     * ratio step.
     */
    private int count = 1;
    /**
     * With no setMax call, iv_jia has no practical upper bound.
     */
    private int max = Integer.MAX_VALUE;
    /**
     * Step size for iv_jian and iv_jia, and the value count is reset to after a successful add.
     */
    private int ratio = 1;

    public ShoppingCarCountView(Context context) {
        super(context);
        init(context, null);
    }

    public ShoppingCarCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShoppingCarCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        BusProvider.getInstance().register(this);
        View.inflate(context, R.layout.layout_shopping_car_count_view, this);
        iv_shopping_car = (ImageView) findViewById(R.id.iv_shopping_car);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        iv_shopping_car.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_count.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shopping_car:
                // Taps that FastClickUtil reports as too fast return here, before any request is
                // built.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                addCart();
                break;
            case R.id.iv_jian:
                // Lowers count only while it is above one step, so ratio is the floor: with ratio
                // 5, count 10 becomes 5, and a further tap leaves 5 unchanged.
                if (count > 1 * ratio) {
                    count = count - 1 * ratio;
                    tv_count.setText(count + "");
                }
                break;
            case R.id.iv_jia:
                // Raises count by one step and then clamps it. With max 10 and ratio 4, count 8
                // becomes 12 and is cut to 10; once count equals max the tap does nothing.
                if (count < max) {
                    count = count + 1 * ratio;
                    if (count > max) {
                        count = max;
                    }
                    tv_count.setText(count + "");
                }
                break;
            case R.id.tv_count:
                InputCountDialog dialog = new InputCountDialog(context, new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, final Object... values) {
                        // The dialog gets the current count, ratio and max and returns the new
                        // value as a String in values[0]; this callback parses it without
                        // re-checking ratio or max.
                        count = Integer.parseInt((String) values[0]);
                        tv_count.setText(count + "");
                    }
                });
                dialog.showInputCountDialog(count, ratio, max);
                break;
        }
    }

    private void addCart() {
        // The hosting Context must implement IBaseView or this cast throws ClassCastException; its
        // request tag is attached to the request below.
        IBaseView baseView = (IBaseView) getContext();
        final Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("goodsId", goodsId);
        params.put("khId", khId);
        params.put("goodsCount", count + "");
        ((PostRequest) ZmOkGo.request("https://server.example/rest/addywCart", params)
                .tag(baseView.getRequestTag()))
                .execute(new OkGoSuccessListener(baseView, "加入购物车", "正在加入购物车...", 3, "加入购物车失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Resets to one step before notifying, so the listener gets type -1 with
                        // the reset count rather than the amount just added, followed by goodsId
                        // and khId.
                        count = 1 * ratio;
                        tv_count.setText(count + "");
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(-1, count, goodsId, khId);
                        }
                        BusProvider.getInstance().post(new CartEvent(1));
                    }
                });
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getKhId() {
        return khId;
    }

    public void setKhId(String khId) {
        this.khId = khId;
    }

    public int getCount() {
        return count;
    }

    /**
     * Updates the shown text at once but does not check the value against max or ratio.
     */
    public void setCount(int count) {
        this.count = count;
        tv_count.setText(count + "");
    }

    public int getMax() {
        return max;
    }

    /**
     * Neither setMax nor setRatio touches the current count or its text; the new limits apply from
     * the next tap.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * true makes ll_count VISIBLE and false sets it GONE; hideShoppingCar below treats
     * iv_shopping_car the same way.
     */
    public void hideCountView(boolean show) {
        ll_count.setVisibility(show ? VISIBLE : GONE);
    }

    public void hideShoppingCar(boolean show) {
        iv_shopping_car.setVisibility(show ? VISIBLE : GONE);
    }
}
