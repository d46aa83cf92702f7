package com.brameria.hanergy.widget.chart;

import java.util.HashMap;
import java.util.List;

/**
 * Pairs each key with the value at the same index, keeping the array and list for ordered drawing
 * and a HashMap for lookup by key.
 */
public class DataSeries {
	private String[] keys;// 图形类型
	private List<Float> velus;// 图形数值
	private HashMap<String, Float> map = new HashMap<String, Float>();

	public DataSeries(String[] keys, List<Float> velus) {
		this.keys = keys;
		this.velus = velus;
		map = new HashMap<String, Float>();
		// velus needs at least keys.length elements; a duplicate key keeps only its last value, so
		// getCount can be smaller than keys.length.
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], velus.get(i));
		}
	}

	public Float getItems(String key) {
		return map.get(key);
	}

	public int getCount() {
		return map.size();
	}

	public String[] getKeys() {
		return keys;
	}

	public List<Float> getValues() {
		return velus;
	}

}
