/*
 * Detects sentences for one SentenceDetectorQuery and can fail with MLException.
 */
package com.norvatia.ml.textanalysis.sentencedetection;

import com.norvatia.ml.util.MLException;

public interface SentenceDetector {		
	void detectSentences(SentenceDetectorQuery query)throws MLException;
}
