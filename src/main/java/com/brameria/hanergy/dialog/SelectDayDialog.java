/*
 * Yesterday's date is parsed once into year, month and day, which bound all three wheels; the
 * LoopViews are created in code, filled and added to the layout's containers. The current* strings
 * hold the item each wheel shows and are all that confirm reads, so each selection listener
 * updates them. maxMonth and maxDay read currentYear and currentMonth, so a wheel's string must be
 * set before the wheels after it are rebuilt through fill.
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
import java.util.Calendar;
import java.util.List;

/**
 * Day picker on the shared date layout with all three wheels, from 2013-01-01 up to yesterday (the
 * last day with a full day of data). It opens on yesterday and answers "yyyy-MM-dd". A new year or
 * month rebuilds the wheels after it and resets them to their first entry.
 */
public class SelectDayDialog extends Dialog implements View.OnClickListener {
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

    private LoopView lv_year, lv_month, lv_day;

    private List<String> yearList, monthList, dayList;

    /** 昨天 */
    private int year, month, day;

    private String currentYear, currentMonth, currentDay;

    private OnCallBack callBack;

    public SelectDayDialog(Activity context, OnCallBack callBack) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_date, null);
        this.callBack = callBack;
        // Fills the @ViewInject fields from the inflated view, so they can be used here before and
        // after setContentView.
        ViewUtils.inject(this, view);
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // The fixed substrings take characters 0-3, 5-6 and 8-9, the year, month and day of a
        // "yyyy-MM-dd" string.
        String dateStr = DateUtils.getYesterdayDate();
        year = Integer.valueOf(dateStr.substring(0, 4));
        month = Integer.valueOf(dateStr.substring(5, 7));
        day = Integer.valueOf(dateStr.substring(8, 10));

        lv_year = new LoopView(context);
        lv_month = new LoopView(context);
        lv_day = new LoopView(context);
        // One entry per year from 2013 through yesterday's year, each with the 年 suffix, so the
        // last entry is yesterday's year and the wheel opens there.
        for (int i = 2013; i <= year; i++) {
            yearList.add(i + "年");
        }
        lv_year.setItems(yearList);
        lv_year.setInitPosition(yearList.size() - 1);
        currentYear = yearList.get(yearList.size() - 1);
        // currentYear is set just above because maxMonth reads it; month - 1 turns the 1-based
        // month into a wheel index.
        currentMonth = fill(lv_month, monthList, maxMonth(), "月", month - 1);
        // The year and month are yesterday's, so maxDay returns day itself and day - 1 selects the
        // last entry.
        currentDay = fill(lv_day, dayList, maxDay(), "日", day - 1);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout_year.addView(lv_year, layoutParams);
        layout_month.addView(lv_month, layoutParams);
        layout_day.addView(lv_day, layoutParams);

        lv_year.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentYear = yearList.get(index);
                // A new year resets month and day to their first entry; month is filled before day
                // so maxDay sees the new month. Choosing yesterday's year limits months to month,
                // any other year gives 12.
                currentMonth = fill(lv_month, monthList, maxMonth(), "月", 0);
                currentDay = fill(lv_day, dayList, maxDay(), "日", 0);
            }
        });
        lv_month.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentMonth = monthList.get(index);
                // The day wheel is rebuilt for the new month, e.g. February of a leap year gets 29
                // entries.
                currentDay = fill(lv_day, dayList, maxDay(), "日", 0);
            }
        });
        lv_day.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentDay = dayList.get(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The wheel items carry a suffix character, so only the digits are kept.
                callBack.onCommit(currentYear.substring(0, 4) + "-" + currentMonth.substring(0, 2) + "-"
                        + currentDay.substring(0, 2));
                dismiss();
                break;
        }
    }

    /** Months of the chosen year: up to yesterday's month in yesterday's year. */
    private int maxMonth() {
        // The year number is the first four characters of an item such as "2013年".
        return Integer.valueOf(currentYear.substring(0, 4)) == year ? month : 12;
    }

    /** Days of the chosen month: up to yesterday in yesterday's month. */
    private int maxDay() {
        int y = Integer.valueOf(currentYear.substring(0, 4));
        int m = Integer.valueOf(currentMonth.substring(0, 2));
        // Only yesterday's own month is cut short, so no day after yesterday can be picked.
        if (y == year && m == month) {
            return day;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field first, so only the year and month set next decide which month
        // getActualMaximum measures.
        calendar.clear();
        calendar.set(y, m - 1, 1);
        // Gives 28 to 31 for that month, e.g. 30 for April.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Refills a wheel with "01".."max" plus the suffix, selects position and returns its item. */
    private String fill(LoopView loopView, List<String> list, int max, String suffix, int position) {
        list.clear();
        for (int i = 1; i <= max; i++) {
            // Pads below ten, e.g. 3 with "月" becomes "03月", so every item's first two characters
            // are its number.
            list.add((i < 10 ? "0" + i : "" + i) + suffix);
        }
        loopView.setItems(list);
        loopView.setInitPosition(position);
        // position must be below max, or this get throws; the same list object is cleared and
        // refilled on each call.
        return list.get(position);
    }

    public interface OnCallBack {
        void onCommit(String date);
    }
}
