/*
 * Shows a text page, chosen by the integer type extra, inside an X5WebView. The type sets the
 * title bar text in initTitlebar and, in initData, picks which presenter call fetches the content.
 * The presenter answers through setWebContent with HTML or through serUrls with an address.
 * initContent sets no content, so the web view is created by whichever callback arrives first and
 * becomes the activity's content.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.WebContent;
import cn.melvirio.medicine.salesman.presenter.WebContentPresenter;
import cn.melvirio.medicine.salesman.view.WebContentView;
import cn.melvirio.medicine.salesman.widget.webview.X5WebView;

import com.wangzhen.statusbar.DarkStatusBar;

public class WebContentActivity extends BaseActivity<WebContentPresenter> implements WebContentView {
    protected int type;
    protected String id;
    protected String title;
    protected String dataContent;
    protected String logisticalNum;
    protected X5WebView mWebView;

    public static void actionActivity(Context context, int type) {
        context.startActivity(new Intent(context, WebContentActivity.class).putExtra("type", type));
    }

    @Override
    public void initIntent(Intent intent) {
        // Type defaults to 0 when the extra is absent. Since 0 matches no case, the page gets an
        // untitled bar and no request is made. actionActivity only supplies type, so the string
        // extras stay null on that path.
        this.type = intent.getIntExtra("type", 0);
        this.id = intent.getStringExtra("id");
        this.title = intent.getStringExtra("title");
        this.dataContent = intent.getStringExtra("dataContent");
        this.logisticalNum = intent.getStringExtra("logisticalNum");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setTitleColor(getResources().getColor(R.color.color_333))
                .setBackImage(R.mipmap.back_black);
        // Types 1 and 11 share one title, as do 2 and 12; 19 has its own.
        switch (type) {
            case 1:
                builder.setTitle("用户协议");
                break;
            case 2:
                builder.setTitle("隐私政策");
                break;
            case 19:
                builder.setTitle("关于我们");
                break;
            case 11:
                builder.setTitle("用户协议");
                break;
            case 12:
                builder.setTitle("隐私政策");
                break;

        }
        return builder.create();
    }

    /**
     * Prepended to every HTML body. The style caps images at the view width with proportional
     * height, and the div gives the text 10px side margins.
     */
    public static final String addData = "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 10px;\">";

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        if (titlebar != null) {
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        }
    }

    @Override
    public WebContentPresenter initPresenter() {
        return new WebContentPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Cases 1 and 2 fall through to 19, so all three ask the presenter for app info by type.
        // Types 11 and 12 go through setPriveInfo instead.
        switch (type) {
            case 1:
            case 2:
                // 协议隐私
            case 19:
                // 关于我们
                mPresenter.getAppInfo(type);
                break;
            case 11:
            case 12:
                mPresenter.setPriveInfo(type);
                break;
        }
    }

    @Override
    public void setWebContent(WebContent bean) {
        if (bean == null) {
            return;
        }
        if (mWebView == null) {
            setContent(mWebView = new X5WebView(mActivity));

            mWebView.setLongClickable(true);
            // Returning true consumes the long press, so the web view's own long-press handling
            // does not run.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
        String html = "";
        // Only types 1, 2 and 19 take the bean's content. For other types html stays empty, and
        // only the style prefix is loaded.
        switch (type) {
            case 1:
            case 2:
                // 协议与隐私政策
            case 19:
                // 关于我们
                html = bean.content;
                break;
        }
        // The base URL lets relative image paths and links inside the content resolve against that
        // host.
        mWebView.loadDataWithBaseURL("https://content.example/",
                addData + html, "text/html", "UTF-8", null);
    }

    @Override
    public void serUrls(String url) {
        if (mWebView == null) {
            setContent(mWebView = new X5WebView(mActivity));

            mWebView.setLongClickable(true);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            mWebView.loadUrl(url);
        }
    }
}
