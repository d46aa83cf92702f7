/*
 * Shows a month picker built from the shared date layout with its day column hidden: one wheel
 * lists years from 2013 and the other lists months, and confirming hands the chosen pair to
 * OnCallBack as "yyyy-MM". The constructor injects the views, then init reads today's date into
 * year, month and day, fills both wheels through initDate and attaches their listeners through
 * listene. The selected labels are held in currentYear and currentMonth. The year listener
 * rebuilds the month list, and onClick strips the unit suffixes before calling back.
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

public class SelectMonthDialog extends Dialog implements View.OnClickListener {
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;

    @ViewInject(R.id.layout_year)
    private RelativeLayout layout_year;
    @ViewInject(R.id.layout_month)
    private RelativeLayout layout_month;
    @ViewInject(R.id.layout_day)
    private RelativeLayout layout_day;

    private RelativeLayout.LayoutParams layoutParams;

    private LoopView lv_year, lv_month;

    /**
     * Labels shown by the wheels, such as "2016年" and "03月"; the listeners index into these lists,
     * so each list must stay in step with what its LoopView was given.
     */
    private List<String> yearList, monthList;

    private int year, month, day;

    private Activity context;
    private View view;

    /**
     * Label of the current selection on each wheel, suffix included; set in initDate, updated by
     * the listeners and read by onClick.
     */
    private String currentYear, currentMonth;

    private OnCallBack callBack;

    public SelectMonthDialog(Activity context, OnCallBack callBack) {
        super(context, R.style.dialog_style);
        this.view = View.inflate(context, R.layout.dialog_date, null);
        this.context = context;
        this.callBack = callBack;
        // Fills the @ViewInject fields from the inflated view; init uses them straight away, so
        // injection must come first.
        ViewUtils.inject(this, view);
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        init();
    }

    private void init() {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        layout_day.setVisibility(View.GONE);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The fixed pattern puts each part at a known offset: "2016-03-15" gives year 2016 from
        // 0-4, month 3 from 5-7 and day 15 from 8-10.
        String dateStr = DateUtils.currentDateByFormat("yyyy-MM-dd");
        year = Integer.valueOf(dateStr.substring(0, 4));
        month = Integer.valueOf(dateStr.substring(5, 7));
        day = Integer.valueOf(dateStr.substring(8, 10));

        lv_year = new LoopView(context);
        lv_month = new LoopView(context);

        // The lists are filled before the wheels are added to the layout and before listene
        // attaches the listeners.
        initDate();

        layout_year.addView(lv_year, layoutParams);
        layout_month.addView(lv_month, layoutParams);

        listene();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Drops the suffixes: "2016年" becomes "2016" and "03月" becomes "03", so the
                // callback receives "2016-03" with the month's leading zero kept.
                currentYear = currentYear.substring(0, 4);
                currentMonth = currentMonth.substring(0, 2);
                callBack.onCommit(currentYear + "-" + currentMonth);
                dismiss();
                break;
        }
    }

    /**
     * 初始化日期数据
     */
    public void initDate() {
        // On January 1 the current year is left out, so the last entry is the previous year; on
        // any other day the list runs from 2013 to this year.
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
        // The wheel starts at the newest entry and currentYear is set to match, so confirming
        // without moving either wheel returns the latest month offered.
        lv_year.setInitPosition(yearList.size() - 1);
        currentYear = yearList.get(yearList.size() - 1);
        // Months stop before the current one on the first day of a month: on 2016-03-01 the list
        // is 01月 and 02月, on 2016-03-15 it is 01月 to 03月, and on 2017-01-01 it is all twelve
        // months of 2016, the last year listed.
        if (day == 1) {
            if (month == 1) {
                for (int i = 1; i <= 12; i++) {
                    // Single digits get a leading zero so every label is two digits plus the
                    // suffix, which onClick relies on when it keeps the first two characters.
                    if (i < 10) {
                        monthList.add("0" + i + "月");
                    } else {
                        monthList.add(i + "月");
                    }
                }
            } else {
                for (int i = 1; i <= month - 1; i++) {
                    if (i < 10) {
                        monthList.add("0" + i + "月");
                    } else {
                        monthList.add(i + "月");
                    }
                }
            }
        } else {
            for (int i = 1; i <= month; i++) {
                if (i < 10) {
                    monthList.add("0" + i + "月");
                } else {
                    monthList.add(i + "月");
                }
            }
        }
        lv_month.setItems(monthList);
        lv_month.setInitPosition(monthList.size() - 1);
        currentMonth = monthList.get(monthList.size() - 1);
    }

    public void listene() {
        lv_year.setListener(new LoopView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                currentYear = yearList.get(index);
                monthListene();
            }
        });

        lv_month.setListener(new LoopView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                currentMonth = monthList.get(index);
            }
        });
    }

    /**
     * Rebuilds the month wheel whenever a new year is selected and resets it to the first month.
     * For the current year it runs up to the current month, or to the month before on the first
     * day of a month, as the opening list built in initDate does.
     */
    public void monthListene() {
        monthList.clear();
        if (Integer.valueOf(currentYear.substring(0, 4)) == year) {
            // Upper bound for the current year: on 2016-03-15 it is 3, on 2016-03-01 it is 2.
            for (int i = 1; i <= (day == 1 ? month - 1 : month); i++) {
                if (i < 10) {
                    monthList.add("0" + i + "月");
                } else {
                    monthList.add(i + "月");
                }
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    monthList.add("0" + i + "月");
                } else {
                    monthList.add(i + "月");
                }
            }
        }
        lv_month.setItems(monthList);
        lv_month.setInitPosition(0);
        currentMonth = monthList.get(0);
    }

    public interface OnCallBack {
        void onCommit(String date);
    }
}
