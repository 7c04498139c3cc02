/*
 * Static helpers for placing watermark views. They read an element's position and size, with
 * landscape variants, from template XML, and turn margins, bounds and padding a quarter turn
 * within a parent. When the watermark does not follow device rotation, resolveLayoutMode picks a
 * mode and calls adjustViewPosition. adjustViewPosition and computeFreeMoveRange share the same
 * arithmetic on the Watermark singleton's screenWidth: a 0.75 scale, an area 0.75 of that width
 * tall, and a top offset of 7/24 of it. Because of this, a moved view and its drag range stay
 * matched.
 */
package com.tencent.zebra.watermark.layout;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WMRelativeLayout;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayoutUtil {
    /**
     * Turns a child's box a quarter turn inside its parent. The new left is the parent width minus
     * the old top and height, the new top is the old left, the old top becomes the right margin,
     * and width and height swap. Example: parent 100x200, left 10, top 20, size 30x40 gives left
     * 40, top 10, right 20, bottom 160, size 40x30. The params object is changed in place and
     * returned.
     */
    public static RelativeLayout.LayoutParams rotateLayoutParams(RelativeLayout.LayoutParams params, int parentWidth, int parentHeight, int degrees) {
        int[] margins = new int[6];
        margins[0] = params.leftMargin;
        margins[1] = params.topMargin;
        margins[2] = (parentWidth - params.width - params.leftMargin);
        margins[3] = (parentHeight - params.height - params.topMargin);
        margins[4] = params.width;
        margins[5] = params.height;

        int[] rotated = new int[6];
        if ((degrees == 90) || (degrees == 270)) {
            rotated[1] = margins[0];
            rotated[2] = margins[1];
            rotated[0] = (parentWidth - (margins[1] + margins[5]));
            rotated[3] = (parentHeight - (margins[0] + margins[4]));
            rotated[4] = margins[5];
            rotated[5] = margins[4];
        }
        params.leftMargin = rotated[0];
        params.topMargin = rotated[1];
        params.rightMargin = rotated[2];
        params.bottomMargin = rotated[3];
        params.width = rotated[4];
        params.height = rotated[5];
        return params;
    }

    /**
     * Same quarter-turn arithmetic as rotateLayoutParams, applied to an {x, y, width, height}
     * array; it returns a new array in that order and leaves the input unchanged.
     */
    public static int[] rotateBounds(int[] bounds, int parentWidth, int parentHeight, int degrees) {
        int[] margins = new int[6];
        margins[0] = bounds[0];
        margins[1] = bounds[1];
        margins[2] = (parentWidth - bounds[2] - bounds[0]);
        margins[3] = (parentHeight - bounds[3] - bounds[1]);
        margins[4] = bounds[2];
        margins[5] = bounds[3];

        int[] rotated = new int[6];
        if ((degrees == 90) || (degrees == 270)) {
            rotated[1] = margins[0];
            rotated[2] = margins[1];
            rotated[0] = (parentWidth - (margins[1] + margins[5]));
            rotated[3] = (parentHeight - (margins[0] + margins[4]));
            rotated[4] = margins[5];
            rotated[5] = margins[4];
        }
        return new int[]{rotated[0], rotated[1], rotated[4], rotated[5]};
    }

    /**
     * At 90 or 270 degrees each side shifts one place: bottom becomes left, left becomes top, top
     * becomes right, right becomes bottom. Other angles keep the order, and the result is always
     * {left, top, right, bottom}.
     */
    public static int[] getRotatedPadding(View view, int degrees) {
        int[] padding = new int[4];
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        if ((degrees == 90) || (degrees == 270)) {
            padding[0] = paddingBottom;
            padding[1] = paddingLeft;
            padding[2] = paddingTop;
            padding[3] = paddingRight;
        } else {
            padding[0] = paddingLeft;
            padding[1] = paddingTop;
            padding[2] = paddingRight;
            padding[3] = paddingBottom;
        }
        return padding;
    }

    /**
     * Scales the first four entries in place, truncating toward zero, and returns the same array;
     * scaleFloats below writes a new int array instead.
     */
    public static int[] scaleInts(int[] values, float scale) {
        values[0] = ((int)(values[0] * scale));
        values[1] = ((int)(values[1] * scale));
        values[2] = ((int)(values[2] * scale));
        values[3] = ((int)(values[3] * scale));
        return values;
    }

    public static int[] scaleFloats(float[] values, float scale) {
        int[] scaled = new int[4];
        scaled[0] = ((int)(values[0] * scale));
        scaled[1] = ((int)(values[1] * scale));
        scaled[2] = ((int)(values[2] * scale));
        scaled[3] = ((int)(values[3] * scale));
        return scaled;
    }

    /**
     * Walks the children in document order, so a later origin, size, originLand or sizeLand
     * overrides an earlier one, and skips names containing '#', such as text nodes. Each value
     * prefers the a_-prefixed attribute and falls back to the plain one.
     */
    public static int[] parsePosAndSize(NodeList nodes, int rotation, boolean followRotation, int fixedRotation) {
        String x = null;
        String y = null;
        String width = null;
        String height = null;
        int currentRotation = rotation;
        for (int index = 0; index < nodes.getLength(); index++) {
            Node node = nodes.item(index);
            String nodeName = node.getNodeName();
            Logger.log("Util", "Util GetPosInfo in i = " + index + ";getNodeName=" + nodeName);
            if (nodeName.indexOf("#") == -1) {
                if (!followRotation) {
                    currentRotation = fixedRotation;
                }
                if (nodeName.compareTo("origin") == 0) {
                    x = ((Element)node).getAttribute("a_x");
                    if ((x == null) || (x.length() < 1)) {
                        x = ((Element)node).getAttribute("x");
                    }
                    y = ((Element)node).getAttribute("a_y");
                    if ((y == null) || (y.length() < 1)) {
                        y = ((Element)node).getAttribute("y");
                    }
                } else if (nodeName.compareTo("size") == 0) {
                    width = ((Element)node).getAttribute("a_width");
                    if ((width == null) || (width.length() < 1)) {
                        width = ((Element)node).getAttribute("width");
                    }
                    height = ((Element)node).getAttribute("a_height");
                    if ((height == null) || (height.length() < 1)) {
                        height = ((Element)node).getAttribute("height");
                    }
                } else if (((followRotation) || ((!followRotation) && (fixedRotation == 90))) && (nodeName.compareTo("originLand") == 0)) {
                    if ((currentRotation == 90) || (currentRotation == 270)) {
                        x = ((Element)node).getAttribute("a_x");
                        if ((x == null) || (x.length() < 1)) {
                            x = ((Element)node).getAttribute("x");
                        }
                        y = ((Element)node).getAttribute("a_y");
                        if ((y == null) || (y.length() < 1)) {
                            y = ((Element)node).getAttribute("y");
                        }
                    }
                } else if (((followRotation) || ((!followRotation) && (fixedRotation == 90))) && (nodeName.compareTo("sizeLand") == 0)) {
                    if ((currentRotation == 90) || (currentRotation == 270)) {
                        width = ((Element)node).getAttribute("a_width");
                        if ((width == null) || (width.length() < 1)) {
                            width = ((Element)node).getAttribute("width");
                        }
                        height = ((Element)node).getAttribute("a_height");
                        if ((height == null) || (height.length() < 1)) {
                            height = ((Element)node).getAttribute("height");
                        }
                    }
                }
            }
        }
        // Result is {x, y, width, height}; a value whose element is absent stays 0, but any value
        // that fails to parse, an empty one included, resets all four to 0.
        int[] result = new int[4];
        try {
            if (x != null) {
                result[0] = Integer.parseInt(x);
            }
            if (y != null) {
                result[1] = Integer.parseInt(y);
            }
            if (width != null) {
                result[2] = Integer.parseInt(width);
            }
            if (height != null) {
                result[3] = Integer.parseInt(height);
            }
        } catch (Exception e) {
            e.printStackTrace();

            result[0] = 0;
            result[1] = 0;
            result[2] = 0;
            result[3] = 0;
        }
        return result;
    }

    /**
     * Returns MODE_NORMAL without touching the view when it follows rotation or the device is
     * already at the fixed angle; otherwise it moves the view as a side effect.
     */
    public static int resolveLayoutMode(View view, int rotation, boolean followRotation, int fixedRotation) {
        int mode = WMRelativeLayout.MODE_NORMAL;
        if ((followRotation) || (fixedRotation == rotation)) {
            return mode;
        }
        // Reached only when rotation is fixed and the device differs from the fixed angle: device
        // 0 picks MODE_ROTATE_90, any other angle MODE_ROTATE_270.
        if (rotation == 0) {
            mode = WMRelativeLayout.MODE_ROTATE_90;
        } else {
            mode = WMRelativeLayout.MODE_ROTATE_270;
        }
        adjustViewPosition(view, mode);
        return mode;
    }

    /**
     * Moves a view into the rotated area. Margins and size are scaled by 0.75, the area is 0.75 of
     * screenWidth tall, and modes 1 and 2 compute left and top differently. Example: screenWidth
     * 1080, left 100, top 200, size 400x120, mode 1 gives left 150, top 810-75-300=435, size
     * 90x300. A null view is ignored, and params that are not RelativeLayout.LayoutParams fail the
     * cast.
     */
    public static void adjustViewPosition(View view, int mode) {
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int width = Watermark.getInstance().screenWidth;
            int height = (int)(Watermark.getInstance().screenWidth * 0.75D);
            int[] scaled = {
                    (int)(layoutParams.leftMargin * 0.75D),
                    (int)(layoutParams.topMargin * 0.75D),
                    (int)(layoutParams.rightMargin * 0.75D),
                    (int)(layoutParams.bottomMargin * 0.75D),
                    (int)(layoutParams.width * 0.75D),
                    (int)(layoutParams.height * 0.75D)
            };
            if (mode == 1) {
                layoutParams.leftMargin = scaled[1];
                layoutParams.topMargin = (height - scaled[0] - scaled[4]);
            } else if (mode == 2) {
                layoutParams.leftMargin = (width - scaled[1] - scaled[5]);
                layoutParams.topMargin = scaled[0];
            }
            // Width and height swap because the view is turned by 90 degrees
            layoutParams.width = scaled[5];
            layoutParams.height = scaled[4];

            // Integer offset of 7/24 of the screen width (315 for 1080, making the example's top
            // 750), added after either formula.
            layoutParams.topMargin += Watermark.getInstance().screenWidth * 7 / 24;
        }
    }

    /**
     * Gives the {left, top, right, bottom} drag range using the same scaling, placement and offset
     * as adjustViewPosition; MODE_NORMAL returns the input unchanged. Example: screenWidth 1080,
     * MODE_ROTATE_90, box 100,200,500,320 yields 150, 750, 240, 1050, the box adjustViewPosition
     * would produce.
     */
    public static float[] computeFreeMoveRange(float left, float top, float right, float bottom, int mode) {
        float[] range = new float[4];
        range[0] = left;
        range[1] = top;
        range[2] = right;
        range[3] = bottom;
        if (mode != WMRelativeLayout.MODE_NORMAL) {
            int width = Watermark.getInstance().screenWidth;
            int height = (int)(Watermark.getInstance().screenWidth * 0.75D);

            int[] scaled = new int[4];
            scaled[0] = ((int)(left * 0.75D));
            scaled[1] = ((int)(top * 0.75D));
            scaled[2] = ((int)((right - left) * 0.75D));
            scaled[3] = ((int)((bottom - top) * 0.75D));
            Logger.log("FreeMove", "2-scaled: range1(" + left + ", " + top + ", " + right + ", " + bottom + ", " + (right - left) + ", " + (bottom - top) + ")");
            if (mode == WMRelativeLayout.MODE_ROTATE_90) {
                range[0] = scaled[1];
                range[1] = (height - scaled[0] - scaled[2]);
            } else if (mode == WMRelativeLayout.MODE_ROTATE_270) {
                range[0] = (width - scaled[1] - scaled[3]);
                range[1] = scaled[0];
            }

            // After the quarter turn the scaled height is the horizontal span and the scaled width
            // the vertical one, so right and bottom are rebuilt from the new left and the shifted
            // top.
            range[2] = (range[0] + scaled[3]);
            range[1] += (float)(Watermark.getInstance().screenWidth * 7 / 24);
            range[3] = (range[1] + scaled[2]);
            Logger.log("FreeMove", "2-scaled: range2-" + mode + "(" + range[0] + ", " + range[1] + ", " + range[2] + ", " + range[3] + ")");
        }
        return range;
    }

    /**
     * Deletes every occurrence of each character of chars from text, and a null chars returns text
     * as given. Example: "a-b:c" with "-:" gives "abc".
     */
    public static String removeChars(String text, String chars) {
        if (chars != null) {
            for (int i = 0; i < chars.length(); i++) {
                String str = chars.substring(i, i + 1);
                text = text.replace(str, "");
            }
        }
        return text;
    }
}
