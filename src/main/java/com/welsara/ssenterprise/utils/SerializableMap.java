/*
 * Wraps a Map so it can be put into a Bundle as a Serializable. Serialization succeeds only if the
 * map stored here is itself serializable.
 */
package com.welsara.ssenterprise.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 通过 Bundle 传递 Map
 */
public class SerializableMap implements Serializable {
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
