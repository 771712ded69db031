/* Stand-in for a Firebase Cloud Messaging message (Firebase is not served here): its data
 * key/value pairs. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = new HashMap<String, String>(data);
	}

	public Map<String, String> getData() {
		return data;
	}
}
