/*
 * Activity that hosts the game view RabNadOshView full-screen, loads user settings into static
 * fields that other code reads, and adds ad banners and interstitials unless StartScreen.bbrek is
 * set. onCreate reads speed, difficulty, sound and font choices from preferences, then builds a
 * RelativeLayout holding the game view and a bottom banner, with a local promo image covering the
 * banner spot until the banner loads. Static references (act, RV, next, interstitial) let static
 * methods such as kolinter, displayInterstitial, Next and exit act on the current instance. Next
 * finishes and relaunches this activity, and the interstitial dismiss callbacks call it when next
 * is true. Instance-state saving carries the final-screen strings and round number across
 * recreation.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class RabNadOsh extends Activity {


    
    
    public static AlertDialog.Builder alertbox1;
    public static AlertDialog.Builder alertbox2;
	/**
	 * Bottom banner, created in onCreate only when StartScreen.bbrek is false.
	 */
	public static AdView adView;
	public static AdView adViewF;
	/**
	 * Set to the current instance in onCreate; Next, exit, displayInterstitial and GoAd finish or
	 * start activities through it, so they depend on onCreate having run.
	 */
	public static Activity act;
	/**
	 * Loaded AdMob interstitial; null before a load succeeds, after a failed load, and after it is
	 * dismissed or fails to show.
	 */
	private static InterstitialAd interstitial;
	/**
	 * When true, dismissing an interstitial, or kolinter after a short game, relaunches this
	 * activity through Next; the quit dialog's Yes button sets it to false first.
	 */
	public static boolean next;
	/**
	 * Yandex interstitial, used by displayInterstitial only when no AdMob interstitial is loaded.
	 */
	private static com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAd;
	private static final String MY_SPACE_ID = "128";
	
	/**
	 * Promo image shown in the banner spot; it is removed from the layout and set to null when the
	 * AdMob banner loads.
	 */
	private ImageView rek;
	/**
	 * Becomes true the first time the AdMob banner loads; after that, banner load failures no
	 * longer swap the promo image.
	 */
	private boolean adrek;
	
	/**
	 * Link for the promo image currently shown; it stays empty until randRek runs, and GoRek
	 * ignores an empty value.
	 */
	protected String RekUrl = "";

    public static final String APP_PREFERENCES = "mysettings";
    public static SharedPreferences mSettings;
    
    public static final String APP_Start = "Start";
    
   
    public static final String APP_LIST = "LIST";
    public static final String APP_Name = "Name";
    public static final String APP_Game = "Game";
    public static final String APP_LISTOSH = "LISTOSH";
    
    public static final String APP_PREFERENCES_NAME = "Nickname";
    public static final String APP_PREFERENCES_Mark = "Mark";
    public static final String APP_PREFERENCES_TIME = "Time";
    public static final String APP_PREFERENCES_Score = "Score";
    
    public static String Name;
    public static boolean Sound;
    public static boolean Effects;
    
    public static boolean dif1, dif2, dif4;
    public static int who;
    public static boolean bras, poly2, StartStart;
    /**
     * Holds 1 to 5, taken from which entry of the speed string array the stored speed setting
     * matches.
     */
    public static int speed;
    
    
  //UI   
  public static RabNadOshView RV;
 
  /**
   * Reset to false in onCreate and set to true by exit.
   */
  public static boolean BackPressed;
  public static boolean MegaFinal;	
  public static boolean Guest = true;  
  public static Context FinalContext;
  
  public static Typeface type; 
  /**
   * Text-size multiplier paired with the chosen font in onCreate.
   */
  public static double  testSizeRate = 1;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default preferences hold the game options (difficulty, sound, speed, script); mSettings
		// below is the separate "mysettings" file.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{        	
			Guest = StartScreen.Guest;}
		catch (NullPointerException e){
		}
		
		// Включить аудиопоток.
		Music.initSoundPool(this);
		
		// Flurry analytics with verbose logging and capture of uncaught exceptions; the key comes
		// from the flurry string resource.
		FlurryAgent.Builder builder = new FlurryAgent.Builder();
		builder.withLogEnabled(true).
		withCaptureUncaughtExceptions(true).
		withContinueSessionMillis(10000). // milliseconds
		withLogLevel(Log.VERBOSE);
		builder.build(this, getString(R.string.flurry));
		// requestWindowFeature has to come before setContentView, which is the last step of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
        mSettings = getSharedPreferences( APP_PREFERENCES, Context.MODE_PRIVATE);
        Name =  mSettings.getString(APP_Name, "");
        // These flags are stored as the strings "true" or "false", and this code only ever sets
        // the static fields to true.
        if (mSettings.getString("bras", "false").equals("true")) bras = true;
        if (mSettings.getString("poly2", "false").equals("true")) poly2 = true;
        StartScreen.IntYes = true;
        act = RabNadOsh.this;
        
  	    // The preference named by the dif3 resource feeds Sound, not a difficulty flag.
  	    dif1 = sp.getBoolean(getString(R.string.dif1), true);
        dif2 = sp.getBoolean(getString(R.string.dif2), true);
        Sound = sp.getBoolean(getString(R.string.dif3), true);
        dif4 = sp.getBoolean(getString(R.string.dif4), false);
        if (mSettings.getString(APP_Start, "false").equals("true")) StartStart = true;
    	
        // Each check compares the stored speed with one entry of the speed array, defaulting to
        // entry [1], and entry i gives speed i+1; for example, a stored value equal to entry [3]
        // gives 4, and a value matching no entry leaves 2.
        speed = 2;
        if (sp.getString(getString(R.string.speed), getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[1])){
        	speed = 2;
        }
        if (sp.getString(getString(R.string.speed), getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[0])){
        	speed = 1;
        }
        if (sp.getString(getString(R.string.speed), getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[2])){
        	speed = 3;
        }
        if (sp.getString(getString(R.string.speed), getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[3])){
        	speed = 4;
        }
        if (sp.getString(getString(R.string.speed), getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[4])){
        	speed = 5;
        }
        
  	    
  	    // ARBAT at rate 1 is the fallback; script entry [2] picks Propisi at 1.3, [3] picks
  	    // calibri at 0.8 and [1] picks Liberty at 1.8, and any other stored value keeps ARBAT.
  	    testSizeRate = 1;
  	    type = Typeface.createFromAsset(getAssets(), "ARBAT.TTF");
  	    String buf = sp.getString(getString(R.string.script), "ARBAT");
  	    if (buf.equals(getResources().getStringArray(R.array.script)[2])) {
  	    	testSizeRate = 1.3;
  	    	type = Typeface.createFromAsset(getAssets(), "Propisi.TTF");
  	    }
  	    if (buf.equals(getResources().getStringArray(R.array.script)[3])) {
  	    	testSizeRate = 0.8;
  	        type = Typeface.createFromAsset(getAssets(), "calibri.ttf");
  	    }
  	    if (buf.equals(getResources().getStringArray(R.array.script)[1])) {
  	    	testSizeRate = 1.8;
  	        type = Typeface.createFromAsset(getAssets(), "Liberty.ttf");
  	    }
        
        StartScreen.IntYes = true;
        
        BackPressed = false;
        
        // Children added later draw on top, so the game view goes in first, and then the banner
        // and promo image sit over it at the bottom.
        RelativeLayout layout = new RelativeLayout(this);

        // Bottom-centred placement shared by the banner and the promo image; outside portrait mode
        // the ads also align to the right edge.
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        if (!StartScreen.bbrek) { 
        adView = new AdView(this);

         adView.setAdUnitId(getString(R.string.admob));
         adView.setAdSize(AdSize.BANNER);
        }   
        
        // Created in every case, so the game view exists even when all ad setup is skipped.
        RV = new RabNadOshView(this);
        
        layout.addView(RV);
        if (!StartScreen.bbrek) {
		  try { 
			  // Starts the ads SDK and then sends a banner request and an interstitial load
			  // request, using one shared AdRequest for both.
			  MobileAds.initialize(this, new OnInitializationCompleteListener() {
                  @Override
                  public void onInitializationComplete(final InitializationStatus status) {}
              });
              final com.google.android.gms.ads.AdRequest adRequest2 = new com.google.android.gms.ads.AdRequest.Builder().build();
			  adView.loadAd(adRequest2);
			  // The load finishes asynchronously; on success the ad goes into the static
			  // interstitial field and gets a callback for its full-screen events.
			  InterstitialAd.load(this,getString(R.string.admob_full), adRequest2,
                      new InterstitialAdLoadCallback() {
		    @Override
		    public void onAdLoaded(InterstitialAd interstitialAd) {
		        RabNadOsh.interstitial = interstitialAd;
		        Log.i(Buy.TAG, "onAdLoaded");
		        interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
		            @Override
		            public void onAdClicked() {
		                Log.d(Buy.TAG, "Ad was clicked.");
		            }

		            @Override
		            public void onAdDismissedFullScreenContent() {
		                Log.d(Buy.TAG, "Ad dismissed fullscreen content.");
		                // Clearing the reference makes displayInterstitial fall back to the Yandex
		                // ad or the Ads screen the next time, and the relaunch through Next
		                // happens only after the ad closes.
		                RabNadOsh.interstitial = null;
		                if (RabNadOsh.next) Next();
		            }

		            @Override
		            public void onAdFailedToShowFullScreenContent(AdError adError) {
		                Log.e(Buy.TAG, "Ad failed to show fullscreen content.");
		                RabNadOsh.interstitial = null;
		                if (RabNadOsh.next) Next();
		                
		            }

		            @Override
		            public void onAdImpression() {
		                Log.d(Buy.TAG, "Ad recorded an impression.");
		            }

		            @Override
		            public void onAdShowedFullScreenContent() {
		                Log.d(Buy.TAG, "Ad showed fullscreen content.");
		            }
                     });
		    }
		    @Override
		    public void onAdFailedToLoad(LoadAdError loadAdError) {
		        Log.d(Buy.TAG, loadAdError.toString());
		        // A failed load leaves no AdMob interstitial, so displayInterstitial moves on to
		        // its fallbacks.
		        interstitial = null;
		    }
		    });
		  } catch (final NullPointerException e) {} catch (final NoClassDefFoundError e){}
		  try{
			  
			  // Yandex fallback interstitial; of its listener methods, only onAdDismissed does
			  // anything, and it relaunches through Next when next is set.
			  mInterstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
			  mInterstitialAd.setAdUnitId("YOUR_YANDEX_AD_UNIT_ID");
			  mAdRequest = new AdRequest.Builder().build();
			  mInterstitialAd.loadAd(mAdRequest);
			  
		  mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
	            @Override
	            public void onAdLoaded() {
	            	
	            }

	            @Override
	            public void onAdFailedToLoad(AdRequestError adRequestError) {
	            	
	            }

	            @Override
	            public void onAdShown() {
	            	 
	            }

	            @Override
	            public void onAdDismissed() {
	                if (RabNadOsh.next)
	            		Next();
	            }

	            @Override
	            public void onAdClicked() {
	            }

	            @Override
	            public void onLeftApplication() {
	            }

	            @Override
	            public void onReturnedToApplication() {
	            }

				@Override
				public void onImpression(ImpressionData arg0) {
					
				}
	        });
        } catch (Exception e){}
        }
        if (!StartScreen.bbrek) {
        
        // The promo image is built before the banner listener is attached, so onAdLoaded always
        // has a view to remove.
        adrek = false;
                   
        // A click logs a RekGo event with the current link to Flurry and then opens that link
        // through GoRek.
        rek=new ImageView(this);
        rek.setOnClickListener(new View.OnClickListener() { 
         		public void onClick(View v) {
         			FlurryAgent.logEvent("RekGo");
         			Map<String, String> articleParams = new HashMap<String, String>();
     				articleParams.put("RekGo", RekUrl); 
     				FlurryAgent.logEvent("RekGo", articleParams);
     				GoRek();
                }});
        // An image and link are picked before the view is added; rek is added after adView, so it
        // covers the banner until the banner loads.
        randRek();
        adView.setLayoutParams(adParams);
        layout.addView(adView);
        rek.setLayoutParams(adParams);
        layout.addView(rek);
        
        // The first successful banner load removes the promo image for good; a failed load before
        // that only shows a different random promo.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            	if (!adrek) {
            	if (rek != null) {
            		layout.removeView(rek);
            		rek = null;}
            	 adrek = true;}
            	if (rek != null) rek=null;
            }
            
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
            	FlurryAgent.logEvent("RekFailed");
            	if (!adrek) {
            		randRek();
            		FlurryAgent.logEvent("RekTorveTra");}
            }
        });  
        
        

		    final com.google.android.gms.ads.AdRequest adRequest2 = new com.google.android.gms.ads.AdRequest.Builder().build();
		    try{ adView.loadAd(adRequest2);} catch (final NullPointerException e){} catch (final NoClassDefFoundError e){}
        }
		    
		    
		    // A second banner is created and loaded here but not added to this layout; it is kept
		    // in a public static field.
		    if (!StartScreen.bbrek) {
	        adViewF = new AdView(this);
	        adViewF.setAdUnitId(getString(R.string.admob_banner_finish));
	        adViewF.setAdSize(AdSize.BANNER);
		    final com.google.android.gms.ads.AdRequest adRequest3 = new com.google.android.gms.ads.AdRequest.Builder().build();
		    try{
		    adViewF.loadAd(adRequest3);
        } catch (final NullPointerException e){} catch (final NoClassDefFoundError e){}}
        
        // Runs after all views are added, which satisfies the ordering rule for
        // requestWindowFeature above.
        setContentView(layout);
      
        
	}
	
