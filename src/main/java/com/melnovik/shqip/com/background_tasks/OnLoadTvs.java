/*
 * Receives the TV channels loaded by GetTvsFromDBTask, on the main thread.
 */
package com.melnovik.shqip.com.background_tasks;

import com.melnovik.shqip.com.tvkanalet.TVObject;

import java.util.List;

public interface OnLoadTvs {
    void onLoadTvs(List<TVObject> list);
}
