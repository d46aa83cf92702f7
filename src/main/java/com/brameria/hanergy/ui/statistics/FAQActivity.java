/*
 * Lists FAQ entries page by page in a pull-to-refresh list. currentPage is the only paging state:
 * refresh resets it to 1, load-more advances it, and dataRequest always asks for that page with
 * Constants.PAGESIZE entries. Each response appends to the list shared with the adapter, clearing
 * it first when the server reports page 1. Load-more is enabled only while pages remain.
 */
package com.brameria.hanergy.ui.statistics;

import android.view.View;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.FAQBean;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.FAQResponse;
import com.brameria.hanergy.ui.adapter.FAQAdapter;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends MyBaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.lv_faq)
    private XListView lv_faq;
    private List<FAQBean> list;
    private FAQAdapter adapter;
    private int currentPage = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_faq);
    }

    @Override
    public void inits() {
        // 设置上下拉
        lv_faq.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only by a response that reports more pages.
        lv_faq.setPullLoadEnable(false);
        lv_faq.setXListViewListener(FAQActivity.this);

        // The same list object is passed to the adapter and afterwards only cleared and appended
        // in place, which is why notifyDataSetChanged follows each change.
        list = new ArrayList<>();
        adapter = new FAQAdapter(act, list);
        lv_faq.setAdapter(adapter);
    }

    @Override
    public void dealLogicAfterInits() {
        dataRequest(new LoadingDialog(act));
    }

    @Override
    public void onClickEvent(View view) {
    }


    public void dataRequest(LoadingDialog dialog) {
        MonitorRequest.getQuestionList(dialog, MyApplication.getIdentity(),
                currentPage, Constants.PAGESIZE, new ErrorCallBack() {

                    @Override
                    public void onSuccess(String json) {
                        FAQResponse response = JsonHelper.jsonToObject(json, FAQResponse.class);
                        // stop() is called on success and on error alike.
                        lv_faq.stop();
                        // 1.加载第一次的刷新，需要清除集合
                        if (response.pageModel.currentPage == 1) {
                            list.clear();
                        }
                        // Whether the list is cleared depends on the page number the server
                        // returns, not on currentPage; a reply for page 1 replaces the list, while
                        // page 2 appends to it.
                        list.addAll(response.pageModel.dataList);
                        // 2.加载最后一页后，禁止上拉
                        if (response.pageModel.currentPage >= response.pageModel.totalPage) {
                            lv_faq.setPullLoadEnable(false);
                        } else {
                            lv_faq.setPullLoadEnable(true);
                        }
                        // 3.刷新列表
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        lv_faq.stop();
                        // 加载失败时页码退回，下次上拉重新请求这一页
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        mScreenManager.popActivity(this);
    }


    @OnClick(R.id.tv_menu)
    public void menu(View view) {
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response clear the list and set load-more again from its page
        // count.
        currentPage = 1;
        dataRequest(new LoadingDialog(act));
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request and rolled back if it fails, so the next pull asks for the
        // same page.
        currentPage++;
        dataRequest(new LoadingDialog(act));
    }

}
