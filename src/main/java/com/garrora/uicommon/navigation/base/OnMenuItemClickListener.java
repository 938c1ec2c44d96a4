/*
 * Click handler for a menu item view: it looks up the item's listener at click time, so a listener
 * set after the view was built still fires, then reports the click to the analytics helper.
 */
package com.garrora.uicommon.navigation.base;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OnMenuItemClickListener implements View.OnClickListener
{
    private MenuItem item;

    public OnMenuItemClickListener(MenuItem item) {
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (item != null) {
            MenuItem.OnItemClickListener listener = item.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(v, this.item);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
