/*
 * Declares no fields or methods; it exists only as a type.
 */
package com.tencent.zebra.util;

class PlaceholderClass
{
}
