/*
 * Trains a linear regression model on a training file with step size 0.01 and 50 iterations, then
 * checks its test RMSE. It queries the model by a single row, by a list and by a query file,
 * updates it with more data and queries the new model. The helper turns any query into its
 * prediction map, keyed by each row as it was sent. Expected answers follow y = 2x + 1 within 0.5.
 * The update needs the trained model's ID and yields a new ID, which is loaded before it is
 * queried.
 */
package com.norvatia.ml.algo.regression.linear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LinearRegressionTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	/**
	 * Casts to this package's QueryResult, so it fits only linear regression model IDs.
	 */
	private static LinkedHashMap<String, Double> query(QueryParameters queryParams) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(queryParams).getQueryResult()).getPredictionMap();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.LINEAR_REGRESSION)
				.setDataPath(paths.getLinregTrainDataPath()).setIsColumnNameSpecified(true).build();
		AlgorithmParameters params = new AlgorithmParameters().setStepSize(0.01).setNumIterations(50);
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params);
		// Trained where the locale writes decimal commas, the model's RMSE still reads back.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			trainer.train();
		} finally {
			// Restored in finally so the JVM-wide default does not leak into later tests, even
			// when training throws.
			Locale.setDefault(locale);
		}
		String id = trainer.getModelDetails().getModelID();
		double rmse = new ModelDetails(id).getRMSETest();
		assertTrue(rmse > 0 && rmse < 1, "RMSE " + rmse);

		// y = 2x + 1
		assertEquals(21, query(new QueryParameters(id).setQueryString("10")).get("10"), 0.5);
		LinkedHashMap<String, Double> listResult = query(new QueryParameters(id).setQueryList(Arrays.asList("5", "12")));
		// The map keeps the list's order, "5" before "12".
		assertEquals(Arrays.asList("5", "12"), Arrays.asList(listResult.keySet().toArray()));
		assertEquals(11, listResult.get("5"), 0.5);
		assertEquals(11, query(new QueryParameters(id).setQueryFilePath(paths.getLinregQueryFilePath())).get("5"), 0.5);

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getLinregUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params);
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		// 2 * 16 + 1 = 33, so the update data keeps to the same line.
		assertEquals(33, query(new QueryParameters(newId).setQueryString("16")).get("16"), 0.5);
	}
}
