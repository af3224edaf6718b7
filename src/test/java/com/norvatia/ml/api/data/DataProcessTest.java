/*
 * Each test builds a DataProcessor from the training CSV or from list rows, applies steps through
 * its Data object, and checks the frame or the processed rows. Three of the four tests then train
 * three trees and query the model. Helpers read back what the model stored: the step properties
 * under its path, and the column drop list, which needs the model details loaded first. In every
 * test the steps run before train is called.
 */
package com.norvatia.ml.api.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.algo.classification.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.classification.randomforest.QueryResult;
import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.junit.jupiter.api.Test;

/**
 * Data preparation before random forest classification: raw query rows answered after each kind
 * of step, the steps recorded in dataprocess.properties and replayed on update.
 */
class DataProcessTest {
	private static final String TRAIN = "src/test/resources/dataprocess/train.csv";
	private static final String UPDATE = "src/test/resources/dataprocess/update.csv";
	/**
	 * Raw query rows with the four features a to d and no label; the tests expect 1.0 for the
	 * first row and 0.0 for the second.
	 */
	private static final List<String> RAW_ROWS = Arrays.asList("8.0,16.0,2,0.5", "1.0,2.1,5,0.5");

	private static DataProcessor fromFile() throws MLException {
		return new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION).setDataPath(TRAIN)
				.setIsColumnNameSpecified(true).build();
	}

	private static Trainer train(DataProcessor dp) throws MLException {
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setNumTrees(3));
		trainer.train();
		return trainer;
	}

	/**
	 * Tests compare values() in the order the rows were sent, so the returned map must keep that
	 * order.
	 */
	private static Map<String, String> predict(String id, List<String> rows) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryList(rows)).getQueryResult()).getPredictionMap();
	}

	/**
	 * Steps are keyed "000", "001" and so on, in the order they were applied, next to entries such
	 * as COLUMNDROP_1.
	 */
	private static Properties recorded(Trainer trainer) throws MLException {
		return Utils.loadProperties(trainer.getModelDetails().getModelPath() + File.separator
				+ Utils.Filename.DATA_PROCESS_PROP_FILE.getName());
	}

	private static List<String> columnDropList(String id) throws MLException {
		QueryParameters queryParams = new QueryParameters(id);
		queryParams.loadModelDetails();
		return queryParams.getColumnDropList();
	}

	@SuppressWarnings("unchecked")
	private static Dataset<Row> frame(DataProcessor dp) throws MLException {
		return (Dataset<Row>) dp.getDataObject().getDataFrame();
	}

	@Test
	void pcaAnswersRawRowsAndUpdateReplaysIt() throws MLException {
		DataProcessor dp = fromFile();
		dp.getDataObject().doPCA(2);
		Trainer trainer = train(dp);
		String id = trainer.getModelDetails().getModelID();
		assertEquals(Arrays.asList("1.0", "0.0"), Arrays.asList(predict(id, RAW_ROWS).values().toArray()));
		assertEquals("PCA 2", recorded(trainer).getProperty("001"));
		assertEquals("COLNAME label a b c d", recorded(trainer).getProperty("000"));
		assertEquals(Collections.singletonList("EIGEN_VECTOReigen_vector"), columnDropList(id));
		// A row with three of the four features is rejected, so the query needs every raw column.
		assertThrows(MLException.class, () -> predict(id, Collections.singletonList("8.0,16.0,2")));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(UPDATE).setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), new AlgorithmParameters().setNumTrees(3));
		updater.update();
		// Three columns, matching the label plus the 2 recorded components.
		assertEquals(3, frame(update).columns().length);
		assertEquals(22, frame(update).count());
		assertEquals("PCA 2", recorded(updater).getProperty("001"));
		assertTrue(Utils.isExist(updater.getModelDetails().getModelPath() + File.separator + Utils.Filename.EIGEN_VECTOR.getName()));
		assertEquals(Arrays.asList("1.0", "0.0"),
				Arrays.asList(predict(updater.getModelDetails().getModelID(), RAW_ROWS).values().toArray()));
	}

	@Test
	void correlationDropAnswersRawRows() throws MLException {
		DataProcessor dp = fromFile();
		Data data = dp.getDataObject();
		assertEquals("16", data.getDataSummary().get("a_count"));
		// Sampling at 0.5 by exact label value leaves 4 rows of each label.
		data.doStratifiedSampling(0.5, SampleBy.ExactValue);
		assertEquals(4, frame(dp).filter("label = 1").count());
		assertEquals(4, frame(dp).filter("label = 0").count());
		data.doCorrelation(0.9, CorrelationType.Pearson);
		// b is the only column dropped at the 0.9 Pearson threshold.
		assertEquals(Arrays.asList("label", "a", "c", "d"), Arrays.asList(frame(dp).columns()));
		Trainer trainer = train(dp);
		String id = trainer.getModelDetails().getModelID();
		assertEquals(Arrays.asList("1.0", "0.0"), Arrays.asList(predict(id, RAW_ROWS).values().toArray()));
		Properties recorded = recorded(trainer);
		assertEquals("SAMPLING 0.5 ExactValue", recorded.getProperty("001"));
		assertEquals("CORRELATION 0.9 Pearson", recorded.getProperty("002"));
		assertEquals("b", recorded.getProperty("COLUMNDROP_1"));
		// The drop list pairs an index with the dropped name, "1 b".
		assertEquals(Collections.singletonList("1 b"), columnDropList(id));
	}

	@Test
	void listRowsWithNullsAndCategories() throws MLException {
		List<String> rows = Arrays.asList("label,a,color,c", "0,1.0,red,3", "1,8.0,blue,", "0,,red,5", "1,7.5,blue,2",
				"0,1.2,red,4", "1,7.9,blue,6", "0,0.9,green,1", "1,7.7,,4");
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION).setListData(rows)
				.setIsColumnNameSpecified(true).build();
		Data data = dp.getDataObject();
		// The predicted fill for the one missing color, in column 2, is blue; the result maps each
		// column index to its fills.
		assertEquals(Collections.singletonList("blue"), data.fillUsingPredictiveModel(Arrays.asList(2)).get(2));
		data.replaceNullWithMean();
		data.setCategoricalColumns(Arrays.asList(2));
		assertEquals(Arrays.asList(2), data.getCategoricalColumns());
		HashMap<Integer, Integer> categories = new HashMap<>();
		categories.put(1, 3);
		// Feature index 1, which is color when counted after the label, has three categories: red,
		// blue and green.
		assertEquals(categories, data.constructCategorialFeaturesHashMap("label"));
		String id = train(dp).getModelDetails().getModelID();
		// Query rows leave out the label and give a, color and c.
		assertEquals(Arrays.asList("1.0", "0.0"), Arrays.asList(predict(id, Arrays.asList("8.0,blue,3", "1.0,red,4")).values().toArray()));
		assertEquals(Collections.singletonList("CATEGORICAL_COLUMNS1"), columnDropList(id));
		// A category not seen in training, purple, makes the query fail.
		assertThrows(MLException.class, () -> predict(id, Arrays.asList("1.0,purple,4")));
	}

	@Test
	void cleaningSteps() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setListData(Arrays.asList("label,a,b,s", "0,-4,4,$5", "0,,6,$7", "1,2,,$9", "1,8,8,", ",,,")).setIsColumnNameSpecified(true)
				.build();
		Data data = dp.getDataObject();
		data.removeSymbol("$");
		data.removeAndReplaceNull();
		data.replaceNegativeWithMean();
		// Trace: the all-empty row is removed, and the other nulls take their column's mean, so a
		// gets (-4 + 2 + 8) / 3 = 2, b gets 6 and s gets 7. The -4 then becomes 4, the mean of the
		// non-negative values 2, 2 and 8.
		assertEquals(Arrays.asList("label,a,b,s", "0,4,4,5.0", "0,2,6,7.0", "1,2,6,9.0", "1,8,8,7.0"), data.getProcessedListData());
		assertEquals(Arrays.asList("000,COLNAME label a b s", "001,REMOVESYMBOL $", "002,REMOVEANDREPLACENULL",
				"003,REPLACENEGATIVEWITHMEAN"), data.getDataprocessList());
		// A space is not accepted as a symbol to remove.
		assertThrows(MLException.class, () -> data.removeSymbol(" "));

		dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setListData(Arrays.asList("1,-2,x", "0,,", "1,-2,y", "0,5,x", "1,,")).build();
		Data other = dp.getDataObject();
		other.replaceNegativeWithPositive();
		other.replaceNullWithFrequentItem();
		other.sortByFeatures(Arrays.asList(0, 2, 1));
		// Trace: -2 becomes 2, the nulls in column 1 take its most frequent value 2, and those in
		// column 2 take x. The rows then sort by column 0, then column 2, then column 1.
		assertEquals(Arrays.asList("0,2,x", "0,5,x", "1,2,x", "1,2,x", "1,2,y"), other.getProcessedListData());
	}
}
