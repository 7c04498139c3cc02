/*
 * Stand-in for the native filter SDK's com.valtetor.filter.FilterAlgorithm (native library
 * set-up): it only records whether the library is initialized.
 */
package com.valtetor.filter;

public class FilterAlgorithm {
    private static boolean initialized;

    public static void nativeInitialize() {
        initialized = true;
    }

    public static void nativeUnInitialize() {
        initialized = false;
    }
}
