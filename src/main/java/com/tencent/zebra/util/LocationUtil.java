/*
 * NAMES and CATEGORIES are parallel arrays, so the name at index i maps to the category at the
 * same index. Both must be edited together and kept in the same order. Matching is exact and
 * case-sensitive.
 */
package com.tencent.zebra.util;

/**
 * Maps the POI type names of LocInfo.getTypeStr back to a LocInfo.kWMC_POI_* category.
 */
public class LocationUtil {
    private static final String[] NAMES = {"creat by me", "food", "group", "shopping", "edu", "entertainment",
            "traffic", "hospital", "hotel", "travel", "office"};
    private static final int[] CATEGORIES = {LocInfo.kWMC_POI_USER, LocInfo.kWMC_POI_FOOD, LocInfo.kWMC_POI_COM,
            LocInfo.kWMC_POI_SHOPPING, LocInfo.kWMC_POI_CULTURE, LocInfo.kWMC_POI_ENTM, LocInfo.kWMC_POI_CAR,
            LocInfo.kWMC_POI_HEALTH, LocInfo.kWMC_POI_HOTEL, LocInfo.kWMC_POI_TOUR, LocInfo.kWMC_POI_BANK};

    /** The category of a type name; "place", an unknown name or null give kWMC_POI_PLACE. */
    public static int getLocCategoryByName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            // Calling equals on the table entry lets a null name fall through to the default
            // instead of throwing.
            if (NAMES[i].equals(name)) {
                return CATEGORIES[i];
            }
        }
        return LocInfo.kWMC_POI_PLACE;
    }
}
