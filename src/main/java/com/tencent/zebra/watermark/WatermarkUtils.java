/*
 * Helpers for watermark definitions. One maps an item type name to an integer code. The other
 * resolves a watermark asset file by trying several path candidates in turn.
 */
package com.tencent.zebra.watermark;

import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;

import java.io.File;

public final class WatermarkUtils {
    /**
     * Matching is exact and case-sensitive; "text" and "circleLabel" share code 1, and null or any
     * unlisted type returns -1.
     */
    public static int getTypeCode(String type) {
        if ("memorialDay".equals(type)) {
            return 2;
        }
        if ("text".equals(type) || "circleLabel".equals(type)) {
            return 1;
        }
        if ("number".equals(type)) {
            return 3;
        }
        if ("location".equals(type)) {
            return 4;
        }
        if ("longText".equals(type)) {
            return 5;
        }
        if ("hometown".equals(type)) {
            return 6;
        }
        if ("AccountLogin".equals(type)) {
            return 7;
        }
        if ("starrating".equals(type)) {
            return 8;
        }
        if ("enumpicker".equals(type)) {
            return 9;
        }
        if ("enumselector".equals(type)) {
            return 10;
        }
        if ("fangyan".equals(type)) {
            return 11;
        }
        if ("verticalText".equals(type)) {
            return 12;
        }
        if ("stamptext".equals(type)) {
            return 13;
        }
        return -1;
    }

    /**
     * Looks for the file as given, then without its last extension, then under WATERMARK_ROOT_PATH/sid
     * both with and without it. For "a/b.png" the order is "a/b.png", "a/b", then
     * dir/sid/"a/b.png" and dir/sid/"a/b". A null name returns null; otherwise the last candidate
     * is returned even if it does not exist.
     */
    public static File findWatermarkFile(String sid, String fileName) {
        File tmpFile = null;
        if (fileName != null) {
            String tmpFileName = null;
            // A name without a dot leaves the stripped candidate null, and it is skipped. For
            // "a.b/c" the cut falls on the directory's dot and gives "a". For ".png" the result is
            // empty and is also skipped.
            if (fileName.lastIndexOf(".") != -1) {
                tmpFileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            File watermarkFile = new File(fileName);
            if (watermarkFile.exists()) {
                tmpFile = watermarkFile;
            } else {
                // When the stripped name is null or empty, watermarkFile still holds the original
                // name, so that same missing file is checked again.
                if (!TextUtils.isEmpty(tmpFileName)) {
                    watermarkFile = new File(tmpFileName);
                }
                if (watermarkFile.exists()) {
                    tmpFile = watermarkFile;
                } else {
                    // The fallback is joined under the root path using sid as given; a null sid
                    // becomes the text "null" in the path.
                    tmpFile = new File(DataManager.WATERMARK_ROOT_PATH + File.separator + sid + File.separator + fileName);
                    if (!tmpFile.exists() && !TextUtils.isEmpty(tmpFileName)) {
                        tmpFile = new File(DataManager.WATERMARK_ROOT_PATH + File.separator + sid + File.separator + tmpFileName);
                    }
                }
            }
        }
        return tmpFile;
    }
}
