/*
 * A search bar with a client-name field and a shop-name row that can be expanded. Pressing the
 * keyboard search action in either field, or tapping the search icon, sends onCallback(2). The
 * client field's EditTextDeleteWatcher passes its own callbacks to the same listener unchanged, so
 * the listener receives code 2 as well as whatever codes that watcher emits. The tv_add text
 * toggles the shop row, clearing its text when collapsing and switching the arrow icon. setIsClick
 * sets a flag on the client watcher.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;

public class SearchView2 extends LinearLayout implements View.OnClickListener {

    private EditText et_client_name;// 客户姓名
    private ImageView iv_delete;
    private ImageView iv_search_img;
    private TextView tv_add;//筛选文本
    private EditText edit_shop_name;
    private LinearLayout ll_shop_name;
    private ImageView iv_delete2;
    private TextView tv_confirm;

    /**
     * Public, and also changed through setIsClick.
     */
    public EditTextDeleteWatcher editTextDeleteWatcher;
    public OnCallbackListener onCallbackListener;
    private Context mContext;

    public SearchView2(Context context) {
        this(context, null);
    }

    public SearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_view2, this);
        iv_search_img = (ImageView)view.findViewById(R.id.iv_search_img);
        iv_search_img.setOnClickListener(this);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        et_client_name = (EditText)view.findViewById(R.id.et_client_name);
        iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
        iv_delete2 = (ImageView)view.findViewById(R.id.iv_delete2);
        editTextDeleteWatcher = new EditTextDeleteWatcher(et_client_name, iv_delete);
        // Relays the watcher's position and arguments unchanged. They are dropped while no
        // listener is set.
        editTextDeleteWatcher.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... objs) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(position, objs);
                }
            }
        });
        et_client_name.addTextChangedListener(editTextDeleteWatcher);
        et_client_name.setOnClickListener(this);
        et_client_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed by returning true. Other actions return false
                // so the default editor handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(2);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        ll_shop_name = (LinearLayout)view.findViewById(R.id.ll_shop_name);
        edit_shop_name = (EditText)view.findViewById(R.id.edit_shop_name);
        edit_shop_name.setOnClickListener(this);
        // The shop field's watcher has no callback relay, so only its delete icon reacts.
        edit_shop_name.addTextChangedListener(new EditTextDeleteWatcher(edit_shop_name, iv_delete2));
        edit_shop_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(2);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The switch only handles tv_add. The search icon is handled by the if below, and other
        // ids only pass the fast-click check.
        switch (v.getId()) {
            case R.id.tv_add:  //展开/收起筛选布局
                if (ll_shop_name.getVisibility() == View.VISIBLE){
                    ll_shop_name.setVisibility(View.GONE);
                    // Collapsing clears the shop text, so a hidden row leaves no shop filter text
                    // behind for getEtShopName.
                    edit_shop_name.setText("");
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down, 0);
                }
                else{
                    ll_shop_name.setVisibility(View.VISIBLE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up, 0);
                }
                break;
        }
        if (v.getId() == R.id.iv_search_img) {
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(2);
            }
        }
    }

    /**
     * Sets isClick on the client-name watcher. What the flag does is defined in
     * EditTextDeleteWatcher.
     */
    public void setIsClick(){
        editTextDeleteWatcher.isClick = true;
    }

    public EditText getEtClientName() {
        return et_client_name;
    }

    public EditText getEtShopName() {
        return edit_shop_name;
    }

    /**
     * Both the IME and icon paths and the watcher relay read this field at event time, so it can
     * be set after construction.
     */
    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
