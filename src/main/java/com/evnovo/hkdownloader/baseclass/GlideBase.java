/*
 * Loads the native glidelib library when the class loads; getMacUA is implemented there.
 */
package com.evnovo.hkdownloader.baseclass;

public class GlideBase {
    static {
        System.loadLibrary("glidelib");
    }

    public static native String getMacUA();
}
