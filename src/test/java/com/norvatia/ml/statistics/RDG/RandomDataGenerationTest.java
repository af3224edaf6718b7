/*
 * Asks for 50 generated doubles over 2 partitions and checks the count, that the values vary, and
 * that their mean lies within 1 of zero.
 */
package com.norvatia.ml.statistics.RDG;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.util.MLException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RandomDataGenerationTest {

	@Test
	void generatesRequestedCount() throws MLException {
		double[] data = ((QueryResult) new RandomDataGenerationQuery(
				new AlgorithmParameters().setNumDoubleValues(50).setNumPartitions(2)).getQueryResult())
				.getGeneratedDoubleData();
		assertEquals(50, data.length);
		// More than one distinct value rules out a constant fill.
		assertTrue(Arrays.stream(data).distinct().count() > 1);
		assertTrue(Math.abs(Arrays.stream(data).average().getAsDouble()) < 1);
	}
}
