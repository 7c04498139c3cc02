package com.tencent.zebra.watermark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.zebra.util.log.Logger;

/**
 * edithere element
 */

public class LayoutElement extends Element2 {
    /**
     * Must be non-null, since compareTo is called on it. An unknown value leaves alignOffset at 0,
     * which is the same as left alignment.
     */
    public String alignment;

    /**
     * Lays out the children first through super, then shifts them as one block by alignment and
     * the parent offset, then rotates them.
     */
    @Override
    public void layoutElement(ViewGroup parentView, int degree, boolean inPreview, int targetDegree, Context context) {
        updateDirty(degree, inPreview);

        Logger.log("LayoutElement", "layout() this = " + this + " ; dirty = " + dirty);

        if (dirty) {

            super.layoutElement(parentView, degree, inPreview, targetDegree, context);

            int[] imageInfo = null;//dirty or diryland
            int[] parentInfo = null;//parent dirty or dirtyland
            if ((!inPreview ? targetDegree : degree) == 0) {
                imageInfo = dirtyFrame;//dirty
                parentInfo = getParentElement().dirtyFrame;//parent dirty
            } else {//横屏
                imageInfo = dirtyFrameLand;//dirty land
                parentInfo = getParentElement().dirtyFrameLand;//parent dirty land
            }
    		currentDegree = degree;//degree就不用传来传去了

            int alignOffset = 0;
            // 计算所有子元素的外接矩形
            int top = -1;
            int left = -1;
            int bottom = -1;
            int right = -1;
            for (int i = 0; i < getChildren().size(); i++) {
                Element2 son = (Element2) getChildren().get(i);
                int imageLeft = son.getTopLeft()[0];
                int imageTop = son.getTopLeft()[1];
                int imageRight = son.getBottomRight()[0];
                int imagebottom = son.getBottomRight()[1];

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
            if (alignment.compareTo(ElementKeys.centerKey) == 0) {
                // Centers the bounding box inside the frame width. For example, frame 200 and
                // width 120 give an offset of 40.
                alignOffset = (imageInfo[2] - width) / 2;
            } else if (alignment.compareTo(ElementKeys.leftKey) == 0) {
                alignOffset = 0;
            } else if (alignment.compareTo(ElementKeys.rightKey) == 0) {
                alignOffset = imageInfo[2] - width;
            }

            for (int i = 0; i < getChildren().size(); i++) {
                Element2 son = (Element2) getChildren().get(i);
                View smallImageView = son.imageView;
                View pressedImageView = son.pressedImageView;

                // Every child must already have an imageView from super's layout. Otherwise this
                // throws.
                RelativeLayout.LayoutParams selfParams = (RelativeLayout.LayoutParams) smallImageView.getLayoutParams();

                selfParams.leftMargin += alignOffset;
                selfParams.topMargin += parentInfo[1];
                selfParams.leftMargin += parentInfo[0];

                if (pressedImageView != null) {
                    selfParams = (RelativeLayout.LayoutParams) pressedImageView.getLayoutParams();

                    selfParams.leftMargin += alignOffset;
                    selfParams.topMargin += parentInfo[1];
                    selfParams.leftMargin += parentInfo[0];
                }
                if (degree == 90) {
                    son.applyRotation(degree);//这是为了让相关图片到logo图层
                }

                rotateView(smallImageView, degree, inPreview, targetDegree);
                rotateView(pressedImageView, degree, inPreview, targetDegree);
            }

            dirty = false;
        }
    }

    @Override
    public void refreshElement() {
        //因为里面的child都已经重刷过了,所以不用重刷了。。。
        super.refreshElement();
    }


}
