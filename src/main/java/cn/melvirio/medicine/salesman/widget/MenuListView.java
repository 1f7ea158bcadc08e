/*
 * Shows a grid of menu entries in a RecyclerView, five columns by default, filled from a list of
 * MenuList through an inner BaseQuickAdapter. The first initMenuListData call creates the adapter
 * and fixes its item layout and type. Later calls only swap the list through setNewData. Each item
 * shows its image and intro text. A tap that passes FastClickUtil's check is reported to
 * onCallbackListener with code 1, the intro and the id.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MenuList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuListView extends LinearLayout {

    private Context mContext;
    private RecyclerView rv_category_list;
    private MenuListAdapter menuListAdapter;
    public OnCallbackListener onCallbackListener;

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
        View view = View.inflate(mContext, R.layout.layout_menu_list_view, this);
        rv_category_list = (RecyclerView)view.findViewById(R.id.rv_category_list);
        // Passing null selects the default five-column GridLayoutManager.
        setLayoutManager(null);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout){
        if (layout != null) {
            rv_category_list.setLayoutManager(layout);
        } else {
            rv_category_list.setLayoutManager(new GridLayoutManager(mContext, 5));
        }
    }

    public void initMenuListData(List<MenuList> categoryList) {
        // Passes type -1 when the caller gives none.
        initMenuListData(categoryList, -1);
    }

    /**
     * The adapter is built once, so the layout and type from the first call stay in place. The
     * type given on later calls is ignored.
     */
    public void initMenuListData(List<MenuList> categoryList, int type) {
        if (menuListAdapter == null) {
            menuListAdapter = new MenuListAdapter(R.layout.item_menu, categoryList, type);
            rv_category_list.setAdapter(menuListAdapter);
        } else {
            menuListAdapter.setNewData(categoryList);
        }
    }

    public void initMenuListData(List<MenuList> categoryList, int layoutID, int type) {
        if (menuListAdapter == null) {
            // -1 selects the default item_menu layout.
            int layoutId = layoutID == -1 ? R.layout.item_menu : layoutID;
            menuListAdapter = new MenuListAdapter(layoutId, categoryList, type);
            rv_category_list.setAdapter(menuListAdapter);
        } else {
            menuListAdapter.setNewData(categoryList);
        }
    }

    public MenuListAdapter getMenuListAdapter() {
        return menuListAdapter;
    }

    private class MenuListAdapter extends BaseQuickAdapter<MenuList, BaseViewHolder> {

        private int type;

        public MenuListAdapter(int layoutId, List<MenuList> categoryList, int type) {
            super(layoutId, categoryList);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder holder, final MenuList menu) {
            // If menuImg parses as an int, it is used as a drawable resource id. Any exception,
            // such as a non-numeric string, sends the string to the app image loader instead.
            try {
                holder.setImageResource(R.id.iv_menu_img, Integer.parseInt(menu.menuImg));
            } catch (Exception e) {
                MyApplication.imageLoader.loadImage(menu.menuImg, (ImageView) holder.getView(R.id.iv_menu_img));
            }
            holder.setText(R.id.tv_menu_intro, menu.menuIntro);
            // The listener is set again on every bind because holders are recycled. The final menu
            // ties each click to the item currently bound.
            holder.itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    if (onCallbackListener != null) {
                        // Reports code 1, then the intro text, then the id.
                        onCallbackListener.onCallback(1, menu.menuIntro, menu.id);
                    }
                }
            });
        }
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
