/*
 * Runs cross-validation for a CVQuery, which is passed in whole.
 */
package com.norvatia.ml.algo.crossvalidation;

import com.norvatia.ml.util.MLException;

public interface CrossValidation {

    void createModel(CVQuery<?> query) throws MLException;
}
