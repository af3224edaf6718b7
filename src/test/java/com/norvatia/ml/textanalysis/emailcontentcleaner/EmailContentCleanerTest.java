/*
 * Tests the email content cleaner through QueryFactory. The first test runs every stage on one
 * mail and expects only the two body lines to survive. The second runs just the URL stage, then
 * checks that empty parameters are rejected.
 */
package com.norvatia.ml.textanalysis.emailcontentcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.datapoint.MailDataPoint;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class EmailContentCleanerTest {
	private static final String EMAIL = "The backup job failed twice yesterday.\nPlease review the plan at https://example.com/plan before Friday.\n"
			+ "Sent from my iPhone\nThanks,\nRavi Kumar\nSupport Lead | Acme Corp";

	/**
	 * Every query goes through here; the cast narrows the generic result to this package's
	 * QueryResult, whose maps are keyed by input index.
	 */
	private static QueryResult clean(AlgorithmParameters params) throws MLException {
		return (QueryResult) QueryFactory.getQuery(Algorithm.EMAIL_CONTENT_CLEANER, params).getQueryResult();
	}

	@Test
	void allStagesLeaveTheBody() throws MLException {
		// Only this test loads the global noise-remover model; the second test runs only the URL
		// stage and never loads it.
		ModelDetails.loadModel(Utils.GlobalModels.NOISE_REMOVER.toString());
		MailDataPoint mail = new MailDataPoint("Backup", EMAIL);
		QueryResult result = clean(new AlgorithmParameters().setInput(mail).setStages(EnumSet.allOf(Utils.Stage.class)));
		ECCResult eccResult = result.getResultMap().get(0);
		assertEquals("The backup job failed twice yesterday.\nPlease review the plan at before Friday.", eccResult.getCleanedData());
		assertTrue(eccResult.getSignatureDetailMap().containsKey("Ravi Kumar"));
		// The test accepts the phone sign-off as either noise or signature.
		assertTrue(eccResult.getNoiseDetailMap().containsKey("Sent from my iPhone") || eccResult.getSignatureDetailMap().containsKey("Sent from my iPhone"));
		// The data map keeps the very input object at the same index as its result.
		assertEquals(mail, result.getDataMap().get(0));
	}

	@Test
	void onlyChosenStagesRun() throws MLException {
		QueryResult result = clean(new AlgorithmParameters().setInputList(Arrays.asList(new MailDataPoint("a", "Mail me at ravi@example.com today.")))
				.setStages(EnumSet.of(Utils.Stage.URL_REMOVER)));
		ECCResult eccResult = result.getResultMap().get(0);
		assertEquals("Mail me at today.", eccResult.getCleanedData());
		// Stages that were not chosen leave their outputs null rather than empty.
		assertNull(eccResult.getSignatureRemovedData());
		assertNull(eccResult.getNoiseRemovedData());
		assertThrows(MLException.class, () -> clean(new AlgorithmParameters()));
	}
}
