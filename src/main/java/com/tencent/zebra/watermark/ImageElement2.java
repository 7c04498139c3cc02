/*
 * Builds and positions the image view for one watermark image element while it is marked dirty,
 * and reloads its image name from settings. refreshElement reads the stored value for elementKey:
 * a String becomes textValue and marks the element dirty when the text changed, while an
 * ImageElement value hands over its frame arrays and marks it dirty. layoutElement then picks a
 * bitmap for the current degree from textValue, altValue, a default resource or a default avatar.
 * It sizes the view from the portrait or landscape frame, adds an overlay view for selectable
 * logic types, offsets by the parent frame, rotates when there is no LayoutElement parent, and
 * finally clears dirty. layoutElement casts the parent element to ImageElement to get its baseDir
 * and extension.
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
import com.tencent.zebra.logic.core.LogicHub;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于显示普通图片元素（相对于特定于某种图片样式的元素而言的）
 */
public class ImageElement2 extends Element2 {

    /**
     * Logic type values compared with logicType. Both avatar types fall back to a default avatar
     * drawable when no bitmap loads, and avatarRound is also cut into a circle.
     */
    public static final String starRatingType = "starrating";
    public static final String enumPickerType = "enumpicker";
    public static final String enumSelectorType = "enumselector";
    public static final String avatarType = "avatar";
    public static final String avatarRoundType = "avatarRound";

    /**
     * Settings key that refreshElement reads. Its text also controls memorial-day hiding in
     * layoutElement.
     */
    public String elementKey;

    /**
     * Padding for the overlay view: width grows by left plus right, height by top plus bottom. The
     * overlay shifts up by topOffset and left by leftOffset. Left and right padding drop to 0 when
     * no bitmap loaded.
     */
    public int topOffset;
    public int leftOffset;
    public int rightOffset;
    public int bottomOffset;

    /**
     * Image names handed to BitmapRenderer.loadBitmap. textValue is used at 0 degrees; at 90
     * degrees altValue is tried first, then textValue. A null or empty name is skipped.
     */
    public String textValue;
    public String altValue;
    public String imagePath;
    /**
     * Android drawable id used when neither name applies. 0 means there is none.
     */
    public int defaultResId;

