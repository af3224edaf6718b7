/*
 * Reads comma-separated numeric rows into an RDD of vectors. MLlib's colStats computes per-column
 * statistics, which are copied into the query's result. A second Spark pass over the same RDD
 * lists each column's distinct values in ascending order, together with their count.
 */
package com.norvatia.ml.core.statistics.summaryreport;

import com.norvatia.ml.core.util.RowsUtil;
import com.norvatia.ml.statistics.summaryreport.QueryResult;
import com.norvatia.ml.statistics.summaryreport.SummaryReport;
import com.norvatia.ml.statistics.summaryreport.SummaryReportQuery;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.stat.MultivariateStatisticalSummary;
import org.apache.spark.mllib.stat.Statistics;

import scala.Tuple2;

/**
 * Column statistics of comma-separated numeric rows with Spark MLlib's colStats, and the distinct
 * values of each column (sorted), keyed by the column number from 0.
 */
public class SummaryReportImpl implements SummaryReport {

	@Override
	@SuppressWarnings("rawtypes")
	public void runModel(SummaryReportQuery srQuery) throws MLException {
		JavaRDD<Vector> data = RowsUtil.toVectors(RowsUtil.skipHeader(
				RowsUtil.getRows(srQuery.getDataPath(), srQuery.getInputData()), srQuery.getIsColumnNameSpecified()),
				Pattern.quote(","));
		QueryResult result = new QueryResult();
		try {
			MultivariateStatisticalSummary summary = Statistics.colStats(data.rdd());
			result.setMean(summary.mean().toArray());
			result.setVariance(summary.variance().toArray());
			result.setMin(summary.min().toArray());
			result.setMax(summary.max().toArray());
			result.setNormL1(summary.normL1().toArray());
			result.setNormL2(summary.normL2().toArray());
			result.setNumNonZeroes(summary.numNonzeros().toArray());
			result.setRowCount(summary.count());
			// The column count is the length of the mean vector.
			result.setColCount(summary.mean().size());

			HashMap<Integer, List> uniqueValues = new HashMap<>();
			HashMap<Integer, Integer> uniqueValuesCount = new HashMap<>();
			// Each vector is turned into (column, value) pairs, so distinct removes repeats within
			// a column but keeps the same value when it appears in different columns.
			for (Tuple2<Integer, Double> pair : data.flatMap(vector -> {
				List<Tuple2<Integer, Double>> cells = new ArrayList<>();
				for (int i = 0; i < vector.size(); i++) {
					cells.add(new Tuple2<>(i, vector.apply(i)));
				}
				return cells.iterator();
			}).distinct().sortBy(pair -> pair._2(), true, 1).collect()) {
				// For example, the column 0 values 3, 1, 3 give the list [1.0, 3.0] and a count of
				// 2.
				uniqueValues.computeIfAbsent(pair._1(), column -> new ArrayList<Double>()).add(pair._2());
				uniqueValuesCount.merge(pair._1(), 1, Integer::sum);
			}
			result.setUniqueValues(uniqueValues);
			result.setUniqueValuesCount(uniqueValuesCount);
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot compute summary report : " + e.getMessage());
		}
		srQuery.setQueryResult(result);
	}
}
