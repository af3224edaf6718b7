/*
 * Checked exception that Trie.buildSuccinctTrie throws when an id or bit index nears
 * Integer.MAX_VALUE; its message comes from the WPUtils error enum.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import com.norvatia.ml.util.WPUtils;

public class SuccinctTrieTooLargeException extends Exception
{
	private static final long	serialVersionUID = 1L;

	public SuccinctTrieTooLargeException()
	{
		super(WPUtils.WPError.SUCCINCT_TRIE_TOO_LARGE.getErrorMessage());
	}

}
