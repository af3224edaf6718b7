/*
 * Trains an email zone classifier from a CSV of labelled lines. It checks that a short email
 * splits into greeting, body and signature zones, both before and after an update. It also checks
 * that training data with a single zone label throws.
 */
package com.norvatia.ml.algo.classification.emailzoner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EmailZoneClassifierTest {
	private static final String EMAIL = "Hello Priya,\nThe invoice for April is attached to this message.\n\nKind regards,";

	private static AlgorithmParameters params() throws MLException {
		return new AlgorithmParameters().setMaximumCategory(512).setNumIterations(20).setStepSize(10);
	}

	/**
	 * A query string is one email, and both result maps are keyed by position, so index 0 holds
	 * the email's text and its list of zone results. The zones are read in result order, so the
	 * asserted list also checks their order.
	 */
	private static List<String> zones(String id, String email) throws MLException {
		QueryResult result = (QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryString(email)).getQueryResult();
		// The data map must give back the query text exactly as sent, newlines included.
		assertEquals(email, result.getDataMap().get(0));
		return result.getPredictionMap().get(0).stream().map(EmailZonerResult::getZone).collect(Collectors.toList());
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.EMAIL_ZONE_CLASSIFIER).setDataPath("src/test/resources/ezc/train.csv")
				.setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		assertEquals(Arrays.asList("greeting", "body", "signature"), zones(id, EMAIL));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath("src/test/resources/ezc/update.csv")
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params());
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		// The updated model must zone a new email the same way, with one zone for each of its
		// three lines.
		assertEquals(Arrays.asList("greeting", "body", "signature"), zones(newId, "Dear Anna,\nThe refund for the duplicate charge is on its way.\nRegards,"));
	}

	@Test
	void oneZoneFails() {
		assertThrows(MLException.class, () -> {
			// After the "zone,line" header every row has the zone "body", so the data holds a
			// single class and training must throw.
			DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.EMAIL_ZONE_CLASSIFIER)
					.setListData(Arrays.asList("zone,line", "body,First line", "body,Second line"))
					.setIsColumnNameSpecified(true).build();
			TrainerFactory.getTrainer(new TrainerParameters(dp), params()).train();
		});
	}
}
