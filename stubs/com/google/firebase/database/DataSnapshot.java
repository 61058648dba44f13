// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
// served here): one child's key and a copy of its value, as it stood when the event was made.
package com.google.firebase.database;

public class DataSnapshot {

	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/** Maps come back as HashMaps; strings stay strings. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return (T) FirebaseDatabase.copy(value, false);
	}
}
