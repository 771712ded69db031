/*
 * Receives Firebase data messages, reads the sender's push id, id and name from the payload, and
 * posts a high-priority notification that opens StartScreen when tapped. onMessageReceived
 * extracts the values and hands them to handleInviteIntent, which builds the notification, makes
 * sure the channel exists on Android 8+, and posts it.
 */
package ru.torvetra.multi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ru.torvetra.gramoteifree.R;
import ru.torvetra.gramoteifree.StartScreen;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Used as both the channel id and the channel's visible name, so the builder and the channel
     * always match.
     */
    public static final String INVITE = "Multiplayer";
    private static final String LOG_TAG = "MyFirebaseMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Keys missing from the data payload come back as null and are passed on unchanged.
        String receiverKey = remoteMessage.getData().get("fromPushId");
        String receiverId = remoteMessage.getData().get("fromId");
        String receiverName = remoteMessage.getData().get("fromName");
        Log.d(LOG_TAG, "onMessageReceived: ");

        handleInviteIntent(receiverKey, receiverId, receiverName);
    }


    private void handleInviteIntent(String receiverKey, String receiverId, String receiverName) {
        Intent intentO= new Intent(getApplicationContext(),StartScreen.class).setAction("reject").putExtra("withId",receiverId).putExtra("to",receiverKey);
        PendingIntent pt=PendingIntent.getBroadcast(this,0,intentO,PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentOne= new Intent(getApplicationContext(),StartScreen.class).setAction("accept").putExtra("withId",receiverId).putExtra("to",receiverKey);
        PendingIntent ptOne=PendingIntent.getBroadcast(this,2,intentOne,PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intent = new Intent(this,StartScreen.class).putExtra("type","wifi").putExtra("withId",receiverId).putExtra("to",receiverKey) ;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(StartScreen.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent notifyPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // This is the intent fired on tap; CLEAR_TOP with SINGLE_TOP brings an existing
        // StartScreen to the top instead of stacking a new copy.
        PendingIntent notifyPendingIntent2 = PendingIntent.getActivity(this,0, new Intent(getApplicationContext(), StartScreen.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),0);

        // Title and text are fixed strings, so the notification looks the same whatever the sender
        // values are.
        NotificationCompat.Builder  builder = new NotificationCompat.Builder(this, INVITE)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle("Сетевая игра")
                        .setContentText("Соперник закончил вашу сетевую игру")
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setChannelId(INVITE)
                        .setAutoCancel(true)
                        .setContentIntent(notifyPendingIntent2);
        Notification notification = builder.build();


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing is posted and the message is silently dropped.
        if (notificationManager == null) {
            return;
        }
        // Channels only exist from API 26; there IMPORTANCE_HIGH sets urgency, while setPriority
        // covers older versions. Re-creating an existing channel on each message does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel mChannel = new NotificationChannel(INVITE, INVITE, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The fixed id 1 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1, notification);
    }

}
