/*
 * Fits an isotonic regression from a CSV with a header row and predicts at single points, from a
 * list and from a query file. It then updates the model with more data, passing null algorithm
 * parameters, and predicts from the new model. The tolerance of 1e-9 checks the fitted values
 * essentially exactly.
 */
package com.norvatia.ml.algo.regression.isotonic;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

import org.junit.jupiter.api.Test;

class IsotonicRegressionTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	/**
	 * Returns only the predictions, keyed by each queried value as given.
	 */
	private static LinkedHashMap<String, Double> query(QueryParameters queryParams) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(queryParams).getQueryResult()).getPredictionMap();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.ISOTONIC_REGRESSION)
				.setDataPath(paths.getIsoregTrainDataPath()).setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setWeights(2));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		// The dips at x = 3 and x = 6 are pooled with their left neighbours.
		assertEquals(1.9, query(new QueryParameters(id).setQueryString("3")).get("3"), 1e-9);
		LinkedHashMap<String, Double> listResult = query(new QueryParameters(id).setQueryList(Arrays.asList("6", "1")));
		assertEquals(Arrays.asList("6", "1"), Arrays.asList(listResult.keySet().toArray()));
		// The second pooled block gives 4.8 at x = 6.
		assertEquals(4.8, listResult.get("6"), 1e-9);
		// The query file is expected to contain the value "8".
		assertEquals(8, query(new QueryParameters(id).setQueryFilePath(paths.getIsoregQueryFilePath())).get("8"), 1e-9);

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getIsoregUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		// Unlike training, the update is given null algorithm parameters.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), null);
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		// The value at x = 10 is checked only on the updated model.
		assertEquals(10, query(new QueryParameters(newId).setQueryString("10")).get("10"), 1e-9);
	}
}
