/*
 * Hosts the ordinary-user and provider login forms in one container and swaps between them with a
 * two-button radio group. inits adds whichever form the saved "login_sort" value picks. mContent
 * tracks the form on screen, and the group listener sends each later change through switchContent.
 * Registration is launched for a result; a successful result checks the matching button, which
 * switches forms, and then fills that form's phone and password.
 */
package com.brameria.hanergy.ui.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.dialog.ContentDialog;
import com.brameria.hanergy.ui.MyBaseNoReceiverActivity;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginActivity extends MyBaseNoReceiverActivity {
    /**
     * Links the register launch in menu to the result check in onActivityResult.
     */
    public static final int REQUEST_CODE = 10001;
    @ViewInject(R.id.rg_swith)
    private RadioGroup rg_swith;

    @ViewInject(R.id.bt_provider)
    private RadioButton bt_provider;

    @ViewInject(R.id.bt_user)
    private RadioButton bt_user;

    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * The fragment now on screen; switchContent compares against it to skip repeat switches and
     * hides it when another form comes in.
     */
    private Fragment mContent;

    private UserLoginFragment uFragment;
    private ProviderLoginFragment pFragment;

    @Override
    public void setContentLayout() {
        // Asks the screen manager to pop every activity except this class before the layout is
        // set.
        mScreenManager.getScreenManager().popAllActivityExceptOne(LoginActivity.class);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void inits() {
        bt_provider.setOnClickListener(this);
        bt_user.setOnClickListener(this);
        manager = getSupportFragmentManager();
        uFragment = new UserLoginFragment();
        pFragment = new ProviderLoginFragment();

        // A stored value of 2 opens on the provider form; any other value, including none saved,
        // opens on the user form. The form is added directly here, because the group listener that
        // would call switchContent is attached separately in dealLogicAfterInits.
        if (SharedPrefUtils.readInt("login_sort") == 2) {
            bt_provider.setChecked(true);
            rg_swith.setBackgroundResource(R.mipmap.icon_swith_left);
            transaction = manager.beginTransaction();
            transaction.add(R.id.layout_fragment, pFragment).commit();
            mContent = pFragment;
        } else {
            bt_user.setChecked(true);
            rg_swith.setBackgroundResource(R.mipmap.icon_swith_right);
            transaction = manager.beginTransaction();
            transaction.add(R.id.layout_fragment, uFragment).commit();
            mContent = uFragment;
        }
    }

    @Override
    public void dealLogicAfterInits() {
        rg_swith.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids act, and the background image swaps to mark the selected
                // side.
                if (checkedId == bt_user.getId()) {
                    rg_swith.setBackgroundResource(R.mipmap.icon_swith_right);
                    switchContent(mContent, uFragment);
                } else if (checkedId == bt_provider.getId()) {
                    rg_swith.setBackgroundResource(R.mipmap.icon_swith_left);
                    switchContent(mContent, pFragment);

                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    @OnClick(R.id.back)
    public void back(View v) {
        new ContentDialog(act, "是否退出应用？", new MyCallBack() {
            @Override
            public void onCommit() {
                mScreenManager.popAllActivity();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super is never called and every key returns false; back only opens the exit dialog, and
        // confirming it pops all activities.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ContentDialog(LoginActivity.this, "是否退出？", new MyCallBack() {
                @Override
                public void onCommit() {
                    mScreenManager.popAllActivity();
                }
            }).show();
        }
        return false;
    }

    //注册
    @OnClick(R.id.menu)
    public void menu(View v) {
        mScreenManager.skipForResult(LoginActivity.this, RegisterActivity.class, REQUEST_CODE);
    }

    /***
     * 切换fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Fragments are reused rather than replaced: the outgoing one is hidden, and the incoming
        // one is added on first use and only shown after that, so each form keeps its typed text.
        // Asking for the form already shown does nothing.
        if (mContent != to) {
            mContent = to;
            transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.layout_fragment, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
            manager.executePendingTransactions(); // adds the form now, so setParame right after finds its fields
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from registration that carries data is used. Sort "1" means the user
        // form, "2" the provider form, and any other sort is ignored. Checking the button first
        // fires the group listener, which switches to that form before setParame fills it.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String sort = data.getStringExtra("sort");
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            if ("1".equals(sort)) {
                bt_user.setChecked(true);
                uFragment.setParame(phone, pwd);
            } else if ("2".equals(sort)) {
                bt_provider.setChecked(true);
                pFragment.setParame(phone, pwd);
            }
        }
    }
}
