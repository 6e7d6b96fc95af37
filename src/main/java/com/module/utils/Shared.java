package com.module.utils;

import android.content.Context;

/**
 * Preferences of the shared module. This build is the user (guest) app.
 */
public class Shared {

    public static String getAppType(Context context) {
        return Enum.APP_TYPE.USER.getValue();
    }
}
