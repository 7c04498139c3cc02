/*
 * Base of a watermark element tree. Each element holds a parent link, an ordered child list,
 * optional primary and background PowerImageViews and per-orientation offsets. layout2 and refresh
 * recurse through the children in list order, and ImageElement does its own work before calling
 * the base layout2. A dirty flag gates relayout; it is set by markDirty across neighbouring
 * elements and by orientation changes. The remaining helpers edit the views'
 * RelativeLayout.LayoutParams: they add the root's offset, anchor a view to another element's
 * recorded bounds, align, rotate through LayoutUtil, scale by 0.75 and report the combined extent
 * of both views.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.zebra.foundation.widget.PowerImageView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.watermark.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WatermarkElement {
    /**
     * ImageElement reads four entries, [left, top, width, height]. On the root, entries 0 and 1
     * act as a base offset added to non-container elements.
     */
    public int[] portraitOffset;

    public int[] landscapeOffset;

    public String type;
    /**
     * Compared against "topright", "topleft" and "bottomright" in positionRelativeTo, and read
     * only when anchor and its bounds are set.
     */
    public String anchorPosition;
    /**
     * Element whose primaryView bounds this element is placed against; that primaryView must exist
     * when positionRelativeTo runs.
     */
    public WatermarkElement anchor;

    public SparseArray<Object> attributes;

    public int priority;

    public WatermarkElement parent;
    /**
     * List order is layout order, which matters because an anchored element reads its anchor's
     * bounds recorded during layout.
     */
    private List<WatermarkElement> children = new ArrayList<>();

    // the src image view
    public PowerImageView primaryView;

    // only valid for the optional background element
    public PowerImageView secondaryView;

    // Whether the element needs a new layout
    protected boolean dirty = true;

    // Last processed orientation
    public int lastOrientation;

    public void addChild(WatermarkElement child) {
        this.children.add(child);
    }

    public void removeChild(WatermarkElement child) {
        this.children.remove(child);
    }

    public List<WatermarkElement> getChildren() {
        return children;
    }

    /**
     * Marking spreads to the children, to the parent and, with wideScope, to the siblings, and
     * each of them recurses the same way. The check on dirty ends the recursion between parent and
     * child, so one call marks every clean element reachable from this one without passing through
     * an element that is already dirty.
     */
    public void markDirty(boolean wideScope) {
        if (!dirty) {
            dirty = true;

            if (wideScope && parent != null) {
                List<WatermarkElement> children = parent.getChildren();
                for (int i = 0; i < children.size(); i++) {
                    children.get(i).markDirty(false);
                }
            }

            List<WatermarkElement> children = getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    children.get(i).markDirty(false);
                }
            }

            if (parent != null) {
                parent.markDirty(false);
            }
        }
    }

    /**
     * Each child is marked with wide scope, so the marking also reaches its siblings and, through
     * markDirty's recursion, this element and the elements above it.
     */
    public void invalidateChildren() {
        if (children == null || children.size() == 0) {
            return;
        }

        for (WatermarkElement child: children) {
            child.markDirty(true);
        }
    }

    /**
     * Walks parent links to the top. Callers cast the result to WatermarkConfig, so the top of every
     * tree must be one.
     */
    public WatermarkElement getRoot() {
        WatermarkElement root = this;
        while (root.parent != null) {
            root = root.parent;
        }

        return root;
    }

    /**
     * Children are laid out in list order with the same arguments; dirty is not checked here but
     * inside each subclass.
     */
    public void layout2(ViewGroup parentLayout,
                        int parentOrientation,
                        boolean isHomeOrientation,
                        int lastOrientation, Context context) {
        for (int i = 0; i < children.size(); i++) {
            WatermarkElement child = children.get(i);
            child.layout2(parentLayout, parentOrientation, isHomeOrientation, lastOrientation, context);
        }
    }

    /**
     * Refreshes each child in list order; an override such as ImageElement's replaces this
     * traversal.
     */
    protected void refresh() {
        for (int i = 0; i < children.size(); i++) {
            WatermarkElement child = children.get(i);
            child.refresh();
        }
    }

    /**
     * Decide if the screen orientation has changed and update the layout accordingly
     */
    protected void adjustForOrientation(View element, int parentOrientation, boolean isHomeOrientation, int lastOrientation) {
        // Acts only away from the home orientation and only when the previous orientation differs.
        // Mode 1 is used for a portrait parent (0), and mode 2 for any other orientation.
        if (!isHomeOrientation) {
            if (lastOrientation != parentOrientation) {
                if (parentOrientation == 0) {
                    scaleView(element, 1);
                } else {
                    scaleView(element, 2);
                }
            }
        }
    }

    /**
     * Mode 1 scales the left and top margins and the size by 0.75, truncating the result, so a
     * margin of 101 becomes 75. A null view or any other mode is left untouched.
     */
    protected void scaleView(View view, int mode) {

        if(view != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (mode == 1) {
                param.leftMargin = (int)(param.leftMargin * 0.75);
                param.topMargin = (int)(param.topMargin*0.75);

                param.width = (int)(param.width * 0.75);
                param.height = (int)(param.height *0.75);
            } else if (mode == 2) {

                param.rightMargin = (int)(param.rightMargin*0.75);
                param.topMargin = (int)(param.topMargin*0.75);

                param.width = (int)(param.width * 0.75);
                param.height = (int)(param.height *0.75);

                // Mode 2 derives the left and bottom margins from the root sid's default
                // dimensions with width and height swapped. With 1080x1920, the area is 1440 wide
                // and 810 high, so a 200-wide view with right margin 40 gets left margin 1440 - 40
                // - 200 = 1200.
                int screenWidth =  DataManager.getInstance().getDefaultDist(((WatermarkConfig)getRoot()).sid)[0];
                int screenHeigth = DataManager.getInstance().getDefaultDist(((WatermarkConfig)getRoot()).sid)[1];
                int rightWidth = screenHeigth*3/4;
                int rightHeight = screenWidth*3/4;
                param.leftMargin = rightWidth - param.rightMargin - param.width;
                param.bottomMargin = rightHeight - param.topMargin-param.height;
            }

        }
    }

    /**
     * Apply the root's offset for the given orientation to the view's layout params.
     */
    public void applyOffset(View element, int parentOrientation) {
        // Portrait (0) adds the root's portraitOffset and any other orientation adds its
        // landscapeOffset; only entries 0 and 1 are added, and a null view is ignored.
        if (element != null) {
            int[] offset = null;

            if (parentOrientation == 0) {
                offset = getRoot().portraitOffset;
            } else {
                offset = getRoot().landscapeOffset;
            }

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) element.getLayoutParams();
            rp.topMargin += offset[1];
            rp.leftMargin += offset[0];
        }
    }

    /**
     * Returns the smaller top-left corner of the two views, axis by axis. A missing view counts as
     * (0, 0), so a lone primary view at (30, 40) yields (0, 0).
     */
    public int[] getMinOffset() {
        int srcX = 0;
        int srcY = 0;

        int bgX = 0;
        int bgY = 0;

        if (primaryView != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) primaryView.getLayoutParams();
            srcX = param.leftMargin;
            srcY = param.topMargin;
        }
        if (secondaryView != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) secondaryView.getLayoutParams();
            bgX = param.leftMargin;
            bgY = param.topMargin;
        }

        int offsetX = bgX <= srcX ? bgX : srcX;
        int offsetY = bgY <= srcY ? bgY : srcY;

        return new int[]{offsetX, offsetY};
    }

    /**
     * The background's x extent uses leftMargin, like the primary view.
     */
    public int[] getMaxBounds() {
        // Returns the larger right and bottom edges of the two views; a missing view counts as 0
        // on both axes.
        int srcMaxX = 0;
        int srcMaxY = 0;

        int bgMaxX = 0;
        int bgMaxY = 0;

        if (primaryView != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) primaryView.getLayoutParams();
            srcMaxX = param.leftMargin + param.width;
            srcMaxY = param.topMargin + param.height;
        }
        if (secondaryView != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) secondaryView.getLayoutParams();
            bgMaxX = param.leftMargin + param.width;
            bgMaxY = param.topMargin + param.height;
        }

        int offsetX = bgMaxX >= srcMaxX ? bgMaxX : srcMaxX;
        int offsetY = bgMaxY >= srcMaxY ? bgMaxY : srcMaxY;

        return new int[]{offsetX, offsetY};
    }

    /**
     * Change this element's position relative to another view (topright, topleft, bottomright)
     * @param rp the layout params for input view
     * @param inputView the view being adjusted
     * @param offset offset that should be applied
     */
    public void positionRelativeTo(RelativeLayout.LayoutParams rp, View inputView, int[] offset) {
        // Places the view beside the anchor's recorded bounds and adds offset[0] and offset[1].
        // For topright, anchor bounds left 10, top 20, width 50 with offset (5, 0) give leftMargin
        // 65 and topMargin 20. Without an anchor or its bounds, or for an unknown position, rp is
        // left unchanged.
        if (anchor != null) {

            float pixelMappingSize = (float) (Watermark.getInstance().cameraWidth) / Watermark.getInstance().viewportWidth;
            ViewBounds bounds = anchor.primaryView.bounds;

            if (bounds != null) {
                int x = bounds.left;
                int y = bounds.top;
                int w = bounds.width;
                int h = bounds.height;

                if (anchorPosition.compareTo("topright") == 0) {
                    rp.topMargin = offset[1] + y;
                    rp.leftMargin = offset[0] + w + x;

                    inputView.setLayoutParams(rp);
                    int adjustFactorMinTop = (int) ((x + w) * pixelMappingSize);
                    int adjustFactorLeftTop = (int) (y * pixelMappingSize);

                } else if (anchorPosition.compareTo("topleft") == 0) {
                    rp.topMargin = offset[1] + y;
                    // The view's own width is subtracted so that its right edge meets the anchor's
                    // left edge.
                    rp.leftMargin = offset[0] + x - rp.width;
                    inputView.setLayoutParams(rp);

                    int adjustFactorMinTop = (int) (x * pixelMappingSize);
                    int adjustFactorLeftTop = (int) (y * pixelMappingSize);

                } else if (anchorPosition.compareTo("bottomright") == 0) {
                    rp.topMargin = offset[1] + h + y;
                    rp.leftMargin = offset[0] + w + x;
                    inputView.setLayoutParams(rp);
                    int adjustFactorMinTop = (int) ((x + w) * pixelMappingSize);
                    int adjustFactorLeftTop = (int) (y * pixelMappingSize);

                }
            }
        }
    }

    /**
     * Shifts the view horizontally inside the width offset[2]. With offset[2] = 300 and a 200-wide
     * view, center adds 50, right adds 100, and left or any other value adds 0. The root's base
     * offset for the orientation is then added; align must be non-null.
     */
    public void alignView(View view, String align, int[] offset, int parentOrientation) {
        if (view != null) {
            RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) view.getLayoutParams();

            int minX = bgParam.leftMargin;
            int minY = bgParam.topMargin;

            int maxbX = bgParam.leftMargin + bgParam.width;
            int maxbY = bgParam.topMargin + bgParam.height;

            int viewWidth = maxbX - minX;
            int viewHeight = maxbY - minY;

            int offsetX = 0;

            if (align.compareTo("center") == 0) {
                offsetX = (offset[2] - viewWidth) / 2;
            } else if (align.compareTo("left") == 0) {
                offsetX = 0;
            } else if (align.compareTo("right") == 0) {
                offsetX = offset[2] - viewWidth;
            }

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rp.leftMargin += offsetX;

            int[] baseOffset = null;
            if (parentOrientation == 0) {
                baseOffset = getRoot().portraitOffset;
            } else {
                baseOffset = getRoot().landscapeOffset;
            }

            rp.topMargin += baseOffset[1];
            rp.leftMargin += baseOffset[0];
        }
    }

    /**
     * primaryView must exist. Its layout params and padding are rotated with the root sid's
     * default dimensions and refreshed, and the background gets the same treatment if it is
     * present.
     */
    protected void applyOrientation(int parentOrientation) {
        {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) primaryView.getLayoutParams();

            String rootSid = ((WatermarkConfig) getRoot()).sid;
            LayoutUtil.rotateLayoutParams(
                    param,
                    DataManager.getInstance().getDefaultDist(rootSid)[0],
                    DataManager.getInstance().getDefaultDist(rootSid)[1], parentOrientation);

            int[] paddings = LayoutUtil.getRotatedPadding(primaryView, parentOrientation);
            primaryView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
            primaryView.refresh();

            if (secondaryView != null) {
                RelativeLayout.LayoutParams secondaryParam = (RelativeLayout.LayoutParams) secondaryView.getLayoutParams();

                LayoutUtil.rotateLayoutParams(
                        secondaryParam,
                        DataManager.getInstance().getDefaultDist(rootSid)[0],
                        DataManager.getInstance().getDefaultDist(rootSid)[1],
                        parentOrientation);

                int[] secondaryPaddings = LayoutUtil.getRotatedPadding(secondaryView, parentOrientation);
                secondaryView.setPadding(secondaryPaddings[0], secondaryPaddings[1], secondaryPaddings[2], secondaryPaddings[3]);
                secondaryView.refresh();
            }
        }
    }

    /**
     * Only sets the flag and never clears it; unlike markDirty, it does not spread to other
     * elements. ImageElement passes its parent's orientation here.
     */
    protected void markDirtyIfChanged(int lastOrientation, boolean isHomeOrientation) {
        if (lastOrientation != this.lastOrientation) {
            dirty = true;
        }
    }
}
