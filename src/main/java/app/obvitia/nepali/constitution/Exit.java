/*
 * Confirmation screen for leaving the app. Exit finishes this screen and the main menu, and Cancel
 * finishes only this screen. Ads follow the activity lifecycle.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Exit extends Activity {

	long startTime;
	AdsManager adsManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		adsManager = new AdsManager(Exit.this, AppConstants.EXIT_ACTIVITY);
		startTime = System.currentTimeMillis();

		Button btnExit = (Button) findViewById(R.id.btn_exit);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		

		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Exit.this.finish();
				// Uses the static reference that MainActivity stores in its onCreate; that screen
				// must have been created first, or this is null.
				MainActivity.mainScreen.finish();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Exit.this.finish();
			}
		});
		
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		adsManager.onPause();
    }
	
    @Override
    protected void onResume() {
	        super.onResume();
	        adsManager.onResume();
    }
    
    @Override
    protected void onDestroy() {
       super.onDestroy();
       adsManager.onDestroy();
   }

}
