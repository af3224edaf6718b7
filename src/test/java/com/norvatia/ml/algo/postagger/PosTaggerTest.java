/*
 * Tags parts of speech with no training step. TrainerParameters carries either rows or a file path
 * together with the algorithm, and QueryFactory returns tags keyed by input line. tags reduces one
 * line's result to its tag strings.
 */
package com.norvatia.ml.algo.postagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PosTaggerTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static List<String> tags(TrainerParameters params, String line) throws MLException {
		QueryResult result = (QueryResult) QueryFactory.getQuery(params).getQueryResult();
		// Each line maps to a list of PosData in token order, and only the tag field is kept.
		return result.getTags().get(line).stream().map(PosData::getTag).collect(Collectors.toList());
	}

	@Test
	void rowsAndFile() throws MLException {
		String line = "The cat sat on the mat.";
		// The final period is its own token, tagged ".", so six words give seven tags.
		assertEquals(Arrays.asList("DT", "NN", "VBD", "IN", "DT", "NN", "."),
				tags(new TrainerParameters(Collections.singletonList(line), Algorithm.POS_TAGGER), line));
		QueryResult fileResult = (QueryResult) QueryFactory
				.getQuery(new TrainerParameters(paths.getPostaggerTrainDataPath(), Algorithm.POS_TAGGER)).getQueryResult();
		// The file gives one key per line, in file order.
		assertEquals(Arrays.asList(line, "She reads a book."), Arrays.asList(fileResult.getTags().keySet().toArray()));
		// Tokens count from 0 (She, reads, a, book), so index 3 is book.
		assertEquals("book", fileResult.getTags().get("She reads a book.").get(3).getWord());
	}
}
