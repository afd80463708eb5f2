/*
 * Holds one process-wide on/off flag in an eagerly created singleton that starts disabled; every
 * caller of getInstance reads and changes the same value through isEnable and setEnable.
 */
package com.melnovik.shqip.com.second_operation;

public class SecondOperationFacade {

    private static SecondOperationFacade ourInstance = new SecondOperationFacade();
    private boolean isEnable = false;

    public static SecondOperationFacade getInstance() {
        return ourInstance;
    }

    private SecondOperationFacade() {
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
