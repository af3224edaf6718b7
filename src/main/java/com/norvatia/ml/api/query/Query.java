/*
 * Abstract base for a query. A subclass is built either with trainer parameters or with query
 * parameters plus model details, and the fields the chosen constructor does not take stay null.
 * Subclasses supply runModel and getQueryResult.
 */
package com.norvatia.ml.api.query;

import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.MLException;

/**
 * This is the generic class which can be inherited by any query class like
 * Mailclassifier,
 */

public abstract class Query {
	private TrainerParameters trainerParams;
	private QueryParameters queryParams;
	private ModelDetails modelDetails;

	protected abstract void runModel() throws MLException;

	public abstract Object getQueryResult() throws MLException;

	/**
	 * Leaves all three fields null for the object's lifetime, since there are no setters.
	 */
	public Query() {
	}

	public Query(final TrainerParameters trainerParams) throws MLException {
		this.trainerParams = trainerParams;
	}

	public Query(final QueryParameters queryParams, ModelDetails modelDetails) throws MLException {
		this.queryParams = queryParams;
		this.modelDetails = modelDetails;
	}

	public TrainerParameters getTrainerParams() {
		return trainerParams;
	}

	public QueryParameters getQueryParams() {
		return queryParams;
	}

	public ModelDetails getModelDetails() {
		return modelDetails;
	}
}
