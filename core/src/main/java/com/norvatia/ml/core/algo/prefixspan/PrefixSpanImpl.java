/*
 * Mines frequent sequential patterns from text lines with Spark MLlib's PrefixSpan and returns
 * them in the query result without saving a model. FPMiningImpl.getLines supplies the lines, and
 * each one is parsed into a list of itemsets. The patterns found are collected to the driver, the
 * items of each itemset are sorted, and the patterns are ordered by total item count and then by
 * text. That order is kept in a LinkedHashMap of pattern to frequency.
 */
package com.norvatia.ml.core.algo.prefixspan;

import com.norvatia.ml.algo.prefixspan.AlgorithmParameters;
import com.norvatia.ml.algo.prefixspan.PrefixSpanAlgo;
import com.norvatia.ml.algo.prefixspan.PrefixSpanQuery;
import com.norvatia.ml.algo.prefixspan.QueryResult;
import com.norvatia.ml.core.algo.fpgrowth.FPMiningImpl;
import com.norvatia.ml.util.MLException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.fpm.PrefixSpan;
import org.apache.spark.mllib.fpm.PrefixSpanModel;

/**
 * Frequent sequential patterns with Spark MLlib's PrefixSpan, on one sequence per line: itemsets
 * separated by ';', the items of an itemset by commas or spaces.
 */
public class PrefixSpanImpl implements PrefixSpanAlgo {

	@Override
	public void createModel(PrefixSpanQuery<?> psQuery) throws MLException {
		AlgorithmParameters params = psQuery.getAlgorithmParams() != null ? psQuery.getAlgorithmParams()
				: new AlgorithmParameters();
		// Each line is split on ';', blank itemsets are dropped, and each remaining itemset is
		// split on runs of commas or whitespace. For example, "a b;c,d; ;e" becomes [[a, b], [c,
		// d], [e]].
		JavaRDD<List<List<String>>> sequences = FPMiningImpl.getLines(psQuery.getTrainerParams())
				.map(line -> Arrays.stream(line.split(";")).filter(itemset -> !itemset.trim().isEmpty())
						.map(itemset -> Arrays.asList(itemset.trim().split("[\\s,]+"))).collect(Collectors.toList()));
		try {
			// The minimum support and maximum pattern length come from the parameters, or from a
			// fresh AlgorithmParameters when none are given.
			PrefixSpanModel<String> model = new PrefixSpan().setMinSupport(params.getMinSupport())
					.setMaxPatternLength(params.getMaxPatternLength()).run(sequences);
			List<Map.Entry<List<List<String>>, Long>> patterns = new ArrayList<>();
			// collect pulls every frequent pattern onto the driver, so the number of patterns is
			// bounded by driver memory.
			for (PrefixSpan.FreqSequence<String> sequence : model.freqSequences().toJavaRDD().collect()) {
				List<List<String>> pattern = new ArrayList<>();
				for (List<String> itemset : sequence.javaSequence()) {
					List<String> items = new ArrayList<>(itemset);
					// Sorting the items of each itemset gives a pattern one fixed form, so its
					// printed text, which is used in the sort below, does not depend on the order
					// in which Spark returns the items.
					Collections.sort(items);
					pattern.add(items);
				}
				patterns.add(new AbstractMap.SimpleEntry<>(pattern, sequence.freq()));
			}
			// Shorter patterns first, then in the order of their text.
			patterns.sort(Comparator.comparingInt((Map.Entry<List<List<String>>, Long> entry) -> entry.getKey().stream()
					.mapToInt(List::size).sum()).thenComparing(entry -> entry.getKey().toString()));
			// Example of the order: [[a]] (one item) comes first. Of [[a], [b]] and [[a, b]] (two
			// items each), "[[a, b]]" sorts before "[[a], [b]]" because ',' comes before ']'. The
			// LinkedHashMap keeps this order.
			LinkedHashMap<List<List<String>>, Long> freqSequenceMap = new LinkedHashMap<>();
			for (Map.Entry<List<List<String>>, Long> entry : patterns) {
				freqSequenceMap.put(entry.getKey(), entry.getValue());
			}
			QueryResult result = new QueryResult();
			result.setFreqSequenceMap(freqSequenceMap);
			psQuery.setQueryResult(result);
		} catch (Exception e) {
			// Any failure, including a Spark error, becomes an MLException that carries only the
			// message.
			throw new MLException(getClass() + " : Cannot mine sequential patterns : " + e.getMessage());
		}
	}
}
