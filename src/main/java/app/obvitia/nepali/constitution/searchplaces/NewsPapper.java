/*
 * Binds the newspaper_names array to a one-line list and keeps newspaper_urls in a field for the
 * click listener. The listener starts an ACTION_VIEW intent for the tapped position. The
 * AdsManager is created in onCreate and passed the pause, resume and destroy callbacks.
 */
package app.obvitia.nepali.constitution.searchplaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.obvitia.nepali.constitution.AdsManager;
import app.obvitia.nepali.constitution.AppConstants;
import app.obvitia.nepali.constitution.R;

/**
 * Lists Nepal's newspapers. A tap opens that paper's website in the browser.
 */
public class NewsPapper extends Activity {

	ListView paperList;
	/**
	 * This is a field so the anonymous click listener can read it long after onCreate returns.
	 */
	String[] paperUrls;
	AdsManager adsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspapers);
		adsManager = new AdsManager(this, AppConstants.NEWSPAPPER_ACTIVITY);

		// The names and addresses are parallel arrays: row i opens paperUrls[i].
		paperUrls = getResources().getStringArray(R.array.newspaper_urls);
		paperList = (ListView) findViewById(R.id.newspaperList);
		paperList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.newspaper_names)));
		paperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes paperUrls directly, so a URL array shorter than the names array
				// throws on the extra rows. The intent names no component, so the system picks the
				// app that handles the address.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paperUrls[position])));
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
