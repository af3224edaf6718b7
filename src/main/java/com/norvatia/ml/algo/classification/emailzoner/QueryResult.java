/*
 * Holds an email zoner query's output as two insertion-ordered maps keyed by Integer. One holds a
 * String per key, the other a list of EmailZonerResult per key. Both stay null until their setters
 * are called.
 */
package com.norvatia.ml.algo.classification.emailzoner;

import java.util.LinkedHashMap;
import java.util.List;

public class QueryResult {
	
	private LinkedHashMap<Integer, String> dataMap;
	private LinkedHashMap<Integer, List<EmailZonerResult>> predictionMap;

	
	public LinkedHashMap<Integer, String> getDataMap() {
		return dataMap;
	}

	public void setDataMap(LinkedHashMap<Integer, String> dataMap) {
		this.dataMap = dataMap;
	}

	public LinkedHashMap<Integer, List<EmailZonerResult>> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<Integer, List<EmailZonerResult>> predictionMap) {
		this.predictionMap = predictionMap;
	}

}
