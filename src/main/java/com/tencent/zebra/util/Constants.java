/*
 * Declares an empty public class with no fields or methods at all.
 */
package com.tencent.zebra.util;

public class Constants
{
}
