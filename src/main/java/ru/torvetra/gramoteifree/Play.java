/*
 * Runs one game screen. It reads settings and launch extras, then builds a RelativeLayout holding
 * either a Memory or a Memory2 view plus banner ads, and it loads interstitials whose dismissal
 * can call Next to reopen the screen. Most state lives in public static fields such as act,
 * context, M, M2, Multi, next, in and the preference handles, so other classes read and drive this
 * screen through them. Leaving goes through onBackPressed, kolinter, displayInterstitial, multi
 * and exit, and each path finishes act. Get, Put and GetString keep counters and lists in
 * SharedPreferences, wrapped with the device id and scrambled by GetS. Ach folds finished games
 * into those values and submits leaderboard scores when the player is signed in.
 */
package ru.torvetra.gramoteifree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.torvetra.multi.MultiActivity;

/**
 * Only one live instance is expected, because onCreate overwrites the static act and context
 * fields that the static methods Next, exit, Get and Put work through.
 */
public class Play extends BaseGameActivity 
{
	

	/**
	 * House-ad image shown at the bottom until the AdMob banner loads. It is set to null once a
	 * banner arrives, so later code checks it for null.
	 */
	private ImageView rek;
	/**
	 * Link opened by GoRek. randRek sets it to the PK.RekUrlMas entry that matches the image it
	 * picked.
	 */
	protected String RekUrl = "";
	private RelativeLayout layout;
	private AdRequest mAdRequest;
    
	public static Typeface type;
	public static Typeface typeArr;
	public static Typeface typeMega;
	
	public static final int kolach = 69;


	public static BaseGameActivity act;
	/**
	 * When true, a dismissed or failed interstitial calls Next so play continues. onBackPressed
	 * clears it before leaving so no restart follows.
	 */
	public static Boolean next = false;
	/**
	 * Read by Next: true raises the stored level before restarting, false restarts at the same
	 * level.
	 */
	public static Boolean nextOpenLevel = false;
	public static int level;
	/**
	 * Size factor for the chosen script font, set in onCreate: 1.0 for ARBAT, and 1.8, 1.3 or 0.8
	 * for the other three choices.
	 */
	public static double testSizeRate = 1.0f;
	public static boolean BackPressed;
	public static int speed;
	/**
	 * Set to this in onCreate and cleared in onDestroy only while it still points at this screen.
	 * Get, Put and GetString need it to read the device id.
	 */
	public static Context context;
	/**
	 * Context for the quit dialogs in onBackPressed, nulled in onDestroy. When building or showing
	 * the dialog fails, the back handler exits directly.
	 */
	public static Context FinalContext;

	public static String Name;

	public static boolean LoginCancel = false;

	public static AlertDialog.Builder alertbox1;
	public static AlertDialog.Builder alertbox2;
	
	static String FinishText;
	
	public static int Score;
	/**
	 * Network rounds, 20 rows of 4 strings. onCreate fills them from the "//"-joined MultiMas
	 * extra when this player answers a turn.
	 */
	public static String MultiMas[][] = new String[20][4];
	/**
	 * Answers per network round, 20 rows of 3. multi treats a non-null third column as a round
	 * that was played.
	 */
	public static String MultiOtvet[][] = new String[20][3];
	public static boolean Multi = false;
	public static boolean MultiFirst = false;
	
	public static String MultiName;
	static String MultiMyName;
	public static int GlobScore;
	public static int MultiLevel;
	/**
	 * Key that multi writes as true into mPrefs once a finished or surrendered match has been
	 * reported.
	 */
	private static String MatchId;
	public static boolean bras;
	public static boolean poly2;
	
	public static boolean dif1;
	public static boolean dif2;
	public static boolean dif4;
	public static boolean Sound;

	private static final String MY_SPACE_ID = "128";
	
	/**
	 * Sign-in state, set by onSignInSucceeded and cleared by onSignInFailed and onStop. While it
	 * is false, Ach, multi and the back handler skip all score work.
	 */
	public static boolean in = false;
	

	public static SharedPreferences mSettings;
	static SharedPreferences mPrefs;
	private boolean adrek;
	public static final String APP_PREFERENCES = "mysettings";
	public static final String APP_PREFERENCES_NAME = "Nickname";

	public static final String APP_PREFERENCES_Score = "Score";
	public static final String APP_PREFERENCES_Mark = "Mark";
	public static final String APP_PREFERENCES_TIME = "Time";

	public static final String APP_AchPos = "";
	public static final String APP_LIST = "LIST";
	public static final String APP_LISTOSH = "LISTOSH";
	public static final String APP_Name = "Name";
	public static boolean AchPoS1;
	public static int Level1;
	public static int LevelPos1;
	public static String WOW1[][];
	public static ArrayList<Integer> ListTrue1;
	public static ArrayList<Integer> ListRabNadOsh1;
	public static String[] ListMasTrue1;
	public static int Score1;
	public static int Round1;
	public static int T1;
	public static int F1;
	public static int ScoreGlobal1;
	public static long PLAY_LENGTH = 9999;
	private int data;
	
	public final static String APP_Game = "Game";
	public final static String APP_Start = "Start";

	public static ProgressDialog progressDialog;
	
	public static boolean MegaFinal = false;
	public static int who;
	/**
	 * Set false in onCreate and true in exit.
	 */
	static boolean KillIt = false;
	protected int multireiting;
	public static boolean Guest = true;
	public static boolean ach [][] = new boolean[2][kolach];
	
	public static boolean StartStart = false;
    public static Memory M; 
    public static Memory2 M2; 
    
    public boolean rec0;
    public boolean rec1;
    public boolean rec2;
    public boolean recfirst;
    public boolean rec11;
    public static boolean Effects = false;

    public static int rank0;
    public static int rank1;
    public static int rank2;
    public static int reiting;
    public static int score0;
    public static int score1;
    public static float score2;
	
    public static GoogleApiClient getapi;

    public static AdView adView;
    public static AdView adViewF;

  /**
   * Backup interstitial, tried by displayInterstitial only when the AdMob one below is null.
   */
  private static com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAd;
  /**
   * Nulled after each show, show failure or load failure, so displayInterstitial never reuses an
   * ad that has already been spent.
   */
  private static InterstitialAd interstitial ;
  
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		// Default preferences hold the settings-screen values: difficulty flags, sound, speed and
		// script. mSettings and mPrefs are separate named files.
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        mPrefs = getSharedPreferences(PreferencesKeys.PrefsName, Context.MODE_PRIVATE);
        
        context = this;
        act = this;
        
    	// Sound is prepared before the game view is created further down.
    	Music.initSoundPool(this);
    	
    	MegaFinal = false;
    	getapi = getApiClient();
    	
