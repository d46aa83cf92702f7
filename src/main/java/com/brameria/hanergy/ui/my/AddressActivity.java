/*
 * Collects an address in three parts, a district picked from a bottom-anchored dialog and a street
 * and detail typed into input dialogs, each shown in its TextView as soon as its dialog commits.
 * The menu action joins the three displayed texts and returns them to the caller with RESULT_OK,
 * while back closes without a result.
 */
package com.brameria.hanergy.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.dialog.InputDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 添加地址
 */
public class AddressActivity extends MyBaseActivity {

    @ViewInject(R.id.layout_district)
    private LinearLayout layout_district;
    @ViewInject(R.id.tv_district)
    private TextView tv_district;
    @ViewInject(R.id.layout_street)
    private LinearLayout layout_street;
    @ViewInject(R.id.tv_street)
    private TextView tv_street;
    @ViewInject(R.id.layout_address)
    private LinearLayout layout_address;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.titlebar_left)
    private RelativeLayout titlebar_left;
    @ViewInject(R.id.titlebar_right)
    private RelativeLayout titlebar_right;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addreass);
    }

    @Override
    public void inits() {
        layout_district.setOnClickListener(this);
        layout_street.setOnClickListener(this);
        layout_address.setOnClickListener(this);
    }

    public void dataRequest() {

    }

    @Override
    public void dealLogicAfterInits() {

    }

    @OnClick(R.id.back)
    public void back(View view) {
        mScreenManager.popActivity(this);
    }

    @OnClick(R.id.menu)
    public void menu(View view) {
        // Reads the TextViews rather than stored fields, so a part never chosen contributes
        // whatever text its TextView currently shows.
        String district = tv_district.getText().toString();
        String street = tv_street.getText().toString();
        String address = tv_address.getText().toString();
        Intent intent = new Intent();
        // Parts are joined with no separator, so "X", "Y" and "Z" give "XYZ"; the extra key is
        // spelled "addreasee" and the receiving screen must use that same spelling.
        intent.putExtra("addreasee", district + street + address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_district:// 所在区域
                final AddressDialog da = new AddressDialog(act, new AddressDialog.OnCallBack() {

                    @Override
                    public void onCommit(String address, String province, String city, String town, String code) {
                        tv_district.setText(address);
                    }
                });
                WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                // Attributes are changed before show so the dialog opens at full display width,
                // anchored to the bottom with the dialog_style animation.
                WindowManager.LayoutParams lp = da.getWindow().getAttributes();
                lp.width = display.getWidth(); //设置宽度
                da.getWindow().setAttributes(lp);

                Window window = da.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_style);  //添加动画
                da.show();
                break;
            case R.id.layout_street:// 街道名称
                // Each input dialog writes its result straight into its TextView, and committing
                // again overwrites the earlier text.
                new InputDialog(this, "输入街道名称", new StringCallBack_1() {

                    @Override
                    public void onCommit(String result) {
                        tv_street.setText(result);
                    }
                }).show();
                break;
            case R.id.layout_address:// 详细地址
                new InputDialog(this, "输入详细地址", new StringCallBack_1() {

                    @Override
                    public void onCommit(String result) {
                        tv_address.setText(result);
                    }
                }).show();
                break;
        }
    }

}
