/*
 * Contract for reading and replacing stored word weights, keyed first by topic id, then by word.
 */
package com.norvatia.ml.algo.clustering.lda.lslda.handler;

import com.norvatia.ml.util.MLException;

import java.util.Map;

public interface TopicWeightageHandler {

	public Map<Integer, Map<String, Double>> loadTopicWeightage() throws MLException;

	public void updateTopicWeightage(Map<Integer, Map<String, Double>> weightageMap) throws MLException;
}
