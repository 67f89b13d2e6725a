// Stand-in for the MSA device-id (OAID) library class com.bun.miitmdid.core.JLibrary (vendor aar,
// not served by Maven Central): InitEntry loads nothing here; the code depends on no result.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
