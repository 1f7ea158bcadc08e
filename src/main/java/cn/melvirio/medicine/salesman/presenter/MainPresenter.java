/*
 * Fetches the dictionary data from the server and caches it in shared preferences under the key
 * "user_dict_map". onAttach keeps the view only when it is a MainView, and getDictList does
 * nothing until then. onDetach clears the reference, and the success handler checks it, so a reply
 * that arrives after detach is not written.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.MainView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class MainPresenter extends BasePresenter {

	protected MainView mMainView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof MainView) {
			mMainView = (MainView) view;
		}
	}

	public void getDictList() {
		if (mMainView == null) {
			return;
		}

		Map<String, String> params = API.getParams();
		ZmOkGo.requestPost(API.getDictList).upJson(JSON.toJSONString(params)).tag(mMainView.getRequestTag()).execute(new
				OkGoSuccessListener(mMainView, "获取字典表", "", 0, "") {
			@Override
			public void onSuccessResponse(String result) {
				if (mMainView != null) {
					String dictMap = API.parseJson(result, String.class, true);
					// The preference is overwritten on every successful call, so the cache always
					// holds the latest reply.
					SpUtils.putData(MyApplication.appContext, "user_dict_map",dictMap);
				}
			}
		});
	}

	@Override
	public void onDetach() {
		if (mMainView != null) {
			mMainView = null;
		}
	}

}
