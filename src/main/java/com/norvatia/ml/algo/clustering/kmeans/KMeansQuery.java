/*
 * Runs a k-means query as soon as it is constructed, by handing itself to the implementation from
 * ProxyFactory. getQueryResult returns whatever was last stored through setQueryResult, or null if
 * nothing was.
 */
package com.norvatia.ml.algo.clustering.kmeans;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class KMeansQuery extends Query {
	private QueryResult queryResult;

	public KMeansQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		// Runs after super, so the parameters and model details are set before the implementation
		// reads this object. Failures surface as MLException from the constructor.
		runModel();

	}

	@Override
	protected void runModel() throws MLException {
		KMeansAlgorithm kmeansObj = ProxyFactory.getInstance().getKMeans();
		kmeansObj.runModel(this);

	}

	@Override
	public Object getQueryResult() {
		return this.queryResult;
	}

	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}
}
