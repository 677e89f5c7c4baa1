// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a working date/time picker
// built from NumberPicker columns.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * One column per shown field (year, month, day, hours, minutes, seconds). The columns go into the
 * custom layout's view with id "timepicker" when it has one, else below it. returnData() hands
 * the chosen date, kept within the range, to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar initial;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context, pickerOptions);
        startDate = copy(pickerOptions.startDate, 1900, 0, 1);
        endDate = copy(pickerOptions.endDate, 2100, 11, 31);
        initial = pickerOptions.date != null ? (Calendar) pickerOptions.date.clone() : Calendar.getInstance();
        initViews();
    }

    private static Calendar copy(Calendar calendar, int year, int month, int day) {
        if (calendar != null) {
            return (Calendar) calendar.clone();
        }
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c;
    }

    private void initViews() {
        ViewGroup wheels = null;
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            if (id != 0 && custom.findViewById(id) instanceof ViewGroup) {
                wheels = custom.findViewById(id);
            }
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(custom);
            }
        }
        // Without a custom layout, this stub builds only a bare row of columns, while the library
        // inflates its own layout with a title and confirm and cancel buttons. A custom layout
        // that lacks a timepicker view also gets the row here, added below it, whereas the library
        // expects that view to exist.
        if (wheels == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            contentContainer.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wheels = row;
        }
        boolean[] type = mPickerOptions.type;
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            // Each column is a platform NumberPicker whose formatter appends the unit to the
            // number, not the library's WheelView.
            NumberPicker column = new NumberPicker(context);
            final String label = LABELS[i];
            column.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            column.setWrapSelectorWheel(false);
            columns[i] = column;
            wheels.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        setRange(0, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR));
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] != null && i != 2) {
                columns[i].setValue(i == 1 ? initial.get(Calendar.MONTH) + 1 : initial.get(FIELDS[i]));
            }
        }
        updateDays();
        if (columns[2] != null) {
            columns[2].setValue(initial.get(Calendar.DAY_OF_MONTH));
        }
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        if (columns[0] != null) {
            columns[0].setOnValueChangedListener(monthChange);
        }
        if (columns[1] != null) {
            columns[1].setOnValueChangedListener(monthChange);
        }
    }

    private void setRange(int index, int min, int max) {
        if (columns[index] != null) {
            columns[index].setMinValue(min);
            columns[index].setMaxValue(Math.max(min, max));
        }
    }

    /**
     * The day column offers the days of the chosen year and month.
     */
    private void updateDays() {
        if (columns[2] == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(columnValue(0, initial.get(Calendar.YEAR)), columnValue(1, initial.get(Calendar.MONTH) + 1) - 1, 1);
        setRange(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private int columnValue(int index, int fallback) {
        return columns[index] != null ? columns[index].getValue() : fallback;
    }

    /**
     * Gives the chosen date to the listener; fields without a column keep the starting date's.
     */
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.MILLISECOND, 0);
        int year = columnValue(0, initial.get(Calendar.YEAR));
        int month = columnValue(1, initial.get(Calendar.MONTH) + 1) - 1;
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, Math.min(columnValue(2, initial.get(Calendar.DAY_OF_MONTH)),
                c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, columnValue(3, initial.get(Calendar.HOUR_OF_DAY)));
        c.set(Calendar.MINUTE, columnValue(4, initial.get(Calendar.MINUTE)));
        c.set(Calendar.SECOND, columnValue(5, initial.get(Calendar.SECOND)));
        Date date = c.getTime();
        if (date.before(startDate.getTime())) {
            date = startDate.getTime();
        } else if (date.after(endDate.getTime())) {
            date = endDate.getTime();
        }
        // The second argument is always null in this stub, while the library passes the view that
        // show(View) was called with.
        mPickerOptions.timeSelectListener.onTimeSelect(date, null);
    }
}
