package com.tencent.zebra.ui.hometown;

/**
 * The cities of one index letter, in file order, by city key.
 */
public class CityList extends OrderedMap<String, CityInfo> {
}
