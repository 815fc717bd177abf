/*
 * Stand-in for the Android-PickerView wheel pickers, which no registry serves in the API that the
 * app calls: Android's NumberPicker wheels in a bottom dialog. Only the members that the app calls.
 */
package picker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

import listener.OnOptionChangeListener;
import listener.OnOptionSelectListener;

/**
 * One wheel of text items.
 */
public class OptionWheelPicker extends WheelPicker {

    private final NumberPicker wheel;
    private final OnOptionSelectListener onSelect;
    private int selection;

    public OptionWheelPicker(Context context, String title, int titleColor, int buttonColor, boolean cyclic, int selection,
                             OnOptionSelectListener onSelect, OnOptionChangeListener onChange) {
        super(context, title, titleColor, buttonColor, null);
        this.onSelect = onSelect;
        this.selection = selection;
        wheel = addWheel(cyclic);
        if (onChange != null) {
            wheel.setOnValueChangedListener((picker, before, now) -> onChange.onOptionChange(now, 0, 0));
        }
    }

    public void setItems(List<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.toArray(new String[0]));
        setSelection(selection);
    }

    /** An index out of range keeps the first item. */
    public void setSelection(int index) {
        selection = index;
        wheel.setValue(index >= wheel.getMinValue() && index <= wheel.getMaxValue() ? index : wheel.getMinValue());
    }

    @Override
    protected void onConfirm(View v) {
        // Options two and three are always 0; the library's picker can link three wheels.
        onSelect.onOptionSelect(wheel.getValue(), 0, 0, v);
    }
}
