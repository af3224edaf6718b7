package com.norvatia.ml.algo.classification.doccat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.norvatia.ml.util.OpenFiles;

import java.io.File;

import org.junit.jupiter.api.Test;

class DoccatTest {

	@Test
	void trainAndQuery() throws Exception {
		File output = new File("target/doccat");
		output.mkdirs();
		DoccatTrainer trainer = new DoccatTrainer("src/test/resources/doccat/train.txt");
		trainer.setOutputDirectory(output.getPath());
		assertEquals(100.0, trainer.trainMaxEntClassifier(20));
		// Training and its evaluation close the processed training file.
		assertFalse(OpenFiles.holdsOpen(output));
		DoccatQuery query = new DoccatQuery(output.getPath() + File.separator + DoccatUtils.MODEL_NAME);
		assertEquals("weather", query.queryString("Rain and strong wind are expected tonight").getBestCategory());
		assertEquals("sports", query.queryString("The team scored a late goal to win the match").getBestCategory());
		// Without an output folder, a bare training file name trains into the working folder.
		assertEquals(new File("").getAbsolutePath(), DoccatUtils.getDirPath("train.txt"));
	}
}
