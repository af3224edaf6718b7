/*
 * Trains and applies gradient-boosted regression trees with Spark MLlib. createModel starts from
 * MLlib's regression boosting defaults and replaces the iterations, impurity, depth and bins. It
 * then trains on labeled points from MLCoreUtils.toLabeledPoints and saves the model under the
 * model directory. runModel loads the model through loadModel and passes model::predict to
 * MLCoreUtils.predict, which builds the map from query row to prediction.
 */
package com.norvatia.ml.core.algo.regression.gradientboost;

import com.norvatia.ml.algo.regression.gradientboost.AlgorithmParameters;
import com.norvatia.ml.algo.regression.gradientboost.GBRQuery;
import com.norvatia.ml.algo.regression.gradientboost.GBRTrainer;
import com.norvatia.ml.algo.regression.gradientboost.GradientBoostRegression;
import com.norvatia.ml.algo.regression.gradientboost.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import org.apache.spark.mllib.tree.GradientBoostedTrees;
import org.apache.spark.mllib.tree.configuration.BoostingStrategy;
import org.apache.spark.mllib.tree.impurity.Impurities;
import org.apache.spark.mllib.tree.model.GradientBoostedTreesModel;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Gradient boosted regression trees with Spark MLlib; the model is saved in the model folder.
 */
public class GradientBoostRegressionImpl implements GradientBoostRegression {

	@Override
	public void createModel(GBRTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			// "Regression" selects MLlib's regression defaults; the settings below then override
			// some tree parameters.
			BoostingStrategy strategy = BoostingStrategy.defaultParams("Regression");
			strategy.setNumIterations(params.getNumIterations());
			// Impurities.fromString throws on a name it does not know, and the catch below turns
			// that into an MLException.
			strategy.getTreeStrategy().setImpurity(Impurities.fromString(params.getImpurity()));
			strategy.getTreeStrategy().setMaxDepth(params.getMaxDepth());
			// Max bins bounds how many split candidates a continuous feature gets.
			strategy.getTreeStrategy().setMaxBins(params.getMaxBins());
			GradientBoostedTreesModel model = GradientBoostedTrees.train(MLCoreUtils.toLabeledPoints(dataFrame), strategy);
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			// Any training or saving failure surfaces only as its message in an MLException.
			throw new MLException(getClass() + " : Cannot train gradient boosted trees : " + e.getMessage());
		}
	}

	@Override
	public void runModel(GBRQuery queryObject) throws MLException {
		GradientBoostedTreesModel model = loadModel(queryObject.getModelDetails().getModelPath());
		QueryResult result = new QueryResult();
		result.setPredictionMap(MLCoreUtils.predict(queryObject, model::predict));
		queryObject.setQueryResult(result);
	}

	public static GradientBoostedTreesModel loadModel(String modelPath) {
		// The model is loaded from the same directory that createModel saved to.
		return MLCoreUtils.getModel(modelPath, path -> GradientBoostedTreesModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
