/*
 * Feeds one data-only push, carrying a sender id and name, to MyFirebaseMessagingService under
 * Robolectric. It then checks the single notification the service posts: its title and text, the
 * high-importance "Multiplayer" channel it goes on, and a tap intent that opens StartScreen.
 */
package ru.torvetra.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import ru.torvetra.gramoteifree.StartScreen;

/** The push message of a finished online match. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

	@Test
	public void pushPostsNotificationThatOpensStartScreen() {
		Map<String, String> data = new HashMap<>();
		data.put("fromId", "player2");
		data.put("fromName", "Bob");
		// setupService runs the service's creation first, so the message reaches a service
		// attached to the test application, as a delivered push would.
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		// The notification is looked up by id 1, the id the service is expected to post it under.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Сетевая игра", shadowOf(n).getContentTitle().toString());
		assertEquals("Соперник закончил вашу сетевую игру", shadowOf(n).getContentText().toString());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("Multiplayer").getImportance());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(StartScreen.class.getName(), open.getComponent().getClassName());
	}
}
