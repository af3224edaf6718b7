package com.norvatia.ml.core.algo.clustering.lda.keywordextraction;

import com.norvatia.ml.algo.clustering.lda.keywordextraction.AlgorithmParameters;
import com.norvatia.ml.algo.clustering.lda.keywordextraction.KEExecutor;
import com.norvatia.ml.algo.clustering.lda.keywordextraction.KeywordExtractor;
import com.norvatia.ml.algo.clustering.lda.keywordextraction.QueryResult;
import com.norvatia.ml.api.datapoint.MailDataPoint;
import com.norvatia.ml.core.algo.clustering.lda.LDAUtils;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RAKE keyword extraction: candidate phrases are the runs of words between stop words and
 * punctuation; a word scores its degree (the words it shares phrases with, itself included) over
 * its frequency, a phrase the sum of its words' scores.
 */
public class KeywordExtractorImpl implements KeywordExtractor {

	/**
	 * A word, or one punctuation mark, which ends a phrase.
	 */
	private static final Pattern TOKEN = Pattern.compile(LDAUtils.WORD.pattern() + "|[^\\p{L}\\p{N}\\s]");

	private AlgorithmParameters params;

	@Override
	public void createModel(KEExecutor<?> executor) throws MLException {
		params = executor.getAlgorithmParams() != null ? executor.getAlgorithmParams() : new AlgorithmParameters();
		// Loads the shipped stop-word list when the caller gave none.
		params.update();
		if (params.getIncludeStopwords() == null) {
			throw new MLException(getClass() + " : Cannot load the stop words");
		}
	}

	@Override
	public QueryResult execute(MailDataPoint data) throws MLException {
		// The subject ends as a sentence does.
		String text = Objects.toString(data.getSubject(), "") + ". " + Objects.toString(data.getContent(), "");
		return new QueryResult(extract(text, params.getIncludeStopwords(), params.getKeywordThreshold(),
				params.getKeywordCount()));
	}

	/**
	 * The keyword phrases of the text with their scores, highest first: those scoring at least
	 * threshold percent of the top score, at most count of them.
	 */
	public static LinkedHashMap<String, Double> extract(String text, Collection<String> stopwords, double threshold,
			int count) {
		Set<String> stopSet = new HashSet<>(stopwords);
		List<List<String>> phrases = new ArrayList<>();
		List<String> phrase = new ArrayList<>();
		Matcher matcher = TOKEN.matcher(text.toLowerCase());
		while (matcher.find()) {
			String token = matcher.group();
			boolean word = LDAUtils.WORD.matcher(token).matches();
			if (word && !stopSet.contains(token) && !token.chars().allMatch(Character::isDigit)) {
				phrase.add(token);
			} else if (!phrase.isEmpty()) {
				phrases.add(phrase);
				phrase = new ArrayList<>();
			}
		}
		if (!phrase.isEmpty()) {
			phrases.add(phrase);
		}

		Map<String, Integer> frequency = new HashMap<>();
		Map<String, Integer> degree = new HashMap<>();
		for (List<String> candidate : phrases) {
			for (String word : candidate) {
				frequency.merge(word, 1, Integer::sum);
				degree.merge(word, candidate.size(), Integer::sum);
			}
		}
		Map<String, Double> scores = new LinkedHashMap<>();
		for (List<String> candidate : phrases) {
			double score = 0;
			for (String word : candidate) {
				score += (double) degree.get(word) / frequency.get(word);
			}
			scores.put(String.join(" ", candidate), score);
		}

		LinkedHashMap<String, Double> keywords = new LinkedHashMap<>();
		double top = scores.values().stream().mapToDouble(Double::doubleValue).max().orElse(0);
		scores.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
				.filter(entry -> entry.getValue() >= top * threshold / 100).limit(Math.max(count, 0))
				.forEach(entry -> keywords.put(entry.getKey(), entry.getValue()));
		return keywords;
	}
}
