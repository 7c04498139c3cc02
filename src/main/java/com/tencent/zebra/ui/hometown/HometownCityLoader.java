/*
 * Loads a nested XML city list from the app assets and flattens it into the lists the hometown
 * picker shows. The constructor builds the main-city name set and parses the file once into
 * cityData. getInstance keeps one shared loader and calls reload on every call, which rebuilds
 * allItems, mainCityItems (cities whose "name" is in the fixed set), the start offset of each
 * group and the two tab titles. Parsing tracks dict depth: depth 1 keys name groups, depth 2 keys
 * name cities, and depth 3 keys name fields of one city.
 */
package com.tencent.zebra.ui.hometown;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class HometownCityLoader {
	private final String fileName = "qcamer_zebra_hometown_list.xml";
	private String[] cityNames = {"北京", "上海", "广州", "深圳"};
	private Set<String> mainCityNameSet = null;
	
	private void buildCitySet() {
		mainCityNameSet = new HashSet<String>();
		for (String name : cityNames) {
			mainCityNameSet.add(name);
		}
	}
	
	private CityData cityData = null;
	public List<CityInfo> mainCityItems = null;
	public List<CityInfo> allItems = null;
	public List<String> tabNames = null;
	public OrderedMap<String, Integer> cityOffsets = null;
	
	private HometownCityLoader(Context context) throws IOException {
		super();
		buildCitySet();
		parseXml(context.getAssets().open(fileName));
	}
	
	private static HometownCityLoader instance = null;
	/**
	 * 
	 * @param context context can be null only if instance is built
	 */
	public static HometownCityLoader getInstance(Context context) {
		// Only the first call builds the loader, so context must be non-null then. If the asset
		// can't be opened, the error is printed, instance stays null, null is returned and the
		// next call tries again.
		if (instance == null) {
			try {
				instance = new HometownCityLoader(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (instance != null) {
			instance.reload();
		}
		
		return instance;
	}
	
	public void reload() {
		mainCityItems = new ArrayList<CityInfo>();
		allItems = new ArrayList<CityInfo>();
		cityOffsets = new OrderedMap<String, Integer>();
		if (cityData != null) {
			for (String key : cityData.keys()) {
				cityOffsets.addKey(key);
				// The group's city count is stored here for now and turned into a start offset
				// after the loop.
				cityOffsets.put(key, cityData.get(key).keys().size());
				CityList cityList = cityData.get(key);
				if (cityList != null) {
					for (String cityKey : cityList.keys()) {
						CityInfo cityInfo = cityList.get(cityKey);
						if (cityInfo != null) {
							allItems.add(cityInfo);
							if (mainCityNameSet.contains(cityInfo.get("name"))) {
								mainCityItems.add(cityInfo);
							}
						}
					}
					
				}
			}
		}
		// 把每组的城市数量换算成该组在全部城市中的起始位置
		String firstKey = cityOffsets.keys().get(0);
		// Example with group sizes A=3, B=5, C=2: A becomes 0, then lastSum 3 gives B=3, then
		// lastSum 8 gives C=8, the index where each group's first city sits in allItems.
		int lastSize = cityOffsets.get(firstKey);
		int lastSum = 0;
		cityOffsets.put(firstKey, 0);
		for (int i = 1; i < cityOffsets.keys().size(); i++) {
			lastSum += lastSize;
			String key = cityOffsets.keys().get(i);
			lastSize = cityOffsets.get(key);
			cityOffsets.put(key, lastSum);
		}
		
		tabNames = new ArrayList<String>();
		tabNames.add("主要城市");
		tabNames.add("所有城市");
	}
	
	private void parseXml(InputStream fileStream) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fileStream, "UTF-8");
			
			int eventType = parser.getEventType();
			// Depth of nested dict elements: 0 outside, 1 in the root, 2 in a group, 3 in one
			// city.
			int state = 0;
			CityList cityList = null;
			CityInfo cityInfo = null;
			String key = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					cityData = new CityData();
					break;
				case XmlPullParser.START_TAG:
					// next() moves onto the key's text; after the break the loop's own next()
					// skips past it.
					if (parser.getName().equals("key")) {
						if (state == 1) {
							// key for a city list
							parser.next();
							String value = parser.getText();
							cityData.addKey(value);
							break;
						} 
						if (state == 2) {
							parser.next();
							String value = parser.getText();
							cityList.addKey(value);
							break;
						}
						if (state == 3) {
							parser.next();
							String value = parser.getText();
							key = value;
							break;
						}
					} else if (parser.getName().equals("dict")) {
						state++;
						switch (state) {
							case 2:
								//new city list
								cityList = new CityList();
								break;
							case 3:
								//new city info
								cityInfo = new CityInfo();
								break;
							default:
								break;
						}
					} else {
						// Any other tag after a depth-3 key supplies that field's value; if its
						// text is null, the key stays pending for the next tag.
						if (key != null) {
							// add a pair to city info
							parser.next();
							String newValue = parser.getText();
							if (newValue != null) {
								cityInfo.put(key, newValue);
								key = null;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG: {
					// A closing dict stores the built city or group under the key added last, so
					// every key has to come before its dict.
					if (parser.getName().equals("dict")) {
						if (state == 3) {
							cityList.put(cityList.lastKey(), cityInfo);
						} else if (state == 2) {
							cityData.put(cityData.lastKey(), cityList);
						}
						
						state--;
					}
					break;
				}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
}
