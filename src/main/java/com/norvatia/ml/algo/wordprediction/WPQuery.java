/*
 * Answers word prediction queries from a trained model. The constructor loads two things from the
 * model directory: an n-gram trie with its word map, and a sorted phrase list with its segment
 * tree. getQueryResult(String) then picks one of the two. A sentence ending in a space asks for
 * the next word, which the trie answers from the last words typed. Otherwise the last token is
 * treated as a prefix and completed from the sorted list, best-ranked first according to the
 * segment tree and RangeComparator. Both paths stop adding words at iMaxPredictions.
 */
package com.norvatia.ml.algo.wordprediction;

import com.norvatia.ml.algo.wordprediction.model.currentword.CWPModel;
import com.norvatia.ml.algo.wordprediction.model.currentword.Range;
import com.norvatia.ml.algo.wordprediction.model.currentword.RangeComparator;
import com.norvatia.ml.algo.wordprediction.model.currentword.SegmentTree;
import com.norvatia.ml.algo.wordprediction.model.nextword.NWPModel;
import com.norvatia.ml.algo.wordprediction.model.nextword.SuccinctTrie;
import com.norvatia.ml.algo.wordprediction.model.nextword.WordMap;
import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;

public class WPQuery extends Query {

	/**
	 * This cap applies to both prediction paths.
	 */
	private int iMaxPredictions = 10;
	private NWPModel nwpModel;
	private CWPModel cwpModel;

	public WPQuery(QueryParameters queryParams, ModelDetails modelDetails) throws MLException {
		super(queryParams, modelDetails);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		String strSuccinctTrieFilePath = this.getModelDetails().getModelPath() + File.separator
				+ WPUtils.WPFilename.SUCCINCT_TRIE_MODEL_FILE.getName();
		String strWordMapFilePath = this.getModelDetails().getModelPath() + File.separator
				+ WPUtils.WPFilename.WORD_MAP_FILE.getName();
		// Both models must load here before any query; a failed deserialize makes the constructor
		// throw.
		nwpModel = NWPModel.deserialize(strSuccinctTrieFilePath, strWordMapFilePath);

		String strPhraseList_and_segTreeFilePath = this.getModelDetails().getModelPath() + File.separator
				+ WPUtils.WPFilename.PHRASE_LIST_and_SEGTREE_FILE.getName();
		cwpModel = CWPModel.deserialize(strPhraseList_and_segTreeFilePath);
	}

	@Override
	public Object getQueryResult() throws MLException {
		// The no-argument form always throws, so callers must pass the sentence.
		throw new MLException(WPUtils.constructExceptionMessage(WPQuery.class,
				WPUtils.WPError.GET_QUERY_RESULT_NOT_SUPPORTED));
	}

	public QueryResult getQueryResult(String strSentence) {
		// A null or blank sentence yields null, not an empty set.
		if (strSentence == null || strSentence.trim().length() == 0) {
			return null;
		}
		String[] strArrQuery = strSentence.split(" ");
		// "how are " (trailing space) is sent to predictNextWord as ["how","are"], because split
		// drops trailing empty strings. "how ar" completes "ar".
		if (strSentence.charAt(strSentence.length() - 1) == ' ') { // query for next word
			return predictNextWord(strArrQuery);
		}
		else {	// query for current word
			return predictCurrentWord(strArrQuery[strArrQuery.length - 1]);
		}
	}

	private QueryResult predictNextWord(String[] strArrQuery) {
		ArrayList<Integer> iArrListQuery = new ArrayList<Integer>();
		SuccinctTrie	scntTrie = nwpModel.succinctTrie();
		WordMap			wordMap = nwpModel.wordMap();
		int				iMaxNGram = scntTrie.maxNGram();
		int				iNumGrams = 0;

		// construct word ID array
		for (int i = strArrQuery.length - 1; i >= 0 && iNumGrams < iMaxNGram; i--) {
			String strCleanedToken = WPUtils.cleanToken(strArrQuery[i]);
			if (strCleanedToken == null || strCleanedToken.length() == 0) {
				continue;
			}
			iArrListQuery.add(wordMap.getNumber(strCleanedToken));  // add word ID to array
			iNumGrams++;
		}
		// The reverse restores sentence order, giving "you", "later".
		Collections.reverse(iArrListQuery);

		// query the succinct trie starting at each position of the word ID list
		QueryResult lhashSetResult = null;
		int iNumEls = iArrListQuery.size(); // size of iArrListQuery
		// Start position i drops the first i words, so the longest context is tried first and
		// shorter suffixes only fill the remaining slots. For example, [you, later] is queried as
		// "you later" and then as "later".
		for (int i = 0; i < iNumEls; i++) {
			QueryResult lhashSetCur = scntTrie.query(iArrListQuery, i, wordMap);
			if (lhashSetCur == null) {
				continue;
			}
			if (lhashSetResult == null) {
				lhashSetResult = lhashSetCur;
			}
			else {
				Iterator<String> iterator = lhashSetCur.iterator();
				// Words from later suffixes are appended only while there is room, and the set
				// ignores words already present.
				while (lhashSetResult.size() < iMaxPredictions && iterator.hasNext()) {
					lhashSetResult.add(iterator.next());
				}
			}
			if (lhashSetResult != null && lhashSetResult.size() >= iMaxPredictions) {
				break;
			}
		}
		// The result is null when no start position gave a match.
		return lhashSetResult;
	}

