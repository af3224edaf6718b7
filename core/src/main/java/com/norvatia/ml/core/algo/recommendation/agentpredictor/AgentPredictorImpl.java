/*
 * Recommends agents for ticket text from learned agent and keyword factors. createModel gives each
 * distinct agent and keyword an id by first appearance and counts tickets per agent/keyword cell.
 * It trains implicit ALS on those counts and saves the factor model together with agents.txt and
 * keywords.txt, whose line order is the id order. It can also score the model on its own training
 * tickets. loadModel reads all three back through MLCoreUtils.getModel, and toAgentModel copies
 * the factors into maps keyed by id. runModel finds each row's known keywords, ranks agents by
 * summed preference and reports the chosen best agent's preference for each keyword. The saved
 * lists must keep the order used when the ratings were built, because factors are looked up by
 * position.
 */
package com.norvatia.ml.core.algo.recommendation.agentpredictor;

import com.norvatia.ml.algo.recommendation.agentpredictor.APQuery;
import com.norvatia.ml.algo.recommendation.agentpredictor.APTrainer;
import com.norvatia.ml.algo.recommendation.agentpredictor.AgentPredictor;
import com.norvatia.ml.algo.recommendation.agentpredictor.AlgorithmParameters;
import com.norvatia.ml.algo.recommendation.agentpredictor.QueryResult;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.core.util.TextDataUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.spark.mllib.recommendation.ALS;
import org.apache.spark.mllib.recommendation.MatrixFactorizationModel;
import org.apache.spark.mllib.recommendation.Rating;

import scala.Tuple2;

/**
 * Agent prediction: ALS (implicit preferences) over the agent x keyword matrix of the training
 * tickets, whose cells count the tickets of an agent holding a keyword. A query text's agents are
 * ranked by their summed predicted preference for the text's keywords. The factor model is saved
 * under the model folder (matrix.model), with the agents and keywords in the order of their ids.
 */
public class AgentPredictorImpl implements AgentPredictor {
	/**
	 * One agent per line; a line's index is that agent's user id in the factor model.
	 */
	private static final String AGENTS_FILE = "agents.txt";
	/**
	 * One keyword per line; a line's index is that keyword's product id in the factor model.
	 */
	private static final String KEYWORDS_FILE = "keywords.txt";
	/** A fixed seed, so that the same rows give the same model. */
	private static final long SEED = 42L;

	/**
	 * The agents' and keywords' factors.
	 */
	public static class AgentModel {
		private final List<String> agents;
		/**
		 * Built in the constructor from the keyword list, so each keyword maps to its list index.
		 */
		private final Map<String, Integer> keywords = new HashMap<>();
		private final Map<Integer, double[]> agentFactors;
		private final Map<Integer, double[]> keywordFactors;

		AgentModel(List<String> agents, List<String> keywords, Map<Integer, double[]> agentFactors, Map<Integer, double[]> keywordFactors) {
			this.agents = agents;
			for (String keyword : keywords) {
				// The map's size before each put is the next index. For example, [printer, vpn]
				// gives printer=0 and vpn=1.
				this.keywords.put(keyword, this.keywords.size());
			}
			this.agentFactors = agentFactors;
			this.keywordFactors = keywordFactors;
		}

		/**
		 * The known keywords of a prepared text, in order of first use.
		 */
		List<String> keywordsOf(String prepared) {
			List<String> known = new ArrayList<>();
			// The LinkedHashSet drops repeated words but keeps the order of first use, so a word
			// used twice counts once when ranking.
			for (String word : new LinkedHashSet<>(TextDataUtil.words(prepared))) {
				if (keywords.containsKey(word)) {
					known.add(word);
				}
			}
			return known;
		}

		/**
		 * Dot product of the agent's and the keyword's factor vectors. An unknown keyword, or an
		 * id without factors, scores 0. For example, agent [1, 2] and keyword [0.5, 0.25] give
		 * 1.0.
		 */
		double preference(int agent, String keyword) {
			double[] a = agentFactors.get(agent);
			double[] k = keywordFactors.get(keywords.get(keyword));
			double dot = 0;
			for (int i = 0; a != null && k != null && i < a.length; i++) {
				dot += a[i] * k[i];
			}
			return dot;
		}

