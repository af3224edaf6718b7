package com.norvatia.ml.api.train;

/**
 * An enums that represents processing mode of dataset to train model.
 *
 */
public enum ProcessingMode {
	/**
	 * Only two modes exist, and neither carries any extra data.
	 */
	LIVE, CALLBACK
}
