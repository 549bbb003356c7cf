/*
 * Keeps elements behind SoftReference wrappers in a backing list. A call to size() drops entries
 * whose referents have been cleared, and the iterator counts its elements once, when it is
 * created. Indices can therefore shift whenever size() runs, and get may return null for a cleared
 * entry that has not yet been dropped.
 */
package com.jalrinor.basic.binding;

import java.lang.ref.SoftReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * List that holds its elements through soft references; released elements are dropped when the size is queried.
 */
public class WeakList<E> extends AbstractList<E> {
    private final ArrayList<SoftReference<E>> items = new ArrayList<>();

    public WeakList(){}

    public WeakList(Collection<E> es) {
        addAll(0,es);
    }

    @Override
    public void add(int i, E e) {
        items.add(i, new SoftReference<E>(e));
    }

    @Override
    public Iterator<E> iterator() {
        return new WeakListIterator();
    }

    @Override
    public int size() {
        // Purging here moves later elements to lower indices, so an index read before this call
        // may point elsewhere afterwards.
        removeReleased();
        return items.size();
    }

    @Override
    public E get(int i) {
        // Returns null when the referent was cleared but size() has not yet dropped its entry.
        return items.get(i).get();
    }

    private void removeReleased() {
        List<SoftReference<E>> toRemove = new ArrayList<>();
        for (SoftReference<E> ref : items) {
            if (ref.get() == null) {
                toRemove.add(ref);
            }
        }
        items.removeAll(toRemove);
    }

    private class WeakListIterator implements Iterator<E> {
        private int n;
        private int i;

        WeakListIterator() {
            // Fixed once, after purging, so elements added during iteration are not visited.
            n = size();
            i = 0;
        }

        @Override
        public boolean hasNext() {
            return i < n;
        }

        @Override
        public E next() {
            return get(i++);
        }

        @Override
        public void remove() {
            // Steps back to the element just returned and lowers the count, so the next index
            // still lines up with the shortened list.
            items.remove(--i);
            n--;
        }
    }
}
