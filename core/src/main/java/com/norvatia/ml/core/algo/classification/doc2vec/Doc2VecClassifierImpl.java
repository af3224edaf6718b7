/*
 * Classifies text documents by their nearest neighbours in a Word2Vec space. Training turns each
 * row into a key (id plus category) with a word list, fits Word2Vec, and keeps every word's vector
 * and every document's averaged vector in a DocModel. The DocModel is saved either as Spark files
 * in the model folder or as a map through the ZFS storage handler. A query row is cleaned,
 * averaged over its known words and compared by cosine with all training documents; the closest
 * VOTERS keys go to Doc2VecClassifierResult, which names the category.
 */
package com.norvatia.ml.core.algo.classification.doc2vec;

import com.norvatia.ml.algo.classification.doc2vec.AlgorithmParameters;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecClassifier;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecClassifierResult;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecQuery;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecTrainer;
import com.norvatia.ml.algo.classification.doc2vec.QueryResult;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.core.util.TextDataUtil;
import com.norvatia.ml.storage.StorageInfo;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.spark.ml.feature.Word2Vec;
import org.apache.spark.ml.feature.Word2VecModel;
import org.apache.spark.ml.linalg.Vector;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;

/**
 * Document classification by Spark ml Word2Vec: a document's vector is the mean of its words'
 * vectors, and a query's most similar training documents (cosine) vote for its category. The model
 * is kept as the word vectors and the training documents' vectors, keyed "id" + APPENDER +
 * "category": in the model folder, or as a map of plain arrays through the ZFS storage handler.
 */
public class Doc2VecClassifierImpl implements Doc2VecClassifier {
	/** Training documents that vote for a query's category. */
	private static final int VOTERS = 5;
	/**
	 * Keys of the map given to the ZFS storage handler; fromMap reads WORD_VECTORS and DOC_VECTORS
	 * back under the same names.
	 */
	private static final String ALGO = "algo";
	private static final String WORD_VECTORS = "wordVectors";
	private static final String DOC_VECTORS = "docVectors";
	private static final String KEY = "key";
	private static final String VECTOR = "vector";

	/**
	 * The word vectors and the training documents' vectors.
	 */
	public static class DocModel {
		/**
		 * Word to vector; all vectors of one Word2Vec model have the same length, which vectorOf
		 * relies on when it sums them.
		 */
		private final HashMap<String, double[]> wordVectors;
		/**
		 * Insertion-ordered, so training-document order decides which of two equally similar
		 * documents is listed first, because the sort in nearest is stable.
		 */
		private final LinkedHashMap<String, double[]> docVectors;

		DocModel(HashMap<String, double[]> wordVectors, LinkedHashMap<String, double[]> docVectors) {
			this.wordVectors = wordVectors;
			this.docVectors = docVectors;
		}

		/**
		 * The mean of the known words' vectors (zeros when none is known).
		 */
		double[] vectorOf(List<String> words) {
			// Stays null until the first known word, whose vector length sizes the sum; unknown
			// words neither add to the sum nor count.
			double[] vector = null;
			int count = 0;
			for (String word : words) {
				double[] wordVector = wordVectors.get(word);
				if (wordVector != null) {
					vector = vector == null ? new double[wordVector.length] : vector;
					for (int i = 0; i < vector.length; i++) {
						vector[i] += wordVector[i];
					}
					count++;
				}
			}
			// With no known word the result is an empty array, not zeros: cosine then returns NaN
			// against every document, all documents tie last, and the voters are simply the first
			// documents in map order.
			if (vector == null) {
				return new double[0];
			}
			// Example: known vectors (1, 2) and (3, 4) sum to (4, 6), and dividing by count 2
			// gives (2, 3).
			for (int i = 0; i < vector.length; i++) {
				vector[i] /= count;
			}
			return vector;
		}

