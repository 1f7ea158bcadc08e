/*
 * Shows location categories in a two-column grid. initData asks the presenter for them, and
 * setLocationClass builds an adapter over the returned list. Each cell opens LocationMapActivity,
 * passing the category's id and className as the "id" and "name" extras. getLocationClass builds a
 * fixed four-entry menu instead, and onItemClick handles taps on it by passing the position plus
 * one as the id.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MainMenuAdapter;
import cn.melvirio.medicine.salesman.bean.LocationClass;
import cn.melvirio.medicine.salesman.bean.MainMenu;
import cn.melvirio.medicine.salesman.presenter.LocationClassPresenter;
import cn.melvirio.medicine.salesman.view.LocationClassView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.ArrayList;
import java.util.List;

// 位置推荐分类列表
public class LocationRecommendActivity extends BaseActivity<LocationClassPresenter> implements LocationClassView, BaseQuickAdapter.OnItemClickListener {
    /**
     * The recycler is the whole content of the screen, built in code rather than from a layout.
     */
    private RecyclerView recyclerView;
    private MainMenuAdapter menuAdapter;
    /**
     * Filled only by the fixed menu; onItemClick reads from it by position.
     */
    private List<MainMenu> menuList;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("位置推荐")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        recyclerView = new RecyclerView(this);
        setContent(recyclerView);
    }

    @Override
    public void initView() {
        super.initView();
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    @Override
    public LocationClassPresenter initPresenter() {
        return new LocationClassPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The reply arrives through setLocationClass.
        mPresenter.getLocationClass();
    }

    /**
     * Every entry of the fixed menu opens the same map screen; only the name and the images
     * differ.
     */
    private void getLocationClass() {
        menuList = new ArrayList<>();
        menuList.add(new MainMenu(R.drawable.location_logo_01, R.drawable.location_bg_01, "药店", LocationMapActivity.class));
        menuList.add(new MainMenu(R.drawable.location_logo_02, R.drawable.location_bg_02, "诊所", LocationMapActivity.class));
        menuList.add(new MainMenu(R.drawable.location_logo_03, R.drawable.location_bg_03, "医院", LocationMapActivity.class));
        menuList.add(new MainMenu(R.drawable.location_logo_04, R.drawable.location_bg_04, "住宿", LocationMapActivity.class));
        menuAdapter = new MainMenuAdapter(0, menuList);
        menuAdapter.setOnItemClickListener(this);
        // A transparent decoration of padding_big height spaces the cells apart.
        GridItemDecoration2 itemDecoration = new GridItemDecoration2(mActivity, menuAdapter, true);
        itemDecoration.setDecorationColorRes(R.color.colorTransparent);
        itemDecoration.setDecorationHeightRes(R.dimen.padding_big);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that come too quickly after the previous one are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        MainMenu menu = menuList.get(position);
        if (menu.clazz != null) {
            // The id is the one-based position as text: the third cell, "医院", sends "3".
            startActivity(new Intent(mActivity, menu.clazz)
                    .putExtra("id", (position + 1) + "")
                    .putExtra("name", menu.name)
            );
        }
    }

    // 获取到的数据
    @Override
    public void setLocationClass(List<LocationClass> datas) {
        // A null reply shows an empty grid instead of failing.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Local adapter; the field of the same name and menuList stay untouched, so clicks come
        // from the per-cell listener below, not onItemClick.
        BaseQuickAdapter<LocationClass, BaseViewHolder> menuAdapter =
                new BaseQuickAdapter<LocationClass, BaseViewHolder>(R.layout.item_main_menu, datas) {
                    @Override
                    protected void convert(BaseViewHolder helper, final LocationClass item) {
                        AfApplication.imageLoader.loadImage(item.classImg1 + "", (ImageView) helper.getView(R.id.iv_menu_bg));
                        AfApplication.imageLoader.loadImage(item.classImg2 + "", (ImageView) helper.getView(R.id.iv_menu_logo));
                        helper.setText(R.id.tv_menu_name, item.className);
                        // The listener is set on every bind, so a recycled cell always opens the
                        // category it currently shows.
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FastClickUtil.isFastClick()) {
                                    return;
                                }
                                startActivity(new Intent(mActivity, LocationMapActivity.class)
                                        .putExtra("id", item.id)
                                        .putExtra("name", item.className)
                                );
                            }
                        });
                    }
                };
        // Same transparent spacing as the fixed menu.
        GridItemDecoration2 itemDecoration = new GridItemDecoration2(mActivity, menuAdapter, true);
        itemDecoration.setDecorationColorRes(R.color.colorTransparent);
        itemDecoration.setDecorationHeightRes(R.dimen.padding_big);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(menuAdapter);
    }

}
