/* Stand-in for the Firebase Cloud Messaging service base (Firebase is not served here): a plain
 * Service that is not bound to; messages are handed to onMessageReceived. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(RemoteMessage message) {
	}
}
