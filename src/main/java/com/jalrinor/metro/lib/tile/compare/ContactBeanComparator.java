/*
 * Orders contact beans by name using String natural ordering, and puts every bean whose name is
 * null after all named beans.
 */
package com.jalrinor.metro.lib.tile.compare;

import com.jalrinor.metro.lib.tile.bean.ContactBean;

import java.util.Comparator;

/**
 *
 * Simple Comparator for ContactBean, ordered by name.
 *
 *
 */
public class ContactBeanComparator implements Comparator<ContactBean> {

    @Override
    public int compare(ContactBean lhs, ContactBean rhs) {
        int retVal = 0;
        final String label1 = lhs.getName();
        final String label2 = rhs.getName();

        // Two null names compare equal, so they return 0. A null name against "Ann" gives 1 and
        // sorts last, and "Ann" against null gives -1.
        if (label1 == null) {
            retVal = (label2 == null) ? 0 : 1;

        } else if (label2 == null) {
            retVal = -1;

        } else {
            retVal = label1.compareTo(label2);
        }
        return retVal;
    }
}
