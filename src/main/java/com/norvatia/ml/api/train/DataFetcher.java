package com.norvatia.ml.api.train;

import java.util.List;
import java.util.Map;

/**
 * User should extend this class to fetch data separately
 *
 */
public abstract class DataFetcher {

	/**
	 * Subclasses must supply both fetch methods; this class holds no state.
	 */
	public DataFetcher() {
	}

	/**
	 * Overridden method for fetching data in map format
	 * @return mapData
	 */
	public abstract Map<String, String> fetchMap();

	/**
	 * Overridden method for fetching data in list format
	 * @return list
	 */
	public abstract List<String> fetchList();
}
