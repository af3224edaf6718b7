/*
 * Trains a random forest classifier with default parameters on the comma-delimited training CSV,
 * whose first line is a header. It then queries three rows in one list and prints each row with
 * its predicted label.
 */
package com.norvatia.ml.example;

import com.norvatia.ml.algo.classification.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.classification.randomforest.QueryResult;
import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;

import java.util.Arrays;

/**
 * The README's example: trains a random forest on the shipped CSV and prints a prediction for each
 * query row.
 */
public class RandomForestExample {
	public static void main(String[] args) throws Exception {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.RANDOM_FOREST_CLASSIFICATION)
				.setDataPath("src/test/resources/rfc/train.csv").setDelimiter(",").setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters());
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		QueryParameters query = new QueryParameters(id).setQueryList(Arrays.asList("1.0,1.2", "8.1,7.9", "0.5,1.5"));
		QueryResult result = (QueryResult) QueryFactory.getQuery(query).getQueryResult();
		// Rows print in the order they were listed.
		result.getPredictionMap().forEach((row, label) -> System.out.println(row + " -> " + label));
		// Ends the JVM at once, whatever threads are still running.
		System.exit(0);
	}
}
