/*
 * Binds MainMenu items into menu cells: background image, logo image and name, with no click
 * handling here.
 */
package cn.melvirio.medicine.salesman.adapter;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MainMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainMenuAdapter extends BaseQuickAdapter<MainMenu, BaseViewHolder> {

    /**
     * A layoutResId of 0 selects item_main_menu; any other value is used as given.
     */
    public MainMenuAdapter(int layoutResId, List<MainMenu> datas) {
        super(layoutResId == 0 ? R.layout.item_main_menu : layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainMenu item) {
        helper.setImageResource(R.id.iv_menu_bg, item.imageBg);
        helper.setImageResource(R.id.iv_menu_logo, item.imageLogo);
        helper.setText(R.id.tv_menu_name, item.name);
    }
}
