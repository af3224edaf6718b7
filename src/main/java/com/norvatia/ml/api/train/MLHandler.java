/*
 * Declares an empty marker interface; implementers take on no methods.
 */
package com.norvatia.ml.api.train;

public interface MLHandler {
}
