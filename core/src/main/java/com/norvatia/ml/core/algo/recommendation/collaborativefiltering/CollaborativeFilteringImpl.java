/*
 * Predicts ratings with explicit alternating least squares in Spark MLlib. createModel converts
 * the training frame to doubles and then to ratings, trains, and saves under the directory from
 * MLCoreUtils.getModelDir. runModel loads through loadModel, reads a user and product from each
 * query row, predicts every pair in one Spark call and matches the results back to the rows.
 */
package com.norvatia.ml.core.algo.recommendation.collaborativefiltering;

import com.norvatia.ml.algo.recommendation.collaborativefiltering.AlgorithmParameters;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.CFQuery;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.CFTrainer;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.CollaborativeFiltering;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.recommendation.ALS;
import org.apache.spark.mllib.recommendation.MatrixFactorizationModel;
import org.apache.spark.mllib.recommendation.Rating;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

import scala.Tuple2;

/**
 * Collaborative filtering by alternating least squares with Spark MLlib on rows
 * "user,product,rating"; a query row "user,product" gets the predicted rating. The model is saved
 * in the model folder.
 */
public class CollaborativeFilteringImpl implements CollaborativeFiltering {

	@Override
	public void createModel(CFTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			// Columns 0, 1 and 2 are user, product and rating; the int cast truncates the ids, so
			// 3.9 becomes 3.
			JavaRDD<Rating> ratings = MLCoreUtils.toDoubles(dataFrame).javaRDD()
					.map(row -> new Rating((int) row.getDouble(0), (int) row.getDouble(1), row.getDouble(2)));
			// Rank, iterations and lambda come from the parameters; blocks and seed are left to
			// the ALS defaults.
			MatrixFactorizationModel model = new ALS().setRank(params.getRank()).setIterations(params.getIterations())
					.setLambda(params.getLambda()).setCheckpointInterval(SparkUtil.CHECKPOINT_INTERVAL).run(ratings);
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train collaborative filtering : " + e.getMessage());
		}
	}

	@Override
	public void runModel(CFQuery queryObject) throws MLException {
		MatrixFactorizationModel model = loadModel(queryObject.getModelDetails().getModelPath());
		List<String> rows = MLCoreUtils.getQueryRows(queryObject.getQueryParams());
		List<Tuple2<Integer, Integer>> pairs = new ArrayList<>();
		for (String row : rows) {
			Vector features = MLCoreUtils.getQueryFeatures(row, queryObject);
			// The ids are truncated the same way as in training, so a query matches the training
			// ids.
			pairs.add(new Tuple2<>((int) features.apply(0), (int) features.apply(1)));
		}
		HashMap<Tuple2<Integer, Integer>, Double> ratings = new HashMap<>();
		// Predictions come back in no fixed order, so they are keyed by (user, product) and then
		// read back row by row.
		for (Rating rating : model.predict(SparkUtil.getContext().parallelizePairs(pairs)).collect()) {
			ratings.put(new Tuple2<>(rating.user(), rating.product()), rating.rating());
		}
		LinkedHashMap<String, Double> predictionMap = new LinkedHashMap<>();
		for (int i = 0; i < rows.size(); i++) {
			// ALS gives no prediction for a user or product it did not see in training, so a
			// missing pair fails the whole query at the first such row.
			if (!ratings.containsKey(pairs.get(i))) {
				throw new MLException(getClass() + " : Unknown user or product : " + rows.get(i));
			}
			predictionMap.put(rows.get(i), ratings.get(pairs.get(i)));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	public static MatrixFactorizationModel loadModel(String modelPath) {
		// Unlike createModel, this method does not wrap load errors in MLException.
		return MLCoreUtils.getModel(modelPath, path -> MatrixFactorizationModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
