/*
 * Collects a purchase request (name, generic name, specification, manufacturer, quantity, unit
 * price and source) and hands it to MineWantPresenter.wantPublish; the screen finishes when
 * onResult is called. The launching intent's sub_type extra picks the starting mode: "0" opens
 * every field for typing, while "1" fills the goods fields from a serialized bean and locks them.
 * The search link opens MineWantSearchActivity, and a picked row comes back through
 * onActivityResult and locks the fields again. The isEdit and isSku flags are shared by the focus
 * listeners, the confirm dialog and the submit handler. Focusing a locked field offers a switch to
 * manual mode, and accepting it clears isSku so the looked-up SKU is no longer sent.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.presenter.MineWantPresenter;
import cn.melvirio.medicine.salesman.utils.DecimalInputTextWatcher;
import cn.melvirio.medicine.salesman.utils.EmojiInputFilter;
import cn.melvirio.medicine.salesman.view.WantSearchView;

import java.util.Objects;

public class MineWantActivity extends BaseActivity<MineWantPresenter> implements WantSearchView {

    private TextView txtSearch;
    private EditText gname;
    private EditText ggname;
    private EditText spec;
    private EditText factory;
    private EditText frome;

    private EditText num;
    private EditText price;
    private Button btn_sub_want;

    /**
     * Holds the goods last filled in from the intent or picked in search. Only its SKU reaches the
     * submitted bean, and only while isSku is true.
     */
    private WantSearchBean want_bean=new WantSearchBean();

    /**
     * Overwritten in initView by the intent extra, so it is null when the extra is absent.
     * Objects.equals keeps that case from throwing, and then neither mode branch runs.
     */
    private String sub_type="0";//0:手动输入:1:sku查询
    /**
     * A new CommonDialog replaces this one each time showEditDialog runs.
     */
    private CommonDialog dialog;
    /**
     * Starts true and is cleared only when the user accepts the switch to manual editing. A search
     * pick sets it back to true.
     */
    private boolean isSku=true;
    /**
     * Decides what focusing a locked field does: true unlocks it for typing, false shows the
     * switch dialog. It is set true for sub_type "0" and by the dialog, and false after a search
     * pick.
     */
    private boolean isEdit=false;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_mine_want);
    }

    @Override
    public MineWantPresenter initPresenter() {
        return new MineWantPresenter();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The menu text opens MineWantListActivity, so the user can move from this form to the
        // request history.
        return new DefaultTitlebar.Builder(this)
                .setTitle("求购登记")
                .setMenuText("求购记录")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        startActivity(new Intent(MineWantActivity.this,MineWantListActivity.class));
                    }
                })
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        txtSearch=findViewById(R.id.want_search);
        gname=findViewById(R.id.want_goods_name);
        ggname=findViewById(R.id.want_goods_gname);
        spec=findViewById(R.id.want_goods_spec);
        factory=findViewById(R.id.want_goods_factory);
        num=findViewById(R.id.want_goods_num);
        price=findViewById(R.id.want_goods_price);
        frome=findViewById(R.id.want_goods_from);

        btn_sub_want=findViewById(R.id.btn_sub_want);

        // Checks run in field order and stop at the first empty field with a toast. Name and
        // source are never checked and may be sent empty.
        btn_sub_want.setOnClickListener(v -> {

            if(ggname.getText().toString().isEmpty()){
                Toast.makeText(this,"商品通用名不可为空!", Toast.LENGTH_LONG).show();
                return;
            }
            if(spec.getText().toString().isEmpty()){
                Toast.makeText(this,"商品规格不可为空!", Toast.LENGTH_LONG).show();
                return;
            }
            if(factory.getText().toString().isEmpty()){
                Toast.makeText(this,"生产厂家不可为空!", Toast.LENGTH_LONG).show();
                return;
            }
            if(num.getText().toString().isEmpty()){
                Toast.makeText(this,"求购数量不可为空!", Toast.LENGTH_LONG).show();
                return;
            }
            if(price.getText().toString().isEmpty()){
                Toast.makeText(this,"商品单价不可为空!", Toast.LENGTH_LONG).show();
                return;
            }
            // A fresh bean is built on each tap instead of reusing want_bean, so the only value
            // carried over from the lookup is the SKU, and only while isSku holds.
            WantSearchBean bean = new WantSearchBean();

            if(isSku){
                bean.setSupplierGoodsSku(want_bean.getSupplierGoodsSku());
            }
            bean.setGoodsName(gname.getText().toString());
            bean.setGoodsGenericName(ggname.getText().toString());
            bean.setGoodsSpecifications(spec.getText().toString());
            bean.setGoodsManufacturer(factory.getText().toString());
            // num accepts digits only (see initData), so parsing normally succeeds. A value above
            // Integer.MAX_VALUE, for example 3000000000, makes parseInt throw
            // NumberFormatException.
            bean.setNum(Integer.parseInt(num.getText().toString()));
            bean.setPrice(Double.parseDouble(price.getText().toString()));
            bean.setFrome(frome.getText().toString());
            mPresenter.wantPublish(bean);
        });

        // Sends the current name text as the starting search term with request code 101. The reply
        // is matched on its result code in onActivityResult.
        txtSearch.setOnClickListener(v -> {
            Intent i=new Intent();
            i.putExtra("search", gname.getText().toString());
            i.setClass(this, MineWantSearchActivity.class);
            startActivityForResult(i, 101);
        });

        // Mode setup runs after the click listeners are attached. A missing frome extra becomes an
        // empty string, so setText never receives null.
        Intent intent = getIntent();
        sub_type = intent.getStringExtra("sub_type");
        String from = intent.getStringExtra("frome");
        if(from==null){
            from="";
        }
        // Manual mode: the fields keep their layout input types and turn black. No focus listeners
        // are attached here, so every field can be typed into at once.
        if(Objects.equals(sub_type, "0")){
            setTextColorBlack();
            isEdit=true;
            frome.setText(from);

        }
        if(Objects.equals(sub_type, "1")){

            // Lookup mode expects a Serializable stored under "bean". Its source field is
            // overwritten with the frome extra.
            want_bean = (WantSearchBean) intent.getExtras().getSerializable("bean");
            want_bean.setFrome(from);
            gname.setText(want_bean.getGoodsName());
            // TYPE_NULL blocks the soft keyboard, but the field can still take focus, so a tap
            // still reaches the focus listener set below.
            gname.setInputType(InputType.TYPE_NULL);//不可录入数据

            ggname.setText(want_bean.getGoodsGenericName());
            ggname.setInputType(InputType.TYPE_NULL);//不可录入数据

            spec.setText(want_bean.getGoodsSpecifications());
            spec.setInputType(InputType.TYPE_NULL);//不可录入数据

            factory.setText(want_bean.getGoodsManufacturer());
            factory.setInputType(InputType.TYPE_NULL);//不可录入数据

            frome.setText(from);
            frome.setInputType(InputType.TYPE_NULL);//不可录入数据

            // Gray text marks the filled-in, locked values. num and price keep their color because
            // the user always types them.
            setTextColorHint1();

            // Each locked field gets the same listener. With isEdit true, focus turns the text
            // black and restores plain text input; otherwise it shows the switch dialog. The
            // dialog callback does not change the input type, so typing starts the next time the
            // field gains focus.
            gname.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    gname.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });

            ggname.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    ggname.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });

            spec.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    spec.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });
            factory.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    factory.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });
            // The source field is locked only in this intent-driven mode. A later search pick
            // leaves it as it is.
            frome.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    frome.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });
        }
    }

    // ----判断是否切为编辑模式信息弹框
    private void showEditDialog() {
        // Runs on every focus gain of a locked field while isEdit is false, so each tap builds and
        // shows a new dialog.
        if (dialog != null) {
            dialog = null;
        }

        // Any callback, whatever position it reports, switches to manual mode. isEdit lets the
        // focus listeners unlock the fields, and isSku false drops the looked-up SKU from the next
        // submission.
        dialog = new CommonDialog(this, new OnCallbackListener() {

            @Override
            public void onCallback(int position, Object... values) {
                isEdit=true;
                isSku=false;
                setTextColorBlack();
            }
        });
        String hint =  "是否切换为手动编辑模式？";
        dialog.showDialog(2, "提示", hint, "去切换", R.mipmap.icon_12);

    }


    /**
     * The editable look. It covers all seven inputs, including num and price, which the gray
     * variants leave alone.
     */
    private void setTextColorBlack() {
        gname.setTextColor(getResources().getColor(R.color.colorBlack));
        ggname.setTextColor(getResources().getColor(R.color.colorBlack));
        spec.setTextColor(getResources().getColor(R.color.colorBlack));
        factory.setTextColor(getResources().getColor(R.color.colorBlack));
        num.setTextColor(getResources().getColor(R.color.colorBlack));
        price.setTextColor(getResources().getColor(R.color.colorBlack));
        frome.setTextColor(getResources().getColor(R.color.colorBlack));
    }
    /**
     * Grays the five fields that a lookup can fill. Used after the intent prefill.
     */
    private void setTextColorHint1() {
        gname.setTextColor(getResources().getColor(R.color.color_9999));
        ggname.setTextColor(getResources().getColor(R.color.color_9999));
        spec.setTextColor(getResources().getColor(R.color.color_9999));
        factory.setTextColor(getResources().getColor(R.color.color_9999));
        frome.setTextColor(getResources().getColor(R.color.color_9999));
    }

    /**
     * Applies the same colors as setTextColorHint1. Used after a search pick.
     */
    private void setTextColorHint2() {
        gname.setTextColor(getResources().getColor(R.color.color_9999));
        ggname.setTextColor(getResources().getColor(R.color.color_9999));
        spec.setTextColor(getResources().getColor(R.color.color_9999));
        factory.setTextColor(getResources().getColor(R.color.color_9999));
        frome.setTextColor(getResources().getColor(R.color.color_9999));
    }


    //获取返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is tested. MineWantSearchActivity returns 101 with the chosen bean; any
        // other code, such as a back press, leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            // A pick locks the form again: isEdit false sends focus back through the dialog, and
            // isSku true makes the next submit carry the new bean's SKU.
            isEdit=false;
            isSku=true;
            want_bean = (WantSearchBean)data.getExtras().getSerializable("bean");

            // Only name, generic name, specification and manufacturer are overwritten. Source,
            // quantity and price keep what the user entered.
            gname.setText(want_bean.getGoodsName());
            gname.setInputType(InputType.TYPE_NULL);//不可录入数据

            ggname.setText(want_bean.getGoodsGenericName());
            ggname.setInputType(InputType.TYPE_NULL);//不可录入数据

            spec.setText(want_bean.getGoodsSpecifications());
            spec.setInputType(InputType.TYPE_NULL);//不可录入数据

            factory.setText(want_bean.getGoodsManufacturer());
            factory.setInputType(InputType.TYPE_NULL);//不可录入数据

            setTextColorHint2();

            // The listeners are attached here as well because manual mode ("0") never set them.
            // Each call replaces any earlier listener on the same field.
            gname.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    gname.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });

            ggname.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    ggname.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });

            spec.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    spec.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });
            factory.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && isEdit) {
                    setTextColorBlack();
                    factory.setInputType(InputType.TYPE_CLASS_TEXT);// 进入时编辑模式
                }
                if (hasFocus && !isEdit) {
                    //点击弹框切换编辑模式
                    showEditDialog();
                }
            });

        }

    }


    @Override
    public void initData() {

        // The price text is shaped by DecimalInputTextWatcher, and the submit handler later reads
        // it with Double.parseDouble.
        price.addTextChangedListener(new DecimalInputTextWatcher(price, 5, 2));
        // Each text field gets a single EmojiInputFilter with argument 100. setFilters replaces
        // any filters declared in the layout, such as a maxLength.
        gname.setFilters(new InputFilter[] { new EmojiInputFilter(100) });
        ggname.setFilters(new InputFilter[] { new EmojiInputFilter(100) });
        spec.setFilters(new InputFilter[] { new EmojiInputFilter(100) });
        factory.setFilters(new InputFilter[] { new EmojiInputFilter(100) });
        frome.setFilters(new InputFilter[] { new EmojiInputFilter(100) });

        //限制只能输入数字
        num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

    }

    /**
     * Only forwards to the superclass. A new intent does not re-run the mode setup, and getIntent
     * still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * The message is ignored, so any result closes the form.
     */
    @Override
    public void onResult(String message) {
        finish();
    }
}
