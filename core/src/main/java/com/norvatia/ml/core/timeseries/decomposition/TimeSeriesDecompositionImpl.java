/*
 * runModel reads the rows and builds the time and value arrays. It computes a single
 * moving-average trend that both decompositions share, then runs decompose twice, additive and
 * then multiplicative. Each Decomposition carries one model's seasonal values, remainder, fit
 * error and forecast back to runModel, which copies them, along with a map keyed by the TREND,
 * SEASONAL, RANDOM and FORECAST constants, into the query's result.
 */
package com.norvatia.ml.core.timeseries.decomposition;

import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.core.util.RowsUtil;
import com.norvatia.ml.timeseries.decomposition.AlgorithmParameters;
import com.norvatia.ml.timeseries.decomposition.QueryResult;
import com.norvatia.ml.timeseries.decomposition.TimeSeriesDecomposition;
import com.norvatia.ml.timeseries.decomposition.TimeSeriesQuery;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.math3.stat.regression.SimpleRegression;

/**
 * Classical additive and multiplicative decomposition of a series: the trend is the centred
 * moving average over one period, the seasonal index of each position in the period is the mean
 * of the detrended values there (normalised to sum 0, or to mean 1), and the remainder is what is
 * left. Values the moving average cannot reach at both ends are NaN. The forecast extends a
 * straight line fitted to the trend and puts the seasonal indices back.
 * <p>
 * Each row holds a value, or a time and a value; the delimiter is the DataProcessor's, else ",".
 */
public class TimeSeriesDecompositionImpl implements TimeSeriesDecomposition {
	public static final String TREND = "trend";
	public static final String SEASONAL = "seasonal";
	public static final String RANDOM = "random";
	public static final String FORECAST = "forecast";

	@Override
	public void runModel(TimeSeriesQuery query) throws MLException {
		AlgorithmParameters params = query.getAlgorithmParams();
		// A frequency below 2 leaves no period to average over or to take seasonal positions from.
		if (params == null || params.getFrequency() < 2) {
			throw new MLException(getClass() + " : frequency should be set and >= 2");
		}
		int frequency = params.getFrequency();
		TrainerParameters trainerParams = query.getTrainerParams();
		// The DataProcessor's delimiter is used as given, while the comma fallback is
		// regex-quoted.
		String delimiter = trainerParams.getDataProcessorObject() != null
				? trainerParams.getDataProcessorObject().getDelimiter() : Pattern.quote(",");
		List<double[]> rows = RowsUtil.toMatrix(RowsUtil.skipHeader(
				RowsUtil.getRows(trainerParams.getTrainingDataPath(), trainerParams.getInput()),
				trainerParams.getColumnNameSpecified()), delimiter);
		int n = rows.size();
		// With two periods, every seasonal position has at least one value with a trend. For
		// example, with n = 8 and frequency 4, the trend exists at i = 2 to 5, which covers
		// positions 2, 3, 0 and 1. Without that, decompose would divide by a zero count.
		if (n < 2 * frequency) {
			throw new MLException(getClass() + " : The series needs at least two periods (" + 2 * frequency
					+ " values), it has " + n);
		}
		double[] time = new double[n];
		double[] series = new double[n];
		for (int i = 0; i < n; i++) {
			double[] row = rows.get(i);
			// With one column, the time is the 1-based index. Otherwise the first column is the
			// time and the last column is the value, so any middle columns are ignored.
			time[i] = row.length > 1 ? row[0] : i + 1;
			series[i] = row[row.length - 1];
		}

		double[] trend = movingAverage(series, frequency);
		QueryResult result = new QueryResult();
		result.setTime(time);
		result.setSeries(series);

		Decomposition additive = decompose(series, trend, frequency, false, params.getForecast());
		result.setAdditiveTrend(trend);
		result.setAdditiveSeason(additive.seasonal);
		result.setAdditiveRandom(additive.random);
		result.setAdditiveRmse(additive.rmse);
		result.setAdditiveForecasting(additive.forecast);
		result.setAdditiveResults(additive.toMap(trend));

		Decomposition multiplicative = decompose(series, trend, frequency, true, params.getForecast());
		// A copy is stored, so the two results do not share a trend array.
		result.setMultiplicativeTrend(trend.clone());
		result.setMultiplicativeSeason(multiplicative.seasonal);
		result.setMultiplicativeRandom(multiplicative.random);
		result.setMultiplicativeRmse(multiplicative.rmse);
		result.setMultiplicativeForecasting(multiplicative.forecast);
		result.setMultiplicativeResults(multiplicative.toMap(trend));
		query.setQueryResult(result);
	}

