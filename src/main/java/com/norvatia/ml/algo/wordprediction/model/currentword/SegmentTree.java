package com.norvatia.ml.algo.wordprediction.model.currentword;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map.Entry;

/**
 * This class defines segment tree for phrase array
 */
public class SegmentTree implements Serializable
{
    /**
     * Heap layout: node i has children 2i+1 and 2i+2, and node 0 covers the whole list. Each node
     * holds the index and frequency of the most frequent word in its range.
     */
    private static final long serialVersionUID = 1L;

    /* stores word indices w.r.t sorted array representation */
    int[] iArrWordIndices;

    /* stores frequencies for indices */
    int[] iArrFrequencies;

    /* number of entries in the base (sorted phrase) array */
    int iBaseArraySize;

    /**
     * Parameterized constructor for segment tree
     * 
     * @param arrListSortedPhrases
     * @throws MLException
     */
    public SegmentTree(ArrayList<Entry<String, Integer>> arrListSortedPhrases) throws MLException
    {
        iBaseArraySize = arrListSortedPhrases.size();

        int iSegTreeSize = getSegmentTreeSize();

        // An empty list gives log(0) = -Infinity and a size of -1, so no arrays are allocated;
        // query answers null for every bound then.
        if (iSegTreeSize <= 0)
        {
            return;
        }

        /* allocate memory for words and frequency arrays */
        iArrWordIndices = new int[iSegTreeSize];
        iArrFrequencies = new int[iSegTreeSize];

        /* build the segment tree */
        buildSegmentTree(0, arrListSortedPhrases.size() - 1, 0, arrListSortedPhrases);
    }

    /**
     * Gets size of segment tree required for the base array
     * @return
     * @throws MLException
     */
    private int getSegmentTreeSize() throws MLException
    {        
        // Rounds up to a power of two so every leaf has a slot. For example, 5 words give height
        // ceil(log2 5) = 3 and 2*8-1 = 15 nodes, and 1 word gives height 0 and 1 node.
        int iHeight = (int) Math.ceil(Math.log(iBaseArraySize) / Math.log(2));

        long lSize = 2L * (long) Math.pow(2, iHeight) - 1L;

        // The size is computed in long so that oversized trees are rejected here rather than
        // overflowing the int cast.
        if (lSize >= (Integer.MAX_VALUE - 10))
        {
            throw new MLException(WPUtils.constructExceptionMessage(SegmentTree.class, WPUtils.WPError.SEGMENT_TREE_TOO_LARGE));
        }

        return (int) lSize;
    }

    /**
     * Children are filled before the parent reads them.
     */
    private void buildSegmentTree(int iStartIndex, int iEndIndex, int iCurIndex, ArrayList<Entry<String, Integer>> arrListSortedPhrases)
    {
        /* check for empty range */
        if (iStartIndex > iEndIndex)
        {
            return;
        }

        // A leaf stores its own position and that word's frequency.
        if (iStartIndex == iEndIndex)
        {
            iArrWordIndices[iCurIndex] = iStartIndex;
            iArrFrequencies[iCurIndex] = arrListSortedPhrases.get(iStartIndex).getValue();
        } else
        {
            int iMid = iStartIndex + (iEndIndex - iStartIndex) / 2;

            /* build left child */
            buildSegmentTree(iStartIndex, iMid, 2 * iCurIndex + 1, arrListSortedPhrases);

            // -1 marks a child with no slot in the arrays, since a real word index is never
            // negative.
            int iLeftWordIndex = -1, iLeftWordFreq = 0;

            if ((2 * iCurIndex + 1) < iArrWordIndices.length)
            {
                iLeftWordIndex = iArrWordIndices[2 * iCurIndex + 1];
                iLeftWordFreq = iArrFrequencies[2 * iCurIndex + 1];
            }

            /* build right child */
            buildSegmentTree(iMid + 1, iEndIndex, 2 * iCurIndex + 2, arrListSortedPhrases);

            int iRightWordIndex = -1, iRightWordFreq = 0;

            if ((2 * iCurIndex + 2) < iArrWordIndices.length)
            {
                iRightWordIndex = iArrWordIndices[2 * iCurIndex + 2];
                iRightWordFreq = iArrFrequencies[2 * iCurIndex + 2];
            }

            /* frequency and index for critical point */
            if (iLeftWordIndex != -1 && iRightWordIndex == -1)
            {
                iArrFrequencies[iCurIndex] = iLeftWordFreq;
                iArrWordIndices[iCurIndex] = iLeftWordIndex;
            }

            else if (iLeftWordIndex != -1 && iRightWordIndex != -1)
            {
                // The comparison is strict, so on a tie the right child (the later word in sort
                // order) wins.
                if (iLeftWordFreq > iRightWordFreq)
                {
                    iArrFrequencies[iCurIndex] = iLeftWordFreq;
                    iArrWordIndices[iCurIndex] = iLeftWordIndex;
                } else
                {
                    iArrFrequencies[iCurIndex] = iRightWordFreq;
                    iArrWordIndices[iCurIndex] = iRightWordIndex;
                }
            }
        }
    }

    /**
     * Both bounds are inclusive positions in the sorted word list. Returns null for a negative,
     * reversed or out-of-list bound.
     */
    public Range query(int iQueryStartIndex, int iQueryEndIndex)
    {
        /* check query bounds */
        if (iQueryStartIndex < 0 || iQueryStartIndex >= iBaseArraySize)
        {
            return null;
        }

        if (iQueryEndIndex < 0 || iQueryEndIndex >= iBaseArraySize)
        {
            return null;
        }

        /* if query start is greater than query end then exit */
        if (iQueryStartIndex > iQueryEndIndex)
        {
            return null;
        }

        return queryHelper(iQueryStartIndex, iQueryEndIndex, 0, iBaseArraySize - 1, 0);
    }

    private Range queryHelper(int iQueryStartIndex, int iQueryEndIndex, int iRefStartIndex, int iRefEndIndex, int iCurIndex)
    {
        /* Check if query is within reference range */
        if (iRefStartIndex >= iQueryStartIndex && iRefEndIndex <= iQueryEndIndex)
        {
            // This node's range lies wholly inside the query, so its stored maximum answers this
            // part without descending.
            return new Range(iArrWordIndices[iCurIndex], iArrFrequencies[iCurIndex]);
        }

        /* check if query is outside this segment */
        if ((iRefStartIndex < iQueryStartIndex && iRefEndIndex < iQueryStartIndex)
                || (iRefStartIndex > iQueryEndIndex && iRefEndIndex > iQueryEndIndex))
        {
            return null;
        }

        /* If a part of this segment overlaps with the given range */
        int iMid = iRefStartIndex + (iRefEndIndex - iRefStartIndex) / 2;

        Range rLeftMax = queryHelper(iQueryStartIndex, iQueryEndIndex, iRefStartIndex, iMid, 2 * iCurIndex + 1);

        Range rRightMax = queryHelper(iQueryStartIndex, iQueryEndIndex, iMid + 1, iRefEndIndex, 2 * iCurIndex + 2);

        /*
         * return the left and right maximum value only if both left and right segments are valid
         */
        if (rLeftMax == null && rRightMax != null)
        {
            return rRightMax;

        } else if (rLeftMax != null && rRightMax == null)
        {
            return rLeftMax;

        } else if (rLeftMax == null && rRightMax == null)
        {
            return null;
        }

        // Ties pick the right side, matching how buildSegmentTree breaks ties.
        return ((rLeftMax.frequency() > rRightMax.frequency()) ? rLeftMax : rRightMax);
    }
}
