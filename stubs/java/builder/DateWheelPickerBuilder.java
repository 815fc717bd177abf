/*
 * Stand-in for the Android-PickerView wheel pickers, which no registry serves in the API that the
 * app calls: Android's NumberPicker wheels in a bottom dialog. Only the members that the app calls.
 */
package builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.Calendar;

import listener.OnDateChangeListener;
import listener.OnDateSelectListener;
import picker.DateWheelPicker;

public class DateWheelPickerBuilder {

    private final Context context;
    private final OnDateSelectListener onSelect;
    private OnDateChangeListener onChange;
    private View.OnClickListener onCancel;
    private Calendar date;
    private int titleColor = Color.BLACK;
    private int buttonColor = Color.BLACK;
    private boolean[] fieldTypes;

    public DateWheelPickerBuilder(Context context, OnDateSelectListener onSelect) {
        this.context = context;
        this.onSelect = onSelect;
    }

    public DateWheelPickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DateWheelPickerBuilder setOnDateChangeListener(OnDateChangeListener onChange) {
        this.onChange = onChange;
        return this;
    }

    public DateWheelPickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public DateWheelPickerBuilder setButtonColor(int color) {
        this.buttonColor = color;
        return this;
    }

    /** Year, month, day, hour, minute, second: which wheels show; the picker has the first three. */
    public DateWheelPickerBuilder setFieldTypes(boolean[] fieldTypes) {
        this.fieldTypes = fieldTypes;
        return this;
    }

    public DateWheelPickerBuilder setOnCancelClickListener(View.OnClickListener onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    public DateWheelPicker build() {
        return new DateWheelPicker(context, date, titleColor, buttonColor, fieldTypes, onSelect, onChange, onCancel);
    }
}
