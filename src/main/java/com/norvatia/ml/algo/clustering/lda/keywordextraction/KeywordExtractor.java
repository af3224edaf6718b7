/*
 * Declares the keyword extraction backend: build a model from an executor, then execute it on a
 * single mail data point to get a QueryResult.
 */
package com.norvatia.ml.algo.clustering.lda.keywordextraction;

import com.norvatia.ml.api.datapoint.MailDataPoint;
import com.norvatia.ml.util.MLException;

public interface KeywordExtractor {
	public void createModel(KEExecutor<?> executeObject) throws MLException;
	public QueryResult execute(MailDataPoint data) throws MLException;
}