@Override
  public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if (!StartScreen.bbrek) {
	    System.out.println("onConfigurationChanged");

        // Fresh params are built instead of editing the old ones, because rules added with addRule
        // stay set, and a right alignment from landscape would otherwise remain after rotating
        // back to portrait.
        RelativeLayout.LayoutParams adParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


    if (rek!=null) rek.setLayoutParams(adParams);
    if (adView!=null)adView.setLayoutParams(adParams);
	    }
	    
	    
  }


/**
 * Finishes the current instance and starts a new one, so onCreate runs again and rereads every
 * setting; each step has its own try, so a failed finish still attempts the launch.
 */
public static void Next() {
	try{
		act.finish();
	} catch(Exception e) {}
	try{
		Intent in = new Intent(act, RabNadOsh.class);
    	act.startActivity(in);} catch(Exception e) {}
	
}


public void randRek(){

    // Math.random() is in [0,1), so r runs from 1 to RekUrlMas.length; with 10 links and k = 0.37,
    // 0.37*10+1 = 4.7 truncates to 4, which shows r7 and sets the link to RekUrlMas[3].
    double k = Math.random();
    int r = (int)(k*(PK.RekUrlMas.length)+1);
    
    if (r == 1){ 
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r1));
    }
    if (r == 2){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r3));
    }
    if (r == 3){ 
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r6));
    }
    if (r == 4){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r7));
    }
    if (r == 5){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r9));
    }
    
    if (r == 6){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r11));
    }
    if (r == 7){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r12));
    }
    if (r == 8){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r13));
    }
    if (r == 9){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r14));
    }
    if (r == 10){
    	rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r15));
    }
	RekUrl = PK.RekUrlMas[r-1];
}

