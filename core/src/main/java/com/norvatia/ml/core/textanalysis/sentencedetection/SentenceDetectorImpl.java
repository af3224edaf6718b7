/*
 * Splits text into sentences with OpenNLP's English sentence model. detectSentences chooses its
 * texts by data type, loads the model once, and numbers the sentences of all texts with one
 * running counter.
 */
package com.norvatia.ml.core.textanalysis.sentencedetection;

import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.core.util.NLPModelUtils;
import com.norvatia.ml.textanalysis.sentencedetection.QueryResult;
import com.norvatia.ml.textanalysis.sentencedetection.SentenceDetector;
import com.norvatia.ml.textanalysis.sentencedetection.SentenceDetectorQuery;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import opennlp.tools.sentdetect.SentenceDetectorME;

/**
 * Sentence detection with OpenNLP's English sentence model (conf/nlp/en-sent.bin).
 */
public class SentenceDetectorImpl implements SentenceDetector {

	/**
	 * The result map holds the sentences of the text, the list's texts in turn, or the file, keyed
	 * by their number from 1, in order.
	 */
	@Override
	public void detectSentences(SentenceDetectorQuery query) throws MLException {
		List<String> texts;
		// Data type 1 is a single string, 2 is a list of strings, and 3 is a file whose whole text
		// is read.
		switch (query.getDataType()) {
		case 1:
			texts = Collections.singletonList(query.getData());
			break;
		case 2:
			texts = query.getList();
			break;
		case 3:
			texts = Collections.singletonList(NLPModelUtils.readText(query.getPath()));
			break;
		default:
			throw new MLException(getClass() + " : No text given");
		}
		// One detector is built for each call and shared by every text in it.
		SentenceDetectorME detector = new SentenceDetectorME(
				NLPModelUtils.getSentenceModel(NLPModelUtils.getAppHomeFilePath(MLFiles.getENSentPath())));
		LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
		for (String text : texts) {
			// Empty or blank texts add no sentences and use up no numbers.
			if (!Utils.hasValue(text)) {
				continue;
			}
			for (String sentence : detector.sentDetect(text)) {
				// The key continues across texts: two sentences in the first text and one in the
				// second give the keys "1", "2" and "3".
				resultMap.put(String.valueOf(resultMap.size() + 1), sentence);
			}
		}
		QueryResult result = new QueryResult();
		result.setResultMap(resultMap);
		query.setQueryResult(result);
	}
}
