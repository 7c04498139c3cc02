/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tencent.zebra.ui.location.adapter;

class AdapterPlaceholder {
}
