/*
 * Checks DFS mode end to end. A trained random forest model lives only in DFS until a query copies
 * it to the local home. An update still works after the local copy is deleted, and it records its
 * parent. An RPCA query adds its points to the series stored in DFS. A cleaner removes stale local
 * model folders and keeps a freshly locked one. local() maps a model ID to its folder under the
 * app home.
 */
package com.norvatia.ml.dfs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.algo.anomalydetection.rpca.RPCAQuery;
import com.norvatia.ml.algo.classification.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.classification.randomforest.QueryResult;
import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own, whose app home (dfs-home) turns DFS mode on.
 */
class DfsModeTest {

	private static String local(String id) {
		// The folder is named by the part of the ID before '#', so "abc#1" maps to the home path
		// plus "abc".
		return MLConf.getHomePath() + id.split("#")[0];
	}

	@Test
	void trainQueryUpdateThroughDfs() throws Exception {
		assertTrue(MLConf.isDFSEnabled());
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setDataPath("src/test/resources/rfc/train.csv").setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setNumTrees(3));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		assertTrue(id.contains("#"));
		// DFS model IDs carry a '#', and training leaves no local folder.
		assertFalse(Utils.isExist(local(id)));

		QueryResult result = (QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryString("8,8")).getQueryResult();
		assertEquals("1.0", result.getPredictionMap().get("8,8"));
		// The query brought the model into the local folder and locked it there.
		assertTrue(Utils.isExist(local(id) + File.separator + Utils.Filename.MODEL_LOCKER.getName()));

		// With the local copy gone, the update must read the parent model from DFS.
		Utils.deleteDirectory(new File(local(id)));
		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath("src/test/resources/rfc/update.csv")
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), new AlgorithmParameters().setNumTrees(3));
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		assertTrue(newId.contains("#"));
		assertNotEquals(id, newId);
		// The update does not recreate the parent's local folder.
		assertFalse(Utils.isExist(local(id)));
		result = (QueryResult) QueryFactory.getQuery(new QueryParameters(newId).setQueryString("1,1")).getQueryResult();
		assertEquals("0.0", result.getPredictionMap().get("1,1"));
		// The new model's properties name the old ID as parentmodel.
		assertEquals(id, Utils.loadProperties(local(newId) + File.separator + Utils.Filename.MODEL_PROP_FILE.getName())
				.getProperty("parentmodel"));
	}

	@Test
	void rpcaQueryStoresItsPointsInDfs() throws Exception {
		List<Double> values = new ArrayList<>(Collections.nCopies(20, 1.0));
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RPCA).setRpcaData(values).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp));
		trainer.train();
		// An updated model: 20 values and the file's 4.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(new DataProcessor.UpdateBuilder(trainer.getModelDetails().getModelID())
				.setDataPath("src/test/resources/rpca/more.csv").setIsColumnNameSpecified(true).build()));
		updater.update();
		String id = updater.getModelDetails().getModelID();

		RPCAQuery query = (RPCAQuery) QueryFactory.getQuery(new QueryParameters(id).setRPCAQueryList(values.subList(0, 5)));
		// Only this first query sets query points; the second query, made after the deletion, does
		// not.
		query.setQueryPoints(5);
		query.setWindow(5);
		// With 5 query points and a window of 5, the matrix has 5 rows.
		assertEquals(5, query.getQueryResult().getTransformationMatrix().length);
		// The stored series, fetched anew from DFS, holds the 5 query points too.
		Utils.deleteDirectory(new File(local(id)));
		query = (RPCAQuery) QueryFactory.getQuery(new QueryParameters(id).setRPCAQueryList(values.subList(0, 5)));
		query.setWindow(5);
		assertEquals(6, query.getQueryResult().getTransformationMatrix().length);
	}

	@Test
	void cleanerRemovesStaleModels() throws Exception {
		File[] pair = { new File(MLConf.getHomePath() + "StaleModelA"), new File(MLConf.getHomePath() + "StaleModelB") };
		for (File folder : pair) {
			folder.mkdirs();
		}
		// Of the two, the folder the cleaner meets first has an empty locker, which fails alone.
		List<String> order = Arrays.asList(new File(MLConf.getHomePath()).list());
		// The folder's position in the home listing decides which of the two the cleaner meets
		// first.
		int first = order.indexOf(pair[0].getName()) < order.indexOf(pair[1].getName()) ? 0 : 1;
		File stale = pair[1 - first];
		Files.writeString(new File(pair[first], Utils.Filename.MODEL_LOCKER.getName()).toPath(), "");
		// A locker time one hour (3,600,000 ms) in the past marks this folder as stale.
		Files.writeString(new File(stale, Utils.Filename.MODEL_LOCKER.getName()).toPath(),
				String.valueOf(System.currentTimeMillis() - 3600000));
		File fresh = new File(MLConf.getHomePath() + "FreshModel");
		fresh.mkdirs();
		// A locker written now keeps this folder fresh.
		Utils.lockModel(fresh.getPath());
		// The first factory call starts the cleaner (a folder without model.properties is no model).
		assertThrows(MLException.class, () -> QueryFactory.getQuery(new QueryParameters("FreshModel")));
		// The cleaner runs in the background, so this polls up to 100 times at 100 ms, ten seconds
		// in all, for the stale folder to vanish.
		for (int i = 0; i < 100 && stale.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse(stale.exists());
		assertTrue(fresh.exists());
	}
}
