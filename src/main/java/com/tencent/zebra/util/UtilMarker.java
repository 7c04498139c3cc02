package com.tencent.zebra.util;

/**
 * Empty package-private class with no members.
 */
class UtilMarker {
    UtilMarker() {
    }
}
