/*
 * A query that runs its model during construction. The constructor hands itself to the email zone
 * classifier from ProxyFactory. getQueryResult returns whatever was stored through setQueryResult,
 * or null if nothing was.
 */
package com.norvatia.ml.algo.classification.emailzoner;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class EZCQuery extends Query {
	private QueryResult queryResult;
	
	public EZCQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		// Runs after super(), so the parameters and model details set by the base constructor are
		// already in place.
		runModel();
	}


	@Override
	protected void runModel() throws MLException {
		EmailZoneClassifier ezcObj = ProxyFactory.getInstance().getEZC();
		ezcObj.runModel(this);
	}


	@Override
	public Object getQueryResult() {
		return queryResult;
	}
	
	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}
}
