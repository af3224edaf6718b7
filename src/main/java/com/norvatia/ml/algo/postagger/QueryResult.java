/*
 * Holds tagging output as an insertion-ordered map from a string key to its list of PosData
 * entries.
 */
package com.norvatia.ml.algo.postagger;

import java.util.LinkedHashMap;
import java.util.List;

public class QueryResult {

	LinkedHashMap<String, List<PosData>> tags;

	public LinkedHashMap<String, List<PosData>> getTags() {
		return tags;
	}

	public void setTags(LinkedHashMap<String, List<PosData>> tags) {
		this.tags = tags;
	}

}
