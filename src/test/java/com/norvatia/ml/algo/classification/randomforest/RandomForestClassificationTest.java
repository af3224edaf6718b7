/*
 * Trains a random forest classifier on a CSV with a header row and queries it as a string, a list
 * and a file, asking for probabilities on the file query. It then updates the model and queries
 * the new model. Other tests check that an unknown model ID or a query row that is not numeric
 * throws. A last test checks training on semicolon rows without a header, updating from list data,
 * and refusing a row with the wrong column count. Labels and probabilities come back as strings.
 */
package com.norvatia.ml.algo.classification.randomforest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class RandomForestClassificationTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setDataPath(paths.getRfcTrainDataPath()).setDelimiter(",").setIsColumnNameSpecified(true).build();
		// Five trees.
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setNumTrees(5));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		assertEquals("1.0", query(new QueryParameters(id).setQueryString("8.1,7.7")).getPredictionMap().get("8.1,7.7"));
		LinkedHashMap<String, String> listResult = query(new QueryParameters(id).setQueryList(Arrays.asList("0.9,1.1", "7.5,8.4")))
				.getPredictionMap();
		// The keys must keep the order of the query list, and the values below follow that same
		// order.
		assertEquals(Arrays.asList("0.9,1.1", "7.5,8.4"), Arrays.asList(listResult.keySet().toArray()));
		assertEquals(Arrays.asList("0.0", "1.0"), Arrays.asList(listResult.values().toArray()));
		// enableCalculateProbabilities(true) fills a second map, keyed by query row and then by
		// label.
		QueryResult fileResult = query(new QueryParameters(id).setQueryFilePath(paths.getRfcQueryFilePath())
				.enableCalculateProbabilities(true));
		assertEquals("0.0", fileResult.getPredictionMap().get("1.2,0.8"));
		// For the row 7.9,8.3 the probability of label "1.0" is expected to be exactly "1.0".
		assertEquals("1.0", fileResult.getProbabilityMap().get("7.9,8.3").get("1.0"));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getRfcUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), new AlgorithmParameters());
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		assertNotEquals(id, newId);
		// This query runs before loadModel, so the updated model must answer as soon as update()
		// returns.
		assertEquals("1.0", query(new QueryParameters(newId).setQueryString("8.0,8.0")).getPredictionMap().get("8.0,8.0"));
		ModelDetails.loadModel(newId);
		assertEquals("0.0", query(new QueryParameters(newId).setQueryString("1,1")).getPredictionMap().get("1,1"));
	}

	@Test
	void unknownModelFails() {
		// getQuery itself must throw for an ID with no stored model, before any result is asked
		// for.
		assertThrows(MLException.class, () -> QueryFactory.getQuery(new QueryParameters("NoSuchModel")));
	}

	@Test
	void nonNumericQueryRowFails() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setDataPath(paths.getRfcTrainDataPath()).setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setNumTrees(2));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		// The letters a and b can't be read as feature values, so the query must throw.
		assertThrows(MLException.class, () -> query(new QueryParameters(id).setQueryString("a,b")));
	}

	@Test
	void semicolonRowsWithoutHeader() throws Exception {
		Path train = Paths.get("target/rfc-semicolon.csv");
		// Six rows with no header, each with the label first and then two features, separated by
		// ";".
		Files.write(train, Arrays.asList("0;0.7;0.4", "1;8.3;7.2", "0;1.1;0.9", "1;7.6;8.1", "0;0.4;1.3", "1;8.8;7.9"));
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION).setDataPath(train.toString())
				.setDelimiter(";").build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setNumTrees(2));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		// The query uses the same ";" form, and the row text is also the map key.
		assertEquals("1.0", query(new QueryParameters(id).setQueryString("8;8")).getPredictionMap().get("8;8"));

		// The update reads in-memory list rows and must be given the ";" delimiter again.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(new DataProcessor.UpdateBuilder(id)
				.setListData(Arrays.asList("0;1.3;0.6", "1;7.9;8.4")).setDelimiter(";").build()), new AlgorithmParameters().setNumTrees(2));
		updater.update();
		assertEquals("0.0", query(new QueryParameters(updater.getModelDetails().getModelID()).setQueryString("1;1")).getPredictionMap().get("1;1"));
		// A row of four columns does not fit a model of three.
		assertThrows(MLException.class, () -> new DataProcessor.UpdateBuilder(id).setListData(Arrays.asList("0;1.3;0.6;2", "1;7.9;8.4;2"))
				.setDelimiter(";").build());
	}
}
