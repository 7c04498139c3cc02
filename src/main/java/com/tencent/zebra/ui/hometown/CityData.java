package com.tencent.zebra.ui.hometown;

/**
 * The whole hometown list: city lists in file order, by index letter.
 */
public class CityData extends OrderedMap<String, CityList> {
}
