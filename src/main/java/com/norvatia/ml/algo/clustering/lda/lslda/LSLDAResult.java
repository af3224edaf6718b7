/*
 * Holds one prediction: the queried text, its local and RAKE keyword collections, and a
 * TopicDetails per integer topic key. QueryResult keeps these in its prediction map.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSLDAResult {

	private String corpus;
	private Map<Integer, TopicDetails> topicDetailsMap;
	private List<String> localKeywords;
	private Set<String> rakeKeywords;

	/**
	 * The queryContent argument is what getCorpus later returns. No argument is checked, so any of
	 * them may be null.
	 */
	public LSLDAResult(String queryContent, List<String> localKeywords, Set<String> rakeKeywords, Map<Integer, TopicDetails> topicDetailsMap) {
		this.corpus = queryContent;
		this.localKeywords = localKeywords;
		this.topicDetailsMap = topicDetailsMap;
		this.rakeKeywords = rakeKeywords;
	}

	public String getCorpus() {
		return corpus;
	}

	public Map<Integer, TopicDetails> getTopicDetailsMap() {
		return topicDetailsMap;
	}

	public List<String> getLocalKeywords() {
		return localKeywords;
	}

	public Set<String> getRakeKeywords() {
		return rakeKeywords;
	}
}
