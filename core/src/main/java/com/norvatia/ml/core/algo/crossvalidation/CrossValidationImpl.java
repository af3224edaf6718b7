/*
 * Picks the best parameter combination for one Spark ml estimator by k-fold cross validation, then
 * predicts the query rows with it. createModel chooses the estimator and evaluator from the
 * algorithm setting, adds one grid axis per parameter array through addGrid, and parses the query
 * rows. It then turns the training frame into label and features columns and fits a
 * CrossValidator. From the average fold metrics it finds the best parameter map, records its
 * values, and runs the fitted model on the query rows. The result is set on the query; nothing is
 * persisted.
 */
package com.norvatia.ml.core.algo.crossvalidation;

import com.norvatia.ml.algo.crossvalidation.AlgorithmParameters;
import com.norvatia.ml.algo.crossvalidation.CVQuery;
import com.norvatia.ml.algo.crossvalidation.CrossValidation;
import com.norvatia.ml.algo.crossvalidation.QueryResult;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.ml.Estimator;
import org.apache.spark.ml.classification.LogisticRegression;
import org.apache.spark.ml.classification.NaiveBayes;
import org.apache.spark.ml.classification.RandomForestClassifier;
import org.apache.spark.ml.evaluation.Evaluator;
import org.apache.spark.ml.evaluation.MulticlassClassificationEvaluator;
import org.apache.spark.ml.evaluation.RegressionEvaluator;
import org.apache.spark.ml.linalg.SQLDataTypes;
import org.apache.spark.ml.param.ParamMap;
import org.apache.spark.ml.param.ParamPair;
import org.apache.spark.ml.param.Params;
import org.apache.spark.ml.regression.IsotonicRegression;
import org.apache.spark.ml.regression.LinearRegression;
import org.apache.spark.ml.regression.RandomForestRegressor;
import org.apache.spark.ml.tuning.CrossValidator;
import org.apache.spark.ml.tuning.CrossValidatorModel;
import org.apache.spark.ml.tuning.ParamGridBuilder;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;

import scala.collection.JavaConverters;

/**
 * Cross validation with Spark ml: a grid over the parameter arrays of the algorithm named in the
 * parameters, k folds of the training data (label first, features after), and the best model's
 * predictions for the query rows. The metric is the best model's mean accuracy over the folds for
 * classifiers and its mean RMSE for regressions. Nothing is stored.
 */
public class CrossValidationImpl implements CrossValidation {

