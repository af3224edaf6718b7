/*
 * Tags parts of speech in lines of text, using pre-trained tokenizer and POS models read from
 * paths under the application home. createModel trains and saves nothing; it only fills the query
 * result. Each line maps to its list of word/tag pairs.
 */
package com.norvatia.ml.core.algo.postagger;

import com.norvatia.ml.algo.postagger.PosData;
import com.norvatia.ml.algo.postagger.PosQuery;
import com.norvatia.ml.algo.postagger.PosTagger;
import com.norvatia.ml.algo.postagger.QueryResult;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.core.util.NLPModelUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.tokenize.TokenizerME;

/**
 * POS tagging with OpenNLP's English token and maxent POS models (conf/nlp): each line of the file
 * or each row is tokenized and tagged.
 */
public class PosTaggerImpl implements PosTagger {

	@Override
	public void createModel(PosQuery<?> posQuery) throws MLException {
		TrainerParameters trainerParams = posQuery.getTrainerParams();
		List<String> lines;
		// A training file wins over the input list when both are set, and with neither one the
		// call fails.
		if (trainerParams.getTrainingDataPath() != null) {
			lines = NLPModelUtils.readLines(trainerParams.getTrainingDataPath());
		} else if (trainerParams.getInput() != null) {
			// List entries that fail Utils.hasValue are dropped before tagging.
			lines = trainerParams.getInput().stream().filter(Utils::hasValue).collect(Collectors.toList());
		} else {
			throw new MLException(getClass() + " : No text to tag");
		}
		TokenizerME tokenizer = new TokenizerME(
				NLPModelUtils.getTokenizerModel(NLPModelUtils.getAppHomeFilePath(MLFiles.getTokenFilePath())));
		POSTaggerME tagger = new POSTaggerME(
				NLPModelUtils.getPosModel(NLPModelUtils.getAppHomeFilePath(MLFiles.getPosTaggerPath())));
		LinkedHashMap<String, List<PosData>> tags = new LinkedHashMap<>();
		for (String line : lines) {
			String[] tokens = tokenizer.tokenize(line);
			// tag returns one tag for each token, so both arrays are read with the same index
			// below.
			String[] posTags = tagger.tag(tokens);
			List<PosData> lineTags = new ArrayList<>();
			for (int i = 0; i < tokens.length; i++) {
				PosData posData = new PosData();
				posData.setWord(tokens[i]);
				posData.setTag(posTags[i]);
				lineTags.add(posData);
			}
			// The line itself is the key. A repeated line keeps its first position and gets the
			// same tags again, so it shows up only once.
			tags.put(line, lineTags);
		}
		QueryResult result = new QueryResult();
		result.setTags(tags);
		posQuery.setQueryResult(result);
	}
}
