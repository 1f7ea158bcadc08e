/*
 * Shows one customer's details as a list of label and value rows. initIntent takes the customer id
 * from the "id" extra, initData asks the attached UserInfoPresenter for that user, and the
 * presenter answers through setUserInfo. That callback builds the value list and gives it to an
 * adapter that pairs each value with a label by row position. initContent must create the
 * RecyclerView before initView styles it.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.presenter.UserInfoPresenter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.view.UserInfoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情的页面
 */
public class CustomerInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView {

    private String id;
    private String[] customerKey;
    private RecyclerView recyclerView;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // An empty or missing id finishes the screen, since the user lookup needs it.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("客户详情")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The list is built in code and used as the whole content view; initView and setUserInfo
        // rely on this field being set here first.
        recyclerView = new RecyclerView(mActivity);
        setContent(recyclerView);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        ListItemDecoration divider = new ListItemDecoration(mActivity);
        divider.setDecorationColorRes(R.color.colorWhite);
        divider.setDecorationHeightRes(R.dimen.padding_normal);
        recyclerView.addItemDecoration(divider);
        // Converts 12 dp to pixels so the padding scales with screen density.
        int p12 = AtyUtils.dip2px(mActivity, 12);
        recyclerView.setPadding(p12, p12, p12, p12);
        recyclerView.setBackgroundColor(0xffffffff);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(null, true, id);
    }

    @Override
    public void setUserInfo(UserInfo obj) {
        if (obj != null) {
            // Labels come from this array by row index, so it needs at least as many entries as
            // the eight values added below.
            customerKey = getResources().getStringArray(R.array.customerKey2);
            List<String> arrayList = new ArrayList<>();
            arrayList.add(obj.loginName);
            arrayList.add(obj.phone);
            arrayList.add(obj.bcUserType);
            arrayList.add(obj.enterpriseName);
            arrayList.add(obj.trueName);// 姓名
            // Joined with no separator; a null part is concatenated as the text "null".
            arrayList.add(obj.province + obj.city + obj.country);// 所在地区
            arrayList.add(obj.createDate);
            arrayList.add(obj.inviteUserName);
            recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_details2, arrayList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    // The layout position doubles as the label index; no headers are added, so row
                    // 0 is loginName and row 1 is phone.
                    int position = helper.getLayoutPosition();
                    helper.setText(R.id.tv_customer_key, customerKey[position]);
                    helper.setText(R.id.tv_customer_value, item);
                    // Empty values read 未绑定 and others 已绑定, e.g. an empty phone shows 未绑定.
                    helper.setText(R.id.tv_status, TextUtils.isEmpty(item) ? "未绑定" : "已绑定");
                    // The status text is visible only on row 1, the phone row, and gone on every
                    // other row.
                    helper.setGone(R.id.tv_status, position == 1);
                }
            });
        }
    }
}
