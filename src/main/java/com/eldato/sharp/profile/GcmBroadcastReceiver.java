/*
 * Forwards each received push intent to GCMNotificationIntentService under a wake lock, so the
 * device stays awake until that service has finished with the message.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages (com.google.android.c2dm.intent.RECEIVE) and hands them, holding a wake
 * lock, to GCMNotificationIntentService, which releases it through completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The incoming intent is reused with only its component replaced, so the message extras
		// reach the service unchanged.
		ComponentName comp = new ComponentName(context,
				GCMNotificationIntentService.class);
		startWakefulService(context, (intent.setComponent(comp)));
		// Reports success back to the ordered broadcast that delivered the message.
		setResultCode(Activity.RESULT_OK);
	}
}
