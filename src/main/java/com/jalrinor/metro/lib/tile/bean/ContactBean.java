package com.jalrinor.metro.lib.tile.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * One contact of the address book (name and contact _ID); a click opens its contact card.
 */
public class ContactBean {

	private final String name;
	private String id;

	public ContactBean(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setID(final String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Opens the contact card of this contact.
	 */
	public void performClick(final Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
