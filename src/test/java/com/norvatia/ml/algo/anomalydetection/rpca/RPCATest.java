/*
 * Tests RPCA anomaly detection end to end: train a model from sine values, query it, and read the
 * decomposed matrices. Stored values and query values are joined in order and cut into rows of
 * window length, so the row count and row contents show which values each query used. A spike
 * added to one query value is checked against the reported anomaly index and the sparse matrix. A
 * second test updates a trained model from a headed file and checks where the file's values land.
 */
package com.norvatia.ml.algo.anomalydetection.rpca;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RPCATest {

	/**
	 * A sine of period 10 from point start on.
	 */
	private static List<Double> sine(int start, int count) {
		List<Double> values = new ArrayList<>();
		for (int i = start; i < start + count; i++) {
			// Values stay between 4 and 6 and repeat every 10 points, so each window of 10 holds
			// one full period and a clean row looks like every other row.
			values.add(5 + Math.sin(2 * Math.PI * i / 10));
		}
		return values;
	}

	private static RPCAQuery query(String id, List<Double> values) throws MLException {
		return (RPCAQuery) QueryFactory.getQuery(new QueryParameters(id).setRPCAQueryList(values));
	}

	@Test
	void trainFromValuesAndDetectSpike() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RPCA).setRpcaData(sine(0, 40)).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		List<Double> spiked = sine(40, 10);
		// Query index 3 follows the 40 trained points, so the spike is point 43 of the whole
		// series, the index reported as the anomaly.
		spiked.set(3, spiked.get(3) + 4);
		RPCAQuery query = query(id, spiked);
		query.setThreshold(0.5);
		query.setWindow(10);
		QueryResult result = query.getQueryResult();
		assertEquals(Collections.singletonList(43), result.getAnomalies());
		// 40 trained values plus 10 query values give 50, so a window of 10 makes 5 rows; the
		// query is row 4, and the spike of 4 is its column 3 in the sparse matrix.
		assertEquals(5, result.getTransformationMatrix().length);
		assertEquals(4, result.getSparseMatrix()[4][3], 0.5);
		// Low rank, sparse and error parts add back up to the query value at that cell.
		assertEquals(spiked.get(0), result.getLowRankMatrix()[4][0] + result.getSparseMatrix()[4][0]
				+ result.getErrorMatrix()[4][0], 1e-9);

		// 15 stored values and 10 query values: the oldest 5 are left out to fill two rows;
		// the query values are then stored
		query = query(id, sine(50, 10));
		query.setTrainingPoints(15);
		query.setQueryPoints(10);
		query.setThreshold(0.5);
		query.setWindow(10);
		assertEquals(2, query.getQueryResult().getTransformationMatrix().length);
		assertArrayEquals(sine(30, 10).stream().mapToDouble(Double::doubleValue).toArray(),
				query.getQueryResult().getTransformationMatrix()[0], 1e-12);
		// Both rows are plain sine periods, so nothing passes the 0.5 threshold.
		assertEquals(Collections.emptyList(), query.getQueryResult().getAnomalies());

		query = query(id, sine(60, 10));
		query.setWindow(10);
		// With no training point limit, 6 rows of 10 hold 60 values, the last 10 from this query.
		assertEquals(6, query.getQueryResult().getTransformationMatrix().length);

		RPCAQuery tooShort = query(id, sine(70, 10));
		tooShort.setTrainingPoints(5);
		// Five training points plus ten query values make 15, short of one window of 20.
		assertThrows(MLException.class, () -> tooShort.setWindow(20));
	}

	@Test
	void updateFromFileWithHeader() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RPCA).setRpcaData(sine(0, 20)).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp));
		trainer.train();

		DataProcessor more = new DataProcessor.UpdateBuilder(trainer.getModelDetails().getModelID())
				.setDataPath("src/test/resources/rpca/more.csv").setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(more));
		updater.update();

		// parent's 20 values, then the file's 4 (after its header), then the 6 query values
		RPCAQuery query = query(updater.getModelDetails().getModelID(), Arrays.asList(6.0, 6.0, 6.0, 6.0, 6.0, 6.0));
		query.setWindow(10);
		double[][] matrix = query.getQueryResult().getTransformationMatrix();
		assertEquals(3, matrix.length);
		// 20 parent values fill two rows, so row 2 holds the file's four values, 1 to 4, then the
		// query's sixes.
		assertArrayEquals(new double[] { 1, 2, 3, 4, 6, 6, 6, 6, 6, 6 }, matrix[2], 1e-12);

		// without the header flag the header is read as a value
		DataProcessor noHeader = new DataProcessor.UpdateBuilder(updater.getModelDetails().getModelID())
				.setDataPath("src/test/resources/rpca/more.csv").build();
		assertThrows(MLException.class, () -> TrainerFactory.getTrainer(new TrainerParameters(noHeader)).update());
	}
}