	@Override
	public void createModel(CVQuery<?> query) throws MLException {
		AlgorithmParameters params = query.getAlgorithmParams() != null ? query.getAlgorithmParams() : new AlgorithmParameters();
		DataProcessor dataProcessor = query.getTrainerParams().getDataProcessorObject();
		ParamGridBuilder grid = new ParamGridBuilder();
		Estimator<?> estimator;
		// Regression cases keep this evaluator, whose Spark default metric is RMSE, where smaller
		// is better; the classifier cases replace it with accuracy.
		Evaluator evaluator = new RegressionEvaluator();
		switch (params.getAlgorithm()) {
		case LINEAR_REGRESSION:
			estimator = new LinearRegression();
			// Each addGrid multiplies the grid: 2 maxIter values times 3 regParam values give 6
			// parameter maps, and with 3 folds that means 18 fits.
			addGrid(grid, estimator, "maxIter", params.getMaxIterationsLinReg());
			addGrid(grid, estimator, "regParam", params.getRegParamsLinReg());
			addGrid(grid, estimator, "elasticNetParam", params.getElasticNetParamsLinReg());
			addGrid(grid, estimator, "tol", params.getTolLinReg());
			break;
		case LOGISTICS_REGRESSION:
			estimator = new LogisticRegression();
			addGrid(grid, estimator, "maxIter", params.getMaxIterations());
			addGrid(grid, estimator, "regParam", params.getRegParamsLogReg());
			addGrid(grid, estimator, "elasticNetParam", params.getElasticNetParamsLogReg());
			addGrid(grid, estimator, "tol", params.getTolLogReg());
			addGrid(grid, estimator, "threshold", params.getThresholdLogReg());
			evaluator = new MulticlassClassificationEvaluator().setMetricName("accuracy");
			break;
		case RANDOM_FOREST_CLASSIFICATION:
			estimator = new RandomForestClassifier();
			addGrid(grid, estimator, "seed", params.getSeedRFC());
			addGrid(grid, estimator, "impurity", params.getImpurityRFC());
			addGrid(grid, estimator, "maxDepth", params.getMaxDepthRFC());
			addGrid(grid, estimator, "maxBins", params.getMaxBinsRFC());
			addGrid(grid, estimator, "numTrees", params.getNumTreesRFC());
			addGrid(grid, estimator, "checkpointInterval", params.getCheckpointIntervalRFC());
			addGrid(grid, estimator, "featureSubsetStrategy", params.getFeatureSubsetStrategyRFC());
			addGrid(grid, estimator, "maxMemoryInMB", params.getMaxMemoryInMBRFC());
			addGrid(grid, estimator, "minInfoGain", params.getMinInfoGainRFC());
			addGrid(grid, estimator, "minInstancesPerNode", params.getMinInstancesPerNodeRFC());
			addGrid(grid, estimator, "subsamplingRate", params.getSubsamplingRateRFC());
			evaluator = new MulticlassClassificationEvaluator().setMetricName("accuracy");
			break;
		case RANDOM_FOREST_REGRESSION:
			estimator = new RandomForestRegressor();
			addGrid(grid, estimator, "seed", params.getSeedRFR());
			addGrid(grid, estimator, "impurity", params.getImpurityRFR());
			addGrid(grid, estimator, "maxDepth", params.getMaxDepthRFR());
			addGrid(grid, estimator, "maxBins", params.getMaxBinsRFR());
			addGrid(grid, estimator, "numTrees", params.getNumTreesRFR());
			addGrid(grid, estimator, "checkpointInterval", params.getCheckpointIntervalRFR());
			addGrid(grid, estimator, "featureSubsetStrategy", params.getFeatureSubsetStrategyRFR());
			addGrid(grid, estimator, "maxMemoryInMB", params.getMaxMemoryInMBRFR());
			addGrid(grid, estimator, "minInfoGain", params.getMinInfoGainRFR());
			addGrid(grid, estimator, "minInstancesPerNode", params.getMinInstancesPerNodeRFR());
			addGrid(grid, estimator, "subsamplingRate", params.getSubsamplingRateRFR());
			break;
		case ISOTONIC_REGRESSION:
			// isotonic is fixed on the estimator rather than searched; only featureIndex varies.
			estimator = new IsotonicRegression().setIsotonic(params.getIsotonic());
			addGrid(grid, estimator, "featureIndex", params.getFeatureIndex());
			break;
		case NAIVE_BAYES_CLASSIFICATION:
			estimator = new NaiveBayes();
			addGrid(grid, estimator, "modelType", params.getModelType());
			addGrid(grid, estimator, "smoothing", params.getSmoothing());
			evaluator = new MulticlassClassificationEvaluator().setMetricName("accuracy");
			break;
		default:
			// Any other algorithm fails here, before the query rows or training data are touched.
			throw new MLException(getClass() + " : Cross validation is not supported for " + params.getAlgorithm());
		}

		// The query rows are parsed before the folds run, so that a bad row fails fast.
		List<String> queryRows = MLCoreUtils.getQueryRows(query.getQueryParameters());
		List<Row> queryFeatures = new ArrayList<>();
		for (String row : queryRows) {
			// Each row is split by the data processor's delimiter and converted to a Spark ml
			// vector, the type the ml estimators take.
			queryFeatures.add(RowFactory.create(MLCoreUtils.toVector(row, dataProcessor.getDelimiter()).asML()));
		}
		QueryResult result = new QueryResult();
		try {
			@SuppressWarnings("unchecked")
			JavaRDD<Row> rows = MLCoreUtils.toLabeledPoints((Dataset<Row>) dataProcessor.getDataObject().getDataFrame())
					.map(point -> RowFactory.create(point.label(), point.features().asML()));
			// label and features are the default column names the Spark ml estimators and
			// evaluators read.
			Dataset<Row> data = SparkUtil.getSession().createDataFrame(rows,
					new StructType().add("label", DataTypes.DoubleType).add("features", SQLDataTypes.VectorType()));
			CrossValidatorModel model = new CrossValidator().setEstimator(estimator).setEstimatorParamMaps(grid.build())
					.setEvaluator(evaluator).setNumFolds(params.getNumFolds()).fit(data);

			// avgMetrics is indexed like getEstimatorParamMaps; RMSE values [2.1, 1.4, 1.9] give
			// best = 1, and for accuracy the largest value wins instead. On a tie the earlier map
			// stays.
			int best = 0;
			double[] metrics = model.avgMetrics();
			for (int i = 1; i < metrics.length; i++) {
				if (evaluator.isLargerBetter() ? metrics[i] > metrics[best] : metrics[i] < metrics[best]) {
					best = i;
				}
			}
			ParamMap bestMap = model.getEstimatorParamMaps()[best];
			HashMap<String, String> bestParams = new LinkedHashMap<>();
			// The entries are the parameters the best map sets, keyed by Spark param name, with
			// values as strings, in the map's own order.
			for (ParamPair<?> pair : JavaConverters.seqAsJavaList(bestMap.toSeq())) {
				bestParams.put(pair.param().name(), String.valueOf(pair.value()));
			}

			Dataset<Row> queryFrame = SparkUtil.getSession().createDataFrame(queryFeatures,
					new StructType().add("features", SQLDataTypes.VectorType()));
			// transform on the CrossValidatorModel uses its best model; predictions are matched to
			// query rows by position below.
			List<Row> predictions = model.transform(queryFrame).select("prediction").collectAsList();
			HashMap<String, Double> predictionMap = new LinkedHashMap<>();
			for (int i = 0; i < queryRows.size(); i++) {
				// Keyed by row text, so identical query rows share one entry.
				predictionMap.put(queryRows.get(i), predictions.get(i).getDouble(0));
			}
			result.setPredictionMap(predictionMap);
			result.setBestParams(bestParams);
			// For regressions this accuracy field holds the best map's mean RMSE.
			result.setAccuracy(metrics[best]);
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot cross validate " + params.getAlgorithm() + " : " + e.getMessage());
		}
		query.setQueryResult(result);
	}

	/**
	 * One grid axis: the estimator's parameter of that name over the values of an array.
	 */
	private static void addGrid(ParamGridBuilder grid, Params estimator, String name, Object values) {
		List<Object> list = new ArrayList<>();
		// values may be any array, primitive or object, read by reflection and boxed; int[]{10,
		// 20} becomes the list [10, 20].
		for (int i = 0; i < Array.getLength(values); i++) {
			list.add(Array.get(values, i));
		}
		// name must be one of the estimator's Spark param names.
		grid.addGrid(estimator.getParam(name), JavaConverters.asScalaBuffer(list));
	}
}
