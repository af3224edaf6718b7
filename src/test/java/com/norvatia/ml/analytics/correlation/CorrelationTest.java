/*
 * Computes column correlations without a training step. From a CSV file, QueryFactory yields a
 * matrix; from pipe-delimited list rows, CorrelationQuery with Spearman ranking yields named pairs
 * plus the pairs at the maximum and the minimum.
 */
package com.norvatia.ml.analytics.correlation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class CorrelationTest {

	@Test
	void fileGivesMatrix() throws MLException {
		TrainerParameters tp = new TrainerParameters(JunitUtils.getInstance().getCorrelationTrainDataPath(),
				Algorithm.CORRELATION).setColumnNameSpecified(true);
		double[][] matrix = ((QueryResult) QueryFactory.getQuery(tp, new AlgorithmParameters()).getQueryResult())
				.getCorrelationMatrix();
		assertEquals(3, matrix.length);
		// The first two columns of the file correlate perfectly, and the matrix is symmetric.
		assertEquals(1.0, matrix[0][1], 1e-9);
		assertEquals(1.0, matrix[1][0], 1e-9);
	}

	@Test
	void listGivesPairsWithMinAndMax() throws MLException {
		TrainerParameters tp = new TrainerParameters(Arrays.asList("a|b|c", "1|2|5", "2|4|4", "3|9|1", "4|16|3"),
				Algorithm.CORRELATION).setColumnNameSpecified(true);
		QueryResult result = (QueryResult) new CorrelationQuery<>(tp,
				new AlgorithmParameters().setCorrelationType("Spearman").setDelimiter("|")).getQueryResult();
		LinkedHashMap<String, Double> coefficients = result.getCorrelationCoefficient();
		assertEquals(Arrays.asList("a,b", "a,c", "b,c"), Arrays.asList(coefficients.keySet().toArray()));
		assertEquals(1.0, coefficients.get("a,b"), 1e-9);
		// The ranks of a are 1,2,3,4 and those of c are 4,3,1,2. The squared rank gaps sum to 18,
		// so 1 - 6 * 18 / (4 * 15) = -0.8.
		assertEquals(-0.8, coefficients.get("a,c"), 1e-9);
		assertEquals(Arrays.asList("a,b"), Arrays.asList(result.getMaxCorrelationCoefficient().keySet().toArray()));
		// b ranks just as a does, so b,c also gives -0.8, and both pairs tie for the minimum.
		assertEquals(Arrays.asList("a,c", "b,c"), Arrays.asList(result.getMinCorrelationCoefficient().keySet().toArray()));
	}
}
