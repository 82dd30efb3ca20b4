/*
 * Ranks one value within a list of numbers and returns its 1-based position as an Integer, or 0 if
 * the value is absent. The first popped argument is the value. Later Numbers and Booleans form the
 * list, with true as 1 and false as 0, but a Boolean popped last sets the order instead. The
 * sorted list is scanned from its top for a descending rank and from its bottom for an ascending
 * one.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

public class RANK extends AbstractFunction
{
    public Object run(Stack para)
    {
        int iSize = para.size();
        if (iSize < 3)
            return "#NAME?";

        double fDest = 0;
        LinkedList fOrder = new LinkedList();
        boolean fMax = false;
        int i = 0;
        while (!para.isEmpty() && i < iSize)
        {
            Object iBea = para.pop();
            double fBea = 0;
            if (iBea instanceof Number)
            {
                fBea = ((Number)iBea).doubleValue();
            }
            else
                if (iBea instanceof Boolean)
                {
                    if (((Boolean)iBea).booleanValue())
                        fBea = 1;
                }
                else
                {
                    iBea = null;
                }

            if (i == 0)
            {
                if (iBea == null)
                    return "#NAME?";
                fDest = fBea;
            } else
                if (i == iSize - 1)
                {
                    // A last Boolean of true gives an ascending rank and false gives the default
                    // descending one; a last argument of any other type joins the list.
                    if (iBea instanceof Boolean)
                    {
                        if (fBea != 0)
                            fMax = true;
                        else
                            fMax = false;
                    }
                    else
                    {
                        fOrder.add(new Double(fBea));
                    }
                } else
                    if (iBea != null)
            {
                fOrder.add(new Double(fBea));
            }
            i++;
        }

        int fDestOrder = 0;
        iSize = fOrder.size();
        double[] fSort = new double[iSize];
        i = 0;
        for (Iterator fIter = fOrder.iterator(); fIter.hasNext(); )
        {
            double fCB = ((Double)fIter.next()).doubleValue();
            fSort[i] = fCB;
            i++;
        }
        Arrays.sort(fSort);
        if (!fMax)
        {
            for (fDestOrder = iSize; fDestOrder > 0; fDestOrder--)
            {
                if (fDest == fSort[fDestOrder - 1])
                {
                    // The downward scan stops at the highest index holding the value, so ties
                    // share the best rank: [3, 5, 5, 7] with value 5 stops at position 3, giving 4
                    // - 3 + 1 = 2.
                    fDestOrder = iSize - fDestOrder + 1;
                    break;
                }
            }
        } else
        {
            for (fDestOrder = 1; fDestOrder < iSize + 1; fDestOrder++)
            {
                if (fDest == fSort[fDestOrder - 1])
                    break;
            }
            // The ascending scan runs past the end only when nothing matched.
            if (fDestOrder == iSize + 1)
                fDestOrder = 0;

        }
        return new Integer(fDestOrder);
    }
}
