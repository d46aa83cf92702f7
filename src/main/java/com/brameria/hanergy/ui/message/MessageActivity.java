/*
 * Shows a short index of messages, at most one entry per group. inits places a MenuFragment into
 * frame_menu, and each onResume fetches getMessageListIndex for the current user. From the
 * response it takes the first message of pageModel3, then pageModel2, then pageModel1, tags them
 * "0", "1" and "2", and shows them through a newly built MessagerAdapter. The title back button
 * and the hardware back key both work with the left drawer.
 */
package com.brameria.hanergy.ui.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.MessageBean;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MessageRequest;
import com.brameria.hanergy.net.response.MessageResponse;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.ui.adapter.MessagerAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends MyBaseActivity {
    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.lv_message)
    private ListView lv_message;
    private List<MessageBean> list;
    private MessagerAdapter adapter;
    /**
     * These hold the last first items taken from each page model. A later response overwrites
     * them, but only the entries present in that response go into list.
     */
    private MessageBean bean1, bean2, bean3;
    private MenuFragment menuFragment;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void inits() {
        list = new ArrayList<MessageBean>();
        menuFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key", 2);
        menuFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_menu, menuFragment);
        ft.commit();
    }

    @Override
    public void dealLogicAfterInits() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This passes null instead of a LoadingDialog, whereas the single-list screens pass one
        // from onResume.
        dataRequest(null);
    }

    public void dataRequest(LoadingDialog dialog) {
        MessageRequest.getMessageListIndex(dialog, MyApplication.getId(), new ErrorCallBack() {
            @Override
            public void onSuccess(String responseString) {
                MessageResponse response = JsonHelper.jsonToObject(responseString, MessageResponse.class);
                if (response != null) {
                    // The list is cleared only after a non-null response, so an unparsable body
                    // keeps the previous entries and adapter.
                    list.clear();
                    // Each page model contributes only if it exists and has at least one item. For
                    // example, if only pageModel2 has data, the list holds one entry tagged "1".
                    if(response.pageModel3!=null&&response.pageModel3.dataList!=null&&response.pageModel3.dataList.size()>0){
                        bean1 = response.pageModel3.dataList.get(0);
                        bean1.tag = "0";
                        list.add(bean1);
                    }

                    if(response.pageModel2!=null&&response.pageModel2.dataList!=null&&response.pageModel2.dataList.size()>0){
                        bean2 = response.pageModel2.dataList.get(0);
                        bean2.tag = "1";
                        list.add(bean2);
                    }

                    if(response.pageModel1!=null&&response.pageModel1.dataList!=null&&response.pageModel1.dataList.size()>0){
                        bean3 = response.pageModel1.dataList.get(0);
                        bean3.tag = "2";
                        list.add(bean3);
                    }

                    // A new adapter is created and set on every successful response instead of
                    // notifying the old one.
                    adapter = new MessagerAdapter(act, list);
                    lv_message.setAdapter(adapter);

                }
            }
        });
    }

    /**
     * On this screen the title's back button toggles the drawer instead of leaving.
     */
    @OnClick(R.id.title_back)
    public void menu(View v) {
        // Closes the drawer when it is open, otherwise opens it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            }
            // This runs on every back press, including the one that just closed the drawer.
            exitBy2Click();
        }
        // It returns false for every key, and super.onKeyDown is never called.
        return false;
    }
}
