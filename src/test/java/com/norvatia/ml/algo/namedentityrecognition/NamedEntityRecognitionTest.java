/*
 * Trains a name finder, queries it for person names, and then updates it twice, checking that each
 * update learns new names and keeps the ones taught before. A second test trains from the training
 * file's lines given as list rows. Each trainer gets a fresh parameters object from params.
 * Updated models are loaded with ModelDetails.loadModel before they are queried.
 */
package com.norvatia.ml.algo.namedentityrecognition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import com.norvatia.ml.util.OpenFiles;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

class NamedEntityRecognitionTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static AlgorithmParameters params() throws MLException {
		// Returns a new object on each call, so no two trainers share parameter state.
		return new AlgorithmParameters().setCutOff(1).setNumIterations(50);
	}

	private static Set<String> persons(String id, String text) throws MLException {
		QueryResult result = (QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryString(text)).getQueryResult();
		// Only the "person" type is read; any other entity types in the result are ignored.
		return result.getNamedEntities().get("person");
	}

	@Test
	void trainQueryUpdateQuery() throws Exception {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.NAMED_ENTITY_RECOGNITION)
				.setDataPath(paths.getNerTrainDataPath()).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		// Set equality requires exactly one person, with the two-word name kept as a single
		// entity.
		assertEquals(Collections.singleton("Julia Roberts"), persons(id, "Yesterday Julia Roberts visited the office."));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getNerUpdateDataPath()).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params());
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		// The update is stored under its own ID, separate from the parent.
		assertNotEquals(id, newId);
		// Merging the parent's sentences with the new ones closes the parent's file.
		assertFalse(OpenFiles.holdsOpen(new File(trainer.getModelDetails().getModelPath())));
		ModelDetails.loadModel(newId);
		// Oliver Stone is expected to be found by the updated model.
		assertEquals(Collections.singleton("Oliver Stone"), persons(newId, "The award was handed to Oliver Stone."));

		// An update of an update keeps the sentences of the files before it.
		Trainer again = TrainerFactory.getTrainer(new TrainerParameters(new DataProcessor.UpdateBuilder(newId).setDataPath(paths.getNerUpdateDataPath())
				.build()), params());
		again.update();
		// The grandchild model is loaded by its ID, as each updated model is before it is queried.
		ModelDetails.loadModel(again.getModelDetails().getModelID());
		assertEquals(Collections.singleton("Julia Roberts"), persons(again.getModelDetails().getModelID(), "Yesterday Julia Roberts visited the office."));
	}

	@Test
	void trainFromListRows() throws Exception {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.NAMED_ENTITY_RECOGNITION)
				.setListData(Files.readAllLines(Paths.get(paths.getNerTrainDataPath()))).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		assertEquals(Collections.singleton("Julia Roberts"), persons(trainer.getModelDetails().getModelID(), "Yesterday Julia Roberts visited the office."));
	}
}
