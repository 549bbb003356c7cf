/*
 * Looks up one contact by scanning every row of the device contacts provider and returns a
 * ContactBean with its display name and ID, or null when no row matches.
 */
package com.jalrinor.metro.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.jalrinor.metro.lib.tile.bean.ContactBean;

/**
 * Reads contacts for the contact tiles.
 */
public class ContactUtils {
		
	public static final ContactBean getContactBean(final Context context,final String contactID) {
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		ContactBean ret = null;
		if ((cur != null ? cur.getCount() : 0) > 0) {
			while (cur != null && cur.moveToNext())  {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				// The match is a string comparison against the _ID column, so contactID must not
				// be null; the loop stops at the first match, and the cursor is closed whether or
				// not one was found.
				if(contactID.equals(id)) {
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						ret = new ContactBean(name);
					ret.setID(id);
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return ret;
	}
	
}
