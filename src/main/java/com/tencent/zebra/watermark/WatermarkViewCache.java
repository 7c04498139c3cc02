/*
 * Process-wide cache, reached through a lazily created singleton. It holds built watermark layouts
 * keyed by sid, parsed XML node lists keyed by path, and small bitmaps keyed by path. Each getter
 * returns null on a miss, and each put ignores a null value and otherwise replaces any entry under
 * the same key. Only singleton creation is synchronized; the maps themselves are plain HashMaps.
 * clearAll detaches the children of cached layouts and recycles cached bitmaps, so objects handed
 * out earlier should not be reused after it.
 */
package com.tencent.zebra.watermark;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.tencent.zebra.util.log.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.NodeList;

public class WatermarkViewCache {
    /**
     * A private String instance used only as the lock for creating the singleton.
     */
    private static String lockKey = new String("synchronizeddata");
    private static WatermarkViewCache watermarkViewCache;
    private final int MAX_ICON_AREA = 40000;
    private HashMap<String, Bitmap> mChildBitmapCache = null;
    private HashMap<String, RelativeLayout> mWatermarkRelativeLayoutCache = null;
    private HashMap<String, NodeList> mXMLFileNodeListCache = null;

    /**
     * Public, so instances separate from the singleton can also be built; each starts with three
     * empty maps.
     */
    public WatermarkViewCache() {
        this.mWatermarkRelativeLayoutCache = new HashMap();
        this.mXMLFileNodeListCache = new HashMap();
        this.mChildBitmapCache = new HashMap();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static WatermarkViewCache getInstance() {
        if (watermarkViewCache == null) {
            synchronized (lockKey) {
                if (watermarkViewCache == null) {
                    watermarkViewCache = new WatermarkViewCache();
                }
            }
        }
        return watermarkViewCache;
    }

    public RelativeLayout getLayout(String sid) {
        RelativeLayout layout = null;
        // putLayout never stores null, so a returned null always means a miss.
        if (this.mWatermarkRelativeLayoutCache.containsKey(sid)) {
            Logger.debug("WatermarkViewCache", "WatermarkViewCache mWatermarkRelativeLayoutCache has sid=" + sid);
            layout = this.mWatermarkRelativeLayoutCache.get(sid);
        } else {
            Logger.debug("WatermarkViewCache", "WatermarkViewCache mWatermarkRelativeLayoutCache don't have sid=" + sid);
        }
        return layout;
    }

    /**
     * Drops the layout entries without removing their children, unlike clearAll.
     */
    public void clearLayouts() {
        this.mWatermarkRelativeLayoutCache.clear();
    }

    /**
     * A null layout is ignored, leaving any existing entry for that sid in place.
     */
    public void putLayout(String sid, RelativeLayout layout) {
        if (layout != null) {
            this.mWatermarkRelativeLayoutCache.put(sid, layout);
            Logger.debug("WatermarkViewCache", "WatermarkViewCache SetWatermarkRelativeLayoutCache after put mWatermarkRelativeLayoutCache.s=" + this.mWatermarkRelativeLayoutCache.size());
        }
    }

    public NodeList getNodeList(String path) {
        NodeList list = null;
        if (this.mXMLFileNodeListCache.containsKey(path)) {
            Logger.debug("WatermarkViewCache", "WatermarkViewCache GetXMLFileNodeListCache has path=" + path);
            list = this.mXMLFileNodeListCache.get(path);
        } else {
            Logger.debug("WatermarkViewCache", "WatermarkViewCache GetXMLFileNodeListCache don't have path=" + path);
        }
        return list;
    }

    public void putNodeList(String path, NodeList list) {
        if (list != null) {
            this.mXMLFileNodeListCache.put(path, list);
            Logger.debug("WatermarkViewCache", "WatermarkViewCache SetXMLFileNodeListCache after put mXMLFileNodeListCache.s=" + this.mXMLFileNodeListCache.size());
        }
    }

    public Bitmap getBitmap(String path) {
        Logger.debug("WatermarkViewCache", "WatermarkViewCache GetBitmapFromCache path=" + path);
        Bitmap bitmap = null;
        if (this.mChildBitmapCache.containsKey(path)) {
            Logger.debug("WatermarkViewCache", "WatermarkViewCache GetBitmapFromCache has path=" + path);
            bitmap = this.mChildBitmapCache.get(path);
        } else {
            Logger.debug("WatermarkViewCache", "WatermarkViewCache GetBitmapFromCache don't have path=" + path);
        }
        return bitmap;
    }

    public void putBitmap(String path, Bitmap bitmap) {
        // The area must be strictly under 40000 pixels: a 199x200 bitmap (39800) is cached, but a
        // 200x200 one is not. A bitmap that is not cached is dropped silently.
        Logger.debug("WatermarkViewCache", "WatermarkViewCache SetBitmapToCache path=" + path);
        // only small icons are kept in memory
        if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() < 40000) {
            this.mChildBitmapCache.put(path, bitmap);
            Logger.debug("WatermarkViewCache", "WatermarkViewCache SetBitmapToCache after put mIconCache.s=" + this.mChildBitmapCache.size());
        }
    }

    public void clearAll() {
        // Children are removed from each cached layout before the layout entries themselves are
        // cleared.
        Iterator it = this.mWatermarkRelativeLayoutCache.keySet().iterator();
        while (it.hasNext()) {
            this.mWatermarkRelativeLayoutCache.get(it.next()).removeAllViews();
        }
        this.mWatermarkRelativeLayoutCache.clear();
        this.mXMLFileNodeListCache.clear();
        // Each cached bitmap is recycled before the map is cleared, so a bitmap obtained from
        // getBitmap must not be drawn afterwards.
        it = this.mChildBitmapCache.keySet().iterator();
        while (it.hasNext()) {
            this.mChildBitmapCache.get(it.next()).recycle();
        }
        this.mChildBitmapCache.clear();
    }
}
