/*
 * Shows a splash screen: loads a full-screen ad, registers for GCM, sets a font from assets on
 * three texts and animates them, then after a delay opens MainActivity and finishes. onDestroy
 * undoes the registration and drops the handler's pending callbacks.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.obvitia.nepali.constitution.gcm.RegisterForGcm;

public class Splash extends Activity {

	TextView text1, text2, text3;
	RegisterForGcm gcmRegistration;
	/**
	 * Posts the delayed switch to MainActivity; onDestroy clears its queue so the switch cannot
	 * run after the splash is gone.
	 */
	Handler hn = new Handler();

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		AdsManager adsManager = new AdsManager(this, AppConstants.SPLASH);
		adsManager.loadFullAds();
		Typeface customFont = Typeface.createFromAsset(this.getAssets(),
				"font/bankgothic.ttf");
		gcmRegistration = new RegisterForGcm(this);
		gcmRegistration.registerForGcm();
		
		text1 = (TextView) findViewById(R.id.tv_text1);
		text2 = (TextView) findViewById(R.id.tv_text2);
		text3 = (TextView) findViewById(R.id.tv_text3);

		text1.setTypeface(customFont);
		text2.setTypeface(customFont);
		text3.setTypeface(customFont);
		// One Animation instance is started on all three texts.
		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.engine_magnify);
		text1.startAnimation(anim1);
		text2.startAnimation(anim1);
		try {
			// Pauses the main thread 400 ms before the third text is started.
			Thread.sleep(400);
		}
		catch( InterruptedException e ) {
			e.printStackTrace();
		}
		text3.startAnimation(anim1);

		// 5000 ms later MainActivity opens and the splash finishes, so Back does not return to it.
		hn.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent in = new Intent(Splash.this, MainActivity.class);
				startActivity(in);
				finish();
			}
		}, 5000);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerForGcm in onCreate. It runs once the delayed finish above destroys
		// this activity, or earlier on Back, which also drops the pending opening of the menu.
		gcmRegistration.unRegister();
		hn.removeCallbacksAndMessages(null);
	}
}
