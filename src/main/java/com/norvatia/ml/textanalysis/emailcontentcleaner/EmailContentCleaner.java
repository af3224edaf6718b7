/*
 * Runs the cleaning model for one ECCQuery and can fail with MLException.
 */
package com.norvatia.ml.textanalysis.emailcontentcleaner;

import com.norvatia.ml.util.MLException;

public interface EmailContentCleaner {
	void runModel(ECCQuery<?> query) throws MLException;

}
