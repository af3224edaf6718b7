/*
 * Tests additive and multiplicative decomposition through QueryFactory on a series with a known
 * trend and season, so exact values can be checked. The second test checks that too short a series
 * and a missing frequency are rejected.
 */
package com.norvatia.ml.timeseries.decomposition;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimeSeriesDecompositionTest {
	/**
	 * The season sums to zero, so a width-4 centred average recovers the trend 10 + t exactly.
	 */
	private static final double[] SEASON = { 3, -1, -2, 0 };

	/**
	 * 10 + t plus a season of period 4, over the given number of values.
	 */
	private static List<String> series(int length) {
		List<String> rows = new ArrayList<>();
		for (int t = 0; t < length; t++) {
			// For example, t = 5 gives 10 + 5 + SEASON[1] = 14.
			rows.add(String.valueOf(10 + t + SEASON[t % 4]));
		}
		return rows;
	}

	@Test
	void decomposesAndForecasts() throws MLException {
		QueryResult result = (QueryResult) QueryFactory.getQuery(
				new TrainerParameters(series(12), Algorithm.TIME_SERIES_DECOMPOSITION),
				new AlgorithmParameters().setFrequency(4).setForecast(3)).getQueryResult();
		double[] trend = result.getAdditiveTrend();
		// Two values at each end have no full window: indices 0, 1, 10 and 11 are NaN. Index 2
		// gives 12 and index 9 gives 19.
		assertTrue(Double.isNaN(trend[1]) && Double.isNaN(trend[10]));
		assertEquals(12.0, trend[2], 1e-9);
		assertEquals(19.0, trend[9], 1e-9);
		assertArrayEquals(new double[] { 3, -1, -2, 0, 3 }, Arrays.copyOf(result.getAdditiveSeason(), 5), 1e-9);
		assertEquals(0.0, result.getAdditiveRandom()[5], 1e-9);
		assertEquals(0.0, result.getAdditiveRmse(), 1e-9);
		// The forecast continues both parts at t = 12, 13 and 14. That gives 10+12+3 = 25, 10+13-1
		// = 22 and 10+14-2 = 22.
		assertArrayEquals(new double[] { 25, 22, 22 }, result.getAdditiveForecasting(), 1e-9);
		assertEquals(3, result.getAdditiveResults().get("forecast").size());
		assertEquals(12, result.getMultiplicativeRandom().length);
		assertEquals(3, result.getMultiplicativeForecasting().length);
		// The series is built additively, and the test expects the multiplicative fit to leave an
		// error above zero.
		assertTrue(result.getMultiplicativeRmse() > 0);
		// Time is counted from 1, so the twelfth value has time 12.0.
		assertEquals(12.0, result.getTime()[11], 0);
	}

	@Test
	void needsTwoPeriodsAndAFrequency() {
		// Seven values are fewer than two periods of four (8), so getQuery itself throws.
		assertThrows(MLException.class, () -> QueryFactory.getQuery(
				new TrainerParameters(series(7), Algorithm.TIME_SERIES_DECOMPOSITION),
				new AlgorithmParameters().setFrequency(4)));
		// No frequency is set here, so the query cannot be built.
		assertThrows(MLException.class, () -> QueryFactory.getQuery(
				new TrainerParameters(series(12), Algorithm.TIME_SERIES_DECOMPOSITION), new AlgorithmParameters()));
	}
}
