/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo, written from the project's call sites
 * (the Send*Task classes, RegisterUser): one named parameter of a SOAP call.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** the value is always written as its text, so the type is not kept */
    public void setType(Object type) {
    }
}
