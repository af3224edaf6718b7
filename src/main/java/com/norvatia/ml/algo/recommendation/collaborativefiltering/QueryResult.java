/*
 * Holds collaborative-filtering output as an insertion-ordered map from a string key to a Double
 * value, set by the engine.
 */
package com.norvatia.ml.algo.recommendation.collaborativefiltering;

import java.util.LinkedHashMap;

public class QueryResult {

	private LinkedHashMap<String, Double>	predictionMap;

	public LinkedHashMap<String, Double> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, Double> predictionMap) {
		this.predictionMap = predictionMap;
	}

}
