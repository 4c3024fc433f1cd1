/*
 * Handles the intents GcmBroadcastReceiver passes on for GCM messages, one at a time on
 * IntentService's worker thread. onHandleIntent builds the notification text from the message type
 * and extras. sendNotification then chooses the activity a tap opens from the "Action" extra and
 * posts an auto-cancelling notification under a random id. The wakeful intent is released at the
 * end of onHandleIntent, including when the extras are empty.
 */
package com.eldato.sharp.profile;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GCMNotificationIntentService extends IntentService {

	public static int NOTIFICATION_ID = 1;
	public static final String TAG = "GCMNotificationIntentService";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GCMNotificationIntentService() {
		// The name passed to super names the worker thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
		    
			// Identify type of Message
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

				// The Action extra goes through String.valueOf, so a missing key becomes the text
				// "null"; that matches no case and takes the default branch.
				sendNotification("Send error: " + extras.toString(),String.valueOf(extras.get("Action")));

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				sendNotification("Deleted messages on server: "+ extras.toString(),String.valueOf(extras.get("Action")));

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE .equals(messageType)) {
				
				// Holds the worker thread for three sleeps of 5000 ms, about 15 seconds, before
				// notifying; an interrupt only ends the current sleep early.
				for (int i = 0; i < 3; i++) {    
					Log.i(TAG, "Working " + (i + 1)   + "/5 @ " + SystemClock.elapsedRealtime());  
					try { 
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
				}
				Log.i(TAG, "Completed work" + SystemClock.elapsedRealtime());
				
				// extras.get returns null for a missing name or message, and the concatenation
				// prints it as "null".
				sendNotification(
						"Sender: " + extras.get("name") + ".\nMessage: "
								+ extras.get("message"),String.valueOf(extras.get("Action")));
				
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Releasing wake lock
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg,String flag) {

		//Set Notification over notification bar

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		//Builds notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notification)
				.setContentTitle("SharpnScore")
				.setContentText(msg);
		// Builder setters return the same builder, so builder and mBuilder are one object, and the
		// content intent later set on mBuilder is part of the notification built from builder.
		NotificationCompat.Builder builder = mBuilder
				.setDefaults(android.app.Notification.DEFAULT_ALL)
				// setting default notification sound
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
		
		Intent noti5 = new Intent(this, Approver.class);
		// FLAG_NO_CREATE returns an existing matching PendingIntent or null. In the default
		// branch, a tap opens Approver only if a request-code-0 intent for it already exists, such
		// as one from the "false" case; otherwise the notification has no tap action.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,noti5,PendingIntent.FLAG_NO_CREATE);
		
		//Filters the received Message from gcm
		switch(flag){  
		
		// Each case targets an activity with the text as its "message" extra and a request code.
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same code
		// and target, so a tap shows the newest message.
		case "Approve Attendance Request":  noti5= new Intent(this,Approver.class);
		noti5.putExtra("message", msg);
		 noti5.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		contentIntent = PendingIntent.getActivity(this, 1,noti5,PendingIntent.FLAG_UPDATE_CURRENT); 
		
		break;
		case "Change In/Out Time":  Intent noti3 = new Intent(this,
				ChangeInTimeOutTime.class);
		noti3.putExtra("message", msg);
		noti3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		contentIntent = PendingIntent.getActivity(this, 2,noti3,PendingIntent.FLAG_UPDATE_CURRENT);   

		break;
		case "Approve/Reject Leave Request":  Intent noti2 = new Intent(this,
				ApproveRejectLeaveRequest.class);
		noti2.putExtra("message", msg);
		noti2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		contentIntent = PendingIntent.getActivity(this, 3,noti2,PendingIntent.FLAG_UPDATE_CURRENT);  

		break;

		case "Approve Loan Request":  Intent noti4 = new Intent(this,
				ApproveLoanRequest.class);
		noti4.putExtra("message", msg);
		noti4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		contentIntent = PendingIntent.getActivity(this, 3,noti4,PendingIntent.FLAG_UPDATE_CURRENT);

		break;
		case "false" : noti5= new Intent(this,Approver.class);
		noti5.putExtra("message", msg);
		noti5.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		contentIntent = PendingIntent.getActivity(this, 0,noti5,PendingIntent.FLAG_UPDATE_CURRENT);

		break;

		default :

			break;  
		}

		Log.d(TAG, "sent successfully.");

		//Starting Notification

		mBuilder.setContentIntent(contentIntent);
		Random r=new Random();
		// nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998; notifications usually
		// stack, and one that draws an id still on screen replaces that notification.
		int x = 1000+r.nextInt(8999);
		Notification n =builder.getNotification();
		// FLAG_AUTO_CANCEL removes the notification from the bar when it is tapped.
		n.flags|=Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(x, n);

	}

}