	private QueryResult predictCurrentWord(String strPhrase) {
		ArrayList<Map.Entry<String, Integer>> arrListSortedWords = cwpModel.sortedWords();
		// Together the two binary searches bound the contiguous block of entries that start with
		// the phrase, ignoring case.
		int iQueryStartIndex = findFirstOrLastOccurrence(arrListSortedWords, strPhrase, 0,
				arrListSortedWords.size() - 1, true);

		if (iQueryStartIndex == -1) {
			return null;
		}

		int iQueryEndIndex = findFirstOrLastOccurrence(arrListSortedWords, strPhrase, iQueryStartIndex,
				arrListSortedWords.size() - 1, false);

		if (iQueryEndIndex == -1) {
			return null;
		}

		QueryResult queryResult = new QueryResult();
		Range rCur;
		// Each Range covers a span of the sorted list and names the word the segment tree picked
		// in that span. The queue polls ranges in RangeComparator order; 10 is only its initial
		// capacity.
		PriorityQueue<Range> maxPQ = new PriorityQueue<Range> (10, RangeComparator.instance());
		SegmentTree segTree = cwpModel.segmentTree();
		rCur = segTree.query(iQueryStartIndex, iQueryEndIndex); // root node
		if (rCur == null) {
			return null;
		}
		// The span is recorded on the Range so that it can be split after its word is taken.
		rCur.setRange(iQueryStartIndex, iQueryEndIndex);
		maxPQ.add(rCur);

		int iNumPredictions = 0;
		while (!maxPQ.isEmpty() && iNumPredictions < iMaxPredictions) {
			Range rTop = maxPQ.poll();
			int iCurWordIndex = rTop.wordIndex();
			String strResult = arrListSortedWords.get(iCurWordIndex).getKey();
			// The typed phrase itself, compared ignoring case, is not offered as a prediction, but
			// its span is still split so that other completions keep coming.
			if (strResult != null && strResult.length() > 0 && strResult.compareToIgnoreCase(strPhrase) != 0) {
				// store strResult and increase result count
				queryResult.add(strResult);
				iNumPredictions++;
			}

			// left and right intervals
			Range rLeftInterval = segTree.query(rTop.startIndex(), iCurWordIndex - 1);
			Range rRightInterval = segTree.query(iCurWordIndex + 1, rTop.endIndex());
			if (rLeftInterval != null) {
				rLeftInterval.setRange(rTop.startIndex(), iCurWordIndex - 1);
				maxPQ.add(rLeftInterval);
			}
			if (rRightInterval != null) {
				rRightInterval.setRange(iCurWordIndex + 1, rTop.endIndex());
				maxPQ.add(rRightInterval);
			}
		}
		return queryResult;
	}

	/**
	 * A binary search by prefix: each key is cut to the length of strKey and compared ignoring
	 * case, which assumes the list is sorted in that order. On a match it records the index and
	 * keeps narrowing, to the left for the first match and to the right for the last. For example,
	 * with [app, apple, apply, bat] and key "app", the first match is 0 and the last is 2; with no
	 * match the result is -1.
	 */
	private int findFirstOrLastOccurrence(ArrayList<Map.Entry<String, Integer>> arrListSortedWords, String strKey, int iStartIndex, int iEndIndex, boolean bFirstOccurrence) {
		int iResultIndex = -1;
		while (iStartIndex <= iEndIndex) {
			int iMid = iStartIndex + (iEndIndex - iStartIndex) / 2;
			int iCompareResult;
			String strMid = arrListSortedWords.get(iMid).getKey();
			// A key shorter than strKey cannot be cut to its length, so it is compared whole; for
			// example "ap" against "app" is negative and never counts as a match.
			if (strMid.length() < strKey.length()) {
				iCompareResult = strMid.compareToIgnoreCase(strKey);
			}
			else {
				String strMidPrefix = arrListSortedWords.get(iMid).getKey().substring(0, strKey.length());
				iCompareResult = strMidPrefix.compareToIgnoreCase(strKey);
			}
			if (iCompareResult < 0) {
				iStartIndex = iMid + 1;
			}
			else if(iCompareResult > 0) {
				iEndIndex = iMid - 1;
			}
			else {
				iResultIndex = iMid;
				if (bFirstOccurrence) {
					iEndIndex = iMid - 1;
				}
				else {
					iStartIndex = iMid + 1;
				}
			}
		}
		return iResultIndex;
	}

}