    /**
     * Rebuilds the views only while dirty. A degree other than 0 or 90 matches neither bitmap
     * branch, so bm stays null unless the avatar fallback applies.
     */
    @Override
    public void layoutElement(ViewGroup parentView, int degree, boolean inPreview, int targetDegree, Context context) {
        //刷新dirty标志，如果是竖屏，整个元素都不dirty了就return，如果是横屏，local的dirty标志为false了一定要刷新一次为给dirtyland
        updateDirty(degree, inPreview);

        Logger.log("ImageElement", "layout() this = " + this + " ; dirty = " + dirty);
        if (dirty) {//只有脏了的时候才需要重新生成newImageView
            Bitmap bm = null;
            if (degree == 0) {
                // compareTo("") != 0 holds for any non-empty string, so together with the null
                // test this is a non-empty check.
                if (textValue != null && textValue.compareTo("") != 0) {
                    bm = BitmapRenderer.loadBitmap(((ImageElement) getParentElement()).baseDir, textValue, ((ImageElement) getParentElement()).extension);
                } else if (defaultResId != 0) {
                    bm = BitmapFactory.decodeResource(context.getResources(), defaultResId);
                }
            } else if (degree == 90) {
                if (altValue != null && altValue.compareTo("") != 0) {
                    bm = BitmapRenderer.loadBitmap(((ImageElement) getParentElement()).baseDir, altValue, ((ImageElement) getParentElement()).extension);
                } else if (textValue != null && textValue.compareTo("") != 0) {
                    bm = BitmapRenderer.loadBitmap(((ImageElement) getParentElement()).baseDir, textValue, ((ImageElement) getParentElement()).extension);
                } else if (defaultResId != 0) {
                    bm = BitmapFactory.decodeResource(context.getResources(), defaultResId);
                }
            }

            // The avatar fallback also covers a degree that matched neither branch.
            if ((null == bm) && (avatarRoundType.equals(logicType) || avatarType.equals(logicType))) {
            	bm = BitmapFactory.decodeResource(context.getResources(),  R.drawable.qcamer_zebra_avatar_default);
            }

            // Captured before the circle crop below, so it records only whether any source
            // produced a bitmap.
            boolean isImageNull = (null == bm);

            boolean needHide = false;
            String label = ((ImageElement) getParentElement()).extension;
            // Hiding is decided only when settings hold a value for elementKey and the key
            // contains memorialDay. The digits and count settings go through
            // Integer.valueOf(String.valueOf(...)), so a missing setting becomes the string null
            // and throws NumberFormatException.
            if (SettingsManager.getInstance().getValue(elementKey) != null
                    && elementKey.contains("memorialDay")) {
                int bitmapLength = Integer.valueOf(String.valueOf(SettingsManager.getInstance().getValue(WatermarkConstants.anniversaryDigitsKey)));
                int dayCount = Integer.valueOf(String.valueOf(SettingsManager.getInstance().getValue(WatermarkConstants.anniversaryCountKey))); // 节日总个数

                // 1.1 只有今天隐藏
                if (dayCount == 0 && !elementKey.contains("memorialDayToday")
                        && !elementKey.equals(label + "Image")) {
                    needHide = true;
                } else if (dayCount != 0 && elementKey.contains("memorialDayToday")) {
                    needHide = true;
                } else {
                    // 1.2 多个纪念日时，非今天部分，多余的部分隐藏掉
                    Pattern pattern = Pattern.compile("\\d+");
                    Matcher matcher = pattern.matcher(elementKey);
                    if (matcher.find()) {
                        int currentDay = Integer.valueOf(matcher.group()) + 1;
                        if (currentDay > bitmapLength) {
                            needHide = true;
                        }
                    }
                }
            }
            int[] imageInfo = null;//dirty or dirtyland
            int[] parentInfo = null;//parent dirty or dirtyland
            // The frame size comes from targetDegree outside preview and from degree in preview. 0
            // picks the portrait frames; any other value picks the landscape ones.
            if ((!inPreview ? targetDegree : degree) == 0) {//竖屏
                imageInfo = dirtyFrame;//dirty
                parentInfo = getParentElement().dirtyFrame;//parent dirty
            } else {//横屏
                imageInfo = dirtyFrameLand;//dirty land
                parentInfo = getParentElement().dirtyFrameLand;//parent dirty land
            }
    		currentDegree = degree;//degree就不用传来传去了 dirty 就是足够的应该的哪一方的

            // The circle is made from whichever bitmap was chosen, including the default avatar.
            // textValue plus _circle is passed as its name.
            if (avatarRoundType.equals(logicType) && null != bm) {
    			Logger.d("avatar", "origin avatar: " + bm);
    			bm = BitmapRenderer.createCircleDrawable(((ImageElement) getParentElement()).extension, elementKey,
    					textValue + "_circle", bm).getBitmap();
    			Logger.d("avatar", "circle avatar: " + bm);
            }

            int posX = imageInfo[0];
            int posY = imageInfo[1];
            // A hidden memorial slot also collapses to width 0, while its height and top margin
            // are kept.
            int width = isImageNull || needHide ? 0 : imageInfo[2];//bitmap null直接0宽度
            int height = imageInfo[3];

            // add to preview first
            if (imageView == null) {
                // The view is created and added to parentView once. Later dirty passes reuse it
                // and only replace the bitmap and the layout params.
                imageView = new PowerImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                parentView.addView(imageView);
            }
            RelativeLayout.LayoutParams selfParams = new RelativeLayout.LayoutParams(width, height);
            imageView.setImageBitmap(bm);
            selfParams.topMargin = posY;
            // Without a bitmap the left margin is 0 instead of the frame's x.
            selfParams.leftMargin = isImageNull ? 0 : posX;

            imageView.setLayoutParams(selfParams);
            imageView.elementKey = elementKey;

            // not using firsthand selfParams as bounds is because selfParams will change later
            int x = selfParams.leftMargin;
            int y = selfParams.topMargin;
            int width2 = selfParams.width;
            int height2 = selfParams.height;
            // The bounds combine the margins after adjustLayoutParams with the width and height
            // saved before it.
            adjustLayoutParams(selfParams, imageView, imageInfo);

            imageView.bounds = new ElementBounds(imageView, selfParams.leftMargin, selfParams.topMargin,
                    width2, height2);

            // Horizontal padding is dropped when there is no bitmap, but vertical padding is
            // always applied.
            int leftOffset1 = isImageNull ? 0 : leftOffset;
            int rightOffset1 = isImageNull ? 0 : rightOffset;
            if (starRatingType.equals(logicType)
                    || enumPickerType.equals(logicType)
                    || enumSelectorType.equals(logicType)
                    || "memorialDay".equals(logicType)
                    || avatarType.equals(logicType)
                    || avatarRoundType.equals(logicType)
                    ) {
                // The overlay is created once and kept across passes, like imageView.
                if (pressedImageView == null) {
                    pressedImageView = new PowerImageView(context);
                    parentView.addView(pressedImageView);
                }
                pressedImageView.isOverlay = true;
                int bmWidth = ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width;
                int bmHeight = ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height;
                // Example: a 100 by 40 image with left 5, right 5, top 4 and bottom 4 gives a 110
                // by 48 overlay placed 4 up and 5 left of the image.
                int newWidth = bmWidth + leftOffset1 + rightOffset1;
                int newHeight = bmHeight + topOffset + bottomOffset;

                // These read the params object set on imageView, the same one adjustLayoutParams
                // received, so the overlay follows the adjusted position.
                int xNew = ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).leftMargin;
                int yNew = ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).topMargin;
                RelativeLayout.LayoutParams selfParams2 = new RelativeLayout.LayoutParams(newWidth, newHeight);
                selfParams2.topMargin = yNew - topOffset;
                selfParams2.leftMargin = isImageNull ? 0 : xNew - leftOffset1;
                pressedImageView.setLayoutParams(selfParams2);
                BitmapRenderer.getInstance().bindOverlay(logicType, elementKey, pressedImageView);
                // The first entry from Util.matchLogicKeyName is the settings key whose value is
                // saved as the chosen scene id. A missing value is saved as the string null.
                String[] defaultAndCase = Util.matchLogicKeyName(elementKey);
                Object result = SettingsManager.getInstance().getValue(defaultAndCase[0]);
                String selectedLogo = String.valueOf(result);
                Logger.log("zebra", "saveChosenSceneId result, defaultValue = " + defaultAndCase[0] + " : " + selectedLogo);
                LogicHub.getInstance().saveChosenSceneId(defaultAndCase[0], selectedLogo);
            }
            if (!(parent instanceof LayoutElement)) {//灭有parent,或者parent不是个edithere
                // The parent frame's x and y are added to both views' margins, so the
                // frame-relative position is shifted by the parent's origin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.topMargin += parentInfo[1];
                params.leftMargin += parentInfo[0];

                if (pressedImageView != null) {
                    params = (RelativeLayout.LayoutParams) pressedImageView.getLayoutParams();
                    params.topMargin += parentInfo[1];
                    params.leftMargin += parentInfo[0];
                }
            }
            if (degree == 90//横屏
            		&& !(parent instanceof LayoutElement)) {//不是edithere

                applyRotation(degree);//这是为了让相关图片到logo图层
            }

