/*
 * Builds the prime ministers screen by pairing two string arrays, names and terms, into one row
 * map per entry. SimpleAdapter binds each map to the heading and description views of
 * mainlist_format. The AdsManager created in onCreate is passed the pause, resume and destroy
 * callbacks.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists Nepal's prime ministers, each with the years of the term.
 */
public class PrimeMinister extends Activity {

	AdsManager adsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prime_ministers);
		adsManager = new AdsManager(this, AppConstants.PRIMEMINISTER);

		String[] names = getResources().getStringArray(R.array.prime_minister_names);
		String[] terms = getResources().getStringArray(R.array.prime_minister_terms);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The loop runs over names only, so terms must have at least as many entries or terms[i]
		// throws. Entry i of each array makes row i, so both arrays must keep the same order.
		for (int i = 0; i < names.length; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", names[i]);
			row.put("term", terms[i]);
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.primeMinisterList);
		// The keys map to the views in order: "name" goes to tv_heading and "term" goes to
		// tv_desc.
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.mainlist_format, new String[] { "name", "term" },
				new int[] { R.id.tv_heading, R.id.tv_desc }));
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
