/*
 * Wraps a DateTimePicker in a dialog whose buttons are told apart by their String tag. The
 * "cancel" tag just dismisses. Any other tag, when a callback is set, rebuilds a "yyyy-MM-dd
 * HH:mm" string from the picker's wheel indexes and parses it with the shared dateFormat, then
 * dismisses. PickerType holds the integer display modes that DateTimePicker.setup switches on.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * 封装的日期时间选择器的对话框
 */
public final class DateTimePickerDialog extends BasePickerDialog implements View.OnClickListener {

    public static final class PickerType {

        /** 所有选项都显示 */
        public static final int ALL = 1;
        /** 只显示年月日 */
        public static final int YEAR_MONTH_DAY = 2;
        /** 只显示时间 */
        public static final int TIME_ONLY = 3;
        /** 显示月日时间 */
        public static final int MONTH_DAY_TIME = 4;
        /** 显示年月 */
        public static final int YEAR_MONTH = 5;
        /** 显示月日 */
        public static final int MONTH_DAY = 6;
        /** 所有类型 */
        private static final int[] VALUES = {
                ALL, YEAR_MONTH_DAY, TIME_ONLY, MONTH_DAY_TIME, YEAR_MONTH, MONTH_DAY};

        /** 返回所有类型的副本 */
        public static int[] values() {
            // A copy is returned so that callers cannot change the shared VALUES array.
            return VALUES.clone();
        }

        protected PickerType() {
        }
    }

    /**
     * 日期选择的回调
     */
    public interface PickerCallback {
    }

    DateTimePicker picker;
    private PickerCallback callback;

    @Override
    public final void onClick(View v) {
        // 按钮的标签
        String tag = (String) v.getTag();
        // The tag must be a String: a null tag throws on equals, and a non-String tag throws on
        // the cast.
        if (tag.equals("cancel"))
            // 关闭对话框
            dismiss();
        else {
            if (callback != null)
                try {
                    DateFormat format = DateTimePicker.dateFormat;
                    DateTimePicker picker = this.picker;
                    StringBuffer sb = new StringBuffer();
                    // Each index is turned back into its value the same way DateTimePicker.setup
                    // built the wheels: the year adds startYear, the month and day add 1, and the
                    // hour and minute are used as they are.
                    sb.append(picker.yearWheel.getCurrentItem() + picker.startYear)
                            .append("-")
                            .append(picker.monthWheel.getCurrentItem() + 1)
                            .append("-")
                            .append(picker.dayWheel.getCurrentItem() + 1)
                            .append(" ")
                            .append(picker.hourWheel.getCurrentItem())
                            .append(":")
                            .append(picker.minuteWheel.getCurrentItem());
                    // 按日期格式解析所选的日期时间
                    format.parse(sb.toString());
                } catch (ParseException e) {
                    // A parse failure is only logged, and the dialog is still dismissed below.
                    ErrorLogger.log(e);
                }
            dismiss();
        }
    }
}
