/*
 * Builds a five-wheel date and time picker (year, month, day, hour, minute) inside a given view.
 * The constructor only stores the view and the display type, so setup must run before anything
 * reads the wheels. Setup finds the wheels, fills them with NumericWheelAdapter ranges, and hooks
 * year and month listeners that rebuild the day wheel to fit the chosen month and leap year. The
 * type then decides which wheels are hidden and the shared text size. Each shown value is the
 * wheel's index plus its minimum, which getMonthDay and DateTimePickerDialog rely on when reading
 * indexes back.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.forgetpassword.timepickerview.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器，把年、月、日、时、分五个滚轮组合在一起，并联动年月与日的天数
 */
public final class DateTimePicker {

    /**
     * 日期时间格式
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // 五个滚轮
    WheelView yearWheel;
    /**
     * These wheel fields stay null until setup runs, and DateTimePickerDialog reads them directly.
     */
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    /** 显示的类型，取值见 DateTimePickerDialog.PickerType */
    private int type;
    /** 放置所有滚轮的视图 */
    private View view;
    /** 开始年份起始值 */
    int startYear = 1990;
    /** 结束年份 */
    private int endYear = 2100;


    /**
     * 保存视图和显示类型
     *
     * @param view
     *         放置滚轮的视图
     * @param type
     *         显示的类型
     */
    public DateTimePicker(View view, int type) {
        // 得到显示的类型
        this.type = type;
        // 放置滚轮的view
        this.view = view;
    }

    /**
     * 初始化各个滚轮
     *
     * @param monthOfYear
     *         从1开始算起的月份
     * @param dayOfMonth
     *         日
     */
    public final void setup(int monthOfYear, int dayOfMonth) {
        // 31日具有的月份
        final List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        // 30日具有的月份
        final List<String> shortMonths = Arrays.asList("4", "6", "9", "11");

        // 根据当前父控件的view上下文，寻找到以下控件
        Context context = view.getContext();
        yearWheel = view.findViewById(R.id.a6b);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear), false);
        yearWheel.setLabel(context.getString(R.string.hs));
        // The year index is the offset from startYear, so with startYear 1990 the year 2000 is
        // index 10.
        yearWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - startYear);

        monthWheel = view.findViewById(R.id.a6c);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12), true);
        // monthOfYear is 1-based, so month 1 selects index 0.
        monthWheel.setCurrentItem(monthOfYear - 1);

        // The day wheel starts with all 31 days whatever the month. It is narrowed only when a
        // year or month listener fires, so setup(2, 31) leaves day 31 selected.
        dayWheel = view.findViewById(R.id.a6d);
        dayWheel.setAdapter(new NumericWheelAdapter(1, 31), false);
        dayWheel.setCurrentItem(dayOfMonth - 1);

        hourWheel = view.findViewById(R.id.a6e);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23), false);
        hourWheel.setLabel(context.getString(R.string.hp));
        hourWheel.setCurrentItem(0);

        minuteWheel = view.findViewById(R.id.a6f);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59), false);
        minuteWheel.setLabel(context.getString(R.string.hq));
        minuteWheel.setCurrentItem(0);


        // 年份联动效果监听器
        OnWheelItemSelectedListener listener9 = new OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Only February depends on the year. In MONTH_DAY mode, where the year wheel is
                // hidden, February keeps 29 days.
                int year_num = index + startYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                int maxItem;
                if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    maxItem = 31;
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31), false);
                } else if
                        (shortMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    maxItem = 30;
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30), false);
                } else if (type == DateTimePickerDialog.PickerType.MONTH_DAY) {
                    maxItem = 29;
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29), false);
                } else {
                    // Gregorian leap rule: 2004 and 2000 give 29 days, while 2100 and 2001 give
                    // 28.
                    if (year_num % 4 == 0 && year_num % 100 != 0 || year_num % 400 == 0) {
                        maxItem = 29;
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29), false);
                    } else {
                        maxItem = 28;
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28), false);
                    }
                }
                // The adapter was just replaced, so a day index past the new last day is clamped.
                // For example, index 30 (the 31st) in a 28-day February becomes index 27.
                if (dayWheel.getCurrentItem() > maxItem - 1) {
                    dayWheel.setCurrentItem(maxItem - 1);
                }
            }
        };

        // 月份联动效果监听器
        OnWheelItemSelectedListener listener10 = new OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                int maxItem;
                // index is the month wheel's 0-based position, so index 1 is February. The year
                // comes from the year wheel's current item.
                int month_num = index + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longMonths.contains(String.valueOf(month_num))) {
                    maxItem = 31;
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31), false);
                } else if (shortMonths.contains(String.valueOf(month_num))) {
                    maxItem = 30;
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30), false);
                } else {
                    if (type == DateTimePickerDialog.PickerType.MONTH_DAY) {
                        maxItem = 29;
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29), false);
                    } else if ((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel.getCurrentItem() + startYear) % 100 != 0 || (yearWheel.getCurrentItem() + startYear) % 400 == 0) {
                        maxItem = 29;
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29), false);
                    } else {
                        maxItem = 28;
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28), false);
                    }
                }
                // 当前的日超出新月份的天数时，改为该月最后一天
                int currentVal = dayWheel.getCurrentItem();
                // Both branches call setCurrentItem so that the freshly set adapter shows the kept
                // or clamped day.
                if (currentVal > maxItem - 1)
                    dayWheel.setCurrentItem(maxItem - 1);
                else
                    dayWheel.setCurrentItem(currentVal);
            }
        };
        // Only year and month changes are observed, since no other wheel affects the day count.
        yearWheel.setOnItemSelectedListener(listener9);
        monthWheel.setOnItemSelectedListener(listener10);

        // 根据不同的类型设置字体大小和要隐藏的滚轮
        int textSize;
        // Hidden wheels keep their indexes and are still read later. An unknown type hides nothing
        // and uses text size 6.
        switch (type) {
            case DateTimePickerDialog.PickerType.ALL:
                textSize = 18;
                break;
            case DateTimePickerDialog.PickerType.YEAR_MONTH_DAY:
                textSize = 24;
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case DateTimePickerDialog.PickerType.TIME_ONLY:
                textSize = 24;
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                break;
            case DateTimePickerDialog.PickerType.MONTH_DAY_TIME:
                textSize = 18;
                yearWheel.setVisibility(View.GONE);
                break;
            case DateTimePickerDialog.PickerType.YEAR_MONTH:
                textSize = 24;
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case DateTimePickerDialog.PickerType.MONTH_DAY:
                textSize = 20;
                yearWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            default:
                textSize = 6;
                break;
        }
        dayWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        yearWheel.setTextSize(textSize);
        hourWheel.setTextSize(textSize);
        minuteWheel.setTextSize(textSize);
    }

    /**
     * 返回当前选中的 月-日
     */
    public final String getMonthDay() {
        // Values are not zero-padded, so month index 1 and day index 8 give "2-9".
        StringBuffer sb = new StringBuffer();
        sb.append((monthWheel.getCurrentItem() + 1))
                .append("-")
                .append((dayWheel.getCurrentItem() + 1));
        return sb.toString();
    }
}
