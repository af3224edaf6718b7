/*
 * Carries a topic modeling query's output as three maps keyed by integer. LinkedHashMap keeps the
 * order in which the producer inserted entries, so callers iterate in that order. Each map is null
 * until its setter is called.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QueryResult {

	private LinkedHashMap<Integer,List<Integer>> predictionMap;
	
	private LinkedHashMap<Integer,ArrayList<String>> topicDetails;

	private LinkedHashMap<Integer, String> corpusMap;
	

	public void setPredictionMap(LinkedHashMap<Integer, List<Integer>> predictionMap) {
		this.predictionMap = predictionMap;
	}

	public LinkedHashMap<Integer, List<Integer>> getPredictionMap() {
		return predictionMap;
	}
	
	public void setTopicDetails(LinkedHashMap<Integer, ArrayList<String>> topicDetails) {
		this.topicDetails = topicDetails;
	}

	public LinkedHashMap<Integer, ArrayList<String>> getTopicDetails() {
		return topicDetails;
	}

	public void setCorpusMap(LinkedHashMap<Integer, String> corpusMap) {
		this.corpusMap = corpusMap;	
	}

	public LinkedHashMap<Integer, String> getCorpusMap() {
		return corpusMap;	
	}
}