public void GoRek(){
	// An empty link does nothing, and errors from parsing or starting the view intent are
	// swallowed.
	if (!RekUrl.equals("")) {
		try{
		Uri address = Uri.parse(RekUrl);
		Intent openlink = new Intent(Intent.ACTION_VIEW, address).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(openlink);}catch(Exception e){
			
		}
	}
}

@Override
protected void onResume() {
    super.onResume();
    // Banner and music resume and pause together with the activity lifecycle.
    if (adView!=null)adView.resume();
    Music.Resume();
   
}

@Override
protected void onPause() {
	if (adView!=null)adView.pause();
    super.onPause();
    Music.Pause();
    
    
    // For each index i, this writes false under "LISTOSH" + level + " " + entry; a level of 3 and
    // an entry "cat" give the key "LISTOSH3 cat". ListRabNadOshLevel must have at least as many
    // items as ListRabNadOsh.
    mSettings = getSharedPreferences( APP_PREFERENCES, Context.MODE_PRIVATE);
	SharedPreferences.Editor ed = mSettings.edit();
	int i= 0;
	while (i<RabNadOshView.ListRabNadOsh.size()){
	ed.putBoolean(APP_LISTOSH+String.valueOf(RabNadOshView.ListRabNadOshLevel.get(i))+" "+String.valueOf(RabNadOshView.ListRabNadOsh.get(i)), false);
	i++;}
    
	// commit writes synchronously, so the values are stored before onPause returns.
	ed.commit();
}

