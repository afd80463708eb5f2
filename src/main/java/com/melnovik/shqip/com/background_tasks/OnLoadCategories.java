/*
 * Callback that GetCategoriesFromDBTask calls on the main thread with the loaded categories.
 */
package com.melnovik.shqip.com.background_tasks;

import com.melnovik.shqip.com.kategorite.Kategori;

import java.util.List;

public interface OnLoadCategories {
    void onLoadCategories(List<Kategori> list);
}
