/*
 * Builds three RotateImageView buttons in code and keeps one index, flashMode, into the list of
 * offered modes. setSupportedFlashModes narrows that list to the camera's modes and keeps the
 * chosen mode by name. Every change ends in refreshOrientation, which gives the first button the
 * chosen mode's icon and chains the other modes after it with RIGHT_OF or BELOW rules. Clicks go
 * through onClick, which either toggles the group open or picks a mode through setFlashMode, the
 * only path that tells the listener. The three static fields are shared by every instance.
 */
package com.tencent.zebra.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.zebra.camera.android.ui.RotateImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The flash control of the top bar: a button showing the current flash mode. A tap on it opens
 * the other modes beside it (below it when laid out as a column); a tap on one of those picks it.
 * Modes are indexes into FLASH_MODES; only the modes the open camera supports are offered.
 */
public class CameraFlashModeSelectionView extends RelativeLayout implements View.OnClickListener {
    /** Called with the flash mode string ("auto", "on", "off") when the user picks a mode. */
    public interface OnFlashModeChangeListener {
        void onFlashModeChanged(String flashMode);
    }

    /**
     * Fixed order of all modes; the offered list keeps this order whatever order the camera
     * reports.
     */
    public static final String[] FLASH_MODES = {"auto", "on", "off"};

    /** The camera offers more than one flash mode, so the button is part of a group. */
    public static boolean hasMultipleModes = true;
    /** 0 lays the buttons out as a row (portrait), anything else as a column (landscape). */
    public static int layoutOrientation = 0;
    /** False when the screen has no camera to switch to. */
    public static boolean canSwitchCamera = true;

    private final RotateImageView currentFlash;
    private final RotateImageView midFlash;
    private final RotateImageView rightFlash;
    /**
     * Offered modes, a subset of FLASH_MODES in its order; empty means the camera has no flash.
     * flashMode indexes this list.
     */
    private final List<String> modes = new ArrayList<String>();
    private int flashMode;
    /**
     * Whether the two other buttons are shown; every mode change puts it back to false.
     */
    private boolean expanded;
    private OnFlashModeChangeListener listener;

    public CameraFlashModeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String mode : FLASH_MODES) {
            modes.add(mode);
        }
        // The first button shows the chosen mode; the other two show the remaining modes while the
        // group is open.
        currentFlash = addButton(context);
        midFlash = addButton(context);
        rightFlash = addButton(context);
        // All three modes are offered until setSupportedFlashModes runs, and index 0 ("auto") is
        // shown.
        initFlashMode(0);
    }

    private RotateImageView addButton(Context context) {
        RotateImageView button = new RotateImageView(context);
        // Generated ids let refreshOrientation anchor each button to the previous one.
        button.setId(View.generateViewId());
        button.setScaleType(RotateImageView.ScaleType.CENTER);
        button.setOnClickListener(this);
        addView(button, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setOnFlashModeChangeListener(OnFlashModeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Offers only the supported modes; with none (a front camera without flash) the button is
     * hidden.
     */
    public void setSupportedFlashModes(List<String> supported) {
        // Read before the list is cleared, so the chosen mode survives by name. With "on" chosen
        // and the camera offering off and auto, the list becomes [auto, off]. "on" is missing,
        // indexOf gives -1, and max(0, -1) picks auto.
        String previous = getFlashMode();
        modes.clear();
        for (String mode : FLASH_MODES) {
            // A null list offers nothing.
            if (supported != null && supported.contains(mode)) {
                modes.add(mode);
            }
        }
        // Written to the static field, so every instance sees the mode count of the camera set
        // last.
        hasMultipleModes = modes.size() > 1;
        currentFlash.setVisibility(modes.isEmpty() ? View.GONE : View.VISIBLE);
        flashMode = Math.max(0, indexOf(previous));
        expanded = false;
        refreshOrientation();
    }

    /** Closes the group and shows the given mode, without telling the listener. */
    public void initFlashMode(int mode) {
        expanded = false;
        flashMode = mode;
        refreshOrientation();
    }

    /** Shows the given mode and tells the listener. */
    public void setFlashMode(int mode) {
        initFlashMode(mode);
        // With no modes there is no mode string to report, so the listener is skipped.
        if (listener != null && !modes.isEmpty()) {
            listener.onFlashModeChanged(getFlashMode());
        }
    }

    /** The current mode, or null when the camera has no flash. */
    public String getFlashMode() {
        if (modes.isEmpty()) {
            return null;
        }
        // flashMode can be larger than the list, because initFlashMode takes any int, so it is
        // clamped to the last offered mode.
        return modes.get(Math.min(flashMode, modes.size() - 1));
    }

    private int indexOf(String mode) {
        return mode == null ? -1 : modes.indexOf(mode);
    }

    public RotateImageView getCurrentFlash() {
        return currentFlash;
    }

    public RotateImageView getMidFlash() {
        return midFlash;
    }

    public RotateImageView getRightFlash() {
        return rightFlash;
    }

    /** 0 for the portrait row, 90 for the landscape column. */
    public void setOrientationDegree(int degree) {
        // Any degree but 0 means a column: 90 and 270 both give 1.
        layoutOrientation = degree == 0 ? 0 : 1;
        refreshOrientation();
    }

    /** Lays the buttons out for layoutOrientation and sets their icons and backgrounds. */
    public void refreshOrientation() {
        RotateImageView[] others = {midFlash, rightFlash};
        // Rule that places each shown extra button after the previous one: to its right in a row,
        // below it in a column.
        int anchor = layoutOrientation == 0 ? RelativeLayout.RIGHT_OF : RelativeLayout.BELOW;
        int previous = currentFlash.getId();
        int other = 0;
        FlashModeIcon current = new FlashModeIcon(getFlashMode());
        currentFlash.setImageResource(current.iconRes);
        currentFlash.setBackgroundResource(current.backgroundRes);
        // Walks the offered modes, skips the chosen one and gives the rest to the two extra
        // buttons in order. Example: the list [auto, on, off] with flashMode 1 puts auto (tag 0)
        // right of the first button and off (tag 2) right of that.
        for (int i = 0; i < modes.size() && other < others.length; i++) {
            if (i == flashMode) {
                continue;
            }
            RotateImageView button = others[other++];
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
            // Both placement rules are cleared first, so a switch between row and column does not
            // leave the old rule in place.
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(anchor, previous);
            button.setLayoutParams(params);
            button.setImageResource(new FlashModeIcon(modes.get(i)).iconRes);
            // The tag is the mode's index, which onClick passes to setFlashMode.
            button.setTag(Integer.valueOf(i));
            button.setVisibility(expanded ? View.VISIBLE : View.GONE);
            previous = button.getId();
        }
        // Buttons with no mode left stay hidden, as both do when only one mode is offered.
        for (; other < others.length; other++) {
            others[other].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == currentFlash) {
            // Opening needs at least two modes; a tap on an open group closes it.
            expanded = !expanded && modes.size() > 1;
            refreshOrientation();
        } else if (v.getTag() instanceof Integer) {
            // setFlashMode also closes the group, through initFlashMode.
            setFlashMode(((Integer) v.getTag()).intValue());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not reach child views, so each button is set too.
        super.setEnabled(enabled);
        currentFlash.setEnabled(enabled);
        midFlash.setEnabled(enabled);
        rightFlash.setEnabled(enabled);
    }
}
