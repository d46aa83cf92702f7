/*
 * Shows and edits the signed-in user's profile. On start it fetches the record for
 * MyApplication.getUid() and fills the avatar, phone, nickname, real name, region and address
 * rows. Tapping a row opens an input or region dialog. The dialog's callback writes the new value
 * into the row and sets isChange, while the region ids are kept in province_id, city_id and
 * county_id rather than in the row. The menu button sends all rows plus those ids in one update,
 * but only when isChange is set, and then finishes. A picked image is uploaded at once through its
 * own request, apart from that update.
 */
package com.brameria.hanergy.ui.my.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.dialog.InputDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.image.bean.ImageItem;
import com.brameria.hanergy.image.loader.ImageLoader;
import com.brameria.hanergy.image.ui.ImageGridActivity;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.AvaterResponse;
import com.brameria.hanergy.net.response.UserInfoResponse;
import com.brameria.hanergy.ui.my.selectImg.UploadAvaterHelperUtils;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.CircleImageView;
import com.brameria.hanergy.widget.ShowInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 用户信息
 */
public class U_UserInfoActivity extends MyBaseActivity implements ImageLoader {

    @ViewInject(R.id.layout_avater)
    private RelativeLayout layout_avater;
    @ViewInject(R.id.iv_avater)
    private CircleImageView iv_avater;
    @ViewInject(R.id.layout_nickname)
    private ShowInfoView layout_nickname;
    @ViewInject(R.id.layout_realname)
    private ShowInfoView layout_realname;
    @ViewInject(R.id.layout_phone)
    private ShowInfoView layout_phone;
    @ViewInject(R.id.layout_region)
    private ShowInfoView layout_region;
    @ViewInject(R.id.layout_address)
    private ShowInfoView layout_address;

    /**
     * Region ids as last loaded or chosen. The region row holds only the display name, so these
     * fields are what the update request sends and what the region dialog opens on.
     */
    private String province_id;
    private String city_id;
    private String county_id;


