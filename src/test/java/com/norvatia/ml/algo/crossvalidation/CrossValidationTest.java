/*
 * Runs cross-validation through QueryFactory, which takes trainer parameters, algorithm parameters
 * and query parameters in one call and returns predictions from the best model found. One test
 * searches a linear-regression grid over a CSV file with a header row. The other expects an
 * algorithm outside the supported set to be rejected.
 */
package com.norvatia.ml.algo.crossvalidation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CrossValidationTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	/**
	 * Builds a new DataProcessor on each call, and the first row of the data file is read as
	 * column names.
	 */
	private TrainerParameters trainerParams() throws MLException {
		return new TrainerParameters(new DataProcessor.TrainerBuilder(Algorithm.CROSS_VALIDATION)
				.setDataPath(paths.getCvTrainDataPath()).setIsColumnNameSpecified(true).build());
	}

	@Test
	void linearRegressionGrid() throws MLException {
		// The grid has 1 × 2 × 1 = 2 combinations (regParam 10.0 or 0.0), and each is scored over
		// 2 folds.
		AlgorithmParameters params = new AlgorithmParameters().setNumFolds(2).setMaxIterationsLinReg(new int[] { 5 })
				.setRegParamsLinReg(new double[] { 10.0, 0.0 }).setElasticNetParamsLinReg(new double[] { 0.0 });
		QueryResult result = (QueryResult) QueryFactory
				.getQuery(trainerParams(), params, new QueryParameters("cv").setQueryList(Arrays.asList("10", "2"))).getQueryResult();
		// y = 2x + 1: the unregularised fit wins.
		assertEquals(21, result.getPredictionMap().get("10"), 0.5);
		// For x = 2 the line gives 2·2 + 1 = 5; the tolerance of 0.5 allows a small fitting error.
		assertEquals(5, result.getPredictionMap().get("2"), 0.5);
		// Best parameters come back as strings, so 0.0 is compared as "0.0".
		assertEquals("0.0", result.getBestParams().get("regParam"));
		// For this value smaller is better, so the test sets an upper bound.
		assertTrue(result.getAccuracy() < 0.5, "RMSE " + result.getAccuracy());
	}

	@Test
	void unsupportedAlgorithmFails() throws MLException {
		// KMEANS is a clustering algorithm, and cross-validation is expected to throw MLException
		// for it.
		AlgorithmParameters params = new AlgorithmParameters().setAlgorithm(Algorithm.KMEANS);
		assertThrows(MLException.class, () -> QueryFactory.getQuery(trainerParams(), params, new QueryParameters("cv").setQueryString("1")));
	}
}
