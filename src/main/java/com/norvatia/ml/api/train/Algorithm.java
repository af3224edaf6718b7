/*
 * Lists the algorithms the library names, each constant paired with a readable display name that
 * getAlgorithmName returns.
 */
package com.norvatia.ml.api.train;

/**
 * This is an enum which contains all the algorithms that are supported by the
 * ML Library.
 *
 */
public enum Algorithm {
	/**
	 * Saved models record the constant's name, not the display name. ModelDetails writes
	 * toString(), which this enum leaves as the constant name, and reads it back with valueOf, so
	 * renaming a constant stops older model files from loading, while display names can change
	 * freely.
	 */
	KMEANS("KMeans"), CORRELATION("Correlation"), RANDOM_FOREST_REGRESSION(
			"Random Forest Regression"), LINEAR_REGRESSION(
			"Linear Regression"), ISOTONIC_REGRESSION("Isotonic Regression"), RANDOM_FOREST_CLASSIFICATION(
			"Random Forest Classification"), TOPIC_MODELING(
			"Topic Modeling"), LSLDA("Latent Space LDA"), DOC2VEC_CLASSIFIER(
			"Doc2Vec Classifier"), KEYWORD_EXTRACTOR(
			"Keyword Extractor"), EMAIL_ZONE_CLASSIFIER(
			"Email Zone Classifier"), FP_GROWTH("FP Growth"), POS_TAGGER(
			"POS Tagger"), EMAIL_CONTENT_CLEANER(
			"Email Content Cleaner"), COLLABORATIVE_FILTERING(
			"Collaborative Filtering"), LOGISTICS_REGRESSION(
			"Logistics Regression"), SUPPORT_VECTOR_MACHINE(
			"Support Vector Machine"), PREFIX_SPAN(
			"Prefix Span"), NAIVE_BAYES_CLASSIFICATION(
			"Naive Bayes"), WORD_PREDICTION(
			"Word Prediction"), CROSS_VALIDATION(
			"Cross Validation"), NAMED_ENTITY_RECOGNITION(
			"Named entity recognition"), LANGUAGE_PREDICTION(
			"Language Prediction"), GRADIENT_BOOST_REGRESSION(
			"Gradient Boost Regression"), GRADIENT_BOOST_CLASSIFICATION(
			"Gradient Boost Classification"), RPCA(
			"RPCA"), TIME_SERIES_DECOMPOSITION("Time Series Decompostion"), SIMPLE_REGRESSION(
			"Simple Regression"), AGENT_PREDICTOR("Agent Predictor");

	/**
	 * Display text only; it plays no part in lookup by valueOf.
	 */
	private final String algorithmName;

	/**
	 * constructor
	 * @param algorithmName name of algorithm
	 */
	Algorithm(String algorithmName) {

		this.algorithmName = algorithmName;
	}

	/**
	 * returns the name of algorithm
	 * @return name
	 */
	public String getAlgorithmName() {
		return algorithmName;
	}
}
