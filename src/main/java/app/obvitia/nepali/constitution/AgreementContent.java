/*
 * Shows one agreement's heading and HTML-formatted body, chosen by the "Index" string extra from
 * the static list that AgreementList fills, and forwards lifecycle events to a footer-only
 * AdsManager.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class AgreementContent extends Activity {

	 TextView headingText,contentText;
	 AdsManager adsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_content);
		
		headingText = (TextView)findViewById(R.id.tv_agreement_heading);
		adsManager = new AdsManager(this,AppConstants.AGREEMENT_CONTENT);
		
		contentText = (TextView) findViewById(R.id.tv_agreement_content);
		
		
		// The index arrives as a string and is parsed back to an int; the static list must still
		// hold that entry, or get throws.
		String index = getIntent().getExtras().getString("Index");
		
		int interimIndex = Integer.parseInt(index);
		
		String content = AgreementList.agreementList.get(interimIndex).description;
		String heading = AgreementList.agreementList.get(interimIndex).heading;
		
		headingText.setText(heading);

        contentText.setText(Html.fromHtml(content));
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
