/*
 * Orders contacts by name. Contacts with no name come after all named ones and count as equal to
 * each other.
 */
package com.gardabex.win8.launcher.tile.compare;

import com.gardabex.win8.launcher.tile.bean.ContactBean;

import java.util.Comparator;

public class ContactBeanComperator implements Comparator<ContactBean> {

	@Override
	public int compare(ContactBean lhs, ContactBean rhs) {
		String name = lhs.getName();
		String name2 = rhs.getName();
		// contacts without a name are sorted last
		if (name == null && name2 == null)
			return 0;
		if (name == null)
			return 1;
		if (name2 == null)
			return -1;

		// String.compareTo compares char codes, so the order is case-sensitive: "Zoe" sorts before
		// "adam".
		return name.compareTo(name2);
	}

}
