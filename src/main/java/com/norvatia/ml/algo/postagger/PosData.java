package com.norvatia.ml.algo.postagger;

/**
 * One tagged word of a POS tagger result: the word as tokenized and its Penn Treebank tag.
 */
public class PosData {

	private String word;
	private String tag;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
