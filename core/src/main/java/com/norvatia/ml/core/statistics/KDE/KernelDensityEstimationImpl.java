/*
 * Estimates Gaussian kernel densities by spreading the query's sample over the shared Spark
 * context, handing it to MLlib's KernelDensity, and storing the density at each requested point in
 * the query's result.
 */
package com.norvatia.ml.core.statistics.KDE;

import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.statistics.KDE.KernelDensityEstimation;
import com.norvatia.ml.statistics.KDE.KernelDensityQuery;
import com.norvatia.ml.statistics.KDE.QueryResult;
import com.norvatia.ml.util.MLException;

import org.apache.spark.mllib.stat.KernelDensity;

/**
 * Gaussian kernel density of the sample at the given points, with Spark MLlib's KernelDensity
 * (its default bandwidth, 1.0).
 */
public class KernelDensityEstimationImpl implements KernelDensityEstimation {

	@Override
	public void estimateDensity(KernelDensityQuery kernelDensityQuery) throws MLException {
		// An empty sample is rejected before any Spark work starts.
		if (kernelDensityQuery.getSampleData().isEmpty()) {
			throw new MLException(getClass() + " : Sample data is empty");
		}
		QueryResult result = new QueryResult();
		try {
			// The result holds one density for each point in getIntervals, in the same order.
			result.setDensities(new KernelDensity()
					.setSample(SparkUtil.getContext().parallelize(kernelDensityQuery.getSampleData()))
					.estimate(kernelDensityQuery.getIntervals()));
		} catch (Exception e) {
			// Any Spark failure is rethrown as an MLException that carries the original message.
			throw new MLException(getClass() + " : Cannot estimate density : " + e.getMessage());
		}
		kernelDensityQuery.setQueryResult(result);
	}
}