	/**
	 * Centred moving average over one period: for an even period, a 2 x period average.
	 */
	private static double[] movingAverage(double[] series, int frequency) {
		int n = series.length;
		int half = frequency / 2;
		double[] trend = new double[n];
		for (int i = 0; i < n; i++) {
			// The first and last half-period values cannot be averaged. For example, with
			// frequency 4 and n = 8, the trend is NaN at indexes 0, 1, 6 and 7.
			if (i < half || i + half >= n) {
				trend[i] = Double.NaN;
				continue;
			}
			double sum = 0;
			for (int j = i - half; j <= i + half; j++) {
				sum += series[j];
			}
			if (frequency % 2 == 0) {
				// For an even period, the window holds frequency + 1 values, and half of each end
				// value is removed. With frequency 4, the weights are 1/8, 1/4, 1/4, 1/4 and 1/8.
				sum -= (series[i - half] + series[i + half]) / 2;
			}
			trend[i] = sum / frequency;
		}
		return trend;
	}

	private static Decomposition decompose(double[] series, double[] trend, int frequency, boolean multiplicative,
			int horizon) {
		int n = series.length;
		double[] sums = new double[frequency];
		int[] counts = new int[frequency];
		for (int i = 0; i < n; i++) {
			if (!Double.isNaN(trend[i])) {
				// Each position i % frequency collects the value divided by the trend
				// (multiplicative) or minus the trend (additive), using only indexes where a trend
				// exists.
				sums[i % frequency] += multiplicative ? series[i] / trend[i] : series[i] - trend[i];
				counts[i % frequency]++;
			}
		}
		double[] figure = new double[frequency];
		double mean = 0;
		for (int p = 0; p < frequency; p++) {
			figure[p] = sums[p] / counts[p];
			mean += figure[p] / frequency;
		}
		for (int p = 0; p < frequency; p++) {
			// Normalisation centres the indices. For example, the additive indices 1 and 3, whose
			// mean is 2, become -1 and 1.
			figure[p] = multiplicative ? figure[p] / mean : figure[p] - mean;
		}

		Decomposition result = new Decomposition();
		result.seasonal = new double[n];
		result.random = new double[n];
		SimpleRegression line = new SimpleRegression();
		double squares = 0;
		int fitted = 0;
		for (int i = 0; i < n; i++) {
			double season = figure[i % frequency];
			result.seasonal[i] = season;
			// Where the trend is NaN, the remainder is NaN as well, while the seasonal value is
			// still set.
			result.random[i] = multiplicative ? series[i] / (trend[i] * season) : series[i] - trend[i] - season;
			if (!Double.isNaN(trend[i])) {
				// The fit error counts only the points that have a trend, and fitted is always
				// positive there because of the two-period check.
				double error = series[i] - (multiplicative ? trend[i] * season : trend[i] + season);
				squares += error * error;
				fitted++;
				// The line is fitted to the trend against the index i, not against the time
				// column.
				line.addData(i, trend[i]);
			}
		}
		result.rmse = Math.sqrt(squares / fitted);
		result.forecast = new double[horizon];
		for (int h = 0; h < horizon; h++) {
			// Forecasts continue the index after the last value, so the seasonal position keeps
			// its cycle. For example, with n = 8 and frequency 4, step 0 uses position 0.
			double level = line.predict(n + h);
			double season = figure[(n + h) % frequency];
			result.forecast[h] = multiplicative ? level * season : level + season;
		}
		return result;
	}

	/**
	 * One decomposition's seasonal, remainder, fit error and forecast.
	 */
	private static class Decomposition {
		double[] seasonal;
		double[] random;
		double rmse;
		double[] forecast;

		HashMap<String, List<Double>> toMap(double[] trend) {
			HashMap<String, List<Double>> map = new HashMap<>();
			map.put(TREND, toList(trend));
			map.put(SEASONAL, toList(seasonal));
			map.put(RANDOM, toList(random));
			map.put(FORECAST, toList(forecast));
			return map;
		}

		private static List<Double> toList(double[] values) {
			List<Double> list = new ArrayList<>();
			for (double value : values) {
				list.add(value);
			}
			return list;
		}
	}
}
