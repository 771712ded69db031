/*
 * Runs a four-option word quiz drawn entirely on one custom View. The constructor assembles
 * thirteen tables in WOWWOW from PK arrays. It collects up to 20 entries flagged in
 * RabNadOsh.mSettings into the parallel lists pickedIndices and pickedLevels, then starts
 * PlayThread. Each PlayThread runs PreStart, which pauses, loads Str1 to Str4, StrRight and
 * RightAns for the next entry, and requests a redraw. onDraw paints a ruled page, the options and
 * a tick or cross. onTouchEvent maps a tap to a row, scores it and starts the next PlayThread or
 * FinishThread. onDraw then opens the result dialog, which leads to the mistakes list and a
 * WebView lookup.
 */
package ru.torvetra.gramoteifree;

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
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;

public class RabNadOshView extends View {
    String[] ListOsh;
    String Name;
    /**
     * Static record of correctly answered entries as indices into their level tables;
     * ListRabNadOshLevel holds the matching level at the same position. The constructor replaces
     * both lists, so they only cover the current quiz. onDraw appends to them on each frame drawn
     * while Wrong is 1.
     */
    public static ArrayList<Integer> ListRabNadOsh = new ArrayList<>();
    public static ArrayList<Integer> ListRabNadOshLevel = new ArrayList<>();
    /**
     * XX and YY are the left and top margins of the drawing area; they stay 0 unless tablet()
     * reports a tablet. size is the base text and row size in pixels, recomputed on every onDraw.
     */
    int RenBut, RenName, x, ThPos, x1, y, XX, YY, t, size, kol, kol1, kol2, kol3;
    private ViewGroup linearLayout1;
    Resources res = getResources();
    Bitmap bitmap, bitmap2, bitmap3, bitmap4, bitmapRot;
    boolean tablet;
    Timer timer;
    Thread PlayThread;
    public static final String APP_PREFERENCES = "mysettings";
    public static SharedPreferences mSettings;
    boolean FlagBit = true;
    /**
     * Holds the icon edge length, area width / 12, that the tick and cross bitmaps were last
     * scaled to; the starting 0 forces the first decode.
     */
    int Orientation = 0;
    final EditText input = new EditText(getContext());
    AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
    AlertDialog.Builder alertboxName = new AlertDialog.Builder(getContext());
    AlertDialog.Builder OshibkiDialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
    /**
     * Words of wrongly answered questions in the order met, shown by Okno; a word is skipped only
     * when it equals the last entry.
     */
    ArrayList<String> List = new ArrayList<>();
    String[] ButTxt = new String[5];
    boolean[] SFlag = new boolean[5];
    boolean[] SFlagContin = new boolean[5];
    boolean buttonEnabled[] = {true, true, true, true, true};
    /**
     * The constructor replaces Round with pickedCount, so it ends up between 0 and 20. RoundNow is
     * the 1-based number of the next answer and runs up to Round + 1.
     */
    int Round = 20, RoundNow = 1;
    public static int DataPic[] = {0, -1, -1, -1, -1};
    /**
     * Str1 to Str4 are the four rows from top to bottom; StrRight is the text a tapped row must
     * equal to score.
     */
    String Str = null, Str1 = "", Str2 = "", Str3 = "", Str4 = "", StrRight = "";
    int Score = 0;
    /**
     * 0 while a question is open, 1 after a correct tap and -1 after a wrong one; onDraw chooses
     * its feedback from this value.
     */
    int Wrong = 0;
    boolean WrongB = false;
    String finalStr = "";
    /**
     * 1-based row (1 to 4) that holds the correct option, set by PreStart; WhoWrong is the row
     * tapped last.
     */
    static int RightAns = 0;
    static int WhoWrong = 0;
    /**
     * Set once the result dialog has been shown. It stops answer taps and the wrong-answer icons,
     * and it enables the corner tap that reopens the mistakes list.
     */
    public static boolean MegaFinishFlag = false;
    /**
     * Parallel lists filled by Zapolnenie: position k holds an entry index and the level table
     * that entry comes from. currentPos starts at -1, and PreStart advances it before each use.
     */
    ArrayList<Integer> pickedIndices = new ArrayList<>();
    ArrayList<Integer> pickedLevels = new ArrayList<>();
    int currentPos = -1;
    int pickedCount = 0;
    boolean Start = false;
    String Debug = "";
    double testSizeRate = 1;
    boolean Oshibki = false;
    int IndexPic = 0, Index = 0, LocalLevel = 1;
    boolean StartFlag = true, PreStartFlag = true;
    boolean FinishFlag = false;
    /**
     * True whenever no question accepts a tap: while PreStart pauses and prepares, right after a
     * tap, and when there are no rounds. Only the end of PreStart clears it.
     */
    boolean Finish = true;
    boolean KillThread = false;
    boolean ToastTrue = false;
    Context context = getContext();
    Paint paint = new Paint(), paintT = new Paint(), paintB = new Paint(), paintC = new Paint();
    Thread FinishThread;
    Canvas canvas;
    int KolPress = 0;
    boolean finishNotRun=true;
    boolean dif = false;
    /**
     * Pause in seconds between an answer and the next question, copied from RabNadOsh.speed in the
     * constructor.
     */
    int TimeSleep = 2;

