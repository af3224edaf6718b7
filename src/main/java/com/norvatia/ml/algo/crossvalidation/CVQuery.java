/*
 * Builds a cross-validation query and runs it from inside the constructor. The fields are assigned
 * first; then runModel gets a CrossValidation from ProxyFactory and passes it this object, which
 * exposes its parameters through getters. getQueryResult returns null until setQueryResult stores
 * a result.
 */
package com.norvatia.ml.algo.crossvalidation;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class CVQuery<A> extends Query {

    private AlgorithmParameters algorithmParams;

    private QueryResult queryResult;

    private QueryParameters queryParameters;

    public CVQuery(TrainerParameters trainingParams, A algorithmParams, QueryParameters queryParameters) throws MLException {
        super(trainingParams);
        // The cast runs before runModel, so an argument of any other type throws
        // ClassCastException and no run starts.
        this.algorithmParams = (AlgorithmParameters) algorithmParams;
        this.queryParameters = queryParameters;
        this.runModel();
    }

    protected void runModel() throws MLException {
        CrossValidation cvObj = ProxyFactory.getInstance().getCV();
        cvObj.createModel(this);
    }

    public Object getQueryResult() {
        return queryResult;
    }

    public AlgorithmParameters getAlgorithmParams() {
        return this.algorithmParams;
    }

    public void setQueryResult(QueryResult result) {
        this.queryResult = result;
    }

    public QueryParameters getQueryParameters() {
        return this.queryParameters;
    }

    public void setQueryParameters(QueryParameters queryParameters) {
        this.queryParameters = queryParameters;
    }
}
