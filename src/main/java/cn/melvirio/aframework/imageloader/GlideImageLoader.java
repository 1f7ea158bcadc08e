/*
 * Wraps one Glide RequestManager built on the application context with its own lifecycle and an
 * empty request tree, so loads are tied to no activity or fragment.
 */
package cn.melvirio.aframework.imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Loads images with Glide 3 through one application-wide RequestManager (started at once and
 * never paused), so no screen lifecycle is involved.
 */
public class GlideImageLoader {

    private final RequestManager requestManager;

    public GlideImageLoader(Context context) {
        requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
                // Each listener is started at once, and this lifecycle never sends stop or
                // destroy, so requests are never paused or cleared because a screen goes away.
                listener.onStart();
            }
        }, new RequestManagerTreeNode() {
            @Override
            public Set<RequestManager> getDescendants() {
                // There are no child request managers, so nothing below this one is tracked.
                return Collections.emptySet();
            }
        });
    }

    public void loadImage(String url, ImageView imageView) {
        requestManager.load(url).into(imageView);
    }

    // 加载中和加载失败时显示placeholder
    public void loadImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        requestManager.load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
