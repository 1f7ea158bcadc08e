/*
 * Invitation screen that shows the user's total income and balance. It has buttons to add a
 * withdrawal, open withdrawal records and view invited users, and two tabs, 药店诊所 and 业务员, each
 * showing an invite list. UserInfoPresenter fetches the user on every onResume and calls back
 * setUserInfo, which fills both amounts and keeps balance for the add-withdrawal screen. Each
 * tab's index is passed as the type to its UserInviteListFragment, and the current index is passed
 * again when the user list is opened.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.activity.AddWithdrawalActivity;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.base.BaseContainerActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.fragment.WithdrawalRecordListFragment;
import cn.melvirio.medicine.presenter.UserInfoPresenter;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.ui.first.fragment.InviteUserListFragment;
import cn.melvirio.medicine.salesman.ui.first.fragment.UserInviteListFragment;
import cn.melvirio.medicine.view.UserInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请
 */
public class UserInviteActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView, View.OnClickListener {

    private TextView tv_user_income;
    private TextView tv_user_balance;

    private ImageView iv_add_withdrawal;
    private ImageView iv_withdrawal_record;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> listTitle;
    private List<Fragment> listFragment;

    /**
     * Set from setUserInfo; it stays 0 until the presenter's first callback and is passed as the
     * "balance" extra.
     */
    private double balance;
    private TextView tv_user_list;

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar titlebar = new DefaultTitlebar.Builder(this)
                .setTitle("我的邀请")
                .setBackImage(R.drawable.back_black)
                .create();
        return titlebar;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_invite);
    }

    @Override
    public void initView() {
        super.initView();
        tv_user_income = (TextView) findViewById(R.id.tv_user_income);
        tv_user_balance = (TextView) findViewById(R.id.tv_user_balance);
        iv_add_withdrawal = (ImageView) findViewById(R.id.iv_add_withdrawal);
        iv_withdrawal_record = (ImageView) findViewById(R.id.iv_withdrawal_record);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_user_list = (TextView) findViewById(R.id.tv_user_list);
        iv_add_withdrawal.setOnClickListener(this);
        iv_withdrawal_record.setOnClickListener(this);
        tv_user_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which FastClickUtil.isFastClick() returns true are dropped before any screen
        // is opened.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_add_withdrawal:
                // 添加提现
                startActivity(new Intent(mActivity, AddWithdrawalActivity.class).putExtra("balance", balance));
                break;
            case R.id.iv_withdrawal_record:
                // 提现记录列表
                BaseContainerActivity.startContainerActivity(this, WithdrawalRecordListFragment.class.getCanonicalName(), "提现记录");
                break;
            case R.id.tv_user_list:
                // 查看用户
                Bundle bundle = new Bundle();
                // The current tab index, 0 for 药店诊所 or 1 for 业务员, goes out as "type", so the user
                // list matches the tab being viewed.
                bundle.putInt("type", viewPager.getCurrentItem());
                BaseContainerActivity.startContainerActivity(this, InviteUserListFragment.class.getCanonicalName(), "查看用户", bundle);
                break;
        }
    }

    @Override
    public void initData() {
        listTitle = new ArrayList<>();
        listTitle.add("药店诊所");
        listTitle.add("业务员");

        listFragment = new ArrayList<>();
        // Builds one fragment per title, using its index as the type. The title and fragment lists
        // must stay in the same order so each tab label lines up with its page.
        for (int i = 0; i < listTitle.size(); i++) {
            listFragment.add(UserInviteListFragment.getInstance(i));
        }

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator change is posted so it runs after the current UI work, once
        // setupWithViewPager has created the tabs and they can be measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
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
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume so the amounts reflect changes made on screens opened from
        // here, such as adding a withdrawal.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user leaves the previously shown amounts and balance unchanged.
        if (user != null) {
            // The stored balance comes from getUserBalance(), while the displayed figures use
            // totalFee and nowFee, each formatted by AtyUtils.get2Point.
            balance = user.getUserBalance();
            tv_user_income.setText(AtyUtils.get2Point(user.totalFee));
            tv_user_balance.setText(AtyUtils.get2Point(user.nowFee));
        }
    }
}
