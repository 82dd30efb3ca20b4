/*
 * Presents a wrapped table's rows in sorted order without moving any data. On the first getValueAt
 * it builds rowmap, a permutation of original row indexes, by merge-sorting it with comparisons on
 * the chosen key columns; every later read goes through that permutation. Keys are compared in
 * columnIndexArray order with a locale collator, each key's direction taken from orderArray. Row
 * and column counts come unchanged from the wrapped table.
 */
package com.fr.data.impl.alter;

import com.fr.base.FRContext;
import com.fr.base.core.serializable.SerialableLocalCollator;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;

import java.util.Comparator;

/**
 * 排序的Alter
 *
 */
public class SortAlter extends AbstractAlter {
    private static final int INSERTIONSORT_THRESHOLD = 7;
    private int[] columnIndexArray;
    private boolean[] orderArray;
    /**
     * Set once the row map is built, so the sort runs only once for the life of the object.
     */
    private boolean isCheckRowOver = false;
    // 该数组存放排序后的映射关系
    private int[] rowmap;


    public SortAlter(TableData baseTableData, int[] columnIndexArray) {
    	this(baseTableData, columnIndexArray, true);
    }


    public SortAlter(TableData baseTableData, int[] columnIndexArray, boolean order) {
        this(baseTableData, columnIndexArray, new boolean[]{order});
    }

    public SortAlter(TableData baseTableData, int[] columnIndexArray, boolean[] orderArray) {
        super(baseTableData);
        this.columnIndexArray = columnIndexArray;
        this.orderArray = orderArray;
    }

    public int[] getColumnIndexArray() {
        return columnIndexArray;
    }

    public boolean[] getOrderArray() {
        return orderArray;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        checkInData();
        return this.getOriginalTableData().getValueAt(rowmap[rowIndex], columnIndex);
    }

    /**
     * 首次访问时建立排序后的行映射
     */
    private void checkInData() {
        //如果已经排序过
        if (isCheckRowOver) {
            return;
        }
        //建立比较器
        Comparator[] cs = new Comparator[this.getOriginalTableData().getColumnCount()];
        FRContext frContext = FRContext.getFRContext();
        SerialableLocalCollator collator = new SerialableLocalCollator(frContext.getLocale());
        // Comparators are indexed by original column and only key columns get one; a key index at
        // or past the column count stops the setup there.
        for (int i = 0; i < columnIndexArray.length; i++) {
            if (columnIndexArray[i] >= cs.length) {
                break;
            }

            cs[columnIndexArray[i]] = collator;
        }

        //初始化映射数组
        this.rowmap = new int[this.getOriginalTableData().getRowCount()];
        for (int i = 0; i < rowmap.length; i++) {
            rowmap[i] = i;
        }
        // The end bound is inclusive, so an empty table passes -1 and the range to sort ends up
        // empty.
        mergeSort(orderArray, 0, rowmap.length - 1, cs);
        this.isCheckRowOver = true;
    }

    private void mergeSort(boolean[] orderArray, int from, int to, Comparator[] cs) {        
        // The clone serves as the scratch array; the recursion alternates which array receives
        // sorted output, so both must start with the same contents.
        int[] tempRowmap = (int[]) rowmap.clone();
        mergeSort(tempRowmap, rowmap, orderArray, from, to + 1, cs);
    }

    private void mergeSort(int[] src, int[] dest, boolean[] orderArray, int low, int high, Comparator[] cs) {
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < INSERTIONSORT_THRESHOLD) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low; j--) {
                    if (compareValue(dest[j - 1], dest[j], cs, orderArray) > 0) {
                        DataUtils.swap(dest, j, j - 1);
                    } else {
                        break;
                    }
                }
            }
            return;
        }

        // Recursively sort halves of dest into src
        int mid = (low + high) >> 1;
        mergeSort(dest, src,orderArray,  low, mid, cs);
        mergeSort(dest, src, orderArray,  mid, high, cs);

        // If list is already sorted, just copy from src to dest.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (compareValue(src[mid - 1], src[mid], cs, orderArray) <= 0) {
            System.arraycopy(src, low, dest, low, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = low, p = low, q = mid; i < high; i++) {
            // Ties take the left element, keeping rows with equal keys in their original order.
            if (q >= high || p < mid && compareValue(src[p], src[q], cs, orderArray) <= 0) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    private int compareValue(int index1, int index2, Comparator[] cs, boolean[] orderArray) {
        for (int i = 0; i < columnIndexArray.length; i++) {
            int compareValue = cs[columnIndexArray[i]].compare(
                    this.getOriginalTableData().getValueAt(index1, columnIndexArray[i]),
                    this.getOriginalTableData().getValueAt(index2, columnIndexArray[i])
            );

            // Equal values fall through to the next key; when every key is equal the rows compare
            // as 0.
            if (compareValue == 0) {
                if (i + 1 >= columnIndexArray.length) {
                    return 0;
                } else {
                    continue;
                }
            }

            // Order flags repeat cyclically: with {false} every key is reversed, and with {true,
            // false} and three keys the first and third keep collator order while the second is
            // reversed.
            boolean isSameOrder = orderArray[i % orderArray.length];
            return isSameOrder ? compareValue : -compareValue;
        }

        return 0;
    }

}