		/**
		 * The most similar training documents, best first, leaving out the given key.
		 */
		LinkedHashMap<String, Object> nearest(double[] vector, String leaveOut) {
			List<Map.Entry<String, Double>> similarities = new ArrayList<>();
			for (Map.Entry<String, double[]> doc : docVectors.entrySet()) {
				// The test uses equals on the stored key, so a null leaveOut, as passed by
				// runModel, excludes nothing.
				if (!doc.getKey().equals(leaveOut)) {
					similarities.add(Map.entry(doc.getKey(), cosine(vector, doc.getValue())));
				}
			}
			// Sorts by similarity in descending order, with NaN mapped to negative infinity so
			// that it comes last; for 0.9, NaN and 0.4 the order is 0.9, 0.4, NaN.
			similarities.sort(Collections.reverseOrder(Map.Entry.comparingByValue((a, b) -> Double.compare(nanToMin(a), nanToMin(b)))));
			LinkedHashMap<String, Object> nearest = new LinkedHashMap<>();
			// Keeps at most VOTERS entries; when there are fewer documents, all of them vote.
			for (Map.Entry<String, Double> entry : similarities.subList(0, Math.min(VOTERS, similarities.size()))) {
				nearest.put(entry.getKey(), entry.getValue());
			}
			return nearest;
		}
	}

	@Override
	public void createModel(Doc2VecTrainer<?> trainer) throws MLException {
		AlgorithmParameters params = trainer.getAlgorithmParams() != null ? trainer.getAlgorithmParams() : new AlgorithmParameters();
		TextDataUtil.TextRows data = TextDataUtil.loadTrainingRows(trainer);
		int category = data.indexOf(params.getOutputCol());
		int text = data.otherColumn(0, category);
		List<Row> rows = new ArrayList<>();
		for (String[] row : data.getRows()) {
			// Column 0 serves as the document id. Rows that repeat an id and category collapse
			// into one map entry holding the last row's vector.
			String key = row[0].trim() + Doc2VecTrainer.APPENDER + row[category].trim();
			// The same prepare and words calls run on query rows, so training words and query
			// words are split the same way.
			String[] words = TextDataUtil.words(TextDataUtil.prepare(row[text], params.isCleanData())).toArray(new String[0]);
			rows.add(RowFactory.create(key, words));
		}
		StructType schema = new StructType().add(KEY, DataTypes.StringType).add("words", DataTypes.createArrayType(DataTypes.StringType));
		StorageInfo storageInfo = trainer.getTrainerParams().getDataProcessorObject().getStorageInfo();
		try {
			Dataset<Row> documents = SparkUtil.getSession().createDataFrame(rows, schema);
			// A minimum count of 1 keeps every word seen at least once, so any query word that
			// appears in some training document has a vector.
			Word2Vec word2Vec = new Word2Vec().setInputCol("words").setOutputCol(VECTOR).setVectorSize(params.getDimension()).setMinCount(1);
			if (params.isEnableParallelism()) {
				word2Vec.setNumPartitions(params.getCoreCount());
			}
			Word2VecModel model = word2Vec.fit(documents);
			// Word2VecModel.transform gives each document the average of its words' vectors, which
			// is the same averaging vectorOf applies to query rows.
			Dataset<Row> docVectors = model.transform(documents).select(KEY, VECTOR);
			DocModel docModel = new DocModel(toMap(model.getVectors()), new LinkedHashMap<>(toMap(docVectors)));
			// Accuracy is computed before saving, but only the folder branch below records it on
			// the model details.
			Double accuracy = params.isTestModel() ? testModel(docModel) : null;
			// With storage info, the model goes only to the storage handler as plain arrays;
			// otherwise the Word2Vec model and the document vectors are written under the model
			// folder, overwriting earlier output.
			if (storageInfo != null) {
				HashMap<String, Object> map = new HashMap<>();
				map.put(ALGO, Algorithm.DOC2VEC_CLASSIFIER);
				map.put(WORD_VECTORS, docModel.wordVectors);
				map.put(DOC_VECTORS, docModel.docVectors);
				storageInfo.getZFSStorageHandler().saveModel(map, storageInfo);
			} else {
				String modelPath = trainer.getModelDetails().getModelPath();
				model.write().overwrite().save(modelPath + File.separator + Utils.Filename.WORD2VEC_MODEL_DIR.getName());
				docVectors.coalesce(1).write().mode("overwrite").parquet(modelPath + File.separator + Utils.Filename.DOC2VEC_MODEL_DIR.getName());
				if (accuracy != null) {
					trainer.getModelDetails().setAccuracy(accuracy);
				}
			}
		} catch (MLException e) {
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train doc2vec classifier : " + e.getMessage());
		}
	}

