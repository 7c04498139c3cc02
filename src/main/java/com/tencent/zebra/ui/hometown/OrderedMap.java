/*
 * Keeps insertion order in a key list beside a hash map. addKey and put are separate, so size
 * counts added keys (duplicates too) and count counts stored entries; lastKey throws when no key
 * was added.
 */
package com.tencent.zebra.ui.hometown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderedMap<T1, T2> {
	private List<T1> keys = new ArrayList<T1>();
	private Map<T1, T2> values = new HashMap<T1, T2>();
	
	public int size() {
		return keys.size();
	}
	
	public T1 lastKey() {
		return keys.get(keys.size() - 1);
	}
	
	public List<T1> keys() {
		return keys;
	}
	
	public void addKey(T1 key) {
		keys.add(key);
	}
	
	public int count() {
		return values.size();
	}
	
	public T2 get(T1 key) {
		return values.get(key);
	}
	
	public void put(T1 key, T2 value) {
		values.put(key, value);
	}
}
