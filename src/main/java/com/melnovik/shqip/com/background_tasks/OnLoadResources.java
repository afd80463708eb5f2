/*
 * Receives the news sources loaded by GetResourcesFromDBTask, on the main thread.
 */
package com.melnovik.shqip.com.background_tasks;

import com.melnovik.shqip.com.burimet.BurimLajmeshObject;

import java.util.List;

public interface OnLoadResources {
    void onLoadRes(List<BurimLajmeshObject> list);
}