    private UploadAvaterHelperUtils utils;
    // 是否改变了
    boolean isChange;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_userinfo_u);
    }

    @Override
    public void inits() {
        // The phone row gets no listener, so the phone cannot be edited here, yet its loaded value
        // is still sent back in the update.
        layout_address.setOnClickListener(this);
        layout_avater.setOnClickListener(this);
        layout_nickname.setOnClickListener(this);
        layout_realname.setOnClickListener(this);
        layout_region.setOnClickListener(this);

        utils = new UploadAvaterHelperUtils(U_UserInfoActivity.this);
    }

    @Override
    public void dealLogicAfterInits() {
        // Loads the profile once the views are injected and the listeners set; the rows stay empty
        // until the response arrives.
        dataRequest();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_address:
                // The row and isChange change only inside onCommit, so closing the dialog without
                // committing leaves both as they were; the address dialog gets 50 where the name
                // dialogs get 12.
                new InputDialog(this, "输入详细地址", 50, new StringCallBack_1() {

                    @Override
                    public void onCommit(String value1) {
                        isChange = true;
                        layout_address.setContent(value1);
                    }
                }).show();
                break;
            case R.id.layout_avater:
                Intent intent = new Intent(U_UserInfoActivity.this, ImageGridActivity.class);
                // The picked image comes back through onActivityResult under IMAGE_PICKER.
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.layout_nickname:
                new InputDialog(this, "输入昵称", 12, new StringCallBack_1() {

                    @Override
                    public void onCommit(String value1) {
                        isChange = true;
                        layout_nickname.setContent(value1);
                    }
                }).show();
                break;
            case R.id.layout_realname:
                new InputDialog(this, "输入姓名", 12, new StringCallBack_1() {

                    @Override
                    public void onCommit(String value1) {
                        isChange = true;
                        layout_realname.setContent(value1);
                    }
                }).show();
                break;
            case R.id.layout_region:
                // The dialog opens on the ids currently held, so a second edit starts from the
                // previous pick, not from the loaded record.
                AddressDialog dialog = new AddressDialog(act, province_id, city_id, county_id,
                        new AddressDialog.OnCallBack() {

                            @Override
                            public void onCommit(String addressName, String provinceId, String cityId,
                                                 String countyId, String code) {
                                isChange = true;
                                layout_region.setContent(addressName);
                                // The ids are stored next to the name so the next menu tap sends
                                // the new region codes; the code argument is not kept.
                                province_id = provinceId;
                                city_id = cityId;
                                county_id = countyId;
                            }
                        });
                // Stretches the dialog to the default display's width and docks it at the bottom,
                // with the attributes applied before show().
                WindowManager m = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
                LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                p.width = d.getWidth(); // 宽度设置为屏幕
                dialog.getWindow().setAttributes(p); // 设置生效
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // 添加动画
                window.setWindowAnimations(R.style.dialog_style);
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void dataRequest() {

        MyRequest.selectUserInfo(new LoadingDialog(this), MyApplication.getUid(), new ErrorCallBack() {

            @Override
            public void onSuccess(String json) {
                // The record's avatar is a file name, which is appended to a fixed file-download
                // address to form the image URL, with the default avatar drawable as placeholder.
                UserInfoResponse response = JsonHelper.jsonToObject(json, UserInfoResponse.class);
                if (response.user != null) {
                    PicassoUtils.load("https://203.0.113.10:8032/web/common/getFile.do?filename="
                            + response.user.avatar, iv_avater,
                            R.mipmap.icon_default_avater_info);
                    layout_phone.setContent(response.user.phone);
                    layout_address.setContent(response.user.address);
                    layout_nickname.setContent(response.user.nickname);
                    layout_realname.setContent(response.user.realname);
                    // The response's district_id becomes county_id here, the name used by both the
                    // update request and the region dialog.
                    province_id = response.user.province_id;
                    city_id = response.user.city_id;
                    county_id = response.user.district_id;

                    // 若是香港，澳门，台湾，将区县置空，只保留市级
                    if (!TextUtils.isEmpty(province_id)) {
                        // Looks up the province name locally from its id. For those three regions
                        // the stored county is dropped, so the region text and any later update
                        // stop at city level; a record whose province resolves to 香港 keeps only
                        // its province and city ids.
                        String p = AddreassHelper.getInstance().getName(province_id);
                        if ("香港".equals(p)||"澳门".equals(p)||"台湾".equals(p)) {
                            county_id = null;
                        }
                    }

                }
                // Runs even when response.user is null, then using the ids already held; an empty
                // result leaves the region row as it was.
                String region = AddreassHelper.getInstance().getAddreass(province_id, city_id, county_id);
                if (!TextUtils.isEmpty(region)) {
                    layout_region.setContent(region);
                }


            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        // If U_MyActivity is not in the ScreenManager stack, it is opened before this activity is
        // popped, so back lands on it.
        if (!ScreenManager.getScreenManager().isExist(U_MyActivity.class)) {
            ScreenManager.skip(U_UserInfoActivity.this, U_MyActivity.class);
        }
        mScreenManager.popActivity(this);

    }

    @OnClick(R.id.tv_menu)
    public void menu(View view) {

        // isChange is set by any dialog commit, a returned address or a successful avatar upload;
        // while it is false no update request is sent.
        if (isChange) {
            // Sends every editable field and the current ids in one call, changed or not; the
            // phone value is the one loaded from the server.
            MyRequest.updateUserInfo(new LoadingDialog(this), MyApplication.getUid(), layout_nickname.getContent(),
                    layout_realname.getContent(), layout_phone.getContent(), province_id, city_id, county_id,
                    layout_address.getContent(), new ErrorCallBack() {

                        @Override
                        public void onSuccess(String json) {
                            ToastUtils.showShort("修改成功");
                            // Only nickname and real name are copied into the cached user info;
                            // its other fields are left as they were.
                            if (MyApplication.getUserInfo() != null) {
                                MyApplication.getUserInfo().nickname = layout_nickname.getContent();
                                MyApplication.getUserInfo().realname = layout_realname.getContent();
                            }
                            // The screen finishes only from onSuccess, so a failed update leaves
                            // it open with the edits in place.
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * REQUEST_CODE is matched for an address result carrying an addreass extra; IMAGE_PICKER tags
     * the image-grid request started from the avatar row.
     */
    private static final int REQUEST_CODE = 10001;
    private static final int IMAGE_PICKER = 10002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择地址
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String addreass = data.getStringExtra("addreass");
            if (!TextUtils.isEmpty(addreass)) {
                isChange = true;
                layout_address.setContent(addreass);
            }
        } else if (resultCode == 1004) {// 选择头像
            // The image branch needs result code 1004 as well as the IMAGE_PICKER request code.
            // Any other result code is ignored, and a 1004 result with no data or for another
            // request shows the no-data toast.
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                        .getSerializableExtra("extra_result_items");
                // Only the first picked item is used.
                final String imagePath = images.get(0).path;
                if (!TextUtils.isEmpty(imagePath)) {

                    // Uploads straight away, independently of the menu update; the response
                    // carries the stored file name.
                    MyRequest.updateUserImg(new LoadingDialog(this), MyApplication.getUid(), imagePath,
                            new ErrorCallBack() {

                                @Override
                                public void onSuccess(String json) {
                                    ToastUtils.showShort("上传成功");
                                    isChange = true;
                                    // Both the avatar view and the cached user info take the
                                    // returned file name, not the local path.
                                    AvaterResponse response = JsonHelper.jsonToObject(json, AvaterResponse.class);
                                    PicassoUtils.load("https://203.0.113.10:8032/web/common/getFile.do?filename="
                                            + response.filename, iv_avater,
                                            R.mipmap.icon_default_avater_info);
                                    if (MyApplication.getUserInfo() != null) {
                                        MyApplication.getUserInfo().avatar = response.filename;
                                    }
                                }
                            });
                }

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * The ImageLoader methods are left empty; images on this screen are loaded through
     * PicassoUtils.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

    }

    @Override
    public void clearMemoryCache() {

    }

}
