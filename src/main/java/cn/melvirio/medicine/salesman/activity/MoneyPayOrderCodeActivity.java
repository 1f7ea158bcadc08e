/*
 * Shows a scan-to-pay screen on a white background with one remote image loaded into imageView
 * through MyApplication.imageLoader. It is launched through actionActivity with no extras and
 * reads no input, so the image address fixed in initView is its only content.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.presenter.PaySuccessPresenter;

public class MoneyPayOrderCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView;
    /**
     * Starts the screen from any Context given to it. No extras are attached, since the screen
     * reads none.
     */
    public static void actionActivity(Context c) {
        Intent intent = new Intent(c, MoneyPayOrderCodeActivity.class);
        c.startActivity(intent);
    }
    @Override
    public BaseTitlebar initTitlebar() {
        // Stores the built bar in the inherited titlebar field and also returns it.
        return  titlebar= new DefaultTitlebar.Builder(this)
                .setTitle("微信扫码付")
                .setBackImage(R.mipmap.back_black)
                .setLineHeight(0)//titlebar底部分割线高度
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_money_pay_order_code);
    }

    @Override
    public PaySuccessPresenter initPresenter() {
        return new PaySuccessPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        // rootlayout comes from BaseActivity and is painted white after super.initView has run.
        rootlayout.setBackgroundResource(R.color.colorWhite);
        imageView=findViewById(R.id.imageView);
        // The image address is a constant, so the picture shown never depends on any order data.
        MyApplication.imageLoader.loadImage("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.2qqtouxiang.com%2Fpic%2FTX9782_05.jpg&refer=http%3A%2F%2Fimg.2qqtouxiang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1657264149&t=b124fd3b0e143a03480d09bd5881a2c4",imageView);


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {

    }

}
