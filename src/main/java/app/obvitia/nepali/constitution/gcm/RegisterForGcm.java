/*
 * registerForGcm first registers a receiver for the REGISTRATION reply, accepting only senders
 * that hold the SEND permission. Only then does it start the REGISTER service in the
 * com.google.android.gsf package, so a receiver is already listening when the reply arrives.
 * unRegister releases that receiver only and sends nothing to the service.
 */
package app.obvitia.nepali.constitution.gcm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Asks the GCM service to register this app for push messages and keeps the registration id that
 * its reply brings in the "gcm" preferences.
 */
public class RegisterForGcm {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String PREFERENCES = "gcm";
	public static final String KEY_REGISTRATION_ID = "registration_id";
	static final String SEND_PERMISSION = "com.google.android.c2dm.permission.SEND";

	Context context;
	BroadcastReceiver replyReceiver;

	public RegisterForGcm(Context context) {
		this.context = context;
	}

	public void registerForGcm() {
		replyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				String registrationId = intent.getStringExtra(KEY_REGISTRATION_ID);
				// A reply without a registration id is ignored, so a stored id is replaced only by
				// a newer non-null id. The id is written through the context given at
				// construction, not the one passed to onReceive.
				if (registrationId != null) {
					context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
							.putString(KEY_REGISTRATION_ID, registrationId).apply();
				}
			}
		};
		IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.REGISTRATION");
		// From API 33 a receiver that hears broadcasts from other apps must be flagged as
		// exported. The four-argument call covers older releases.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(replyReceiver, filter, SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(replyReceiver, filter, SEND_PERMISSION, null);
		}

		Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
		register.setPackage("com.google.android.gsf");
		register.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		register.putExtra("sender", SENDER_ID);
		context.startService(register);
	}

	/**
	 * Stops listening for replies. The device's registration with GCM stays.
	 */
	public void unRegister() {
		if (replyReceiver != null) {
			context.unregisterReceiver(replyReceiver);
			// Clearing the field makes a second call do nothing, instead of unregistering a
			// receiver that is already released.
			replyReceiver = null;
		}
	}
}