    /**
     * The block below always runs, since StartFlag is still true from its initializer. Field
     * initializers such as pickedIndices run before this body, so Zapolnenie can add to them. The
     * level numbers built here are the values later stored in pickedLevels and passed to
     * GetString.
     */
    public RabNadOshView(Context context) {
        super(context);

        MegaFinishFlag = false;
        ListRabNadOsh = new ArrayList<>();
        ListRabNadOshLevel = new ArrayList<>();
        // dif only switches on the answer sounds in onTouchEvent.
        if (RabNadOsh.dif1)
            dif = true;

        TimeSleep = RabNadOsh.speed;
        if (StartFlag) {
            // Slots 0 to 12 are filled, one per Level value, and every row is read as four
            // columns.
            WOWWOW = new String[13][][];
            Level = 0;
            currentWords = PK.world;
            WOWWOW[Level] = currentWords;
            // Zapolnenie reads currentWords, so it must run after currentWords holds the table of
            // the same level.
            Zapolnenie(Level);
            Level++;
            // Combined levels copy the PK arrays in the order listed, so an index runs across all
            // blocks. For example, with a worldC of 5 rows, index 6 in level 1 is worldS[1].
            currentWords = new String[PK.worldC.length + PK.worldS.length + PK.worldP.length][4];
            System.arraycopy(PK.worldC, 0, currentWords, 0, PK.worldC.length);
            System.arraycopy(PK.worldS, 0, currentWords, PK.worldC.length, PK.worldS.length);
            System.arraycopy(PK.worldP, 0, currentWords, PK.worldC.length + PK.worldS.length, PK.worldP.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = new String[(PK.worldC.length + PK.worldS.length + PK.worldP.length) + (PK.worldC2.length + PK.worldS2.length + PK.worldP2.length)][4];
            System.arraycopy(PK.worldC, 0, currentWords, 0, PK.worldC.length);
            System.arraycopy(PK.worldS, 0, currentWords, PK.worldC.length, PK.worldS.length);
            System.arraycopy(PK.worldP, 0, currentWords, PK.worldC.length + PK.worldS.length, PK.worldP.length);
            System.arraycopy(PK.worldC2, 0, currentWords, (PK.worldC.length + PK.worldS.length + PK.worldP.length), PK.worldC2.length);
            System.arraycopy(PK.worldS2, 0, currentWords, (PK.worldC.length + PK.worldS.length + PK.worldP.length + PK.worldC2.length), PK.worldS2.length);
            System.arraycopy(PK.worldP2, 0, currentWords, (PK.worldC.length + PK.worldS.length + PK.worldP.length + PK.worldC2.length + PK.worldS2.length), PK.worldP2.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = PK.worldC;
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = new String[PK.worldC.length + PK.worldC2.length][4];
            System.arraycopy(PK.worldC, 0, currentWords, 0, PK.worldC.length);
            System.arraycopy(PK.worldC2, 0, currentWords, (PK.worldC.length), PK.worldC2.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = PK.worldS;
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = new String[PK.worldS.length + PK.worldS2.length][4];
            System.arraycopy(PK.worldS, 0, currentWords, 0, PK.worldS.length);
            System.arraycopy(PK.worldS2, 0, currentWords, (PK.worldS.length), PK.worldS2.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = PK.worldP;
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = new String[PK.worldP.length + PK.worldP2.length][4];
            System.arraycopy(PK.worldP, 0, currentWords, 0, PK.worldP.length);
            System.arraycopy(PK.worldP2, 0, currentWords, (PK.worldP.length), PK.worldP2.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            currentWords = PK.worldWin;
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;
            WOWWOW[Level] = currentWords = new String[PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length + PK.worldPolyZn.length][4];
            // The bounds are cumulative. With worldPoly, worldPolySt, worldPolyRod and worldPolyZn
            // of 4, 3, 3 and 4 rows, polyCount is 4, polyStEnd 7, polyRodEnd 10 and polyZnEnd 14.
            polyCount = PK.worldPoly.length;
            polyStEnd = polyCount + PK.worldPolySt.length;
            polyRodEnd = polyStEnd + PK.worldPolyRod.length;
            polyZnEnd = polyRodEnd + PK.worldPolyZn.length;
            System.arraycopy(PK.worldPoly, 0, currentWords, 0, PK.worldPoly.length);
            System.arraycopy(PK.worldPolySt, 0, currentWords, (PK.worldPoly.length), PK.worldPolySt.length);
            System.arraycopy(PK.worldPolyRod, 0, currentWords, (PK.worldPoly.length + PK.worldPolySt.length), PK.worldPolyRod.length);
            System.arraycopy(PK.worldPolyZn, 0, currentWords, (PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length), PK.worldPolyZn.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);

            Level++;
            // Level 11 starts with the same four blocks as level 10, so polyCount through
            // polyZnEnd keep their values. The second-set blocks follow from polyZnEnd on.
            WOWWOW[Level] = currentWords = new String[(PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length + PK.worldPolyZn.length + PK.worldPoly2.length + PK.worldPolySt2.length + PK.worldPolyRod2.length + PK.worldPolyZn2.length)][4];
            polyCount = PK.worldPoly.length;
            polyStEnd = polyCount + PK.worldPolySt.length;
            polyRodEnd = polyStEnd + PK.worldPolyRod.length;
            polyZnEnd = polyRodEnd + PK.worldPolyZn.length;
            // poly2Count, polySt2End and polyRod2End are measured from the start of the second set,
            // not from 0, so every check adds polyZnEnd. With polyZnEnd 14 and second-set lengths
            // 6, 2 and 3, index 21 (offset 7) falls in the St2 block (6 <= 7 < 8).
            poly2Count = PK.worldPoly2.length;
            polySt2End = poly2Count + PK.worldPolySt2.length;
            polyRod2End = polySt2End + PK.worldPolyRod2.length;
            System.arraycopy(PK.worldPoly, 0, currentWords, 0, PK.worldPoly.length);
            System.arraycopy(PK.worldPolySt, 0, currentWords, (PK.worldPoly.length), PK.worldPolySt.length);
            System.arraycopy(PK.worldPolyRod, 0, currentWords, (PK.worldPoly.length + PK.worldPolySt.length), PK.worldPolyRod.length);
            System.arraycopy(PK.worldPolyZn, 0, currentWords, (PK.worldPoly.length + PK.worldPolySt.length + PK.worldPolyRod.length), PK.worldPolyZn.length);
            System.arraycopy(PK.worldPoly2, 0, currentWords, (polyZnEnd), PK.worldPoly2.length);
            System.arraycopy(PK.worldPolySt2, 0, currentWords, (polyZnEnd + PK.worldPoly2.length), PK.worldPolySt2.length);
            System.arraycopy(PK.worldPolyRod2, 0, currentWords, (polyZnEnd + PK.worldPoly2.length + PK.worldPolySt2.length), PK.worldPolyRod2.length);
            System.arraycopy(PK.worldPolyZn2, 0, currentWords, (polyZnEnd + PK.worldPoly2.length + PK.worldPolySt2.length + PK.worldPolyRod2.length), PK.worldPolyZn2.length);
            WOWWOW[Level] = currentWords;
            Zapolnenie(Level);
            Level++;

            WOWWOW[Level] = currentWords = PK.worldNY;
            Zapolnenie(Level);

            // pickedCount is at most 20. With no marked entries Round becomes 0, and PreStart then
            // only triggers the instruction screen.
            Round = pickedCount;
            testSizeRate = RabNadOsh.testSizeRate;

            // Starts the first question on a background thread; PreStart skips its pause on this
            // first call.
            ThreadStart();
            StartFlag = false;
        }
    }
    String[][] currentWords;
    String[][][] WOWWOW;
    int Level;
    /**
     * Block boundaries are shared by levels 10 and 11. Only level 11 has the second set, so the
     * poly2 bounds only matter there.
     */
    int polyCount;
    int polyStEnd;
    int polyRodEnd;
    int polyZnEnd;
    int poly2Count;
    int polySt2End;
    int polyRod2End;

    /**
     * Shows the short back-button hint from R.string.pressback.
     */
    public void ToastPressBack() {
        Toast.makeText(getContext(), getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
    }

    /**
     * Repaints the whole page on every call and hands this view's context to RabNadOsh. The
     * downward ruled-line loop exits only through its else branch. That branch paints the prompt,
     * options, remaining count and feedback, then breaks, so all of that foreground work sits
     * inside it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RabNadOsh.FinalContext=getContext();

        this.canvas = canvas;

        try{
            // tablet is assigned and tested in one step. In landscape XX is width*150/1350 and YY
            // is XX*968/1485; in portrait XX is width*50/675 and YY is XX*242/165. A 1350-px
            // landscape view gives XX 150 and YY 145200/1485 = 97 with integer division.
            if (tablet = tablet()) {
                if (getWidth() > getHeight()) {
                    XX = getWidth() * 50 * 3 / 1350;
                    YY = XX * 242 * 4 / 1485;
                } else {
                    XX = getWidth() * 50 / 675;
                    YY = XX * 242 / 165;
                }
            }

            // Decoding and scaling the icons is skipped while their edge length, area width / 12,
            // stays the same. A rotation that changes the width forces a rescale.
            if (Orientation == 0 || Orientation != (getWidth() - XX) / 12) {
                bitmap = BitmapFactory.decodeResource(res, R.drawable.tick);
                bitmap = Bitmap.createScaledBitmap(bitmap, (getWidth() - XX) / 12, (getWidth() - XX) / 12, true);
                bitmap2 = BitmapFactory.decodeResource(res, R.drawable.cancel);
                bitmap2 = Bitmap.createScaledBitmap(bitmap2, (getWidth() - XX) / 12, (getWidth() - XX) / 12, true);
                Orientation = (getWidth() - XX) / 12;
            }

            // Base size is area width*50/800 when the area is wider than tall, otherwise area
            // width*75/800. A 1200-px landscape area gives 75; a 720-px portrait area gives
            // 54000/800 = 67.
            if (getWidth() - XX > getHeight() - YY)
                size = (getWidth() - XX) * 50 / 800;
            else
                size = (getWidth() - XX) * 75 / 800;

            // The texture is decoded on every frame and tiled over the area to the right of XX and
            // below YY.
            Bitmap myTexture = BitmapFactory.decodeResource(res, R.drawable.fon);
            BitmapDrawable bd = new BitmapDrawable(myTexture);
            bd.setTileModeX(Shader.TileMode.REPEAT);
            bd.setTileModeY(Shader.TileMode.REPEAT);
            bd.setBounds(XX, YY, getWidth(), getHeight());
            bd.draw(canvas);

            // paint draws both the ruled lines and the text, so its colour and text size are reset
            // on each frame. This also undoes the shrink applied to long options on an earlier
            // frame.
            paint.setTypeface(RabNadOsh.type);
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

            // Slanted background lines
            for (int n = (int) ((getWidth() - XX) / 3 - (getHeight() - YY) * Math.tan(0.43)), m = (getWidth() - XX) / 3; n < getWidth() - XX; n += (getWidth() - XX) / 3, m += (getWidth() - XX) / 3)
                canvas.drawLine(XX + m, YY, XX + n, YY + (getHeight() - YY), paintC);

            // Ruled rows going up from the first option baseline at a third of the area height,
            // one every 1.5*size while z stays above YY. Each row has a baseline 2 px below the
            // text and an upper line size/3 + 7 px above it, each flanked by 1-px paintT and
            // paintB lines.
            for (int z = (getHeight() - YY) / 3; z > YY; z -= (int) (size * 1.5)) {
                canvas.drawLine(XX, YY + z + 2, getWidth(), YY + z + 2, paint);
                canvas.drawLine(XX, YY + z - size / 3 - 7, getWidth(), YY + z - size / 3 - 7, paint);
                canvas.drawLine(XX, YY + z + 2 - 1, getWidth(), YY + z + 2 - 1, paintT);
                canvas.drawLine(XX, YY + z - size / 3 - 7 - 1, getWidth(), YY + z - size / 3 - 7 - 1, paintT);
                canvas.drawLine(XX, YY + z + 2 + 1, getWidth(), YY + z + 2 + 1, paintB);
                canvas.drawLine(XX, YY + z - size / 3 - 7 + 1, getWidth(), YY + z - size / 3 - 7 + 1, paintB);
            }
            // The same rows going down. The loop has no condition and ends only at the break in
            // the else branch, once q reaches the view height.
            for (int q = (getHeight() - YY) / 3 + (int) (size * 1.5); ; q += (int) (size * 1.5)) {
                if (q < getHeight()) {
                    canvas.drawLine(XX, YY + q + 2, getWidth(), YY + q + 2, paint);
                    canvas.drawLine(XX, YY + q - size / 3 - 7, getWidth(), YY + q - size / 3 - 7, paint);
                    canvas.drawLine(XX, YY + q + 2 - 1, getWidth(), YY + q + 2 - 1, paintT);
                    canvas.drawLine(XX, YY + q - size / 3 - 7 - 1, getWidth(), YY + q - size / 3 - 7 - 1, paintT);
                    canvas.drawLine(XX, YY + q + 2 + 1, getWidth(), YY + q + 2 + 1, paintB);
                    canvas.drawLine(XX, YY + q - size / 3 - 7 + 1, getWidth(), YY + q - size / 3 - 7 + 1, paintB);
                } else {
                    // On tablets the top and left margins are covered by the top and bot images,
                    // scaled to exactly YY high and XX wide.
                    if (tablet) {
                        bitmap3 = BitmapFactory.decodeResource(res, R.drawable.top);
                        bitmap4 = BitmapFactory.decodeResource(res, R.drawable.bot);
                        bitmap3 = Bitmap.createScaledBitmap(bitmap3, getWidth(), YY, true);
                        bitmap4 = Bitmap.createScaledBitmap(bitmap4, XX, getHeight() - YY, true);
                        canvas.drawBitmap(bitmap3, 0, 0, null);
                        canvas.drawBitmap(bitmap4, 0, YY, null);
                    }
                    // Three 1-px vertical lines at one tenth of the area width form the margin
                    // line; text starts 1 px to its right.
                    paint.setColor(Color.argb(255, 238, 76, 111));
                    canvas.drawLine((XX + ((getWidth() - XX) / 10) - 2), YY, (XX + (getWidth() - XX) / 10) - 2, YY + getHeight() - YY, paint);
                    paint.setColor(Color.argb(200, 245, 205, 194));
                    canvas.drawLine(XX + (getWidth() - XX) / 10 - 3, YY, (XX + (getWidth() - XX) / 10) - 3, YY + getHeight() - YY, paint);
                    paint.setColor(Color.argb(200, 241, 149, 157));
                    canvas.drawLine(XX + (getWidth() - XX) / 10 - 1, YY, (XX + (getWidth() - XX) / 10) - 1, YY + getHeight() - YY, paint);
                    paint.setColor(Color.RED);

                    String Str7;
                    // Round 0 means no entry was marked, so four instruction lines take the place
                    // of the prompt.
                    if (Round != 0) {
                        if (LocalLevel == 10 || LocalLevel == 11) {
                            // The branches are tried in order and the first match wins. An index
                            // below polyCount, or in the worldPoly2 block, is a plain "kak_true"
                            // question. Later blocks fall through to kak_ud, kak_rod and finally
                            // kak_zn.
                            if (pickedIndices.get(currentPos) < polyCount || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + poly2Count)) {
                                Str7 = context.getResources().getString(R.string.kak_true);
                                canvas.drawText(Str7, XX + (getWidth() - XX) / 10 + 1, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);
                            } else if (pickedIndices.get(currentPos) < polyStEnd || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + polySt2End)) {
                                Str7 = context.getResources().getString(R.string.kak_ud);
                                canvas.drawText(Str7, XX + (getWidth() - XX) / 10 + 1, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);
                            } else if (pickedIndices.get(currentPos) < polyRodEnd || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + polyRod2End)) {
                                Str7 = context.getResources().getString(R.string.kak_rod);
                                canvas.drawText(Str7, XX + (getWidth() - XX) / 10 + 1, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);
                            } else {
                                Str7 = context.getResources().getString(R.string.kak_zn);
                                canvas.drawText(Str7, XX + (getWidth() - XX) / 10 + 1, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);
                            }
                        } else {
                            Str7 = context.getResources().getString(R.string.kak_true);
                            canvas.drawText(Str7, XX + (getWidth() - XX) / 10 + 1, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);
                        }
                    } else {
                        paint.setColor(Color.argb(255, 1, 83, 130));

                        canvas.drawText(context.getResources().getString(R.string.rabnadosh1), XX, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);

                        canvas.drawText(context.getResources().getString(R.string.rabnadosh2), XX + (getWidth() - XX) / 10, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + size * 1 * 1.5), paint);
                        canvas.drawText(context.getResources().getString(R.string.rabnadosh3), XX + (getWidth() - XX) / 10, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + size * 2 * 1.5), paint);
                        canvas.drawText(context.getResources().getString(R.string.rabnadosh4), XX + (getWidth() - XX) / 10, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + size * 3 * 1.5), paint);
                    }

                    paint.setColor(Color.argb(255, 1, 83, 130));
                    // In a portrait area, any option longer than 15 characters shrinks all option
                    // text by a factor of 1.3 for this frame.
                    if (getWidth() - XX < getHeight() - YY && (Str1.length() > 15 || Str2.length() > 15 || Str3.length() > 15 || Str4.length() > 15)) {
                        paint.setTextSize((int) (size * testSizeRate / 1.3));

                    }
                    // In the later level 10/11 blocks, Str1 is the word being asked about rather
                    // than an option. It is drawn red, and onTouchEvent ignores taps on its row.
                    if ((LocalLevel == 10 || LocalLevel == 11) && !(pickedIndices.get(currentPos) < polyCount || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + poly2Count))) {
                        paint.setColor(Color.RED);
                        canvas.drawText(Str1, XX + (getWidth() - XX) / 10 + 1, YY + (getHeight() - YY) / 3, paint);
                        paint.setColor(Color.argb(255, 1, 83, 130));
                    } else {
                        canvas.drawText(Str1, XX + (getWidth() - XX) / 10 + 1, YY + (getHeight() - YY) / 3, paint);
                    }
                    canvas.drawText(Str2, XX + (getWidth() - XX) / 10 + 1, YY + (getHeight() - YY) / 3 + (int) (size * 1 * 1.5), paint);
                    canvas.drawText(Str3, XX + (getWidth() - XX) / 10 + 1, YY + (getHeight() - YY) / 3 + (int) (size * 2 * 1.5), paint);
                    canvas.drawText(Str4, XX + (getWidth() - XX) / 10 + 1, YY + (getHeight() - YY) / 3 + (int) (size * 3 * 1.5), paint);
                    String Str5;
                    // Remaining questions, counting the one on screen. With Round 20 and RoundNow
                    // 1 it shows 20; after the first tap RoundNow is 2, so 19 shows during the
                    // pause.
                    if ((getWidth() - XX) > getHeight() - YY)
                        Str5 = Round - RoundNow + 1 + " ";
                    else
                        Str5 = Round - RoundNow + 1 + " ";
                    // In landscape the count sits on the prompt row at four fifths of the width;
                    // in portrait it moves one row higher.
                    if ((getWidth() - XX) > getHeight() - YY)
                        canvas.drawText(Str5, XX + (getWidth() - XX) * 4 / 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5), paint);
                    else
                        canvas.drawText(Str5, XX + (getWidth() - XX) * 4 / 5, YY + (int) ((getHeight() - YY) / 3 - size * 2 * 1.5), paint);

                    // Wrong 0 means a question is open, so no icon is drawn.
                    if (Wrong == 0) ;
                    else if (Wrong == 1) {
                        // Records the level and entry index of a correct answer. This runs on
                        // every frame drawn while Wrong is 1.
                        ListRabNadOshLevel.add(LocalLevel);
                        ListRabNadOsh.add(pickedIndices.get(currentPos));
                        // Icon top for row r is h/3 - 1.5*size + r*1.5*size - 0.9*size, or -
                        // 0.7*size in portrait. With h/3 = 300 and size 60, row 2 in landscape
                        // gets 300 - 90 + 180 - 54 = 336, just above that row's baseline at 390.
                        if ((getWidth() - XX) > getHeight() - YY)
                            canvas.drawBitmap(bitmap, XX + 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + RightAns * size * 1.5 - size * 0.9), null);
                        else
                            canvas.drawBitmap(bitmap, XX + 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + RightAns * size * 1.5 - size * 0.7), null);
                    } else if (Wrong == -1) {
                        // After a wrong tap, the cross marks the tapped row and the tick marks the
                        // correct row, until the result dialog has been shown.
                        if (!MegaFinishFlag) {
                            if ((getWidth() - XX) > getHeight() - YY)
                                canvas.drawBitmap(bitmap2, XX + 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + WhoWrong * size * 1.5 - size * 0.9), null);
                            else
                                canvas.drawBitmap(bitmap2, XX + 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + WhoWrong * size * 1.5 - size * 0.7), null);
                            if ((getWidth() - XX) > getHeight() - YY)
                                canvas.drawBitmap(bitmap, XX + 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + RightAns * size * 1.5 - size * 0.9), null);
                            else
                                canvas.drawBitmap(bitmap, XX + 5, YY + (int) ((getHeight() - YY) / 3 - size * 1.5 + RightAns * size * 1.5 - size * 0.7), null);
                        }
                        // Remember the word of a wrongly answered question for the mistakes list
                        if (WrongB) {
                            // WrongB limits this to the first frame after a wrong tap. The later
                            // level 10/11 blocks store the asked word Str1. Other entries store
                            // StrRight, unless it equals R.string.both; then each option that is
                            // neither that text nor R.string.none is stored.
                            if ((LocalLevel == 10 || LocalLevel == 11) && !(pickedIndices.get(currentPos) < polyCount || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + poly2Count))) {
                                // Each add compares only with the last entry. A list [a] stays [a]
                                // when a is added again, but adding b and then a gives [a, b, a].
                                if (List.size() != 0) {
                                    if (!Str1.equals(List.get(List.size() - 1))) {
                                        List.add(Str1);
                                    }
                                } else {
                                    List.add(Str1);
                                }
                            } else {
                                if (!StrRight.equals(context.getResources().getString(R.string.both))) {
                                    if (List.size() != 0) {
                                        if (!StrRight.equals(List.get(List.size() - 1))) {
                                            List.add(StrRight);
                                        }
                                    } else {
                                        List.add(StrRight);
                                    }

                                } else {
                                    if (!Str1.equals(context.getResources().getString(R.string.both)) && !Str1.equals(context.getResources().getString(R.string.none))) {
                                        if (List.size() != 0) {
                                            if (!Str1.equals(List.get(List.size() - 1))) {
                                                List.add(Str1);
                                            }
                                        } else {
                                            List.add(Str1);
                                        }
                                    }
                                    if (!Str2.equals(context.getResources().getString(R.string.both)) && !Str2.equals(context.getResources().getString(R.string.none))) {
                                        if (List.size() != 0) {
                                            if (!Str2.equals(List.get(List.size() - 1))) {
                                                List.add(Str2);
                                            }
                                        } else {
                                            List.add(Str2);
                                        }
                                    }
                                    if (!Str3.equals(context.getResources().getString(R.string.both)) && !Str3.equals(context.getResources().getString(R.string.none))) {
                                        if (List.size() != 0) {
                                            if (!Str3.equals(List.get(List.size() - 1))) {
                                                List.add(Str3);
                                            }
                                        } else {
                                            List.add(Str3);
                                        }
                                    }
                                    if (!Str4.equals(context.getResources().getString(R.string.both)) && !Str4.equals(context.getResources().getString(R.string.none))) {
                                        if (List.size() != 0) {
                                            if (!Str4.equals(List.get(List.size() - 1))) {
                                                List.add(Str4);
                                            }
                                        } else {
                                            List.add(Str4);
                                        }
                                    }
                                }
                            }
                            // Cleared so that later frames of the same wrong answer add nothing.
                            WrongB = false;
                        }
                    }
                    break;
                }
            }
        }catch (Exception | Error e) {
        }

        // Any Exception or Error thrown while drawing above is swallowed, so this check still runs
        // on every frame. Finish sets FinishFlag from a background thread. The dialog opens here
        // because onDraw runs on the UI thread, and clearing the flag keeps later frames from
        // opening it again.
        if (FinishFlag) {
            finishalert();
            FinishFlag = false;
            // From here on, answer taps and the wrong-answer icons stop; the redraw below repaints
            // the page in that state.
            MegaFinishFlag = true;
            RabNadOsh.MegaFinal = true;
                if (FinishThread != null){
                    Thread thread = FinishThread;
                    FinishThread = null;
                    thread.interrupt();}

            postInvalidate();
        }
    }
    /**
     * Opens a full-screen result dialog showing Score out of Round, for example 14 and 20. It
     * cannot be cancelled, so one of its buttons has to close it. The back key and Close in Okno
     * both call this method again.
     */
    public void finishalert() {
        try {
            // Hides RabNadOsh.adView when it exists; any exception here is ignored.
            if (RabNadOsh.adView != null) {
                RabNadOsh.adView.setVisibility(GONE);
            }
        } catch (Exception e) {
        }
        final Dialog dialog = new Dialog(context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.alert_dialog);
        Button btnClose = (Button) dialog.findViewById(R.id.button1);
        Button btnOk = (Button) dialog.findViewById(R.id.button3);
        Button btnYandex = (Button) dialog.findViewById(R.id.button2);

        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
        TextView message = (TextView) dialog.findViewById(R.id.message);

        title.setText(R.string.gameover);
        message.setText(context.getResources().getString(R.string.final1) + " " + Score + " " + context.getResources().getString(R.string.final2) + " " + Round);
        linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
        // Puts RabNadOsh.adViewF into the dialog. btnClose and btnOk remove it again before
        // dismissing, because an Android view can have only one parent. Adding a view that is
        // still attached throws, and that throw is caught here.
        try {
            linearLayout1.addView(RabNadOsh.adViewF);
        } catch (Exception e) {
        }

        btnClose.setText("Играть еще раз");
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    linearLayout1.removeView(RabNadOsh.adViewF);
                } catch (Exception e) {
                }
                dialog.dismiss();
                // This button sets next to true and the menu button sets it to false; both then
                // call kolinter and exit.
                RabNadOsh.next = true;
                RabNadOsh.kolinter();
                RabNadOsh.exit();
            }
        });

        // The mistakes button is shown only when at least one word was recorded.
        if (List.size() > 0) {
            btnOk.setText("Посмотреть ошибки");
            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        linearLayout1.removeView(RabNadOsh.adViewF);
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                    Okno();
                }
            });
        } else btnOk.setVisibility(GONE);

