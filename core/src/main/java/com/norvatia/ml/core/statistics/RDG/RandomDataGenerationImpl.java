/*
 * Generates the requested number of standard normal doubles as a Spark RDD split into the given
 * partitions. It then collects them to the driver as a primitive array and stores them in the
 * query's result.
 */
package com.norvatia.ml.core.statistics.RDG;

import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.statistics.RDG.QueryResult;
import com.norvatia.ml.statistics.RDG.RandomDataGeneration;
import com.norvatia.ml.statistics.RDG.RandomDataGenerationQuery;
import com.norvatia.ml.util.MLException;

import org.apache.spark.mllib.random.RandomRDDs;

/**
 * Doubles drawn from the standard normal distribution with Spark MLlib's RandomRDDs, in the
 * requested number of partitions.
 */
public class RandomDataGenerationImpl implements RandomDataGeneration {

	@Override
	public void runModel(RandomDataGenerationQuery RDGquery) throws MLException {
		QueryResult result = new QueryResult();
		try {
			// No seed is passed, so each call draws new values. collect brings every value into
			// driver memory before the values are unboxed into a double[].
			result.setGeneratedDoubleData(RandomRDDs
					.normalJavaRDD(SparkUtil.getContext(), RDGquery.getNumDouble(), RDGquery.numPartition()).collect()
					.stream().mapToDouble(Double::doubleValue).toArray());
		} catch (Exception e) {
			// Spark failures, such as an invalid size or partition count, are wrapped in an
			// MLException.
			throw new MLException(getClass() + " : Cannot generate data : " + e.getMessage());
		}
		RDGquery.setQueryResult(result);
	}
}
