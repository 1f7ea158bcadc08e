package cn.sharesdk.framework;

// Plain stand-in for ShareSDK's PlatformActionListener (vendor repository only, not served).

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> map);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
