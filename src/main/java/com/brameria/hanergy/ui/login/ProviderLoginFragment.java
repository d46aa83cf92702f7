/*
 * Provider login form. It pre-fills a saved phone, checks the typed phone and password, and sends
 * the provider login request. On success it stores preferences and app-wide session values, turns
 * push on or off, opens the next screen and finishes the host activity. The remember row toggles
 * isRememberPwd, which decides what the success handler saves. setParame lets LoginActivity fill
 * the form after registration.
 */
package com.brameria.hanergy.ui.login;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.response.LoginResponse;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ProviderLoginFragment extends BaseFragment {
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;

    @ViewInject(R.id.tv_forget)
    private TextView tv_forget;

    @ViewInject(R.id.bt_login)
    private Button bt_login;

    @ViewInject(R.id.layout_remember)
    private LinearLayout layout_remember;


    @ViewInject(R.id.cb_remember)
    private CheckBox cb_remember;

    /**
     * Starts true; only the remember row changes it, flipping it together with the checkbox, and
     * the success handler reads it.
     */
    private boolean isRememberPwd = true;


    @Override
    public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fra_login, container, false);
    }

    @Override
    public void inits() {
        bt_login.setOnClickListener(this);
        layout_remember.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
    }

    @Override
    public void dealLogicAfterInits() {
        // account_p is written by the success handler below when remember is on; an empty or
        // missing value leaves the field as it is.
        String phone = SharedPrefUtils.readString("account_p");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_remember://记住密码
                // The tap is handled on the row, so the checkbox is flipped here by hand and its
                // new state copied into isRememberPwd.
                if (cb_remember.isChecked()) {
                    cb_remember.setChecked(false);
                    isRememberPwd = false;
                } else {
                    cb_remember.setChecked(true);
                    isRememberPwd = true;
                }
                break;
            case R.id.tv_forget://忘记密码
                ScreenManager.skip(getActivity(), FindPwdActivity.class);
                break;
            case R.id.bt_login://登陆
                // Both inputs are trimmed. Checks run in order (empty phone, empty password, phone
                // format), and the first failure shows a toast and sends nothing.
                final String phone = et_phone.getText().toString().trim();
                final String pwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {//手机号
                    ToastUtils.showShort("请先输入手机号码");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请先输入密码");
                } else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                    ToastUtils.showShort("手机号码输入格式错误");
                } else {
                    /**经销商登陆接口**/
                    LoginRequest.p_login(new LoadingDialog(getActivity()), phone, pwd, new ErrorCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            ToastUtils.showShort("登录成功");
                            // The flag is saved on every success, but the account and password are
                            // written only when it is true; when it is false, values saved earlier
                            // stay in place.
                            SharedPrefUtils.saveBoolean("isRememberPwd", isRememberPwd);
                            //判断是否记住密码
                            if (isRememberPwd) {
                                SharedPrefUtils.saveString("account_p", phone);
                                SharedPrefUtils.saveString("pwd_p", pwd);
                            }
                            //保存登陆身份类型
                            SharedPrefUtils.saveInt("login_sort", 2);

                            LoginResponse mResponse = JsonHelper.jsonToObject(json, LoginResponse.class);
                            // Offset between server and device time: the response timestamp minus
                            // the device time divided by 1000. For a timestamp of 1500 and a
                            // device value of 1498000, 1498000 / 1000 is 1498, so the offset is 2.
                            MyApplication.setMistiming(mResponse.timestamp - DateUtils.getCurrentTime() / 1000);
                            MyApplication.setIdentity(2);
                            MyApplication.setToken(mResponse.token);
                            // Mobile and the p_id preference both come from provider, so a
                            // response without one stores a null mobile and leaves p_id untouched.
                            MyApplication.setMobile(mResponse.provider != null ? mResponse.provider.mobile : null);
                            MyApplication.setUserInfo(mResponse.provider);
                            if (mResponse.provider != null) {
                                SharedPrefUtils.saveString("p_id", mResponse.provider.provider_id);
                            }
                            if (MyApplication.context != null) {
                                MyApplication.context.setAlias(mResponse.token);// 调用jpush接口设置别名
                            }
                            // Push is resumed only when provider is present and message_close is
                            // "0"; a missing provider or any other value stops it. Each call is
                            // skipped when push is already in that state.
                            if (mResponse.provider != null && "0".equals(mResponse.provider.message_close)) {
                                if (JPushInterface.isPushStopped(getActivity().getApplicationContext())) {
                                    JPushInterface.resumePush(getActivity().getApplicationContext());
                                }
                            } else {
                                if (!JPushInterface.isPushStopped(getActivity().getApplicationContext())) {
                                    JPushInterface.stopPush(getActivity().getApplicationContext());
                                }
                            }
                            // A hasBind of "0" goes to device binding first. Otherwise a
                            // userlist_home of "1" opens the user list, and "0", any other value
                            // or no user info opens monitoring.
                            if ("0".equals(mResponse.hasBind)) {//跳到绑定界面
                                ScreenManager.skip(getActivity(), BindingDeviceActivity.class);
                            } else {
                                if (MyApplication.getUserInfo() == null || "0".equals(MyApplication.getUserInfo().userlist_home)) {
                                    ScreenManager.skip(getActivity(), MonitorActivity.class);
                                } else if ("1".equals(MyApplication.getUserInfo().userlist_home)) {
                                    //跳转到用户列表页面
                                    ScreenManager.skip(getActivity(), UserListActivity.class);
                                } else {
                                    ScreenManager.skip(getActivity(), MonitorActivity.class);
                                }
                            }
                            // Closes the host activity once the next screen has been launched.
                            getActivity().finish();
                        }
                    });
                }
                break;
        }
    }

    public void setParame(String phone, String pwd) {
        // The fields are injected with the view, so before the view exists they are null and
        // nothing is filled.
        if (et_phone != null) {
            et_phone.setText(phone);
        }
        if (et_pwd != null) {
            et_pwd.setText(pwd);
        }
    }
}
