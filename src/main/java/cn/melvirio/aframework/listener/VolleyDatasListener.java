package cn.melvirio.aframework.listener;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

/**
 * VolleySuccessListener whose data is a list of cls (null when it can't be read).
 */
public abstract class VolleyDatasListener<T> extends VolleySuccessListener {

    protected Class<T> cls;

    public VolleyDatasListener(IBaseView view, String tag, Class<T> cls) {
        super(view, tag, 0);
        this.cls = cls;
    }

    public abstract void onDatasResponse(List<T> datas);

    @Override
    public void onSuccessResponse(String json) {
        onDatasResponse(JsonUtils.parseJson(json, cls));
    }
}
