/*
 * Frequent-pattern query that runs as soon as it is built. The constructor stores the training and
 * algorithm parameters, then hands itself to the engine from ProxyFactory. The result stays null
 * until setQueryResult is called.
 */
package com.norvatia.ml.algo.fpgrowth;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class FPQuery<A> extends Query {
    private QueryResult queryResult ;
    private AlgorithmParameters algorithmParams;
	
    public FPQuery(TrainerParameters trainingParams, A algorithmParams) throws MLException {
		  super(trainingParams) ;
		  // This assignment must come before runModel, because the engine receives this object
		  // while it is still being constructed. An argument of another type fails here with
		  // ClassCastException.
		  this.algorithmParams = (AlgorithmParameters)(algorithmParams);
		  runModel();
	}

	@Override
    protected void runModel() throws MLException  {
		FPMining fpObj = ProxyFactory.getInstance().getFPGrowth();
		fpObj.createModel(this);
	}
	
	@Override
	public Object getQueryResult() {
		return queryResult ;
	}
	
	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams ;
	}
	
	public void setQueryResult(QueryResult result) {
		this.queryResult = result ;
	}
}
