/*
 * Evaluates a kernel density estimate built from the samples -1 and 1 at the points 0 and 1, and
 * checks both densities.
 */
package com.norvatia.ml.statistics.KDE;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.norvatia.ml.util.MLException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class KernelDensityTest {

	@Test
	void densitiesAtPoints() throws MLException {
		// The sample list comes first and the evaluation points second.
		QueryResult result = (QueryResult) new KernelDensityQuery(Arrays.asList(-1.0, 1.0), new double[] { 0, 1 })
				.getQueryResult();
		// Gaussian kernels of bandwidth 1: (pdf(1) + pdf(1)) / 2 at 0, (pdf(2) + pdf(0)) / 2 at 1
		assertArrayEquals(new double[] { 0.24197072451914337, (0.05399096651318806 + 0.3989422804014327) / 2 },
				result.getDensities(), 1e-9);
	}
}
