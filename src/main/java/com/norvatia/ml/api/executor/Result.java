package com.norvatia.ml.api.executor;

/**
 * This is a generic interface which can be inherited from any similar classes
 *
 */
public interface Result {
	
}
