/*
 * Callback contract for receiving the boolean outcome of an operation through getResult.
 */
package com.melnovik.shqip.com.second_operation;

public interface OnSecondOperationResult {
    public void getResult(boolean value);
}
