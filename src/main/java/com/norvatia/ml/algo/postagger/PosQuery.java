/*
 * Runs a part-of-speech tagging job as soon as it is constructed, by handing itself to the tagger
 * from ProxyFactory. The tagger can publish output through setQueryResult; until that happens
 * getQueryResult returns null.
 */
package com.norvatia.ml.algo.postagger;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class PosQuery<A> extends Query {

	private QueryResult	queryResult;

	public PosQuery(TrainerParameters trainingParams) throws MLException {
		super(trainingParams);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		PosTagger posObj = ProxyFactory.getInstance().getPOS();
		posObj.createModel(this);
		
	}

	@Override
	public Object getQueryResult() throws MLException {
		return queryResult;
	}

	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}

}
