/*
 * Provider's personal page. It has a left drawer holding MenuFragment, and a header whose avatar
 * and info rows lead to P_UserInfoActivity, plus a device row leading to UserListActivity. The
 * header is refilled from MyApplication's user info on every onResume, so edits made on the info
 * screen show on return. On first display, an empty province list in AddreassHelper starts
 * CityService.
 */
package com.brameria.hanergy.ui.my.provider;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.widget.CircleImageView;
import com.brameria.hanergy.widget.ShowInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class P_MyActivity extends MyBaseActivity {
    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    private MenuFragment menuFragment;

    @ViewInject(R.id.layout_device)
    private ShowInfoView layout_device;
    @ViewInject(R.id.layout_info)
    private ShowInfoView layout_info;
    @ViewInject(R.id.layout_avater)
    private LinearLayout layout_avater;
    @ViewInject(R.id.iv_avater)
    private CircleImageView iv_avater;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_p);
    }

    @Override
    public void inits() {
        menuFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        // MenuFragment receives "key" 3 in its arguments before it is placed in frame_menu.
        bundle.putInt("key", 3);
        menuFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_menu, menuFragment);
        transaction.commit();

        layout_info.setOnClickListener(this);
        layout_device.setOnClickListener(this);
        layout_avater.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInits() {
        // The service is started only while the province list is empty, so it is not started again
        // once the list has entries.
        if (AddreassHelper.getInstance().getProvinceList().size() == 0) {
            Intent intent = new Intent(this, CityService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without user info, the header keeps whatever it showed before.
        if (MyApplication.getUserInfo() != null) {
            PicassoUtils.load("https://203.0.113.10:8032/web/common/getFile.do?filename=" + MyApplication.getUserInfo().avatar,
                    iv_avater, R.mipmap.icon_default_avater_my);
            tv_name.setText(MyApplication.getUserInfo().nickname);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_info:
                mScreenManager.skip(this, P_UserInfoActivity.class);
                break;
            case R.id.layout_avater:
                mScreenManager.skip(this, P_UserInfoActivity.class);
                break;
            case R.id.layout_device:
                mScreenManager.skip(this, UserListActivity.class);
                break;
            default:
                break;
        }
    }

    public void dataRequest() {
    }

    /**
     * 点击menu打开或关闭菜单
     */
    @OnClick(R.id.iv_back)
    public void menu(View v) {
        // On this screen the back arrow toggles the left drawer instead of closing the activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
        } else {

            showMenu();
        }
    }

    public void showMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeMenu() {
        drawerLayout.closeDrawers();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes an open drawer and still calls exitBy2Click, so one press does both.
        // The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            }
            exitBy2Click();
        }
        return false;

    }

}
