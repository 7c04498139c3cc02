/*
 * Orders CameraSize objects by descending area, so sorting puts the largest size first.
 */
package com.tencent.zebra.camera;

import java.util.Comparator;

public class SizeComparator implements Comparator {
	final CameraSettings settings;

	public SizeComparator(CameraSettings cameraSettings) {
		settings = cameraSettings;
	}

	public int compare(Object objA, Object objB) {
		CameraSize first = (CameraSize) objA;
		CameraSize second = (CameraSize) objB;
		// Areas are multiplied as long so large dimensions cannot overflow int. Equal areas
		// compare as 0, and Collections.sort keeps their existing order.
		if ((long) first.height * first.width < (long) second.height
				* second.width) {
			return 1;
		}
		if ((long) first.height * first.width == (long) second.height
				* second.width) {
			return 0;
		}
		return -1;
	}
}
