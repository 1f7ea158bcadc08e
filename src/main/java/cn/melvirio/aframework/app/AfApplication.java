/*
 * Sets the process-wide statics first, then starts OkGo and the Glide image loader. It calls the
 * subclass's initApplication last, so that code can already use app, appContext, FILE_PROVIDER and
 * imageLoader.
 */
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import cn.melvirio.aframework.imageloader.GlideImageLoader;

import com.lzy.okgo.OkGo;

/**
 * Base application: holds the app-wide statics, starts OkGo and the image loader, then calls
 * initApplication().
 */
public abstract class AfApplication extends Application {

    public static AfApplication app;
    public static Context appContext;
    public static GlideImageLoader imageLoader;
    // FileProvider的authorities：包名 + ".fileprovider"
    public static String FILE_PROVIDER;
    // 加在富文本html前面，图片按屏幕宽度显示
    public static String add = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
            + "<style>img{max-width:100%;height:auto;}</style></head>";

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        appContext = getApplicationContext();
        // For a package "com.example.app" this gives "com.example.app.fileprovider". It must match
        // the provider authority declared in the manifest for FileProvider.getUriForFile to work.
        FILE_PROVIDER = getPackageName() + ".fileprovider";
        OkGo.getInstance().init(this);
        imageLoader = new GlideImageLoader(this);
        initApplication();
    }

    public abstract void initApplication();
}
