/*
 * Runs a linear regression query as part of construction: Query stores the parameters and model
 * details, then runModel hands this object to the LinearReg implementation from ProxyFactory.
 */
package com.norvatia.ml.algo.regression.linear;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class LinearRegQuery extends  Query{

	private QueryResult queryResult;
	
	public LinearRegQuery(QueryParameters queryParams, ModelDetails modelDetails) throws MLException {
		super(queryParams, modelDetails);
		runModel();
	}
	
	@Override
	public Object getQueryResult() {
		// Null until setQueryResult is called; returned as Object, so callers cast it.
		return this.queryResult;
	}
	
	public void setQueryResult(QueryResult result){
		this.queryResult = result;
	}

	@Override
	protected void runModel() throws MLException{
		LinearReg linrObj = ProxyFactory.getInstance().getLinearRegression();
		linrObj.runModel(this);
	}
	
}
