/*
 * Stand-in for the Android-PickerView wheel pickers, which no registry serves in the API that the
 * app calls: Android's NumberPicker wheels in a bottom dialog. Only the members that the app calls.
 */
package picker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import listener.OnDateChangeListener;
import listener.OnDateSelectListener;

/**
 * Year, month and day wheels; the day wheel follows the length of the month.
 */
public class DateWheelPicker extends WheelPicker {

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final OnDateSelectListener onSelect;
    private final OnDateChangeListener onChange;

    public DateWheelPicker(Context context, Calendar date, int titleColor, int buttonColor, boolean[] fieldTypes,
                           OnDateSelectListener onSelect, OnDateChangeListener onChange, View.OnClickListener onCancel) {
        super(context, null, titleColor, buttonColor, onCancel);
        this.onSelect = onSelect;
        this.onChange = onChange;
        Calendar start = date == null ? Calendar.getInstance() : date;
        year = addWheel(false);
        year.setMinValue(1900);
        // Years stop at the current one, whereas Android-PickerView's time picker with no range
        // set runs on to 2100.
        year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        year.setValue(start.get(Calendar.YEAR));
        month = addWheel(false);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(start.get(Calendar.MONTH) + 1);
        day = addWheel(false);
        day.setMinValue(1);
        fitDays();
        day.setValue(start.get(Calendar.DAY_OF_MONTH));
        NumberPicker[] fields = {year, month, day};
        for (int i = 0; i < fields.length; i++) {
            // Only flags 0 to 2 are read; the library's six-flag type array also covers hour,
            // minute and second, which get no wheel here.
            fields[i].setVisibility(fieldTypes == null || fieldTypes[i] ? View.VISIBLE : View.GONE);
            fields[i].setOnValueChangedListener((picker, before, now) -> {
                fitDays();
                if (this.onChange != null) {
                    this.onChange.onDateChange(selected().getTime());
                }
            });
        }
    }

    private void fitDays() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar selected() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year.getValue(), month.getValue() - 1, day.getValue());
        return date;
    }

    @Override
    protected void onConfirm(View v) {
        onSelect.onDateSelect(selected().getTime(), v);
    }
}
