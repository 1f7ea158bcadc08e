/*
 * A single-line search bar with a left image, a keyword field with a delete-icon watcher, and a
 * confirm text that stays hidden until setConfirmText(text, tag) shows it. Clicks are routed by
 * view tags, not just view ids. A left image tagged "back" finishes AtyManager's last activity
 * unless that activity is MainActivity. A confirm text tagged "callback" sends onCallback(-1). A
 * confirm text tagged "searchStock" needs a non-empty keyword and then sends onCallback(-2,
 * keyword). The setters therefore decide what a tap does, and a tag matching none of these makes
 * the tap do nothing.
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

public class SearchSingleLineView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout ll_container;
    private ImageView iv_left_img;
    private LinearLayout ll_search_bg;
    private EditText et_search_key;
    private ImageView iv_delete;
    private TextView tv_confirm;
    
    public OnCallbackListener onCallbackListener;

    public SearchSingleLineView(Context context) {
        this(context, null);
    }

    public SearchSingleLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSingleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_search_line_view, this);
        ll_container = (LinearLayout)view.findViewById(R.id.ll_container);
        iv_left_img = (ImageView)view.findViewById(R.id.iv_left_img);
        // The default tag makes the left image act as back until setLeftImg(res, tag) changes the
        // tag.
        iv_left_img.setTag("back");
        ll_search_bg = (LinearLayout)view.findViewById(R.id.ll_search_bg);
        et_search_key = (EditText)view.findViewById(R.id.et_search_key);
        iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
        et_search_key.addTextChangedListener(new EditTextDeleteWatcher(et_search_key, iv_delete));
        tv_confirm = (TextView)view.findViewById(R.id.tv_confirm);
        // Stays hidden until setConfirmText is called with non-null text.
        tv_confirm.setVisibility(View.GONE);
        iv_left_img.setOnClickListener(this);
        et_search_key.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that FastClickUtil reports as too quick is dropped before any routing.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_left_img) {
            // Compared with equals, so any tag other than "back" makes the image tap do nothing.
            if (iv_left_img.getTag().equals("back")) {
                // 首页不执行finish方法
                if (AtyManager.getInstance().getLastActivity() instanceof MainActivity) {
                    return;
                }
                // Finishes whatever AtyManager reports as its last activity.
                AtyManager.getInstance().finishActivity(AtyManager.getInstance().getLastActivity());
            }
        } else if (v.getId() == R.id.tv_confirm) {
            // The tag comes from either setConfirmText overload, and these two tags are the only
            // ones acted on.
            if (tv_confirm.getTag().equals("callback")) {
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1);
                }
            } else if (tv_confirm.getTag().equals("searchStock")) {
                // An empty keyword shows a toast and blocks the callback.
                if (AtyUtils.isTextEmpty(et_search_key)) {
                    AtyUtils.showShort(mContext, "请输入搜索关键词", false);
                    return;
                }
                if (onCallbackListener != null) {
                    // Code -2 carries the keyword text as its only extra argument.
                    onCallbackListener.onCallback(-2, AtyUtils.getText(et_search_key));
                }
            }
        }
    }

    public void setLeftImg(int imgRes) {
        // Keeps the back behaviour while changing the icon.
        setLeftImg(imgRes, "back");
    }

    public void setLeftImg(int imgRes, String tag) {
        // The tag decides the click behaviour, so a non-"back" tag turns the image into
        // decoration.
        iv_left_img.setTag(tag);
        iv_left_img.setImageResource(imgRes);
    }

    public void setLeftImgVisible(boolean visible) {
        if (visible) {
            iv_left_img.setVisibility(View.VISIBLE);
        } else {
            iv_left_img.setVisibility(View.GONE);
        }
    }

    public void goneIv_left_img() {
        iv_left_img.setVisibility(View.GONE);
    }

    /**
     * Loads by URL string and leaves the current tag unchanged.
     */
    public void setLeftImg(String imgUrl) {
        MyApplication.imageLoader.loadImage(imgUrl, iv_left_img);
    }

    public void setSearchBackgroundDrawable(int drawableID) {
        ll_search_bg.setBackground(ContextCompat.getDrawable(mContext, drawableID));
    }

    public void setConfirmText(String smallText, String tag) {
        // Null text leaves the tag, text and visibility all unchanged.
        if (smallText != null) {
            tv_confirm.setTag(tag);
            tv_confirm.setText(smallText);
            tv_confirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only the routing tag. The view's visibility is not changed, so it stays hidden unless
     * it was shown earlier.
     */
    public void setConfirmText(String tag) {
        tv_confirm.setTag(tag);
    }

    public EditText getEtSearchKtyView() {
        return et_search_key;
    }

    public LinearLayout getLl_container() {
        return ll_container;
    }

    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
