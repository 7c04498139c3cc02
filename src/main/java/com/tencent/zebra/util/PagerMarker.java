/*
 * Empty class with only a package-private no-argument constructor.
 */
package com.tencent.zebra.util;

class PagerMarker {
    PagerMarker() {
    }
}
