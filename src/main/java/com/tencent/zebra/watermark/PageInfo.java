/*
 * Plain holder for a text string with its position and size, tied to a Watermark.
 */
package com.tencent.zebra.watermark;

class PageInfo {
    final Watermark host;
    public int height = 0;
    public String text = null;
    public int width = 0;
    public int x = 0;
    public int y = 0;

    PageInfo(Watermark host) {
        this.host = host;
    }
}
