/*
 * Output of an LSLQuery. predictionMap holds an LSLDAResult per integer key, and topicDetails
 * holds a list of words per integer key. Both are null until they are set.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import java.util.List;
import java.util.Map;

public class QueryResult {

	private Map<Integer, LSLDAResult> predictionMap;

	private Map<Integer, List<String>> topicDetails;

	public void setPredictionMap(Map<Integer, LSLDAResult> predictionMap) {
		this.predictionMap = predictionMap;
	}

	public Map<Integer, LSLDAResult> getPredictionMap() {
		return predictionMap;
	}

	public void setTopicDetails(Map<Integer, List<String>> topicDetails) {
		this.topicDetails = topicDetails;
	}

	public Map<Integer, List<String>> getTopicDetails() {
		return topicDetails;
	}
}
