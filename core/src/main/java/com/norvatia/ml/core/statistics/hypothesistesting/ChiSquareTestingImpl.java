/*
 * Runs a chi-squared goodness of fit test with MLlib on the query's observed and expected vectors.
 * The test's numbers, together with Spark's own method label, are converted by TestResults into
 * the query's result.
 */
package com.norvatia.ml.core.statistics.hypothesistesting;

import com.norvatia.ml.statistics.hypothesistesting.ChiSquareQuery;
import com.norvatia.ml.statistics.hypothesistesting.ChiSquareTesting;
import com.norvatia.ml.util.MLException;

import org.apache.spark.mllib.linalg.Vectors;
import org.apache.spark.mllib.stat.Statistics;
import org.apache.spark.mllib.stat.test.ChiSqTestResult;

/**
 * Pearson's chi-squared goodness of fit test of the observed counts against the expected ones,
 * with Spark MLlib.
 */
public class ChiSquareTestingImpl implements ChiSquareTesting {

	@Override
	public void runModel(ChiSquareQuery chiSquareQuery) throws MLException {
		// Both arrays are needed because the expected vector is a required argument of this form
		// of the test.
		if (chiSquareQuery.getObservedValues() == null || chiSquareQuery.getExpectedValues() == null) {
			throw new MLException(getClass() + " : Observed and expected values are needed");
		}
		try {
			// The two vectors must have the same length; Spark's failure on a mismatch is caught
			// and rethrown below.
			ChiSqTestResult testResult = Statistics.chiSqTest(Vectors.dense(chiSquareQuery.getObservedValues()),
					Vectors.dense(chiSquareQuery.getExpectedValues()));
			// The method label is Spark's own, taken from testResult.
			chiSquareQuery.setQueryResult(TestResults.toQueryResult(testResult, testResult.method()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot run chi-squared test : " + e.getMessage());
		}
	}
}
