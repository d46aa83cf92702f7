/*
 * Shows one device to a provider user and lets them add it to monitoring or unbind it. The
 * launching intent supplies the device ids, device number, monitoring flag and parent id.
 * dealLogicAfterInits then fetches details, which fill the description and the generation total
 * and replace bindDeviceId. Adding monitoring and unbinding each send a request whose success
 * callback changes the screen. isUpdate records a successful add, so that leaving the screen
 * either reports RESULT_OK to the caller or, when type is 1, skips to MonitorActivity.
 */
package com.brameria.hanergy.ui.my.provider;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.dialog.UnbindDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.DsviceDetilResponse;
import com.brameria.hanergy.net.response.UnbindReasonResponse;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class P_DeviceDetailsActivity extends MyBaseActivity {

    private String deviceId;
    private String deviceNum;
    /**
     * Monitoring flag as a string. "0" shows the add-monitoring icon, "1" shows the status text,
     * and any other value or null hides the icon. Tapping the icon sets it to "1".
     */
    private String isMon;//是否被监控
    /**
     * Binding record id. It is sent with the details request, replaced by the id in the response,
     * and must be non-empty before the unbind menu does anything.
     */
    private String bindDeviceId;
    private String parentId;

    private String cityCode;
    //统计信息
    @ViewInject(R.id.tv_deviceName)
    private TextView tv_deviceName;
    @ViewInject(R.id.tv_deviceDescribe)
    private TextView tv_deviceDescribe;
    @ViewInject(R.id.tv_power)
    private TextView tv_power;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;


    @ViewInject(R.id.iv_monitoring)
    private ImageView iv_monitoring;
    @ViewInject(R.id.iv_station)
    private ImageView iv_station;
    @ViewInject(R.id.layout_info)
    private LinearLayout layout_info;
    /**
     * Set only when an add-monitoring request succeeds. It is read on leaving the screen to decide
     * whether the caller hears of the change.
     */
    private boolean isUpdate;
    /**
     * Read from the "type" int extra, defaulting to 0. A value of 1 makes leaving after a
     * successful add jump to MonitorActivity instead of returning RESULT_OK. P_DeviceListActivity
     * passes no such extra, so when opened from there it is 0.
     */
    private int type;

    @Override
    public void setContentLayout() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceNum = intent.getStringExtra("deviceNum");
        isMon = getIntent().getStringExtra("isMon");
        bindDeviceId = getIntent().getStringExtra("bindDeviceId");
        parentId = getIntent().getStringExtra("parentId");
        type=intent.getIntExtra("type",0);
        setContentView(R.layout.activity_device_details_p);
    }

    @Override
    public void inits() {

        layout_info.setOnClickListener(this);
        iv_monitoring.setOnClickListener(this);

        if (!TextUtils.isEmpty(SharedPrefUtils.readString("device_img"))) {
            // The default station icon stays when no device picture is set.
            PicassoUtils.load("https://203.0.113.10:8032/files-web/common/getFile.do?filename=" + SharedPrefUtils.readString("device_img"), iv_station, R.mipmap.icon_station_default_2);
        }

        // Users whose authority is "0" and who have a non-empty provider_boss_code see neither the
        // icon nor the status text, whatever isMon says. Every other user, and the case with no
        // user info, falls through to the isMon switch. When isMon is neither "0" nor "1", only
        // the icon is hidden and tv_status keeps its current visibility.
        if (MyApplication.getUserInfo() != null) {
            if (MyApplication.getUserInfo().authority != null &&
                    "0".equals(MyApplication.getUserInfo().authority) &&
                    !TextUtils.isEmpty(MyApplication.getUserInfo().provider_boss_code)) {
                iv_monitoring.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);
            } else {
                if ("0".equals(isMon)) {
                    iv_monitoring.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                } else if ("1".equals(isMon)) {
                    iv_monitoring.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);
                }else {
                    iv_monitoring.setVisibility(View.GONE);
                }
            }
        } else {
            if ("0".equals(isMon)) {
                iv_monitoring.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);
            } else if ("1".equals(isMon)) {
                iv_monitoring.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
            }else {
                iv_monitoring.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void dealLogicAfterInits() {
        tv_deviceName.setText(deviceNum);
        // A red "~" stands in for the total until the details arrive.
        tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>~</font>度"));
        dataRequest();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_info:
                // Opens the monitoring screen with type 1, and this screen closes whether or not
                // isUpdate is set.
                Intent intent = new Intent(act, MonitorActivity.class);
                intent.putExtra("deviceNum", deviceNum);
                intent.putExtra("type", 1);
                startActivity(intent);
                // A monitoring change made here still reaches the list screen.
                if (isUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.iv_monitoring:
                isMon = "1";
                updateState();
                break;
            default:
                break;
        }

    }

    public void dataRequest() {
        MyRequest.getDsviceDetil(new LoadingDialog(act), deviceNum, isMon, bindDeviceId, deviceId, parentId, new ErrorCallBack() {

            @Override
            public void onSuccess(String result) {

                DsviceDetilResponse response = JsonHelper.jsonToObject(result, DsviceDetilResponse.class);
                tv_deviceDescribe.setText(response.deviceDetil.deviceAcount);
                // A negative amount brings back the "~" placeholder. Otherwise the amount is
                // passed through NumberUtils.keepPrecision with 0 and shown in red.
                if (Double.valueOf(response.deviceDetil.amount) < 0) {
                    tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>~</font>度"));
                } else {
                    tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>" + NumberUtils.keepPrecision(response.deviceDetil.amount, 0) + "</font>度"));
                }
                // Keeps the binding id from the response, so a later unbind uses the server's
                // value.
                bindDeviceId = response.bindDeviceId;
            }
        });
    }

    /**
     * 添加监控
     */
    public void updateState() {
        // Sends the identity, user id, mobile, the constant 1 and deviceId. On success the icon is
        // swapped for the status text, and both isUpdate and the application-wide isAdd flag are
        // set.
        MonitorRequest.getDsviceWithStationOrUser(new LoadingDialog(act), MyApplication.getIdentity(), MyApplication.getId(), MyApplication.getMobile(), 1, deviceId, new ErrorCallBack() {

            @Override
            public void onSuccess(String result) {
                isUpdate = true;
                iv_monitoring.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                MyApplication.context.isAdd = true;
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back(View v) {
        // Without a successful add the screen just closes. With one, type 1 jumps to
        // MonitorActivity and any other type sets RESULT_OK, which makes P_DeviceListActivity
        // reload page 1.
        if (isUpdate) {
            if(type==1){
                mScreenManager.skip(act, MonitorActivity.class);
            }else
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.iv_menu)
    public void menu(View v) {
        // Unbinding chains three steps: the reason list is fetched, UnbindDialog lets the user
        // pick one, and the chosen reason is sent with deleteDevice. With an empty bindDeviceId
        // the tap does nothing.
        if (!TextUtils.isEmpty(bindDeviceId)) {
            MyRequest.getReason(null, new ErrorCallBack() {
                @Override
                public void onSuccess(String result) {
                    UnbindReasonResponse response = JsonHelper.jsonToObject(result, UnbindReasonResponse.class);
                    new UnbindDialog(act, response.reasonList, new StringCallBack_1() {

                        @Override
                        public void onCommit(String data) {
                            MyRequest.deleteDevice(new LoadingDialog(act), MyApplication.getPid(), "2", deviceId, bindDeviceId, data, new ErrorCallBack() {

                                @Override
                                public void onSuccess(String result) {
                                    // Closes any open MonitorActivity and returns RESULT_OK, so
                                    // the device list reloads.
                                    mScreenManager.finishActivityByClass(MonitorActivity.class);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    }).show();
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back-arrow logic for the hardware back key. The method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                if(type==1){
                    mScreenManager.skip(act, MonitorActivity.class);
                }else
                    setResult(RESULT_OK);
            }
            finish();
        }
        return false;
    }
}
