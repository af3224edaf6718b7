/*
 * Trains Spark MLlib gradient boosted trees for classification on labeled points from the
 * trainer's data frame and saves the model in the model folder. runModel reloads it through
 * MLCoreUtils.getModel and predicts each query row from the features that
 * MLCoreUtils.getQueryFeatures builds for it.
 */
package com.norvatia.ml.core.algo.classification.gradientboost;

import com.norvatia.ml.algo.classification.gradientboost.AlgorithmParameters;
import com.norvatia.ml.algo.classification.gradientboost.GBCQuery;
import com.norvatia.ml.algo.classification.gradientboost.GBCTrainer;
import com.norvatia.ml.algo.classification.gradientboost.GradientBoostClassification;
import com.norvatia.ml.algo.classification.gradientboost.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.LinkedHashMap;

import org.apache.spark.mllib.tree.GradientBoostedTrees;
import org.apache.spark.mllib.tree.configuration.BoostingStrategy;
import org.apache.spark.mllib.tree.configuration.Strategy;
import org.apache.spark.mllib.tree.impurity.Entropy;
import org.apache.spark.mllib.tree.impurity.Gini;
import org.apache.spark.mllib.tree.model.GradientBoostedTreesModel;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Binary gradient boosted trees classification with Spark MLlib (labels 0 and 1); the model is
 * saved in the model folder.
 */
public class GradientBoostClassificationImpl implements GradientBoostClassification {

	@Override
	public void createModel(GBCTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			// Starts from MLlib's classification defaults, then overrides the number of boosting
			// rounds and the tree settings below.
			BoostingStrategy boostingStrategy = BoostingStrategy.defaultParams("Classification");
			boostingStrategy.setNumIterations(params.getNumIterations());
			Strategy treeStrategy = boostingStrategy.getTreeStrategy();
			// Depth and bin count apply to every tree in the ensemble.
			treeStrategy.setMaxDepth(params.getMaxDepth());
			treeStrategy.setMaxBins(params.getMaxBins());
			// Only the exact string "entropy" selects entropy; any other value, null included,
			// gives Gini.
			treeStrategy.setImpurity("entropy".equals(params.getImpurity()) ? Entropy.instance() : Gini.instance());
			// Without a class count, the value from defaultParams stays in place.
			if (params.getNumClasses() != null) {
				treeStrategy.setNumClasses(params.getNumClasses());
			}
			GradientBoostedTreesModel model = GradientBoostedTrees.train(MLCoreUtils.toLabeledPoints(dataFrame),
					boostingStrategy);
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			// A failure while building the strategy, training or saving is rewrapped with its
			// message; errors from reading the data frame above surface as they are.
			throw new MLException(getClass() + " : Cannot train gradient boosted trees : " + e.getMessage());
		}
	}

	@Override
	public void runModel(GBCQuery queryObject) throws MLException {
		GradientBoostedTreesModel model = loadModel(queryObject.getModelDetails().getModelPath());
		LinkedHashMap<String, String> predictionMap = new LinkedHashMap<>();
		// Rows key the map in query order; a repeated row keeps its first position and takes the
		// prediction from its last occurrence.
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			// The predicted label is a double, so it is stored as text such as "1.0".
			predictionMap.put(row, String.valueOf(model.predict(MLCoreUtils.getQueryFeatures(row, queryObject))));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	public static GradientBoostedTreesModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath,
				path -> GradientBoostedTreesModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
