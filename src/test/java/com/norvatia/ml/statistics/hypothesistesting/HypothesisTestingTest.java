/*
 * Checks a Pearson chi-square test of observed against expected counts, its rejection of arrays of
 * unequal length, and a Kolmogorov-Smirnov test of five points against a normal distribution with
 * mean 0 and standard deviation 1.
 */
package com.norvatia.ml.statistics.hypothesistesting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.util.MLException;

import org.junit.jupiter.api.Test;

class HypothesisTestingTest {

	@Test
	void chiSquare() throws MLException {
		QueryResult result = new ChiSquareQuery(new double[] { 10, 20, 30 }, new double[] { 20, 20, 20 }).getQueryResult();
		assertEquals(10.0, result.getStatistics(), 1e-9);
		assertEquals(2, result.getDegreesOfFreedom());
		// (10 - 20)^2 / 20 + 0 + (30 - 20)^2 / 20 = 10, with 3 - 1 = 2 degrees of freedom, whose
		// p-value is exp(-10 / 2).
		assertEquals(Math.exp(-5), result.getpValue(), 1e-9);
		assertEquals("pearson", result.getMethod());
		assertNotNull(result.getNullHypothesis());
		assertNotNull(result.getSummary());
	}

	@Test
	void chiSquareOfUnequalLengthsFails() {
		assertThrows(MLException.class, () -> new ChiSquareQuery(new double[] { 1, 2, 3 }, new double[] { 2, 2 }));
	}

	@Test
	void kolmogorovSmirnov() throws MLException {
		QueryResult result = new KolmogorovSmirnovQuery(new double[] { -1.5, -0.5, 0, 0.5, 1.5 }, 0, 1).getQueryResult();
		// largest gap: 1/5 - P(Z < -1.5)
		assertEquals(0.2 - 0.0668072012688581, result.getStatistics(), 1e-9);
		// The Kolmogorov-Smirnov result reports zero degrees of freedom.
		assertEquals(0, result.getDegreesOfFreedom());
		assertNotNull(result.getMethod());
		assertNotNull(result.getSummary());
	}
}
