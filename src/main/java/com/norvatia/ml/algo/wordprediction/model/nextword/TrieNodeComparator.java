/*
 * Orders trie nodes by ascending frequency, so a PriorityQueue using it is a min-heap whose head
 * is the least frequent node; instance() creates one shared comparator on first use.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import java.util.Comparator;

public class TrieNodeComparator implements Comparator<TrieNode>
{
	private static TrieNodeComparator tnCompInstance;

	@Override
	public int compare(TrieNode tnFirst, TrieNode tnSecond)
	{
		return Long.compare(tnFirst.frequency(), tnSecond.frequency());
	}

	public static TrieNodeComparator instance()
	{
		if (tnCompInstance == null)
			tnCompInstance = new TrieNodeComparator();

		return tnCompInstance;
	}

}