		/**
		 * Every agent with its summed preference for the keywords, best first.
		 */
		List<Map.Entry<String, Double>> rank(List<String> keywordList) {
			// Each agent's score is the sum of its preferences for the given keywords. The sort is
			// stable, so agents with equal scores stay in id order; with an empty keyword list
			// every score is 0 and agent 0 comes first.
			List<Map.Entry<String, Double>> scores = new ArrayList<>();
			for (int agent = 0; agent < agents.size(); agent++) {
				double score = 0;
				for (String keyword : keywordList) {
					score += preference(agent, keyword);
				}
				scores.add(Map.entry(agents.get(agent), score));
			}
			scores.sort(Map.Entry.<String, Double>comparingByValue().reversed());
			return scores;
		}
	}

	@Override
	public void createModel(APTrainer<?> trainer) throws MLException {
		AlgorithmParameters params = trainer.getAlgorithmParams() != null ? trainer.getAlgorithmParams() : new AlgorithmParameters();
		TextDataUtil.TextRows data = TextDataUtil.loadTrainingRows(trainer);
		// The agent column is named by the output column parameter, and the text is read from the
		// row's other column.
		int agentColumn = data.indexOf(params.getOutputCol());
		int textColumn = data.otherColumn(agentColumn);
		List<String> agents = new ArrayList<>();
		List<String> keywords = new ArrayList<>();
		Map<String, Integer> keywordIds = new HashMap<>();
		Map<Tuple2<Integer, Integer>, Integer> counts = new LinkedHashMap<>();
		List<Tuple2<String, List<String>>> tickets = new ArrayList<>();
		for (String[] row : data.getRows()) {
			String agent = row[agentColumn].trim();
			// The list index is the agent's id, fixed when the agent is first seen.
			if (!agents.contains(agent)) {
				agents.add(agent);
			}
			// Words are deduplicated for each ticket, so a cell counts tickets, not word uses. For
			// example, two of amy's tickets that both mention vpn give amy's vpn cell the count 2.
			List<String> words = new ArrayList<>(new LinkedHashSet<>(TextDataUtil.words(TextDataUtil.prepare(row[textColumn], params.isCleanData()))));
			tickets.add(new Tuple2<>(agent, words));
			for (String word : words) {
				// A new keyword is appended to the list inside the lambda, so its id is always its
				// list index.
				Integer id = keywordIds.computeIfAbsent(word, w -> {
					keywords.add(w);
					return keywords.size() - 1;
				});
				counts.merge(new Tuple2<>(agents.indexOf(agent), id), 1, Integer::sum);
			}
		}
		// When no row yields a keyword there are no ratings to train on, so the call fails here.
		if (counts.isEmpty()) {
			throw new MLException(getClass() + " : No keywords in the training rows");
		}
		List<Rating> ratings = new ArrayList<>();
		// The ticket count becomes the implicit rating, that is, how strongly the agent is linked
		// to the keyword.
		counts.forEach((cell, count) -> ratings.add(new Rating(cell._1(), cell._2(), count)));
		String modelPath = trainer.getModelDetails().getModelPath();
		try {
			// One block unless parallelism is enabled, then one per core.
			int blocks = params.isEnableParallelism() ? params.getCoreCount() : 1;
			// The fixed seed and alpha make repeated training on the same rows give the same
			// factors, and the ratings are split into as many partitions as ALS uses blocks.
			MatrixFactorizationModel model = new ALS().setImplicitPrefs(true).setRank(params.getRank()).setIterations(params.getIterations())
					.setLambda(params.getLambda()).setBlocks(blocks).setAlpha(1.0).setSeed(SEED)
					.setCheckpointInterval(SparkUtil.CHECKPOINT_INTERVAL).run(SparkUtil.getContext().parallelize(ratings, blocks));
			// The factor model and both lists are saved in the model folder; loadModel expects all
			// three.
			model.save(SparkUtil.getContext().sc(), modelPath + File.separator + Utils.Filename.AgentKW_Matrix_DIR.getName());
			Utils.writeListAsFile(agents, modelPath + File.separator + AGENTS_FILE);
			Utils.writeListAsFile(keywords, modelPath + File.separator + KEYWORDS_FILE);
			// Accuracy is measured on the training tickets themselves: the share whose top-ranked
			// agent is the ticket's own agent. For example, 8 matches out of 10 tickets give 0.8.
			if (params.isTestModel()) {
				AgentModel agentModel = toAgentModel(model, agents, keywords);
				int correct = 0;
				for (Tuple2<String, List<String>> ticket : tickets) {
					if (ticket._1().equals(agentModel.rank(ticket._2()).get(0).getKey())) {
						correct++;
					}
				}
				trainer.getModelDetails().setAccuracy((double) correct / tickets.size());
			}
		} catch (MLException e) {
			// An MLException is rethrown as is, so its message is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train agent predictor : " + e.getMessage());
		}
	}

