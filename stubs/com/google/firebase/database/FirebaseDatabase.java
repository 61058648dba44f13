// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
// served here, and the server can't be reached). The server's content is one tree held in memory,
// read at first use from the JSON file that the system property "firebase.data" names (empty
// without it). Child events reach listeners later on the main looper, as the real client's do.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

	private static FirebaseDatabase instance;

	private final Map<String, Object> root = new TreeMap<>();
	private final List<Registration> registrations = new ArrayList<>();
	private long lastPushTime;

	private static class Registration {
		final String path;
		final ChildEventListener listener;
		boolean active = true;

		Registration(String path, ChildEventListener listener) {
			this.path = path;
			this.listener = listener;
		}
	}

	@SuppressWarnings("unchecked")
	private FirebaseDatabase() {
		String file = System.getProperty("firebase.data", "");
		if (!file.isEmpty()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Object data = new Gson().fromJson(reader, Object.class);
				if (data instanceof Map) {
					root.putAll((Map<String, Object>) copy(data, true));
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read firebase.data " + file, e);
			}
		}
	}

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}

	/** "" is the root. */
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}

	static List<String> segments(String path) {
		List<String> segments = new ArrayList<>();
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) {
				segments.add(segment);
			}
		}
		return segments;
	}

	/** A deep copy: maps become TreeMaps (sorted by key, as the server keeps them) or HashMaps. */
	static Object copy(Object value, boolean sorted) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> copy = sorted ? new TreeMap<>() : new HashMap<>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
			copy.put(String.valueOf(entry.getKey()), copy(entry.getValue(), sorted));
		}
		return copy;
	}

	/** A copy of the children under path; none where nothing or a plain value is there. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> children(String path) {
		Object node = root;
		for (String segment : segments(path)) {
			node = node instanceof Map ? ((Map<String, Object>) node).get(segment) : null;
		}
		return node instanceof Map ? (Map<String, Object>) copy(node, true) : new TreeMap<>();
	}

	synchronized void addListener(String path, ChildEventListener listener) {
		Registration registration = new Registration(path, listener);
		registrations.add(registration);
		deliver(registration, new TreeMap<>(), children(path));
	}

	synchronized void removeListener(String path, ChildEventListener listener) {
		for (int i = registrations.size() - 1; i >= 0; i--) {
			Registration registration = registrations.get(i);
			if (registration.path.equals(path) && registration.listener == listener) {
				registration.active = false;
				registrations.remove(i);
			}
		}
	}

	synchronized String pushKey() {
		lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
		return String.format("-%013d", lastPushTime);
	}

	@SuppressWarnings("unchecked")
	synchronized void update(String path, Map<String, Object> values) {
		Map<Registration, Map<String, Object>> before = new HashMap<>();
		for (Registration registration : registrations) {
			before.put(registration, children(registration.path));
		}
		Map<String, Object> node = root;
		for (String segment : segments(path)) {
			if (!(node.get(segment) instanceof Map)) {
				node.put(segment, new TreeMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(segment);
		}
		node.putAll((Map<String, Object>) copy(values, true));
		for (Registration registration : registrations) {
			deliver(registration, before.get(registration), children(registration.path));
		}
	}

	/** Posts onChildAdded for each child new in after, onChildChanged for each one that differs. */
	private void deliver(final Registration registration, final Map<String, Object> before, final Map<String, Object> after) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String previous = null;
				for (Map.Entry<String, Object> child : after.entrySet()) {
					if (!registration.active) {
						return;
					}
					DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
					if (!before.containsKey(child.getKey())) {
						registration.listener.onChildAdded(snapshot, previous);
					} else if (!before.get(child.getKey()).equals(child.getValue())) {
						registration.listener.onChildChanged(snapshot, previous);
					}
					previous = child.getKey();
				}
			}
		});
	}
}
