package cn.sharesdk.framework;

// Plain stand-in for ShareSDK's ShareSDK (vendor repository only, not served).

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
