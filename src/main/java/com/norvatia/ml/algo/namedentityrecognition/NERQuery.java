/*
 * Named-entity query that executes inside its constructor. Once the base Query stores the query
 * parameters and model details, runModel hands this object to the engine from ProxyFactory.
 * getQueryResult returns null until setQueryResult is called.
 */
package com.norvatia.ml.algo.namedentityrecognition;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class NERQuery extends Query {
    private QueryResult queryResult ;
	
    public NERQuery(QueryParameters queryParams, ModelDetails modelDetails) throws MLException {
	   super(queryParams, modelDetails) ;
	   runModel();
	}

	@Override
    protected void runModel() throws MLException  {
	  NamedEntityRecognition ner = ProxyFactory.getInstance().getNER();
	  ner.runModel(this);
	}
	
	@Override
	public Object getQueryResult() {
		return this.queryResult;
	}
	
	public void setQueryResult(QueryResult result) {
		this.queryResult = result ;
	}
}
