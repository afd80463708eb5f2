/*
 * Declares a single no-argument action that implementers carry out in perform().
 */
package com.melnovik.shqip.com.advertisements;

public interface AdSwitch {
    void perform();
}
