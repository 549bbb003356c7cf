/*
 * Sorts containers by getIndex in ascending order; for example, index 3 sorts before index 5.
 */
package com.gardabex.matrix.data;

import java.util.Comparator;

public class MetroViewComparator<E> implements Comparator<IMetroViewContainer<E>> {

	@Override
	public int compare(IMetroViewContainer<E> one, IMetroViewContainer<E> two) {

        Integer o = (( IMetroViewContainer <E>) one).getIndex();
		Integer o2 = (( IMetroViewContainer <E>) two).getIndex();
		return o.compareTo(o2);

	}

}