        btnYandex.setText("Выйти в меню");
        btnYandex.setOnClickListener(new OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             dialog.dismiss();
                                             RabNadOsh.next = false;
                                             RabNadOsh.kolinter();
                                             RabNadOsh.exit();
                                         }
                                     }
        );
        dialog.setCancelable(false);
        dialog.show();
        if (RabNadOsh.Effects == true) {
        }
    }

    public static void emitAnim(int x, int y) {
        if (RabNadOsh.Effects == true) {
        }
    }
    /**
     * Only ACTION_DOWN is handled, and every event is reported as consumed. A tap answers only
     * while Finish and MegaFinishFlag are false, right of XX + area width / 12, and inside one of
     * four row bands. The first matching block sets Finish, so the blocks after it skip the tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Row bands for h/3 = 300 and size 60, all offset by YY: row 1 (234, 318], row 2
                // (324, 414], row 3 (414, 504], row 4 (504, 594]. Row 1 is skipped in the later
                // level 10/11 blocks, where it holds the asked word.
                if (!((LocalLevel == 10 || LocalLevel == 11) && !(pickedIndices.get(currentPos) < polyCount || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + poly2Count))) && !MegaFinishFlag && (x > (XX + (getWidth() - XX) / 12)) && (y <= YY + (int) ((getHeight() - YY) / 3 + size * 0.7 - size * 0.4)) && (y > YY + (int) ((getHeight() - YY) / 3 - size * 0.7 - size * 0.4)) && !Finish) {
                    // WrongB lets onDraw add the word to List if this answer turns out wrong.
                    // Finish blocks further taps until PreStart opens the next question.
                    WrongB = true;
                    Finish = true;
                    WhoWrong = 1;
                    // Equality with StrRight, not the row number, decides the answer. A correct
                    // tap raises Score, and every tap raises RoundNow. The next question starts
                    // only while RoundNow <= Round; the 20th answer of 20 makes RoundNow 21 and
                    // starts FinishThread instead.
                    if (StrRight.equals(Str1)) {
                        emitAnim(x, y);
                        Wrong = 1;
                        WhoWrong = 1;
                        postInvalidate();
                        // Sounds play only when dif was set in the constructor.
                        if (dif == true)
                            Music.playPlus(context);
                        Score++;
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    } else {
                        WhoWrong = 1;
                        Wrong = -1;
                        postInvalidate();
                        if (dif == true)
                            Music.playMinus(context);
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    }
                }
                if (!MegaFinishFlag && (x > (XX + (getWidth() - XX) / 12)) && (y <= YY + (int) ((getHeight() - YY) / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4)) && (y > YY + (int) ((getHeight() - YY) / 3 - size * 0.7 + size * 1.5 - size * 0.4)) && !Finish) {
                    WrongB = true;
                    Finish = true;
                    WhoWrong = 2;
                    if (StrRight.equals(Str2)) {
                        emitAnim(x, y);
                        WhoWrong = 2;
                        Wrong = 1;
                        postInvalidate();
                        if (dif == true)
                            Music.playPlus(context);
                        Score++;
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    } else {
                        WhoWrong = 2;
                        Wrong = -1;
                        postInvalidate();
                        if (dif == true)
                            Music.playMinus(context);
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    }
                }
                if (!MegaFinishFlag &&(x > (XX + (getWidth() - XX) / 12)) && (y <= YY + (int) ((getHeight() - YY) / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4)) && (y > YY + (int) ((getHeight() - YY) / 3 - size * 0.7 + size * 2 * 1.5 - size * 0.4)) && !Finish) {
                    WrongB = true;
                    Finish = true;
                    WhoWrong = 3;
                    if (StrRight.equals(Str3)) {
                        emitAnim(x, y);
                        WhoWrong = 3;
                        Wrong = 1;
                        postInvalidate();
                        if (dif == true)
                            Music.playPlus(context);
                        Score++;
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    } else {
                        WhoWrong = 3;
                        Wrong = -1;
                        postInvalidate();
                        if (dif == true)
                            Music.playMinus(context);
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    }
                }
                if (!MegaFinishFlag && (x > (XX + (getWidth() - XX) / 12)) && (y <= YY + (int) ((getHeight() - YY) / 3 - size * 0.7 + size * 4 * 1.5 - size * 0.4)) && (y > YY + (int) ((getHeight() - YY) / 3 - size * 0.7 + size * 3 * 1.5 - size * 0.4)) && !Finish) {
                    WrongB = true;
                    Finish = true;
                    WhoWrong = 4;
                    if (StrRight.equals(Str4)) {
                        emitAnim(x, y);
                        WhoWrong = 4;
                        Wrong = 1;
                        postInvalidate();
                        Score++;
                        if (dif == true)
                            Music.playPlus(context);
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    } else {
                        WhoWrong = 4;
                        Wrong = -1;
                        postInvalidate();
                        if (dif == true)
                            Music.playMinus(context);
                        RoundNow++;
                        if (RoundNow <= Round) ThreadStart();
                        else {
                            ThreadStartFinish();
                        }
                    }
                }
                // After the result dialog, a tap in the top-left corner reopens the mistakes list.
                // With w the area width, landscape needs x <= XX + w/4 and y <= YY + w/8, and
                // portrait twice those limits. A square area matches neither.
                if (MegaFinishFlag && List.size() > 0) {
                    if (((getWidth() - XX) > (getHeight() - YY) && x <= (XX + (getWidth() - XX) / 4) && y <= (YY + (getWidth() - XX) / 8)) || ((getWidth() - XX) < (getHeight() - YY) && x <= (XX + (getWidth() - XX) / 2) && y <= (YY + (getWidth() - XX) / 4))) {
                        Okno();
                        Toast.makeText(getContext(), context.getResources().getString(R.string.list_osh_click), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

        return true;
    }

    /**
     * Runs on PlayThread. It holds taps off and pauses TimeSleep seconds so the previous feedback
     * stays visible, except on the first call. It then loads the next picked entry into Str1 to
     * Str4, StrRight and RightAns and opens it for taps.
     */
    private void PreStart() {
        Finish = true;
        if (Start) {
            try {
                // TimeSleep 2 gives a 2000 ms pause. An interrupt ends the pause early and is only
                // printed.
                Thread.sleep(TimeSleep * 1000);
            } catch (
                    InterruptedException e) {
                e.printStackTrace();
            }
        } else Start = true;
        // PreStart runs once per round: from the constructor and after each answer except the
        // last. So currentPos reaches at most Round - 1, and pickedLevels has an entry there.
        if (Round != 0) {
            currentPos++;
            // LocalLevel is the level table number, 0 to 12, as used by GetString.
            LocalLevel = pickedLevels.get(currentPos);
            if (!(LocalLevel == 10 || LocalLevel == 11) || (pickedIndices.get(currentPos) < polyCount || (pickedIndices.get(currentPos) >= polyZnEnd && pickedIndices.get(currentPos) < polyZnEnd + poly2Count))) {
                // rand is 1 to 4 and picks the column shown in row 1; the following rows take the
                // columns in cyclic order.
                int rand = (int) (Math.random() * 4 + 1);
                int indexRusdel = -1;
                // Looks for the first PK.Rus row that shares a text with the decoded entry in the
                // same column. When one is found, its four texts become the options and its column
                // 0 is the right one.
                for (int num = 0; num < PK.Rus.length; num++) {
                    if (PK.Rus[num][0].equals(GetString(LocalLevel, pickedIndices.get(currentPos), 1))) {
                        indexRusdel = num;
                    }
                    if (PK.Rus[num][1].equals(GetString(LocalLevel, pickedIndices.get(currentPos), 2))) {
                        indexRusdel = num;
                    }
                    if (PK.Rus[num][2].equals(GetString(LocalLevel, pickedIndices.get(currentPos), 3))) {
                        indexRusdel = num;
                    }
                    if (PK.Rus[num][3].equals(GetString(LocalLevel, pickedIndices.get(currentPos), 4))) {
                        indexRusdel = num;
                    }
                    if (indexRusdel >= 0) {
                        break;
                    }
                }
                if (indexRusdel >= 0) {
                    // Example with rand 3: Str1 gets column 3, Str2 column 4, Str3 column 1 so
                    // RightAns is 3, and Str4 column 2. Column 1 lands in exactly one row, so
                    // RightAns is always set.
                    StrRight = PK.Rus[indexRusdel][0];
                    Str1 = PK.Rus[indexRusdel][rand - 1];
                    if (rand == 1) RightAns = 1;
                    rand++;
                    if (rand == 5) rand = 1;
                    Str2 = PK.Rus[indexRusdel][rand - 1];
                    if (rand == 1) RightAns = 2;
                    rand++;
                    if (rand == 5) rand = 1;
                    Str3 = PK.Rus[indexRusdel][rand - 1];
                    if (rand == 1) RightAns = 3;
                    rand++;
                    if (rand == 5) rand = 1;
                    Str4 = PK.Rus[indexRusdel][rand - 1];
                    if (rand == 1) RightAns = 4;
                } else {
                    // Without a PK.Rus match, the options are the entry's own columns, with column
                    // 1 as the right one.
                    StrRight = GetString(LocalLevel, pickedIndices.get(currentPos), 1);
                    Str1 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                    if (rand == 1) RightAns = 1;
                    rand++;
                    if (rand == 5) rand = 1;
                    Str2 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                    if (rand == 1) RightAns = 2;
                    rand++;
                    if (rand == 5) rand = 1;
                    Str3 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                    if (rand == 1) RightAns = 3;
                    rand++;
                    if (rand == 5) rand = 1;
                    Str4 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                    if (rand == 1) RightAns = 4;
                }
            } else {
                // In the later level 10/11 blocks, Str1 is fixed to column 1, the asked word. Rows
                // 2 to 4 rotate through columns 2 to 4, wrapping 5 back to 2, and column 2 is
                // right. With rand 4 the rows get columns 4, 2 and 3, so RightAns is 3.
                int rand = (int) (Math.random() * 3 + 2);

                StrRight = GetString(LocalLevel, pickedIndices.get(currentPos), 2);
                Str1 = GetString(LocalLevel, pickedIndices.get(currentPos), 1);
                Str2 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                if (rand == 2) RightAns = 2;
                rand++;
                if (rand == 5) rand = 2;
                Str3 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                if (rand == 2) RightAns = 3;
                rand++;
                if (rand == 5) rand = 2;
                Str4 = GetString(LocalLevel, pickedIndices.get(currentPos), rand);
                if (rand == 2) RightAns = 4;
            }

            // Clearing Wrong removes the tick and cross; postInvalidate is used because this runs
            // off the UI thread.
            Wrong = 0;
            postInvalidate();

            if (PlayThread != null) {
                Thread thread = PlayThread;
                PlayThread = null;
                thread.interrupt();
            }
            // Only from this point can a tap answer the new question.
            Finish = false;
        } else {
            // With no rounds, Finish stays true and the next frame shows the instructions.
            Wrong = 0;
            postInvalidate();
        }
    }


    /**
     * Counts as a tablet when the smallest screen width is at least 600 dp.
     */
    public boolean tablet() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
    /**
     * Runs on FinishThread. It blocks taps and keeps the last feedback visible for one second. It
     * then sets FinishFlag and requests a redraw, so onDraw opens the result dialog on the UI
     * thread.
     */
    protected void Finish() {
        Finish = true;
        try {
            Thread.sleep(1 * 1000);
        } catch (
                InterruptedException e) {
            e.printStackTrace();
        }
        FinishFlag = true;
        postInvalidate();
    }

    /**
     * Called after the last answer to run Finish off the UI thread.
     */
    public void ThreadStartFinish() {
        FinishThread = new Thread(new Runnable() {
            public void run() {
                // finishNotRun lets Finish run once at most, even if ThreadStartFinish runs again.
                if(finishNotRun) {
                    finishNotRun = false;
                    Finish();
                    Thread.currentThread().interrupt();
                }
            }
        });
        FinishThread.start();
    }

    /**
     * Starts a new PlayThread for each question. The field is assigned before start, so the check
     * below sees this thread. If RabNadOsh.BackPressed is set once PreStart returns, the field is
     * cleared and the thread is interrupted.
     */
    public void ThreadStart() {
        PlayThread = new Thread(new Runnable() {
            public void run() {

                PreStart();
                if (RabNadOsh.BackPressed) {
                    if (PlayThread != null) {

                        Thread thread = PlayThread;
                        PlayThread = null;
                        thread.interrupt();
                    }
                }
            }
        });
        PlayThread.start();
    }


    /**
     * Shows List as a single-choice dialog with the first item preselected. The builder is a field
     * reused on every call, so title, key listener, items and button are set again each time.
     * Picking a word opens OknoWebView with a Uri built from two string resources around the word.
     * Close or the back key returns to finishalert.
     */
    public void Okno() {
        OshibkiDialog.setTitle(context.getResources().getString(R.string.list_osh));
        OshibkiDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dialog.cancel();
                            finishalert();
                            break;
                    }
                }
                return false;
            }
        });

        // setSingleChoiceItems takes an array, so List is copied into ListOsh, which the click
        // listener indexes by item position.
        ListOsh = new String[List.size()];
        for (int z = 0; z < List.size(); z++) {
            ListOsh[z] = List.get(z);
        }

        OshibkiDialog.setSingleChoiceItems(ListOsh, 0, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                Uri adress = Uri.parse(context.getResources().getString(R.string.yandex) +
                        ListOsh[item] + " " + context.getResources().getString(R.string.yandex2));
                OknoWebView(adress);
            }
        });
        OshibkiDialog.setNeutralButton("Закрыть", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                finishalert();
                dialog.cancel();
            }
        });
        OshibkiDialog.setCancelable(false);
        OshibkiDialog.show();
    }

    private AlertDialog.Builder OshibkiDialog1;


    /**
     * Shows a dialog with a loading text above a WebView that loads the given Uri with JavaScript
     * enabled; the text view is handed to AppWebViewClients. Only Close or the back key dismisses
     * it. Any exception while building it is ignored, and then no dialog appears.
     */
    public void OknoWebView(Uri adress) {
        try {
            OshibkiDialog1 = new AlertDialog.Builder(getContext(), R.style.MyDialogThemeWeb);
            OshibkiDialog1.setTitle("Онлайн правописание и значение");

            OshibkiDialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialog.cancel();
                                break;
                        }
                    }
                    return false;
                }
            });
            LinearLayout L = new LinearLayout(context);
            L.setOrientation(LinearLayout.VERTICAL);

            TextView progress = new TextView(context);
            progress.setGravity(Gravity.CENTER);
            progress.setText("Загрузка...");


            WebView wv = new WebView(context);
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);
            wv.loadUrl(adress.toString());
            wv.setWebViewClient(new AppWebViewClients(progress));

            L.addView(progress);
            L.addView(wv);


            OshibkiDialog1.setView(L);
            OshibkiDialog1.setNeutralButton("Закрыть", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });


            OshibkiDialog1.setCancelable(false);
            OshibkiDialog1.show();
        } catch (Exception e) {
        }
    }

    /**
     * colPosition is 1-based: 1 reads column 0 of row dbPosition in level table level.
     */
    private String GetString(int level, int dbPosition, int colPosition) {
        return (GetStr(WOWWOW[level], dbPosition, colPosition));
    }

    // Table entries are stored XOR-ed byte by byte with a fixed value
    private String GetStr(String[][] currentWOWWOW, int dbPosition, int colPosition) {
        try {
            byte[] bytes = currentWOWWOW[dbPosition][colPosition - 1].getBytes();
            byte[] bytes2 = new byte[bytes.length];

            byte myVariable = 18;

            for (int i = 0; i < bytes.length; i++) {
                bytes2[i] = (byte) ((byte) bytes[i] ^ myVariable);
            }
            String str = new String(bytes2);
            return str;

        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Exeption. Вышло за пределы массива");
        }
        return "";
    }

    // Collects up to 20 words of the given level that are marked in the settings
    private void Zapolnenie(int j) {
        // pickedCount is shared across all levels, so the cap of 20 covers the whole quiz. With 15
        // marked entries in level 0 and 10 in level 1, all 15 are taken plus the first 5 of level
        // 1, and later levels add none. A missing or false key for APP_LISTOSH + level + space +
        // index skips the entry.
        for (int i = 0; i <= currentWords.length - 1 & pickedCount != 20; i++) {
            if (RabNadOsh.mSettings.contains(RabNadOsh.APP_LISTOSH + j + " " + i)) {
                Boolean aylist = RabNadOsh.mSettings.getBoolean(RabNadOsh.APP_LISTOSH + j + " " + i, false);
                if (aylist == true) {
                    pickedIndices.add(i);
                    pickedLevels.add(j);
                    pickedCount++;
                }
                if (pickedCount == 20) return;
            }
        }
    }

}
