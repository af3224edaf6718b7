/*
 * Tests whether the query's values follow a normal distribution with the given mean and deviation,
 * using MLlib's one-sample Kolmogorov-Smirnov test. The result is converted by TestResults under a
 * fixed method label.
 */
package com.norvatia.ml.core.statistics.hypothesistesting;

import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.statistics.hypothesistesting.KolmogorovSmirnovQuery;
import com.norvatia.ml.statistics.hypothesistesting.KolmogorovSmirnovTesting;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.spark.mllib.stat.Statistics;

/**
 * One-sample Kolmogorov-Smirnov test of the values against the normal distribution of the given
 * mean and deviation, with Spark MLlib.
 */
public class KolmogorovSmirnovImpl implements KolmogorovSmirnovTesting {
	/**
	 * A fixed label is used in place of Spark's method text.
	 */
	private static final String METHOD = "Kolmogorov-Smirnov test against the normal distribution";

	@Override
	public void runModel(KolmogorovSmirnovQuery kolmogorovSmirnovQuery) throws MLException {
		// A null or empty array is rejected before any Spark work starts.
		if (kolmogorovSmirnovQuery.getValues() == null || kolmogorovSmirnovQuery.getValues().length == 0) {
			throw new MLException(getClass() + " : Values are needed");
		}
		try {
			// The primitive values are boxed into a List<Double> because parallelizeDoubles takes
			// a list of Double. "norm" selects Spark's normal distribution, with mean and
			// deviation as its two parameters.
			kolmogorovSmirnovQuery.setQueryResult(TestResults.toQueryResult(Statistics.kolmogorovSmirnovTest(
					SparkUtil.getContext().parallelizeDoubles(
							Arrays.stream(kolmogorovSmirnovQuery.getValues()).boxed().collect(Collectors.toList())),
					"norm", kolmogorovSmirnovQuery.getMean(), kolmogorovSmirnovQuery.getDeviation()), METHOD));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot run Kolmogorov-Smirnov test : " + e.getMessage());
		}
	}
}
