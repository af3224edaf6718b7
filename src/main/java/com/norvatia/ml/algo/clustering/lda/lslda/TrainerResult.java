/*
 * Carries the map from topic id to word weights produced by training. It is set on LSLTrainer
 * through setTrainerResult and is null until then.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import java.util.Map;

public class TrainerResult {

	private Map<Integer, Map<String, Double>> topicWeightageMap;

	public void setTopicWeightageMap(Map<Integer, Map<String, Double>> topicWeightageMap) {
		this.topicWeightageMap = topicWeightageMap;
	}

	public Map<Integer, Map<String, Double>> getTopicWeightageMap() {
		return topicWeightageMap;
	}

}
