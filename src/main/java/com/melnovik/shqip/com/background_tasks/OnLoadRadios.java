/*
 * Receives the radio list loaded by GetRadiosFromDBTask, on the main thread.
 */
package com.melnovik.shqip.com.background_tasks;

import com.melnovik.shqip.com.radiostacionet.RadioObject;

import java.util.List;

public interface OnLoadRadios {
    void onLoadRadios(List<RadioObject> list);
}
