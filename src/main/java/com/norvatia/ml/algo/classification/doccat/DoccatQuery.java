/*
 * Loads a document-categorizer model once, from a path, and scores text against it. Each query
 * returns every category's probability, rounded to two decimals, plus the best category. Query
 * text goes through the same preprocessing as training lines, so the categorizer sees input shaped
 * like the processed training file.
 */
package com.norvatia.ml.algo.classification.doccat;

import com.norvatia.ml.util.MLException;

import java.util.LinkedHashMap;
import java.util.Map;

import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizer;
import opennlp.tools.doccat.DocumentCategorizerME;

public class DoccatQuery {
	
	private final DoccatModel model;

	public DoccatQuery(String modelPath) throws MLException {	
		model = DoccatUtils.getModel(modelPath);
	}

	public DoccatResult queryString(String queryString) throws MLException {
		// A fresh categorizer is built on each call over the shared model, so no scoring state
		// carries from one query to the next.
		DocumentCategorizer doccat = new DocumentCategorizerME(model);
		double[] outcomes = doccat.categorize(DoccatUtils.preprocessSentence(queryString));
		final Map<String, Double> classProbabilities = new LinkedHashMap<>();
		for (int i = 0; i < outcomes.length; i++) {
			// The map keeps the categorizer's category index order, since it is a LinkedHashMap
			// filled by index.
			classProbabilities.put(doccat.getCategory(i), DoccatUtils.format(outcomes[i]));
		} 
		final DoccatResult result = new DoccatResult();
		final String bestCategory = doccat.getBestCategory(outcomes);
		result.setBestCategory(bestCategory);
		result.setClassProbabilities(classProbabilities);
		return result;
	}

}
