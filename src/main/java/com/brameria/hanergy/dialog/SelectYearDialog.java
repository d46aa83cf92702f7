/*
 * Shows a single year wheel using the shared date layout with the month and day columns hidden,
 * and passes the chosen year as four digits to OnCallBack on confirm. The constructor injects the
 * views, and init parses today's date and calls year(). year() fills the wheel, preselects the
 * newest year and registers the listener that keeps currentYear in step with the wheel.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.widget.wheelview.LoopView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SelectYearDialog extends Dialog implements View.OnClickListener {
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;

    @ViewInject(R.id.layout_day)
    private RelativeLayout layout_day;
    @ViewInject(R.id.layout_month)
    private RelativeLayout layout_month;
    @ViewInject(R.id.layout_year)
    private RelativeLayout layout_year;

    private RelativeLayout.LayoutParams layoutParams;

    private LoopView lv_year;

    private List<String> yearList;

    private int year, month, day;

    private Activity context;
    private View view;

    private String currentYear;

    private OnCallBack callBack;

    public SelectYearDialog(Activity context, OnCallBack callBack) {
        super(context, R.style.dialog_style);
        this.view = View.inflate(context, R.layout.dialog_date, null);
        this.context = context;
        this.callBack = callBack;
        // Fills the @ViewInject fields, including the month and day containers that init hides, so
        // it must run before init.
        ViewUtils.inject(this, view);
        yearList = new ArrayList<>();
        init();
    }

    private void init() {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        layout_month.setVisibility(View.GONE);
        layout_day.setVisibility(View.GONE);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Month and day are read here only so that year() can tell whether today is January 1.
        String dateStr = DateUtils.currentDateByFormat("yyyy-MM-dd");
        year = Integer.valueOf(dateStr.substring(0, 4));
        month = Integer.valueOf(dateStr.substring(5, 7));
        day = Integer.valueOf(dateStr.substring(8, 10));

        lv_year = new LoopView(context);
        year();

        layout_year.addView(lv_year, layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Cuts the label to its four digits, so "2016年" is passed on as "2016".
                currentYear = currentYear.substring(0, 4);
                callBack.onCommit(currentYear);
                dismiss();
                break;
        }
    }

    /**
     * 初始化日期数据
     */
    public void year() {
        // On January 1 the list ends at the previous year, so on 2017-01-01 it runs from 2013 to
        // 2016; on any other day it includes the current year.
        if (month == 1 && day == 1) {
            for (int i = 2013; i <= year - 1; i++) {
                yearList.add(i + "年");
            }
        } else {
            for (int i = 2013; i <= year; i++) {
                yearList.add(i + "年");
            }
        }
        lv_year.setItems(yearList);
        lv_year.setInitPosition(yearList.size() - 1);
        // currentYear is matched to the wheel's starting entry so confirming without scrolling
        // returns the newest year instead of reading an unset field.
        currentYear = yearList.get(yearList.size() - 1);

        lv_year.setListener(new LoopView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // The index refers to yearList, the same list the wheel was given.
                currentYear = yearList.get(index);
            }
        });
    }

    public interface OnCallBack {
        void onCommit(String date);
    }
}
