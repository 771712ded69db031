/*
 * Hosts the online turn-based mode: a Games client is connected here, and the activity then shows
 * the player's online rating and buttons to start, quick-match or browse matches. Every match that
 * comes back from a picker, a notification hint or StartScreen goes through updateMatch, which
 * either reports the match state or, on the player's turn, launches Play through GoPlay. Play's
 * result returns through RevenueFromPlay or RevenueFromFinish, which pack a Turn payload and send
 * it with takeTurn or finishMatch. Every server reply is routed through a processResult overload
 * and checkStatusCode. Most state is static (client, current match, turn payload, views,
 * preferences), so these static methods work only while an instance has run onCreate.
 */
package ru.torvetra.multi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.CancelMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LeaveMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.UpdateMatchResult;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;

import ru.torvetra.gramoteifree.MySimpleArrayAdapter;
import ru.torvetra.gramoteifree.Play;
import ru.torvetra.gramoteifree.PreferencesKeys;
import ru.torvetra.gramoteifree.R;
import ru.torvetra.gramoteifree.StartScreen;

/**
 * Acts as the connection callbacks for its own GoogleApiClient, so onConnected,
 * onConnectionSuspended and onConnectionFailed drive the screen state.
 */
public class MultiActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {

	public static final String TAG = "MultiActivity";

	/**
	 * Sign-in bookkeeping: the first flag blocks a second resolution while one is in progress, and
	 * the other two decide whether a failure may start a resolution at all.
	 */
	private boolean mResolvingConnectionFailure = false;
	private boolean mSignInClicked = false;
	private boolean mAutoStartSignInFlow = true;
	
    public static String[][] MultiMas;// Массив слов
    public static String[][] MultiOtvet;// Массив ответов на слова 
    
	/**
	 * True only while the last UpdateMatchResult reported that it is this player's turn; rematch
	 * clears it.
	 */
	public static boolean isDoingTurn=false;
	final static int RC_SELECT_PLAYERS = 10000;
	final static int RC_LOOK_AT_MATCHES = 10001;
	static final int TOAST_DELAY = Toast.LENGTH_SHORT;

	/**
	 * Pending requests read in onConnected: if set, the current mMatch is left or cancelled once
	 * the client connects. GoPlay and onDestroy reset both flags.
	 */
	public static boolean StopGame=false;
	public static boolean CancelGame=false;
	/**
	 * -1 lets processResult ask for a rematch after an update; GoPlay sets it to 0 when it
	 * force-finishes a re-entered match, so no rematch prompt follows that finish.
	 */
	public static int ScoreLooser = -1;

	/**
	 * Static handles shared by the static methods. mContext is the activity used to build dialogs,
	 * start Play and read the device id. mMatch and mTurnData hold the match being played and its
	 * decoded payload.
	 */
	public static Context mContext;
	public static TurnBasedMatch mMatch;
	public static Turn mTurnData;
	private static GoogleApiClient mGoogleApiClient;
	private TurnBasedMatch mTurnBasedMatch;
	private static AlertDialog mAlertDialog;
    private static SharedPreferences mPrefs;
    private static LinearLayout lin;
    private static RelativeLayout matchlin,progress;
    private static TextView name_field;
    private static final int RC_SIGN_IN = 9001;

