/*
 * Wraps a map from string keys to Double values as a Result. The map is fixed at construction, has
 * no setter and is stored as passed.
 */
package com.norvatia.ml.algo.clustering.lda.keywordextraction;

import com.norvatia.ml.api.executor.Result;

import java.util.Map;

public class QueryResult implements Result {
	private Map<String, Double> keywordMap;

	public QueryResult(Map<String, Double> keywordMap) {
		this.keywordMap = keywordMap;
	}

	public Map<String, Double> getKeywordMap() {
		return keywordMap;
	}
}
