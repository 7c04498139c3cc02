/*
 * Plain data holder: an index and a label attached to a list of untyped children, with no behavior
 * of its own.
 */
package com.tencent.zebra.watermark;

import java.util.ArrayList;

public class ElementGroup {
	public ArrayList<Object> children;
	public int index;
	public String label;
}
