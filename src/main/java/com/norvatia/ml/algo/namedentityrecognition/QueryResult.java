/*
 * Holds recognized entities as a hash map from a string key to a set of strings, so key order is
 * not kept; it is null until setNamedEntities runs.
 */
package com.norvatia.ml.algo.namedentityrecognition;

import java.util.HashMap;
import java.util.Set;

public class QueryResult {
   private HashMap<String, Set<String>> namedEntities;

public HashMap<String, Set<String>> getNamedEntities() {
	return namedEntities;
}

public void setNamedEntities(HashMap<String, Set<String>> namedEntityMap) {
	this.namedEntities = namedEntityMap;
}
   
}
