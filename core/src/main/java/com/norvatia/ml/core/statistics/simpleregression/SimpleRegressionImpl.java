/*
 * Fits a least-squares line to "x,y" rows. The rows come from the data path or the input data, a
 * header is skipped when flagged, and each row is split on a literal comma. Each pair is fed to
 * commons-math3's SimpleRegression, and its fit statistics are copied into the query's result.
 */
package com.norvatia.ml.core.statistics.simpleregression;

import com.norvatia.ml.core.util.RowsUtil;
import com.norvatia.ml.statistics.simpleregression.QueryResult;
import com.norvatia.ml.statistics.simpleregression.SimpleRegression;
import com.norvatia.ml.statistics.simpleregression.SimpleRegressionQuery;
import com.norvatia.ml.util.MLException;

import java.util.regex.Pattern;

/**
 * Least-squares line through "x,y" rows, with commons-math3's SimpleRegression.
 */
public class SimpleRegressionImpl implements SimpleRegression {

	@Override
	public void runModel(SimpleRegressionQuery SRquery) throws MLException {
		org.apache.commons.math3.stat.regression.SimpleRegression regression = new org.apache.commons.math3.stat.regression.SimpleRegression();
		for (double[] row : RowsUtil.toMatrix(RowsUtil.skipHeader(
				RowsUtil.getRows(SRquery.getDataPath(), SRquery.getInputData()), SRquery.getIsColumnNameSpecified()),
				Pattern.quote(","))) {
			// A row with one value or with three or more values is rejected, so the first and
			// second values always mean x and y.
			if (row.length != 2) {
				throw new MLException(getClass() + " : Each row must hold x and y");
			}
			regression.addData(row[0], row[1]);
		}
		// At least two points are needed for a slope. With exactly two, the standard errors, mean
		// square error and significance come out NaN, because they need at least three points.
		if (regression.getN() < 2) {
			throw new MLException(getClass() + " : At least two points are needed");
		}
		QueryResult result = new QueryResult();
		// For example, the points (1,2) and (2,4) give a slope of 2, an intercept of 0 and an R of
		// 1.
		result.setSlope(regression.getSlope());
		result.setIntercept(regression.getIntercept());
		result.setRSquare(regression.getRSquare());
		result.setR(regression.getR());
		result.setSlopeStdErr(regression.getSlopeStdErr());
		result.setInterceptStdErr(regression.getInterceptStdErr());
		result.setMeanSquareError(regression.getMeanSquareError());
		result.setSignificance(regression.getSignificance());
		result.setN(regression.getN());
		SRquery.setQueryResult(result);
	}
}
