/*
 * Trains a three-class logistic regression on a CSV with a header row, queries it as a string, a
 * list and a file, then updates it and queries the new model. It also checks that training without
 * parameters on rows labelled 0, 1 and 2 throws. Predictions are Doubles keyed by the query row.
 */
package com.norvatia.ml.algo.classification.logisticregression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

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

class LogisticRegressionClassificationTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	/**
	 * Builds the comma-separated training data with a header row for the train and update test.
	 */
	private DataProcessor trainData() throws MLException {
		return new DataProcessor.TrainerBuilder(Algorithm.LOGISTICS_REGRESSION).setDataPath(paths.getLogregTrainDataPath())
				.setDelimiter(",").setIsColumnNameSpecified(true).build();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		// The class count of three lets the labels 0, 1 and 2 through.
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(trainData()), new AlgorithmParameters().setNumClasses(3));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		assertEquals(2.0, query(new QueryParameters(id).setQueryString("0.7,8.4")).getPredictionMap().get("0.7,8.4"));
		// Each point lands in a different class in list order: 0.9,1.1 gives 0.0, 8.5,7.4 gives
		// 1.0 and 1.5,7.5 gives 2.0.
		assertEquals(Arrays.asList(0.0, 1.0, 2.0), Arrays.asList(query(new QueryParameters(id)
				.setQueryList(Arrays.asList("0.9,1.1", "8.5,7.4", "1.5,7.5"))).getPredictionMap().values().toArray()));
		assertEquals(1.0, query(new QueryParameters(id).setQueryFilePath(paths.getLogregQueryFilePath()))
				.getPredictionMap().get("8.3,7.8"));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getLogregUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		// The update repeats the class count of three.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), new AlgorithmParameters().setNumClasses(3));
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		assertNotEquals(id, newId);
		ModelDetails.loadModel(newId);
		assertEquals(0.0, query(new QueryParameters(newId).setQueryString("1,1")).getPredictionMap().get("1,1"));
	}

	@Test
	void labelBeyondNumClassesFails() throws MLException {
		// No header is declared, so all three rows are data, carrying the labels 0, 1 and 2.
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.LOGISTICS_REGRESSION)
				.setListData(Arrays.asList("0,1,1", "1,8,8", "2,1,8")).build();
		// With null parameters no class count of three is given, and training on these three
		// labels must throw.
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), null);
		assertThrows(MLException.class, trainer::train);
	}
}