	/**
	 * The share of training documents whose nearest other documents vote for their own category.
	 */
	private double testModel(DocModel model) {
		int correct = 0;
		// Leave-one-out test: each document is classified by the other documents, because its own
		// key is passed as leaveOut; a document with no other document to compare against counts
		// as wrong.
		for (Map.Entry<String, double[]> doc : model.docVectors.entrySet()) {
			LinkedHashMap<String, Object> nearest = model.nearest(doc.getValue(), doc.getKey());
			// The expected category is the part of the key after APPENDER; an empty exclude list
			// lets the voters elect any category.
			if (!nearest.isEmpty() && doc.getKey().split(Doc2VecTrainer.APPENDER)[1]
					.equals(new Doc2VecClassifierResult(nearest, Collections.emptyList()).getPredictedCategory())) {
				correct++;
			}
		}
		// Example: 8 matching documents out of 10 give 0.8.
		return (double) correct / model.docVectors.size();
	}

	@Override
	public void runModel(Doc2VecQuery query) throws MLException {
		DocModel model;
		// Without model details, the model comes from the ZFS storage handler, as saved by the
		// storage branch of createModel.
		if (query.getModelDetails() == null) {
			StorageInfo storageInfo = query.getQueryParams().getStorageInfo();
			model = fromMap(storageInfo.getZFSStorageHandler().loadModel(storageInfo));
		} else {
			model = loadModel(query.getModelDetails().getModelPath());
		}
		Map<String, Doc2VecClassifierResult> detailedResult = new LinkedHashMap<>();
		Map<String, String> predictionMap = new LinkedHashMap<>();
		Map<String, String> cleanedDataMap = new LinkedHashMap<>();
		// A repeated query row shares one entry in each map, which holds the result for its last
		// occurrence.
		for (String row : MLCoreUtils.getQueryRows(query.getQueryParams())) {
			String cleaned = TextDataUtil.prepare(row, query.getQueryParams().isCleanData());
			LinkedHashMap<String, Object> nearest = model.nearest(model.vectorOf(TextDataUtil.words(cleaned)), null);
			Doc2VecClassifierResult result;
			try {
				result = new Doc2VecClassifierResult(nearest, query.getQueryParams().getExcludeList());
			} catch (RuntimeException e) {
				throw new MLException(getClass() + " : No category left to predict for : " + row);
			}
			result.setVoterscount(nearest.size());
			detailedResult.put(row, result);
			predictionMap.put(row, result.getPredictedCategory());
			cleanedDataMap.put(row, cleaned);
		}
		QueryResult result = new QueryResult();
		result.setDetailedResult(detailedResult);
		result.setPredictionMap(predictionMap);
		result.setCleanedDataMap(cleanedDataMap);
		query.setQueryResult(result);
	}

	public static DocModel loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, path -> {
				Word2VecModel model = Word2VecModel.load(path + File.separator + Utils.Filename.WORD2VEC_MODEL_DIR.getName());
				Dataset<Row> docVectors = SparkUtil.getSession().read().parquet(path + File.separator + Utils.Filename.DOC2VEC_MODEL_DIR.getName());
				return new DocModel(toMap(model.getVectors()), toMap(docVectors));
			});
		} catch (RuntimeException e) {
			throw new MLException(Doc2VecClassifierImpl.class + " : Cannot load model " + modelPath + " : " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private DocModel fromMap(Map<String, Object> map) {
		// The unchecked casts expect the map types that createModel stored under these keys.
		return new DocModel((HashMap<String, double[]>) map.get(WORD_VECTORS), (LinkedHashMap<String, double[]>) map.get(DOC_VECTORS));
	}

	/**
	 * The rows of a (name, vector) frame as a map, in row order.
	 */
	private static LinkedHashMap<String, double[]> toMap(Dataset<Row> vectors) {
		LinkedHashMap<String, double[]> map = new LinkedHashMap<>();
		for (Row row : vectors.collectAsList()) {
			map.put(row.getString(0), ((Vector) row.get(1)).toArray());
		}
		return map;
	}

	private static double cosine(double[] a, double[] b) {
		// Vectors of different lengths, such as the empty vector from vectorOf, score NaN; an
		// all-zero vector also gives NaN, through 0 / 0.
		if (a.length != b.length) {
			return Double.NaN;
		}
		double dot = 0, normA = 0, normB = 0;
		for (int i = 0; i < a.length; i++) {
			dot += a[i] * b[i];
			normA += a[i] * a[i];
			normB += b[i] * b[i];
		}
		return dot / Math.sqrt(normA * normB);
	}

	private static double nanToMin(double value) {
		return Double.isNaN(value) ? Double.NEGATIVE_INFINITY : value;
	}
}
