/*
 * Runs a trained agent-prediction model for the given query parameters and model details as soon
 * as it is constructed. It does this by handing itself to the engine from ProxyFactory.
 */
package com.norvatia.ml.algo.recommendation.agentpredictor;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class APQuery extends Query {
	private QueryResult	queryResult;

	public APQuery(QueryParameters queryParams, ModelDetails modelDetails) throws MLException {
		super(queryParams, modelDetails);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		AgentPredictor apObj = ProxyFactory.getInstance().getAP();
		apObj.runModel(this);

	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	/**
	 * The engine calls this to publish output; before that, getQueryResult returns null.
	 */
	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}

}
