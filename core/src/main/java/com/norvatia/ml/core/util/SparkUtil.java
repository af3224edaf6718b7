package com.norvatia.ml.core.util;

import com.norvatia.ml.conf.MLConf;

import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.SparkSession;

/**
 * Holds the core's one shared local Spark session: created on first use, rebuilt by reinit.
 */
public class SparkUtil {
	/**
	 * How many iterations an iterative job runs between checkpoints.
	 */
	public static final int CHECKPOINT_INTERVAL = 5;
	private static SparkSession session;
	/**
	 * Counts the rebuilds, so that what was made with an earlier session can be told apart.
	 */
	private static int generation;

	public static synchronized SparkSession getSession() {
		if (session == null) {
			// Spark's executor takes the context class loader as it starts, so that classes of this
			// jar that travel inside tasks resolve to the same classes as here.
			Thread thread = Thread.currentThread();
			ClassLoader previous = thread.getContextClassLoader();
			thread.setContextClassLoader(SparkUtil.class.getClassLoader());
			try {
				session = SparkSession.builder().appName(String.valueOf(MLConf.getAppName())).master("local[2]")
						.config("spark.ui.enabled", "false").config("spark.driver.host", "localhost")
						.config("spark.driver.bindAddress", "127.0.0.1").config("spark.sql.shuffle.partitions", "2")
						.getOrCreate();
				session.sparkContext().setLogLevel("WARN");
				// Iterative jobs (ALS) checkpoint here, so that their lineage stays short.
				session.sparkContext().setCheckpointDir(System.getProperty("java.io.tmpdir") + "/norvatia-ml-checkpoints");
			} finally {
				thread.setContextClassLoader(previous);
			}
		}
		return session;
	}

	public static JavaSparkContext getContext() {
		return JavaSparkContext.fromSparkContext(getSession().sparkContext());
	}

	public static synchronized void reinit() {
		if (session != null) {
			session.stop();
			session = null;
		}
		generation++;
		getSession();
	}

	public static synchronized int getGeneration() {
		return generation;
	}
}