	@Override
	public void runModel(APQuery query) throws MLException {
		AgentModel model = loadModel(query.getModelDetails().getModelPath());
		QueryParameters queryParams = query.getQueryParams();
		LinkedHashMap<String, List<String>> predictionMap = new LinkedHashMap<>();
		Map<String, List<Map.Entry<String, Double>>> keywordMap = new LinkedHashMap<>();
		Map<String, String> cleanedDataMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryParams)) {
			// The row is prepared the same way the training text was, but with the query's
			// clean-data flag.
			String cleaned = TextDataUtil.prepare(row, queryParams.isCleanData());
			List<String> keywordList = model.keywordsOf(cleaned);
			List<String> agents = new ArrayList<>();
			// A row without known keywords gets no agents and no keyword scores.
			List<Map.Entry<String, Double>> ranked = keywordList.isEmpty() ? new ArrayList<>() : model.rank(keywordList);
			for (Map.Entry<String, Double> agent : ranked) {
				// Agents are taken in rank order, skipping excluded ones, until the agent count is
				// reached. For example, ranking [amy, bob, cy] with amy excluded and a count of 1
				// gives [bob].
				if (agents.size() < queryParams.getAgentCount() && !queryParams.getExcludeList().contains(agent.getKey())) {
					agents.add(agent.getKey());
				}
			}
			// Each keyword with its preference by the best agent.
			List<Map.Entry<String, Double>> keywordScores = new ArrayList<>();
			if (!agents.isEmpty()) {
				// The best agent is the first one chosen, which is not the top-ranked agent when
				// that agent is excluded.
				int best = model.agents.indexOf(agents.get(0));
				for (String keyword : keywordList) {
					keywordScores.add(Map.entry(keyword, model.preference(best, keyword)));
				}
				keywordScores.sort(Map.Entry.<String, Double>comparingByValue().reversed());
			}
			// All three maps are keyed by the raw query row, so a repeated row keeps one entry.
			predictionMap.put(row, agents);
			keywordMap.put(row, keywordScores);
			cleanedDataMap.put(row, cleaned);
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		result.setKeywordMap(keywordMap);
		result.setCleanedDataMap(cleanedDataMap);
		query.setQueryResult(result);
	}

	/**
	 * A failure to read the lists becomes an IllegalStateException inside the loader and is
	 * caught, along with Spark errors, as a RuntimeException, then wrapped with the model path.
	 */
	public static AgentModel loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, path -> {
				try {
					MatrixFactorizationModel model = MatrixFactorizationModel.load(SparkUtil.getContext().sc(),
							path + File.separator + Utils.Filename.AgentKW_Matrix_DIR.getName());
					return toAgentModel(model, Files.readAllLines(Paths.get(path, AGENTS_FILE)), Files.readAllLines(Paths.get(path, KEYWORDS_FILE)));
				} catch (IOException e) {
					throw new IllegalStateException(e.getMessage());
				}
			});
		} catch (RuntimeException e) {
			throw new MLException(AgentPredictorImpl.class + " : Cannot load model " + modelPath + " : " + e.getMessage());
		}
	}

	private static AgentModel toAgentModel(MatrixFactorizationModel model, List<String> agents, List<String> keywords) {
		Map<Integer, double[]> agentFactors = new HashMap<>();
		// The Scala tuples hold boxed ids typed as Object, hence the Integer casts. All factors
		// are collected onto the driver.
		for (Tuple2<Object, double[]> factor : model.userFeatures().toJavaRDD().collect()) {
			agentFactors.put((Integer) factor._1(), factor._2());
		}
		Map<Integer, double[]> keywordFactors = new HashMap<>();
		for (Tuple2<Object, double[]> factor : model.productFeatures().toJavaRDD().collect()) {
			keywordFactors.put((Integer) factor._1(), factor._2());
		}
		return new AgentModel(agents, keywords, agentFactors, keywordFactors);
	}
}
