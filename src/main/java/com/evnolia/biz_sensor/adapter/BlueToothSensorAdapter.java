/*
 * Binds a list of sensor beans to rows of a quick-adapter list and writes one label per row.
 */
package com.evnolia.biz_sensor.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sensor.SensorResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import k5.SensorBean;

public class BlueToothSensorAdapter extends BaseQuickAdapter<SensorBean, BaseViewHolder> {
    
    public BlueToothSensorAdapter(@Nullable List<SensorBean> data) {
        super(SensorResources.Layouts.biz_sensor_item_blue_tooth_sensor_list, data);
    }
    
    /**
     * Shows the bean's name and address joined by a full-width comma and a space, so name "S1" and
     * address "A" give "S1， A". An empty or null name shows the fixed Bluetooth string instead and
     * leaves out the address.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, SensorBean item) {
        helper.setText(
                SensorResources.Ids.tvBlueToothSensorName,
                TextUtils.isEmpty(item.getName()) ?
                        helper.itemView.getResources().getString(SensorResources.Strings.blue_tooth) : (item.getName() + "， " + item.getAddress())
        );
    }
}
