/*
 * Main menu that sends the user to the other screens and asks before leaving on Back. The first
 * and seventh tiles open the same list screen and pass the constitution type through ContentList's
 * static field rather than the intent. The static mainScreen reference lets Exit close this
 * screen. An ads manager is created in onCreate, shows an entry ad and then follows the lifecycle
 * callbacks.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obvitia.nepali.constitution.searchplaces.NewsPapper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.InputStream;

/**
 * Main menu of seven tiles that all share mListener. Each tile opens one screen and then requests a
 * full-screen ad.
 */
public class MainActivity extends Activity {


	LayoutInflater inflater;
	ListView mainList;
	/**
	 * Set in onCreate so that Exit can finish the menu; it holds the most recently created
	 * instance.
	 */
	public static MainActivity mainScreen;
	FrameLayout item1,item2,item3,item4,item5,item6,item7;
	TextView item1_tv, item2_tv,item3_tv,item4_tv,item5_tv,item6_tv,item7_tv;
	AdsManager adsManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		inflater = getLayoutInflater();
		mainScreen = this;
		
		Typeface.createFromAsset(getAssets(),
				"font/bankgothic.ttf");
		item1 = (FrameLayout) findViewById(R.id.MenuItem1);
		item2 = (FrameLayout) findViewById(R.id.MenuItem2);
		item3 = (FrameLayout) findViewById(R.id.MenuItem3);
		item4 = (FrameLayout) findViewById(R.id.MenuItem4);
		item5 = (FrameLayout) findViewById(R.id.MenuItem5);
		item6 = (FrameLayout) findViewById(R.id.MenuItem6);
		item7 = (FrameLayout) findViewById(R.id.MenuItem7);
		
		item1.setOnClickListener(mListener);
		item2.setOnClickListener(mListener);
		item3.setOnClickListener(mListener);
		item4.setOnClickListener(mListener);
		item5.setOnClickListener(mListener);
		item6.setOnClickListener(mListener);
		item7.setOnClickListener(mListener);
		
		adsManager = new AdsManager(MainActivity.this, AppConstants.MAIN_ACTIVITY);
		// Requests a full-screen ad as soon as the menu is built.
		adsManager.showFullAdsAtEntry();
		item1_tv = (TextView) findViewById(R.id.tv_item1);
		item2_tv = (TextView) findViewById(R.id.tv_item2);
		item3_tv = (TextView) findViewById(R.id.tv_item3);
		item4_tv = (TextView) findViewById(R.id.tv_item4);
		item5_tv = (TextView) findViewById(R.id.tv_item5);
		item6_tv = (TextView) findViewById(R.id.tv_item6);
		item7_tv = (TextView)findViewById(R.id.tv_item7);
		
	}
	
	View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tiles are told apart by comparing view ids; a view that matches no tile does
			// nothing.
			if(v.getId() == item1.getId())
			{	
				// The static type must be set before startActivity, because ContentList reads it
				// in its onCreate.
				ContentList.CONSTITUTION_TYPE = "OLD";
				Intent in = new Intent(MainActivity.this,ContentList.class);
				startActivity(in);
				adsManager.displayFullAds();
			}else if(v.getId() == item2.getId())
			{	Intent in = new Intent(MainActivity.this,AgreementList.class);
				startActivity(in);
				adsManager.displayFullAds();
			}else if(v.getId() == item3.getId())
			{	Intent in = new Intent(MainActivity.this,ConstituentMembers.class);
				startActivity(in);
				adsManager.displayFullAds();
			}else if(v.getId() == item4.getId())
			{	Intent in = new Intent(MainActivity.this,NewsPapper.class);
				startActivity(in);
				adsManager.displayFullAds();
			}else if(v.getId() == item5.getId())
			{	Intent in = new Intent(MainActivity.this,PrimeMinister.class);
				startActivity(in);
				adsManager.displayFullAds();
			}
			else if(v.getId() == item6.getId())
			{	Intent in = new Intent(MainActivity.this,SearchPlaces.class);
				startActivity(in);
				adsManager.displayFullAds();
			}else if(v.getId() == item7.getId())
			{	
				ContentList.CONSTITUTION_TYPE = "NEW";
				Intent in = new Intent(MainActivity.this,ContentList.class);
				startActivity(in);
				adsManager.displayFullAds();
			}
		}
	};
	
	private String readFromAsset(String filename)
	{	String str = null;
		try 
		{	AssetManager assetManager = MainActivity.this.getAssets();
			InputStream in = assetManager.open(filename);
			int size = in.available();
			byte[] buffer = new byte[size];
	        in.read(buffer);
	        in.close();
	        str = new String(buffer);
	        
		}catch (Exception e) {
		}
		return str;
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
    
    @Override
    public void onBackPressed() {
    	
    	// Back never closes the menu directly; the user must choose in the dialog.
    	showDialog();
    }
    
    private void showDialog() {
    	
    	// The cancel button is labelled Exit and finishes the menu, while the confirm button is
    	// labelled Nope and only dismisses the dialog.
    	new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("Alert")
		.setContentText("Do you want to exit?")
		.setCancelText("Exit")
		.setConfirmText("Nope")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sDialog) {

				MainActivity.this.finish();
			
			}
		
		})
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sDialog) {

				sDialog.dismiss();
			
			}
		
		})
		.show();
    }

	
	/**
	 * Reports six rows, each an inflated mainlist_format view with no data bound.
	 */
	class MyCustomAdapter extends BaseAdapter
	{
		public MyCustomAdapter()
		{	inflater = getLayoutInflater();
		}
		@Override
		public int getCount()
		{	return 6;
		}

		@Override
		public Object getItem(int position)
		{	return null;
		}

		@Override
		public long getItemId(int position)
		{	return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			if(convertView == null)
			{	convertView = inflater.inflate(R.layout.mainlist_format, parent, false);
			}
			return convertView;
		}
		
	}
	static class ViewHolder
	{	TextView name,category,datetime,amount;
	}

}
