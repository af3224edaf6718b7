/*
 * MLHandler that reads and writes the whole map from topic id to word weights.
 * LocalTopicWeightageHandler keeps that map in a JSON file.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import com.norvatia.ml.api.train.MLHandler;
import com.norvatia.ml.util.MLException;

import java.util.Map;

public interface TopicWeightageHandler extends MLHandler {

	public Map<Integer, Map<String, Double>> loadTopicWeightage() throws MLException;

	public void updateTopicWeightage(Map<Integer, Map<String, Double>> topicWeightageMap) throws MLException;
}
