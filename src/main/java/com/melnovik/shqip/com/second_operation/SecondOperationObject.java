/*
 * Holds one immutable flag, set only through the constructor and read with isEnable, which
 * Parser_second_operation creates for an on or off answer.
 */
package com.melnovik.shqip.com.second_operation;

/**
 * The server's answer to "isEnableAndroid": whether the TV tab is switched on.
 */
public class SecondOperationObject {

    private boolean enable;

    public SecondOperationObject(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