		new FlurryAgent.Builder()
		.withLogEnabled(true)
		.withCaptureUncaughtExceptions(true)
		.withContinueSessionMillis(10000)
		.withLogLevel(Log.VERBOSE)
		.build(this, getString(R.string.flurry));
    	


		// Copies fields from StartScreen; a null pointer while reading them is ignored and the
		// current values stay.
		try {
			Guest = StartScreen.Guest;
		} catch (NullPointerException e){}
		// Once LoginCancel is true it stays true for the process, because it is only re-read while
		// still false.
		if (LoginCancel == false){
			 try {
				LoginCancel = StartScreen.LoginCancel;
				} catch (NullPointerException e){}
		}
			StartScreen.IntYes = true;
	
			String gMas = "";
			
    	
			// New arrays on every launch, so rows left from an earlier match are not reused. multi
			// relies on null rows to spot rounds that were never played.
			MultiMas = new String[20][4];
			MultiOtvet = new String[20][3];
	   	 	KillIt = false;
			Name = mSettings.getString("Name", "");
			
	        // bras and poly2 are stored as the strings "true" or "false". They are only ever
	        // switched on here, never back to false, within the process.
	        gMas = mSettings.getString("bras", "false");
	        if (gMas.equals("true"))
	        	bras = true;
	        
	        gMas = mSettings.getString("poly2", "false");
	        if (gMas.equals("true"))
	        	poly2 = true;

	        dif1 = preference.getBoolean(getString(R.string.dif1), true);
	        dif2 = preference.getBoolean(getString(R.string.dif2), true);
	        Sound = preference.getBoolean(getString(R.string.dif3), true);
	        dif4 = preference.getBoolean(getString(R.string.dif4), false);

			// Launch extras choose the mode. Without extras the screen runs as a single-player
			// game.
			Bundle bundle = getIntent().getExtras();
			
			if (bundle != null) {
				Multi = bundle.getBoolean("Multi");
				MultiFirst = bundle.getBoolean("MultiFirst");
			}
			else {
				Multi = false;
				MultiFirst = false;
			}
			
			String array = "";
			String array2 = "";
			// The answering player (Multi set without MultiFirst) receives the opponent's rounds
			// as text. bundle cannot be null here, because Multi becomes true only from extras.
			if (Multi == true && MultiFirst == false) {
				array = bundle.getString("MultiMas");
				array2 = bundle.getString("MultiOtvet");
				
				// Each string is a flat "//"-separated list read row by row: MultiMas takes 80
				// pieces and MultiOtvet takes 60. For example, piece 5 lands in MultiMas[1][1] and
				// piece 4 in MultiOtvet[1][1].
				String[] arr = array.split("//");
				String[] arr2 = array2.split("//");
				int x = 0;
				for (int i = 0; i < 20; i++) {
					for (int j = 0; j < 4; j++) {
						MultiMas[i][j] = arr[x];
						x = x + 1;
					}
				}
				
				x = 0;
				
				for (int i = 0; i < 20; i++) {
					for (int j = 0; j < 3; j++) {
						MultiOtvet[i][j] = arr2[x];
						x = x + 1;
					}
				}
				Score = bundle.getInt("Score");
				GlobScore = bundle.getInt("MultiGlobScore");
				
				MultiName = bundle.getString("MultiName");
				MultiMyName = bundle.getString("MultiMyName");
				MultiLevel = bundle.getInt("MultiLevel");
				MatchId = bundle.getString("MatchId");
			}
			
			// The nickname-visibility question is offered only in network games.
			if (Multi == true) AskCheckNik();
			
	        // Start is "true" only while a Memory2 final screen has been saved by
	        // onSaveInstanceState and not yet restored.
	        gMas = mSettings.getString("Start", "false");
	        StartStart = gMas.equals("true");
	        
	        // Maps the speed setting to 1..5 by its position in R.array.speed. Entry 0 gives 1,
	        // and entry 1 gives 2, which is also the result when the setting is unset. Entry 4
	        // gives 5, and an unknown value keeps 2.
	        speed = 2;
	        
	   	 	if (preference.getString(getString(R.string.speed),getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[1])) speed = 2;
			if (preference.getString(getString(R.string.speed),getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[0])) speed = 1;
			if (preference.getString(getString(R.string.speed),getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[2]))  speed = 3;
			if (preference.getString(getString(R.string.speed),getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[3])) speed = 4;
			if (preference.getString(getString(R.string.speed),getResources().getStringArray(R.array.speed)[1]).equals(getResources().getStringArray(R.array.speed)[4]))  speed = 5;
				
			// The script choice picks the font and size factor. Entry 0 or an unmatched value
			// keeps ARBAT at 1.0, entry 1 gives Liberty at 1.8, entry 2 Propisi at 1.3, and entry
			// 3 calibri at 0.8.
			testSizeRate = 1.0f;
			type = Typeface.createFromAsset(getAssets(), "ARBAT.TTF");
	    	String a = preference.getString(getString(R.string.script), "ARBAT");
		    if (a.equals(getResources().getStringArray(R.array.script)[2])) {
		        	testSizeRate = 1.3;
		        	type = Typeface.createFromAsset(getAssets(), "Propisi.TTF");
		    }
		    if (a.equals(getResources().getStringArray(R.array.script)[3])) {
		        	testSizeRate = 0.8;
		        	type = Typeface.createFromAsset(getAssets(), "calibri.ttf");
		    }
		    if (a.equals(getResources().getStringArray(R.array.script)[1])) {
		        	testSizeRate = 1.8;
		        	type = Typeface.createFromAsset(getAssets(), "Liberty.ttf");
		    }

		    BackPressed = false;
			
		    typeMega = Typeface.createFromAsset(getAssets(), "Propisi.TTF");
		    typeArr = Typeface.createFromAsset(getAssets(), "ARBAT.TTF");
	
