/*
 * Holds agent-prediction output in three maps filled by the engine. An ordered map links a key to
 * a list of strings, a second map links a key to scored keyword entries, and a third links a key
 * to a string value.
 */
package com.norvatia.ml.algo.recommendation.agentpredictor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryResult {

	private LinkedHashMap<String, List<String>>	predictionMap;

	/**
	 * Each entry pairs a keyword string with a Double score, and each list keeps the order it was
	 * given in.
	 */
	private Map<String, List<Map.Entry<String, Double>>>	keywordMap;
	private Map<String, String>							cleanedDataMap;

	public LinkedHashMap<String, List<String>> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, List<String>> predictionMap) {
		this.predictionMap = predictionMap;
	}

	public void setKeywordMap(Map<String, List<Map.Entry<String, Double>>> keywordData) {
		this.keywordMap = keywordData;

	}

	public Map<String, List<Map.Entry<String, Double>>> getKeywordMap() {
		return this.keywordMap;
	}

	public void setCleanedDataMap(Map<String, String> cleanedData) {
		this.cleanedDataMap = cleanedData;

	}

	public Map<String, String> getCleanedDataMap() {
		return this.cleanedDataMap;
	}

}
