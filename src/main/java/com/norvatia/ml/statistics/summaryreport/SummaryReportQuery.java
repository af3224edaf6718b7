package com.norvatia.ml.statistics.summaryreport;

import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

import java.util.List;

/**
 * Class of Query to run SummaryReport on
 */
public class SummaryReportQuery {
    /**
     * Only one of dataPath and listData is set, depending on the constructor, so the model must
     * check which input is present.
     */
    private QueryResult queryResult;
    private String dataPath;
    private List<String> listData;
    private Boolean isColumnNameSpecified;

    /**
     * Constructor with train Data and boolean value to check if
     * first column is having string header or not
     *
     * @param dataPath             String path of train data
     * @param isColumnNameSpecified Boolean if train data having header
     */
    public SummaryReportQuery(String dataPath, Boolean isColumnNameSpecified) throws MLException {
        this.dataPath = dataPath;
        this.isColumnNameSpecified = isColumnNameSpecified;
        runModel();
    }

    /**
     * Constructor with listData and Boolean
     * if listData is having column header
     *
     * @param listData              list String data points
     * @param isColumnNameSpecified Boolean if train data having header
     */
    public SummaryReportQuery(List<String> listData, Boolean isColumnNameSpecified) throws MLException {
        this.listData = listData;
        this.isColumnNameSpecified = isColumnNameSpecified;
        runModel();
    }

    /**
     * Constructor with DataProcessor with Parameters set
     *
     * @param dataProcessor DataProcessor Object
     */
    public SummaryReportQuery(DataProcessor dataProcessor) throws MLException {
        // A null dataProcessor throws NullPointerException before the model runs. This form always
        // leaves dataPath null.
        listData = dataProcessor.getDataObject().getProcessedListData();
        isColumnNameSpecified = dataProcessor.getIsColumnNameSpecified();
        // The model runs after both fields are filled, because it reads them through the getters.
        // An MLException propagates out of the constructor.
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
        // The implementation is fetched from ProxyFactory on each call. The query passes itself so
        // the model can read its inputs and store the result through setQueryResult.
        SummaryReport summary = ProxyFactory.getInstance().getSummaryReport();
        summary.runModel(this);
    }
}
