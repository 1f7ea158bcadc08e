/*
 * Builds one styled text from pieces. The Builder holds a pending piece and the style set for it.
 * append() and create() flush the pending piece into the shared SpannableStringBuilder with its
 * spans, then reset the style, so each setter affects only the piece given last.
 */
package cn.melvirio.aframework.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 * <pre>
 * SpannableStringUtils.getBuilder("¥ ").setProportion(0.7f).append(price).create();
 * </pre>
 * A TextView holding a click span needs LinkMovementMethod.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Collects every flushed piece; create() returns this same object.
         */
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        /**
         * A separate flag is needed because every int is a valid colour.
         */
        private boolean hasForegroundColor;
        /**
         * -1 stands for "no size change".
         */
        private float proportion = -1;
        private boolean isBold;
        private ClickableSpan clickSpan;

        /**
         * The text passed to getBuilder is the first pending piece.
         */
        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            this.hasForegroundColor = true;
            return this;
        }

        // 字体相对大小
        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder setBold() {
            this.isBold = true;
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public Builder append(CharSequence text) {
            // Flushes the previous piece with its style before the new text becomes pending.
            applyLast();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            // A second create() adds nothing, because the pending text was cleared by the first.
            applyLast();
            return builder;
        }

        // 把上一段文字连同它的样式加入，并清空样式
        private void applyLast() {
            // With no pending text, nothing is flushed and the style settings stay for the next
            // piece.
            if (text == null) {
                return;
            }
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            // Exclusive flags keep text added at either end later from picking up this piece's
            // style.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (hasForegroundColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            }
            if (proportion != -1) {
                builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
            }
            if (isBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            }
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, flag);
            }
            // Resets everything, so styles never carry into the next piece. For example,
            // getBuilder("¥ ").setProportion(0.7f).append("12") gives "¥ " at 0.7 size over [0,2)
            // and plain "12" over [2,4).
            text = null;
            hasForegroundColor = false;
            proportion = -1;
            isBold = false;
            clickSpan = null;
        }
    }
}
