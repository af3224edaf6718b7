/*
 * Keeps one bounded least-recently-used map of string keys to objects for the whole process. It is
 * created lazily with the configured cache limit. Every accessor is synchronized because
 * LinkedHashMap is not thread-safe.
 */
package com.norvatia.ml.cache;

import com.norvatia.ml.conf.MLConf;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCacheAccessor {
	private static LRUCacheAccessor instance;
	private final LRUCache lruCache;
	public static synchronized LRUCacheAccessor getInstance() {
		if (null == instance) {
			instance = new LRUCacheAccessor(MLConf.getCacheLimit());
		}
		return instance;
	}
	private LRUCacheAccessor(int capacity) {
		this.lruCache = new LRUCache(capacity);
	}

	public synchronized Object get(String key) {
		return this.lruCache.get(key);
	}
	
	public synchronized void put(String key, Object value) {
		this.lruCache.put(key, value);
	}
	public synchronized boolean contains(String key){
		return this.lruCache.containsKey(key);
	}
	@Override
	public String toString(){
		return this.lruCache.toString();
	}
	private class LRUCache extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = -5680257225265407826L;
		private final int capacity;
		LRUCache(int capacity) {
			// The third argument, true, puts the map in access order, so get also reorders entries
			// and reads change the map. With capacity 2: put a, put b, get a, put c evicts b.
			super(capacity + 1, 0.8f, true);
			this.capacity = capacity;
		}
		@Override
	    protected boolean removeEldestEntry(Map.Entry eldest) {
	         return size() > capacity;
	    }
	}
}
