/*
 * Pointer-based n-gram trie: each root path is a sequence of word numbers, and each node counts
 * how many inserted n-grams passed through or ended at it. createNGramsAndInsertToTrie turns each
 * sentence into all windows of length 1 to iMaxNGram and inserts them. buildSuccinctTrie walks the
 * trie breadth-first, writing level-order ids into the nodes and emitting the unary degree bits. A
 * post-order pass then reads those ids to fill the word-number array and each node's top-k
 * children by frequency.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class Trie implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private TrieNode			tnRoot;
	private int					iMaxNGram;

	public Trie(int iMaxNGram)
	{
		// The root's key -1 never clashes with a word number, which start at 0.
		this.tnRoot = new TrieNode(-1);
		this.iMaxNGram = iMaxNGram;
	}

	private void writeObject(ObjectOutputStream objOutStream) throws IOException
	{
		objOutStream.writeObject(tnRoot);
		objOutStream.writeInt(iMaxNGram);
	}

	private void readObject(ObjectInputStream objInStream) throws ClassNotFoundException, IOException
	{
		tnRoot = (TrieNode) objInStream.readObject();
		iMaxNGram = objInStream.readInt();
	}

	/**
	 * Every node passed, the root included, and the final node get one increment, and new nodes
	 * start at 1. Example: inserting [a] then [a,b] into an empty trie gives root 3, a 3 and b 2.
	 */
	private void insert(ArrayList<Integer> lNGram)
	{
		if (lNGram == null)
			return;

		TrieNode tnCur = this.tnRoot;
		for (Integer iCurNum : lNGram)
		{
			TrieNode tnChild = tnCur.childWithKeyAs(iCurNum);
			if (tnChild == null)
			{
				tnChild = new TrieNode(iCurNum);
				tnCur.addChild(iCurNum, tnChild);
			}

			tnCur.incrementFrequency();
			tnCur = tnChild;
		}

		tnCur.incrementFrequency();
	}

	/**
	 * Uses a min-heap of at most k nodes: the first k children fill it, then a child replaces the
	 * least frequent head only when strictly more frequent, so on ties the child seen earlier
	 * (smaller word number) stays. Example: child frequencies 5,2,7,4 with k=2 keep {5,2}, swap 2
	 * for 7, skip 4, and give [7,5].
	 */
	private int[] getTopKPredictions(TrieNode tnRoot, int k)
	{
		if (tnRoot == null)
			return null;

		PriorityQueue<TrieNode> pq = new PriorityQueue<>(3, TrieNodeComparator.instance());

		int i = 0;
		for (Map.Entry<Integer, TrieNode> mapEntry : tnRoot.children().entrySet())
		{
			TrieNode tnChild = mapEntry.getValue();

			if (i < k)
			{
				pq.add(tnChild);
			}

			else
			{
				TrieNode tnTop = pq.peek();
				if (tnChild.compareTo(tnTop) > 0)
				{
					pq.poll();
					pq.add(tnChild);
				}
			}

			i++;
		}

		return buildPredictions(pq);
	}

	private int[] buildPredictions(PriorityQueue<TrieNode> pq)
	{
		if (pq.isEmpty())
			return null;

		int[] iArrPredictions = new int[pq.size()];
		// Polls least frequent first and fills from the back, so the array runs from most to least
		// frequent.
		for (int i = iArrPredictions.length - 1; i >= 0; i--)
			iArrPredictions[i] = pq.poll().wordMapId();

		return iArrPredictions;
	}

	private void validateNumber(int iNum) throws SuccinctTrieTooLargeException
	{
		// The ten-value margin leaves room for the increments that follow each check without
		// overflowing.
		if (iNum >= Integer.MAX_VALUE - 10)
			throw new SuccinctTrieTooLargeException();
	}

	/**
	 * Post-order recursion whose depth is bounded by iMaxNGram + 1. It relies on levelOrderId
	 * values set by the breadth-first pass, which is why buildSuccinctTrie calls it only
	 * afterwards.
	 */
	private void buildDataArray_and_PredictionsMap(TrieNode tnRoot, int[] iArrData, Map<Integer, int[]> mapPredictions, int iMaxPredictions)
	{
		if (tnRoot == null)
			return;

		for (Map.Entry<Integer, TrieNode> mapEntry : tnRoot.children().entrySet())
			buildDataArray_and_PredictionsMap(mapEntry.getValue(), iArrData, mapPredictions, iMaxPredictions);

		int[] iArrPredictions = getTopKPredictions(tnRoot, iMaxPredictions);

		iArrData[tnRoot.levelOrderId()] = tnRoot.wordMapId();
		if (iArrPredictions != null)
			mapPredictions.put(tnRoot.levelOrderId(), iArrPredictions);
	}

	public SuccinctTrie buildSuccinctTrie(WordMap wMap, int iMaxPredictions) throws SuccinctTrieTooLargeException
	{
		Queue<TrieNode> queue = new LinkedList<TrieNode>();
		BitSet bitSet = new BitSet();

		int iLevelOrderId = 0;
		int iBitSetIndex = 0;
		int iNumZeros = 0;

		// Writes the "10" prefix for a virtual super-root: bit 0 is set, and bit 1 is left clear
		// and counted as the first zero.
		queue.add(tnRoot);
		bitSet.set(iBitSetIndex);
		iBitSetIndex++;
		iNumZeros++;

		while (!queue.isEmpty())
		{
			TrieNode tnTop = queue.poll();

			validateNumber(iLevelOrderId);

			tnTop.setLevelOrderId(iLevelOrderId);
			iLevelOrderId++;

			// TreeMap iteration is in ascending key order, so the children of one node get
			// consecutive ids sorted by word number, which SuccinctTrie's binary search needs.
			for (Map.Entry<Integer, TrieNode> mapEntry : tnTop.children().entrySet())
			{
				queue.add(mapEntry.getValue());

				validateNumber(iBitSetIndex);

				iBitSetIndex++;
				bitSet.set(iBitSetIndex);
			}

			validateNumber(iBitSetIndex);

			iBitSetIndex++; // 0 will automatically get set already

			validateNumber(iNumZeros);
			iNumZeros++;
		}

		// After the loop the index points at the last node's closing zero; one more 1 bit after it
		// fixes bitSet.length(), which SuccinctTrie uses to find where to stop scanning.
		iBitSetIndex++;
		validateNumber(iBitSetIndex);

		bitSet.set(iBitSetIndex); // dummy 1 at end for convenience of query

		int iArrData[] = new int[iLevelOrderId]; // level order traversal
		Map<Integer, int[]> mapPredictions = new HashMap<Integer, int[]>(); // levelOrderId of node vs top k predictions

		buildDataArray_and_PredictionsMap(tnRoot, iArrData, mapPredictions, iMaxPredictions);

		return new SuccinctTrie(iMaxNGram, iMaxPredictions, bitSet, iArrData, mapPredictions, iNumZeros);
	}

	/**
	 * Null or empty sentences, or a null word map, give a trie with only the root.
	 */
	public static Trie buildTrie(LinkedList<ArrayList<String>> llArrSentences, int iMaxNGram, WordMap wordMap) throws OutOfMemoryError
	{
		Trie trie = new Trie(iMaxNGram);

		if (llArrSentences == null || llArrSentences.size() == 0 || wordMap == null)
			return trie;

		trie.createNGramsAndInsertToTrie(trie, llArrSentences, wordMap);

		return trie;
	}

	private void createNGramsAndInsertToTrie(Trie trie, LinkedList<ArrayList<String>> llArrSentences, WordMap wordMap) throws OutOfMemoryError
	{
		if (llArrSentences == null || wordMap == null)
			return;

		for (ArrayList<String> arrListTokens : llArrSentences)
		{
			// For each window size i, each start j takes up to i tokens; the k == i check drops
			// windows cut short by the sentence end. Example: [a,b,c] with iMaxNGram 2 inserts a,
			// b, c, ab and bc.
			for (int i = 1; i <= iMaxNGram; i++)
			{
				for (int j = 0; j < arrListTokens.size(); j++)
				{
					ArrayList<Integer> arrListWordNums = new ArrayList<Integer>();

					Integer iWordNum = wordMap.getNumber(arrListTokens.get(j));
					arrListWordNums.add(iWordNum);

					int k = 1;
					while (k < i && j + k < arrListTokens.size())
					{
						iWordNum = wordMap.getNumber(arrListTokens.get(j + k));
						arrListWordNums.add(iWordNum);
						k++;
					}

					if (k == i)
						trie.insert(arrListWordNums);
				}
			}
		}
	}

	/**
	 * Frequencies are not reset, so counts add up over every update, and the n-gram size is the
	 * trie's own iMaxNGram.
	 */
	public void update(LinkedList<ArrayList<String>> llArrSentences, WordMap wordMap) throws OutOfMemoryError
	{
		createNGramsAndInsertToTrie(this, llArrSentences, wordMap);
	}

	public static void serialize(Trie trie, String strFilePath) throws MLException
	{
		WPUtils.serialize(trie, strFilePath);
	}

	public static Trie deserialize(String strFilePath) throws MLException
	{
		return (Trie) WPUtils.deserialize(strFilePath);
	}

}
