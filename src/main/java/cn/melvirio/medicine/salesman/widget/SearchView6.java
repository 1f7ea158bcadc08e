/*
 * Provides a search bar with a left image, a keyword field with a clear icon and an optional
 * confirm button; its behaviour is driven by string tags set on the views. A left-image click
 * finishes the top activity from AtyManager, but only while the image's tag is "back" and that
 * activity is not MainActivity. A confirm click sends -1 when its tag is "callback", or sends -2
 * with the keyword when its tag is "searchStock" and the field is not empty. Callbacks from the
 * text watcher are passed unchanged to the same listener.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.MainActivity;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;

public class SearchView6 extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private EditText et_search_key;
    private ImageView iv_left_img;
    private ImageView iv_delete;
    private LinearLayout ll_search_bg;
    /**
     * Ties the clear icon to the keyword field; it is public so callers can use it directly.
     */
    public EditTextDeleteWatcher editTextDeleteWatcher;
    private TextView tv_confirm;
    public OnCallbackListener onCallbackListener;
    private LinearLayout ll_container;

    public SearchView6(Context context) {
        this(context, null);
    }

    public SearchView6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(mContext, R.layout.layout_search_line_view6, this);
        ll_container = root.findViewById(R.id.ll_container);
        iv_left_img = (ImageView) root.findViewById(R.id.iv_left_img);
        // The default tag marks the left image as a back button; setLeftImg(int, String) can
        // replace it and so turn the back action off.
        iv_left_img.setTag("back");
        ll_search_bg = (LinearLayout) root.findViewById(R.id.ll_search_bg);
        et_search_key = (EditText) root.findViewById(R.id.et_search_key);
        iv_delete = (ImageView) root.findViewById(R.id.iv_delete);
        editTextDeleteWatcher = new EditTextDeleteWatcher(et_search_key, iv_delete);
        tv_confirm = (TextView) root.findViewById(R.id.tv_confirm);
        // Hidden until setConfirmText(str, tag) gives it non-null text.
        tv_confirm.setVisibility(GONE);

        iv_left_img.setOnClickListener(this);
        et_search_key.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Passes on the watcher's position and values as they are, so listeners see the watcher's
        // codes next to -1 and -2.
        editTextDeleteWatcher.setOnCallBackListener((position, values) -> {
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(position, values);
            }
        });
        et_search_key.addTextChangedListener(editTextDeleteWatcher);
    }

    /**
     * Sets the clear icon's visibility directly, outside the watcher.
     */
    public void showIvDel(boolean b) {
        if (b) {
            iv_delete.setVisibility(VISIBLE);
        } else {
            iv_delete.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick())
            return;
        if (v.getId() == R.id.iv_left_img) {
            // Any tag other than "back" makes this click do nothing.
            if (iv_left_img.getTag().equals("back")) {
                // Stops the bar from closing MainActivity when it is the top activity.
                if (AtyManager.getInstance().getLastActivity() instanceof MainActivity) {
                    return;
                }
                AtyManager.getInstance().finishActivity(AtyManager.getInstance().getLastActivity());
            }
        } else if (v.getId() == R.id.tv_confirm) {
            // The confirm tag picks the action; tags other than these two do nothing.
            if (tv_confirm.getTag().equals("callback")) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1);
                }
            } else if (tv_confirm.getTag().equals("searchStock")) {
                // An empty keyword shows a toast and stops, so -2 is sent only with non-empty
                // text.
                if (AtyUtils.isTextEmpty(et_search_key)) {
                    AtyUtils.showShort(mContext, "请输入搜索关键词", false);
                    return;
                }
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-2, AtyUtils.getText(et_search_key));
                }
            }
        }
    }

    public void setLeftImg(int i) {
        setLeftImg(i, "back");
    }

    public void setLeftImg(int i, String tag) {
        iv_left_img.setTag(tag);
        iv_left_img.setImageResource(i);
    }

    public void setLeftImgVisible(boolean isVisible) {
        if (isVisible) {
            iv_left_img.setVisibility(View.VISIBLE);
        } else {
            iv_left_img.setVisibility(View.GONE);
        }
    }

    public void goneIv_left_img() {
        iv_left_img.setVisibility(GONE);
    }

    /**
     * Loads the image through the application's shared imageLoader; the tag is left as it was.
     */
    public void setLeftImg(String url) {
        MyApplication.imageLoader.loadImage(url, iv_left_img);
    }

    public void setSearchBackgroundDrawable(int resId) {
        ll_search_bg.setBackground(ContextCompat.getDrawable(mContext, resId));
    }

    /**
     * A null str leaves the button's text, tag and visibility unchanged.
     */
    public void setConfirmText(String str, String tag) {
        if (str != null) {
            tv_confirm.setTag(tag);
            tv_confirm.setText(str);
            tv_confirm.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes only the tag; the text and visibility stay as they are.
     */
    public void setConfirmText(String tag) {
        tv_confirm.setTag(tag);
    }

    public EditText getEtSearchKtyView() {
        return et_search_key;
    }

    public ImageView getIvDel() {
        return iv_delete;
    }

    public LinearLayout getLl_container() {
        return ll_container;
    }

    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
