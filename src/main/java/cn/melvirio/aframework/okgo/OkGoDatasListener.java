/*
 * Success callback that turns the reply into a list: onSuccessResponse runs only after the
 * envelope check passes, and it hands the whole body to JsonUtils.parseJson with cls.
 */
package cn.melvirio.aframework.okgo;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

/**
 * OkGoSuccessListener whose data is a list of cls (null when it can't be read).
 */
public abstract class OkGoDatasListener<T> extends OkGoSuccessListener {

    protected Class<T> cls;

    public OkGoDatasListener(IBaseView view, String tag, Class<T> cls) {
        // No loading dialog and messageType 0, so nothing is toasted.
        this(view, tag, null, 0, cls);
    }

    public OkGoDatasListener(IBaseView view, String tag, String loadingMsg, int messageType, Class<T> cls) {
        super(view, tag, loadingMsg, messageType);
        this.cls = cls;
    }

    public abstract void onDatasResponse(List<T> datas);

    @Override
    public void onSuccessResponse(String json) {
        onDatasResponse(JsonUtils.parseJson(json, cls));
    }
}
