/*
 * Language-prediction query that executes inside its constructor. After the base Query stores the
 * query parameters and model details, runModel passes this object to the engine obtained from
 * ProxyFactory. getQueryResult returns null until setQueryResult stores a result.
 */
package com.norvatia.ml.algo.languageprediction;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class LPQuery extends Query {
    private QueryResult queryResult ;
	
    public LPQuery(QueryParameters queryParams, ModelDetails modelDetails) throws MLException {
	   super(queryParams, modelDetails) ;
	   runModel();
	}

	@Override
    protected void runModel() throws MLException  {
	  LanguagePrediction lpObj = ProxyFactory.getInstance().getLP();
	  lpObj.runModel(this);
	}
	
	@Override
	public Object getQueryResult() {
		return queryResult;
	}
	
	public void setQueryResult(QueryResult result) {
		this.queryResult = result ;
	}
}