            if (!(parent instanceof LayoutElement)) {//只有在没有lyoua 元素放在这里转
                // rotateView receives the same degree, preview flag and target degree for both
                // views.
                rotateView(imageView, degree, inPreview, targetDegree);
                rotateView(pressedImageView, degree, inPreview, targetDegree);
            }

            //这里super的目的是把相对位置转成绝对位置
            super.layoutElement(parentView, degree, inPreview, targetDegree, context);
            // Clearing dirty last means later calls skip all of the work above until the element
            // is marked dirty again.
            dirty = false;//脏 标志已经重新生成了
        }
    }

    /**
     * An ImageElement value shares its frame arrays by reference and always marks the element
     * dirty. Any other non-String value, including null, changes nothing. For a memorialDay key, a
     * stored empty string still replaces textValue, so layoutElement then falls back to
     * defaultResId.
     */
    @Override
    public void refreshElement() {
        Object image = null;
        if (!((image = SettingsManager.getInstance().getValue(elementKey)) instanceof String)) {
            if (image instanceof ImageElement) {
                dirtyFrame = ((ImageElement) image).dirtyFrame;
                dirtyFrameLand = ((ImageElement) image).dirtyFrameLand;
                super.setDirty(true);
            }
        } else if (!TextUtils.isEmpty(String.valueOf(image)) || elementKey.contains("memorialDay")) {
            // textValue may still be unset here; an unset value counts as changed.
            if (!String.valueOf(image).equals(textValue)) {

                super.setDirty(true);
            }
            textValue = String.valueOf(image);
        }
    }
}
