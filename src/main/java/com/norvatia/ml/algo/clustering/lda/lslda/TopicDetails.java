/*
 * Describes one topic for a prediction: its probability, its word weights taken from the shared
 * topic weight map, and a keyword list. The constructor first sets weightageMap and topWordCount,
 * then builds importantKeywords, which reads both fields. This order must be kept. Keywords are
 * the RAKE keywords found in the topic, followed by topic words up to the topWordCount limit.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicDetails {

	private int topicId;
	private double probability;
	private Map<String, Double> weightageMap;
	private int topWordCount;
	private List<String> importantKeywords;

	public TopicDetails(int topicId, double probability, Map<Integer, Map<String, Double>> topicWeightageMap, ArrayList<String> rakeKeywords) {
		this.topicId = topicId;
		// Precondition: topicWeightageMap has an entry for topicId. Otherwise getTopWordCount
		// throws NullPointerException.
		this.weightageMap = topicWeightageMap.get(topicId);
		this.probability = probability;
		this.topWordCount = getTopWordCount(topicId, topicWeightageMap);
		this.importantKeywords = constructImportantKeyWords(rakeKeywords);
	}

	private List<String> constructImportantKeyWords(ArrayList<String> rakeKeywords) {
		List<String> importantWords = new ArrayList<>();
		for (String keyword : rakeKeywords) {
			if (weightageMap.containsKey(keyword) && !importantWords.contains(keyword)) {
				importantWords.add(keyword);
			}
		}
		// index counts the entries examined, so the loop stops after topWordCount of them. Words
		// already added are skipped but still counted, so fewer may be added. Example: limit 2,
		// map order a, b, c, with b already added from RAKE: a is added, b is skipped, then the
		// loop breaks.
		int index = 0;
		for (String keyword : weightageMap.keySet()) {
			if (index++ == topWordCount) {
				break;
			}
			if (!importantWords.contains(keyword)) {
				importantWords.add(keyword);
			}
		}
		return importantWords;
	}

	public int getTopicId() {
		return topicId;
	}

	public double getProbability() {
		return probability;
	}

	public Map<String, Double> getWeightageMap() {
		return weightageMap;
	}

	public int getTopWordCount() {
		return topWordCount;
	}

	public List<String> getImportantKeywords() {
		return importantKeywords;
	}

	private int getTopWordCount(int topicId, Map<Integer, Map<String, Double>> topicWords) {
		List<String> currentTopicWords = new ArrayList<>(topicWords.get(topicId).keySet());
		int maxCount = 0;
		// Other topics are looked up by ids 1 through the map size, so the keys must be exactly
		// that range; otherwise get returns null and keySet throws.
		for (int i = 1; i <= topicWords.size(); i++) {
			if (topicId != i) {
				List<String> otherTopicWords = new ArrayList<>(topicWords.get(i).keySet());
				int count = getCount(currentTopicWords, otherTopicWords);
				if (count > maxCount) {
					maxCount = count;
				}
			}
		}
		// To overcome zero value if largest count is 0, the top word count
		// should be atleast 1, therefore max count is added with 1.
		return maxCount + 1;
	}

	/**
	 * Counts only the leading run of current words that occur in the other list and stops at the
	 * first miss. Example: current [a, b, c] against [b, a] gives 2, so getTopWordCount would
	 * return 3.
	 */
	private int getCount(List<String> currentTopicWords, List<String> otherTopicWords) {
		int count = 0;
		for (String word : currentTopicWords) {
			if (otherTopicWords.contains(word)) {
				++count;
			} else {
				return count;
			}
		}
		return count;
	}
}
