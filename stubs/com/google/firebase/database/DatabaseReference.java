// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
// served here): a path in FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference {

	private final FirebaseDatabase database;
	private final String path;

	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = String.join("/", FirebaseDatabase.segments(path));
	}

	/** The children already there, then those added or changed later, arrive on the main looper. */
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		database.addListener(path, listener);
		return listener;
	}

	/** Stops delivery to the listener added on this path, events already posted included. */
	public void removeEventListener(ChildEventListener listener) {
		database.removeListener(path, listener);
	}

	/** A new child whose key is unique and sorts by time. */
	public DatabaseReference push() {
		return new DatabaseReference(database, path + "/" + database.pushKey());
	}

	/** Stores a copy of the values under this path and tells the listeners. */
	public void updateChildren(Map<String, Object> values) {
		database.update(path, values);
	}
}
