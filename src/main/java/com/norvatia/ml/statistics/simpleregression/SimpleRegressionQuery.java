package com.norvatia.ml.statistics.simpleregression;

import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

import java.util.List;

/**
 * Class of Query to run SimpleRegression on
 */
public class SimpleRegressionQuery {
    /**
     * Only one input form is set, depending on the constructor: dataPath or listData. The other
     * stays null, so the model must check which one was given.
     */
    private QueryResult queryResult;
    private String dataPath;
    private List<String> listData;
    private Boolean isColumnNameSpecified;

    /**
     * Constructor with train Data and boolean value
     * if first column is having string header or not
     *
     * @param dataPath             String path of train data
     * @param isColumnNameSpecified Boolean if train data having header
     */
    public SimpleRegressionQuery(String dataPath, Boolean isColumnNameSpecified) throws MLException {
        this.dataPath = dataPath;
        // The Boolean object is stored unchecked, so null reaches the model as given.
        this.isColumnNameSpecified = isColumnNameSpecified;
        // The model runs after the inputs are stored, because it reads them through the getters.
        // An MLException propagates and no query object is returned.
        runModel();
    }

    /**
     * Constructor with listData and Boolean
     * if listData is having column header
     *
     * @param listData              list String data points
     * @param isColumnNameSpecified Boolean if train data having header
     */
    public SimpleRegressionQuery(List<String> listData, Boolean isColumnNameSpecified) throws MLException {
        // The list reference is kept, not copied, so the model sees the caller's list as it is
        // when runModel executes.
        this.listData = listData;
        this.isColumnNameSpecified = isColumnNameSpecified;
        runModel();
    }

    /**
     * Sets model result
     *
     * @param result A QueryResult object
     */
    public void setQueryResult(QueryResult result) {
        this.queryResult = result;
    }

    /**
     * Returns model result
     *
     * @return QueryResult object
     */
    public QueryResult getQueryResult() {
        return queryResult;
    }

    /**
     * Fetches file path if data is with csv file path
     *
     * @return String representing data file path
     */
    public String getDataPath() {
        return dataPath;
    }

    /**
     * Fetches list data if input is given as list of string data
     *
     * @return List<String> containing data points
     */
    public List<String> getInputData() {
        return listData;
    }

    /**
     * Fetches boolean value representing if first column is having string data
     *
     * @return Boolean
     */
    public Boolean getIsColumnNameSpecified() {
        return isColumnNameSpecified;
    }

    protected void runModel() throws MLException {
        SimpleRegression simpler = ProxyFactory.getInstance().getSR();
        simpler.runModel(this);
    }
}
