/*
 * Trains a gradient boosted tree classifier on a CSV with a header row, using 5 iterations, depth
 * 3 and entropy impurity. It queries the model as a string, a list and a file, then updates it and
 * queries the new model. Predicted labels come back as strings such as "1.0", not as numbers.
 */
package com.norvatia.ml.algo.classification.gradientboost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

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

import org.junit.jupiter.api.Test;

class GradientBoostClassificationTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.GRADIENT_BOOST_CLASSIFICATION)
				.setDataPath(paths.getGbcTrainDataPath()).setDelimiter(",").setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp),
				new AlgorithmParameters().setNumIterations(5).setMaxDepth(3).setImpurity("ENTROPY"));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		assertEquals("1.0", query(new QueryParameters(id).setQueryString("7.6,8.2")).getPredictionMap().get("7.6,8.2"));
		// Values are compared in the order of the query list: 0.9,1.1 gives "0.0" and 8.5,7.4
		// gives "1.0".
		assertEquals(Arrays.asList("0.0", "1.0"), Arrays.asList(query(new QueryParameters(id)
				.setQueryList(Arrays.asList("0.9,1.1", "8.5,7.4"))).getPredictionMap().values().toArray()));
		// The map is keyed by the row text, so the query file must hold the row 1.3,0.8 written
		// exactly so.
		assertEquals("0.0", query(new QueryParameters(id).setQueryFilePath(paths.getGbcQueryFilePath()))
				.getPredictionMap().get("1.3,0.8"));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getGbcUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		// The update gets its own parameters with only the iteration count set.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), new AlgorithmParameters().setNumIterations(5));
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		// The update must store a new model under a new ID.
		assertNotEquals(id, newId);
		ModelDetails.loadModel(newId);
		assertEquals("1.0", query(new QueryParameters(newId).setQueryString("8,8")).getPredictionMap().get("8,8"));
	}
}
