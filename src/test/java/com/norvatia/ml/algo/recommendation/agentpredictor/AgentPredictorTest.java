/*
 * Trains a model that suggests agents for a ticket text from a CSV with a header row, then queries
 * it, updates it with more tickets, and queries the new model. A query can cap how many agents are
 * returned and can exclude named agents. The result also carries, for each query string, the
 * cleaned text and its keywords.
 */
package com.norvatia.ml.algo.recommendation.agentpredictor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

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

class AgentPredictorTest {
	private static final String VPN = "The VPN keeps dropping the connection";

	private static AlgorithmParameters params() throws MLException {
		// outputCol names the column that holds the agent; every trainer here uses rank 4.
		return new AlgorithmParameters().setOutputCol("agent").setRank(4);
	}

	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.AGENT_PREDICTOR).setDataPath("src/test/resources/agentpredictor/train.csv")
				.setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		// The accuracy reported after training is expected to be exactly 1.0 on this data.
		assertEquals(1.0, trainer.getModelDetails().getAccuracy());
		// agentCount(2) limits the result to the top two agents, best first.
		QueryResult result = query(new QueryParameters(id).setQueryString(VPN).agentCount(2));
		assertEquals("bob", result.getPredictionMap().get(VPN).get(0));
		assertEquals(2, result.getPredictionMap().get(VPN).size());
		// The quoted texts that hold a comma belong to their agents, which are the only ones.
		assertEquals(Arrays.asList("alice", "bob", "carol"), query(new QueryParameters(id).setQueryString(VPN)).getPredictionMap().get(VPN)
				.stream().sorted().collect(Collectors.toList()));
		// Cleaning lowercases the text and drops "The" and "the", keeping the remaining words in
		// order.
		assertEquals("vpn keeps dropping connection", result.getCleanedDataMap().get(VPN));
		// Keywords are entries whose keys are words; sorting makes the check independent of their
		// ranking.
		assertEquals(Arrays.asList("connection", "vpn"), Arrays.asList(result.getKeywordMap().get(VPN).stream().map(e -> e.getKey()).sorted().toArray()));
		// With bob excluded, the count of 2 is still filled from the remaining agents.
		List<String> others = query(new QueryParameters(id).setQueryString(VPN).agentCount(2).setExcludeList(Arrays.asList("bob")))
				.getPredictionMap().get(VPN);
		assertEquals(2, others.size());
		assertFalse(others.contains("bob"));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath("src/test/resources/agentpredictor/update.csv")
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params());
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		// The updated model must suggest dave for printer tickets while still putting bob first
		// for VPN tickets.
		assertEquals("dave", query(new QueryParameters(newId).setQueryString("the printer is jammed")).getPredictionMap().get("the printer is jammed").get(0));
		assertEquals("bob", query(new QueryParameters(newId).setQueryString(VPN)).getPredictionMap().get(VPN).get(0));
	}
}
