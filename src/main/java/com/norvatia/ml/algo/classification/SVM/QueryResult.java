/*
 * Holds the prediction map an SVM run produces; LinkedHashMap keeps entries in insertion order.
 */
package com.norvatia.ml.algo.classification.SVM;

import java.util.LinkedHashMap;

public class QueryResult
{
	private LinkedHashMap<String, Double> predictionMap;

	public LinkedHashMap<String, Double> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(final LinkedHashMap<String, Double> predictionMap) {
		this.predictionMap = predictionMap;
	}

}
