/*
 * Classifies as soon as it is built: the constructor calls the proxied Doc2VecClassifier.
 * getQueryResult returns the doc2vec QueryResult that implementation set, or null if it set none.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class Doc2VecQuery extends Query {

	private QueryResult queryResult;

	public Doc2VecQuery(QueryParameters queryParams, ModelDetails modelDetails) throws MLException{
		super(queryParams, modelDetails);
		runModel();
	}
	
	@Override
	protected void runModel() throws MLException {
		Doc2VecClassifier doc2vecObj = ProxyFactory.getInstance().getDoc2Vec();
		doc2vecObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(final QueryResult result) {
		this.queryResult = result;
	}

}
