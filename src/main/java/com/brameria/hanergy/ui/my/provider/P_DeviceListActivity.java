/*
 * Lists the devices under one parent id, taken from the "key" extra, page by page in an XListView
 * with pull-to-refresh and load-more. currentPage is shared by refresh, load-more, the broadcast
 * listener and returned results. Each of them sets the page and calls dataRequest, whose success
 * callback replaces or extends the list and enables load-more only while pages remain. Tapping a
 * row opens P_DeviceDetailsActivity, and the bottom menu opens the add form or the scanner, all
 * for result. A RESULT_OK from any of them reloads from page 1.
 */
package com.brameria.hanergy.ui.my.provider;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.AddDeviceDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.DeviceListResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.ui.adapter.P_DeviceListAdapter;
import com.brameria.hanergy.ui.my.AddDeviceActivity;
import com.brameria.hanergy.ui.my.ScanningActivity;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class P_DeviceListActivity extends MyBaseActivity implements XListView.IXListViewListener {
    /**
     * Shared by the details, add and scanning screens, so a RESULT_OK from any of them triggers
     * the same reload.
     */
    private static final int REQUEST_CODE = 1001;
    @ViewInject(R.id.lv_device)
    private XListView lv_device;
    private P_DeviceListAdapter adapter;
    /**
     * 1-based number of the last page requested.
     */
    private int currentPage = 1;
    /**
     * Backs the adapter. Rows are cleared or appended in place, then notifyDataSetChanged is
     * called.
     */
    private List<DeviceBean> list;
    private String puId;

    @Override
    public void setContentLayout() {
        puId = getIntent().getStringExtra("key");
        setContentView(R.layout.activity_devicelist_p);
    }

    @Override
    public void inits() {
        lv_device.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only after a response shows more pages.
        lv_device.setPullLoadEnable(false);
        lv_device.setXListViewListener(this);
        list = new ArrayList<>();
        adapter = new P_DeviceListAdapter(this, list);
        lv_device.setAdapter(adapter);
    }

    @Override
    public void dealLogicAfterInits() {
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(act, P_DeviceDetailsActivity.class);
                // Rows are read at index position - 1, so tapping position 1 opens the first
                // device in the list.
                intent.putExtra("isMon", list.get(position - 1).pro_uer_isMon);
                intent.putExtra("deviceNum", list.get(position - 1).device_num);
                intent.putExtra("deviceId", list.get(position - 1).device_id);
                intent.putExtra("bindDeviceId", list.get(position - 1).id);
                intent.putExtra("parentId", puId);
                P_DeviceListActivity.this.startActivityForResult(intent, REQUEST_CODE);
            }
        });
        // Only this first load shows a LoadingDialog; refreshes and later pages pass null.
        dataRequest(new LoadingDialog(this));

        //收到广播后刷新列表
        CommonReceiver.getInstance().registerMyReceiver(this);
        // A broadcast whose extras carry type "1" reloads from page 1. Other types, and intents
        // without extras, are ignored. The receiver stays registered until onDestroy.
        CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
            @Override
            public void doAfterReceived(Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String type = bundle.getString("type");
                    if ("1".equals(type)) {
                        currentPage = 1;
                        dataRequest(null);
                    }
                }
            }
        }, CommonReceiver.WHICH_2);

    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 请求数据接口
     */
    public void dataRequest(LoadingDialog loadingDialog) {
        MyRequest.getDsviceListOfProvider(loadingDialog, MyApplication.getPid(), puId, currentPage, Constants.PAGESIZE, new ErrorCallBack() {

            @Override
            public void onSuccess(String result) {
                DeviceListResponse response = JsonHelper.jsonToObject(result, DeviceListResponse.class);
                // Ends the refresh or load-more animation; the error path does the same.
                lv_device.stop();
                // A first-page response replaces the list, so a refresh does not duplicate rows,
                // while later pages are appended. For example, page 2 of 3 appends and keeps
                // load-more on, while page 3 of 3 appends and turns it off.
                if (response.pageModel.currentPage == 1) {
                    list.clear();
                }
                list.addAll(response.pageModel.dataList);
                // Load-more is turned off on the last page, and when there is no page at all.
                if (response.pageModel.currentPage >= response.pageModel.totalPage) {
                    lv_device.setPullLoadEnable(false);
                } else {
                    lv_device.setPullLoadEnable(true);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                lv_device.stop();
                // 加载失败时页码退回，下次上拉重新请求这一页
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.iv_menu)
    public void menu(View v) {
        // The add menu is a dialog stretched to the full display width and anchored to the bottom
        // of the screen.
        AddDeviceDialog dialog = new AddDeviceDialog(act);
        WindowManager manager = (WindowManager) act.getSystemService(act.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        final Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialog_style);
        dialog.show();
        dialog.setOnCallBack(new StringCallBack_1() {

            @Override
            public void onCommit(String data) {

                // Choice "1" opens the form and "2" the scanner. Both get sort "2" and this parent
                // id, and any other value does nothing.
                if ("1".equals(data)) {
                    Intent intent = new Intent(act, AddDeviceActivity.class);
                    intent.putExtra("sort", "2");
                    intent.putExtra("parentId", puId);
                    startActivityForResult(intent, REQUEST_CODE);

                } else if ("2".equals(data)) {
                    Intent intent = new Intent(act, ScanningActivity.class);
                    intent.putExtra("sort", "2");
                    intent.putExtra("parentId", puId);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        dataRequest(null);

    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; a failed request rolls the counter back.
        currentPage++;
        dataRequest(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or without RESULT_OK, leave the list and the page as
        // they are.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            currentPage = 1;
            dataRequest(null);
        }
    }

    @Override
    protected void onDestroy() {
        CommonReceiver.getInstance().unRegisterMyReceiver(this);
        super.onDestroy();
    }

}
