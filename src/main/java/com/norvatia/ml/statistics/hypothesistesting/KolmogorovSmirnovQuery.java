package com.norvatia.ml.statistics.hypothesistesting;

import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

/**
 * Class of which constructs query to run KolmogorovSmirnovQuery on
 */
public class KolmogorovSmirnovQuery {
    private QueryResult queryResult;

    private double[] values;
    private double mean;
    private double deviation;


    /**
     * Constructor with parameters set
     */
    public KolmogorovSmirnovQuery(double[] values, double mean, double deviation) throws MLException {
        // Values, mean and deviation are stored unvalidated. A null array or a zero or negative
        // deviation reaches the model as given.
        this.values = values;
        this.mean = mean;
        this.deviation = deviation;
        // The model runs after all three fields are set, since it reads them through the getters.
        // Any MLException propagates and no query object is returned.
        runModel();
    }

    /**
     * To fetch double[] values set
     *
     * @return double[] of values
     */
    public double[] getValues() {
        return values;
    }

    /**
     * To get deviation set
     *
     * @return double value set
     */
    public double getDeviation() {
        return deviation;
    }

    /**
     * To fetch mean set
     *
     * @return double value
     */
    public double getMean() {
        return mean;
    }

    /**
     * Fetches Model result of KolmogorovSmirnovQuery
     *
     * @return QueryResult object contains result
     */
    public QueryResult getQueryResult() {
        return queryResult;
    }

    /**
     * To set model result of KolmogorovSmirnovQuery implementation
     *
     * @param queryResult QueryResult object which holds the hypothesis test result
     */
    public void setQueryResult(QueryResult queryResult) {
        this.queryResult = queryResult;
    }

    /**
     * Triggers Registered model and sets result
     */
    protected void runModel() throws MLException {
        // The implementation is looked up from ProxyFactory on every call.
        KolmogorovSmirnovTesting smirnovTesting = ProxyFactory.getInstance().getKolmogorovSmirnovTesting();
        smirnovTesting.runModel(this);
    }
}
