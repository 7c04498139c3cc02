/*
 * Stand-in for the native filter SDK's com.valtetor.filter.LensFilter: the "no filter" entry, a
 * plain identity filter.
 */
package com.valtetor.filter;

public class LensFilter extends BaseFilterTool {
    public LensFilter() {
        super("none", "none");
    }
}