		    // One params object is shared by the house image and the banner, so both sit bottom
		    // centre. Outside portrait they also align to the right edge.
		    layout = new RelativeLayout(this);
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        
	        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
	        	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        }
	    
	        

			// When StartScreen.bbrek is true, every ad path is off: adView and rek are never
			// created, and later blocks test the same flag before touching them.
			if (StartScreen.bbrek != true){
		        adView = new AdView(this);
		        adView.setAdUnitId(getString(R.string.admob));
		        adView.setAdSize(AdSize.BANNER);
		       
			    adrek = false;
			    rek = new ImageView(this);
	            }

		    	String point = "";
		    	// A Game value of "true" selects the Memory game; anything else, including unset,
		    	// selects Memory2. onPause, onSaveInstanceState and onRestoreInstanceState branch
		    	// the same way.
		    	point = mSettings.getString("Game", "");
		    	if (point.equals("true")){
		    		FlurryAgent.logEvent("");
		    		M = new Memory(this);
				    layout.addView(M);
		    	}	else {
		    		FlurryAgent.logEvent("");
		    		M2 = new Memory2(this);
				    layout.addView(M2);
		    	}
		    	
		    	if (StartScreen.bbrek != true) {
		    	 try{
		    		 
		    		 // Starts mobile ads, loads the small banner and requests a full-screen ad
		    		 // with the same request. A null pointer or missing ad classes skip the rest
		    		 // of the block.
		    		 MobileAds.initialize(this, new OnInitializationCompleteListener() {
		                 @Override
		                 public void onInitializationComplete(InitializationStatus initializationStatus) {}
		               });
		    		 
		             com.google.android.gms.ads.AdRequest adRequestSmall = new com.google.android.gms.ads.AdRequest.Builder().build();
		              adView.loadAd(adRequestSmall);
		              
		              
		    		 InterstitialAd.load(this,getString(R.string.admob_full), adRequestSmall,
		                     new InterstitialAdLoadCallback() {
		                       @Override
		                       public void onAdLoaded(InterstitialAd interstitialAd) {
		                         interstitial = interstitialAd;
		                         Log.i("BaseGameActivity", "onAdLoaded");
		                         // Both the dismissed path and the failed-to-show path drop the ad
		                         // and call Next when next is set, so the game moves on whether or
		                         // not the ad appeared.
		                         interstitial.setFullScreenContentCallback(
		                        			new FullScreenContentCallback(){
		                        			  @Override
		                        			  public void onAdClicked() {
		                        			    Log.d("BaseGameActivity", "Ad was clicked.");
		                        			  }

		                        			  @Override
		                        			  public void onAdDismissedFullScreenContent() {
		                        			    Log.d("BaseGameActivity", "Ad dismissed fullscreen content.");
		                        			    interstitial = null;
		                        			    if (next){
		                        			    	Next();
		                        			    }
		                        			  }

		                        			  @Override
		                        			  public void onAdFailedToShowFullScreenContent(AdError adError) {
		                        			    Log.e("BaseGameActivity", "Ad failed to show fullscreen content.");
		                        			    interstitial = null;
		                        			    if (next){
		                        			    	Next();
		                        			    }
		                        			  }

		                        			  @Override
		                        			  public void onAdImpression() {
		                        			    Log.d("BaseGameActivity", "Ad recorded an impression.");
		                        			  }
		                        			  @Override
		                        			  public void onAdShowedFullScreenContent() {
		                        			    Log.d("BaseGameActivity", "Ad showed fullscreen content.");
		                        			  }
		                        			}
		                        			);

		                       }

		                       @Override
		                       public void onAdFailedToLoad(LoadAdError loadAdError) {
		                         Log.d("BaseGameActivity", loadAdError.toString());
		                         // With interstitial left null, displayInterstitial falls through
		                         // to the backup ad or to the Ads activity.
		                         interstitial = null;
		                       }
		                     });
		    	 } catch (NullPointerException | NoClassDefFoundError r){}

		    	 // Second banner, loaded here but not added to this layout; onDestroy destroys it.
		    	 adViewF = new AdView(this);
		    	 adViewF.setAdUnitId(getString(R.string.admob_banner_finish));
		    	 adViewF.setAdSize(AdSize.BANNER);
		    	 com.google.android.gms.ads.AdRequest adRequestF2 = new com.google.android.gms.ads.AdRequest.Builder().build();
		    	 try{
		    		 adViewF.loadAd(adRequestF2);
		    	 } catch (NullPointerException | NoClassDefFoundError r){}

		    	 try{
			               	// Backup interstitial. Its dismissal continues the game through Next
			               	// in the same way as the first one, and any exception while setting it
			               	// up is ignored.
			               	mInterstitialAd =
			             			new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
			             	mInterstitialAd.setAdUnitId("");
			             	
			             	mAdRequest =
			             			new AdRequest.Builder().
			             				build();

			             			
			             	mInterstitialAd.loadAd(mAdRequest);
			             	mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
			             		 
			             		@Override
			             		public void onReturnedToApplication() {}
			             	 	
			             		@Override
			             		public void onLeftApplication() {}
		
			             		@Override
			             		public void onAdShown() {}
			             		
			             		@Override
			             		public void onAdLoaded() {}
			             		
			             		@Override
			             		public void onAdFailedToLoad(AdRequestError errorCode) {}
			             		
			             		@Override
			             		public void onAdDismissed() {
			             			if (next) {  Next(); }
			             		}
			             		
			             		@Override
			             		public void onAdClicked() {
			             			
			             		}

			             		@Override
			             		public void onImpression(ImpressionData arg0) {
			             			
			             		}
			             		});
		    	 } catch (Exception r){}
		    	}
			
			    	
			    	
			      	
		if (StartScreen.bbrek != true)
		{
		// The house image and the banner are added only outside network games; in a match, neither
		// is placed on screen.
		if (Multi != true) {
		rek.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v)
			{	
				FlurryAgent.logEvent("");
				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("", RekUrl);
				FlurryAgent.logEvent("", articleParams);
				
				GoRek(); 
			}
	    });
		
		// Picks the first house image before the banner has had a chance to load.
		randRek();
		
		rek.setLayoutParams(params);
     	adView.setLayoutParams(params);
        layout.addView(adView);
        layout.addView(rek);
		adView.setAdListener(new AdListener () {
				
				@Override
				public void onAdLoaded ()
				{
					
					// The first successful load removes the house image so the banner takes its
					// place. Later loads find rek already null.
					if (adrek == false) {
						
						if (rek != null) {
							layout.removeView(rek);
							rek = null;
						}
						adrek = true;
					}
					
					if (rek != null) {
						rek = null;
					}
				}
				
				@Override
				public void onAdFailedToLoad(LoadAdError errorCode)
				{
				   
				      FlurryAgent.logEvent("RekFailed"); 
				      // Until one banner has loaded, each failure swaps in another random house
				      // image, so the slot is not left empty.
				      if (adrek == false)
							{

				    		  randRek();
				    		  
							      FlurryAgent.logEvent("RekTorveTra"); 
							}
				}
			});

        com.google.android.gms.ads.AdRequest adRequestF = new com.google.android.gms.ads.AdRequest.Builder().build();
        try{
        adView.loadAd(adRequestF);
        } catch (NullPointerException | NoClassDefFoundError r){}
      }
      }
      // displayRec runs once the content is set and may show a toast and start sign-in.
      setContentView(layout);
      displayRec();  
	} 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	   
	   if (StartScreen.bbrek != true)
	     {
	       if (Multi != true) {
	 
	    	System.out.println("onConfigurationChanged");
	 	  
	 	   // Rebuilds the bottom placement from onCreate for the new orientation, adding right
	 	   // alignment outside portrait. Either view may already be null once the banner has
	 	   // replaced the image.
	 	   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	 		params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
	         params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        
	        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
	         	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        }
	 	  
	 	  if (rek != null)
	 		 rek.setLayoutParams(params);
	 
	 	  if (adView != null)
	 		 adView.setLayoutParams(params);
	       }  
	     }
	    

	}
	
	/**
	 * Asks once whether the nickname may be shown to other players in network games. The first-run
	 * flag is cleared and committed before the dialog is built, so the question never repeats,
	 * even if it is dismissed or fails. Yes stores CheckBoxNik as true, which multi later uses to
	 * name the player in the surrender text; No leaves it false.
	 */
	public void AskCheckNik() {

        if (mPrefs.getBoolean("", true) && !mPrefs.getBoolean("CheckBoxNik", false)) {
            SharedPreferences.Editor ed2 = mPrefs.edit();
            ed2.putBoolean("", false);
            ed2.commit();
		  
		    try{
		        alertbox2 = new AlertDialog.Builder(Play.this,R.style.MyDialogTheme);
		        alertbox2.setMessage("Хотите, чтобы Ваш ник видели другие игроки в сетевой игре?\n\n(Эту опцию можно изменить на экране сетевой игры)");
		  	
		        alertbox2.setCancelable(false);
		        alertbox2.setPositiveButton(getString(R.string.yes),
		                  new DialogInterface.OnClickListener() {
		                         public void onClick(DialogInterface arg0, int arg1) {
		                   	 	  SharedPreferences.Editor ed2 = mPrefs.edit();
		                          	 ed2.putBoolean("CheckBoxNik", true);
		                            ed2.commit();
		                            arg0.cancel();
		                         }
		                    });
		  
		        alertbox2.setNegativeButton(getString(R.string.no),
		                 new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface arg0, int arg1) {
		                 
		                  	arg0.cancel();
		                  }
		                });
		  
		        // A BadTokenException means the window can no longer host a dialog, so the screen
		        // exits instead.
		        try{
		        alertbox2.show();
		        } catch (WindowManager.BadTokenException e){
		        	exit(false);
		        }
		      } catch (NullPointerException e){
		      	exit(false);
		      }
        }
		 
	}

	
	/**
	 * Picks a random house ad and stores its link. w runs from 1 to PK.RekUrlMas.length. For
	 * example, with a length of 10 and Math.random() giving 0.35, w = (int)(3.5 + 1) = 4, so image
	 * r7 is shown and RekUrl becomes PK.RekUrlMas[3]. Only w values 1 to 10 have an image here.
	 */
	public void randRek()
	{
		int w = (int)(Math.random() * PK.RekUrlMas.length + 1);

		if (w == 1) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r1));
	    if (w == 2) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r3));
	    if (w == 3) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r6));
	    if (w == 4) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r7));
	    if (w == 5) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r9));
	    if (w == 6) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r11));
	    if (w == 7) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r12));
	    if (w == 8) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r13));
	    if (w == 9) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r14));
	    if (w == 10) rek.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.r15));
	     
	   
	    // w-1 turns the 1-based pick into an array index.
	    RekUrl = PK.RekUrlMas[w-1];  
	}
	
	
	/**
	 * Opens RekUrl through an ACTION_VIEW intent in a new task. An empty link does nothing, and
	 * any failure to start the intent is ignored.
	 */
	public void GoRek()
	{
		if (RekUrl.equals("") != true)
		{
			try{
				Uri uri = Uri.parse(RekUrl);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			catch (Exception e){};
		}	
	}
	
	@Override
	protected void onResume()
	{
		// Resumes the banner and music and marks the game as running in StartScreen; onPause
		// undoes each of these steps.
		super.onResume();

		if (adView != null)
			adView.resume(); 
		
		Music.Resume();
		StartScreen.mIsGameSatred = true;
   	}
	
	@Override
	protected void onPause()
	{
		
		if (adView != null)
			adView.pause();
		
		super.onPause();
		
		Music.Pause();
        
		
		
		// For the Memory game, error-review entries are saved as boolean keys of the form
		// "LISTOSH" + level + " " + index. For example, level 3 and index 7 give "LISTOSH3 7".
		// ListRabNadOshLevel is read at every index of ListRabNadOsh, so it needs at least as many
		// entries.
		SharedPreferences.Editor editor;
	    mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	    editor = mSettings.edit();
	    String point = "";
      	point = mSettings.getString("Game", "");
      	if (point.equals("true")){
      		for (int i = 0; i < Memory.ListRabNadOsh.size(); i++)  {
      			 editor.putBoolean("LISTOSH" +  Memory.ListRabNadOshLevel.get(i) + " " + Memory.ListRabNadOsh.get(i), true);
 			}
      	}
	    editor.commit();
	    
	    StartScreen.mIsGameSatred = false;

	} 
	
	/**
	 * Finishes the current screen first and clears StartScreen.IntYes. It then shows the AdMob
	 * interstitial if one is loaded, otherwise the backup if it is loaded, otherwise starts the
	 * Ads activity. Nothing happens when ads are turned off, and any exception is swallowed.
	 */
	public static void displayInterstitial() {
		
		if (StartScreen.bbrek != true){	
			try{
				StartScreen.IntYes = false;
				act.finish();
	    	    
				if (interstitial != null) {
					interstitial.show(act);
		        } else {
		        	
		        	try {
				        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
		        			mInterstitialAd.show();
		        		else
		        			GoAd();
		        	} catch (Exception e) {
		        		GoAd();
		        	}
		        
		        }
			} catch (Exception t){
			}
		}
	}

	/**
	 * Chooses between restarting and an ad. When neither game has played five rounds and next is
	 * set, Next restarts directly; otherwise the ad callbacks call Next. For example, M.RoundNow
	 * of 6 means 5 rounds played and leads to the ad. A null pointer inside is ignored.
	 */
	public static void kolinter(){
		try{
			// the interstitial is shown once either game has played at least five rounds
			if ((Play.M == null || Play.M.RoundNow-1 < 5) && (Play.M2 == null || Play.M2.RoundNow-1 < 5)) {
				if (next){ 
					Next();
				}
			}
			else
				displayInterstitial();
		} catch (NullPointerException e){
		}
	}
	
	/**
	 * Fallback full-screen ad activity, started from act when neither interstitial is ready.
	 */
	public static void GoAd(){
			  Intent myIntent = new Intent(act, Ads.class); 
			  act.startActivity(myIntent);
	}
	
	/**
	 * Staged sign-in prompt driven by the beginUserInitiatedSignIn1 value, which reads as 2 when
	 * unset. The first call with 2 stores 1 and returns true without prompting. The next call with
	 * 1 shows the toast, starts sign-in, stores 0 and returns true. After that it returns false,
	 * and it also returns false whenever the player is already signed in.
	 */
	public static boolean displayRec(){
		if (in != true) {
			if ((mSettings.getInt("beginUserInitiatedSignIn1", 2) == 2) || (mSettings.getInt("beginUserInitiatedSignIn1", 2) == 1)) {
				
				if (mSettings.getInt("beginUserInitiatedSignIn1", 2) == 1) {
					Toast.makeText(act, "Войдите в Google Play игры, для доступа к рейтингам и для получения достижений", Toast.LENGTH_LONG).show();
					act.beginUserInitiatedSignIn();
				}
				
				if (mSettings.getInt("beginUserInitiatedSignIn1", 2) == 1) {
					mSettings.edit().putInt("beginUserInitiatedSignIn1", 0).commit();
				}
				
				if (mSettings.getInt("beginUserInitiatedSignIn1", 2) == 2) {
					mSettings.edit().putInt("beginUserInitiatedSignIn1", 1).commit();
				}
				return true;
				} else return false;
		} else return false;
	}
    
	@Override
	public void onBackPressed()
	{
		// On the final screen, Yes clears both next flags, shows an ad and exits. Failure to build
		// or show the dialog exits directly.
		if (MegaFinal){
		     
			 try{
			        alertbox2 = new AlertDialog.Builder(FinalContext,R.style.MyDialogTheme);
		        	 alertbox2.setTitle(getString(R.string.realy_quit));
		        	  
				        alertbox2.setPositiveButton(getString(R.string.yes),
				                  new DialogInterface.OnClickListener() {
				                         public void onClick(DialogInterface arg0, int arg1) {
				             
				                         // Clearing both flags stops the ad callbacks from
				                         // restarting the game through Next.
				                         next = nextOpenLevel = false;
				                         
				                         displayInterstitial();
				                         
				                         exit(false);
				                          
				                         overridePendingTransition(R.anim.diagonaltranslate, R.anim.alpha);
				                  }
				                    });
				  
				        alertbox2.setNegativeButton(getString(R.string.no),
				                 new DialogInterface.OnClickListener() {
				                  public void onClick(DialogInterface arg0, int arg1) {
				                 
				                  	arg0.cancel();
				                  }
				                });
				        try{
				        alertbox2.show();
				        } catch (WindowManager.BadTokenException e){
				        	exit(false);
				        }
				      } catch (NullPointerException e){
				      	exit(false);
					}
		}
		else
		{
			
			// During play, Yes adds the round results to the stored totals, clears the next flags,
			// lets kolinter decide on an ad, reports a network match through multi, then exits. A
			// network match warns that quitting counts as a loss.
			try{
				alertbox2 = new AlertDialog.Builder(FinalContext,R.style.MyDialogTheme);
				if (Multi == true)
				{
					alertbox2.setTitle(getString(R.string.realy_quit));
					alertbox2.setMessage("Тогда этот матч будет считаться проигранным, и ваш рейтинг понизится");
				}
				else
				{
					alertbox2.setTitle(getString(R.string.realy_quit));
				}
          
				alertbox2.setPositiveButton(getString(R.string.yes),
                  new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface arg0, int arg1) {
                             
                             if (mSettings.getString("Game", "").equals("true"))
                             {
                            	 if (in == true){
                                 // data holds the old total. For example, with Score 7 and Round
                                 // 11 (10 rounds played), True grows by 7 and False by 11 - 1 - 7
                                 // = 3.
                                 Put("True", (data = Get("True")) + M.Score);
                                 Put("False", (data = Get("False")) + M.Round-1-M.Score);
                                 Ach();
                                 }
                             }
                             
                              next = nextOpenLevel = false;
                             
                              // next is already false here, so kolinter can only add an
                              // interstitial, never a restart.
                              kolinter();
                              arg0.cancel();
                              if (Multi == true)
                            	 multi();
                             
                              exit(false);
                  }
                    });
  
				alertbox2.setNegativeButton(getString(R.string.no),
                 new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface arg0, int arg1) {
                 
                  	arg0.cancel();
                  }
                });
  
				try{
				alertbox2.show();
				} catch (WindowManager.BadTokenException e){
		        	exit(false);
		        }
			} catch (NullPointerException e){
			     exit(false);
			  }
		}
	}

	/**
	 * Reports the end of a network turn to MultiActivity, acting only when Multi is set and the
	 * player is signed in. A first player on the final screen passes the played rounds on, while
	 * one leaving earlier submits the stored rating and cancels the game. An answering player on
	 * the final screen sends a result with 1.5 or 0, while one leaving earlier is reported as
	 * surrendering with 1.
	 */
	public static void multi(){
		
		System.out.println("multi");
		if (Play.Multi == true) {
    	if (in == true) {
    	if (Play.MultiFirst == true)
    	{
    		if (MegaFinal == true)
    			{
    			// Rows never played are padded with a copy of the first played row, which is found
    			// by a non-null third answer column. For example, with rows 15 to 19 empty and row
    			// 2 the first played row, rows 15 to 19 all become copies of row 2.
    			boolean flag = false;
    			int w = 0;
    			for (int i = 0; i < MultiMas.length; i++)
    			{
    				
    				if (MultiOtvet[i][2] != null) {
    					flag = true;
    					w = i;
    					break;
    				}
    			}
    				
    			if (flag == true)
    			for (int l = 0; l < MultiMas.length; l++)
    			{
    				if (MultiMas[l][0] == null)
    				{
    					MultiMas[l][0] = MultiMas[w][0]; 
    					MultiMas[l][1] = MultiMas[w][1];
    					MultiMas[l][2] = MultiMas[w][2];
    					MultiMas[l][3] = MultiMas[w][3];
    					
    					MultiOtvet[l][0] = MultiOtvet[w][0];
    					MultiOtvet[l][1] = MultiOtvet[w][1];
    					MultiOtvet[l][2] = MultiOtvet[w][2];
    				}
    			}
    			
    				if (flag == true)
    				{
    					System.out.println("передаем данные");
    					MultiActivity.RevenueFromPlay(MultiMas, MultiOtvet, M.Score, MultiLevel);
    					MultiActivity.mTurnData = null;
    				}
    				else
    					 MultiActivity.CancelGame = true;
    			} else
    			{ 
    				try {
    					Games.Leaderboards.submitScore(getapi, "", MultiActivity.Get("multirait"));
    				} catch(Exception e){} 
    				
    				MultiActivity.CancelGame = true;
    				
    			}
    	}
    	else
    	{
    		if (MegaFinal == true){
    			MultiActivity.showSpinner();
            	// An own score M.Score at or below the opponent's Score passes 1.5; a higher score
            	// passes 0. For 8 against 8 it passes 1.5, and because 8 >= 8, multireit also runs
            	// with 1.5.
            	if (Play.M.Score <= Play.Score)
            		MultiActivity.RevenueFromFinish(FinishText, MultiActivity.Get("multirait"), 1.5, MultiLevel, MatchId, MultiName); 
            	else
            		MultiActivity.RevenueFromFinish(FinishText, MultiActivity.Get("multirait"), 0, MultiLevel, MatchId, MultiName);
            	
            		// Marks this match as reported in mPrefs; a null MatchId skips the mark.
            		if (MatchId != null){
                		SharedPreferences.Editor PrefsMyEditor = mPrefs.edit();
                		PrefsMyEditor.putBoolean(MatchId, true);
                		PrefsMyEditor.commit(); 
                		}
            	if (Play.M.Score >= Play.Score)
            	{
            		MultiActivity.multireit(GlobScore, 1.5, MultiLevel);
            		try{
				  			Games.Leaderboards.submitScore(getapi, "", MultiActivity.Get("multirait"));
 			}catch(Exception r1) 	{ }
            	}
            	
            	if (Play.M.Score < Play.Score){
            		try{
            				Games.Leaderboards.submitScore(getapi, "", MultiActivity.Get("multirait"));
        		}catch(Exception r1) 	{ }
            	}
            	
    			MultiActivity.isDoingTurn = false;
    			try{
    			MultiActivity.setViewVisibility();
    					
    			} catch(Exception r1) { }

    			}
    		else
    		{	
    				// Keeps the answering player's score as ScoreLooser. The surrender text names
    				// the player only when CheckBoxNik allows it and otherwise uses a generic
    				// label.
    				MultiActivity.ScoreLooser = Play.M.Score;
    			
    				MultiActivity.showSpinner();
    				if (mPrefs.getBoolean("CheckBoxNik", false))
    				{
    					FinishText = MultiMyName + " сдался.\n" +
        						   MultiName + " победил!";
    				}

    				else FinishText = "Игрок 2 сдался.\n" +
    								   MultiName + " победил!";

            		MultiActivity.RevenueFromFinish(FinishText, MultiActivity.Get("multirait"), 1, MultiLevel, MatchId, MultiName);
            	
            		if (MatchId != null){
                		SharedPreferences.Editor PrefsMyEditor = mPrefs.edit();
                		PrefsMyEditor.putBoolean(MatchId, true);
                		PrefsMyEditor.commit(); 
                		}
            		
				try {
					Games.Leaderboards.submitScore(getapi, "", MultiActivity.Get("multirait"));
				} catch(Exception e){}
            	
    		}
    		
    	}
    	}
    	};
	}
	
	/**
	 * Restarts the screen after an ad or a short game. With nextOpenLevel set, the stored level
	 * goes from 0 to 1 and otherwise rises by 2 (1, 3, 5 ...) before a new Play starts from act.
	 * Without it, Play starts again unchanged. If raising the level fails, the screen is only
	 * finished.
	 */
	public static void Next(){
		
		boolean openLevel;
		try{
			openLevel = nextOpenLevel;
		}catch (Exception e){
			return;
		}
			
				if (openLevel) {
					try{
					int level = mPrefs.getInt("level", 0);
					if (level == 0) level = 1; else level = level + 2;
					
					SharedPreferences.Editor ed = mPrefs.edit();
					ed.putInt("level", level);
					ed.commit();
					act.finish();
					Intent myIntent = new Intent(act, Play.class); 
					act.startActivity(myIntent);
					}catch (Exception e){try{ 
						    act.finish();
						}catch (Exception r){}
					}
				}
				else
				{
					try{ 
						act.finish();
					}catch (Exception r){}
					
					try{
					Intent myIntent = new Intent(act, Play.class); 
					act.startActivity(myIntent);
					}catch (Exception r){}
					
				}
		
	}
	
	public static void exit(boolean mega){
		// Each teardown step sits in its own try, so a missing view, timer or bitmap does not stop
		// the rest. RoundNow reset to 1 makes any later kolinter see zero rounds played.
		try{if (M != null) M.RoundNow = 1;} catch (Exception r){}
		try{if (M2 != null) M2.RoundNow = 1;} catch (Exception r){}
		
		KillIt = true;
		BackPressed = true;
		try{
			// The timer is cancelled and dif cleared before the bitmaps it might draw are recycled
			// below.
			if (M.timer != null) {
		    M.dif = false;
		    M.timer.cancel();
		   }
  		} catch (java.lang.NullPointerException ex){};
  		
  		dif1 = false;
  		
		 // A first player leaving before the final screen sets MultiActivity.StopGame.
		 if (Multi == true) {  
	    	 if (MultiFirst == true) {
	    		if (MegaFinal == false) MultiActivity.StopGame = true;
	    	}
		 }
  		
  		
  		try{
	  		M.bitmap.recycle();
	  		M.bitmap = null;
	  		M.bitmap2.recycle();
	  		M.bitmap2 = null;
	  		M.bitmap3.recycle();
	  		M.bitmap3 = null;
	  		M.bitmap4.recycle();
	  		M.bitmap4 = null;
  		} catch (java.lang.NullPointerException ex){};
  		
		// Drops the drawing cache and detaches the view from its parent layout.
		try{
				M.destroyDrawingCache();
				ViewManager p = (ViewManager)M.getParent();
				p.removeView(M);
				
		} catch (java.lang.NullPointerException ex){ };
		
		try{
			M2.bitmap.recycle();
	  		M2.bitmap = null;
	  		M2.bitmap3.recycle();
	  		M2.bitmap3 = null;
	  		M2.bitmap4.recycle();
	  		M2.bitmap4 = null;
  		} catch (java.lang.NullPointerException ex){};
  		
		try{
				M2.destroyDrawingCache();
				ViewManager p = (ViewManager)M2.getParent();
				p.removeView(M2);
				
		} catch (java.lang.NullPointerException ex){ };
		
		MegaFinal = false;
		
		
		
		act.finish();
		
		// Runs after act.finish and only requests a collection from the runtime.
		System.gc();
	}
    
  @Override
	public void onDestroy()
	{
		// A next game started before this screen went owns the shared fields now.
		if (context != this) { super.onDestroy(); return; }
		// Stops the Memory timer, and removes all views before destroying the banner. Both
		// Exception and Error are swallowed, so a missing ad class cannot stop teardown.
		try{
			if (M.timer != null) {
		    M.dif = false;
		    M.timer.cancel();
		   }
  		} catch (java.lang.NullPointerException e){};
  		
  		dif1 = false;

  		if (adView != null) {
  			try{
  				if (layout != null) layout.removeAllViews();
  				adView.destroy();
  			} catch (Exception e) {
  			} catch (Error e) {}
  		}
  		
  		try{
  				if (adViewF != null) adViewF.destroy();
  			} catch (Exception e) {
  			} catch (Error e) {}
  		
		// The static contexts are cleared after the base teardown, so Get and Put stop working
		// until the next onCreate.
		super.onDestroy();
		FinalContext = null;
		Play.context = null;
	}
  
  
    @Override
    public void onSaveInstanceState(Bundle outState){
  	
	  // Only a final screen is saved, checked through the running game's MegaFinishFlag: the List
	  // entries as a string array plus the result strings. For Memory2, Start is also set to
	  // "true", and onRestoreInstanceState sets it back to "false".
	  mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE); 
  	if (mSettings.getString("Game", "").equals("true")){
  	  	if (Memory.MegaFinishFlag){
  	  		String[] arry = new String[M.List.size()];
					for (int i = 0; i < M.List.size(); i++) arry[i] = M.List.get(i);
			
					
					outState.putStringArray("ListString", arry);
				
				outState.putString("finalStr", M.finalStr);
				outState.putBoolean("MegaFinishFlag", true);
				
				outState.putString("Str1", M.Str1);
				outState.putString("Str2", M.Str2);
				outState.putString("Str3", M.Str3);
				outState.putString("Str4", M.Str4);
				}
  	} else {
  		if (Memory2.MegaFinishFlag){
  		  	  		String[] arry = new String[M2.List.size()];
  						for (int i = 0; i < M2.List.size(); i++) arry[i] = M2.List.get(i);
  				
  						outState.putStringArray("ListString", arry);
  					
  					outState.putString("finalStr1", M2.finalStr1);
  					outState.putString("finalStr2", M2.finalStr2);
  					outState.putBoolean("MegaFinishFlag", true);
  					
  					outState.putString("Str1", M2.Str1);
  					outState.putString("Str2", M2.Str2);
  					outState.putString("Str3", M2.Str3);
  					outState.putString("Str4", M2.Str4);
  					
  					SharedPreferences.Editor editor = mSettings.edit();
  				 	editor.putString(APP_Start, "true");
  				 	editor.commit();
  				}
  	}
  	super.onSaveInstanceState(outState);   

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
	  // Rebuilds a saved final screen. It sets MegaFinal and the game's MegaFinishFlag, clears
	  // StartFlag, sets Finish with RoundNow 21, appends the saved List entries and calls Okno. A
	  // bundle without MegaFinishFlag leaves the fresh game as it is.
	  super.onRestoreInstanceState(savedInstanceState);
	  mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE); 
  	if (mSettings.getString("Game", "").equals("true")){
  	  	 if (savedInstanceState.getBoolean("MegaFinishFlag", false) == true){

       	  M.Str1 = savedInstanceState.getString("Str1");
       	  M.Str2 = savedInstanceState.getString("Str2");
       	  M.Str3 = savedInstanceState.getString("Str3");
       	  M.Str4 = savedInstanceState.getString("Str4");

       	  MegaFinal = true;
       	  Memory.MegaFinishFlag = true;
         M.StartFlag = false; 
  	         M.Finish = true;
  	         M.RoundNow = 21;
  	       	  
          M.finalStr = savedInstanceState.getString("finalStr");
  	      String[] arry = savedInstanceState.getStringArray("ListString");
			// Entries are appended, so List should be empty in the newly created game for the
			// restored list to match the saved one.
			for (int i = 0; i < arry.length; i++) M.List.add(arry[i]);
  	       
  	    
		  M.Okno();
      } 
  	} else {
  		if (savedInstanceState.getBoolean("MegaFinishFlag", false) == true){

  		       	  M2.Str1 = savedInstanceState.getString("Str1");
  		       	  M2.Str2 = savedInstanceState.getString("Str2");
  		       	  M2.Str3 = savedInstanceState.getString("Str3");
  		       	  M2.Str4 = savedInstanceState.getString("Str4");

  		       	  MegaFinal = true;
  		       	  Memory2.MegaFinishFlag = true;
  		         M2.StartFlag = false; 
  		  	         M2.Finish = true;
  		  	         M2.RoundNow = 21;
  		  	       	  
  		          M2.finalStr1 = savedInstanceState.getString("finalStr1");
  		          M2.finalStr2 = savedInstanceState.getString("finalStr2");
  		  	      String[] arry = savedInstanceState.getStringArray("ListString");
  						for (int i = 0; i < arry.length; i++) M2.List.add(arry[i]);
  		  	       
  		  	    
  				  M2.Okno();
  				
  				  SharedPreferences.Editor editor = mSettings.edit();
  			 	editor.putString(APP_Start, "false");
  			 	editor.commit();
  		      } 
  	}
    }
  
  @Override
  public void onStart() {
      super.onStart();
  }
  @Override
  public void onStop() {
	  in = false;
     super.onStop();
  }
  
  public void Ach()
  {
	  // Merges the last Memory game into per-level progress and submits leaderboard scores. Any
	  // exception inside ends it quietly. Each level keeps a '0'/'1' string with one character per
	  // wordTable row, and ListMasTrue keeps a space-separated solved count per level; their sum
	  // is the global score.
	  if (in != true) return;
	  
		 	try{
				
				Level1 = M.Level;
				WOW1 = M.wordTable;
				ListTrue1 = Memory.ListTrue;
				ListRabNadOsh1 = Memory.ListRabNadOsh;
				Score1 = M.Score;
				Round1 = M.Round;
				T1 = M.trueCount;
				F1 = M.falseCount;
				
				String ListMasTrue = GetString("ListMasTrue");
				// A stored list shorter than 20 characters is replaced by thirteen zeros, one slot
				// per level.
				if (ListMasTrue.length() < 20) ListMasTrue = "0 0 0 0 0 0 0 0 0 0 0 0 0";
				ListMasTrue1 = ListMasTrue.split(" ");
								
				
				ScoreGlobal1 = 0;
				String ListTrue;
				char[] ListT;
				// Negative levels are counted in slot 0.
				if(Level1 >= 0)
				{
					LevelPos1 = Level1;
				}
				else
				{
					LevelPos1 = 0;
				}
				
				ListTrue = GetString("ListTrue" + LevelPos1);
				
				// The level string is padded with '0' up to the wordTable length. For example,
				// with 5 rows and a stored "10", it becomes "10000".
				if (ListTrue.length() == 0) {
					for (int j = 0; j < WOW1.length; j++)
					{
						ListTrue = ListTrue + "0";
					}
				}
				
				if (ListTrue.length() < WOW1.length) {
					for (int a = ListTrue.length(); a < WOW1.length; a++)
					{
						ListTrue = ListTrue + "0";
					}
				}
				
				if (ListTrue.length() < WOW1.length) {
					for (int a = ListTrue.length(); a < WOW1.length; a++)
					{
						ListTrue = ListTrue + "0";
					}
				}
				
			
				ListT = ListTrue.toCharArray();
					
				
				// Right answers set their index to '1', then indices in the error list are set
				// back to '0', so an index in both ends as '0'. Continuing the example, right
				// answers 2 and 3 with error 0 turn "10000" into "00110", giving S = 2.
				for (int t = 0; t < ListTrue1.size(); t++)
				{
					ListT[ListTrue1.get(t)] = '1';
				}
				
				for (int t = 0; t < ListRabNadOsh1.size(); t++)
				{
					ListT[ListRabNadOsh1.get(t)] = '0';
				}
				
				int S = 0;
				
				for (int c = 0; c < ListT.length; c++)
				{
					if (ListT[c] == '1')
						S = S + 1;
				}
				
				ListMasTrue1[LevelPos1] = Integer.toString(S);
				
				// The global score sums all level counts; counts of 2 and 5 with eleven zeros give
				// 7.
				for (int d = 0; d < ListMasTrue1.length; d++)
				{
					ScoreGlobal1 = ScoreGlobal1 + Integer.parseInt(ListMasTrue1[d]);
				}
				
				try {
					Games.Leaderboards.submitScore(getapi, "", ScoreGlobal1);
					
				}
				catch(Exception r1){ }

			
			String Spisok = "";
			String Spisok2 = "";
			
			
			for (int i = 0; i < ListT.length; i++)
			{
				Spisok2 = Spisok2 + Character.toString(ListT[i]);
			}
			
			// Both updated lists are written back through Put in the scrambled, device-bound form.
			Put("ListTrue" + LevelPos1, Spisok2);

			for (int n = 0; n < ListMasTrue1.length; n++) {
				Spisok = Spisok + ListMasTrue1[n]+" ";
			}
			
			Put("ListMasTrue", Spisok);

			// Only levels 2 and below feed the stored True and False totals and the accuracy
			// score. A play counter is read, then increased by one. Once it reads at least 8,
			// AchPoS1 stays true and accuracy is submitted as round(T1 / (T1 + F1) * 100 * 1000).
			// For example, T1 30 and F1 10 give 75000.
			if (Level1 <= 2)
			{
				
 					if (Get("") >= 8) AchPoS1 = true; 
  				  	 Put("", Get("") + 1);
  				  	 
  				Put("True", (data = Get("True")) + Score1);
	  				T1 = data+Score1;
  				Put("False", (data = Get("False")) + Round1 - Score1);
				 		F1 = data+Round1 - Score1;
 				 	 
  				if (AchPoS1 == true)
  				{
  					try{
						Games.Leaderboards.submitScore(getapi, "",Math.round(((float)T1/((float)T1+(float)F1) *100)*1000));
					}
					catch(Exception r1){ }
  				}
  				  	 
			}
			// TruePodriad is set to 0 after every merge.
			Put("TruePodriad", 0);
	}
		 	catch(Exception r5){}
  }

	@Override
	public void onSignInFailed() 
	{
		in = false;
	}

	@Override
	public void onSignInSucceeded() 
	{
		in = true;
		
  }
	
	

	// stored values have the form: device id + key + value + device id, scrambled by GetS
	public static int Get(String key) {
		// Reads a counter written by Put(String, int). After unscrambling, the text must start
		// with this device's ANDROID_ID; the id and key are skipped and the digits up to the next
		// id are parsed. For id "abc", key "True" and value 12, the text is "abcTrue12abc", giving
		// 12. A missing key or text from another device gives 0.
		int data = 0;
		try {
			String dataHis3 = "";
			dataHis3 = mSettings.getString(""+key, "0");
			dataHis3 = GetS(dataHis3);
		
			if (dataHis3.indexOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) == 0){
			
				dataHis3 = dataHis3.substring((Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + key).length());
			
			
				data = Integer.parseInt(dataHis3.substring(0, dataHis3.indexOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))));
			}
		
		} catch (java.lang.NullPointerException e){}
		return data;
	}

	public static void Put(String key, int dataC) {
		// Builds the same id + key + value + id text that Get parses, scrambles it with GetS and
		// commits at once. A null mSettings or context makes it write nothing.
		try{
			SharedPreferences.Editor ed;
			ed = mSettings.edit();
			ed.putString(""+key, GetS(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + key + dataC + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ""));
			ed.commit();
			
		} catch (java.lang.NullPointerException e){}
		
	}
	
	public static String GetString(String key) {
		// Same layout as Get but returns the raw text between the key and the trailing id. It
		// returns an empty string when the key is absent or the text belongs to another device.
		String data = "";
		try {
			String dataHis3 = "";
			
			dataHis3 = mSettings.getString(""+key, "0");
		
			dataHis3 = GetS(dataHis3);
	
			if (dataHis3.indexOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) == 0){
			
				dataHis3 = dataHis3.substring((Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + key).length());
		
				data = dataHis3.substring(0, dataHis3.indexOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
			}
		
		} catch (java.lang.NullPointerException e){}
		return data;
	}

	public static void Put(String key, String dataC) {
		try{
			SharedPreferences.Editor ed;
			ed = mSettings.edit();
			
			// String counterpart used for the ListTrue and ListMasTrue lists that Ach stores.
			ed.putString(""+key, GetS(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + key + dataC + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ""));

			ed.commit();
			
		} catch (java.lang.NullPointerException e){}
		
	}

	// XOR-scrambles each byte; applying it twice gives back the original text
	@SuppressWarnings("unused")
	private static String GetS(String dataHis2) {
		try
		{
		// Converts with the platform default charset in both directions, so Put and Get must run
		// under the same charset to round-trip.
		byte bytes[] = dataHis2.getBytes();
		byte out[] = new byte[bytes.length];
		for( int i = 0; i < bytes.length; i++ ) {
		out[i] = (byte) ( bytes[i] ^ 0x12 );
		}
		String dataHis3 = new String(out);
		return dataHis3;
	} catch (java.lang.ArrayIndexOutOfBoundsException e) {
		System.out.println("Exeption. Вышло за пределы массива");
		return "";
	}
}


	

}
