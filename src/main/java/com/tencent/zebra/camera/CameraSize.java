/*
 * Mutable width and height pair; with no equals or hashCode of its own, two instances are equal
 * only when identical.
 */
package com.tencent.zebra.camera;

public class CameraSize {
	public int height;
	public int width;

	public CameraSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
