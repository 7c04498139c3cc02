/*
 * Stand-in for the native filter SDK's com.valtetor.filter.BaseFilterTool (the SDK is a native GL
 * renderer that cannot be had here): a plain identity filter, frames pass through unchanged.
 */
package com.valtetor.filter;

public class BaseFilterTool {
    public int useCount;
    public int iconId;
    public String filter_tag;
    private final String name;
    private final String description;

    public BaseFilterTool(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String GetDescription() {
        return description;
    }

    /** Sets up the filter's GL program for the current surface; the identity filter needs none. */
    public void ApplyGLSLFilter(boolean enabled, boolean preview, boolean clear) {
    }

    /** Draws one frame through the filter; the identity filter leaves the frame as it is. */
    public void OnDrawFrameGLSL() {
    }

    public void ClearGLSL() {
    }
}
