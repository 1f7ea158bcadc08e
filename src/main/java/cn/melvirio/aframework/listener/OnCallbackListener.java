package cn.melvirio.aframework.listener;

/**
 * Universal callback: type tells what happened, values carry its data.
 */
public interface OnCallbackListener {

    void onCallback(int type, Object... values);
}
