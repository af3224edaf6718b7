package com.norvatia.ml.statistics.summaryreport;

import com.norvatia.ml.util.MLException;

/**
 * SummaryReport interface
 * <p>
 * To be implemented by SummaryReport Models
 */
public interface SummaryReport {
    /**
     * To override this method to run summary report on given data
     *
     * @param srQuery instance of SummaryReportQuery which contains Query Parameters
     */
    void runModel(SummaryReportQuery srQuery) throws MLException;
}
