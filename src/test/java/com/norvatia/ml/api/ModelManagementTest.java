/*
 * Trains a two-tree random forest classifier and checks how the model answers in three cases:
 * across a reinitialisation, after its model files are deleted once it has been loaded, and after
 * the model itself is deleted. The helper sends one row and returns the label predicted for it.
 */
package com.norvatia.ml.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.algo.classification.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.classification.randomforest.QueryResult;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;

import org.junit.jupiter.api.Test;

class ModelManagementTest {

	private static String predict(String id, String row) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryString(row)).getQueryResult())
				.getPredictionMap().get(row);
	}

	@Test
	void reInitLoadAndDelete() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setDataPath(JunitUtils.getInstance().getRfcTrainDataPath()).setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setNumTrees(2));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		Utils.reInit();
		// After Utils.reInit() the model is still found by its ID and still answers.
		assertEquals("1.0", predict(id, "8,8"));

		// Once loaded, queries answer from the cache even when the model's files are gone.
		ModelDetails.loadModel(id);
		// Removes only the model subfolder inside the model's path.
		Utils.deleteDirectory(new File(trainer.getModelDetails().getModelPath(), Utils.Filename.MODEL_DIR.getName()));
		assertEquals("0.0", predict(id, "1,1"));

		ModelDetails.deleteModel(id);
		MLException e = assertThrows(MLException.class, () -> predict(id, "1,1"));
		// After deleteModel the cache no longer answers either, and the query fails with a "Model
		// not found" message.
		assertTrue(e.getMessage().contains("Model not found"));
	}
}
