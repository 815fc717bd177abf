/*
 * Stand-in for the Android-PickerView wheel pickers, which no registry serves in the API that the
 * app calls: Android's NumberPicker wheels in a bottom dialog. Only the members that the app calls.
 */
package listener;

import java.util.Date;

public interface OnDateChangeListener {

    void onDateChange(Date date);
}
