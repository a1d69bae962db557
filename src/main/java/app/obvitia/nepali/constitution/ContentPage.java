/*
 * Shows one entry of ContentList's static list, chosen by the Index and Mode extras that
 * ContentList puts on the intent. Nepali mode switches both text views to the bundled font and
 * takes their pixel sizes from dimension resources. The content is rendered as HTML, and the title
 * comes from the entry's heading or its description depending on the index.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

public class ContentPage extends Activity
{
	TextView headingText;
	TextView contentText;
	AdsManager adsManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	super.onCreate(savedInstanceState);
		setContentView(R.layout.content_page);
		adsManager = new AdsManager(ContentPage.this, AppConstants.CONTENT_PAGE);
		
		contentText = (TextView)findViewById(R.id.tv_content);
		headingText = (TextView)findViewById(R.id.tv_constitution_heading);
		
		// Index arrives as a decimal string made from the row position.
		String tempStr = getIntent().getExtras().getString("Index");
		String mode = getIntent().getExtras().getString("Mode");
		System.out.println("Mode is===="+mode);
		if(mode.equalsIgnoreCase("Nepali"))
		{	Typeface tf = Typeface.createFromAsset(getAssets(), "font/preeti.ttf");
			contentText.setTypeface(tf);
	        
			Resources r = getResources();
			// getDimensionPixelSize already returns pixels, which is why the sizes below are set
			// with COMPLEX_UNIT_PX.
			float normalSize = r.getDimensionPixelSize(R.dimen.nepali_normal_size);
			
			float headingSize = r.getDimensionPixelSize(R.dimen.nepali_heading_size);
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
			
			headingText.setTypeface(tf);
			headingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headingSize);
			
		}
		
		// The index must still be valid in ContentList's static list. A page restored after the
		// process was killed finds that list empty and closes, back to ContentList.
		int num = Integer.parseInt(tempStr);
		if(num >= ContentList.articleList.size())
		{	finish();
			return;
		}
		String content = ContentList.articleList.get(num).content;
		String heading = null;
		// The first entry uses its heading as the title, and every later entry uses its
		// description.
		if(num == 0)
		{	heading = ContentList.articleList.get(num).heading;
		}else
		{	heading = ContentList.articleList.get(num).Desc;
		}
		
		contentText.setText(Html.fromHtml(content));
		headingText.setText(heading);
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
