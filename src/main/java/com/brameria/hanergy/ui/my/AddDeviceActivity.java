/*
 * Lets a user type a device code, checks it against regular expressions fetched from the server,
 * and submits it as a new device. inits starts the fetch of patterns into regList, and the confirm
 * handler validates the trimmed code with verifyNumber before calling the add request with the
 * user id or provider id chosen by sort. After a successful add, the type extra decides between
 * closing the binding screen and opening a monitor or user-list screen, or just returning
 * RESULT_OK to the caller.
 */
package com.brameria.hanergy.ui.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.callback.SimpleCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.RegListResponse;
import com.brameria.hanergy.ui.login.BindingDeviceActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加设备--手动输入编码
 *
 */
public class AddDeviceActivity extends MyBaseActivity {

    @ViewInject(R.id.et_number)
    private EditText et_number;
    @ViewInject(R.id.bt_confirm)
    private Button bt_confirm;
    /**
     * Read from the "type" extra and 0 when absent; only the value 1 changes navigation, in back
     * and after a successful add.
     */
    private int type;// 1、表示从绑定设备页进入
    /**
     * Compared as a string, so a missing "sort" extra stays null and falls into the non-"1" branch
     * of back, while the confirm handler sends a request only for "1" or "2".
     */
    private String sort;// 1=>普通用户 2=>服务商
    private String parentId;
    /**
     * Filled asynchronously by getRegList; until the response arrives the list is empty and
     * verifyNumber accepts every non-empty code.
     */
    List<RegListResponse.RegBean> regList;

    @Override
    public void setContentLayout() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        sort = intent.getStringExtra("sort");
        parentId = intent.getStringExtra("parentId");
        setContentView(R.layout.activity_add_device);
    }

    @Override
    public void inits() {
        // Created before the request starts so the success callback has a list to add to.
        regList = new ArrayList<>();
        getRegList();
        bt_confirm.setOnClickListener(this);
    }

    public void dataRequest() {

    }

    @Override
    public void dealLogicAfterInits() {

    }

    @OnClick(R.id.back)
    public void back(View view) {
        // Only type 1 changes the target screen: for sort not "1", UserListActivity opens when the
        // user info exists and its userlist_home is "1", otherwise MonitorActivity.
        if ("1".equals(sort)) {
            if (type == 1) {
                mScreenManager.finishActivityByClass(BindingDeviceActivity.class);
                mScreenManager.skip(act, MonitorActivity.class);
            }
        }else {
            if (type == 1) {
                mScreenManager.finishActivityByClass(BindingDeviceActivity.class);
                if (MyApplication.getUserInfo() != null &&"1".equals(MyApplication.getUserInfo().userlist_home)){
                    mScreenManager.skip(act, UserListActivity.class);
                }else {
                    mScreenManager.skip(act, MonitorActivity.class);
                }
            }
        }
        // Runs for every sort and type, so this screen is popped after any navigation above.
        mScreenManager.popActivity(this);
    }

    @OnClick(R.id.menu)
    public void menu(View view) {
        // Forwards every extra of this screen's intent, so the scanner receives the same sort,
        // type and parentId.
        startActivity(new Intent(act, ScanningActivity.class).putExtras(getIntent())); // sort, type, parentId
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:// 确定
                // Trimmed first, so input of only spaces counts as empty and is rejected below.
                String number = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showLong("请先输入设备编号");
                    return;
                }
                if (!verifyNumber(number)){
                    ToastUtils.showLong("设备编码无法识别，请确认后重新输入或联系客服!");
                    return;
                }
                LogUtils.i("走添加接口");
                // For any sort other than "1" or "2" the code passes validation but no request is
                // sent.
                if ("1".equals(sort)) {
                    MyRequest.addDsvice(new LoadingDialog(act), MyApplication.getUid(), sort, number, parentId, new ErrorCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            LogUtils.i("添加成功");
                            ToastUtils.showLong("添加成功");
                            MyApplication.context.isAdd = true;
                            // Coming from the binding flow, the binding screen is closed and the
                            // monitor opened; otherwise the caller that started this screen gets
                            // RESULT_OK.
                            if (type == 1) {
                                mScreenManager.finishActivityByClass(BindingDeviceActivity.class);
                                mScreenManager.skip(act, MonitorActivity.class);
                            } else {
                                LogUtils.i("设置回传码");
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    });
                } else if ("2".equals(sort)) {
                    MyRequest.addDsvice(new LoadingDialog(act), MyApplication.getPid(), sort, number, parentId, new ErrorCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            ToastUtils.showLong("添加成功");
                            MyApplication.context.isAdd = true;
                            if (type == 1) {
                                mScreenManager.finishActivityByClass(BindingDeviceActivity.class);
                                if (MyApplication.getUserInfo() != null && "1".equals(MyApplication.getUserInfo().userlist_home)){
                                    mScreenManager.skip(act, UserListActivity.class);
                                }else {
                                    mScreenManager.skip(act, MonitorActivity.class);
                                }
                            } else {
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    });
                }
                break;
        }
    }
    //获取配置的正则
    public void getRegList() {
        MyRequest.getRegList(null, new SimpleCallBack() {

            @Override
            public void onSuccess(String json) {
                LogUtils.i("获取数据成功json：" + json);
                // Patterns are appended, so a second call would add duplicates rather than replace
                // the list.
                RegListResponse response = JsonHelper.jsonToObject(json, RegListResponse.class);
                regList.addAll(response.regList);
            }
        });

    }

    /**
     * 校验设备编码
     *
     * @param deviceNumber 正在校验设备编码
     * @return 匹配任一配置的正则时为 true，未配置正则时也为 true
     */
    public boolean verifyNumber(String deviceNumber) {
        if (TextUtils.isEmpty(deviceNumber)) {
            return false;
        } else {
            if (regList == null || regList.size() == 0) {
                return true;
            } else {
                for (int i = 0; i < regList.size(); i++) {
                    // Each check recompiles the patterns and matches() needs the whole code to
                    // fit: with reg "\d{4}", "1234" passes but "12345" fails; the first match
                    // returns true.
                    Pattern pattern = Pattern.compile(regList.get(i).reg);
                    Matcher matcher = pattern.matcher(deviceNumber);
                    if (matcher.matches()){
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
