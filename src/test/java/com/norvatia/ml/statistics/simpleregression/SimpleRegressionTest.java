/*
 * Fits a straight line to rows of x and y with SimpleRegressionQuery, and checks that malformed
 * rows fail at construction.
 */
package com.norvatia.ml.statistics.simpleregression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.util.MLException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SimpleRegressionTest {

	@Test
	void fitsLine() throws MLException {
		QueryResult result = new SimpleRegressionQuery(Arrays.asList("x,y", "1,3", "2,5", "3,7", "4,9"), true)
				.getQueryResult();
		// The four points lie exactly on y = 2x + 1, so R squared is 1.
		assertEquals(2.0, result.getSlope(), 1e-9);
		assertEquals(1.0, result.getIntercept(), 1e-9);
		assertEquals(1.0, result.getRSquare(), 1e-9);
		assertEquals(4, result.getN());
	}

	@Test
	void badRowsFail() {
		assertThrows(MLException.class, () -> new SimpleRegressionQuery(Arrays.asList("1,3", "2,a"), false));
		// Rows of three fields fail just as a non-number does.
		assertThrows(MLException.class, () -> new SimpleRegressionQuery(Arrays.asList("1,3,4", "2,5,6"), false));
	}
}
