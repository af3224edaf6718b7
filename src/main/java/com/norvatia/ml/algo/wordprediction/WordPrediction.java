package com.norvatia.ml.algo.wordprediction;

import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

/**
 * Language-specific text processing: splits a buffer into sentences for a language code, then
 * tokenizes those sentences using a stop-word set.
 */
public interface WordPrediction {

	public String[] detectSentences(String strCompleteBuffer, String strLanguageCode) throws MLException;

	public LinkedList<ArrayList<String>> getTokenizedSentences(String[] strSentences, Set<String> stopWords, String strLanguageCode) throws MLException;

}
