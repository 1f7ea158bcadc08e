/*
 * Bill-center list that reuses CustomerBillListFragment's layout manager and adapter, but supplies
 * its own URL, paged parameters and keyword filter. refreshByKey stores a keyword and reloads.
 * filterResponse also reports the first row's totalCount to the hosting
 * CustomerBillCenterActivity.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.CustomerBillList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerBillCenterActivity;

import java.util.List;
import java.util.Map;

public class CustomerBillCenterFragment extends CustomerBillListFragment {

    private String key = "";

    public void refreshByKey(String key) {
        // Null becomes "", so the "keywords" parameter always holds a string.
        this.key = key == null ? "" : key;
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://api.sample-shop.example/rest/ywzdCenter";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        // pageindex comes from BaseRecyclerFragment, and the page size is fixed at 10.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        params.put("keywords", key);
        return params;
    }

    @Override
    public List<CustomerBillList> filterResponse(String json) {
        AtyUtils.i("账单中心列表", json);
        if (API.filterJson(json)) {
            List<CustomerBillList> data = API.parseJson(json, CustomerBillList.class);
            // An empty page returns null, the same as a rejected response, and the customer count
            // is not updated.
            if (data != null && data.size() > 0) {
                CustomerBillList list = data.get(0);
                // If the host is not a CustomerBillCenterActivity, the cast throws; the exception
                // is caught and printed, and the rows are still returned.
                try {
                    ((CustomerBillCenterActivity) getActivity()).setCustomerCount(list.totalCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }
        return null;
    }
}
