/*
 * Trains k-means with two clusters and five iterations, queries the model as a list, a string and
 * a file, then updates it and queries the new model. Cluster numbers are not fixed, so the test
 * compares points with each other rather than against set values. Near points must share a cluster
 * and far points must not.
 */
package com.norvatia.ml.algo.clustering.kmeans;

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
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class KMeansTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	/**
	 * Returns the prediction map directly, keyed by query row, with the cluster number as a
	 * Double.
	 */
	private static LinkedHashMap<String, Double> query(QueryParameters queryParams) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(queryParams).getQueryResult()).getPredictionMap();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.KMEANS)
				.setDataPath(paths.getKmeansTrainDataPath()).setIsColumnNameSpecified(true).build();
		// The same parameters are reused for the update below.
		AlgorithmParameters params = new AlgorithmParameters().setNumClusters(2).setNumIterations(5);
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params);
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		LinkedHashMap<String, Double> listResult = query(new QueryParameters(id).setQueryList(Arrays.asList("10,10", "0,0", "9,9")));
		assertEquals(Arrays.asList("10,10", "0,0", "9,9"), Arrays.asList(listResult.keySet().toArray()));
		// 10,10 and 9,9 must share a cluster, and 0,0 must be apart from them.
		assertNotEquals(listResult.get("10,10"), listResult.get("0,0"));
		assertEquals(listResult.get("10,10"), listResult.get("9,9"));
		// 0.1,0 lies next to 0,0, so it must get 0,0's cluster even though it comes from a
		// separate query.
		assertEquals(listResult.get("0,0"), query(new QueryParameters(id).setQueryString("0.1,0")).get("0.1,0"));
		LinkedHashMap<String, Double> fileResult = query(new QueryParameters(id).setQueryFilePath(paths.getKmeansQueryFilePath()));
		// The query file must hold the row 9.5,9.5, which falls with 9,9.
		assertEquals(listResult.get("9,9"), fileResult.get("9.5,9.5"));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getKmeansUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params);
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		LinkedHashMap<String, Double> newResult = query(new QueryParameters(newId).setQueryList(Arrays.asList("0.2,0.3", "9.9,9.7")));
		// After the update only the separation is checked, since the cluster numbers can change.
		assertNotEquals(newResult.get("0.2,0.3"), newResult.get("9.9,9.7"));
	}
}
