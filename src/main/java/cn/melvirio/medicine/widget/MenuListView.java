/*
 * Shows a grid of menu entries fetched from a server by menu type, and turns taps into navigation.
 * getMenuList picks an endpoint and parameters from the type. The "data" array in the response is
 * parsed into MenuList objects, and fixed local entries are inserted for types 2 and 3. The list
 * is then handed to initMenuListData, where the first list creates the adapter and later lists
 * replace its data. Each row shows either a drawable id or a loaded image. A click routes local
 * entries by their label and server entries by the type captured when the adapter was created. The
 * hosting Context is cast to IBaseView and BaseActivity, so it must be an activity implementing
 * both.
 */
package cn.melvirio.medicine.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.activity.DiseaseQaListActivity;
import cn.melvirio.medicine.activity.IntegralShopActivity;
import cn.melvirio.medicine.app.MyApplication;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.bean.MenuList;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class MenuListView extends LinearLayout {

    /**
     * Used for inflation, the layout manager, request tagging and navigation, and cast to activity
     * types when requests run or rows are clicked.
     */
    private Context mContext;
    private RecyclerView rv_category_list;

    /**
     * Null until the first list arrives; initMenuListData uses this to decide between creating an
     * adapter and reusing it.
     */
    private MenuListAdapter menuListAdapter;

    /**
     * The shorter constructors chain to the three-argument one, so every instance runs initView.
     */
    public MenuListView(Context context) {
        this(context, null);
    }

    public MenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view, so the list is found as
        // a child of it.
        View view = View.inflate(mContext, R.layout.layout_menu_list_view, this);
        rv_category_list = (RecyclerView) view.findViewById(R.id.rv_category_list);
        // Null selects the default five-column grid.
        setLayoutManager(null);
    }

    /**
     * Any non-null manager replaces the current one. Null falls back to a GridLayoutManager with 5
     * spans, so 12 entries form rows of 5, 5 and 2.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (layout != null) {
            rv_category_list.setLayoutManager(layout);
        } else {
            rv_category_list.setLayoutManager(new GridLayoutManager(mContext, 5));
        }
    }

    /**
     * Only types 2, 3 and 4 set an endpoint; any other value leaves url empty and keeps the
     * default params. The request is tagged with the host's request tag and completes
     * asynchronously through the listener.
     */
    public void getMenuList(int type) {
        String url = "";
        Map<String, String> params = API.getParams();
        switch (type) {
            case 2:
                // Reassigning replaces the default map built above; type 2 sends classType 0 and
                // adds showFlag 1.
                params = API.getParams("classType", "0");
                params.put("showFlag", "1");
                url = "https://server.medapp.example/rest/lectureClassList";
                break;
            case 3:
                params = API.getParams();
                url = "https://server.medapp.example/rest/clinicPosList";
                break;
            case 4:
                params = API.getParams();
                url = "https://server.medapp.example/rest/cnPosList";
                break;
        }
        ((PostRequest) ZmOkGo.request(url, params).tag(((IBaseView) mContext).getRequestTag())).execute(new OkGoDatasListener<MenuList>(
                mContext, "获取菜单数据", MenuList.class) {
            // Receives the parsed entries and changes the list in place before it is displayed.
            @Override
            public void onDatasResponse(List<MenuList> datas) {
                if (type == 2) {// 交流论坛  名医俱乐部  属于自定义菜单
                    // Inserts two local entries at indices 0 and 1, so a server list of 3 becomes
                    // 5 with the local entries first.
                    MenuList menuList = new MenuList();
                    // menuImg holds the drawable id as decimal text, which convert later parses
                    // back with Integer.parseInt.
                    menuList.menuImg = R.drawable.course_menu0 + "";
                    menuList.menuIntro = "交流论坛";
                    menuList.isCustomField = true;
                    datas.add(0, menuList);
                    menuList = new MenuList();
                    menuList.menuImg = R.drawable.course_menu1 + "";
                    menuList.menuIntro = "名医俱乐部";
                    menuList.isCustomField = true;
                    datas.add(1, menuList);
                }
                if (type == 3) {// 添加全部分类
                    // Appends one local entry after all server entries, so it is always last.
                    MenuList menuList = new MenuList();
                    menuList.menuImg = R.drawable.ic_clinic_area6 + "";
                    menuList.menuIntro = "全部分类";
                    menuList.isCustomField = true;
                    datas.add(menuList);
                }
                // Passing type lets the adapter route server entries if it is created on this
                // call.
                initMenuListData(datas, type);
            }

            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                // Reads the data array with fastjson, then reparses its text with Gson into a
                // List<MenuList> and passes the result to onDatasResponse.
                JSONObject object = JSON.parseObject(response);
                JSONArray array = object.getJSONArray("data");
                onDatasResponse(new Gson().fromJson(array.toString(), new TypeToken<List<MenuList>>() {
                }.getType()));
            }
        });
    }

    /**
     * Uses type -1, which matches no case in the click switch, so server entries do nothing on
     * click while custom entries still route by label.
     */
    public void initMenuListData(List<MenuList> datas) {
        initMenuListData(datas, -1);
    }

    public void initMenuListData(List<MenuList> datas, int type) {
        // Only the first call creates the adapter, so its type is fixed then; later calls swap
        // data through setNewData and keep that type.
        if (menuListAdapter == null) {
            menuListAdapter = new MenuListAdapter(R.layout.item_menu, datas, type);
            rv_category_list.setAdapter(menuListAdapter);
        } else {
            menuListAdapter.setNewData(datas);
        }
    }

    /**
     * Binds MenuList rows into item_menu views; type decides where non-custom entries lead.
     */
    private class MenuListAdapter extends BaseQuickAdapter<MenuList, BaseViewHolder> {

        private int type;

        public MenuListAdapter(int layoutResId, List<MenuList> datas, int type) {
            super(layoutResId, datas);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final MenuList item) {
            try {
                // A numeric menuImg is treated as a local drawable id; any non-numeric value fails
                // parseInt and is handed to the image loader instead.
                viewHolder.setImageResource(R.id.iv_menu_img, Integer.parseInt(item.menuImg));
            } catch (Exception e) {
                MyApplication.imageLoader.loadImage(item.menuImg,
                        (ImageView) viewHolder.getView(R.id.iv_menu_img));
            }
            viewHolder.setText(R.id.tv_menu_intro, item.menuIntro);

            // Each bind sets a fresh listener that captures this row's item.
            viewHolder.itemView.setOnClickListener(v -> {
                // Taps that FastClickUtil reports as too quick are ignored.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (item.isCustomField)// 自定义字段
                {
                    // Custom entries route by their label text, and a label matching no case does
                    // nothing. Most cases use BaseActivity routes; two start activities by class.
                    switch (item.menuIntro) {
                        case "诊所专区":
                            ((BaseActivity) mContext).toActivity("/business/activity/clinicArea");
                            break;
                        case "中药专区":
                            ((BaseActivity) mContext).toActivity("/business/activity/chineseMedicineZone");
                            break;
                        case "品牌专区":
                            ((BaseActivity) mContext).toActivity("/business/activity/brandAreaZone");
                            break;
                        case "控销专区":
                            // This search carries type 7 and sfkx 1. The bundle variable is reused
                            // by later cases because all cases of a switch share one scope.
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 7);// 控销类型 7
                            bundle.putString("sfkx", "1");
                            ((BaseActivity) mContext).toActivityAddBundle("/business/activity/searchResult", bundle);
                            break;
                        case "积分商城":
                            mContext.startActivity(new Intent(mContext, IntegralShopActivity.class));
                            break;
                        case "合作商家":
                            bundle = new Bundle();
                            bundle.putInt("flag", 1);
                            ((BaseActivity) mContext).toActivityAddBundle("/business/activity/cooperativeBusiness", bundle);
                            break;
                        case "销售排行":
                            bundle = new Bundle();
                            // Same search route as the controlled-sales case, but with type 8 and
                            // the xlph flag instead of sfkx.
                            bundle.putInt("type", 8);// 销量排行 8
                            bundle.putString("xlph", "1");
                            ((BaseActivity) mContext).toActivityAddBundle("/business/activity/searchResult", bundle);
                            break;
                        case "普药":
                            ((BaseActivity) mContext).toActivity("/business/activity/generalMedicine");
                            break;
                        case "培训课堂":
                            ((BaseActivity) mContext).toActivity("/business/activity/trainingClass");
                            break;
                        case "疾病问答":
                            mContext.startActivity(new Intent(mContext, DiseaseQaListActivity.class));
                            break;
                        case "交流论坛":
                            ((BaseActivity) mContext).toActivity("/business/activity/exchangeForum");
                            break;
                        case "名医俱乐部":
                            ((BaseActivity) mContext).toActivity("/business/activity/famousDoctorClub");
                            break;
                        case "全部分类":
                            ((BaseActivity) mContext).toActivity("/business/activity/clinicMedicineCategory");
                            break;
                    }
                } else {
                    // Server entries route by the adapter's type and pass their own id as menuId.
                    // Types 3 and 4 add a type extra of 0 and -2, type 2 adds none, and any other
                    // type does nothing.
                    Bundle bundle;
                    switch (type) {
                        case 3:// 诊所专区
                            bundle = new Bundle();
                            bundle.putString("menuId", item.id);
                            bundle.putInt("type", 0);
                            ((BaseActivity) mContext).toActivityAddBundle("/business/activity/searchResult", bundle);
                            break;
                        case 4:// 中药专区
                            bundle = new Bundle();
                            bundle.putString("menuId", item.id);
                            bundle.putInt("type", -2);// -2 中药专区
                            ((BaseActivity) mContext).toActivityAddBundle("/business/activity/moreChineseMedicineZone", bundle);
                            break;
                        case 2:
                            bundle = new Bundle();
                            bundle.putString("menuId", item.id);
                            ((BaseActivity) mContext).toActivityAddBundle("/business/activity/trainingClassList", bundle);
                            break;
                    }
                }
            });
        }
    }

}
