/*
 * Offers in-app purchase options and marks the ones already owned. Ownership is read from
 * StartScreen's bb* flags. A purchase click sets the matching StartScreen b* flag and this class's
 * static copy, then launches BuyLaunch. The second tier of each pair (poly2, dop2) is only offered
 * once the first is owned; otherwise a toast explains why. onStart turns on the tick image for
 * each owned item every time the screen returns to the front, and the full button sends the user
 * to a store page instead.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Buy extends Activity {

	static ListView listbuy;
	static final String IMAGE_ITEM = "image";
	protected static final String TAG = null;
	private static final String ITEM_LIST = "item";
	private static final String SUB_ITEM = "sub_item";
	static ArrayList<HashMap<String, Object>> myList;
	static SimpleAdapter adapter;
	/**
	 * Static flags recording which purchase this screen last requested; each is set together with
	 * the StartScreen flag of the same name in the click handlers and never cleared here.
	 */
	static boolean	bdop;
	static boolean	bdop2;

	static boolean  bpoly;
	static boolean	bpoly2;
	static boolean  brek;
	static ImageView tickDop;
	static ImageView tickDop2;
	static ImageView tickRek;
	static ImageView tickPoly;
	static ImageView tickPoly2;
	public static Typeface mTypeFace;

	/**
	 * Pausing stops the shared Music player unless the pause comes from the back key, which clears
	 * this flag so music keeps playing after this screen closes.
	 */
	boolean stopMusicOnPause = true;

	 @Override

	protected void onCreate(Bundle savedInstanceState) {




	        stopMusicOnPause = true;

		 super.onCreate(savedInstanceState);


		 new FlurryAgent.Builder()
			    .withLogEnabled(true)
			    .withCaptureUncaughtExceptions(true)
			    .withContinueSessionMillis(10000)
			    .withLogLevel(Log.VERBOSE)
			    .build(this, getString(R.string.flurry));
			    FlurryAgent.logEvent("PageBuy");

		setContentView(R.layout.buy);
		 mTypeFace = Typeface.createFromAsset(getAssets(),"ARBAT.TTF");

		tickDop = (ImageView) findViewById(R.id.tickDop);
		tickDop2 = (ImageView) findViewById(R.id.tickDop2);
		tickRek = (ImageView) findViewById(R.id.tickRek);
		tickPoly = (ImageView) findViewById(R.id.tickPoly);
		tickPoly2 = (ImageView) findViewById(R.id.tickPoly2);

		TextView tw = (TextView) findViewById(R.id.textView1);

		Typeface f = Typeface.createFromAsset(getAssets(),"simfangsmall.ttf");
		tw.setTypeface(f);

		Button rek = (Button) findViewById(R.id.rek);
		rek.setTypeface(mTypeFace);
		Button poly = (Button) findViewById(R.id.poly);
		poly.setTypeface(mTypeFace);
		Button poly2 = (Button) findViewById(R.id.poly2);
		poly2.setTypeface(mTypeFace);

		Button dop = (Button) findViewById(R.id.dop);
		dop.setTypeface(mTypeFace);
		Button dop2 = (Button) findViewById(R.id.dop2);
		dop2.setTypeface(mTypeFace);
		Button full = (Button) findViewById(R.id.full);
		full.setTypeface(mTypeFace);

		full.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("ClickFull");
				Gofull();

			}

		});

		rek.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

			    	// Only an item not yet owned starts a purchase; an owned one just shows the
			    	// already-bought toast.
			    	if (!StartScreen.bbrek)
			    	{

			    	// The local flag is set whether or not the StartScreen write throws a
			    	// NullPointerException.
			    	try{
			    	      StartScreen.brek = true;
			    	      brek=true;
					}catch (NullPointerException e) {
						brek=true;
					}

			    	  buy();
			    	}
			    	else
			    	  tost();

			      }

		    });

		poly.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {

		    	if (StartScreen.bbpoly==false)
		    	{
			    	try{
				    	  StartScreen.bpoly = true;
				    	  bpoly=true;
						}catch (NullPointerException e) {
							bpoly=true;
						}

		    	  buy();

		    	}
		    	else
		    	  tost();


		      }

	    });

		poly2.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {

		    	// poly2 requires poly: without it tost3 explains the missing prerequisite; with it
		    	// the usual owned check follows.
		    	if (StartScreen.bbpoly)
		    	{
		    		if (StartScreen.bbpoly2==false)
		    		{

		    			try{

							StartScreen.bpoly2 = true;
							bpoly2=true;
						}catch (NullPointerException e) {
							bpoly2 = true;
						}
		    		  buy();

		    		}
		    		else
		    		  tost();

		    	}
		    	else
		    	  tost3();


		      }

	    });

		dop.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

			    	if ((StartScreen.bbdop)==false)
			    	{

			    	 try{
			    	      StartScreen.bdop = true;
			    	      bdop=true;
			    	 	}catch (NullPointerException e) {
			    	 		bdop=true;
			    	 	}

			    		buy();

			    	}
			    	else
			    		tost();

			      }

		    });



		dop2.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

			    	// Same two-step rule as poly2: dop2 is offered only once dop is owned,
			    	// otherwise tost2 is shown.
			    	if ((StartScreen.bbdop)==true)
			    	{


			    		if (StartScreen.bbdop2==false)
			    		{

			    			try{
				    	      StartScreen.bdop2 = true;
			    				bdop2 = true;
				    		}catch (NullPointerException e) {
				    			bdop2=true;
				    		}

			    		  buy();

			    		}

			    		else
			    		  tost();

			    	}

			    	else
			    	  tost2();


			      }

		    });




	}

	public void buy(){

		startActivity(new Intent(this, BuyLaunch.class));
	}


	 public void Gofull() {

			final String appPackageName = getString(R.string.gopaid);

			Uri uri = Uri.parse("market://details?id=" + appPackageName);
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
			}

	    }

	public void tost()
	{

		Toast toast2 = Toast.makeText(this, getString(R.string.this_dop_buy), Toast.LENGTH_SHORT);

		toast2.show();
	}

	public void tost2()
	{

		Toast toast2 = Toast.makeText(this, getString(R.string.no_dop1), Toast.LENGTH_SHORT);

		toast2.show();
	}

	public void tost3()
	{

		Toast toast2 = Toast.makeText(this, getString(R.string.no_poly1), Toast.LENGTH_SHORT);

		toast2.show();
	}



	@Override protected void onPause() {

		super.onPause();

        // Any pause other than back, including opening BuyLaunch or the store, stops the music.
        if (stopMusicOnPause == true)
        Music.stop();

	}

	@Override
	public void onBackPressed() {

		stopMusicOnPause =false;
		finish();

	}

	 @Override

	    public void onStart() {
					super.onStart();

					// Ticks are only ever made visible, never hidden, so an item bought while this
					// screen was in the background shows its tick on return.
					if (StartScreen.bbrek)
				   	  tickRek.setVisibility(View.VISIBLE);
					if (StartScreen.bbpoly)
				   	  tickPoly.setVisibility(View.VISIBLE);
					if (StartScreen.bbpoly2)
				   	  tickPoly2.setVisibility(View.VISIBLE);
					if (StartScreen.bbdop)
				   	  tickDop.setVisibility(View.VISIBLE);
				   if (StartScreen.bbdop2)
				   	  tickDop2.setVisibility(View.VISIBLE);

	  }




	@Override

	public void onStop() {
				super.onStop();
				// Ends the Flurry session for this activity when it leaves the screen.
				FlurryAgent.onEndSession(this);
	}

	@Override public void onDestroy() {

				super.onDestroy();


		}

}
