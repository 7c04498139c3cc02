/*
 * Lays out a group of watermark elements as one aligned block. After the superclass has placed
 * each child, it takes the bounding box of all children from their min offsets and max bounds. It
 * then shifts every child by an alignment offset chosen by key and by the parent's offset for the
 * current orientation, and lets each child's views be adjusted for rotation. The work happens only
 * while dirty is set, and dirty is cleared at the end, so the next call does nothing unless
 * something marks it dirty again.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.zebra.util.log.Logger;

/**
 * edithere element
 */

public class WatermarkContainer extends WatermarkElement {
    /**
     * Must be non-null, since compareTo is called on it. An unknown value leaves alignOffset at 0,
     * which is the same as left alignment.
     */
    public String key;

    /**
     * Lays out the children first through super, then shifts them as one block by alignment and
     * the parent offset, then rotates them.
     */
    @Override
    public void layout2(ViewGroup parentView, int degree, boolean inPreview, int targetDegree, Context context) {
        // Called first, so anything it does to dirty counts for this call.
        markDirtyIfChanged(degree, inPreview);

        Logger.log("LayoutElement", "layout() this = " + this + " ; dirty = " + dirty);

        if (dirty) {

            // super places the children first, and the margins below are added on top of what it
            // set. Running this block twice without a new super layout would therefore shift them
            // twice.
            super.layout2(parentView, degree, inPreview, targetDegree, context);

            int[] imageInfo = null;//dirty or diryland
            int[] parentInfo = null;//parent dirty or dirtyland
            // In preview the live degree picks the offsets; for the final picture targetDegree
            // does. Any value other than 0, such as 90 or 270, uses the landscape set.
            if ((!inPreview ? targetDegree : degree) == 0) {
                imageInfo = portraitOffset;//dirty
                parentInfo = parent.portraitOffset;//parent dirty
            } else {//横屏
                imageInfo = landscapeOffset;//dirty land
                parentInfo = parent.landscapeOffset;//parent dirty land
            }
    		// degree is stored even outside preview, where targetDegree chose the offsets.
    		lastOrientation = degree;//degree就不用传来传去了

            int alignOffset = 0;
            // 计算所有子元素的外接矩形
            int top = -1;
            int left = -1;
            int bottom = -1;
            int right = -1;
            // All four edges start at -1 and widen to each child's extent. For example, children
            // spanning x 10 to 50 and 30 to 130 give left 10, right 130 and width 120.
            for (int i = 0; i < getChildren().size(); i++) {
                WatermarkElement son = getChildren().get(i);
                // In both arrays index 0 is x and index 1 is y. The min offset gives a child's
                // top-left corner and the max bounds its bottom-right corner.
                int imageLeft = son.getMinOffset()[0];
                int imageTop = son.getMinOffset()[1];
                int imageRight = son.getMaxBounds()[0];
                int imagebottom = son.getMaxBounds()[1];

                // -1 marks "unset". A child edge that really lies at -1 would also be treated as
                // unset.
                if (left > imageLeft || left == -1) {
                    left = imageLeft;
                }
                if (top > imageTop || top == -1) {
                    top = imageTop;
                }
                if (right < imageRight || right == -1) {
                    right = imageRight;
                }
                if (bottom < imagebottom || bottom == -1) {
                    bottom = imagebottom;
                }
            }

            // With no children, width is 0 and the loop below does nothing.
            int width = right - left;
            if (key.compareTo(ElementKeys.centerKey) == 0) {
                // Centers the bounding box inside the frame width. For example, frame 200 and
                // width 120 give an offset of 40.
                alignOffset = (imageInfo[2] - width) / 2;
            } else if (key.compareTo(ElementKeys.leftKey) == 0) {
                alignOffset = 0;
            } else if (key.compareTo(ElementKeys.rightKey) == 0) {
                // Pushes the box flush against the frame's right edge: a frame of 200 and a width
                // of 120 give 80. A box wider than the frame gives a negative offset.
                alignOffset = imageInfo[2] - width;
            }

            for (int i = 0; i < getChildren().size(); i++) {
                WatermarkElement son = getChildren().get(i);
                View smallImageView = son.primaryView;
                View pressedImageView = son.secondaryView;

                // Every child must already have an imageView from super's layout. Otherwise this
                // throws.
                RelativeLayout.LayoutParams selfParams = (RelativeLayout.LayoutParams) smallImageView.getLayoutParams();

                // All three shifts add to the margins super set, so every child moves by the same
                // amount and the block keeps its inner spacing. For example, a left margin of 10,
                // alignOffset 40 and parent x offset 5 give 55.
                selfParams.leftMargin += alignOffset;
                // Index 1 of the parent offset is its y shift and index 0 its x shift.
                selfParams.topMargin += parentInfo[1];
                selfParams.leftMargin += parentInfo[0];

                // The secondary view is optional. When present, it gets the identical shift so the
                // two views stay aligned.
                if (pressedImageView != null) {
                    selfParams = (RelativeLayout.LayoutParams) pressedImageView.getLayoutParams();

                    selfParams.leftMargin += alignOffset;
                    selfParams.topMargin += parentInfo[1];
                    selfParams.leftMargin += parentInfo[0];
                }
                // Only 90 triggers applyOrientation; other degrees go straight to the rotation
                // step.
                if (degree == 90) {
                    son.applyOrientation(degree);//这是为了让相关图片到logo图层
                }

                // The secondary view is passed even when it is null, so adjustForOrientation has
                // to accept null.
                adjustForOrientation(smallImageView, degree, inPreview, targetDegree);
                adjustForOrientation(pressedImageView, degree, inPreview, targetDegree);
            }

            // Cleared only after every child has been shifted. An exception above leaves it set,
            // so the next call lays out again.
            dirty = false;
        }
    }

    /**
     * Defers entirely to the superclass; nothing specific to the container is redone here.
     */
    @Override
    public void refresh() {
        //因为里面的child都已经重刷过了,所以不用重刷了。。。
        super.refresh();
    }


}