public static void displayInterstitial() {
	  // Show whichever interstitial is loaded, otherwise open the Ads screen.
	if(!StartScreen.bbrek) {
	  // The current screen is finished before any ad is shown; when bbrek is set, nothing happens
	  // at all, so the screen is not finished either.
	  StartScreen.IntYes=false;
	  RabNadOsh.act.finish();
		if (interstitial != null) {
        	interstitial.show(RabNadOsh.act);
        }  else {
	try{
			  // An exception from the Yandex path also ends up on the Ads screen.
			  if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				  mInterstitialAd.show();
			    } 
			    else {GoAd();
			    }} catch (Exception e){GoAd();}}}
	}


public static void kolinter(){
	try{
	// RoundNow-1 is read as rounds finished, so with RoundNow 8 the result is 7 and an
	// interstitial is shown; below that, the activity only relaunches when next is true. A null RV
	// is swallowed.
	if (RV.RoundNow-1>=7)
		displayInterstitial();
	else if (next) Next();}
	catch (final NullPointerException e){}
}

/**
 * Yandex request built in onCreate and passed to mInterstitialAd.loadAd.
 */
private com.yandex.mobile.ads.common.AdRequest mAdRequest;

public static void GoAd(){
	// Uses the static act as the context, so it needs onCreate to have run.
	Intent in = new Intent(act, Ads.class);
	act.startActivity(in);
}

 @Override
 public void onBackPressed() {
	 // The quit confirmation is built on FinalContext; a NullPointerException while building or
	 // showing it, or a BadTokenException from show, skips the dialog and calls exit right away.
	 mSettings = getSharedPreferences( APP_PREFERENCES, Context.MODE_PRIVATE);
	 try{
   		  alertbox2 = new AlertDialog.Builder(FinalContext, R.style.MyDialogTheme);                	 
        alertbox2.setTitle(getString(R.string.realy_quit));
	                      alertbox2.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		                    	  @Override
		                    	  public void onClick(DialogInterface arg0, int arg1) {
		                    		  arg0.cancel();	
		                    		  // next is cleared first so that kolinter shows an ad on a
		                    		  // long game but never relaunches the activity before exit.
		                    		  next = false;
		                    		  kolinter();
		                    		  exit();
		                    		    overridePendingTransition(R.anim.diagonaltranslate, R.anim.alpha);
				            	}
	                    });
	                    
	                     alertbox2.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		                    	 @Override
		                    	 public void onClick(DialogInterface arg0, int arg1) {
			                    		  arg0.cancel();
				            	}
	                    });
	try					   {
		alertbox2.show();} catch (WindowManager.BadTokenException t){
			exit();
		}
		
	 } catch (NullPointerException e){
		 exit();
	 }
	
	}
 
 public static void exit()
 {
	 // BackPressed and MegaFinal are statics, so their new values stay set after this instance is
	 // gone.
	 BackPressed=true;
	 MegaFinal = false;
	// All four bitmaps are in one try, so the first null bitmap skips recycling the ones after it.
	try{
	RV.bitmap.recycle();
	RV.bitmap = null;
	RV.bitmap2.recycle();
	RV.bitmap2 = null;
	RV.bitmap3.recycle();
	RV.bitmap3 = null;
	RV.bitmap4.recycle();
	RV.bitmap4 = null;
	}catch(final NullPointerException e){			
	}
	// The game view is detached from its parent before the activity finishes; a null RV or parent
	// is swallowed.
	try{
	RV.destroyDrawingCache();
	((ViewManager)RV.getParent()).removeView(RV);
	}catch(final NullPointerException e){			
	}
  // act is the current instance, and System.gc only asks for a collection.
  act.finish();
  System.gc();
  }
 
 
 @Override
 public void onDestroy() {
	 // Static flag cleared on destroy; the next onCreate reads it from preferences again.
	 dif1 = false;
	 	try{
			// After Next() the new screen may own the shared banners already.
			if (act == this && adView!=null) adView.destroy();
			if (act == this && adViewF!=null) adViewF.destroy();}
			catch (final Exception | Error e){}
		 super.onDestroy();
	 }
 
 @Override
 public void onSaveInstanceState(Bundle savedInstanceState) {
  
     // Extra state is written only on the final screen; otherwise the bundle holds no
     // MegaFinishFlag, and the restore step reads it as false.
     if (RabNadOshView.MegaFinishFlag)
     {
	String[] list = new String[RV.List.size()];
	for (int i=0; i<RV.List.size(); i++) list[i] = RV.List.get(i);
    savedInstanceState.putStringArray("ListString", list);
    savedInstanceState.putBoolean("MegaFinishFlag", true);
    savedInstanceState.putString("Str1", RV.Str1);
    savedInstanceState.putString("Str2", RV.Str2);
    savedInstanceState.putString("Str3", RV.Str3);
    savedInstanceState.putString("Str4", RV.Str4);
    savedInstanceState.putInt("round", RV.Round);
     }
  super.onSaveInstanceState(savedInstanceState);
}
 
 @Override
 public void onRestoreInstanceState(Bundle savedInstanceState) {
	 super.onRestoreInstanceState(savedInstanceState);
	 boolean MegaFinishFlag = savedInstanceState.getBoolean("MegaFinishFlag", false);
	     if (MegaFinishFlag)
	     {
	    	 // This fills the RV made by the new onCreate; RoundNow is set to the saved Round plus
	    	 // one, so a saved round of 10 becomes 11.
	    	 RV.Round = savedInstanceState.getInt("round");
	    	 RV.Str1 = savedInstanceState.getString("Str1");
	    	 RV.Str2 = savedInstanceState.getString("Str2");
	    	 RV.Str3 = savedInstanceState.getString("Str3");
	    	 RV.Str4 = savedInstanceState.getString("Str4");
	    	 MegaFinal=true;
	    	 RabNadOshView.MegaFinishFlag = true;
	    	 RV.StartFlag = false;
	    	 RV.Finish = true;
	    	 RV.RoundNow = RV.Round+1;
	    	 String [] buf = savedInstanceState.getStringArray("ListString");
	    	 // The list and the flag are always saved together, so buf is present whenever
	    	 // MegaFinishFlag is true; entries are appended to RV.List before Okno runs.
	    	 int i = 0; while (i<buf.length) {RV.List.add(buf[i]); i++;}
	    	 RV.Okno();}
 }


 


}
