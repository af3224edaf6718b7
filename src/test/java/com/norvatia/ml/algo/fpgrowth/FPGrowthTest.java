/*
 * Mines frequent itemsets and association rules twice through QueryFactory with no model ID: once
 * from a file given as a path, and once from list rows wrapped in a DataProcessor. Results come
 * back as ordered maps, and the rule checks turn the keys into lists so that their order is
 * compared too.
 */
package com.norvatia.ml.algo.fpgrowth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class FPGrowthTest {

	@Test
	void mineFileAndRows() throws MLException {
		// {a,b}, {a,b,c}, {a,c}: items split by spaces or commas
		QueryResult result = (QueryResult) QueryFactory.getQuery(
				new TrainerParameters(JunitUtils.getInstance().getFpTrainDataPath(), Algorithm.FP_GROWTH),
				new AlgorithmParameters().setMinSupport(0.6).setNumPartitions(2)).getQueryResult();
		// Three transactions at minSupport 0.6 need 0.6 × 3 = 1.8, so at least 2 occurrences;
		// {b,c} occurs once and is left out. Map equality ignores order, so only the counts are
		// checked here.
		LinkedHashMap<String, Double> expected = new LinkedHashMap<>();
		expected.put("a", 3.0);
		expected.put("b", 2.0);
		expected.put("c", 2.0);
		expected.put("a,b", 2.0);
		expected.put("a,c", 2.0);
		assertEquals(expected, result.getFreqItemMap());
		// b => a and c => a both have confidence 2/2 = 1.0, while a => b and a => c have 2/3; only
		// the first two rules are expected with the default settings.
		assertEquals(Arrays.asList("b => a", "c => a"), Arrays.asList(result.getAssociationRules().keySet().toArray()));

		// list rows through a DataProcessor; only itemsets seen at least minFrequency times
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.FP_GROWTH)
				.setListData(Arrays.asList("a b", "a b c", "a c")).build();
		result = (QueryResult) QueryFactory.getQuery(new TrainerParameters(dp), new AlgorithmParameters()
				.setMinSupport(0.6).setMinConfidence(0.6).setMinFrequency(3).setNumPartitions(1)).getQueryResult();
		// minFrequency 3 keeps only a, with count 3, in the itemset map.
		assertEquals(Arrays.asList("a"), Arrays.asList(result.getFreqItemMap().keySet().toArray()));
		// Rules are still built from itemsets of count 2: at minConfidence 0.6 both b => a (2/2)
		// and a => b (2/3 ≈ 0.667) pass.
		assertEquals(1.0, result.getAssociationRules().get("b => a"));
		assertEquals(2.0 / 3, result.getAssociationRules().get("a => b"), 1e-9);
	}
}
