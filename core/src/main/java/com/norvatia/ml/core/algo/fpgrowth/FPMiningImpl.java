/*
 * Mines frequent itemsets and association rules with Spark MLlib's FP-growth and returns both as
 * sorted maps on the query. getLines supplies the non-blank lines from a file or folder path, or
 * from given rows, and each line becomes a list of distinct items. FPGrowth runs with the
 * configured minimum support and partition count. Itemsets are then filtered by an absolute
 * minimum frequency, and rules are generated at the minimum confidence. toKey turns both into
 * order-independent text keys.
 */
package com.norvatia.ml.core.algo.fpgrowth;

import com.norvatia.ml.algo.fpgrowth.AlgorithmParameters;
import com.norvatia.ml.algo.fpgrowth.FPMining;
import com.norvatia.ml.algo.fpgrowth.FPQuery;
import com.norvatia.ml.algo.fpgrowth.QueryResult;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.fpm.AssociationRules;
import org.apache.spark.mllib.fpm.FPGrowth;
import org.apache.spark.mllib.fpm.FPGrowthModel;

/**
 * Frequent itemsets and association rules with Spark MLlib's FP-growth, on one transaction per
 * line (items separated by commas or spaces).
 */
public class FPMiningImpl implements FPMining {

	@Override
	public void createModel(FPQuery<?> fPQuery) throws MLException {
		AlgorithmParameters params = fPQuery.getAlgorithmParams() != null ? fPQuery.getAlgorithmParams()
				: new AlgorithmParameters();
		JavaRDD<List<String>> transactions = getLines(fPQuery.getTrainerParams())
				.map(line -> Arrays.stream(line.trim().split("[\\s,]+")).distinct().collect(Collectors.toList()));
		try {
			FPGrowthModel<String> model = new FPGrowth().setMinSupport(params.getMinSupport())
					.setNumPartitions(params.getNumPartitions()).run(transactions);

			List<FPGrowth.FreqItemset<String>> itemsets = new ArrayList<>(model.freqItemsets().toJavaRDD().collect());
			// Sorting by size and then by key gives a fixed output order, such as "a", "b", then
			// "a,b".
			itemsets.sort(Comparator.comparingInt((FPGrowth.FreqItemset<String> itemset) -> itemset.javaItems().size())
					.thenComparing(itemset -> toKey(itemset.javaItems())));
			LinkedHashMap<String, Double> freqItemMap = new LinkedHashMap<>();
			for (FPGrowth.FreqItemset<String> itemset : itemsets) {
				// minFrequency is an absolute count applied after the fractional minSupport. With
				// minSupport 0.2 over 10 lines, an itemset found in 2 lines survives mining, but
				// minFrequency 3 drops it.
				if (itemset.freq() >= params.getMinFrequency()) {
					freqItemMap.put(toKey(itemset.javaItems()), (double) itemset.freq());
				}
			}

			List<AssociationRules.Rule<String>> rules = new ArrayList<>(
					model.generateAssociationRules(params.getMinConfidence()).toJavaRDD().collect());
			// Highest confidence comes first; equal confidences are ordered by rule key.
			rules.sort(Comparator.comparingDouble((AssociationRules.Rule<String> rule) -> -rule.confidence())
					.thenComparing(FPMiningImpl::toKey));
			LinkedHashMap<String, Double> associationRules = new LinkedHashMap<>();
			for (AssociationRules.Rule<String> rule : rules) {
				associationRules.put(toKey(rule), rule.confidence());
			}

			QueryResult result = new QueryResult();
			result.setFreqItemMap(freqItemMap);
			result.setAssociationRules(associationRules);
			fPQuery.setQueryResult(result);
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot mine frequent patterns : " + e.getMessage());
		}
	}

	/**
	 * The non-blank lines of the training file or folder, or of the given rows.
	 */
	public static JavaRDD<String> getLines(TrainerParameters trainerParams) throws MLException {
		JavaRDD<String> lines;
		// A training path takes precedence over given input; textFile reads a single file or every
		// file in a folder.
		if (trainerParams.getTrainingDataPath() != null) {
			lines = SparkUtil.getContext().textFile(trainerParams.getTrainingDataPath());
		} else if (trainerParams.getInput() != null) {
			lines = SparkUtil.getContext().parallelize(trainerParams.getInput());
		} else {
			throw new MLException(FPMiningImpl.class + " : No data given");
		}
		return lines.filter(Utils::hasValue);
	}

	/**
	 * An itemset as its sorted items joined by commas, e.g. "a,b".
	 */
	private static String toKey(List<String> items) {
		// Sorting a copy makes the key independent of item order, so [b, a] and [a, b] both give
		// "a,b".
		List<String> sorted = new ArrayList<>(items);
		Collections.sort(sorted);
		return String.join(",", sorted);
	}

	/**
	 * A rule as "antecedent => consequent", e.g. "a,b => c".
	 */
	private static String toKey(AssociationRules.Rule<String> rule) {
		return toKey(rule.javaAntecedent()) + " => " + toKey(rule.javaConsequent());
	}
}
