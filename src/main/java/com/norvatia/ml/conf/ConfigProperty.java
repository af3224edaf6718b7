/*
 * Maps each setting to its key in the properties file. toString returns that key and ConfManager
 * looks values up by it, so these strings must match the file exactly.
 */
package com.norvatia.ml.conf;

/**
 * Enum for all the configurable properties.
 */
public enum ConfigProperty {

	HOME_PATH("home.path"),
	APP_NAME("application.name"),
	CORE_JAR_PATH("jar.path"),
	CACHE_LIMIT("cache.limit"),
	DFS_STATUS("dfs.enable"),
	STANDBY_TIME("standby.time"),
	TASK_INTERVAL("task.interval"),
	STORAGE_HANDLER("storage.handler"),
	TOPIC_WEIGHTAGE_HANDLER("topic.weightage.handler");
	
	private String propString;

	private ConfigProperty(String propString) {
		this.propString = propString;
	}

	@Override
	public String toString() {
		return this.propString;
	}

};
