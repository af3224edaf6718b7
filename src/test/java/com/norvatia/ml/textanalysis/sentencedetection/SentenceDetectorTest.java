/*
 * Checks SentenceDetectorQuery on three kinds of input: a single string, a list of strings and a
 * file. Result keys are sentence numbers as strings starting at "1", and the values come in input
 * order.
 */
package com.norvatia.ml.textanalysis.sentencedetection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SentenceDetectorTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	@Test
	void textListAndFile() throws MLException {
		// "Mr." must not end a sentence, so the text splits into two sentences, not three.
		assertEquals(Arrays.asList("Mr. Smith went home.", "He slept."),
				new ArrayList<>(new SentenceDetectorQuery("Mr. Smith went home. He slept.").getQueryResult().getResultMap().values()));
		QueryResult listResult = new SentenceDetectorQuery(Arrays.asList("It rained. We stayed in.", "The end.")).getQueryResult();
		// Numbering runs on across list items: two sentences from the first string and one from
		// the second give keys 1, 2 and 3.
		assertEquals(Arrays.asList("1", "2", "3"), new ArrayList<>(listResult.getResultMap().keySet()));
		assertEquals(Arrays.asList("It rained.", "We stayed in.", "The end."), new ArrayList<>(listResult.getResultMap().values()));
		// With a file, key "2" holds the second sentence of the POS-tagger training data.
		assertEquals("She reads a book.", new SentenceDetectorQuery(new File(paths.getPostaggerTrainDataPath())).getQueryResult()
				.getResultMap().get("2"));
	}
}
