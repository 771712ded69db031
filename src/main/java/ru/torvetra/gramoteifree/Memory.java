/*
 * A custom View that runs a multiple-choice spelling quiz of Round rounds, drawn on ruled paper.
 * The constructor picks the word table for the level and starts PreStart on a background thread.
 * PreStart picks an unused row, fills the four answer rows and RightAns, then redraws and reopens
 * taps. onTouchEvent maps a tap to one of the rows, scores it, and starts either the next round
 * thread or the finish thread. The fields Finish, Wrong, WrongAch, Str1-Str4 and RoundNow are
 * shared across these threads without locking, and onDraw books each answer once through WrongAch.
 * When FinishFlag is set, onDraw writes achievements, leaderboards, stored progress and the
 * records table, then shows the game-over dialog; in an online game the second player replays the
 * first player's rounds from Play.MultiMas and Play.MultiOtvet.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Memory extends View {
    /**
     * Name of the preferences file that PreStart opens through the context when
     * Play.mSettings.edit() returns null.
     */
    public final static String APP_PREFERENCES = "mysettings"; //Имя файла настроек
    public static SharedPreferences mSettings;

    /**
     * Word-table indices answered wrongly in this game, appended once per wrong round by onDraw;
     * at the end of the game each one is written as '0' in the level's saved progress string. The
     * field is static, so the constructor replaces it with a new list for each game.
     */
    public static ArrayList<Integer> ListRabNadOsh = new ArrayList<>();    //Для стети
    /**
     * Level of each entry in ListRabNadOsh, appended in the same step so both lists keep the same
     * length.
     */
    public static ArrayList<Integer> ListRabNadOshLevel = new ArrayList<>();    //Для стети уровня
    /**
     * Word-table indices answered rightly in this game. At the end they are written as '1' before
     * the wrong ones are written as '0', so a row answered both ways in one game ends as '0'.
     */
    public static ArrayList<Integer> ListTrue = new ArrayList<>();    //правильные ответы
    /**
     * Level of each entry in ListTrue, appended in step with it.
     */
    public static ArrayList<Integer> ListTrueLevel = new ArrayList<>();    //правильные для уровня
    public static int[] DataPic = {0, -1, -1, -1, -1};
    /**
     * Row (1 to 4, top to bottom) that holds the right answer this round; PreStart sets it and
     * onDraw places the tick icon beside that row.
     */
    static int RightAns = 0;
    /**
     * Row the player tapped, 1 to 4. onDraw draws the cross there on a wrong answer, and for the
     * host of an online game MultiWrite stores it so the second player's screen can mark it.
     */
    static int WhoWrong = 0;
    /**
     * Set when the result screen is reached. While it is true, answer taps are ignored, onDraw
     * shows the final mark instead of the round marks, and a tap in the top-left corner reopens
     * the mistakes list. It is static, so the constructor clears it for each new view.
     */
    public static boolean MegaFinishFlag = false;
    /**
     * Current run of right answers in a row, counted only on levels 0 to 2 and saved as
     * "TruePodriad" at the end of a game.
     */
    int TruePodriad = 0;
    /**
     * Run saved by the previous game, read in the constructor; a value of -1 is not added.
     */
    int TruePodriadGost = -1;
    /**
     * Becomes true at the first booked answer on levels 0 to 2. The saved run is added only if
     * that first answer is right; a wrong answer at any point resets TruePodriad to 0.
     */
    boolean TruePodriadWas0 = false;
    Resources res = getResources();
    Bitmap bitmap;
    Bitmap bitmap2;
    Bitmap bitmap3;
    Bitmap bitmap4;
    Bitmap bitmapRot;
    Canvas canvas;
    boolean FlagBit = true;
    /**
     * Side length in pixels of the scaled tick and cross icons from the last draw. onDraw reloads
     * and rescales both bitmaps only when this is 0 or the new side differs, for example after a
     * rotation.
     */
    int Orientation = 0;
    final EditText input = new EditText(getContext());
    AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
    AlertDialog.Builder alertboxName = new AlertDialog.Builder(getContext());
    Thread PlayThread;
    /**
     * Question header for the second player of an online game, taken from the host's record. It is
     * also the text of the header virtual view for accessibility.
     */
    private String strkak = "Как правильно?";
    /**
     * One builder shared by every call to Okno, so each call replaces its title, items and
     * listeners before showing.
     */
    AlertDialog.Builder OshibkiDialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
    /**
     * Words for the mistakes dialog. After a wrong answer a word is appended unless it equals the
     * last entry, so only back-to-back repeats are dropped.
     */
    ArrayList<String> List = new ArrayList<>();
    AlertDialog.Builder OshibkiDialog1;
    String[] ListOsh;
    String[] ListMasTrue;
    /**
     * One flag per word-table row, true once the row has been asked in the current cycle. The
     * flags are mirrored in preferences under "LIST<level> <row>", so a cycle continues across
     * games.
     */
    boolean usedWords[];
    /**
     * Word-table length plus one. Loops and random picks use wordCount - 1, so valid rows are 0 to
     * wordCount - 2.
     */
    int wordCount;
    int wordIndex;
    /**
     * Rows of four stored strings, read through GetString with a 1-based column. For ordinary rows
     * column 1 is the right spelling; for poly rows column 1 is the prompt word and column 2 the
     * right answer.
     */
    String[][] wordTable;
    String[] ButTxt = new String[5];
    boolean SFlag[] = new boolean[5];
    boolean SFlagContin[] = new boolean[5];
    boolean sideFlags[] = {true, true, true, true, true};
    int data;
    int x;
    int y;
    int size;
    /**
     * Rounds per game. RoundNow starts at 1 and grows after each answer, so after the last answer
     * it equals Round + 1 and the finish thread starts.
     */
    int Round = 20;
    int RoundNow = 1;
    String Str = null;
    /**
     * Texts of answer rows 1 to 4 as drawn top to bottom. A tap is judged by comparing the tapped
     * row's text with StrRight using equals.
     */
    String Str1 = "";
    String Str2 = "";
    String Str3 = "";
    String Str4 = "";
    String StrRight = "";
    /**
     * Right answers in this game; compared with Round for the mark, the achievements and the
     * online result.
     */
    int Score = 0;
    /**
     * Mark state of the current round: 0 means no mark, 1 a right answer (tick), and -1 a wrong
     * one (cross on the tapped row plus tick on the right row). PreStart sets it back to 0.
     */
    int Wrong = 0;
    /**
     * Mark text for the player's score, chosen at the end of the game and drawn on the result
     * screen.
     */
    String finalStr = "";
    /**
     * Number of rows asked in the current cycle through the table. When it reaches wordCount - 1,
     * every flag in usedWords is cleared and the count restarts at 0.
     */
    int MasInd = 0;
    /**
     * False until the first PreStart, so the first round appears at once and later rounds wait
     * TimeSleep seconds to leave the previous mark visible.
     */
    boolean Start = false;
    int t;
    String Debug = "";
    double testSizeRate = 1.0;
    int x1;
    boolean Oshibki = false;
    int IndexPic = 0;
    int Index = 0;
    /**
     * Per-round countdown, used only in online games; it is cancelled on a tap and replaced by
     * showTimer.
     */
    CountDownTimer timer;
    int RenName;
    /**
     * True when the current row is a poly row: Str1 is the prompt word, drawn red and not
     * tappable, and the answers sit in rows 2 to 4.
     */
    private boolean Poly;

    /**
     * Cumulative end indices of the first four poly tables inside wordTable. With tables of 10, 5,
     * 4 and 3 rows they are 10, 15, 19 and 22: rows 0-9 are plain, and rows 10-14, 15-18 and 19-21
     * form the three prompted groups.
     */
    int polyLen;
    int polyStEnd;
    int polyRodEnd;
    int polyZnEnd;

    /**
     * Ends of the second poly block measured from its own start, so the absolute limits are
     * polyZnEnd plus these values.
     */
    int poly2Len;
    int poly2StEnd;
    int poly2RodEnd;

    /**
     * True at construction, so the constructor's setup block runs once.
     */
    boolean StartFlag = true;
    boolean PreStartFlag = true;
    /**
     * Set by Finish() after the last round. The next onDraw records achievements, scores and
     * records, picks the mark, clears this flag and sets MegaFinishFlag, so that work is done
     * once.
     */
    boolean FinishFlag = false;
    /**
     * True while a tap must not be scored: from a tap or a timeout until PreStart has set up the
     * next round. Touch handling, the accessibility hit test and timer() all test it.
     */
    boolean Finish = true;
    boolean tablet;
    private ExploreByTouchHelper mExploreByTouchHelper;
    boolean KillThread = false;
    private String finalStr2;
    /**
     * Widths of the tablet frame images. They stay 0 on phones, because onDraw only sets them when
     * tablet() is true.
     */
    int leftMargin;
    int topMargin;
    Thread FinishThread;
    boolean ToastTrue = false;
    Context context = getContext();
    Paint paint = new Paint();
    Paint paintT = new Paint();
    Paint paintB = new Paint();
    Paint paintC = new Paint();
    Paint paintPIC = new Paint();
    int KolPress = 0;
    private LinearLayout linearLayout1;
    int Level;
    int LevelPos;
    /**
     * Lets the finish sequence run at most once per view.
     */
    boolean finishNotRun = true;
    /**
     * When true (copied from Play.dif1), right and wrong answers play a sound.
     */
    boolean dif = false;
    /**
     * Seconds PreStart waits before each round after the first, taken from Play.speed.
     */
    int TimeSleep = 2;
    int Diametr = 200;

    private String TextToast;
    /**
     * Set on each answer and cleared by onDraw after it has updated the lists, the run counter and
     * the mistakes list. This way a round is booked once, even though onDraw runs many times.
     */
    private boolean WrongAch;
    private long curtime;
    int RenBut;
    int ThPos;
    /**
     * Seconds shown by the online countdown; a value of 0 or less hides it.
     */
    private int timerStr = -1;
    /**
     * Set when the stored "achPerS" game count has reached 8, which allows the accuracy score to
     * be submitted.
     */
    boolean AchPoS = false;
    /**
     * Running totals of right and wrong answers on levels 0 to 2, saved as "True" and "False".
     */
    int trueCount;
    int falseCount;
    /**
     * Sum of the per-level right-word counts, saved and submitted to a leaderboard.
     */
    int ScoreGlobal;

    /**
     * Copies settings from Play and clears the static per-game lists. It then picks the level (the
     * host's level for a second player), builds wordTable for it, restores the used-row flags and
     * starts the first round on a background thread.
     */
    public Memory(Context context) {
        super(context);
        // Static flag cleared through the instance, so a new game does not open on the previous
        // result screen.
        this.MegaFinishFlag = false;
        if (Play.dif1) {
            dif = true;
        }
        TimeSleep = Play.speed;
        // New lists for each game, because these fields are static and would otherwise keep the
        // previous game's answers.
        ListTrue = new ArrayList<>();
        ListTrueLevel = new ArrayList<>();
        ListRabNadOsh = new ArrayList<>();
        ListRabNadOshLevel = new ArrayList<>();

        // Saved level, 0 when none is stored; for a second player it is replaced below by the
        // host's level.
        Level = Play.mSettings.getInt("level", 0);

        if (StartFlag == true) {

            // Second player of an online game: a dialog names the host and the level, and the
            // host's level is played.
            if (Play.Multi && !Play.MultiFirst) {
                AlertDialog.Builder OshibkiDialog = new AlertDialog.Builder(this.context, R.style.MyDialogTheme);
                OshibkiDialog.setTitle("Он-лайн игра");
                String PrintLevel;
                // Level names by number: 0 gives the intro name, and 1 to 8, 10 and 11 have their
                // own names. Any other value, such as 9 or 12, keeps the general name set by the
                // else branch.
                if (Play.MultiLevel == 0) {
                    PrintLevel = "Введение";
                } else {
                    PrintLevel = "Общий";
                }
                if (Play.MultiLevel == 1) {
                    PrintLevel = "Общий 2";
                }
                if (Play.MultiLevel == 2) {
                    PrintLevel = "Общий 3";
                }
                if (Play.MultiLevel == 3) {
                    PrintLevel = "Очень легкий";
                }
                if (Play.MultiLevel == 4) {
                    PrintLevel = "Легкий";
                }
                if (Play.MultiLevel == 5) {
                    PrintLevel = "Средний";
                }
                if (Play.MultiLevel == 6) {
                    PrintLevel = "Сложный";
                }
                if (Play.MultiLevel == 7) {
                    PrintLevel = "Очень сложный";
                }
                if (Play.MultiLevel == 8) {
                    PrintLevel = "Эксперт";
                }
                if (Play.MultiLevel == 10) {
                    PrintLevel = "Полиглот";
                }
                if (Play.MultiLevel == 11) {
                    PrintLevel = "Полиглот 2";
                }
                this.Level = Play.MultiLevel;
                // The host's points are shown only when Play.GlobScore is above 0.
                if (Play.GlobScore <= 0) {
                    OshibkiDialog.setMessage("Вы играете с " + Play.MultiName + ". Уровень: " + PrintLevel);
                } else {
                    OshibkiDialog.setMessage("Игра с " + Play.MultiName + " (" + Play.GlobScore + " очков). Уровень: " + PrintLevel);
                }
                OshibkiDialog.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                    }
                });
                OshibkiDialog.show();

            }
            // The host stores its level, so the game sent to the second player can name it.
            if (Play.Multi && Play.MultiFirst) {
                Play.MultiLevel = Level;
            }
            // The previous run is read, then zeroed in storage; the end of a game writes the new
            // run back.
            TruePodriadGost = Play.Get("TruePodriad");
            Play.Put("TruePodriad", 0);
            FlurryAgent.logEvent("Time1Player", true);
            // Default table: any level not matched below, including 0, plays PK.world.
            wordTable = PK.world;
            if (Level == 0) {
                wordTable = PK.world;
            }
            // Level 1 joins three tables end to end. With lengths 100, 80 and 60, the copies start
            // at rows 0, 100 and 180 and the table has 240 rows.
            if (Level == 1) {
                int length = PK.worldC.length + PK.worldS.length + PK.worldP.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldC, 0, wordTable, 0, PK.worldC.length);
                System.arraycopy(PK.worldS, 0, wordTable, PK.worldC.length, PK.worldS.length);
                System.arraycopy(PK.worldP, 0, wordTable, PK.worldC.length + PK.worldS.length, PK.worldP.length);

            }
            if (Level == 2) {
                // Level 2 is level 1's three tables followed by worldC2, worldS2 and worldP2, so
                // level 1's rows keep the same indices inside level 2.
                int length = PK.worldC.length + PK.worldS.length + PK.worldP.length + PK.worldC2.length + PK.worldS2.length + PK.worldP2.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldC, 0, wordTable, 0, PK.worldC.length);
                System.arraycopy(PK.worldS, 0, wordTable, PK.worldC.length, PK.worldS.length);
                System.arraycopy(PK.worldP, 0, wordTable, PK.worldC.length + PK.worldS.length, PK.worldP.length);

                System.arraycopy(PK.worldC2, 0, wordTable, PK.worldC.length + PK.worldS.length + PK.worldP.length, PK.worldC2.length);
                System.arraycopy(PK.worldS2, 0, wordTable, PK.worldC.length + PK.worldS.length + PK.worldP.length + PK.worldC2.length, PK.worldS2.length);
                System.arraycopy(PK.worldP2, 0, wordTable, PK.worldC.length + PK.worldS.length + PK.worldP.length + PK.worldC2.length + PK.worldS2.length, PK.worldP2.length);
            }
            // Levels 3, 5 and 7 use one table each. Levels 4, 6 and 8 append the second table of
            // the same kind, so the first table's row indices are the same in both levels.
            if (Level == 3) {
                wordTable = PK.worldC;
            }
            if (Level == 4) {
                int length = PK.worldC.length + PK.worldC2.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldC, 0, wordTable, 0, PK.worldC.length);
                System.arraycopy(PK.worldC2, 0, wordTable, PK.worldC.length, PK.worldC2.length);
            }
            if (Level == 5) {
                wordTable = PK.worldS;
            }
            if (Level == 6) {
                int length = PK.worldS.length + PK.worldS2.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldS, 0, wordTable, 0, PK.worldS.length);
                System.arraycopy(PK.worldS2, 0, wordTable, PK.worldS.length, PK.worldS2.length);
            }

            if (Level == 7) {
                wordTable = PK.worldP;
            }
            if (Level == 8) {
                int length = PK.worldP.length + PK.worldP2.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldP, 0, wordTable, 0, PK.worldP.length);
                System.arraycopy(PK.worldP2, 0, wordTable, PK.worldP.length, PK.worldP2.length);
            }
            if (Level == 9) {
                wordTable = PK.worldWin;
            }
            // Level 10 joins the four poly tables and keeps their cumulative ends. PreStart,
            // onDraw, onTouchEvent and MultiWrite use these ends to tell which prompt a row needs.
            if (Level == 10) {
                polyLen = PK.worldPoly.length;
                polyStEnd = polyLen + PK.worldPolySt.length;
                polyRodEnd = polyStEnd + PK.worldPolyRod.length;
                polyZnEnd = polyRodEnd + PK.worldPolyZn.length;
                int length = PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length + PK.worldPolyZn.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldPoly, 0, wordTable, 0, PK.worldPoly.length);
                System.arraycopy(PK.worldPolySt, 0, wordTable, PK.worldPoly.length, PK.worldPolySt.length);
                System.arraycopy(PK.worldPolyRod, 0, wordTable, PK.worldPoly.length + PK.worldPolySt.length, PK.worldPolyRod.length);
                System.arraycopy(PK.worldPolyZn, 0, wordTable, PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length, PK.worldPolyZn.length);
            }
            // Level 11 appends the second poly block after polyZnEnd; its bounds poly2Len,
            // poly2StEnd and poly2RodEnd are relative to that start.
            if (Level == 11) {
                polyLen = PK.worldPoly.length;
                polyStEnd = polyLen + PK.worldPolySt.length;
                polyRodEnd = polyStEnd + PK.worldPolyRod.length;
                polyZnEnd = polyRodEnd + PK.worldPolyZn.length;

                poly2Len = PK.worldPoly2.length;
                poly2StEnd = poly2Len + PK.worldPolySt2.length;
                poly2RodEnd = poly2StEnd + PK.worldPolyRod2.length;

                int length = PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length + PK.worldPolyZn.length +
                        PK.worldPoly2.length + PK.worldPolySt2.length + PK.worldPolyRod2.length + PK.worldPolyZn2.length;
                wordTable = new String[length][4];
                System.arraycopy(PK.worldPoly, 0, wordTable, 0, PK.worldPoly.length);
                System.arraycopy(PK.worldPolySt, 0, wordTable, PK.worldPoly.length, PK.worldPolySt.length);
                System.arraycopy(PK.worldPolyRod, 0, wordTable, PK.worldPoly.length + PK.worldPolySt.length, PK.worldPolyRod.length);
                System.arraycopy(PK.worldPolyZn, 0, wordTable, PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length, PK.worldPolyZn.length);

                System.arraycopy(PK.worldPoly2, 0, wordTable, polyZnEnd, PK.worldPoly2.length);
                System.arraycopy(PK.worldPolySt2, 0, wordTable, polyZnEnd + PK.worldPoly2.length, PK.worldPolySt2.length);
                System.arraycopy(PK.worldPolyRod2, 0, wordTable, polyZnEnd + PK.worldPoly2.length + PK.worldPolySt2.length, PK.worldPolyRod2.length);
                System.arraycopy(PK.worldPolyZn2, 0, wordTable, polyZnEnd + PK.worldPoly2.length + PK.worldPolySt2.length + PK.worldPolyRod2.length, PK.worldPolyZn2.length);
            }
            if (Level == 12) {
                wordTable = PK.worldNY;
            }
            // Must follow the table choice, because NullingMas sizes usedWords from
            // wordTable.length and reads this level's saved flags.
            NullingMas();
            testSizeRate = Play.testSizeRate;
            // The first round is set up off the UI thread, then StartFlag is cleared.
            ThreadStart();
            StartFlag = false;
        }
    }

    public void ToastPressBack() {
        Toast.makeText(this.getContext(), this.getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs PreStart on a new thread, because PreStart can sleep TimeSleep seconds and must not
     * block the UI thread; it redraws through postInvalidate.
     */
    public void ThreadStart() {
        PlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PreStart();
                // If the back key was flagged while the round was being set up, the thread still
                // stored in PlayThread, if any, is interrupted.
                if (Play.BackPressed==true)
                    if (PlayThread!=null) {
                        Thread moribund = PlayThread;
                        PlayThread = null;
                        moribund.interrupt();
                    }
            }
        });
        PlayThread.start();
    }

    /**
     * Runs Finish() on a new thread. Finish() sleeps one second, so the last round's mark stays
     * visible before the result screen.
     */
    public void ThreadStartFinish() {
        FinishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // finishNotRun makes the finish sequence run at most once per view, even if this
                // thread is started again.
                if (finishNotRun) {
                    finishNotRun = false;
                    Finish();
                    try {
                        FinishThread.interrupt();
                    } catch (Exception e) {
                    }
                }
            }
        });
        FinishThread.start();
    }

    /**
     * True when the smallest screen width is at least 600 dp; onDraw then adds frame margins.
     */
    public boolean tablet() {
        Configuration config = getResources().getConfiguration();
        int swdp = config.smallestScreenWidthDp;
        return swdp >= 600;
    }

    /**
     * Routes hover events to the accessibility helper built in onDraw. Before the first draw the
     * helper is null; the exception is swallowed and the default handling runs.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        try {
            if (mExploreByTouchHelper.dispatchHoverEvent(event)) {
                return true;
            }
        } catch (Exception e) {
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * Draws the page. When FinishFlag is set, it also does the end-of-game bookkeeping once before
     * showing the result dialog. The phases are: sizes and margins, accessibility helper, ruled
     * paper, header and answers, round marks with answer booking, final mark, achievements and
     * stored progress, then mark texts, records and the dialog.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Stores the current context for Play on each draw.
        Play.FinalContext = getContext();
        this.canvas = canvas;

        try {
            // Tablet margins scale with the width. Landscape width 1350 gives leftMargin
            // 50*1350*3/1350 = 150 and topMargin 242*150*4/1485 = 97. Portrait width 675 gives
            // leftMargin 50 and topMargin 242*50/165 = 73.
            tablet = tablet();
            if (tablet) {
                if (getWidth() > getHeight()) {
                    leftMargin = 50 * getWidth() * 3 / 1350;
                    topMargin = 242 * leftMargin * 4 / 1485;
                } else {
                    leftMargin = 50 * getWidth() / 675;
                    topMargin = 242 * leftMargin / 165;
                }
            }
            // The icon side is a twelfth of the usable width; for example, 720 px with no margin
            // gives 60 px.
            if (this.Orientation == 0 || this.Orientation != (getWidth() - leftMargin) / 12) {
                bitmap = BitmapFactory.decodeResource(res, R.drawable.tick);
                bitmap = Bitmap.createScaledBitmap(bitmap, (getWidth() - leftMargin) / 12, (getWidth() - leftMargin) / 12, true);
                bitmap2 = BitmapFactory.decodeResource(res, R.drawable.cancel);
                bitmap2 = Bitmap.createScaledBitmap(bitmap2, (getWidth() - leftMargin) / 12, (getWidth() - leftMargin) / 12, true);
                Orientation = (getWidth() - leftMargin) / 12;
            }
            // Text size is 50/800 of the usable width in landscape and 75/800 in portrait; a 720
            // px portrait page gives 720*75/800 = 67.
            if ((getWidth() - leftMargin) > (getHeight() - topMargin)) {
                size = (getWidth() - leftMargin) * 50 / 800;
            } else
                size = (getWidth() - leftMargin) * 75 / 800;
        } catch (Exception | Error e) {
        }

        // Fixed copies of the view size for the helper's callbacks.
        final int Width = getWidth();
        final int Height = getHeight();

        try {
            // The helper is rebuilt on each draw. Virtual view 0 is the header and 1 to 4 are the
            // answer rows; hit tests return a row only in portrait during an open round. Row k
            // spans 1.5*size downward from Height/3 - 1.1*size + (k-1)*1.5*size, measured from
            // Height/3 and not from the (Height - topMargin)/3 that onTouchEvent uses. Rows 2 and
            // 4 also need x past an extra 7/9 of size.
            mExploreByTouchHelper = new ExploreByTouchHelper(this) {
                @Override
                protected int getVirtualViewAt(float x, float y) {
                    // Example with Height 1200, topMargin 0 and size 67: the header is above y
                    // 299, and row 1 runs from 326 to 426.
                    if (MegaFinishFlag == false && Finish == false && Width < Height) {
                        if (y < topMargin + (int) ((Height - topMargin) / 3 - size * 1.5))
                            return 0;
                        if (x > leftMargin + Width / 7 && y <= topMargin + (int) (Height / 3 - size * 0.7 + size * 1 * 1.5 - size * 0.4) && y > topMargin + (int) (Height / 3 - size * 0.7 - size * 0.4)) {
                            return 1;
                        }
                        if (x > leftMargin + Width / 7 + size * 7 / 9 && y <= topMargin + (int) (Height / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4) && y > topMargin + (int) (Height / 3 - size * 0.7 + size * 1 * 1.5 - size * 0.4)) {
                            return 2;
                        }
                        if (x > leftMargin + Width / 7 && y <= topMargin + (int) (Height / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4) && y > topMargin + (int) (Height / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4)) {
                            return 3;
                        }
                        if (x > leftMargin + Width / 7 + size * 7 / 9 && y <= topMargin + (int) (Height / 3 - size * 0.7 + size * 4 * 1.5 - size * 0.4) && y > topMargin + (int) (Height / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4)) {
                            return 4;
                        }
                    }
                    return INVALID_ID;
                }

                @Override
                protected void onPopulateEventForVirtualView(int arg0, AccessibilityEvent event) {
                    event.setContentDescription(" ");
                    event.getText().add(" ");
                }

                @Override
                protected void onPopulateNodeForVirtualView(int virtualViewId,
                                                            AccessibilityNodeInfoCompat node) {
                    // Each node starts with a 1x1 box. Rows 1 to 4 get their row rectangle and
                    // answer text; other ids get the strkak header text.
                    node.setBoundsInParent(new Rect(0, 0, 1, 1));
                    if (virtualViewId == 1) {
                        node.setBoundsInParent(new Rect(leftMargin + Width / 7, topMargin + (int) (Height / 3 - size * 0.7 - size * 0.4), Width, topMargin + (int) (Height / 3 - size * 0.7 + size * 1 * 1.5 - size * 0.4)));
                        node.setText(Str1);
                    } else if (virtualViewId == 2) {
                        node.setBoundsInParent(new Rect(leftMargin + Width / 7, topMargin + (int) (Height / 3 - size * 0.7 + size * 1 * 1.5 - size * 0.4), Width, topMargin + (int) (Height / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4)));
                        node.setText(Str2);
                    } else if (virtualViewId == 3) {
                        node.setBoundsInParent(new Rect(leftMargin + Width / 7, topMargin + (int) (Height / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4), Width, topMargin + (int) (Height / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4)));
                        node.setText(Str3);
                    } else if (virtualViewId == 4) {
                        node.setBoundsInParent(new Rect(leftMargin + Width / 7, topMargin + (int) (Height / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4), Width, topMargin + (int) (Height / 3 - size * 0.7 + size * 4 * 1.5 - size * 0.4)));
                        node.setText(Str4);
                    } else node.setText(strkak);
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                }

                @Override
                protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
                }

                // A click only refreshes and announces the virtual view and logs an event; answers
                // are scored in onTouchEvent.
                @Override
                protected boolean onPerformActionForVirtualView(int virtualViewId,
                                                                int action, Bundle arguments) {
                    switch (action) {
                        case AccessibilityNodeInfoCompat.ACTION_CLICK: {
                            mExploreByTouchHelper.invalidateVirtualView(virtualViewId);
                            mExploreByTouchHelper.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                            FlurryAgent.logEvent("AccessibilityON");
                            return true;
                        }
                    }
                    return false;
                }
            };
            ViewCompat.setAccessibilityDelegate(this, mExploreByTouchHelper);
        } catch (Exception | Error e) {
        }

        try {
            //ОТРИСОВКА

            //Background
            Drawable D = new BitmapDrawable(BitmapFactory.decodeResource(res, R.drawable.fon));
            ((BitmapDrawable) D).setTileModeX(Shader.TileMode.REPEAT);
            ((BitmapDrawable) D).setTileModeY(Shader.TileMode.REPEAT);

            // The background image is tiled over the area inside the margins.
            D.setBounds(leftMargin, topMargin, getWidth(), getHeight());
            D.draw(canvas);

            //Кириллический текст
            paint.setTypeface(Play.type);
            paint.setColor(Color.argb(255, 209, 211, 225));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setTextSize((int) (size * testSizeRate));

            paintT.setColor(Color.argb(255, 218, 220, 235));
            paintT.setAntiAlias(true);
            paintB.setColor(Color.argb(255, 231, 232, 243));
            paintB.setAntiAlias(true);

            paintC.setColor(Color.argb(255, 223, 222, 225));
            paintC.setAntiAlias(true);

            // Slanted lines
            int deltaS, deltaE;
            // Slanted lines: the first starts a third of the way across the top and ends
            // tan(0.43)*height further left at the bottom. Each next line shifts a third of the
            // width to the right, until its bottom end passes the right edge.
            deltaS = (getWidth() - leftMargin) / 3;
            deltaE = (int) (deltaS - Math.tan(0.43) * (getHeight() - topMargin));
            while (deltaE < getWidth() - leftMargin) {
                canvas.drawLine(leftMargin + deltaS, topMargin, leftMargin + deltaE, topMargin + (getHeight() - topMargin), paintC);
                deltaE += (getWidth() - leftMargin) / 3;
                deltaS += (getWidth() - leftMargin) / 3;
            }

            // Horizontal lines
            for (int i = (getHeight() - topMargin) / 3; i > topMargin; i = i - (int) (size * 1.5)) {
                canvas.drawLine(leftMargin, topMargin + i + 2, getWidth(), topMargin + i + 2, paint);
                canvas.drawLine(leftMargin, topMargin + (i - size / 3) - 7, getWidth(), topMargin + (i - size / 3) - 7, paint);

                canvas.drawLine(leftMargin, topMargin + i + 2 - 1, getWidth(), topMargin + i + 2 - 1, paintT);
                canvas.drawLine(leftMargin, topMargin + (i - size / 3) - 7 - 1, getWidth(), topMargin + (i - size / 3) - 7 - 1, paintT);

                canvas.drawLine(leftMargin, topMargin + i + 2 + 1, getWidth(), topMargin + i + 2 + 1, paintB);
                canvas.drawLine(leftMargin, topMargin + (i - size / 3) - 7 + 1, getWidth(), topMargin + (i - size / 3) - 7 + 1, paintB);
            }

            // The same ruling runs downward, from one step below the first baseline to the bottom.
            for (int i = (getHeight() - topMargin) / 3 + (int) (size * 1.5); i < getHeight(); i = i + (int) (size * 1.5)) {
                canvas.drawLine(leftMargin, topMargin + i + 2, getWidth(), topMargin + i + 2, paint);
                canvas.drawLine(leftMargin, topMargin + (i - size / 3) - 7, getWidth(), topMargin + (i - size / 3) - 7, paint);

                canvas.drawLine(leftMargin, topMargin + i + 2 - 1, getWidth(), topMargin + i + 2 - 1, paintT);
                canvas.drawLine(leftMargin, topMargin + (i - size / 3) - 7 - 1, getWidth(), topMargin + (i - size / 3) - 7 - 1, paintT);

                canvas.drawLine(leftMargin, topMargin + i + 2 + 1, getWidth(), topMargin + i + 2 + 1, paintB);
                canvas.drawLine(leftMargin, topMargin + (i - size / 3) - 7 + 1, getWidth(), topMargin + (i - size / 3) - 7 + 1, paintB);
            }
            // Tablet frame: the top image is scaled to the full width by topMargin, and the left
            // image to leftMargin by the remaining height.
            if (tablet) {
                bitmap3 = BitmapFactory.decodeResource(res, R.drawable.top);
                bitmap4 = BitmapFactory.decodeResource(res, R.drawable.bot);
                bitmap3 = Bitmap.createScaledBitmap(bitmap3, getWidth(), topMargin, true);
                bitmap4 = Bitmap.createScaledBitmap(bitmap4, leftMargin, (getHeight() - topMargin), true);
                canvas.drawBitmap(bitmap3, 0, 0, null);
                canvas.drawBitmap(bitmap4, 0, topMargin, null);
            }

            // The margin rule sits a tenth of the way across, drawn as three adjacent 1-px lines.
            paint.setColor(Color.argb(255, 238, 76, 111));
            canvas.drawLine(leftMargin + (getWidth() - leftMargin) / 10 - 2, topMargin, leftMargin + (getWidth() - leftMargin) / 10 - 2, topMargin + (getHeight() - topMargin), paint);
            paint.setColor(Color.argb(200, 245, 205, 194));
            canvas.drawLine(leftMargin + (getWidth() - leftMargin) / 10 - 3, topMargin, leftMargin + (getWidth() - leftMargin) / 10 - 3, topMargin + (getHeight() - topMargin), paint);
            paint.setColor(Color.argb(200, 241, 149, 157));
            canvas.drawLine(leftMargin + (getWidth() - leftMargin) / 10 - 1, topMargin, leftMargin + (getWidth() - leftMargin) / 10 - 1, topMargin + (getHeight() - topMargin), paint);

            // Question header

            paint.setColor(Color.RED);

            // The header sits one line above the first answer. A second player sees the host's
            // header. On poly levels the header follows the sub-table of wordIndex, with
            // second-block limits offset by polyZnEnd; other levels use kak_true.
            if (Play.Multi && !Play.MultiFirst) {
                canvas.drawText(strkak, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
            } else {
                if ((Level == 10) || (Level == 11)) {
                    if (this.wordIndex < polyLen || (this.wordIndex >= polyZnEnd && this.wordIndex < polyZnEnd + poly2Len)) {
                        canvas.drawText(context.getResources().getString(R.string.kak_true), leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
                    } else if ((this.wordIndex >= polyLen && this.wordIndex < polyStEnd) || (this.wordIndex >= polyZnEnd && this.wordIndex < polyZnEnd + poly2StEnd)) {
                        canvas.drawText(context.getResources().getString(R.string.kak_ud), leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
                    } else if ((this.wordIndex >= polyStEnd && this.wordIndex < polyRodEnd) || (this.wordIndex >= polyZnEnd && this.wordIndex < polyZnEnd + poly2RodEnd)) {
                        canvas.drawText(context.getResources().getString(R.string.kak_rod), leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
                    } else
                        canvas.drawText(context.getResources().getString(R.string.kak_zn), leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
                } else
                    canvas.drawText(context.getResources().getString(R.string.kak_true), leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
            }
            // A second player sees the host's name below the answers, lower in portrait; the text
            // size is restored afterwards.
            if (Play.Multi && !Play.MultiFirst && MegaFinishFlag == false) {
                paint.setTextSize((int) (size * testSizeRate / 1.5));
                if ((getWidth() - leftMargin) > (getHeight() - topMargin)) {
                    canvas.drawText("Игра с: " + Play.MultiName, leftMargin + (getWidth() - leftMargin) / 10, topMargin + (int) ((getHeight() - topMargin) / 3 + size * 4 * 1.5), paint);
                } else
                    canvas.drawText("Игра с: " + Play.MultiName, leftMargin + (getWidth() - leftMargin) / 10, topMargin + (int) ((getHeight() - topMargin) / 3 + size * 5 * 1.5), paint);

                paint.setTextSize((int) (size * testSizeRate));
            }

            // Timer
            paint.setColor(Color.argb(255, 1, 83, 130));
            // The countdown is drawn after a literal "0:0" prefix, so a value of 7 reads 0:07; it
            // is hidden when timerStr is 0 or below.
            if (Play.Multi && timerStr > 0)
                if ((getWidth() - leftMargin) > (getHeight() - topMargin))
                    canvas.drawText("0:0" + timerStr, leftMargin + (getWidth() - leftMargin) * 3 / 4, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 * 1.5 + size * 5 * 1.5), paint);
                else
                    canvas.drawText("0:0" + timerStr, leftMargin + (getWidth() - leftMargin) * 3 / 4, topMargin + (int) (((getHeight() - topMargin) / 3) - size * 1.5 + size * 5 * 1.5), paint);
            // In portrait, text shrinks by a factor of 1.3 when any answer is longer than 15
            // characters; the size is restored after the four rows.
            if ((getWidth() - leftMargin) < (getHeight() - topMargin) && (Str1.length() > 15 || Str2.length() > 15 || Str3.length() > 15 || Str4.length() > 15))
                paint.setTextSize((int) (size * testSizeRate / 1.3));
            // Str1 is drawn red when it is a poly prompt, both in the replayed host game and in a
            // local poly level.
            if (Play.Multi && !Play.MultiFirst) {
                if (Poly == false)
                    canvas.drawText(Str1, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3, paint);
                else {
                    paint.setColor(Color.RED);
                    canvas.drawText(Str1, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3, paint);
                    paint.setColor(Color.argb(255, 1, 83, 130));
                }
            } else {
                if ((Level == 10) || (Level == 11)) {
                    if (this.wordIndex < polyLen || (this.wordIndex >= polyZnEnd && this.wordIndex < polyZnEnd + poly2Len)) {
                        canvas.drawText(Str1, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3, paint);
                    } else {
                        paint.setColor(Color.RED);
                        canvas.drawText(Str1, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3, paint);
                        paint.setColor(Color.argb(255, 1, 83, 130));
                    }
                } else
                    canvas.drawText(Str1, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3, paint);
            }

            // Rows 2 to 4 follow at 1.5*size steps below the first baseline, matching the ruled
            // lines.
            canvas.drawText(Str2, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3 + (int) (size * 1 * 1.5), paint);
            canvas.drawText(Str3, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3 + (int) (size * 2 * 1.5), paint);
            canvas.drawText(Str4, leftMargin + (getWidth() - leftMargin) / 10 + 1, topMargin + (getHeight() - topMargin) / 3 + (int) (size * 3 * 1.5), paint);
            paint.setTextSize((int) (size * testSizeRate));

            // Rounds left
            if ((getWidth() - leftMargin) > (getHeight() - topMargin))
                canvas.drawText(Round - RoundNow + 1 + " ", leftMargin + (getWidth() - leftMargin) * 4 / 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5), paint);
            else
                canvas.drawText(Round - RoundNow + 1 + " ", leftMargin + (getWidth() - leftMargin) * 4 / 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 2 * 1.5), paint);
        } catch (Exception | Error e) {
        }

        // Надписи ошибок
        if (Wrong != 0) {
            // The tick goes beside row RightAns, at (RightAns - 1)*1.5*size below the first
            // baseline minus 0.9*size in landscape or 0.7*size in portrait, so the icon's top edge
            // sits above the text.
            if (Wrong == 1) {
                if (MegaFinishFlag == false)
                    if ((getWidth() - leftMargin) > (getHeight() - topMargin))
                        canvas.drawBitmap(bitmap, leftMargin + 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * RightAns * 1.5 - size * 0.9), null);
                    else
                        canvas.drawBitmap(bitmap, leftMargin + 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * RightAns * 1.5 - size * 0.7), null);

                // Books a right answer once per round: the index and level go into the static
                // lists, and on levels 0 to 2 the run grows and run achievements are unlocked.
                if (WrongAch == true) {
                    ListTrue.add(wordIndex);
                    ListTrueLevel.add(Level);
                    if (Level <= 2) {
                        TruePodriad++;
                        // When the first answer of the game is right, the previous game's run is
                        // added unless it was -1; for example, a saved run of 5 then a right first
                        // answer gives 6.
                        if (TruePodriadWas0 == false) {
                            if (TruePodriadGost != -1)
                                TruePodriad += TruePodriadGost;
                            TruePodriadWas0 = true;
                        }
                        // The unlock calls repeat on each booked right answer while the run is
                        // past their thresholds. They share one try block, so the first failure
                        // skips the remaining calls.
                        if (Play.in) try {
                            if (TruePodriad >= 40)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQFw");
                            if (TruePodriad >= 30)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQFg");
                            if (TruePodriad >= 20)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQFQ");
                            if (TruePodriad >= 12)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQFA");
                            if (TruePodriad >= 3)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQEQ");

                            if (TruePodriad >= 5)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQEg");
                            if (TruePodriad >= 8)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQEw");

                        } catch (Exception e) {
                        }
                    }
                    WrongAch = false;
                }
            }

            // Wrong answer: a cross beside the tapped row WhoWrong and a tick beside the right
            // row.
            if (Wrong == -1) {
                if (MegaFinishFlag == false)
                    if ((getWidth() - leftMargin) > (getHeight() - topMargin)) {
                        canvas.drawBitmap(bitmap2, leftMargin + 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * WhoWrong * 1.5 - size * 0.9), null);
                        canvas.drawBitmap(bitmap, leftMargin + 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * RightAns * 1.5 - size * 0.9), null);
                    } else {
                        canvas.drawBitmap(bitmap2, leftMargin + 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * WhoWrong * 1.5 - size * 0.7), null);
                        canvas.drawBitmap(bitmap, leftMargin + 5, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * RightAns * 1.5 - size * 0.7), null);
                    }
                // Books a wrong answer once per round: the index and level go into the wrong
                // lists, the run resets on levels 0 to 2, and a word is added to the mistakes
                // list.
                if (WrongAch == true) {
                    ListRabNadOsh.add(wordIndex);
                    ListRabNadOshLevel.add(Level);
                    if (Level <= 2) {
                        TruePodriad = 0;
                        TruePodriadWas0 = true;
                    }

                    // Which word joins the mistakes list: for a poly prompt row, the prompt word
                    // Str1. Otherwise StrRight, unless it equals the "both" resource; in that
                    // case, each of Str1 to Str4 that is neither "both" nor "none".
                    if (((Level == 10) || (Level == 11)) && this.wordIndex >= polyLen && (this.wordIndex < polyZnEnd || this.wordIndex >= polyZnEnd + poly2Len)) {
                        if (List.size() != 0) {
                            if (!Str1.equals(List.get(List.size() - 1)))
                                List.add(Str1);
                        } else List.add(Str1);
                    } else if (!StrRight.equals(context.getResources().getString(R.string.both))) // Если не оба варианта правильные
                    {
                        if (List.size() != 0) {
                            if (!StrRight.equals(List.get(List.size() - 1)))
                                List.add(StrRight);
                        } else List.add(StrRight);
                    } else { // иначе выбираем кое-что из стр1-4
                        if (!Str1.equals(context.getResources().getString(R.string.both)) && !Str1.equals(context.getResources().getString(R.string.none))) {
                            if (List.size() != 0) {
                                if (!Str1.equals(List.get(List.size() - 1)))
                                    List.add(Str1);
                            } else List.add(Str1);
                        }
                        if (!Str2.equals(context.getResources().getString(R.string.both)) && !Str2.equals(context.getResources().getString(R.string.none))) {
                            if (List.size() != 0) {
                                if (!Str2.equals(List.get(List.size() - 1)))
                                    List.add(Str2);
                            } else List.add(Str2);
                        }
                        if (!Str3.equals(context.getResources().getString(R.string.both)) && !Str3.equals(context.getResources().getString(R.string.none))) {
                            if (List.size() != 0) {
                                if (!Str3.equals(List.get(List.size() - 1)))
                                    List.add(Str3);
                            } else List.add(Str3);
                        }
                        if (!Str4.equals(context.getResources().getString(R.string.both)) && !Str4.equals(context.getResources().getString(R.string.none))) {
                            if (List.size() != 0) {
                                if (!Str4.equals(List.get(List.size() - 1)))
                                    List.add(Str4);
                            } else List.add(Str4);
                        }
                    }
                    WrongAch = false;
                }
            }

            // Second player: the p2 marker goes beside the row the host tapped in this round. The
            // index is RoundNow - 2 because RoundNow was already advanced and records start at 0.
            if (Play.Multi && !Play.MultiFirst) {
                canvas.drawText(context.getResources().getString(R.string.p2), leftMargin, topMargin + (int) ((getHeight() - topMargin) / 3 - size * 1.5 + size * Integer.parseInt(Play.MultiOtvet[RoundNow - 2][0]) * 1.5), paint);
            }

        }
        //Финальный текст
        if (MegaFinishFlag == true) {
            // Result screen: a large slash and the mark text in the lower right, smaller on
            // tablets.
            paint.setTypeface(Play.typeMega);
            paint.setColor(Color.RED);
            if (!tablet)
                paint.setTextSize(size * 4);
            else paint.setTextSize(size * 3);

            try {
                if ((getWidth() - leftMargin) > (getHeight() - topMargin)) {
                    canvas.drawText("/", leftMargin + (getWidth() - leftMargin) * 3 / 4, topMargin + (getHeight() - topMargin) * 4 / 5, paint);
                    if (!tablet)
                        paint.setTextSize(((int) (size * 3 * testSizeRate)));
                    else
                        paint.setTextSize(((int) (size * 2 * testSizeRate)));
                    canvas.drawText(finalStr, leftMargin + (getWidth() - leftMargin) * 4 / 5, topMargin + (getHeight() - topMargin) * 4 / 5, paint);
                } else {
                    canvas.drawText("/", leftMargin + (getWidth() - leftMargin) * 2 / 3, topMargin + (getHeight() - topMargin) * 5 / 6, paint);
                    if (!tablet)
                        paint.setTextSize(((int) (size * 3 * testSizeRate)));
                    else
                        paint.setTextSize(((int) (size * 2 * testSizeRate)));
                    canvas.drawText(finalStr, leftMargin + (getWidth() - leftMargin) * 3 / 4, topMargin + (getHeight() - topMargin) * 5 / 6, paint);
                }
                // A second player also sees the host's mark, split over two lines in portrait.
                if (Play.Multi && !Play.MultiFirst) {
                    paint.setTypeface(Play.typeArr);
                    paint.setTextSize((int) (size * testSizeRate / 1.5));
                    if ((getWidth() - leftMargin) > (getHeight() - topMargin)) {
                        canvas.drawText(Play.MultiName + " получил \"" + finalStr2 + "\"", leftMargin + (getWidth() - leftMargin) / 10, topMargin + (int) ((getHeight() - topMargin) / 3 + size * 4 * 1.5), paint);
                    } else {
                        canvas.drawText(Play.MultiName, leftMargin + (getWidth() - leftMargin) / 10, topMargin + (int) ((getHeight() - topMargin) / 3 + size * 6 * 1.5), paint);
                        canvas.drawText(" получил \"" + finalStr2 + "\"", leftMargin + (getWidth() - leftMargin) / 10, topMargin + (int) ((getHeight() - topMargin) / 3 + size * 7 * 1.5), paint);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Ach
        if (FinishFlag == true) {
            // End-of-game bookkeeping runs on the one draw where FinishFlag is true, because the
            // block below clears it. Any exception skips the rest of this block.
            try {

                // At 90 percent or more (18 of 20), a general achievement is unlocked and the
                // level's "Kuzia" flag is stored as the string "true". Levels 3 and 5 also set the
                // next level's flag when StartScreen.bbdop2 is false.
                if (Score >= Round * 0.9) //Достижения если Score >= 90%
                {

                    if (Play.in)
                        Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQBQ");

                    if (Level == 0) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia1", "true");
                        e.commit();
                    }
                    if (Level == 1) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia2", "true");
                        e.commit();
                    }
                    if (Level == 3) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia4", "true");
                        if (StartScreen.bbdop2 == false)
                            e.putString("Kuzia5", "true");
                        e.commit();
                        if (Play.in)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQGA");
                    }
                    if (Level == 4) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia5", "true");
                        e.commit();
                    }
                    if (Level == 5) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia6", "true");
                        if (StartScreen.bbdop2 == false)
                            e.putString("Kuzia7", "true");
                        e.commit();
                        if (Play.in)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQGQ");
                    }
                    if (Level == 6) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia7", "true");
                        e.commit();
                    }
                    if (Level == 7) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia8", "true");
                        e.commit();
                    }
                    if (Level == 8) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia9", "true");
                        e.commit();
                        if (Play.in)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQGg");
                    }
                    if (Level == 10) {
                        SharedPreferences.Editor e = Play.mSettings.edit();
                        e.putString("Kuzia11", "true");
                        e.commit();
                    }
                }
                // Everything below needs Play.in; without it, no achievement, leaderboard or
                // progress data is written here.
                if (Play.in) {
                    Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQBA");
                    // Loads the player's all-time public score asynchronously. The callback adds
                    // this game's Score, submits the sum and stores it as "rait"; when the load
                    // fails, it uses the stored "rait" as the base instead.
                    Games.Leaderboards.loadCurrentPlayerLeaderboardScore(Play.getapi, "CgkI8OG36uYREAIQAQ", LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                            if (scoreResult != null) {
                                if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                    try {
                                        Play.reiting = (int) scoreResult.getScore().getRawScore();
                                    } catch (NullPointerException e) {
                                        Play.reiting = Play.Get("rait");
                                    }
                                } else
                                    Play.reiting = Play.Get("rait");
                            } else
                                Play.reiting = Play.Get("rait");
                            try {
                                Games.Leaderboards.submitScore(Play.getapi, "CgkI8OG36uYREAIQAQ", Score + Play.reiting);
                            } catch (Exception e) {
                            }
                            Play.Put("rait", Score + Play.reiting);
                        }

                    });
                    // Reads Play.reiting as it stands when this line runs; the callback above
                    // updates it only when the load completes.
                    if (Play.reiting >= 1000) {
                        Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQEA");
                    }


                    // On levels 0 to 2, "achPerS" counts games, and from the ninth game on (stored
                    // count 8 or more) the accuracy score is submitted.
                    if (Level <= 2)
                    {
                        if (Play.Get("achPerS") >= 8) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQDw");
                            AchPoS = true;
                        }
                        Play.Put("achPerS", Play.Get("achPerS") + 1);


                        // Adds this game's right and wrong answers to the stored totals; data
                        // briefly holds each old total.
                        Play.Put("True", (data = Play.Get("True")) + Score);

                        trueCount = data + Score;
                        Play.Put("False", (data = Play.Get("False")) + Round - Score);

                        falseCount = data + Round - Score;

                        // Accuracy is submitted in thousandths of a percent: 150 right and 50
                        // wrong give 150/200*100*1000 = 75000.
                        if (AchPoS)
                            Games.Leaderboards.submitScore(Play.getapi, "CgkI8OG36uYREAIQAw", Math.round((float) trueCount / ((float) trueCount + (float) falseCount) * 100f * 1000f));
                    }

                    // Counts games at 90 percent or more; the unlock fires once five such games
                    // had been counted before this one.
                    if (Score >= 0.9 * Round)
                    {
                        if ((data = Play.Get("Odin5")) >= 5)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQHw");

                        Play.Put("Odin5", data + 1);
                    }

                    // Streak counters: each grows after a game in its band and drops to 0
                    // otherwise. With Round 20 the bands are 18 or more, 16 or more, 10 to 14, and
                    // 11 or less, and each unlock tests the count from before this game.
                    if (Score >= 0.9 * Round)
                    {
                        if ((data = Play.Get("Odin5podriad")) >= 3)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIA");
                        if (data >= 5)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQBg");

                        Play.Put("Odin5podriad", data + 1);
                    } else Play.Put("Odin5podriad", 0);

                    if (Score >= 0.8 * Round)
                    {
                        if ((data = Play.Get("Odin4podriad")) >= 6)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQBw");
                        Play.Put("Odin4podriad", data + 1);
                    } else Play.Put("Odin4podriad", 0);

                    if (Score <= 0.7 * Round && Score >= 0.5 * Round)
                    {
                        if ((data = Play.Get("Odin3podriad")) >= 5)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQCA");

                        Play.Put("Odin3podriad", data + 1);
                    } else Play.Put("Odin3podriad", 0);

                    if (Score <= 0.55 * Round)
                    {
                        if ((data = Play.Get("Odin2podriad")) >= 5)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQCw");

                        Play.Put("Odin2podriad", data + 1);
                    } else Play.Put("Odin2podriad", 0);

                    // Level 6 only: games at 90 percent are counted in "Prof5".
                    if (Level == 6)
                    {
                        if (Score >= Round * 0.9) {
                            if ((data = Play.Get("Prof5")) >= 5)
                                Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIQ");

                            Play.Put("Prof5", data + 1);
                        }
                    }
                    // Level 9 at 90 percent unlocks its achievement at once.
                    if (Level == 9)
                    {
                        if (Score >= Round * 0.9) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQNg");
                        }
                    }


                    // СТАРТ ТАБЛИЦА УСПЕВАНИЯ

                    String savedMasTrue = Play.GetString("ListMasTrue");

                    // Per-level counts of words ever answered right, stored as space-separated
                    // numbers. A stored string shorter than 20 characters is replaced by thirteen
                    // zeros, one for each of levels 0 to 12.
                    if (savedMasTrue.length() < 20)
                        savedMasTrue = "0 0 0 0 0 0 0 0 0 0 0 0 0";
                    ListMasTrue = savedMasTrue.split(" ");
                    ScoreGlobal = 0;

                    // A negative level is booked under slot 0.
                    if (Level >= 0)
                        LevelPos = Level;
                    else LevelPos = 0;

                    // Per-word progress for this level, one '0' or '1' per table row; an empty or
                    // short string is padded with '0' up to the table length.
                    String ListTrue1 = Play.GetString("ListTrue" + LevelPos);

                    if (ListTrue1.length() == 0) {
                        for (int l = 0; l < wordTable.length; l++) {
                            ListTrue1 += "0";
                        }
                    }
                    if (ListTrue1.length() < wordTable.length) {
                        for (int l = ListTrue1.length(); l < wordTable.length; l++) {
                            ListTrue1 += "0";
                        }
                    }

                    char ListT[] = ListTrue1.toCharArray();

                    // Rights are written first and wrongs second, so a word answered wrongly in
                    // this game ends as '0' even if it was also answered rightly.
                    for (int m = 0; m < ListTrue.size(); m++) {
                        ListT[ListTrue.get(m)] = '1';
                    }
                    for (int m = 0; m < ListRabNadOsh.size(); m++) {
                        ListT[ListRabNadOsh.get(m)] = '0';
                    }

                    // counter is the number of words of this level marked right. It replaces this
                    // level's slot, and the sum of all slots becomes ScoreGlobal; for example,
                    // slots 40 and 10 with level 1 now at 12 give 52.
                    int counter = 0;
                    for (int m = 0; m < ListT.length; m++) {
                        if (ListT[m] == '1') {
                            counter++;
                        }
                    }
                    ListMasTrue[LevelPos] = Integer.toString(counter);

                    for (int u = 0; u < ListMasTrue.length; u++) {
                        ScoreGlobal += Integer.parseInt(ListMasTrue[u]);
                    }
                    Play.Put("ScoreGlobal", ScoreGlobal);

                    Games.Leaderboards.submitScore(Play.getapi, "CgkI8OG36uYREAIQAg", ScoreGlobal);

                    //Ачивки
                    if (LevelPos == 3) {
                        if (counter >= 0.25 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJg");
                        if (counter >= 0.5 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJw");
                        if (counter >= 0.75 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKA");
                        if (counter >= 0.9 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKQ");

                    }
                    if (LevelPos == 5) {
                        if (counter >= 0.25 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKg");
                        if (counter >= 0.5 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKw");
                        if (counter >= 0.75 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLA");
                        if (counter >= 0.9 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLQ");

                    }

                    if (LevelPos == 7) {
                        if (counter >= 0.25 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLg");
                        if (counter >= 0.5 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLw");
                        if (counter >= 0.75 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQMA");
                        if (counter >= 0.9 * ListT.length)
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQMQ");

                    }
                    // Level 2 runs the same checks with its own IDs, plus the IDs that the level 1
                    // and level 0 blocks use at the same fractions.
                    if (LevelPos == 2) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQRw");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQNw");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIg");
                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQSA");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOA");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIw");
                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQSQ");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOQ");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJA");
                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQSg");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOg");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJQ");
                        }

                    }
                    // Levels 4, 6 and 8 also unlock the IDs that levels 3, 5 and 7 use at the same
                    // fractions, and level 1 likewise repeats level 0's IDs.
                    if (LevelPos == 4) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOw");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJg");

                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQPA");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJw");

                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQPQ");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKA");

                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQPg");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKQ");


                        }

                    }
                    if (LevelPos == 6) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQPw");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKg");

                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQQA");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQKw");

                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQQQ");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLA");

                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQQg");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLQ");


                        }

                    }
                    if (LevelPos == 8) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQQw");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLg");

                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQRA");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQLw");

                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQRQ");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQMA");

                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQRg");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQMQ");


                        }


                    }
                    if (LevelPos == 1) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQNw");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIg");

                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOA");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIw");

                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOQ");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJA");

                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQOg");
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJQ");

                        }

                    }
                    if (LevelPos == 0) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIg");

                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQIw");

                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJA");

                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQJQ");

                        }

                    }
                    if (LevelPos == 10) {
                        if (counter >= 0.25 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQMg");

                        }
                        if (counter >= 0.5 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQMw");

                        }
                        if (counter >= 0.75 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQNA");

                        }
                        if (counter >= 0.9 * ListT.length) {
                            Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQNQ");

                        }

                    }


                    // Сохраняем отметки по словам уровня
                    ListTrue1 = "";
                    // The updated per-word string and the per-level counts are written back; the
                    // counts string keeps a trailing space.
                    for (int l = 0; l < ListT.length; l++) {
                        ListTrue1 += Character.toString(ListT[l]);
                    }
                    Play.Put("ListTrue" + LevelPos, ListTrue1);

                    // Сохраняем счёт по уровням
                    ListTrue1 = "";
                    for (int l = 0; l < ListMasTrue.length; l++) {
                        ListTrue1 += ListMasTrue[l];
                        ListTrue1 += " ";
                    }
                    Play.Put("ListMasTrue", ListTrue1);


                    // Всего сыгранных игр
                    if ((data = Play.Get("LubGame")) >= 21)
                        Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQDA");

                    if (data >= 51)
                        Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQDg");

                    if (data >= 100)
                        Games.Achievements.unlock(Play.getapi, "CgkI8OG36uYREAIQDQ");

                    Play.Put("LubGame", data + 1);

                    // Saves the run, so the next game on levels 0 to 2 can continue it.
                    Play.Put("TruePodriad", TruePodriad);
                }
            } catch (Exception e) {
            }
        }


        if (FinishFlag == true) {
            FlurryAgent.endTimedEvent("Time1Player");
            // Mark text from the score. With Round 20, a score of 20 gives m1, 19 gives m2 and 18
            // gives m3, then one step per point down to 8 for m13; 7 or less gives m14.
            if (Score == Round)
                finalStr = context.getResources().getString(R.string.m1);
            else if (Score >= Round * 0.95)
                finalStr = context.getResources().getString(R.string.m2);
            else if (Score >= Round * 0.9)
                finalStr = context.getResources().getString(R.string.m3);
            else if (Score >= Round * 0.85)
                finalStr = context.getResources().getString(R.string.m4);
            else if (Score >= Round * 0.8)
                finalStr = context.getResources().getString(R.string.m5);
            else if (Score >= Round * 0.75)
                finalStr = context.getResources().getString(R.string.m6);
            else if (Score >= Round * 0.7)
                finalStr = context.getResources().getString(R.string.m7);
            else if (Score >= Round * 0.65)
                finalStr = context.getResources().getString(R.string.m8);
            else if (Score >= Round * 0.6)
                finalStr = context.getResources().getString(R.string.m9);
            else if (Score >= Round * 0.55)
                finalStr = context.getResources().getString(R.string.m10);
            else if (Score >= Round * 0.5)
                finalStr = context.getResources().getString(R.string.m11);
            else if (Score >= Round * 0.45)
                finalStr = context.getResources().getString(R.string.m12);
            else if (Score >= Round * 0.4)
                finalStr = context.getResources().getString(R.string.m13);
            else
                finalStr = context.getResources().getString(R.string.m14);
            if (Play.Multi && !Play.MultiFirst) {
                // Second player: the same scale is applied to the host's score, Play.Score.
                if (Play.Score == Round)
                    finalStr2 = context.getResources().getString(R.string.m1);
                else if (Play.Score >= Round * 0.95)
                    finalStr2 = context.getResources().getString(R.string.m2);
                else if (Play.Score >= Round * 0.9)
                    finalStr2 = context.getResources().getString(R.string.m3);
                else if (Play.Score >= Round * 0.85)
                    finalStr2 = context.getResources().getString(R.string.m4);
                else if (Play.Score >= Round * 0.8)
                    finalStr2 = context.getResources().getString(R.string.m5);
                else if (Play.Score >= Round * 0.75)
                    finalStr2 = context.getResources().getString(R.string.m6);
                else if (Play.Score >= Round * 0.7)
                    finalStr2 = context.getResources().getString(R.string.m7);
                else if (Play.Score >= Round * 0.65)
                    finalStr2 = context.getResources().getString(R.string.m8);
                else if (Play.Score >= Round * 0.6)
                    finalStr2 = context.getResources().getString(R.string.m9);
                else if (Play.Score >= Round * 0.55)
                    finalStr2 = context.getResources().getString(R.string.m10);
                else if (Play.Score >= Round * 0.5)
                    finalStr2 = context.getResources().getString(R.string.m11);
                else if (Play.Score >= Round * 0.45)
                    finalStr2 = context.getResources().getString(R.string.m12);
                else if (Play.Score >= Round * 0.4)
                    finalStr2 = context.getResources().getString(R.string.m13);
                else
                    finalStr2 = context.getResources().getString(R.string.m14);

            }

            if (!Play.Multi) {
                // Records table: slots 0-9 keep the ten best results by score, best first. The new
                // result goes into the first slot it beats and each entry moved out shifts down.
                SharedPreferences r = Play.mSettings;
                SharedPreferences.Editor rec = r.edit();
                String name = Play.Name, mark = finalStr;
                // The date is stored as day.month.year text in the device's default locale.
                String date = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
                int score = Score;
                // The loop stops once the carried name is null, which happens after an empty slot
                // is filled. Example: with scores 18, 15 and 12 in slots 0-2 and a new 16, slot 1
                // takes 16 and carries 15, slot 2 takes 15 and carries 12, and slot 3 is empty and
                // takes 12. An equal score does not move an entry down.
                for (int i = 0; i < 10 && name != null; i++) {
                    if (!r.contains(Play.APP_PREFERENCES_NAME + i) || score > r.getInt(Play.APP_PREFERENCES_Score + i, 0)) {
                        String name2 = r.getString(Play.APP_PREFERENCES_NAME + i, null);
                        String date2 = r.getString(Play.APP_PREFERENCES_TIME + i, "");
                        String mark2 = r.getString(Play.APP_PREFERENCES_Mark + i, "");
                        int score2 = r.getInt(Play.APP_PREFERENCES_Score + i, 0);
                        rec.putString(Play.APP_PREFERENCES_NAME + i, name).putString(Play.APP_PREFERENCES_TIME + i, date)
                                .putString(Play.APP_PREFERENCES_Mark + i, mark).putInt(Play.APP_PREFERENCES_Score + i, score);
                        name = name2; date = date2; mark = mark2; score = score2;
                    }
                }
                rec.commit();
            }

            final Map<String, String> childEvents = new HashMap<String, String>();
            childEvents.put("Result", Integer.toString(Score));
            FlurryAgent.logEvent("GameResult", childEvents);

            alertbox.setTitle(R.string.gameover);
            // Builds the score line that finishalert shows.
            TextToast = context.getResources().getString(R.string.final1) + " " + Score + " " + context.getResources().getString(R.string.final2) + " " + Round;
            // The flags flip here, so this block runs once and the next draw shows the result
            // screen.
            FinishFlag = false;
            MegaFinishFlag = true;
            Play.MegaFinal = true;

            // Online texts: the host is told it will be notified. The second player gets a win,
            // loss or draw from comparing Score with the host's Play.Score, and Play.FinishText
            // gets both marks; without the nickname option, the player is named "Игрок 2".
            if (Play.Multi) {
                if (Play.in) {
                    if (Play.MultiFirst) {
                        TextToast += ". Когда ваш соперник закончит игру, вы получите уведомление.";
                    } else {

                        if (!Play.mPrefs.getBoolean("CheckBoxNik", false)) {
                            Play.MultiMyName = "Игрок 2";
                        }

                        if (Score > Play.Score) {
                            TextToast = "Поздравляем! Вы победили, и ваш рейтинг повысился";
                            Play.FinishText = (Play.MultiName + " получил " + finalStr2 + ".\n" + Play.MultiMyName + " получил " + finalStr + ".\nПобедил " + Play.MultiMyName + "!");
                        }
                        if (Score < Play.Score) {
                            TextToast = "Вы проиграли, и ваш рейтинг понизился";
                            Play.FinishText = (Play.MultiName + " получил " + finalStr2 + ".\n" + Play.MultiMyName + " получил " + finalStr + ".\nПобедил " + Play.MultiName + "!");
                        }
                        if (Score == Play.Score) {
                            TextToast = "Вы сыграли вничью";
                            Play.FinishText = (Play.MultiName + " получил " + finalStr2 + ".\n" + Play.MultiMyName + " получил " + finalStr + ".\nВы сыграли вничью!");
                        }
                    }
                    Play.multi();
                }
            }
            finishalert();
            FlurryAgent.logEvent("Finish1");

            // The finish thread reference is dropped and that thread interrupted; postInvalidate
            // redraws with MegaFinishFlag set.
            if (FinishThread != null) {
                Thread moribund = FinishThread;
                FinishThread = null;
                moribund.interrupt();
            }
            this.postInvalidate();
        }
    }

    /**
     * Shows the full-screen game-over dialog with the score text. It has a replay or next-level
     * button in single player, a mistakes button when List is not empty, and a menu button; it
     * cannot be cancelled.
     */
    public void finishalert() {
        try {
            // Hides the banner ad while the dialog is up.
            if (Play.adView != null)
                Play.adView.setVisibility(GONE);
        } catch (Exception e) {
        }

        final Dialog dialog = new Dialog(context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.alert_dialog);

        Button YesButton = (Button) dialog.findViewById(R.id.button1);
        Button NoButton = (Button) dialog.findViewById(R.id.button3);
        Button NoButton2 = (Button) dialog.findViewById(R.id.button2);

        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
        TextView text = (TextView) dialog.findViewById(R.id.message);

        title.setText(R.string.gameover);
        text.setText(TextToast);

        linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
        // The shared ad view is added for single player and the host. The replay and mistakes
        // handlers remove it first, because a View that has a parent cannot be added to another
        // layout, and this dialog can be built again from Okno.
        try {
            if (!Play.Multi || (Play.Multi && Play.MultiFirst)) {
                linearLayout1.addView(Play.adViewF);
            }
        } catch (Exception e) {
        }


        // In single player, the next level is offered at 90 percent on levels 0, 3 and 5;
        // Play.next and Play.nextOpenLevel are set before Play.exit. In online games this button
        // keeps its layout text and gets no listener here.
        if (!Play.Multi) {
            if (Score >= Round * 0.9 && (Level == 0 || Level == 3 || Level == 5)) {
                YesButton.setText("Играть в следующий уровень");
                YesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            linearLayout1.removeView(Play.adViewF);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                        Play.next = true;
                        Play.nextOpenLevel = true;
                        Play.kolinter();
                        Play.exit(false);
                    }
                });
            } else {
                YesButton.setText("Играть еще раз");
                YesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            linearLayout1.removeView(Play.adViewF);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                        Play.next = true;
                        Play.nextOpenLevel = false;
                        Play.kolinter();
                        Play.exit(false);
                    }
                });
            }
        }

        // The mistakes button is hidden when nothing was missed.
        if (List.size() > 0) {
            NoButton.setText("Посмотреть ошибки");
            NoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        linearLayout1.removeView(Play.adViewF);
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                    Okno();
                }
            });
        } else NoButton.setVisibility(View.GONE);

        NoButton2.setText("Выйти в меню");
        NoButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Play.next = false;
                Play.nextOpenLevel = false;
                Play.kolinter();
                Play.exit(false);
            }
        });

        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Host only: records the finished round at index RoundNow - 2 (RoundNow is already advanced,
     * and records start at 0). It stores the four rows, the tapped row, the right answer, and
     * either "false" or the header text for a poly row; the second player's PreStart reads these
     * back.
     */
    public void MultiWrite() {
        if (Play.Multi) {
            if (Play.MultiFirst) {
                Play.MultiMas[RoundNow - 2][0] = Str1;
                Play.MultiMas[RoundNow - 2][1] = Str2;
                Play.MultiMas[RoundNow - 2][2] = Str3;
                Play.MultiMas[RoundNow - 2][3] = Str4;
                Play.MultiOtvet[RoundNow - 2][0] = WhoWrong + "";
                Play.MultiOtvet[RoundNow - 2][1] = StrRight;
                if (Poly == false) Play.MultiOtvet[RoundNow - 2][2] = "false";
                else if (this.wordIndex < polyStEnd || (this.wordIndex >= polyZnEnd && this.wordIndex < polyZnEnd + poly2StEnd)) {
                    Play.MultiOtvet[RoundNow - 2][2] = context.getResources().getString(R.string.kak_ud);
                } else if (this.wordIndex < polyRodEnd || (this.wordIndex >= polyZnEnd && this.wordIndex < polyZnEnd + poly2RodEnd)) {
                    Play.MultiOtvet[RoundNow - 2][2] = context.getResources().getString(R.string.kak_rod);
                } else
                    Play.MultiOtvet[RoundNow - 2][2] = context.getResources().getString(R.string.kak_zn);
            }

        }
    }

    /**
     * Scores a tap on ACTION_DOWN. A row counts when x is past a twelfth of the width, y is in its
     * band, and both MegaFinishFlag and Finish are false. Finish is set first, so one tap scores
     * one row until PreStart opens the next round.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // If RoundNow has passed Round + 1, it is pulled back to Round.
        if (RoundNow > (Round + 1))
            RoundNow = Round;
        if ((action == MotionEvent.ACTION_DOWN)) {

            // 1
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Row 1 is skipped for poly prompt rows, because Str1 is then the prompt.
                    if (!((Level==10)||(Level==11)) || !(this.wordIndex >= polyLen && (this.wordIndex < polyZnEnd || this.wordIndex >= polyZnEnd + poly2Len))) {
                        // Row 1 band: with margins 0, height 1200 and size 67, y must lie above
                        // 326 and up to 420. Rows 2, 3 and 4 use bands from 0.4 to 1.9, 1.9 to
                        // 3.4, and 3.4 to 4.9 times size below the first baseline.
                        if ((!MegaFinishFlag) && x > leftMargin + (getWidth() - leftMargin) / 12 && (y <= topMargin + (int) ((getHeight() - topMargin) / 3 + size * 0.7 - size * 0.4) && y > topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 - size * 0.4)) && Finish == false) {
                            Finish = true;
                            if (Play.Multi) {
                                if (timer != null)
                                    timer.cancel();
                                timerStr = -1;
                            }
                            // A right tap gives a tick, Score + 1 and a sound when dif is set; a
                            // wrong tap gives a cross. Both then advance RoundNow, write the host
                            // record, and start either the finish thread after the last round or
                            // the next round.
                            WhoWrong = 1;
                            if (StrRight.equals(Str1)) {
                                emitAnim(x, y);
                                Wrong = 1;
                                WhoWrong = 1;
                                WrongAch = true;
                                // onDraw books the answer through WrongAch, while the new
                                // background thread waits TimeSleep seconds before setting up the
                                // next round.
                                postInvalidate();
                                final Map<String, String> childEvents = new HashMap<String, String>();
                                childEvents.put("WordRight", StrRight);
                                FlurryAgent.logEvent("StatWords", childEvents);

                                if (dif)
                                    Music.playPlus(context);
                                Score++;
                                RoundNow++;
                                MultiWrite();
                                if (RoundNow > Round)
                                    ThreadStartFinish();
                                else
                                    ThreadStart();
                            } else {
                                WhoWrong = 1;
                                Wrong = -1;
                                WrongAch = true;
                                postInvalidate();

                                final Map<String, String> childEvents = new HashMap<String, String>();
                                childEvents.put("WordWrong", StrRight);
                                childEvents.put("WordWrongVersion", Str1);
                                FlurryAgent.logEvent("StatWords", childEvents);

                                if (dif)
                                    Music.playMinus(context);
                                RoundNow++;
                                MultiWrite();
                                if (RoundNow > Round)
                                    ThreadStartFinish();
                                else
                                    ThreadStart();
                            }
                        }
                    }
                    if ((!MegaFinishFlag) && x > leftMargin + (getWidth() - leftMargin) / 12 && (y <= topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4) && y > topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 + size * 1 * 1.5 - size * 0.4)) && Finish == false) {
                        Finish = true;
                        if (Play.Multi) {
                            if (timer != null)
                                timer.cancel();
                            timerStr = -1;
                        }
                        // 2
                        WhoWrong = 2;
                        if (StrRight.equals(Str2)) {
                            emitAnim(x, y);
                            WhoWrong = 2;
                            Wrong = 1;
                            WrongAch = true;
                            postInvalidate();
                            final Map<String, String> childEvents = new HashMap<String, String>();
                            childEvents.put("WordRight", StrRight);
                            FlurryAgent.logEvent("StatWords", childEvents);

                            if (dif)
                                Music.playPlus(context);
                            Score++;
                            RoundNow++;
                            MultiWrite();
                            if (RoundNow > Round)
                                ThreadStartFinish();
                            else
                                ThreadStart();
                        } else {
                            WhoWrong = 2;
                            Wrong = -1;
                            WrongAch = true;
                            postInvalidate();
                            final Map<String, String> childEvents = new HashMap<String, String>();
                            childEvents.put("WordWrong", StrRight);
                            childEvents.put("WordWrongVersion", Str2);
                            FlurryAgent.logEvent("StatWords", childEvents);

                            if (dif)
                                Music.playMinus(context);
                            RoundNow++;
                            MultiWrite();
                            if (RoundNow > Round)
                                ThreadStartFinish();
                            else
                                ThreadStart();
                        }

                    }

                    //3
                    if ((!MegaFinishFlag) && x > leftMargin + (getWidth() - leftMargin) / 12 && (y <= topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4) && y > topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4)) && Finish == false) {
                        Finish = true;
                        if (Play.Multi) {
                            if (timer != null)
                                timer.cancel();
                            timerStr = -1;
                        }
                        WhoWrong = 3;
                        if (StrRight.equals(Str3)) {
                            emitAnim(x, y);
                            WhoWrong = 3;
                            Wrong = 1;
                            WrongAch = true;
                            postInvalidate();
                            final Map<String, String> childEvents = new HashMap<String, String>();
                            childEvents.put("WordRight", StrRight);
                            FlurryAgent.logEvent("StatWords", childEvents);

                            if (dif)
                                Music.playPlus(context);
                            Score++;
                            RoundNow++;
                            MultiWrite();
                            if (RoundNow > Round)
                                ThreadStartFinish();
                            else
                                ThreadStart();
                        } else {
                            WhoWrong = 3;
                            Wrong = -1;
                            WrongAch = true;
                            postInvalidate();
                            final Map<String, String> childEvents = new HashMap<String, String>();
                            childEvents.put("WordWrong", StrRight);
                            childEvents.put("WordWrongVersion", Str3);
                            FlurryAgent.logEvent("StatWords", childEvents);

                            if (dif)
                                Music.playMinus(context);

                            RoundNow++;
                            MultiWrite();
                            if (RoundNow > Round)
                                ThreadStartFinish();
                            else
                                ThreadStart();
                        }

                    }

                    // 4
                    if ((!MegaFinishFlag) && x > leftMargin + (getWidth() - leftMargin) / 12 && (y <= topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 + size * 4 * 1.5 - size * 0.4) && y > topMargin + (int) ((getHeight() - topMargin) / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4)) && Finish == false) {
                        Finish = true;
                        if (Play.Multi) {
                            if (timer != null)
                                timer.cancel();
                            timerStr = -1;
                        }
                        WhoWrong = 4;
                        if (StrRight.equals(Str4)) {
                            emitAnim(x, y);
                            WhoWrong = 4;
                            Wrong = 1;
                            WrongAch = true;
                            postInvalidate();
                            final Map<String, String> childEvents = new HashMap<String, String>();
                            childEvents.put("WordRight", StrRight);
                            FlurryAgent.logEvent("StatWords", childEvents);
                            Score++;
                            if (dif)
                                Music.playPlus(context);
                            RoundNow++;
                            MultiWrite();
                            if (RoundNow > Round)
                                ThreadStartFinish();
                            else
                                ThreadStart();
                        } else {
                            WhoWrong = 4;
                            Wrong = -1;
                            WrongAch = true;
                            postInvalidate();
                            final Map<String, String> childEvents = new HashMap<String, String>();
                            childEvents.put("WordWrong", StrRight);
                            childEvents.put("WordWrongVersion", Str4);
                            FlurryAgent.logEvent("StatWords", childEvents);

                            if (dif)
                                Music.playMinus(context);
                            RoundNow++;
                            MultiWrite();
                            if (RoundNow > Round)
                                ThreadStartFinish();
                            else
                                ThreadStart();
                        }
                    }

                    // On the result screen with mistakes, a tap in the top-left corner opens the
                    // list. The corner is a quarter of the width wide and an eighth tall in
                    // landscape, half wide and a quarter tall in portrait, both measured from the
                    // width.
                    if (MegaFinishFlag && List.size() > 0) {
                        if ((((getWidth() - leftMargin > getHeight() - topMargin) && (x <= (leftMargin + (getWidth() - leftMargin) / 4) && (y <= topMargin + (getWidth() - leftMargin) / 8))) || ((getWidth() - leftMargin < getHeight() - topMargin) && (x <= (leftMargin + (getWidth() - leftMargin) / 2) && (y <= topMargin + (getWidth() - leftMargin) / 4)))))
                        {
                            FlurryAgent.logEvent("FinishErazer1");
                            Okno();
                            Toast.makeText(getContext(), context.getResources().getString(R.string.list_osh_click), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
        // Returns true so later events of the gesture are delivered here.
        return true;
    }

    /**
     * Countdown timeout, called from the timer's onFinish: it counts as a wrong answer without a
     * tap and adds nothing to Score. WhoWrong is 2 when Str1 holds the right answer and 1
     * otherwise, so the cross is not drawn on row 1 when row 1 is right.
     */
    public void timer() {
        // Ignored once the game has ended.
        if (FinishFlag == false && MegaFinishFlag == false) {
            Finish = true;
            // 1
            WhoWrong = 1;
            if (StrRight.equals(Str1)) {
                WhoWrong = 2;
                Wrong = -1;
                WrongAch = true;
                RoundNow++;
                MultiWrite();

                postInvalidate();

                if (dif)
                    Music.playMinus(context);
                if (RoundNow > Round)
                    ThreadStartFinish();
                else
                    ThreadStart();
            } else {
                WhoWrong = 1;
                Wrong = -1;
                WrongAch = true;
                RoundNow++;
                MultiWrite();
                postInvalidate();

                if (dif)
                    Music.playMinus(context);
                if (RoundNow > Round)
                    ThreadStartFinish();
                else
                    ThreadStart();
            }
        }
    }

    public void inva() {
        this.postInvalidate();
    }

    /**
     * Cancels any running countdown and starts a new one of Play.PLAY_LENGTH ms with one-second
     * ticks. The shown value starts at PLAY_LENGTH/999 (10 for 10000 ms) and drops by one per
     * tick; onFinish scores a timeout through timer().
     */
    private void showTimer() {
        timerStr = (int) (Play.PLAY_LENGTH / 999);
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(Play.PLAY_LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                inva();
                timerStr -= 1;
            }

            @Override
            public void onFinish() {
                timer();
                timerStr -= 1;
            }
        }.start();
    }

    /**
     * Sets up a round. The host or single player pauses, picks an unused row, records it, and
     * fills the four rows and RightAns. The second player pauses, then copies the host's record
     * for this round. Both then clear the marks, reopen taps, and in online games start the
     * countdown for rounds 2 to 20.
     */
    private void PreStart() {
        if (!Play.Multi || Play.MultiFirst) {
            // Loads the used-row flags if they have not been built yet.
            if (usedWords == null) {
                NullingMas();
            }
            // Taps stay blocked until set-up ends.
            Finish = true;
            if (Start) {
                try {
                    Thread.sleep((TimeSleep) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Start = true;


            // Used-row flags also go to preferences, so the cycle continues into the next game.
            SharedPreferences.Editor e = Play.mSettings.edit();
            if (e == null) {
                try {
                    e = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).edit();
                } catch (Exception ex) {
                }
            }

            try {
                // When every row has been asked, the flags and their stored values are cleared and
                // a new cycle begins.
                if (MasInd == wordCount - 1) {
                    for (int i = 0; i < wordCount - 1; i++) {
                        usedWords[i] = false;
                        e.putString("LIST" + Level + " " + i, "0");
                    }
                    FlurryAgent.logEvent("NewLapOfWords");

                    e.commit();
                    MasInd = 0;
                }
            } catch (Exception ea) {
            }

            // Random row from 0 to wordCount - 2, drawn again while the row is already used.
            wordIndex = (int) (Math.random() * (wordCount - 1));
            try {
                while (usedWords[wordIndex]) wordIndex = (int) (Math.random() * (wordCount - 1));
            } catch (NullPointerException ex) {
            }
            MasInd++;
            usedWords[wordIndex] = true;

            try {
                e.putString("LIST" + Level + " " + wordIndex, "1");
                e.commit();
            } catch (Exception ex) {
            }

            int iPoly;
            // Poly row: StrRight is column 2, Str1 is column 1 as the prompt, and rows 2 to 4 take
            // columns 2 to 4 in rotation from a random start iPoly between 2 and 4. RightAns is
            // the row that receives column 2; for example, iPoly 3 gives columns 3, 4, 2, so
            // RightAns is 4.
            if ((Level == 10) || (Level == 11)) {
                if (this.wordIndex >= polyLen && (this.wordIndex < polyZnEnd || this.wordIndex >= polyZnEnd + poly2Len)) {
                    Poly = true;
                    iPoly = (int) (Math.random() * 3 + 2);
                    StrRight = GetString(wordIndex, 2);
                    Str1 = GetString(wordIndex, 1); // Оригинал стоит на 1 месте
                    Str2 = GetString(wordIndex, iPoly);
                    if (iPoly == 2)
                        RightAns = 2;
                    iPoly++;
                    if (iPoly == 5) iPoly = 2;
                    Str3 = GetString(wordIndex, iPoly);
                    if (iPoly == 2)
                        RightAns = 3;
                    iPoly++;
                    if (iPoly == 5) iPoly = 2;
                    Str4 = GetString(wordIndex, iPoly);
                    if (iPoly == 2)
                        RightAns = 4;
                } else {
                    Poly = false;
                    // Ordinary row: columns 1 to 4 are rotated from a random start between 1 and
                    // 4, and RightAns is the row holding column 1; for example, a start of 3 gives
                    // columns 3, 4, 1, 2, so RightAns is 3.
                    iPoly = (int) (Math.random() * 4 + 1);

                    // If any column of the row equals the same column of a PK.Rus row, the four
                    // options come from that PK.Rus row instead, with its column 0 as the right
                    // answer. The search stops at the first matching PK.Rus row.
                    int indexRusdel = -1;
                    for (int i = 0; i < PK.Rus.length; i++) {
                        if (PK.Rus[i][0].equals(GetString(wordIndex, 1))) {
                            indexRusdel = i;
                        }
                        if (PK.Rus[i][1].equals(GetString(wordIndex, 2))) {
                            indexRusdel = i;
                        }
                        if (PK.Rus[i][2].equals(GetString(wordIndex, 3))) {
                            indexRusdel = i;
                        }
                        if (PK.Rus[i][3].equals(GetString(wordIndex, 4))) {
                            indexRusdel = i;
                        }
                        if (indexRusdel >= 0) break;
                    }

                    if (indexRusdel >= 0) {
                        StrRight = PK.Rus[indexRusdel][0];
                        Str1 = PK.Rus[indexRusdel][iPoly - 1];
                        if (iPoly == 1)
                            RightAns = 1;
                        iPoly++;
                        if (iPoly == 5) iPoly = 1;
                        Str2 = PK.Rus[indexRusdel][iPoly - 1];
                        if (iPoly == 1)
                            RightAns = 2;
                        iPoly++;
                        if (iPoly == 5) iPoly = 1;
                        Str3 = PK.Rus[indexRusdel][iPoly - 1];
                        if (iPoly == 1)
                            RightAns = 3;
                        iPoly++;
                        if (iPoly == 5) iPoly = 1;
                        Str4 = PK.Rus[indexRusdel][iPoly - 1];
                        if (iPoly == 1)
                            RightAns = 4;
                    } else {
                        StrRight = GetString(wordIndex, 1); //ЕСЛИ ПРАВИЛЬНЫЙ ВАРИАНТ ПРИШЕЛ!!!!!!
                        Str1 = GetString(wordIndex, iPoly);
                        if (iPoly == 1)
                            RightAns = 1;
                        iPoly++;
                        if (iPoly == 5) iPoly = 1;
                        Str2 = GetString(wordIndex, iPoly);
                        if (iPoly == 1)
                            RightAns = 2;
                        iPoly++;
                        if (iPoly == 5) iPoly = 1;
                        Str3 = GetString(wordIndex, iPoly);
                        if (iPoly == 1)
                            RightAns = 3;
                        iPoly++;
                        if (iPoly == 5) iPoly = 1;
                        Str4 = GetString(wordIndex, iPoly);
                        if (iPoly == 1)
                            RightAns = 4;
                    }
                }
            } else {
                Poly = false;
                // Same set-up as the ordinary-row branch above, for levels other than 10 and 11.
                iPoly = (int) (Math.random() * 4 + 1);

                int indexRusdel = -1;
                for (int i = 0; i < PK.Rus.length; i++) {
                    if (PK.Rus[i][0].equals(GetString(wordIndex, 1))) {
                        indexRusdel = i;
                    }
                    if (PK.Rus[i][1].equals(GetString(wordIndex, 2))) {
                        indexRusdel = i;
                    }
                    if (PK.Rus[i][2].equals(GetString(wordIndex, 3))) {
                        indexRusdel = i;
                    }
                    if (PK.Rus[i][3].equals(GetString(wordIndex, 4))) {
                        indexRusdel = i;
                    }
                    if (indexRusdel >= 0) break;
                }
                if (indexRusdel >= 0) {
                    StrRight = PK.Rus[indexRusdel][0];
                    Str1 = PK.Rus[indexRusdel][iPoly - 1];
                    if (iPoly == 1)
                        RightAns = 1;
                    iPoly++;
                    if (iPoly == 5) iPoly = 1;
                    Str2 = PK.Rus[indexRusdel][iPoly - 1];
                    if (iPoly == 1)
                        RightAns = 2;
                    iPoly++;
                    if (iPoly == 5) iPoly = 1;
                    Str3 = PK.Rus[indexRusdel][iPoly - 1];
                    if (iPoly == 1)
                        RightAns = 3;
                    iPoly++;
                    if (iPoly == 5) iPoly = 1;
                    Str4 = PK.Rus[indexRusdel][iPoly - 1];
                    if (iPoly == 1)
                        RightAns = 4;
                } else {
                    StrRight = GetString(wordIndex, 1); //ЕСЛИ ПРАВИЛЬНЫЙ ВАРИАНТ ПРИШЕЛ!!!!!!
                    Str1 = GetString(wordIndex, iPoly);
                    if (iPoly == 1)
                        RightAns = 1;
                    iPoly++;
                    if (iPoly == 5) iPoly = 1;
                    Str2 = GetString(wordIndex, iPoly);
                    if (iPoly == 1)
                        RightAns = 2;
                    iPoly++;
                    if (iPoly == 5) iPoly = 1;
                    Str3 = GetString(wordIndex, iPoly);
                    if (iPoly == 1)
                        RightAns = 3;
                    iPoly++;
                    if (iPoly == 5) iPoly = 1;
                    Str4 = GetString(wordIndex, iPoly);
                    if (iPoly == 1)
                        RightAns = 4;
                }
            }

            // Clears last round's marks before the redraw.
            Wrong = 0;

            postInvalidate();
            // Drops the stored thread reference and interrupts that thread.
            if (PlayThread != null) {
                Thread moribund = PlayThread;
                PlayThread = null;
                moribund.interrupt();
            }
            // Taps are accepted from here on.
            Finish = false;
        } else {
            // Second player: replays round RoundNow - 1 of the host's record (records start at 0).
            // A header of "false" means an ordinary row shown with kak_true; any other value is a
            // poly header shown as it is.
            Finish = true;
            if (Start) {
                try {
                    Thread.sleep((TimeSleep) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Start = true;

            if (Play.MultiOtvet[RoundNow - 1][2].equals("false")) {
                Poly = false;
                strkak = context.getResources().getString(R.string.kak_true);
            } else {
                Poly = true;
                strkak = Play.MultiOtvet[RoundNow - 1][2];
            }
            StrRight = Play.MultiOtvet[RoundNow - 1][1];
            Str1 = Play.MultiMas[RoundNow - 1][0];
            Str2 = Play.MultiMas[RoundNow - 1][1];
            Str3 = Play.MultiMas[RoundNow - 1][2];
            Str4 = Play.MultiMas[RoundNow - 1][3];
            // RightAns becomes the last row whose text equals the right answer.
            if (StrRight.equals(Str1))
                RightAns = 1;
            if (StrRight.equals(Str2))
                RightAns = 2;
            if (StrRight.equals(Str3))
                RightAns = 3;
            if (StrRight.equals(Str4))
                RightAns = 4;
            // The host's record holds no word index, so the answer is booked under the row asked:
            // the one whose right answer (column 2 under a poly prompt, else column 1) it is, or,
            // when a PK.Rus row was shown, the row that PK.Rus row stands in for.
            String[] rus = null;
            for (String[] r : PK.Rus) if (!Poly && r[0].equals(StrRight)) rus = r;
            // When several rows qualify, the last one is kept; if none does, wordIndex keeps its
            // previous value.
            for (int i = 0; i < wordCount - 1; i++)
                if (rus == null ? GetString(i, Poly ? 2 : 1).equals(StrRight) && (!Poly || GetString(i, 1).equals(Str1))
                        : rus[0].equals(GetString(i, 1)) || rus[1].equals(GetString(i, 2)) || rus[2].equals(GetString(i, 3)) || rus[3].equals(GetString(i, 4)))
                    wordIndex = i;

            Wrong = 0;

            postInvalidate();
            if (PlayThread != null) {
                Thread moribund = PlayThread;
                PlayThread = null;
                moribund.interrupt();
            }
            Finish = false;
        }

        // The countdown is started on the UI thread, so its callbacks, which redraw and call
        // timer(), run there; round 1 has no countdown.
        if (Play.Multi && RoundNow > 1 && RoundNow <= 20) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    showTimer();
                }
            });
        }
    }

    /**
     * Runs on the finish thread: it blocks taps, waits a second so the last mark stays visible,
     * then sets FinishFlag so the next onDraw does the end-of-game work.
     */
    protected void Finish() {
        Finish = true;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        FinishFlag = true;
        this.postInvalidate();
    }

    /**
     * Mistakes dialog listing List. Picking a word opens OknoWebView with a URL made of a string
     * resource, the word, a space and a second string resource.
     */
    public void Okno() {
        OshibkiDialog.setTitle(context.getResources().getString(R.string.list_osh));
        // The back key or Close returns to the game-over dialog.
        OshibkiDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            arg0.cancel();
                            finishalert();
                            break;
                    }
                }
                return false;
            }
        });

        // Copies List to an array for setSingleChoiceItems; item 0 is shown as checked.
        ListOsh = new String[List.size()];
        for (int i = 0; i < List.size(); i++) {
            ListOsh[i] = List.get(i);
        }

        OshibkiDialog.setSingleChoiceItems(ListOsh, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(context.getResources().getString(R.string.yandex) + ListOsh[which] + " " + context.getResources().getString(R.string.yandex2));
                        OknoWebView(uri); //Yandex Online
                    }
                }
        );
        OshibkiDialog.setNeutralButton("Закрыть", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finishalert();
                dialog.cancel();

            }
        });
        OshibkiDialog.setCancelable(false);
        OshibkiDialog.show();
    }

    /**
     * Shows the page for uri in a WebView with JavaScript enabled, inside a non-cancelable dialog,
     * with a loading label passed to AppWebViewClients. The back key or Close dismisses it, and
     * any exception while building it leaves no dialog.
     */
    public void OknoWebView(Uri uri) {
        try {
            OshibkiDialog1 = new AlertDialog.Builder(getContext(), R.style.MyDialogThemeWeb);
            OshibkiDialog1.setTitle("Онлайн правописание и значение");
            OshibkiDialog1.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                arg0.cancel();

                                break;
                        }
                    }
                    return false;
                }
            });

            final LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);

            final TextView status = new TextView(context);
            status.setGravity(Gravity.CENTER);
            status.setText("Загрузка...");

            WebView web = new WebView(context);
            web.getSettings().setJavaScriptEnabled(true);

            web.loadUrl(uri.toString());
            web.setWebViewClient(new AppWebViewClients(status));

            linear.addView(status);
            linear.addView(web);

            OshibkiDialog1.setView(linear);

            OshibkiDialog1.setNeutralButton("Закрыть", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    dialog.cancel();

                }
            });
            OshibkiDialog1.setCancelable(false);
            OshibkiDialog1.show();
        } catch (Exception e) {
        }
    }


    /**
     * Reads column b (1-based) of row a. Each byte of the stored string in the default charset is
     * XORed with 18, and the bytes are turned back into a String. An index outside the table or
     * the row gives an empty string.
     */
    private String GetString(int a, int b) {
        try {
            byte[] c = wordTable[a][b - 1].getBytes();
            byte[] d = new byte[c.length];
            for (int i = 0; i < c.length; i++) {
                d[i] = (byte) (c[i] ^ 18);
            }
            return new String(d);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Exeption. Вышло за пределы массива");
            return "";
        }
    }

    /**
     * Builds usedWords from the stored "LIST<level> <row>" values, counting rows stored as "1"
     * into MasInd; for example, row 17 of level 3 uses the key "LIST3 17". If every row is marked,
     * the cycle restarts with all flags and stored values set back to "0".
     */
    private void NullingMas() {
        SharedPreferences.Editor e = Play.mSettings.edit();
        // Falls back to PK.world when no table has been chosen.
        if (wordTable == null) {
            wordTable = PK.world;
        }
        // One slot more than the table, matching the wordCount - 1 bounds used by the loops and
        // the random pick.
        wordCount = wordTable.length + 1;
        usedWords = new boolean[wordCount];

        for (int i = 0; i < wordCount - 1; i++) {
            if (Play.mSettings.contains("LIST" + Level + " " + i) && Integer.parseInt(Play.mSettings.getString("LIST" + Level + " " + i, "0")) == 1) {
                usedWords[i] = true;
                MasInd++;
            }
        }

        if (MasInd == wordCount - 1) {
            FlurryAgent.logEvent("NewLapOfWords");
            for (int i = 0; i < wordCount - 1; i++) {
                usedWords[i] = false;
                e.putString("LIST" + Level + " " + i, "0");

            }
            e.commit();
            MasInd = 0;
        }
    }

    public static void emitAnim(int x, int y) {

    }

}
