package com.youth.banner.loader;

// Stand-in for Banner 1.4.x's ImageLoaderInterface (not served): makes each page's view and
// shows one image in it.

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
