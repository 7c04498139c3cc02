/*
 * Lays out one image piece of a watermark as a PowerImageView inside the caller's layout. For
 * star-rating, enum, memorial-day and avatar types it also adds a padded background view behind
 * it. refresh pulls the current image name or offsets from WaterMarkDictionary under the element's
 * key and marks the tree dirty, and layout2 does its work only while the element is dirty. layout2
 * picks the bitmap by orientation and decides whether the key is hidden or invalid. It then sizes
 * and places the views from the element's offsets, its anchor and the root's base offset, rotates
 * or rescales them for orientation, lays out the children and finally clears the dirty flag.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.zebra.foundation.widget.PowerImageView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageElement extends WatermarkElement {
    /**
     * These type names are compared against the inherited type field to choose the avatar
     * fallback, circle cropping and whether a background view is built.
     */
    public static final String TYPE_AVATAR_ROUND = "avatarRound";
    public static final String TYPE_AVATAR = "avatar";
    public static final String TYPE_STAR_RATING = "starrating";
    public static final String TYPE_ENUM_PICKER = "enumpicker";
    public static final String TYPE_ENUM_SELECTOR = "enumselector";

    /**
     * Key read from WaterMarkDictionary by refresh and by the memorial-day check; it is also
     * copied onto primaryView.key and passed to the background load task.
     */
    public String key;
    public String imageName;
    /**
     * Used in place of imageName only when the layout orientation is 90.
     */
    public String altImageName;
    public String tag;
    /**
     * Bitmap source used when the name for the current orientation is null or empty; 0 means there
     * is none.
     */
    public int resourceId; // e.g. R.drawable.xxx

    //enumpicker
    public int paddingLeft;
    /**
     * The padding values widen the background view beyond the image on each side; left and right
     * are dropped when the image is invalid.
     */
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    @Override
    public void layout2(ViewGroup parentLayout, int parentOrientation, boolean isHomeOrientation,
                        int lastOrientation, Context context) {
        // A change from the orientation stored by the previous layout forces work here; otherwise
        // dirty can only have been set by refresh or markDirty.
        markDirtyIfChanged(parentOrientation, isHomeOrientation);

        Logger.log("ImageElement", "layout() this = " + this + " ; dirty = " + dirty);

        if (!dirty) {
            return;
        }

        Bitmap imageBitmap = null;

        // Away from the home orientation, the previous orientation chooses the image and the
        // offsets; at home, the parent's current orientation does.
        int keyOrientation;
        if (!isHomeOrientation) {
            keyOrientation = lastOrientation;
        } else {
            keyOrientation = parentOrientation;
        }

        // 替代图片
        if (keyOrientation == 0) {
            if (imageName != null && imageName.compareTo("") != 0) {
                WatermarkConfig watermarkRoot = ((WatermarkConfig) getRoot());
                imageBitmap = Watermark.loadWatermarkBitmap(watermarkRoot.filePath, imageName,
                    watermarkRoot.sid);
            } else if (resourceId != 0) {
                imageBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        } else if (keyOrientation == 90) {
            if (altImageName != null && altImageName.compareTo("") != 0) {
                WatermarkConfig watermarkRoot = ((WatermarkConfig) getRoot());
                imageBitmap = Watermark.loadWatermarkBitmap(watermarkRoot.filePath, altImageName,
                    watermarkRoot.sid);
            } else if (imageName != null && imageName.compareTo("") != 0) {
                WatermarkConfig watermarkRoot = ((WatermarkConfig) getRoot());
                imageBitmap = Watermark.loadWatermarkBitmap(watermarkRoot.filePath, imageName,
                    watermarkRoot.sid);
            } else if (resourceId != 0) {
                imageBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }

        // 兼容处理，异常时加载默认头像资源
        if (imageBitmap == null && (TYPE_AVATAR_ROUND.equals(type) || TYPE_AVATAR.equals(type))) {
            imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qcamer_zebra_avatar_default);
        }

        //图片为空代表该数据无效
        boolean invalidKey = false;
        // A null bitmap later collapses the view: it gets width 0, left margin 0 and no left or
        // right background padding, while its height and top stay as configured.
        invalidKey = (imageBitmap == null);

        String wallpaperId = ((WatermarkConfig) getRoot()).sid;

        // 判断纪念日是否包含该日期
        boolean hidden = false;
        Object memorialDayArr = WaterMarkDictionary.getInstance().getValue(key);
        // Memorial-day keys are hidden by the day count. With count 0 every key is hidden except
        // the memorialDayToday key and the key equal to the root's sid followed by
        // "Image".
        if (memorialDayArr != null && key.contains("memorialDay")) {
            int digits = Integer.valueOf(String.valueOf(WaterMarkDictionary.getInstance().getValue("anniversary_day_digits")));
            int count = Integer.valueOf(String.valueOf(WaterMarkDictionary.getInstance().getValue("anniversary_day_count")));

            if (count == 0 && !key.contains("memorialDayToday")
                && !key.equals(wallpaperId + "Image")) {
                hidden = true;
            } else {
                // With a nonzero count the today key is hidden. Other keys are hidden when their
                // first run of digits, read as an index, reaches digits: for "memorialDay3" with
                // digits 3, 3 + 1 > 3 hides it, and with digits 4 it stays. Keys without digits
                // stay visible.
                if (count != 0 && key.contains("memorialDayToday")) {
                    hidden = true;
                } else {
                    Pattern p = Pattern.compile("\\d+");
                    Matcher m = p.matcher(key);
                    if (m.find()) {
                        int index = Integer.valueOf(m.group());
                        if (index + 1 > digits) {
                            hidden = true;
                        }
                    }
                }
            }
        }

        int[] offset;
        int[] baseOffset;
        // Offsets are [left, top, width, height], and any orientation other than 0 takes the
        // landscape set. Only the first two entries of the root's set are used.
        if (keyOrientation == 0) {
            offset = this.portraitOffset;
            baseOffset = getRoot().portraitOffset;
        } else {
            offset = this.landscapeOffset;
            baseOffset = getRoot().landscapeOffset;
        }

        // Stored here so that the next markDirtyIfChanged compares against the orientation of this
        // call.
        this.lastOrientation = parentOrientation;

        if (TYPE_AVATAR_ROUND.equals(type) && imageBitmap != null) {
            Logger.d("avatar", "origin avatar: " + imageBitmap);
            // Swaps the bitmap for a circular one from Watermark.getCircleDrawable, keyed by the
            // root sid, this key and imageName with "_circle" appended.
            imageBitmap = Watermark.getCircleDrawable(((WatermarkConfig) getRoot()).sid,
                    key, imageName + "_circle", imageBitmap).getBitmap();
            Logger.d("avatar", "circle avatar: " + imageBitmap);
        }

        int left = offset[0];
        int top = offset[1];
        int width = 0;
        // Hidden or invalid elements keep their view but get zero width, so they take no
        // horizontal space.
        if (!invalidKey && !hidden) {
            width = offset[2];
        }
        int height = offset[3];

        // The view is created and added to parentLayout once and reused on later layouts; FIT_XY
        // stretches the bitmap to exactly the width and height given.
        if (primaryView == null) {
            primaryView = new PowerImageView(context);
            primaryView.setScaleType(ImageView.ScaleType.FIT_XY);

            parentLayout.addView(primaryView);
        }

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);

        // Set the image bitmap
        primaryView.setImageBitmap(imageBitmap);

        // Set the layout position
        rp.topMargin = top;
        rp.leftMargin = invalidKey ? 0 : left;
        primaryView.setLayoutParams(rp);
        primaryView.key = key;

        int originalLeft = rp.leftMargin,
            originalTop = rp.topMargin;
        int originalWidth = rp.width,
            originalHeight = rp.height;

        // Position relative to the anchor view before recording the bounds.
        positionRelativeTo(rp, primaryView, offset);

        // Bounds hold the anchored position but the size from before positioning. Elements
        // anchored to this one read them in positionRelativeTo, so this element must be laid out
        // before them.
        primaryView.bounds = new ViewBounds(
                primaryView,
                rp.leftMargin,
                rp.topMargin,
                originalWidth,
                originalHeight);

        // For an invalid image, left and right padding are zeroed to match its zero left margin.
        int secondaryTop = paddingTop;
        int secondaryLeft = invalidKey ? 0 : paddingLeft;
        int secondaryBottom = paddingBottom;
        int secondaryRight = invalidKey ? 0 : paddingRight;

        if (TYPE_STAR_RATING.equals(type) ||
            TYPE_ENUM_PICKER.equals(type) ||
            TYPE_ENUM_SELECTOR.equals(type) ||
            "memorialDay".equals(type) ||
            TYPE_AVATAR.equals(type) ||
            TYPE_AVATAR_ROUND.equals(type))
        {
            if (secondaryView == null) {
                secondaryView = new PowerImageView(context);
                parentLayout.addView(secondaryView);
            }

            secondaryView.isBackground = true;

            // The values are read back from primaryView so the background follows any anchor
            // repositioning. For example, an image of 100x40 at (30, 20) with padding 10 on every
            // side gets a 120x60 background at (20, 10).
            int srcWidth = ((RelativeLayout.LayoutParams) primaryView.getLayoutParams()).width;
            int srcHeight = ((RelativeLayout.LayoutParams) primaryView.getLayoutParams()).height;
            int srcX = ((RelativeLayout.LayoutParams) primaryView.getLayoutParams()).leftMargin;
            int srcY = ((RelativeLayout.LayoutParams) primaryView.getLayoutParams()).topMargin;

            int w = srcWidth + (secondaryLeft + secondaryRight);
            int h = srcHeight + (secondaryTop + secondaryBottom);
            RelativeLayout.LayoutParams bgparam = new RelativeLayout.LayoutParams(w, h);

            bgparam.topMargin = srcY - secondaryTop;
            bgparam.leftMargin = invalidKey ? 0 : srcX - secondaryLeft;
            secondaryView.setLayoutParams(bgparam);
            // The background's image is loaded by Watermark's task for this type and key, not
            // here.
            Watermark.getInstance().runLoadTask(type, key, secondaryView);

            // 记录样式索引
            String[] keyr = Util.matchLogicKeyName(key);
            // Stores the dictionary value for the first name returned by Util.matchLogicKeyName as
            // DataManager's fallback text for that name.
            String defaultValueLogic = String.valueOf(
                WaterMarkDictionary.getInstance().getValue(keyr[0]));
            Logger.log("zebra", "saveChosenSceneId result, defaultValue = "
                + keyr[0] + " : " + defaultValueLogic);
            DataManager.getInstance().setFallbackText(keyr[0], defaultValueLogic);
        }

        // Apply parent view's offset and change its position accordingly. 不是容器的情况下进行偏移处理
        if (!(parent instanceof WatermarkContainer)) {

            // The root's base offset is added only after the background has been placed, so both
            // views shift by the same amount and keep their spacing.
            RelativeLayout.LayoutParams primaryParam =
                    (RelativeLayout.LayoutParams) primaryView.getLayoutParams();
            primaryParam.topMargin += baseOffset[1];
            primaryParam.leftMargin += baseOffset[0];

            if (secondaryView != null) {
                RelativeLayout.LayoutParams bgparam =
                        (RelativeLayout.LayoutParams) secondaryView.getLayoutParams();

                bgparam.topMargin += baseOffset[1];
                bgparam.leftMargin += baseOffset[0];
            }
        }

        // Rotation runs after the base offset has been added and uses the default dimensions
        // DataManager gives for the root sid.
        if (parentOrientation == 90 && !(parent instanceof WatermarkContainer)) {
            applyOrientation(parentOrientation);
        }

        // Adjust for device orientation changes
        if(!(parent instanceof  WatermarkContainer)) {
            // Both views are rescaled when the orientation differs from the previous one away from
            // home; scaleView skips a missing background.
            adjustForOrientation(primaryView, parentOrientation, isHomeOrientation, lastOrientation);
            adjustForOrientation(secondaryView, parentOrientation, isHomeOrientation, lastOrientation);
        }

        // Children are laid out before this element's dirty flag is cleared.
        super.layout2(parentLayout, parentOrientation, isHomeOrientation, lastOrientation, context);

        dirty = false;
    }

    @Override
    public void refresh() {
        // A non-empty string becomes imageName and marks the tree dirty only if it differs from
        // the current name. An empty string is applied only to memorial-day keys, which makes
        // layout fall back to resourceId; other keys keep their old name. A WatermarkConfig value
        // replaces both offset arrays and always marks the tree dirty.
        Object obj = WaterMarkDictionary.getInstance().getValue(key);

        if (obj instanceof String) {
            if (TextUtils.isEmpty(String.valueOf(obj))) {
                if (key.contains("memorialDay")) {
                    // imageName may still be unset here; an unset name counts as changed.
                    if (!String.valueOf(obj).equals(imageName)) {
                        markDirty(true);
                    }
                    imageName = String.valueOf(obj);
                }
            } else {
                if (!String.valueOf(obj).equals(imageName)) {
                    markDirty(true);
                }
                imageName = String.valueOf(obj);
            }
        } else if (obj instanceof WatermarkConfig) {
            // TODO : 建议换个名字，容易产生误导
            this.portraitOffset = ((WatermarkConfig) obj).portraitOffset;
            this.landscapeOffset = ((WatermarkConfig) obj).landscapeOffset;

            markDirty(true);
        }
    }
}
