/*
 * Registration screen for either an ordinary user or a provider, chosen with a two-button radio
 * group. The status field carries the chosen mode into the captcha and register handlers, which
 * pick the user or provider request. Provider mode also shows and requires a provider code and
 * password. A captcha countdown runs on the captcha button after each confirmed send and is
 * cancelled when a mode button is tapped. A successful registration hands sort, phone and password
 * back through setResult and finishes, which LoginActivity reads for its REQUEST_CODE.
 */
package com.brameria.hanergy.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.ui.AgreementActivity;
import com.brameria.hanergy.ui.MyBaseNoReceiverActivity;
import com.brameria.hanergy.utils.TimeCountUtil;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterActivity extends MyBaseNoReceiverActivity {
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;
    @ViewInject(R.id.et_captcha)
    private EditText et_captcha;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.bt_captcha)
    private Button bt_captcha;
    @ViewInject(R.id.bt_register)
    private Button bt_register;
    @ViewInject(R.id.rg_swith)
    private RadioGroup rg_swith;
    @ViewInject(R.id.bt_provider)
    private RadioButton bt_provider;
    @ViewInject(R.id.bt_user)
    private RadioButton bt_user;
    @ViewInject(R.id.cb_agreement)
    private CheckBox cb_agreement;
    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;
    @ViewInject(R.id.layout_providerCode)
    private LinearLayout layout_providerCode;
    @ViewInject(R.id.layout_providerPwd)
    private LinearLayout layout_providerPwd;
    @ViewInject(R.id.et_providerCode)
    private EditText et_providerCode;
    @ViewInject(R.id.et_providerPwd)
    private EditText et_providerPwd;

    /**
     * Set only after a captcha send succeeds, so it is null until then; the mode buttons cancel it
     * when it is present.
     */
    private TimeCountUtil timeCount;

    /**
     * The captcha and register handlers act only on 0, taken as user, and 1, taken as provider. It
     * starts at 0; the button click handlers write 0 and 1, while the group listener writes 1 and
     * 2. With any other value neither handler sends a request.
     */
    private int status;//用户/经销商状态

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void inits() {
        bt_provider.setOnClickListener(this);
        bt_user.setOnClickListener(this);
        bt_captcha.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        et_pwd.setHint("请输入6-16位的密码");
    }

    @Override
    public void dealLogicAfterInits() {
        // The user button is checked before the listener is attached, so the listener does not run
        // for it and status keeps its starting 0, the user mode.
        rg_swith.setBackgroundResource(R.mipmap.icon_swith_right);
        bt_user.setChecked(true);
        rg_swith.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every switch clears the phone and password fields; the captcha and provider
                // fields keep what was typed.
                if (checkedId == bt_user.getId()) {
                    rg_swith.setBackgroundResource(R.mipmap.icon_swith_right);
                    status = 1;//用户
                    et_mobile.setText("");
                    et_pwd.setText("");
                } else if (checkedId == bt_provider.getId()) {
                    rg_swith.setBackgroundResource(R.mipmap.icon_swith_left);
                    status = 2;//经销商
                    et_mobile.setText("");
                    et_pwd.setText("");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Read on every click, including those that do not use them.
        final String phone = et_mobile.getText().toString().trim();
        final String providerCode = et_providerCode.getText().toString().trim();
        final String providerPwd = et_providerPwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_agreement://用户协议
                mScreenManager.skip(act, AgreementActivity.class);
                break;
            case R.id.bt_provider://点击经销商
                // Provider mode shows its extra fields. Any running countdown is cancelled and the
                // captcha button reset, so a captcha can be requested for the new mode at once.
                layout_providerCode.setVisibility(View.VISIBLE);
                layout_providerPwd.setVisibility(View.VISIBLE);
                status = 1;
                if (timeCount != null) {
                    timeCount.cancel();
                    bt_captcha.setText("发送验证码");
                    bt_captcha.setClickable(true);
                }
                break;
            case R.id.bt_user://点击用户
                layout_providerCode.setVisibility(View.GONE);
                layout_providerPwd.setVisibility(View.GONE);
                if (timeCount != null) {
                    timeCount.cancel();
                    bt_captcha.setText("发送验证码");
                    bt_captcha.setClickable(true);
                }
                status = 0;
                break;
            case R.id.bt_captcha://获取验证码
                // User mode needs only a phone. Provider mode needs provider code, provider
                // password and phone, checked in that order. Unlike the register path, neither
                // path checks the phone format before sending.
                if (status == 0) {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请先输入手机号码");
                    } else {
                        /**用户获取验证码接口**/
                        LoginRequest.u_getRegistCapacha(null, phone, new ErrorCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                // The countdown starts only once the server reports the send as
                                // done. Each success builds a fresh TimeCountUtil with 60000 and
                                // 1000, hands it bt_captcha and replaces the stored reference.
                                ToastUtils.showShort(getString(R.string.send_capacha));
                                timeCount = new TimeCountUtil(60000, 1000, bt_captcha);
                                timeCount.start();
                            }
                        });

                    }
                } else if (status == 1) {
                    if (TextUtils.isEmpty(providerCode)) {
                        ToastUtils.showShort("请先输入经销商代码");
                    } else if (TextUtils.isEmpty(providerPwd)) {
                        ToastUtils.showShort("请先输入经销商密码");
                    } else if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请先输入手机号码");
                    } else {
                        /**经销商获取验证码接口**/
                        LoginRequest.p_getRegistCapacha(null, phone, providerCode, providerPwd, new ErrorCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                ToastUtils.showShort(getString(R.string.send_capacha));
                                timeCount = new TimeCountUtil(60000, 1000, bt_captcha);
                                timeCount.start();
                            }
                        });
                    }
                }
                break;
            case R.id.bt_register://注册
                final String pwd = et_pwd.getText().toString().trim();
                String captcha = et_captcha.getText().toString().trim();
                // Checks run top to bottom, and the first failure shows its toast and stops. The
                // provider code and password are checked only when status is 1; then come phone,
                // captcha, password, phone format, password format and the agreement box.
                if (status == 1 && TextUtils.isEmpty(providerCode)) {
                    ToastUtils.showShort("请先输入能商网用户名");
                } else if (status == 1 && TextUtils.isEmpty(providerPwd)) {
                    ToastUtils.showShort("请先输入能商网密码");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请先输入手机号码");
                } else if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.showShort("请先输入验证码");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请先输入密码");
                } else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                    ToastUtils.showShort("手机号码输入格式错误");
                } else if (!VerifyCheck.isPasswordVerify(pwd)) {
                    ToastUtils.showShort("密码格式输入不正确");
                } else if (!cb_agreement.isChecked()) {
                    ToastUtils.showShort("请先阅读用户协议");
                } else {
                    if (status == 0) {
                        /**用户注册接口**/
                        LoginRequest.u_register(new LoadingDialog(this), phone, captcha, pwd, new ErrorCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                ToastUtils.showShort(getString(R.string.register_succeed));
                                Intent i = new Intent();
                                // Sort is "1" on the user path and "2" on the provider path, the
                                // values LoginActivity's onActivityResult matches. Phone and
                                // password go back trimmed, as they were sent.
                                i.putExtra("sort", "1");
                                i.putExtra("phone", phone);
                                i.putExtra("pwd", pwd);
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            }
                        });
                    } else if (status == 1) {
                        // The provider request also carries the provider code and password ahead
                        // of phone, captcha and password.
                        LoginRequest.p_register(new LoadingDialog(this), providerCode, providerPwd, phone, captcha, pwd, new ErrorCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                ToastUtils.showShort(getString(R.string.register_succeed));
                                Intent i = new Intent();
                                i.putExtra("sort", "2");
                                i.putExtra("phone", phone);
                                i.putExtra("pwd", pwd);
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            }
                        });
                    }
                }
                break;
        }
    }

    @OnClick(R.id.back)
    public void back(View v) {
        // Leaves without calling setResult, so the caller gets Android's default cancelled result
        // and LoginActivity's onActivityResult ignores it.
        mScreenManager.popActivity(this);
    }
}
