package com.norvatia.ml.core.algo.wordprediction;

import com.norvatia.ml.algo.wordprediction.WordPrediction;
import com.norvatia.ml.core.util.NLPModelUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.tokenize.TokenizerME;

/**
 * Sentence splitting and tokenizing for word prediction, with the OpenNLP models WPTrainer names
 * (conf/wordprediction). The API builds the prediction models from the tokens.
 */
public class WordPredictionImpl implements WordPrediction {

	@Override
	public String[] detectSentences(String strCompleteBuffer, String strSentenceModelPath) throws MLException {
		return new SentenceDetectorME(NLPModelUtils.getSentenceModel(strSentenceModelPath)).sentDetect(strCompleteBuffer);
	}

	/**
	 * Lower-cased tokens of each sentence, cleaned as the query cleans them (punctuation-only
	 * tokens dropped), without the profane words. Sentences left without tokens are dropped.
	 */
	@Override
	public LinkedList<ArrayList<String>> getTokenizedSentences(String[] strSentences, Set<String> setProfaneWords,
			String strTokenModelPath) throws MLException {
		TokenizerME tokenizer = new TokenizerME(NLPModelUtils.getTokenizerModel(strTokenModelPath));
		LinkedList<ArrayList<String>> sentences = new LinkedList<>();
		for (String sentence : strSentences) {
			ArrayList<String> tokens = new ArrayList<>();
			for (String token : tokenizer.tokenize(sentence)) {
				String word = WPUtils.cleanToken(token.trim().toLowerCase());
				if (word != null && !setProfaneWords.contains(word)) {
					tokens.add(word);
				}
			}
			if (!tokens.isEmpty()) {
				sentences.add(tokens);
			}
		}
		return sentences;
	}
}
