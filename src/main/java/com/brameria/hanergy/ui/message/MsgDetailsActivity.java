/*
 * Displays one message's content and time, taken from the launching Intent. When an id was passed,
 * it also sends updateMessageStatus with "1" for that id, the same request the list screens send
 * on tap. Both outcomes of that request are ignored.
 */
package com.brameria.hanergy.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MessageRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MsgDetailsActivity extends MyBaseActivity {
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    public String title;
    public String content;
    public String time;
    public String id;

    @Override
    public void setContentLayout() {
        // The extras are read here, before setContentView, so content, time and id are already set
        // when inits fills the views.
        Intent intent = getIntent();
        id=intent.getStringExtra("id");
        content = intent.getStringExtra("content");
        time = intent.getStringExtra("time");

        setContentView(R.layout.activity_message_details);
    }

    @Override
    public void inits() {
        // A missing extra gives null, which setText shows as empty text.
        tv_content.setText(content);
        tv_time.setText(time);
        if(!TextUtils.isEmpty(id)){
            String[] ids={id};
            MessageRequest.updateMessageStatus(null, ids, "1", new ErrorCallBack() {
                @Override
                public void onSuccess(String responseString) {
                    super.onSuccess(responseString);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    @Override
    public void dealLogicAfterInits() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    public void dataRequest() {

    }

    @OnClick(R.id.title_back)
    public void back(View v) {
        // This finishes the activity directly, rather than going through mScreenManager as the
        // list screens do.
        finish();
    }

    @OnClick(R.id.title_menu)
    public void menu(View v) {
    }
}
