/*
 * Shows the signed-in user's profile, lets the user pick and crop a new avatar, change the phone
 * number on a separate screen, and save the name and avatar. initData asks the presenter for the
 * profile, which comes back through setUserInfo and fills the views. An avatar tap opens the base
 * class's upload dialog; the chosen image goes to a square cropper, and the crop result is turned
 * into a bitmap and a temporary file in onActivityResult. The save menu checks the input and hands
 * it to the presenter, which reports back through updateUserInfoSuccess.
 */
package cn.melvirio.medicine.salesman.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.activity.UpdatePhoneActivity;
import cn.melvirio.medicine.base.BaseImageActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.event.UserEvent;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.presenter.UpdateUserInfoPresenter;
import cn.melvirio.medicine.salesman.view.UpdateUserInfoView;
import cn.melvirio.medicine.utils.CommonUtil;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import zm.bus.event.BusProvider;

public class UpdateUserInfoActivity extends BaseImageActivity<UpdateUserInfoPresenter> implements UpdateUserInfoView, View.OnClickListener {

    private ImageView iv_user_avatar;
    private TextView tv_user_phone;
    private EditText et_user_name;
    private TextView tv_user_identify;
    private UserInfo dataBean; // 用户信息
    /**
     * Existing avatar link; when it is empty and no new file was cropped, saving is refused.
     */
    private String photo; // 原用户头像链接
    /**
     * Stays null until a crop succeeds, so the presenter gets null when only the name changed.
     */
    private File avatarFile = null;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("个人信息")
                .setBackImage(R.drawable.back_black)
                .setMenuText("保存")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        updateUserInfo();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_user_info);
    }

    @Override
    public void initView() {
        super.initView();
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        tv_user_identify = (TextView) findViewById(R.id.tv_user_identify);
        iv_user_avatar.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
    }

    @Override
    public UpdateUserInfoPresenter initPresenter() {
        return new UpdateUserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The result arrives asynchronously through setUserInfo.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo dataBean) {
        this.dataBean = dataBean;
        if (this.dataBean != null) {
            photo = this.dataBean.userImage;
            AfApplication.imageLoader.loadImage("" + photo, iv_user_avatar, R.drawable.default_avatar);
            et_user_name.setText(this.dataBean.trueName);
            tv_user_phone.setText(AtyUtils.formatMobile(this.dataBean.phone));
            String identify = "";
            // The identity code comes from CommonUtil, not from dataBean; codes 0 to 7 each map to
            // a label, and any other value leaves the label empty.
            switch (CommonUtil.getIdentityStatus(this)) {
                case 0:
                    identify = "总部外部";
                    break;
                case 1:
                    identify = "总部内部";
                    break;
                case 2:
                    identify = "总部厂家";
                    break;
                case 3:
                    identify = "总部开票员";
                    break;
                case 4:
                    identify = "分公司外部";
                    break;
                case 5:
                    identify = "分公司内部";
                    break;
                case 6:
                    identify = "分公司厂家";
                    break;
                case 7:
                    identify = "分公司开票员";
                    break;
            }
            tv_user_identify.setText(identify);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so the dialog or phone screen is not opened twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_user_avatar:
                dialogUpload.showDialog();
                break;
            case R.id.tv_user_phone:
                // Request code 1 is the one onActivityResult checks for the new phone number.
                startActivityForResult(new Intent(mActivity, UpdatePhoneActivity.class), 1);
                break;
        }
    }

    /**
     * Launches the cropper with a 1:1 aspect ratio; its result returns through onActivityResult
     * under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    @Override
    public void getImageBitmap(Uri orgUri, String savePath, Bitmap bitmap) {
        // 裁剪图片
        CropImage.activity(orgUri).setAspectRatio(1, 1).start(this);
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            iv_user_avatar.setImageBitmap(bitmap);
            // Keeps the bitmap as a file for upload; onDestroy deletes it.
            avatarFile = bitmapToFile(bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop gives a null result or URI, so the current avatar and avatarFile
            // stay unchanged.
            if (result != null && result.getUri() != null) {
                getImageBitmap(uriToBitmap(this, result.getUri()));
            }
        }
        // The phone is only replaced when the phone screen returned RESULT_OK with data and the
        // profile has already loaded.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && dataBean != null) {
                // The raw number is stored, and only the displayed text goes through formatMobile.
                dataBean.phone = data.getStringExtra("phone");
                tv_user_phone.setText(AtyUtils.formatMobile(dataBean.phone));
            }
        }
    }

    /**
     * 保存个人信息
     */
    private void updateUserInfo() {
        // An avatar is required: either the loaded link or a newly cropped file.
        if (TextUtils.isEmpty(photo) && avatarFile == null) {
            AtyUtils.showShort(mActivity, "请上传头像", false);
            return;
        }
        String class_name = AtyUtils.getText(et_user_name);
        if (TextUtils.isEmpty(class_name)) {
            // The field's hint doubles as the error message.
            AtyUtils.showShort(mActivity, et_user_name.getHint(), false);
            return;
        }
        mPresenter.updateUserInfo(avatarFile, class_name);
    }

    @Override
    public void updateUserInfoSuccess() {
        // Tells bus subscribers with UserEvent(1) and returns RESULT_OK to the caller before
        // closing.
        BusProvider.getInstance().post(new UserEvent(1));
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the temporary avatar file whether or not it was uploaded.
        if (avatarFile != null && avatarFile.exists()) {
            avatarFile.delete();
            avatarFile = null;
        }
    }
}
