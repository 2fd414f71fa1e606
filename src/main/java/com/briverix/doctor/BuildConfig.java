package com.briverix.doctor;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.briverix.cat";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "家加健康";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final boolean LOG_DEBUG = false;

    public static final boolean DEBUG = false;
}
