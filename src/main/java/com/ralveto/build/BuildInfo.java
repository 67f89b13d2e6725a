/*
 * Compile-time constants for this build: application id, build type, flavor, version code and
 * name, and a debug switch.
 */
package com.ralveto.build;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.ralveto.ddy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ddy_sdk";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = false;
}
