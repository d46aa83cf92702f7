/*
 * Shows a third message list with pull-to-refresh and pull-to-load-more. It calls
 * MessageRequest.getMessageList with "3" as the third argument and displays the rows through a
 * MessagerListAdapter created with "0". Responses modify the shared list field in place, and then
 * the adapter is notified. currentPage is the next page to fetch. onResume, onRefresh and a
 * successful tap update or delete set it to 1, onLoadMore raises it, and a failed request lowers
 * it again.
 */
package com.brameria.hanergy.ui.message;

import android.text.TextUtils;
import android.view.View;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.MessageBean;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.DelMsgDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MessageRequest;
import com.brameria.hanergy.net.response.MessageListResponse;
import com.brameria.hanergy.ui.adapter.MessagerListAdapter;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends MyBaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.listView)
    private XListView listView;
    private List<MessageBean> list;
    private MessagerListAdapter adapter;
    /**
     * Pages start at 1. The guard in onError stops a failed request from ever taking the value
     * below 1.
     */
    private int currentPage = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message_system);
    }

    @Override
    public void inits() {
        listView.setPullRefreshEnable(true);
        // Load-more stays disabled until a response says more pages exist.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        list = new ArrayList<>();
        adapter = new MessagerListAdapter(act, list, "0");
        listView.setAdapter(adapter);
    }

    @Override
    public void dealLogicAfterInits() {
        adapter.setOnCallBack(new MessagerListAdapter.OnCallBack() {
            @Override
            public void OnClick(int position) {
                // The id is taken from the tapped row. An empty id skips the request entirely.
                String id = list.get(position).id;
                if (!TextUtils.isEmpty(id)) {
                    String[] ids = {id};
                    // If the update succeeds, the list is fetched again from page 1. If it fails,
                    // nothing happens.
                    MessageRequest.updateMessageStatus(null, ids, "1", new ErrorCallBack() {
                        @Override
                        public void onSuccess(String responseString) {
                            currentPage = 1;
                            dataRequest(null);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }

            }

            @Override
            public void OnLongClick(final int position) {
                // The delete request is sent only from onCommit. list is indexed with the
                // long-pressed position when the user confirms.
                new DelMsgDialog(act, new MyCallBack() {
                    @Override
                    public void onCommit() {
                        String[] ids = {list.get(position).id};
                        // Only success is handled here. On failure ErrorCallBack's own onError
                        // runs, and no reload follows.
                        MessageRequest.deleteMessage(null, ids, new ErrorCallBack() {
                            @Override
                            public void onSuccess(String responseString) {
                                ToastUtils.showShort("删除成功");
                                currentPage = 1;
                                dataRequest(null);
                            }
                        });
                    }
                }).show();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        // This reloads page 1 whenever the screen returns to the foreground, and it is the one
        // call here that supplies a LoadingDialog.
        dataRequest(new LoadingDialog(this));
    }

    public void dataRequest(LoadingDialog dialog) {
        MessageRequest.getMessageList(dialog, MyApplication.getId(), "3", currentPage, Constants.PAGESIZE, new ErrorCallBack() {
            @Override
            public void onSuccess(String responseString) {
                MessageListResponse response = JsonHelper.jsonToObject(responseString, MessageListResponse.class);
                // stop runs first, so the pull indicator ends even when the response or its page
                // model is missing.
                listView.stop();
                // When the response, its page model or its data list is missing, the list and the
                // load-more state are left unchanged.
                if (response != null && response.pageModel != null && response.pageModel.dataList != null) {
                    // The decision uses the page number reported in the response. Page 1 replaces
                    // the rows, and higher pages are appended after the existing ones.
                    if (response.pageModel.currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(response.pageModel.dataList);
                    // Load-more stays on only while the current page is below totalPage. For
                    // example, page 4 of 4 turns it off, and so does page 1 of 0.
                    if (response.pageModel.currentPage >= response.pageModel.totalPage) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                listView.stop();
                // 加载失败时页码退回，下次上拉重新请求这一页
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    @OnClick(R.id.title_back)
    public void back(View v) {
        mScreenManager.popActivity(this);
    }

    @OnClick(R.id.title_menu)
    public void menu(View v) {

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        dataRequest(null);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the response arrives. If the request fails, onError steps it back.
        currentPage++;
        dataRequest(null);
    }

}
