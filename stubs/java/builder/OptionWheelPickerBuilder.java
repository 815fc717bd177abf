/*
 * Stand-in for the Android-PickerView wheel pickers, which no registry serves in the API that the
 * app calls: Android's NumberPicker wheels in a bottom dialog. Only the members that the app calls.
 */
package builder;

import android.content.Context;
import android.graphics.Color;

import listener.OnOptionChangeListener;
import listener.OnOptionSelectListener;
import picker.OptionWheelPicker;

public class OptionWheelPickerBuilder {

    private final Context context;
    private final OnOptionSelectListener onSelect;
    private OnOptionChangeListener onChange;
    private String title;
    private int titleColor = Color.BLACK;
    private int buttonColor = Color.BLACK;
    private boolean cyclic;
    private int selection;

    public OptionWheelPickerBuilder(Context context, OnOptionSelectListener onSelect) {
        this.context = context;
        this.onSelect = onSelect;
    }

    public OptionWheelPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Text size, divider colour and label centring are ignored here, while Android-PickerView
     * applies them to its wheels.
     */
    public OptionWheelPickerBuilder setTextSize(int size) {
        return this;
    }

    public OptionWheelPickerBuilder setDividerColor(int color) {
        return this;
    }

    /** The first wheel's selected index; the picker has one wheel. */
    public OptionWheelPickerBuilder setSelection(int first, int second) {
        this.selection = first;
        return this;
    }

    public OptionWheelPickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public OptionWheelPickerBuilder setButtonColor(int color) {
        this.buttonColor = color;
        return this;
    }

    public OptionWheelPickerBuilder setLabelCentered(boolean centered) {
        return this;
    }

    public OptionWheelPickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionWheelPickerBuilder setOnOptionChangeListener(OnOptionChangeListener onChange) {
        this.onChange = onChange;
        return this;
    }

    public OptionWheelPicker build() {
        return new OptionWheelPicker(context, title, titleColor, buttonColor, cyclic, selection, onSelect, onChange);
    }
}
