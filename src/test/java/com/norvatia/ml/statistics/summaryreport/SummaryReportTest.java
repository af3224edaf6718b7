/*
 * Builds the same summary report twice, once from list rows directly and once from a
 * semicolon-delimited DataProcessor, and checks both against one set of column statistics.
 */
package com.norvatia.ml.statistics.summaryreport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SummaryReportTest {
	private static final List<String> ROWS = Arrays.asList("a,b", "1,2", "3,2", "5,0");

	private static void assertReport(QueryResult result) {
		assertEquals(3, result.getRowCount());
		assertEquals(2, result.getColCount());
		assertArrayEquals(new double[] { 3, 4.0 / 3 }, result.getMean(), 1e-9);
		// Column a is 1, 3, 5 and column b is 2, 2, 0. Variance divides by n - 1, so a gives (4 +
		// 0 + 4) / 2 = 4 and b gives (4/9 + 4/9 + 16/9) / 2 = 4/3.
		assertArrayEquals(new double[] { 4, 4.0 / 3 }, result.getVariance(), 1e-9);
		assertArrayEquals(new double[] { 1, 0 }, result.getMin(), 0);
		assertArrayEquals(new double[] { 5, 2 }, result.getMax(), 0);
		assertArrayEquals(new double[] { 9, 4 }, result.getNormL1(), 1e-9);
		// The L2 norms are sqrt(1 + 9 + 25) and sqrt(4 + 4).
		assertArrayEquals(new double[] { Math.sqrt(35), Math.sqrt(8) }, result.getNormL2(), 1e-9);
		assertArrayEquals(new double[] { 3, 2 }, result.getNumNonZeroes(), 0);
		assertEquals(Arrays.asList(0.0, 2.0), result.getUniqueValues().get(1));
		assertEquals(3, result.getUniqueValuesCount().get(0));
	}

	@Test
	void reportOfRows() throws MLException {
		assertReport(new SummaryReportQuery(ROWS, true).getQueryResult());
	}

	@Test
	void reportOfDataProcessor() throws MLException {
		// The same rows with ';' in place of ',', matching the delimiter set below.
		List<String> rows = ROWS.stream().map(row -> row.replace(',', ';')).collect(Collectors.toList());
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.CORRELATION).setListData(rows).setDelimiter(";")
				.setIsColumnNameSpecified(true).build();
		assertReport(new SummaryReportQuery(dp).getQueryResult());
	}
}
