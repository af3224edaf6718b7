/*
 * Copies an MLlib hypothesis test result into the API's QueryResult, so both tests return the same
 * shape.
 */
package com.norvatia.ml.core.statistics.hypothesistesting;

import com.norvatia.ml.statistics.hypothesistesting.QueryResult;

import org.apache.spark.mllib.stat.test.TestResult;

/**
 * The API's hypothesis test result from Spark MLlib's.
 */
class TestResults {

	static QueryResult toQueryResult(TestResult<?> testResult, String method) {
		QueryResult result = new QueryResult();
		result.setpValue(testResult.pValue());
		result.setStatistics(testResult.statistic());
		// degreesOfFreedom comes back as a boxed generic value, so it is cast to Number before
		// intValue.
		result.setDegreesOfFreedom(((Number) testResult.degreesOfFreedom()).intValue());
		result.setMethod(method);
		result.setNullHypothesis(testResult.nullHypothesis());
		result.setSummary(testResult.toString());
		return result;
	}
}