    /**
     * fromstart marks a launch from StartScreen that carries a match to resume. wantfinish makes
     * the OK button of the next warning dialog close this activity.
     */
    public static boolean fromstart = false, wantfinish = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi);		
		// Must run before anything calls Get, Put or GoPlay, because they all read this static
		// preferences handle.
		mPrefs = getSharedPreferences(PreferencesKeys.PrefsName, Context.MODE_PRIVATE);
		mContext = this;
		progress = (RelativeLayout) findViewById(R.id.progressLayout);
		lin = (LinearLayout) findViewById(R.id.login_layout);
		matchlin = (RelativeLayout) findViewById(R.id.matchup_layout);
		name_field = (TextView) findViewById(R.id.name_field);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();		
		wantfinish = false;
	    // A resume is attempted only when the caller passed fromstart and StartScreen still holds
	    // a match; otherwise the flag is cleared and onConnected shows the normal screen.
	    if(!extras.getBoolean("fromstart")){
	    	fromstart = false;
	    } else { 
	    	fromstart = true;
	    	if (StartScreen.mTurnBasedMatch != null) mTurnBasedMatch = StartScreen.mTurnBasedMatch;
	    	else fromstart = false;
	    }		
		
		// The client is built here but connects in onStart, so the callbacks always fire after the
		// views above are bound.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}

	@Override
	protected void onStart() {
			
		super.onStart();
		Log.d(TAG, "onStart(): Connecting to Google APIs");
		// Connection is paired with the disconnect in onStop; results arrive in onConnected or
		// onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
		// Clears the match statics so that a later instance does not act on stale pending flags or
		// an old match.
		StopGame = false; CancelGame = false; ScoreLooser = -1;
		mMatch=null; mTurnData = null;
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		Log.d(TAG, "onStop(): Disconnecting from Google APIs");
		// Disconnects only when connected, so an onStop that follows a failed connection does not
		// call disconnect.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	///////////////////////////////////////////////////////////////
	//	
	//	Helpers for activity starting and screen setup
	//
	///////////////////////////////////////////////////////////////

	@Override
	public void onConnected(Bundle connectionHint) {

		Log.d(TAG, "onConnected(): Connection successful");
		// Retrieve the TurnBasedMatch from the connectionHint
		if (connectionHint != null) {
			// A hint that carries a match means the activity was opened for that match, so it is
			// handled directly and the normal screen set-up is skipped.
			mTurnBasedMatch = connectionHint
					.getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);
			if (mTurnBasedMatch != null) {
				if (mGoogleApiClient==null || !mGoogleApiClient.isConnected()) {
					Log.d(TAG, "Warning: accessing TurnBasedMatch when not connected");
				}
				updateMatch(mTurnBasedMatch);
				return;
			}
		} else {
		// Check to see if there is game continue after app restart
			if (fromstart){
				// A resumed match sets wantfinish, so dismissing the warning that updateMatch
				// shows also closes the activity. Without a match the activity closes at once.
				if (mTurnBasedMatch != null) {
					if (mGoogleApiClient==null || !mGoogleApiClient.isConnected()) {
						Log.d(TAG, "Warning: accessing TurnBasedMatch when not connected");
					}
					wantfinish = true;
					updateMatch(mTurnBasedMatch);
					fromstart = false;
					return;
				} else {fromstart = false;System.out.println("ниче нет, уходим");finish();}
			}
		}
		// Reached after a plain connect, or when a hint carried no match. Pending leave or cancel
		// requests run before the screen is refreshed.
		if (!fromstart){
			if (StopGame) onLeaveClicked(null);
			if (CancelGame) onCancelClicked(null);
			setViewVisibility();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects right away; setViewVisibility only hides the spinner while the client is
		// still disconnected.
		Log.d(TAG, "onConnectionSuspended():  Trying to reconnect.");
		mGoogleApiClient.connect();
		setViewVisibility();
	}

	@Override	
	public void onConnectionFailed(ConnectionResult connectionResult) {

		Log.d(TAG, "onConnectionFailed(): attempting to resolve");
		// Only one resolution runs at a time; onActivityResult clears this flag when the sign-in
		// activity returns.
		if (mResolvingConnectionFailure) {
			Log.d(TAG, "onConnectionFailed(): ignoring connection failure, already resolving.");
		}
		else {
			// Clearing the auto-start flag limits automatic resolution to the first failure. Later
			// failures only refresh the view unless a sign-in click is recorded.
			if (mSignInClicked || mAutoStartSignInFlow) {
				mAutoStartSignInFlow = false;
				mSignInClicked = false;
				mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
						connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
			}
			setViewVisibility();
		}
	}

	//ON Click
	
	public void onCheckGamesClicked(View view) {
		
		// Each button handler does nothing while the client is disconnected.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(mGoogleApiClient);
			startActivityForResult(intent, RC_LOOK_AT_MATCHES);
		}
	}
	
    public void onStartMatchClicked(View view) {
		
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			// Exactly one opponent, with auto-match allowed; the chosen players arrive in
			// onActivityResult under RC_SELECT_PLAYERS.
			int MIN_OPPONENTS = 1; 
			int MAX_OPPONENTS = 1; 
			boolean allowAutoMatch = true; 
			Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, MIN_OPPONENTS,
					MAX_OPPONENTS, allowAutoMatch);
			startActivityForResult(intent, RC_SELECT_PLAYERS);
		}
	}
    
	public void onQuickMatchClicked(View view) {
		
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			int MIN_OPPONENTS = 1; 
			int MAX_OPPONENTS = 1; 
			long VARIANT = 0;
			// Variant 0 with one opponent. The new match goes to processResult, which either takes
			// the first turn or opens an existing match.
			Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
					MAX_OPPONENTS, VARIANT);
			TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
					.setAutoMatchCriteria(autoMatchCriteria).build();
			// The spinner stays up until processResult dismisses it.
			showSpinner();
			ResultCallback<InitiateMatchResult> cb = new ResultCallback<InitiateMatchResult>() {
				@Override
				public void onResult(InitiateMatchResult result) {
					processResult(result);}};
			Games.TurnBasedMultiplayer.createMatch(mGoogleApiClient, tbmc).setResultCallback(cb);
		}
	}
	
    public void onPrefClicked(View view) {
		
		Ques();
	}
    
    public void onRecClicked(View view) {
		
			// The result of this leaderboard screen (request 1001) is not handled in
			// onActivityResult.
			if (mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
				String id = "LEADERBOARD_ID_PLACEHOLDER";
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, id), 1001);
			}
	}

	/**
	 * Static, so onConnected and callers without a view can run it; it needs a connected client
	 * and a non-null mMatch. It leaves during this player's turn with no next participant.
	 */
	public static void onLeaveClicked(View view) {
		System.out.println("onLeaveClicked");
		showSpinner();
		// The leave result only hides the spinner and checks the status code; it does not refresh
		// the match.
		Games.TurnBasedMultiplayer.leaveMatchDuringTurn(mGoogleApiClient, mMatch.getMatchId(), null)
				.setResultCallback(new ResultCallback<LeaveMatchResult>() {
					@Override
					public void onResult(LeaveMatchResult result) {
						processResult(result);}});
		setViewVisibility();
	}
	
	/**
	 * Also used by checkStatusCode to cancel a match after an unrecognised error. The cancel
	 * result is ignored, and the screen is refreshed immediately rather than after the reply.
	 */
	public static void onCancelClicked(View view) {
		
		showSpinner();
		Games.TurnBasedMultiplayer.cancelMatch(mGoogleApiClient, mMatch.getMatchId())
				.setResultCallback(new ResultCallback<CancelMatchResult>() {
					@Override
					public void onResult(CancelMatchResult result) {}
				});
		setViewVisibility();
	}

	public static void setViewVisibility() {
		
		// Nothing on the match screen works without a connected client.
		if (!mGoogleApiClient.isConnected()) { dismissSpinner(); return; }
		// A stored rating of 0 means none is saved on this device (Get returns 0 for a missing
		// key), so it is fetched from the leaderboard first.
		if(Get("multirait")==0){
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, "LEADERBOARD_ID_PLACEHOLDER", LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<LoadPlayerScoreResult>() {
		        public void onResult(LoadPlayerScoreResult loadLed) { 
				int i;
				if( loadLed != null ){
					// The raw leaderboard score is used only on STATUS_OK with a score present;
					// any other outcome falls back to the local value.
					if( loadLed.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK ){
						try {
							i = (int) loadLed.getScore().getRawScore();
						} catch (NullPointerException e) {
							i=Get("multirait");
						}
					} else i=Get("multirait");
				} else i=Get("multirait");
				// 1000 is the starting rating used when neither source has a positive value, the
				// same default that multireit applies.
				if(i<=0) i=1000;
				// The chosen value goes to a second leaderboard and is cached locally, so later
				// calls take the else branch.
				Games.Leaderboards.submitScore(mGoogleApiClient,"LEADERBOARD_ID_2_PLACEHOLDER", i);
				Put("multirait", i);
				name_field.setText("Ваш счет он-лайн рекордов: "+i);	
		        }
			});
		}
		else {
			name_field.setText("Ваш счет он-лайн рекордов: "+Get("multirait"));
		}
		// The view switch and spinner dismissal happen right away, before the leaderboard callback
		// has updated the rating text.
		lin.setVisibility(View.GONE);
		matchlin.setVisibility(View.VISIBLE);
		dismissSpinner();
	}
	
	/////////////////////////////////////////////////////////////
	//	
	//	Turn Based Games methods
	//
	/////////////////////////////////////////////////////////////	
	
	public static int GoPlay() {
		
		// The game flag and the "Start" value are written together with the level in the single
		// commit below.
		Editor ed = mPrefs.edit();
		ed.putString(PreferencesKeys.PrefsGame, "true");
		ed.putString("Start", "false");
		// -1 means no multiplayer level is saved (Gogogo stores -1 for choice 0 when bbdop is
		// false). The fallback is then 1 if bbdop is set and Kuzia1 is "true", otherwise 0.
		int levelint = mPrefs.getInt("levelMultilevel", -1);
		if(levelint == -1){
			if (StartScreen.bbdop){
				if(mPrefs.getString("Kuzia1", "").equals("true")) levelint=1;
				else levelint = 0;
			}
				else levelint=0;
		}
		ed.putInt("level", levelint);
		ed.commit();
		Intent intent = new Intent(mContext, Play.class);
		// A null word list means this player moves first, so Play gets MultiFirst and builds the
		// words. The rating is lowered by half the level weight up front, for example 1000 becomes
		// 980 at level 0.
		if( mTurnData.MultiMas == null) {
			System.out.println("NULL FIRST MATCH");
			intent.putExtra("MultiFirst", true);
			// Uses the locally chosen level, because no opponent payload exists yet.
			multireit(-1, -0.5,mPrefs.getInt("level", 0));
		}
		else{	
			intent.putExtra("MultiFirst", false);
			intent.putExtra("MultiMas",mTurnData.MultiMas);
			intent.putExtra("MultiOtvet",mTurnData.MultiOtvet);
			intent.putExtra("MultiName",mMatch.getDescriptionParticipant().getDisplayName());
			intent.putExtra("MultiMyName",Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName());
			intent.putExtra("MultiGlobScore",mTurnData.GlobScore);
			intent.putExtra("Score",mTurnData.Score);
			intent.putExtra("MatchId",mMatch.getMatchId());
			intent.putExtra("MultiLevel",mTurnData.MultiLevel);
			// A match id saved as true in preferences means play was already launched for this
			// match on this device. The player then forfeits: the finish text names them as
			// surrendering and the match is finished without opening Play.
			if((mMatch.getMatchId()!=null)&&(mPrefs.getBoolean(mMatch.getMatchId(), false))){
				String txt = "В данный матч можно зайти только один раз";
				showWarning("Игра закончена!", txt);
				showSpinner();
				String FinishText = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName()+" сдался.\n"+
							mMatch.getDescriptionParticipant().getDisplayName()+" победил!";
				RevenueFromFinish(FinishText,Get("multirait"),1,mTurnData.MultiLevel,mMatch.getMatchId());
				// Setting 0 here stops processResult from offering a rematch after this finish.
				ScoreLooser = 0;
				Games.TurnBasedMultiplayer.finishMatch(mGoogleApiClient, mMatch.getMatchId(),
					mTurnData.persist()).setResultCallback(new ResultCallback<UpdateMatchResult>() {
					@Override
					public void onResult(UpdateMatchResult result) {
						processResult(result);}});
				return 0;
			} else {
				// The id is recorded before Play starts, so a second entry into the same match
				// takes the forfeit branch above.
				if(mMatch.getMatchId()!=null){
					ed.putBoolean(mMatch.getMatchId(), true);
					ed.commit();
				}
				// The entry penalty uses the opponent's level from the payload rather than the
				// local choice.
				multireit(mTurnData.GlobScore,-0.5,mTurnData.MultiLevel);
			}
		}
		intent.putExtra("Multi",true);
		// Clears any pending leave or cancel so the next onConnected does not act on the match
		// that is being played.
		StopGame=false;CancelGame=false; ScoreLooser = -1;
		mContext.startActivity(intent);
		return 0;
	}
	
	/**
	 * Adds level weight times zn to the stored rating, starting from 1000 when none is stored.
	 * Example: rating 1000, level 2 (weight 60), zn -0.5 gives 970. A finish with zn 1 at level 7
	 * adds 70. Levels 0, 9 and any level not listed use weight 40.
	 */
	public static void multireit(int Nprot,double zn,int level) {
		
		int Multireit = Get("multirait"); if (Multireit<=0) Multireit = 1000;
		int lvl = 40;
		// Each check is independent and at most one matches, so the order of these checks does not
		// matter.
		if(level==1) lvl=50; if(level==2) lvl=60; if(level==3) lvl=15; if(level==4) lvl=25;
		if(level==5) lvl=40; if(level==6) lvl=50; if(level==7) lvl=70; if(level==8) lvl=80;
		if(level==10) lvl=50; if(level==11) lvl=60;
		// The cast truncates toward zero, so 1000 + 25 × -0.5 = 987.5 is stored as 987.
		Put("multirait", (int)( Multireit + lvl*zn ));
	}
	
	/**
	 * Joins the elements with the delimiter between them, for example {"a","b","c"} with "//"
	 * gives "a//b//c"; an empty array gives "".
	 */
	public static String arrayToString(String[] array, String delimiter) {

		StringBuilder arTostr = new StringBuilder();
		if (array.length > 0) {
			arTostr.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				arTostr.append(delimiter);
				arTostr.append(array[i]);}}
	    return arTostr.toString();
	}
	
	/**
	 * Called with Play's result. The arrays need at least 20 rows, with 4 and 3 columns, or the
	 * copy below throws.
	 */
	public static void RevenueFromPlay(String[][] MultiMas, String[][] MultiOtvet, int Score, int level)  {
		
		if(mTurnData==null) mTurnData = new Turn();
		showSpinner();
		// Flattens row by row, so row i, column j lands at i*4+j (row 2, column 1 goes to 9) and
		// at i*3+j in the answers array.
		String[] MM = new String[4*20];
		String[] MO = new String[3*20];
		int i,j;
		// Elements are copied as they are; a null element becomes the text "null" when joined.
		for (i = 0; i < 20; i++) for (j = 0; j < 4; j++)	MM[i*4+j] = MultiMas[i][j];
		for (i = 0; i < 20; i++) for (j = 0; j < 3; j++)	MO[i*3+j] = MultiOtvet[i][j];
		mTurnData.MultiOtvet= arrayToString(MO,"//");
		mTurnData.MultiMas= arrayToString(MM,"//");
		mTurnData.Score = Score;
		mTurnData.GlobScore = Get("multirait");
		mTurnData.MultiLevel = level;
		// Hands the turn to the match's description participant, the same participant whose name
		// GoPlay passes to Play as MultiName.
		Games.TurnBasedMultiplayer.takeTurn(mGoogleApiClient, mMatch.getMatchId(), mTurnData.persist(),
				mMatch.getDescriptionParticipantId()).setResultCallback(new ResultCallback<UpdateMatchResult>() {
					@Override
					public void onResult(UpdateMatchResult result) {
						processResult(result);}});
	}
	
	/**
	 * Only fills mTurnData, creating it if needed, and sends nothing. The finish text travels in
	 * MultiOtvet with MultiMas null. GoPlay calls this before its own finishMatch; the overload
	 * below sends the payload itself.
	 */
	public static void RevenueFromFinish(String finishtext, int GlobScore, double zn, int MultiLevel, String MatchId)  {
		
		if(mTurnData==null) mTurnData = new Turn();
		mTurnData.MultiOtvet= finishtext;
		mTurnData.MultiMas= null;
		mTurnData.GlobScore = GlobScore;
		mTurnData.zn = zn;
		mTurnData.MultiLevel = MultiLevel;
		mTurnData.MatchId = MatchId;
	}

	/**
	 * Play's finish: the payload goes out with finishMatch. MultiName is the opponent's name.
	 */
	public static void RevenueFromFinish(String finishtext, int GlobScore, double zn, int MultiLevel, String MatchId, String MultiName)  {

		// The payload must be filled before persist() is called, so the fill always runs first.
		RevenueFromFinish(finishtext, GlobScore, zn, MultiLevel, MatchId);
		Games.TurnBasedMultiplayer.finishMatch(mGoogleApiClient, MatchId, mTurnData.persist())
				.setResultCallback(new ResultCallback<UpdateMatchResult>() {
					@Override
					public void onResult(UpdateMatchResult result) {
						processResult(result);}});
	}

	/**
	 * Entry used by updateMatch on the player's turn; it returns nothing and ignores GoPlay's
	 * result.
	 */
	public static void setGameplayUI () {
		
		GoPlay();
	}

	/**
	 * Both spinner helpers need a bound progress view, so they work only after onCreate.
	 */
	public static void showSpinner() {
		
		progress.setVisibility(View.VISIBLE);
	}

	public static void dismissSpinner() {
		
		progress.setVisibility(View.GONE);
	}
	
	/**
	 * The dialog cannot be dismissed by touching outside it. OK closes it, and when wantfinish is
	 * set it also closes the activity once, because the flag is cleared first.
	 */
	public static void showWarning(String title, String message) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle(title).setMessage(message);
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// The stray semicolon after this block is an empty statement and has no
						// effect.
						if(wantfinish){
							wantfinish = false;
							fin();
						};
					}
				});
		mAlertDialog = alertDialogBuilder.create();
		// With setCancelable(false), this listener is what lets the back key close the dialog.
		mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				if (keyCode == KeyEvent.KEYCODE_BACK)
					dialog.cancel();
				// Returning false leaves the key event for the default handling after the cancel.
				return false;
			}
		});
		mAlertDialog.show();
	}
	
	/**
	 * Assumes mContext is an Activity, which holds because onCreate assigns this activity to it.
	 */
	public static void fin(){

		((Activity) mContext).finish();
	}
	
	/**
	 * "Yes" starts rematch; "No" only closes the dialog.
	 */
	public static void askForRematch() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setMessage("Хотите начать матч-реванш?");
		alertDialogBuilder.setCancelable(false).setPositiveButton("Да, конечно.",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						rematch();}})
			.setNegativeButton("Нет.",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}});
		alertDialogBuilder.show();
	}
	
	/**
	 * Handles three request codes: sign-in, the match inbox and the opponent picker. Cancelled
	 * pickers do nothing.
	 */
	public void onActivityResult(int request, int response, Intent data) {

		super.onActivityResult(request, response, data);
		// Both sign-in flags are reset whatever the result, and the client reconnects only on
		// RESULT_OK.
		if (request == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (response == RESULT_OK) {
				mGoogleApiClient.connect();
			}
		} else if (request == RC_LOOK_AT_MATCHES) {
				System.out.println("Вася Select Match");
				if (response != Activity.RESULT_OK) {}
				else {
					// The chosen match goes through updateMatch, the same path used for matches
					// from a connection hint.
					TurnBasedMatch match = data.getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);
					if (match != null) updateMatch(match);
					Log.d(TAG, "Match = " + match);}
			}
		else if (request == RC_SELECT_PLAYERS) {
				System.out.println("Вася Select players to Invite");
				if (response != Activity.RESULT_OK) {} 
				else {
					final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
					int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
					int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
					Bundle autoMatchCriteria = null;
					// Auto-match criteria are added only when the picker asked for auto-matched
					// players; otherwise only the invitees are used.
					if (minAutoMatchPlayers > 0) {
						autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
					} else autoMatchCriteria = null;
					TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
							.addInvitedPlayers(invitees)
							.setAutoMatchCriteria(autoMatchCriteria)
							.build();
					Games.TurnBasedMultiplayer.createMatch(mGoogleApiClient, tbmc)
							.setResultCallback(new ResultCallback<InitiateMatchResult>() {
								@Override
								public void onResult(InitiateMatchResult result) {
									processResult(result);}});
					showSpinner();
					}
			}
	}
	 
	/**
	 * Opens a newly created match by taking the first turn to this player, with an empty Turn
	 * payload. processResult then sees this player's turn and reaches GoPlay with MultiMas null.
	 */
	public static void startMatch(TurnBasedMatch match) {

		mTurnData = new Turn();
		mMatch = match;
		String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
		String myParticipantId = mMatch.getParticipantId(playerId);
		showSpinner();
		// The spinner shown above is dismissed in processResult.
		Games.TurnBasedMultiplayer.takeTurn(mGoogleApiClient, match.getMatchId(),
				mTurnData.persist(), myParticipantId).setResultCallback(
				new ResultCallback<UpdateMatchResult>() {
					@Override
					public void onResult(UpdateMatchResult result) {
						processResult(result);}});
	}
	
	/**
	 * Clears mMatch and isDoingTurn right after issuing the request, so the reply's processResult
	 * works only from the match it receives.
	 */
	public static void rematch() {

		showSpinner();
		// An IllegalStateException from the request only hides the spinner.
		try {
			Games.TurnBasedMultiplayer.rematch(mGoogleApiClient, mMatch.getMatchId())
					.setResultCallback(new ResultCallback<InitiateMatchResult>() {
						@Override
						public void onResult(InitiateMatchResult result) {
							processResult(result);
						}});
		} catch (IllegalStateException e) {dismissSpinner();}
		// Runs on both paths, so after a failed rematch mMatch is null as well.
		mMatch = null;isDoingTurn = false;
	}
	
	/**
	 * Match status is checked first and returns for cancelled, expired, auto-matching and complete
	 * matches. Only active matches reach the turn-status switch. For a cancelled or expired match
	 * the rating gets +0.5 × weight, once per match id, only if this device has not recorded that
	 * id; GoPlay records an id when it launches play for it.
	 */
	public static void updateMatch(TurnBasedMatch match) {

		mMatch = match;
		int status = match.getStatus();int turnStatus = match.getTurnStatus();
		System.out.println("statuc Вася " + status);
		// Each handled status shows its dialog first. The dialogs do not block, so the rating
		// updates below run while the dialog is on screen.
		switch (status) {case TurnBasedMatch.MATCH_STATUS_CANCELED:
			showWarning("Игра отменена","Эта игра была отменена");
			mTurnData = Turn.unpersist(mMatch.getData());
			// The preference flag keyed by match id makes the adjustment happen at most once per
			// match on this device, even if the match is opened again.
			if((mMatch.getMatchId()!=null)&&(!mPrefs.getBoolean(mMatch.getMatchId(), false))){
				System.out.println(mMatch.getMatchId());
				if(mMatch.getMatchId()!=null){
				Editor ed = mPrefs.edit();
				ed.putBoolean(mMatch.getMatchId(), true);
				ed.commit();
				}
				// The level comes from the stored payload, so the opponent's level weight is used.
				multireit(-1, 0.5,mTurnData.MultiLevel);
				Games.Leaderboards.submitScore(mGoogleApiClient,"LEADERBOARD_ID_PLACEHOLDER", Get("multirait"));
				name_field.setText("Ваш счет он-лайн рекордов: "+ Get("multirait"));	
			}
			return;
		case TurnBasedMatch.MATCH_STATUS_EXPIRED:
			showWarning("Игра закончена","Временной лимит игры истек");
			mTurnData = Turn.unpersist(mMatch.getData());
			if((mMatch.getMatchId()!=null)&&(!mPrefs.getBoolean(mMatch.getMatchId(), false))){
				System.out.println(mMatch.getMatchId());
				if(mMatch.getMatchId()!=null){
				Editor ed = mPrefs.edit();
				ed.putBoolean(mMatch.getMatchId(), true);
				ed.commit();
				}
				multireit(-1, 0.5,mTurnData.MultiLevel);
				Games.Leaderboards.submitScore(mGoogleApiClient,"LEADERBOARD_ID_PLACEHOLDER", Get("multirait"));
				name_field.setText("Ваш счет он-лайн рекордов: "+ Get("multirait"));	
			}
			return;
		// A match still waiting for an auto-matched opponent only shows a notice; the screen is
		// not refreshed and mTurnData stays as it was.
		case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
			showWarning("Ждите","Игра ожидает противника");
			return;
		// For a finished match, the payload's MultiOtvet holds the finish text written by
		// RevenueFromFinish, so it is shown as the result.
		case TurnBasedMatch.MATCH_STATUS_COMPLETE:
			mTurnData = Turn.unpersist(mMatch.getData());
			showWarning("Результаты игры",mTurnData.MultiOtvet);	       
			// The once-only key here is the match id stored in the payload by the finisher, not
			// mMatch's id.
			if((mTurnData.MatchId!=null)&&(!mPrefs.getBoolean(mTurnData.MatchId, false))){
                System.out.println(mTurnData.MatchId);
                if(mTurnData.MatchId!=null){
                Editor ed = mPrefs.edit();
                ed.putBoolean(mTurnData.MatchId, true);
                ed.commit();
                }
                // The rating changes only for a positive zn, and the leaderboard and text are
                // updated whether or not it changed.
                if(mTurnData.zn>0) multireit(mTurnData.GlobScore,mTurnData.zn,mTurnData.MultiLevel);
				Games.Leaderboards.submitScore(mGoogleApiClient,"LEADERBOARD_ID_PLACEHOLDER", Get("multirait"));
				name_field.setText("Ваш счет он-лайн рекордов: "+ Get("multirait"));}
			return;
		}
		// Only this player's turn opens the game. Their turn, an invitation, or any other turn
		// status clears the payload and refreshes the screen.
		switch (turnStatus) {
		case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
			mTurnData = Turn.unpersist(mMatch.getData());
			setGameplayUI();
			return;
		case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
			showWarning("Ожидайте","Идет ход противника");
			break;
		case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
			showWarning("Ожидайте","Идет ход противника");
			break;
		}
		// Clearing the payload here means GoPlay can run only after a fresh unpersist on this
		// player's turn.
		mTurnData = null;
		setViewVisibility();
	}
	
	/**
	 * A match that already has data is existing, so it goes to updateMatch; a match with no data
	 * is new, so this player takes the first turn through startMatch.
	 */
	private static void processResult(InitiateMatchResult result) {
		
		TurnBasedMatch match = result.getMatch();
		dismissSpinner();
		if (!checkStatusCode(match, result.getStatus().getStatusCode())) return;
		// On a failed status checkStatusCode has already shown or handled the error, so no match
		// data is read.
		if (match.getData() != null) {
			updateMatch(match);
		} else startMatch(match);
	}
	
	/**
	 * The leave result is only checked, with no refresh, because onLeaveClicked refreshes the view
	 * itself.
	 */
	private static void processResult(LeaveMatchResult result) {

		TurnBasedMatch match = result.getMatch();
		dismissSpinner();
		System.out.println("processResult");
		if (!checkStatusCode(match, result.getStatus().getStatusCode()))  return;
	}
	
    /**
     * Shared by takeTurn, finishMatch and startMatch replies. The rematch prompt comes before the
     * turn check, so a finished match can ask for a rematch and then refresh the screen.
     */
    public static void processResult(UpdateMatchResult result) {

    	System.out.println("processResult");
    	TurnBasedMatch match = result.getMatch();
    	dismissSpinner();
    	if(!checkStatusCode(match, result.getStatus().getStatusCode()))  return;
    	// A rematch is offered only when the server allows one and ScoreLooser is still -1,
    	// meaning GoPlay did not force a forfeit.
    	if(match.canRematch()&&(ScoreLooser==-1)) askForRematch();
    	// If the reply still leaves this player to move (as after startMatch's turn to self), the
    	// match is reopened and play begins.
    	isDoingTurn=(match.getTurnStatus()==TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
    	if(isDoingTurn) updateMatch(match);
    	else setViewVisibility();
    }
	
	/**
	 * The match and status code are not used; only the string resource is shown.
	 */
	public static void showErrorMessage(TurnBasedMatch match, int statusCode,int stringId) {
		showWarning("Предупреждение",mContext.getResources().getString(stringId));
	}
	
	/**
	 * Returns true only for success and deferred network operations. Each recognised error shows a
	 * localized warning and returns false.
	 */
	private static boolean checkStatusCode(TurnBasedMatch match, int statusCode) {

		// The deferred case counts as success, so callers go on using the returned match.
		switch (statusCode) {case GamesStatusCodes.STATUS_OK:
			return true;
		case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
			// the action is stored and will be sent later
			return true;
		case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:
			showErrorMessage(match, statusCode, R.string.network_error_operation_failed);
			break;
		case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
			showErrorMessage(match, statusCode, R.string.client_reconnect_required);
			break;
		case GamesStatusCodes.STATUS_INTERNAL_ERROR:
			showErrorMessage(match, statusCode, R.string.internal_error);
			break;
		case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:
			showErrorMessage(match, statusCode, R.string.match_error_already_rematched);
			break;
		case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:
			showErrorMessage(match, statusCode, R.string.match_error_inactive_match);
			break;
		case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:
			showErrorMessage(match, statusCode, R.string.match_error_locally_modified);
			break;
		case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:
			showErrorMessage(match, statusCode, R.string.status_multiplayer_error_not_trusted_tester);
			break;
		// Any other code cancels the match the operation was on; a failed creation has none.
		default:
			if (match != null) {
				mMatch = match;
				onCancelClicked(null);
			}
			Log.d(TAG, "Did not have warning or string to deal with: " + statusCode);
		}
		return false;
	}
	
	/**
	 * Reads an int saved by Put. The stored text is decoded with GetS, must start with the device
	 * id, and the digits between the id plus key and the next copy of the id are parsed. A null in
	 * the chain returns 0.
	 */
	public static int Get(String S) {
		
		int i = 0;
		try {			
		// The key prefix "LI" must match the one Put writes. A missing key yields the default "0",
		// which decodes to a single character, so with a normal-length device id the prefix check
		// fails and 0 is returned.
		String runc = GetS(mPrefs.getString("LI" + S, "0"));
        // Example: with device id "abc", Put stores the encoded form of "abcmultirait1040abc512".
        // Decoding gives that text back, and it starts with "abc", so the check passes.
        if (runc.indexOf(Settings.Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID))==0){
                // Drops "abcmultirait" (3 + 9 = 12 characters), leaving "1040abc512". The next
                // "abc" is at index 4, so "1040" is parsed.
                runc = runc.substring( (Settings.Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID)+S ).length() );
                // reads a int
                i = Integer.parseInt ( runc.substring (0,runc.indexOf(Settings.Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID))));
        }
        } catch (NullPointerException e){}
	        // The value parsed depends on the device id, so a record saved under another id reads
	        // as 0.
	        return i;
	}

	/**
	 * Writes the device id, key, value, device id and 512 as one string, encoded by GetS, under
	 * "LI" plus the key. The layout must stay in step with Get's parsing. A null in the chain
	 * skips the write silently.
	 */
	public static void Put(String S,int Znak) {
		
		try {
	        int a = 512 ;
	        Editor ed = mPrefs.edit();
	        // The second copy of the device id is the end marker Get searches for, so the value
	        // digits must come right before it.
	        ed.putString("LI" + S , GetS( (Settings.Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID) + S +Znak+
	        		Settings.Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID)+a) ));
	        ed.commit();
        } catch (NullPointerException e){}
	}
	
	/**
	 * XORs each byte of the platform-default encoding with one fixed constant. Applying it to its
	 * own output restores the bytes, which is how Get undoes Put's encoding.
	 */
	private static String GetS(String SS){
		
		try{
		byte[] aString = SS.getBytes();
		byte[] aData = new byte[aString.length];
		for (int i = 0; i < aString.length ; i++) {
		    byte t = aString[i];
		    // The XOR never changes the byte count, so the output array matches the input length.
		    aData[i] = (byte) (t ^ 0x12);
		}
		return new String(aData);
		} catch (ArrayIndexOutOfBoundsException e){
			System.out.println("Exeption. Вышло за пределы массива");
		}
		return "";
	}

	/**
	 * Level picker for the online game. Index 0 always saves. Each other index saves only when its
	 * StartScreen flag is set and, for most indexes, the matching "Kuzia" preference is "true".
	 * Otherwise it shows a toast or the purchase dialog.
	 */
	private void Ques(){
		AlertDialog.Builder OshibkiDialog = new AlertDialog.Builder(this);
		OshibkiDialog.setTitle("Выберите предположительный уровень");
		//чтобы при нажатии кнопки Назад, диалог тоже отключался
		OshibkiDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		@Override
			public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				if (keyCode == KeyEvent.KEYCODE_BACK)
				dialog.cancel();
					return false;}});
        String[] values = { getString(R.string.obwii), 
        		getString(R.string.lvl1), getString(R.string.lvl2),
        		getString(R.string.lvl3), getString(R.string.lvl4),
        		getString(R.string.lvl5), getString(R.string.lvl6),
        		getString(R.string.lvl7), getString(R.string.lvl8),
        		getString(R.string.lvl9), getString(R.string.lvl10),getString(R.string.lvl11)
      };
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(this, values);        
        // Item 0 starts selected. Tapping a row acts at once, and the dialog closes only when a
        // level is saved.
        OshibkiDialog.setSingleChoiceItems(adapter,0,new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialoginterface, int i) {
        		// Every block below tests its own index, so one tap triggers at most one action.
        		if(i==0){Gogogo(i);dialoginterface.cancel();}
        		if(i>=1){
        		if (StartScreen.bbdop){
        			 if((i==1)&&(mPrefs.getString("Kuzia1", "").equals("true"))){
        				 Gogogo(i);dialoginterface.cancel();
        			 } else 
        				 if((i==1)&&(mContext !=null)) { 
        					 Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}
        		} 
		       else {if(i==1)Buyme();}
       if (StartScreen.bbdop2){
    	   if((i==2)&&(mPrefs.getString("Kuzia2", "").equals("true"))){
    		   Gogogo(i);dialoginterface.cancel();
			} else 
				if((i==2)&&(mContext !=null)) {
					Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}
        } else {if(i==2)Buyme();}
        // Levels 3 and 10 need only their StartScreen flag, with no preference check.
        if (StartScreen.bbdop	) {if(i==3){Gogogo(i);dialoginterface.cancel();}}
        	else {if(i==3)Buyme();}
        if (StartScreen.bbdop2	) {
        	if((i==4)&&(mPrefs.getString("Kuzia4", "").equals("true"))){
        		Gogogo(i);dialoginterface.cancel();
        	} else 
        		if((i==4)&&(mContext !=null)){	
        			Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}} 
        else {if(i==4)Buyme();}
        if (StartScreen.bbdop) {
        	if((i==5)&&(mPrefs.getString("Kuzia5", "").equals("true"))){Gogogo(i);dialoginterface.cancel();
        	} else 
        		if((i==5)&&(mContext !=null)) Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();
        } else {if(i==5)Buyme();}
        if (StartScreen.bbdop2	) {
        	if((i==6)&&(mPrefs.getString("Kuzia6", "").equals("true"))){Gogogo(i);dialoginterface.cancel();
        	} else 
        		if((i==6)&&(mContext !=null)) {Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}}
        else {if(i==6)Buyme();}
        if (StartScreen.bbdop	) {
        	if((i==7)&&(mPrefs.getString("Kuzia7", "").equals("true"))){Gogogo(i);dialoginterface.cancel();
        	} else 
        		if((i==7)&&(mContext !=null)) {Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}
        } else {if(i==7)Buyme();}
        if (StartScreen.bbdop2	) {
        	if((i==8)&&(mPrefs.getString("Kuzia8", "").equals("true"))){Gogogo(i);dialoginterface.cancel();
        	} else 
        		if((i==8)&&(mContext !=null)) {Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}
        } else {if(i==8)Buyme();}
        // Level 9 is never saved here: even when unlocked, it only shows a toast saying it cannot
        // be played online.
        if (StartScreen.bbdop2	) {
        	if((i==9)&&(mPrefs.getString("Kuzia9", "").equals("true"))){
        		Toast.makeText(mContext,"В этот уровень нельзя играть по сети", Toast.LENGTH_LONG).show();
        	} else 
        		if((i==9)&&(mContext !=null)) {Toast.makeText(mContext,getString(R.string.txt_five), Toast.LENGTH_LONG).show();}
        } else {if(i==9)Buyme();}
        // Level 10 is gated by bbpoly, and level 11 by bbpoly2 together with Kuzia11.
        if (StartScreen.bbpoly	) {if(i==10){Gogogo(i);dialoginterface.cancel();}}
        	else {if(i==10)Buyme();}
        if (StartScreen.bbpoly2) {
        	if((i==11)&&(mPrefs.getString("Kuzia11", "").equals("true"))){Gogogo(i);dialoginterface.cancel();
        	} else 
        		if((i==11)&&(mContext !=null)) {Toast.makeText(mContext, getString(R.string.txt_five), Toast.LENGTH_LONG).show();}
        } else {if (i==11)Buyme();}
        }
        }});	
		OshibkiDialog.show();
	}
	
	private AlertDialog.Builder alertbox2;
	/**
	 * Offers the purchase; the neutral button runs BuyGame and the negative one only closes the
	 * dialog.
	 */
	public void Buyme() {
		try{
			alertbox2 = new AlertDialog.Builder(this);
        alertbox2.setTitle("Приобретите полную версию игры для доступа к данной опции");    
        alertbox2.setNeutralButton("Приобрести", new DialogInterface.OnClickListener() {
		// Действия
		public void onClick(DialogInterface dialog, int arg1) {
			BuyGame();
			dialog.cancel();
		}
        });
        alertbox2.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
			// Действия
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();}});
    	// A BadTokenException, thrown when the window can no longer host a dialog, is swallowed,
    	// so the offer is skipped.
    	try{
    		alertbox2.show();}
    	catch (WindowManager.BadTokenException e) {}
	} catch (NullPointerException e) {}
	}
	
	/**
	 * Logs a Flurry event, shows a description toast and opens the store page for the package
	 * named by a string resource.
	 */
	private void BuyGame() {
		FlurryAgent.logEvent("ClickBuyGoFull");
		Toast.makeText(getApplicationContext(), "В полной версии доступны тысячи слов, уровни сложности, полиглот, работа над ошибками и отключена реклама", Toast.LENGTH_LONG).show();
		// NEW_TASK is added to the view intent, and a missing handler for the store URI is ignored
		// by the catch below.
		Uri address = Uri.parse("market://details?id="+getResources().getString(R.string.gofree));
		Intent openlink = new Intent(Intent.ACTION_VIEW, address).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(openlink);} 
		catch (Exception e) {// не найден клент для открытия URL
		}
	}
	
	/**
	 * Saves the chosen level under both "level" and "levelMultilevel" and marks the game as
	 * started in StartScreen. GoPlay later reads levelMultilevel.
	 */
	public void Gogogo(int i){
		if (mContext !=null) Toast.makeText(mContext, "Сложность сохранена", Toast.LENGTH_SHORT).show();
		// Without bbdop, choice 0 is stored as -1, so GoPlay's fallback runs, finds bbdop false
		// and plays level 0.
		if((i==0)&&(!StartScreen.bbdop))i=-1;
		Editor ed = mPrefs.edit();
		ed.putInt("level", i);
		ed.putInt("levelMultilevel",i);
		ed.putString("Start", "false");
		ed.commit();
		StartScreen.mIsGameSatred=true;
	}
	
}
