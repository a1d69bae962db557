/*
 * Lists agreement headings read from the bundled asset agreement.txt and opens AgreementContent
 * for the tapped one. onCreate clears the static agreementList and starts doTask, which parses the
 * asset on a background thread while a progress dialog blocks the screen. onPostExecute then
 * attaches the adapter and dismisses the dialog. The adapter reads the same static list that
 * AgreementContent indexes, and each tap also counts toward AdsManager's interstitial display.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class AgreementList extends Activity {

	 ListView myList;

	 LayoutInflater inflater;
	
	/**
	 * Static so that AgreementContent can read entries by position; parseContent fills it from the
	 * background task.
	 */
	public static ArrayList<agreementBean> agreementList = new ArrayList<AgreementList.agreementBean>();
	
	 AdsManager adsManager;
	 
	 String[] arrayAgreement;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.agreement_list);
		
		myList = (ListView) findViewById(R.id.agreementList);
		adsManager = new AdsManager(this,AppConstants.AGREEMENT_LIST);
		 
		 if(agreementList != null){
			 agreementList.clear();
		 }
		 
		 new doTask().execute();

		}
	
	/**
	 * Reads the whole asset into one string with the platform default charset, sizing the buffer
	 * from available(); any exception gives null.
	 */
	private String readFromAsset(String fileName) {
		String json = null;
		try {

			AssetManager manager = getAssets();
			InputStream inputStream = manager.open(fileName);

			int size = inputStream.available();

			byte[] buffer = new byte[size];

			new DataInputStream(inputStream).readFully(buffer);

			inputStream.close();

			json = new String(buffer);

		} catch (Exception e) {

		}
		return json;
	}
	
	private void parseContent() {

		String content = readFromAsset("agreement.txt");

		// Without the ~#~ separator there are no entries, so the list stays empty.
		if (content == null || !content.contains("~#~")) {
			return;
		}

		// Example: "H1~#~D1~#~H2~#~D2" splits into four parts and gives the beans (H1,D1) and
		// (H2,D2); with five parts the loop stops at i=4, so the unpaired last part is dropped.
		arrayAgreement = content.split("~#~");
		System.out.println("Length is ="+arrayAgreement.length);

		// Entries alternate heading, description; the inner loop advances i past both
		for (int i = 0; i < arrayAgreement.length-1; ) {
			agreementBean bean = new agreementBean();
			
			for (int j = 0; j < 2; j++) {

				if (j == 0) {
					bean.heading = arrayAgreement[i];
				} else if (j == 1 && i <= (arrayAgreement.length - 1)) {
					bean.description = arrayAgreement[i];
				}

				i++;

			}
			agreementList.add(bean);
		}
	}
	
	class myCustomAdapter extends BaseAdapter{

		public myCustomAdapter() {
			inflater = getLayoutInflater();
		}
		
		@Override
		public int getCount() {

			return agreementList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View myView = convertView;
			final ContentList.ViewHolder holder;
			
			if(myView == null){
				myView = inflater.inflate(R.layout.agreement_list_format, parent, false);
				holder = new ContentList.ViewHolder();
				
				holder.heading = (TextView) myView.findViewById(R.id.agreementTitle);
				holder.clickLayout = (LinearLayout) myView.findViewById(R.id.clickLayout);
				
				myView.setTag(holder);
			}else{
				
				holder = (ContentList.ViewHolder) myView.getTag();
			}

			// The position is kept in the tag so that the click handler sends the row that was
			// tapped, even after the view is recycled.
			holder.clickLayout.setTag(position);
			holder.heading.setText(agreementList.get(position).heading);
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(AgreementList.this,AgreementContent.class);
					in.putExtra("Index", v.getTag().toString());
					startActivity(in);
					// Counts this navigation; every fifth one may show an interstitial.
					adsManager.displayFullAds();
				}
			});
			
			return myView;
		}
		
	}
	
	class agreementBean{
		String heading,description;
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
	
	class doTask extends AsyncTask{

		ProgressDialog pd;
		public doTask() {
			// The dialog is shown in the constructor and again in onPreExecute, which makes it
			// non-cancelable so the user waits for the list.
			pd = ProgressDialog.show(AgreementList.this, "Loading...", "Please Wait...");
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			parseContent();
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the UI thread after parsing, so the adapter sees the full list.
			myList.setAdapter(new myCustomAdapter());
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
	
}
