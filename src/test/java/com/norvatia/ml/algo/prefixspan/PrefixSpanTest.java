/*
 * Mines frequent sequential patterns from a file through QueryFactory with no model ID, and checks
 * both the counts and the order of the patterns returned.
 */
package com.norvatia.ml.algo.prefixspan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class PrefixSpanTest {

	@Test
	void mineSequences() throws MLException {
		// <(1 2) 3>, <1 (3 2) (1 2)>, <(1 2) 5>, <6>: itemsets split by ';'
		QueryResult result = (QueryResult) QueryFactory.getQuery(
				new TrainerParameters(JunitUtils.getInstance().getPrefixTrainDataPath(), Algorithm.PREFIX_SPAN),
				new AlgorithmParameters().setMinSupport(0.5).setMaxPatternLength(5)).getQueryResult();
		// Four sequences at minSupport 0.5 need 2 of them. <1>, <2> and <(1 2)> occur in three;
		// <3> and <1 3> occur in two; <5>, <6>, <2 3> and <1 2> occur in one and are left out.
		// Each pattern is a list of itemsets, and each itemset is a list of items.
		LinkedHashMap<List<List<String>>, Long> expected = new LinkedHashMap<>();
		expected.put(Arrays.asList(Arrays.asList("1")), 3L);
		expected.put(Arrays.asList(Arrays.asList("2")), 3L);
		expected.put(Arrays.asList(Arrays.asList("3")), 2L);
		expected.put(Arrays.asList(Arrays.asList("1", "2")), 3L);
		expected.put(Arrays.asList(Arrays.asList("1"), Arrays.asList("3")), 2L);
		// Map equality ignores order, so the next line compares the keys as lists to check their
		// order as well.
		assertEquals(expected, result.getFreqSequenceMap());
		assertEquals(Arrays.asList(expected.keySet().toArray()), Arrays.asList(result.getFreqSequenceMap().keySet().toArray()));
	}
}
