/*
 * Adds nothing to AppCompatImageView: each constructor only passes its arguments to the matching
 * super constructor, so the view behaves as an AppCompatImageView and can be used in XML layouts.
 */
package cn.melvirio.aframework.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The framework's ImageView for layouts.
 */
public class SuperImageView extends AppCompatImageView {

    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
