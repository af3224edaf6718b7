package com.norvatia.ml.algo.wordprediction;

import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

/**
 * Text processing for word prediction: splits a buffer into sentences with the sentence model at
 * the given path, then tokenizes those sentences with the token model at the given path, leaving
 * out the profane words.
 */
public interface WordPrediction {

	public String[] detectSentences(String strCompleteBuffer, String strSentenceModelPath) throws MLException;

	public LinkedList<ArrayList<String>> getTokenizedSentences(String[] strSentences, Set<String> setProfaneWords, String strTokenModelPath) throws MLException;

}
