/*
 * Open Graph action type that carries a UsingObject through a typed getter and setter.
 */
package com.melnovik.shqip.com.facebook_open_graph;

import com.facebook.model.OpenGraphAction;

public interface StartAction extends OpenGraphAction {
    UsingObject getUsingObject();

    void setUsingObject(UsingObject usingObject);
}
