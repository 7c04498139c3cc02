package com.tencent.zebra.ui.hometown;

import java.util.HashMap;

/**
 * One city of the hometown list: its name, province, latitude and longitude by key.
 */
public class CityInfo extends HashMap<String, String> {
}
