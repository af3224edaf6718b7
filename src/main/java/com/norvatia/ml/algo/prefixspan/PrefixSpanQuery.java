/*
 * Runs a PrefixSpan mining job when constructed. It stores the algorithm settings first, then
 * passes itself to the engine from ProxyFactory. The engine can read the settings through
 * getAlgorithmParams and publish results through setQueryResult.
 */
package com.norvatia.ml.algo.prefixspan;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class PrefixSpanQuery<A> extends Query {

	private AlgorithmParameters	algorithmParams;
	private QueryResult			queryResult;
	
	public PrefixSpanQuery(TrainerParameters trainingParams, A algorithmParams) throws MLException {
		super(trainingParams);
		// This is assigned before runModel so the engine sees the settings; an argument of any
		// other type throws ClassCastException.
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		PrefixSpanAlgo psObj = ProxyFactory.getInstance().getPrefixSpan();
		psObj.createModel(this);

	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}

}
