/*
 * Runs the keyword extractor through an Executor, with no training step, on mail data points made
 * of a subject and a body. It checks phrase scores, the order of the keyword map and extraction
 * over a list of mails. It also checks that a threshold and a count limit cut the keywords down.
 */
package com.norvatia.ml.algo.clustering.lda.keywordextraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.datapoint.DataPoint;
import com.norvatia.ml.api.datapoint.MailDataPoint;
import com.norvatia.ml.api.executor.Executor;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class KeywordExtractorTest {

	@Test
	void extractKeywords() throws MLException {
		// No parameters are passed; the executor is built from the algorithm alone.
		Executor executor = TrainerFactory.getExecutor(null, Algorithm.KEYWORD_EXTRACTOR);
		Map<String, Double> keywords = ((QueryResult) executor.extractText(new MailDataPoint("",
				"Machine learning models need training data. Training data quality matters."))).getKeywordMap();
		assertTrue(keywords.containsKey("machine learning models"));
		assertTrue(keywords.containsKey("training data"));
		// Degree over frequency, summed: "machine learning models" 3+3+3, "training data" 3+3.
		assertEquals(9.0, keywords.get("machine learning models"));
		assertEquals(6.0, keywords.get("training data"));
		// The highest-scoring phrase must come first, so the keyword map is ordered by descending
		// score.
		assertEquals("training data quality matters", keywords.keySet().iterator().next());

		List<DataPoint> mails = Arrays.asList(new MailDataPoint("Server outage", "The database server is down, again."),
				new MailDataPoint("Lunch", "Pizza at noon"));
		// One result per data point, in input order.
		List<?> results = executor.extractListOfText(mails);
		assertEquals(2, results.size());
		// "server outage" can only come from the first mail's subject, so subject text takes part
		// in extraction.
		assertTrue(((QueryResult) results.get(0)).getKeywordMap().containsKey("server outage"));
		assertTrue(((QueryResult) results.get(1)).getKeywordMap().containsKey("pizza"));
	}

	@Test
	void thresholdAndCountLimitKeywords() throws MLException {
		AlgorithmParameters params = new AlgorithmParameters().setKeywordThreshold(50);
		Executor executor = TrainerFactory.getExecutor(params, Algorithm.KEYWORD_EXTRACTOR);
		// Scores 14, 9 and 6: half the top score keeps the first two.
		Map<String, Double> keywords = ((QueryResult) executor.extractText(new MailDataPoint(null,
				"Machine learning models need training data. Training data quality matters."))).getKeywordMap();
		assertEquals(Arrays.asList("training data quality matters", "machine learning models"), Arrays.asList(keywords.keySet().toArray()));
		// The same parameters object is edited and a new executor built, so the count of 1 applies
		// on top of the threshold of 50.
		params.setKeywordCount(1);
		Executor one = TrainerFactory.getExecutor(params, Algorithm.KEYWORD_EXTRACTOR);
		// The keywords come from the subject alone, since the body is empty, and the count of 1
		// leaves a single keyword.
		assertEquals(1, ((QueryResult) one.extractText(new MailDataPoint("Machine learning models need training data", ""))).getKeywordMap().size());
	}
}
