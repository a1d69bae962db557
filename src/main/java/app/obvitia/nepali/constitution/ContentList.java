/*
 * Lets the user pick a language, then loads constitution text from an asset file on a background
 * task and lists its entries in a JazzyListView. MainActivity sets the static CONSTITUTION_TYPE
 * before starting this screen, and onCreate reads it to choose the Nepali heading and whether to
 * skip the language choice. The static articleList is filled by doTask and read by MyCustomAdapter
 * and by ContentPage, which gets only a row index and the mode. The mode field, set before the
 * task runs, picks both the asset file and the row styling.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContentList extends Activity {

	JazzyListView articleMenu;
	LayoutInflater inflater;
	private static final String KEY_TRANSITION_EFFECT = "transition_effect";
	/**
	 * Effect id given to JazzyListView.setTransitionEffect through setupJazziness.
	 */
	private int mCurrentTransitionEffect = 12;
	public static final String CONSTITUTION_ENGLISH = "Interim Constitution Of Nepal 2063";
	
	/**
	 * Reassigned in every onCreate from CONSTITUTION_TYPE, so this initial value only holds until
	 * the first screen is created.
	 */
	public static String CONSTITUTION_NEPALI  = "\u0928\u092f\u093e\u0901 \u0938\u0902\u0935\u093f\u0927\u093e\u0928\u0915\u093e\u0947 \u092e\u0938\u094d\u092f\u093e\u0948\u0926\u093e";
	public static final String LANGUAGE = "Select Language";
	TextView headingText;
	String mode = "English";
	Button engBtn, nepBtn;
	RelativeLayout optionLayout;
	FrameLayout listParent;
	Typeface face;
	public static String CONSTITUTION_TYPE = "OLD";
	AdsManager adsManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interim_list);
		// The static heading is rewritten on each creation so that it follows whichever tile
		// MainActivity last opened; any type other than OLD gets the second heading.
		if(CONSTITUTION_TYPE.equalsIgnoreCase("OLD"))
		{	CONSTITUTION_NEPALI = "\u0928\u0947\u092a\u093e\u0932\u0915\u094b \u0905\u0928\u094d\u0924\u093f\u0930\u092e \u0938\u0935\u093f\u0927\u093e\u0928";
		}else
		{	CONSTITUTION_NEPALI  = "\u0928\u092f\u093e\u0901 \u0938\u0902\u0935\u093f\u0927\u093e\u0928\u0915\u093e\u0947 \u092e\u0938\u094d\u092f\u093e\u0948\u0926\u093e";
		}
		adsManager = new AdsManager(ContentList.this, AppConstants.CONSTITUTION_LIST_ACTIVITY);
		
		optionLayout = (RelativeLayout)findViewById(R.id.optionLayout);
		headingText = (TextView)findViewById(R.id.tv_heading_constitutionlist);
		engBtn = (Button)findViewById(R.id.optnEnglish);
		nepBtn = (Button)findViewById(R.id.optnNepali);
		listParent = (FrameLayout)findViewById(R.id.listParent);
		// The list view is built in code and added to listParent, so it must exist before
		// setupJazziness sets its effect.
		articleMenu = new JazzyListView(this,null);
		listParent.addView(articleMenu);
		setupJazziness(mCurrentTransitionEffect);

		headingText.setText(LANGUAGE);
		
		face = Typeface.createFromAsset(getAssets(), "font/preeti.ttf");
		
		readFromAsset("interim_english.txt");
		// articleList is static and outlives each screen, and doTask only appends, so it is
		// emptied here before any load; otherwise entries from an earlier visit would repeat.
		if(articleList != null){
            articleList.clear();
		}
		
		// The chosen-language button hides the option panel and starts one load, so a single
		// screen instance loads the list once.
		engBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionLayout.setVisibility(View.GONE);
				mode = "English";
                new doTask().execute();
                listParent.setVisibility(View.VISIBLE);
				headingText.setText(CONSTITUTION_ENGLISH);
			}
		});
		
		nepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNepaliButtonClicked();
			}
		});
		
		// With the NEW type the language choice is skipped and the Nepali list loads at once.
		if(CONSTITUTION_TYPE.equalsIgnoreCase("NEW"))
		{	onNepaliButtonClicked();
		}
	}
	
	private void onNepaliButtonClicked()
	{	
		mode = "Nepali";
		headingText.setTypeface(face);
		
		// 12dp is turned into pixels and set in PX units, so the size scales with density; at a
		// density of 2.0 this gives 24px.
		float headingSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		headingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headingSize);

		headingText.setText(CONSTITUTION_NEPALI);
		optionLayout.setVisibility(View.GONE);
		new doTask().execute();
	    listParent.setVisibility(View.VISIBLE);
	}
	private void setupJazziness(int effect) {
        mCurrentTransitionEffect = effect;
        articleMenu.setTransitionEffect(mCurrentTransitionEffect);
       
    }

	static String[] array;
	/**
	 * Shared with ContentPage, which looks entries up by the position it receives, so the order
	 * here must match the adapter's row order.
	 */
	static ArrayList<interimEntity> articleList = new ArrayList<ContentList.interimEntity>();
	class MyCustomAdapter extends BaseAdapter
	{
		public MyCustomAdapter()
		{	
			inflater = getLayoutInflater();
		}
		@Override
		public int getCount()
		{	
			return articleList.size();
		}

		@Override
		public Object getItem(int position)
		{	
			return null;
		}

		@Override
		public long getItemId(int position)
		{	
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			
			ViewHolder holder;
			if(convertView == null)
			{	convertView = inflater.inflate(R.layout.mainlist_format, parent,false);
				holder = new ViewHolder();
				holder.heading = (TextView)convertView.findViewById(R.id.tv_heading);
				holder.desc = (TextView)convertView.findViewById(R.id.tv_desc);
				holder.clickLayout = (LinearLayout)convertView.findViewById(R.id.clickLayout);
				// Typeface and sizes are applied only when a row is first inflated, and recycled
				// rows keep them; this relies on mode not changing once the adapter is set. In
				// Nepali mode the heading is 12dp and the description 10dp.
				if(mode.equalsIgnoreCase("Nepali"))
				{	holder.desc.setTypeface(face);
					holder.heading.setTypeface(face);
					Resources r = getResources();
					float head = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());
					
					float normalSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
					holder.heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, head);
					holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
				}
				
				convertView.setTag(holder);
			}else
			{	holder = (ViewHolder)convertView.getTag();
			}
			
			// The position is stored on the clickable layout so that the shared listener can read
			// it back; row 3 sends Index "3", which ContentPage parses back to 3.
			holder.clickLayout.setTag(position);
			holder.heading.setText(articleList.get(position).heading);
			holder.desc.setText(articleList.get(position).Desc);
			
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(ContentList.this, ContentPage.class);
					in.putExtra("Index", v.getTag().toString());
					in.putExtra("Mode", mode);
					startActivity(in);
					adsManager.displayFullAds();
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * One list entry. ContentPage shows content, with heading as the title for entry 0 and Desc
	 * for every other entry.
	 */
	class interimEntity
	{	String number;
		String heading,Desc,content;
		public interimEntity() {
		}
		public interimEntity(String number, String heading, String Desc, String content)
		{	this.number = number;
			this.heading = heading;
		 	this.Desc = Desc;
		 	this.content = content;
		}
	}
	
	static class ViewHolder
	{	TextView heading,desc;
		LinearLayout clickLayout;
	}
	
	
	/**
	 * Reads the whole asset into a buffer sized by available(), fills it with readFully and
	 * decodes it with the platform default charset. Any exception leaves str null, which doTask
	 * treats as having nothing to list.
	 */
	private String readFromAsset(String filename)
	{	String str = null;
		try 
		{	AssetManager assetManager = ContentList.this.getAssets();
			InputStream in = assetManager.open(filename);
			int size = in.available();
			byte[] buffer = new byte[size];
	        new DataInputStream(in).readFully(buffer);
	        in.close();
	        str = new String(buffer);
	        
		}catch (Exception e) {
		}
		return str;
	}
	
	private void parseJsonForInterim(String jsonString)
	{	
		try
		{	JSONArray mainObj = (JSONArray) new JSONTokener(jsonString).nextValue();
			System.out.println("json vL====="+ mainObj);
			for(int k=0; k<mainObj.length(); k++)
			{	JSONObject eachcontent = mainObj.getJSONObject(k);
				articleList.add(new interimEntity(k+"", eachcontent.getString("Heading"), eachcontent.getString("Description"), eachcontent.getString("Content")));
				System.out.println("Title is="+eachcontent.getString("Description"));
			}
		}catch (JSONException jse) 
		{	System.out.println("json error====="+ jse);
			jse.printStackTrace();
		}
	}
	
	class doTask extends AsyncTask
	{
		/**
		 * Created and shown when the task object is constructed on the UI thread; onPreExecute
		 * then makes it non-cancelable, so the user waits until onPostExecute dismisses it.
		 */
		ProgressDialog pd = ProgressDialog.show(ContentList.this, "Loading...", "Please Wait...");
		@Override
		protected void onPreExecute() 
		{	super.onPreExecute();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// Nepali mode reads one of two Nepali files depending on CONSTITUTION_TYPE; every
			// other mode reads the English file.
			String str = null;
			if(mode.equalsIgnoreCase("Nepali"))
			{	if(CONSTITUTION_TYPE.equalsIgnoreCase("NEW"))
				{	str = readFromAsset("draft_nepali.txt");
				}else
				{	str = readFromAsset("nepali.txt");
				}
			}else
			{	str = readFromAsset("interim_english.txt");
			}
			
			// Text without the "~#~" separator adds nothing, so the list shows no rows.
			if(str != null && str.contains("~#~"))
			{	array = str.split("~#~");
				System.out.println("Length is ="+array.length);
				// Each entry takes three consecutive segments: heading, description, content
				int k = 0;
				// Segments are consumed three at a time. With 7 segments, k goes 0→3→6; at k=6 the
				// loop stops because 6 is not less than 6. With 5 segments, the second entry gets
				// heading 3 and Desc 4, but k is then 5, so the guard leaves its content null.
				while(k<array.length-1)
				{	interimEntity bean = new interimEntity();
					for(int i=0; i<3; i++)
					{	if(i==0)
						{	bean.heading = array[k];
						}else if(i==1)
						{	bean.Desc = array[k];
						}else if(i==2 && k<=array.length-1)
						{	bean.content = array[k];
						}
						k++;
					}
					articleList.add(bean);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{	super.onPostExecute(result);
			// The adapter is attached only after the background load finishes, so getCount sees
			// the complete list.
			articleMenu.setAdapter(new MyCustomAdapter());
			if(pd != null && pd.isShowing())
			{	pd.dismiss();
			}
		}
	}
	
	/**
	 * Each lifecycle callback is forwarded to adsManager after the superclass call.
	 */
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
