/*
 * Min-heap helpers on an array, where the children of i sit at 2i+1 and 2i+2. heapify sifts down
 * every parent, from the last parent back to index 0. Both sift methods hold one value, shift the
 * others along its path by one slot, and then write the value once.
 */
package com.talletia.nlp.util;

/** 最小堆工具
 *
 */
public class HeapSortUtil {

	public static <T extends Comparable<? super T>> void minheapHeapify(T[] array) {
		// For length 7 the parents are 2, 1 and 0.
		for (int i = (array.length >> 1) - 1; i >= 0; i--) {
			minHeapSiftDown(array, i, array.length);
		}
	}

	/** 将位置i的元素在前size个元素中下沉
	 */
	public static <T extends Comparable<? super T>> void minHeapSiftDown(T[] array, int i, int size) {
		T value = array[i];
		int child;
		while ((child = (i << 1) + 1) < size) {
			if (child + 1 < size && array[child + 1].compareTo(array[child]) < 0) {
				child++;
			}
			if (array[child].compareTo(value) >= 0) {
				break;
			}
			array[i] = array[child];
			i = child;
		}
		array[i] = value;
	}

	public static <T extends Comparable<? super T>> void minHeapSiftUp(T[] array, int i) {
		T value = array[i];
		while (i > 0) {
			int parent = (i - 1) >> 1;
			if (array[parent].compareTo(value) <= 0) {
				break;
			}
			array[i] = array[parent];
			i = parent;
		}
		array[i] = value;
	}
}
