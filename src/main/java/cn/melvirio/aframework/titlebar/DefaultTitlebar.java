/*
 * Builds a title bar view from a layout resource, with a back image, a title, a text menu, an
 * image menu and a bottom line, all reachable through public fields. Only the nested Builder can
 * create one. It stores optional settings, then create() builds the bar and applies just the
 * settings that were given, so anything left unset keeps what the layout declares. Taps on the
 * back image go to the inherited onClickBack and taps on either menu view go to onClickMenu, which
 * use the listeners that create() copies onto the bar.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.melvirio.medicine.salesman.R;

/**
 * Standard title bar: back image, centred title, a text or image menu on the right and a divider
 * line at the bottom. Built with {@link Builder}.
 */
public class DefaultTitlebar extends BaseTitlebar implements View.OnClickListener {

    /**
     * Public so callers can adjust the parts after create(), for example to change the title text
     * later.
     */
    public ImageView iv_back;
    public TextView tv_title;
    public TextView tv_menu;
    public ImageView iv_menu;
    public View tv_line;

    /**
     * Private, so every instance comes from Builder.create(), which applies the settings after the
     * views exist.
     */
    private DefaultTitlebar(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // Default background; create() runs after this and replaces it when setTitlebarColor was
        // called.
        setBackgroundColor(ContextCompat.getColor(activity, R.color.colorDefaultTitlebarBg));
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(activity).inflate(R.layout.af_titlebar_default, this, true);
        iv_back = findViewById(R.id.iv_titlebar_back);
        tv_title = findViewById(R.id.tv_titlebar_title);
        tv_menu = findViewById(R.id.tv_titlebar_menu);
        iv_menu = findViewById(R.id.iv_titlebar_menu);
        tv_line = findViewById(R.id.v_titlebar_line);
        // All three views share this one listener, and onClick tells them apart by identity.
        iv_back.setOnClickListener(this);
        tv_menu.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the back image counts as a menu, so the text menu and the image menu
        // reach the same handler and differ only by the view passed in.
        if (v == iv_back) {
            onClickBack(v);
        } else {
            onClickMenu(v);
        }
    }

    public static class Builder {

        private final Activity activity;
        private CharSequence title;
        /**
         * 0 means unset, and create() skips it.
         */
        private int backImage;
        /**
         * Boxed so that null means unset while any colour, including 0 (transparent), can still be
         * set.
         */
        private Integer titleColor;
        private Integer titlebarColor;
        private Integer lineHeight;
        private Integer lineColor;
        private String menuText;
        private Integer menuTextColor;
        /**
         * 0 means no image menu, the same as backImage.
         */
        private int menuImage;
        private OnClickMenuListener menuListener;
        private OnClickBackListener backListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        // 不设置时没有返回按钮
        public Builder setBackImage(@DrawableRes int backImage) {
            this.backImage = backImage;
            return this;
        }

        public Builder setTitleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        // 标题栏背景色
        public Builder setTitlebarColor(@ColorInt int titlebarColor) {
            this.titlebarColor = titlebarColor;
            return this;
        }

        // 底部分割线高度(px)，0时不显示
        public Builder setLineHeight(int lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }

        public Builder setLineColor(@ColorInt int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder setMenuText(String menuText) {
            this.menuText = menuText;
            return this;
        }

        public Builder setMenuTextColor(@ColorInt int menuTextColor) {
            this.menuTextColor = menuTextColor;
            return this;
        }

        public Builder setMenuImage(@DrawableRes int menuImage) {
            this.menuImage = menuImage;
            return this;
        }

        public Builder setMenuListener(OnClickMenuListener menuListener) {
            this.menuListener = menuListener;
            return this;
        }

        public Builder setBackListener(OnClickBackListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public DefaultTitlebar create() {
            DefaultTitlebar titlebar = new DefaultTitlebar(activity);
            titlebar.tv_title.setText(title);
            // Visibility is only ever raised here; without a back image the view stays as the
            // layout declares it.
            if (backImage != 0) {
                titlebar.iv_back.setImageResource(backImage);
                titlebar.iv_back.setVisibility(VISIBLE);
            }
            if (titleColor != null) {
                titlebar.tv_title.setTextColor(titleColor);
            }
            if (titlebarColor != null) {
                titlebar.setBackgroundColor(titlebarColor);
            }
            if (lineHeight != null) {
                // Changes the existing layout params in place, with the height in pixels.
                titlebar.tv_line.getLayoutParams().height = lineHeight;
                // For example, setLineHeight(0) hides the line and setLineHeight(2) shows a 2 px
                // line.
                titlebar.tv_line.setVisibility(lineHeight == 0 ? GONE : VISIBLE);
            }
            if (lineColor != null) {
                titlebar.tv_line.setBackgroundColor(lineColor);
            }
            // A null or empty menuText leaves the text menu as the layout declares it.
            if (!TextUtils.isEmpty(menuText)) {
                titlebar.tv_menu.setText(menuText);
                titlebar.tv_menu.setVisibility(VISIBLE);
            }
            if (menuTextColor != null) {
                titlebar.tv_menu.setTextColor(menuTextColor);
            }
            // This is checked separately from the text menu, so setting both text and image shows
            // both.
            if (menuImage != 0) {
                titlebar.iv_menu.setImageResource(menuImage);
                titlebar.iv_menu.setVisibility(VISIBLE);
            }
            // Assigned even when null, so a bar built without listeners gets null here.
            titlebar.onClickMenuListener = menuListener;
            titlebar.onClickBackListener = backListener;
            return titlebar;
        }
    }
}
