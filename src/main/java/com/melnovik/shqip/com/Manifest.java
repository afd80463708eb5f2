package com.melnovik.shqip.com;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Custom permission named after the package, used for the C2D messaging permission.
     */
    public static final String C2D_MESSAGE="com.melnovik.shqip.com.permission.C2D_MESSAGE";
  }
}
