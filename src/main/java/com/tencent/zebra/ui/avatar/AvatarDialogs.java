/*
 * Builds the bottom-up dialogs of the avatar manager, each sliding in with the
 * zebra_animBottomInAndOut window animation. The three-row form offers camera, album and cancel
 * for adding an avatar. The two-row form offers delete and cancel for the path passed in. Each
 * button's listener receives the dialog, and the camera, album and delete listeners also receive
 * the activity.
 */
package com.tencent.zebra.ui.avatar;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebrasdk.R;

public class AvatarDialogs {
	public static final int TYPE_THREE_ROW = 0;
	public static final int TYPE_TWO_ROW = 1;
	private static final String KEY_TYPE = "type";

	/**
	 * type: TYPE_THREE_ROW or TYPE_TWO_ROW; delPath: avatar path string that
	 * is to be deleted
	 * */
	public static Dialog createDialog(final AvatarMgrActivity activity, int type,
			final String delPath) {
		// Stays null for any type other than the two constants and is returned as null, so a
		// caller that calls show() on the result must pass a valid type.
		StyleableDialog cameraDlg = null;

		if (type == TYPE_THREE_ROW) {
			cameraDlg = new StyleableDialog(activity.getThisActivity(), 258);

			LayoutInflater inflater = LayoutInflater.from(activity.getThisActivity());
			View view = inflater.inflate(
					R.layout.qcamer_zebra_dialog_bottom_up_three_row, null);
			cameraDlg.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			cameraDlg.getWindow().setWindowAnimations(
					R.style.zebra_animBottomInAndOut);
			// The ids do not follow the action order: btn_first_row is cancel, btn_second_row is
			// album and btn_third_row is camera.
			Button openCaptureBtn = (Button) view
					.findViewById(R.id.btn_third_row);
			Button openAlbumBtn = (Button) view.findViewById(R.id.btn_second_row);
			Button cancelBtn = (Button) view.findViewById(R.id.btn_first_row);

			cancelBtn.setOnClickListener(new AvatarCancelClickListener(cameraDlg));
			openCaptureBtn.setOnClickListener(new AvatarCameraClickListener(cameraDlg, activity));
			openAlbumBtn.setOnClickListener(new AvatarGalleryClickListener(cameraDlg,activity));
		} else if (type == TYPE_TWO_ROW) {
			cameraDlg = new StyleableDialog(activity.getThisActivity(), 258);

			LayoutInflater inflater = LayoutInflater.from(activity.getThisActivity());
			View view = inflater.inflate(
					R.layout.qcamer_zebra_dialog_bottom_up_two_row, null);
			cameraDlg.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cameraDlg.getWindow().setWindowAnimations(
					R.style.zebra_animBottomInAndOut);
			Button cancelBtn = (Button) view.findViewById(R.id.btn_first_row);
			Button deleteBtn = (Button) view.findViewById(R.id.btn_second_row);

			// Cancel in this form uses the dismiss listener rather than the cancel listener used
			// by the three-row form.
			cancelBtn.setOnClickListener(new AvatarDismissClickListener(cameraDlg));
			deleteBtn.setOnClickListener(new AvatarDeleteClickListener(cameraDlg,activity, delPath));
			
		}

		return cameraDlg;
	}
}
