/*
 * A query that does its work inside its constructor: runModel passes this object to the
 * TopicModeling implementation from ProxyFactory. getQueryResult returns whatever was last stored
 * through setQueryResult, or null if nothing was stored.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class TMQuery extends Query {
	
	private QueryResult queryResult;

	public TMQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		// A TMQuery that was built without an exception has therefore already run; a failure
		// surfaces as MLException from the constructor.
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		TopicModeling ldaObj = ProxyFactory.getInstance().getTM();
		ldaObj.runModel(this);
	}
	
	@Override
	public Object getQueryResult() {
		return queryResult;
	}
	
	public void setQueryResult(QueryResult result) {
		queryResult = result;
	}
}
