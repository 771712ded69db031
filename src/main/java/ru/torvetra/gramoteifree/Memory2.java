/*
 * Runs a two-player spelling quiz on a custom-drawn notebook page: each round shows four spellings
 * of one word, player 1 taps a row, then player 2 taps a row, and the correct row is then ticked.
 * The constructor builds the word table WOW for the chosen level and runs PreStart on a background
 * thread. PreStart picks an unused word, fills Str1..Str4 and RightAns, and then allows taps by
 * clearing Finish. onTouchEvent records both picks in where1/where2, scores them, collects missed
 * words in List and starts the next PreStart, or Finish once Round rounds are over. Finish raises
 * FinishFlag so that the next onDraw awards achievements, computes grades and opens the results
 * dialog, from which Okno and OknoWebView show the mistakes. Marks for shown words persist in
 * Play.mSettings, so words do not repeat until the whole table has been shown.
 */
package ru.torvetra.gramoteifree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * A single View does the drawing, the touch handling and the dialogs. Game state lives in instance
 * fields that the UI thread and the PreStart/Finish threads share without locking; each side hands
 * over control by flipping Finish, FinishFlag and MegaFinishFlag and then calling postInvalidate.
 */
public class Memory2 extends View {
    /**
     * A new Thread is created for every question. PreStart clears this reference and interrupts
     * the thread when it is done, so a null value means no preparation is running.
     */
    Thread PlayThread; //поток подготовки следующего вопроса
    Thread FinishThread; //Поток, после которого запускается окошко с результатами
    Resources res = getResources();//Для доступа к Ресурсам проекта
    Canvas canvas;
    /**
     * bitmap holds the tick image, rescaled in onDraw to one twelfth of the usable width.
     * bitmapRot is not touched in this class.
     */
    Bitmap bitmap, bitmapRot;
    Bitmap bitmap3,bitmap4;
    boolean FlagBit=true;
	/**
	 * One builder is reused by every Okno call. Each call re-sets the title, key listener, items
	 * and button before show, so earlier listeners are replaced.
	 */
	AlertDialog.Builder OshibkiDialog = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
    //ArrayList , который будет хранить все не правильно написанные слова пользователя
    ArrayList<String> List = new ArrayList<String>();
    /**
     * ListOsh is a plain array snapshot of the mistake list, rebuilt in Okno, because
     * setSingleChoiceItems needs an array. The click handler indexes into it.
     */
    String[] ListOsh;
    /**
     * Mas[i] is true when WOW row i has been shown in the current cycle. Its length is kol, i.e.
     * WOW.length+1, and only indices 0..kol-2 are ever used.
     */
    boolean[] Mas;
    /**
     * XX and YY are the left and top offsets of the notebook area. On phones XX is 0 and YY is
     * -15. On tablets onDraw computes them so that the frame bitmaps fit.
     */
    int XX, YY;
    /**
     * Caches getWidth()/12 from the last tick rescale. A change in width (rotation) triggers a new
     * decode and rescale. 0 means the tick has not been prepared yet.
     */
    int Orientation = 0;
    int t, x, x1, y;
    int RenBut;
    int RenName;
    int ThPos;
	final EditText input = new EditText(getContext());
	final EditText input2 = new EditText(getContext());
	AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
	AlertDialog.Builder alertboxName = new AlertDialog.Builder(getContext());
	AlertDialog.Builder alertboxName2 = new AlertDialog.Builder(getContext());
	String Name="";
	boolean FlagDif4 = true;
	String[] ButTxt = new String[5]; 
	boolean[] SFlag = new boolean[5];
	boolean[] SFlagContin = new boolean[5];
	boolean[] B = {true,true,true,true,true};
	/**
	 * Also the reference for the grade and achievement thresholds: with 20, 0.9*Round is 18
	 * correct answers.
	 */
	int Round = 20; //Кол-во вопросов для каждого раза
	/**
	 * Counts from 1. onTouchEvent increments it after both players answer, and a value above Round
	 * starts the finish. onDraw shows Round-RoundNow+1 as the questions left, e.g. 20 before the
	 * first answer.
	 */
	int RoundNow = 1; // Переменная хранящая номер текущего раунда
	
	/**
	 * Str1..Str4 are the four rows shown in order. StrRight is the correct spelling, used for
	 * analytics and for the mistake list.
	 */
	String Str=null, Str1="", Str2="", Str3="", Str4="", StrRight="";
	/**
	 * Row number 1..4 holding the correct answer. It is set by PreStart and compared with where1
	 * and where2.
	 */
	int RightAns = 0;
	int	Score1=0, Score2=0;//переменные которые хранят количество правильно сыгранных
	/**
	 * true while it is player 1's turn. onDraw uses it to choose between the player_1 and player_2
	 * labels.
	 */
	boolean or12=true; //Переменная, указывающая, какой игрок сейчас ходит
	String Name1="", Name2="";
	/**
	 * Text scale factor copied from Play.testSizeRate. It multiplies the base text size.
	 */
	double testSizeRate = 1;
	/**
	 * Non-zero once both players have answered the current question, which makes onDraw draw the
	 * tick next to row RightAns. PreStart sets it back to 0.
	 */
	int Wrong = 0;
	int WhoWrong=0;
	
	
	/**
	 * Grade strings for player 1 and player 2, chosen from the m1..m14 resources when the game
	 * ends and drawn while MegaFinishFlag is set.
	 */
	String finalStr1="", finalStr2="";  
	/**
	 * Number of words marked as shown in Mas. When it reaches kol-1, i.e. every WOW row, the marks
	 * are reset.
	 */
	int MasInd=0;
    /**
     * false until the first PreStart runs, so only the first question appears without the
     * TimeSleep delay.
     */
    boolean Start=false;
    /**
     * In this mode player 1's p1 marker stays hidden until player 2 has also answered.
     */
    boolean dif4=false;
    int IndexPic = 0;
    int Index = 0;
    /**
     * true only until the constructor has built WOW once.
     */
    boolean StartFlag =true;
    boolean PreStartFlag=true;
    /**
     * Set by the Finish thread and consumed by onDraw, which runs the end-of-game block once and
     * then clears it.
     */
    boolean FinishFlag=false;
    /**
     * While true, taps on the answer rows are ignored. PreStart sets it at its start and clears it
     * at its end, and Finish sets it for good.
     */
    boolean Finish=true;
    boolean KillThread = false;
    boolean ToastTrue = false;
    Context context=getContext();
    Paint paint = new Paint();
    Paint paintT = new Paint();
    Paint paintB = new Paint();
    Paint paintC = new Paint();
    Paint paintPIC = new Paint();
    int KolPress=0;
    /**
     * Lets Finish run at most once per instance.
     */
    boolean finishNotRun=true;
    /**
     * When true, Music sound effects are played on answers.
     */
    boolean dif=false;
    /**
     * Rows (1..4) chosen by player 1 and player 2 for the current question, with 0 meaning no pick
     * yet. They are static, so they are shared by every Memory2 instance.
     */
    static int where1=0;
    static int where2=0;
    /**
     * Pause in seconds before the next question, which keeps the tick visible after both answers.
     */
    int TimeSleep=2;
    int Level;
    public static int DataPic[] = {0,-1,-1,-1,-1};
    /**
     * Static flag for the results phase. Once set, onDraw draws the grades, row taps are ignored
     * and a tap in the top-left area opens the mistake list.
     */
    public static boolean MegaFinishFlag=false;
    boolean tablet;
    /**
     * size is the base row unit in pixels, recomputed on every draw: the ruled lines are size*1.5
     * apart and text is size*testSizeRate high. kol is WOW.length+1.
     */
    int size,kol;
    /**
     * Index of the current WOW row. For levels 10 and 11 its range also chooses which kind of
     * question is asked.
     */
    int q;
    /**
     * Scratch value for counters read with Play.Get and written back with Play.Put.
     */
    private int data;
    /**
     * Word table for the level. Each row holds four encoded strings that GetString reads by
     * 1-based column.
     */
    String [][] WOW;
    /**
     * For levels 10 and 11, WOW is a concatenation of segments. These are cumulative end indices:
     * Poly ends at polyEnd, St at polyStEnd, Rod at polyRodEnd, Zn at polyZnEnd.
     */
    int polyEnd;
    int polyStEnd; 
    int polyRodEnd;	
    int polyZnEnd;
    /**
     * Level 11 only: cumulative end offsets of the second segment set, counted from polyZnEnd.
     * Poly2 ends at polyZnEnd+poly2Len, St2 at polyZnEnd+poly2StEnd and Rod2 at
     * polyZnEnd+poly2RodEnd. For level 10 they stay 0.
     */
    int poly2Len;
    int poly2StEnd;
    int poly2RodEnd;
    
    Timer timer;
    private LinearLayout linearLayout1;
    //==========================================================================================
    //Конструктор класса: собирает набор слов для выбранного уровня и запускает первый вопрос.
    //Если игра уже начата (Play.StartStart), набор слов не собирается заново
    //==========================================================================================
	public Memory2(Context context) {
		// Clears the static results flag that a previous game may have left set, so a new game
		// starts with row taps enabled.
		super(context);
		MegaFinishFlag=false;
	      // Both branches read the settings and start the first PreStart. Only this branch builds
	      // WOW and loads the marks; otherwise PreStart falls back to NullingMas, which uses
	      // PK.world.
	      if (!Play.StartStart){
	      dif4 = Play.dif4;
	      if (Play.dif1) dif=true;
	      TimeSleep = Play.speed;
		  Level = Play.mSettings.getInt("level", 0);
		  // StartFlag is true on a fresh instance, so on this path the block runs once per
		  // construction.
		  if (StartFlag){
		  FlurryAgent.logEvent("Time2Player",true);
		  // The timed analytics event is closed by endTimedEvent in onDraw when the game ends.
		  WOW = PK.world;
	    	  if (Level==0) WOW = PK.world;
	    	  if (Level==1){
	  			// Levels that merge several PK tables allocate a new [n][4] array and copy each
	  			// table in behind the previous one. Any other level reuses a PK table directly.
	  			WOW = new String[PK.worldC.length+PK.worldS.length+PK.worldP.length][4];
	  			System.arraycopy(PK.worldC, 0, WOW, 0, PK.worldC.length);
	    		  System.arraycopy(PK.worldS, 0, WOW, PK.worldC.length, PK.worldS.length);
	    		  System.arraycopy(PK.worldP, 0, WOW, PK.worldC.length+PK.worldS.length, PK.worldP.length);
	    	  }
	    	 if (Level==2){
	    		 // Order matters: C, S and P come first, then C2, S2 and P2, each starting at the
	    		 // summed lengths of the tables before it.
	    		 WOW = new String[PK.worldC.length+PK.worldS.length+PK.worldP.length+PK.worldC2.length+PK.worldS2.length+PK.worldP2.length][4];
	   			System.arraycopy(PK.worldC, 0, WOW, 0, PK.worldC.length);
	     		  System.arraycopy(PK.worldS, 0, WOW, PK.worldC.length, PK.worldS.length);
	     		  System.arraycopy(PK.worldP, 0, WOW, PK.worldC.length+PK.worldS.length, PK.worldP.length);
	     		  System.arraycopy(PK.worldC2, 0, WOW, PK.worldC.length+PK.worldS.length+PK.worldP.length, PK.worldC2.length); 
	     		  System.arraycopy(PK.worldS2, 0, WOW, PK.worldC.length+PK.worldS.length+PK.worldP.length+PK.worldC2.length, PK.worldS2.length);
	     		  System.arraycopy(PK.worldP2, 0, WOW, PK.worldC.length+PK.worldS.length+PK.worldP.length+PK.worldC2.length+PK.worldS2.length, PK.worldP2.length);
	     	  }
	    	  if (Level==3) WOW = PK.worldC;
	    	  if (Level==4){
	    		  WOW = new String[PK.worldC.length+PK.worldC2.length][4];
	     		  System.arraycopy(PK.worldC, 0, WOW, 0, PK.worldC.length);
	      		  System.arraycopy(PK.worldC2, 0, WOW, PK.worldC.length, PK.worldC2.length);
	    	  }
	    	  if (Level==5) WOW = PK.worldS;
	    	  if (Level==6){
	    		  WOW = new String[PK.worldS.length+PK.worldS2.length][4];
	      		  System.arraycopy(PK.worldS, 0, WOW, 0, PK.worldS.length);
	       		  System.arraycopy(PK.worldS2, 0, WOW, PK.worldS.length, PK.worldS2.length);
	    	  }
	    	  if (Level==7) WOW = PK.worldP;
	    	  if (Level==8){
	    		  WOW = new String[PK.worldP.length+PK.worldP2.length][4];
	       		  System.arraycopy(PK.worldP, 0, WOW, 0, PK.worldP.length);
	        		  System.arraycopy(PK.worldP2, 0, WOW, PK.worldP.length, PK.worldP2.length);
	    	  }
	    	  if (Level==9) WOW = PK.worldWin;
	    	  
	    	  if (Level==10){
	    		  // The cumulative ends are computed before the copy because onDraw, onTouchEvent
	    		  // and PreStart classify q by these ranges. For example, with segment lengths 10,
	    		  // 5, 5 and 5 the ends are 10, 15, 20 and 25.
	    		  polyEnd=PK.worldPoly.length;
	    		  polyStEnd=polyEnd+PK.worldPolySt.length;
	    		  polyRodEnd=polyStEnd+PK.worldPolyRod.length;
	    		  polyZnEnd=polyRodEnd+PK.worldPolyZn.length;
	    		  WOW = new String[PK.worldPoly.length+PK.worldPolySt.length+PK.worldPolyRod.length+PK.worldPolyZn.length][4];
	    		  System.arraycopy(PK.worldPoly, 0, WOW,0, PK.worldPoly.length);
	    		  System.arraycopy(PK.worldPolySt, 0, WOW,PK.worldPoly.length, PK.worldPolySt.length);
	    		  System.arraycopy(PK.worldPolyRod, 0, WOW, PK.worldPoly.length+PK.worldPolySt.length, PK.worldPolyRod.length);
	    		  System.arraycopy(PK.worldPolyZn, 0, WOW,PK.worldPoly.length+PK.worldPolySt.length+PK.worldPolyRod.length, PK.worldPolyZn.length);
	    		}
	    	  
	    	  
	    	  if (Level==11){
	    		  // Level 11 repeats the level-10 layout and then appends a second set starting at
	    		  // polyZnEnd. The poly2 values are measured from that start, not from 0.
	    		  polyEnd=PK.worldPoly.length;
	    		  polyStEnd=polyEnd+PK.worldPolySt.length;
	    		  polyRodEnd=polyStEnd+PK.worldPolyRod.length;
	    		  polyZnEnd=polyRodEnd+PK.worldPolyZn.length;
	    		  poly2Len=PK.worldPoly2.length;
	    		  poly2StEnd=poly2Len+PK.worldPolySt2.length;
	    		  poly2RodEnd=poly2StEnd+PK.worldPolyRod2.length;
	    		  // The second set is copied at offsets polyZnEnd, polyZnEnd+Poly2 and so on,
	    		  // matching the poly2 boundaries used by the range checks.
	    		  WOW = new String[PK.worldPoly.length+PK.worldPolySt.length+PK.worldPolyRod.length+PK.worldPolyZn.length+PK.worldPoly2.length+PK.worldPolySt2.length+PK.worldPolyRod2.length+PK.worldPolyZn2.length][4];
	    		  System.arraycopy(PK.worldPoly, 0, WOW,0, PK.worldPoly.length);
	    		  System.arraycopy(PK.worldPolySt, 0, WOW,PK.worldPoly.length, PK.worldPolySt.length);
	    		  System.arraycopy(PK.worldPolyRod, 0, WOW, PK.worldPoly.length+PK.worldPolySt.length, PK.worldPolyRod.length);
	    		  System.arraycopy(PK.worldPolyZn, 0, WOW,PK.worldPoly.length+PK.worldPolySt.length+PK.worldPolyRod.length, PK.worldPolyZn.length);
	    		  System.arraycopy(PK.worldPoly2, 0, WOW,polyZnEnd, PK.worldPoly2.length);
	    		  System.arraycopy(PK.worldPolySt2, 0, WOW,polyZnEnd+PK.worldPoly2.length, PK.worldPolySt2.length);
	    		  System.arraycopy(PK.worldPolyRod2, 0, WOW, polyZnEnd+PK.worldPoly2.length+PK.worldPolySt2.length, PK.worldPolyRod2.length);
	    		  System.arraycopy(PK.worldPolyZn2, 0, WOW,polyZnEnd+PK.worldPoly2.length+PK.worldPolySt2.length+PK.worldPolyRod2.length, PK.worldPolyZn2.length);
	    		}
	    	  
	    	  if (Level==12) WOW = PK.worldNY;
	    	  // Must run after WOW is chosen, because kol and Mas are sized from WOW.length.
	    	  NullingMas();
	    	  testSizeRate =  Play.testSizeRate;
	    	  // PreStart runs off the UI thread because it may sleep. It redraws with
	    	  // postInvalidate.
	    	  ThreadStart();
	    	  StartFlag=false;
		  }
	}else{
		 // The other path keeps the current Level and WOW state and only refreshes speed, sound
		 // and text scale.
		 if (Play.dif1) dif=true;
		 TimeSleep = Play.speed;
		 testSizeRate =  Play.testSizeRate;
		ThreadStart();
	}
	}
	
   //==========================================================================================
    // Функция для тоста с подсказкой о выходе из игры
    //==========================================================================================
	public void ToastPressBack(){
		Toast.makeText(getContext(), getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
	}
	
    //==========================================================================================
    // ФУНКЦИЯ - поток
    // Запускает подготовку следующего вопроса (с задержкой после первого хода)
    //==========================================================================================
	public void ThreadStart(){
		  // The runnable prepares one question. If the back button was pressed meanwhile, it also
		  // drops the thread reference.
		  PlayThread = new Thread(new Runnable(){	  
       	   public void run(){
       		PreStart();
            if(Play.BackPressed){
       		if (PlayThread != null) {
       			Thread t = PlayThread;
       			PlayThread = null;
       			t.interrupt();
       			}
            }	
       	   }
        });
			// The thread is started right away. A second call before PreStart finishes would
			// overwrite PlayThread while the first thread keeps running.
			PlayThread.start();
	}		
   //==========================================================================================
    // ФУНКЦИЯ - поток
    // Функция для финиша - потока
    //==========================================================================================
	public void ThreadStartFinish(){
		// finishNotRun lets the finish run only once per instance, even if ThreadStartFinish is
		// called again.
		FinishThread = new Thread(new Runnable(){	  
       	   // The check and the reset run on the new thread itself, not on the caller.
       	   public void run(){
       		   if (finishNotRun){
       			   finishNotRun=false;
       		   Finish();
       		   if (FinishThread != null) {
           			Thread t = FinishThread;
           			FinishThread = null;
           			t.interrupt();
           			}  	   
       	   	}
       	   	}
        });
			FinishThread.start();
	}	
	//==========================================================================================
    // ФУНКЦИЯ проверки на планшет
    //==========================================================================================

	public boolean tablet(){
		// Uses the configuration's smallest width in dp, so the result is the same in both
		// orientations.
		if (getResources().getConfiguration().smallestScreenWidthDp>=600){
			return true; 
		}else return false;
		}
	
	//==========================================================================================
    // ОТРИСОВКА ЭКРАНА. 
    //==========================================================================================
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        // Publishes this view's context to Play on every frame.
	        Play.FinalContext = getContext();
	        this.canvas = canvas;
	        // Phones draw with a fixed 15 px upward shift. Tablets overwrite YY below.
	        YY=-15;

	        try{
	        	
		    	// Tablet margins scale with width. For example, a 2560 px wide landscape tablet
		    	// gets XX=2560*150/1350=284 and YY=284*968/1485-15=170. A 1600 px wide portrait
		    	// tablet gets XX=118 and YY=118*242/165=173.
		    	if (tablet=tablet()) {
		       		if (getWidth()>getHeight()){
		    			XX=getWidth()*50*3/1350;
		    			YY=XX*242*4/1485-15;
		       		}else { 
		    			XX=getWidth()*50/675;
		    			YY=XX*242/165;
		       		}
		       	}		
		     
	        //====================================
	        //Перезагружаем только в момент поворота
        	if ((Orientation==0)||(Orientation!=getWidth()/12)){
            // галочка, которой отмечается правильный ответ
			 bitmap = BitmapFactory.decodeResource(res, R.drawable.tick); // подключаем файл bmp к bitmap
             // Scaled to a square of (width-XX)/12. For example, 1200 px with XX=0 gives a 100x100
             // tick, and Orientation becomes 100.
             bitmap = Bitmap.createScaledBitmap(bitmap, (getWidth()-XX)/12, (getWidth()-XX)/12, true);
             // Storing width/12 means a later rotation to a different width forces the rescale
             // above.
             Orientation=getWidth()/12;
        	}
            //====================================
            
        	if (getWidth()>getHeight()){
        		// Row unit: 1200 px landscape gives size 75, 720 px portrait gives 720*75/800=67.
        		size = (getWidth()-XX)*50/800;
        	}else size = (getWidth()-XX)*75/800;
	        // The background tile is decoded again on every draw and repeated over the notebook
	        // area.
	        BitmapDrawable fon = new BitmapDrawable(BitmapFactory.decodeResource(res, R.drawable.fon));
	        
	        fon.setTileModeX(Shader.TileMode.REPEAT);
	        fon.setTileModeY(Shader.TileMode.REPEAT);
	        // Bounds start at XX,YY, leaving the tablet margins free for the frame bitmaps.
	        fon.setBounds(XX, YY, getWidth(), getHeight());
	        fon.draw(canvas);
	        
	        paint.setTypeface(Play.type);
	        paint.setColor(Color.argb(255,209,211,225));
	        paint.setStyle(Paint.Style.FILL);
	        paint.setAntiAlias(true);
	        paint.setTextSize((int)(size*testSizeRate));
	        
	        
	        paintT.setColor(Color.argb(255,218,220,235));
	        paintT.setAntiAlias(true);
	        
	        paintB.setColor(Color.argb(255,231,232,243));
	        paintB.setAntiAlias(true);
	        
	        paintC.setColor(Color.argb(255,223,222,225));
	        paintC.setAntiAlias(true);
	        
	        // наклонные линии фона
	        int dlina = (getWidth()-XX)/3;
	        // Slanted decorative lines, one per third of the width. Each starts at the top at XX+j
	        // and ends at the bottom shifted left by tan(0.43) times the height.
	        for (int i=(int)(dlina-Math.tan(0.43)*(getHeight()-YY)),j=dlina; i<getWidth()-XX; i+=dlina,j+=dlina)
	     	canvas.drawLine(XX+j,YY,XX+i,YY+(getHeight()-YY),paintC);
	        
	        // Ruled lines, each drawn as a triple of colours, from a third of the height upward in
	        // size*1.5 steps. That third is the baseline of answer row 1.
	        for (int i=(getHeight()-YY)/3; i>YY; i-=(int)(size*1.5)){
	        	canvas.drawLine(XX,YY+i+2,getWidth(),YY+i+(2),this.paint);
	            canvas.drawLine(XX,YY+i-(size/3+7),getWidth(),YY+i-(size/3+7),this.paint);
	            canvas.drawLine(XX,YY+i+2-1,getWidth(),YY+i+(2)-1,paintT);
	            canvas.drawLine(XX,YY+i-(size/3+7)-1,getWidth(),YY+i-(size/3+7)-1,paintT);
	            canvas.drawLine(XX,YY+i+2+1,getWidth(),YY+i+(2)+1,paintB);
	            canvas.drawLine(XX,YY+i-(size/3+7)+1,getWidth(),YY+i-(size/3+7)+1,paintB);
	        	
	        }
	        // Continues the ruling below row 1 in the same steps until 15 px past the bottom.
	        int y=(getHeight()-YY)/3+(int)(size*1.5);
	        while(y<getHeight()+15){
	        	canvas.drawLine(XX,YY+y+2,getWidth(),YY+y+(2),this.paint);
	            canvas.drawLine(XX,YY+y-(size/3+7),getWidth(),YY+y-(size/3+7),this.paint);
	            canvas.drawLine(XX,YY+y+2-1,getWidth(),YY+y+(2)-1,paintT);
	            canvas.drawLine(XX,YY+y-(size/3+7)-1,getWidth(),YY+y-(size/3+7)-1,paintT);
	            canvas.drawLine(XX,YY+y+2+1,getWidth(),YY+y+(2)+1,paintB);
	            canvas.drawLine(XX,YY+y-(size/3+7)+1,getWidth(),YY+y-(size/3+7)+1,paintB);
	            y+=(int)(size*1.5);
	        }
			 
			 paint.setColor(Color.argb(255,238,76,111));
			 // Red margin line at one tenth of the usable width. Answer text starts one pixel
			 // right of it.
			 canvas.drawLine(XX+((getWidth()-XX)/10-2), YY, XX+((getWidth()-XX)/10-2),YY+(getHeight()-YY),paint);
			 paint.setColor(Color.argb(200,245,205,194));
			 canvas.drawLine(XX+((getWidth()-XX)/10-3), YY, XX+((getWidth()-XX)/10-3),YY+(getHeight()-YY),paint);
			 paint.setColor(Color.argb(200,241,149,157));
			 canvas.drawLine(XX+((getWidth()-XX)/10-1), YY, XX+((getWidth()-XX)/10-1),YY+(getHeight()-YY),paint);

		    // Frame images are decoded and scaled on each tablet draw. The top strip is YY+15 high
		    // and the left strip is XX wide.
		    if (tablet){
	 		   bitmap3 = BitmapFactory.decodeResource(res, R.drawable.top); // подключаем файл bmp к bitmap, 
	 		   bitmap4 = BitmapFactory.decodeResource(res, R.drawable.bot);
					bitmap3 = Bitmap.createScaledBitmap(bitmap3, getWidth(), YY+15, true);
					bitmap4 = Bitmap.createScaledBitmap(bitmap4, XX, getHeight()-YY-15, true);
						 canvas.drawBitmap(bitmap3, 0, 0 , null);
						 canvas.drawBitmap(bitmap4, 0, YY+15 , null);
	         }

			 paint.setColor(Color.argb(255,255,0,0));
		 // The header above row 1 asks for the right spelling, except in levels 10 and 11, where
		 // q's segment picks the prompt.
		 if (Level!=10 && Level!=11){
				 canvas.drawText(context.getResources().getString(R.string.kak_true), XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5), paint);
			 }else{
				 // True when q is outside both Poly segments. Then St/Rod/Zn questions get their
				 // own prompts, and Poly questions fall through to kak_true.
				 if ((q>=polyEnd)&&((q<polyZnEnd)||(q>=poly2Len+polyZnEnd))){ 
						// Narrows to the Rod or Zn segments of either set. For level 10 the
						// second-set terms are never true, because q stays below polyZnEnd.
						if ((q>=polyStEnd)&&((q<polyZnEnd)||(q>=poly2StEnd+polyZnEnd))){ 
						 	if ((q>=polyRodEnd)&&((q<polyZnEnd)||(q>=polyZnEnd+poly2RodEnd))){
					 	    	canvas.drawText(context.getResources().getString(R.string.kak_zn), XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5), paint); 
						 	}else{
						 		canvas.drawText(context.getResources().getString(R.string.kak_rod), XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5), paint);
						 	}
						 }else{
							 canvas.drawText(context.getResources().getString(R.string.kak_ud), XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5), paint); 
						 }
				 }else{
					 canvas.drawText(context.getResources().getString(R.string.kak_true), XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5), paint); 
				 }
			 }	
			 paint.setColor(Color.argb(255,1,83,130));
			 // In portrait, a long option (over 15 characters) shrinks all four rows by 1.3. For
			 // example, size 67 gives text height about 51.
			 if (((getWidth()-XX)<(getHeight()-YY))&&(Str1.length()>15||Str2.length()>15||Str3.length()>15||Str4.length()>15)){
				 paint.setTextSize((int)(size*testSizeRate/1.3)); 
			 }
				 if ((Level==10)||(Level==11)){
					 // For St/Rod/Zn questions row 1 shows the word being asked about, in red, and
					 // it is not an answer. Player taps on row 1 are blocked for these questions
					 // in onTouchEvent.
					 if ((q>=polyEnd)&&((q<polyZnEnd)||(q>=polyZnEnd+poly2Len))){
			 paint.setColor(Color.argb(255,255,0,0));
			 canvas.drawText(Str1, XX+(getWidth()-XX)/10+1,YY+(getHeight()-YY)/3, paint);
			 paint.setColor(Color.argb(255,1,83,130));
					 }else{
						 canvas.drawText(Str1, XX+(getWidth()-XX)/10+1,YY+(getHeight()-YY)/3, paint);
					 }
				 }else canvas.drawText(Str1, XX+(getWidth()-XX)/10+1,YY+(getHeight()-YY)/3, paint);
		 
				 // Rows 2..4 sit size*1.5 apart below row 1, matching the ruled lines.
				 canvas.drawText(Str2, XX+(getWidth()-XX)/10+1,YY+(getHeight()-YY)/3+size*3/2, paint);
				 canvas.drawText(Str3, XX+(getWidth()-XX)/10+1,YY+(getHeight()-YY)/3+(int)(size*2*1.5), paint);
				 canvas.drawText(Str4, XX+(getWidth()-XX)/10+1,YY+(getHeight()-YY)/3+(int)(size*3*1.5), paint);
				 paint.setTextSize((int)(size*testSizeRate));
			
			 // Very wide screens (aspect above 1.8) place the turn label at 4.6 rows below the
			 // header, other landscape screens at 5 rows. Portrait moves it to the right side.
			 if ((getWidth()>getHeight())&&((float)getWidth()/getHeight()>1.8)){
				 if (or12) canvas.drawText(context.getResources().getString(R.string.player_1),XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5+size*4.6*1.5), paint);
				 else canvas.drawText(context.getResources().getString(R.string.player_2),XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5+size*4.6*1.5), paint);
			 }else if ((getWidth()>getHeight())){
				 if (or12) canvas.drawText(context.getResources().getString(R.string.player_1),XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5+size*5*1.5), paint);
				 else canvas.drawText(context.getResources().getString(R.string.player_2),XX+(getWidth()-XX)/10+1,YY+(int)((getHeight()-YY)/3-size*1.5+size*5*1.5), paint);
				}else{
				 if (or12) canvas.drawText(context.getResources().getString(R.string.player_1),XX+(int)((getWidth()-XX)*3/4-(getWidth()-XX)*0.1),YY+(int)((getHeight()-YY)/3-size*1.5+size*5*1.5), paint);
				 else canvas.drawText(context.getResources().getString(R.string.player_2),XX+(int)((getWidth()-XX)*3/4-(getWidth()-XX)*0.1),YY+(int)((getHeight()-YY)/3-size*1.5+size*5*1.5), paint);
			 }
                // The p1 marker goes at row where1. In dif4 mode it waits until player 2 has also
                // picked, so player 2 cannot copy the choice.
                if (((dif4==false)&&(where1!=0))||((dif4==true)&&((where1!=0)&&(where2!=0)))){
		        canvas.drawText(context.getResources().getString(R.string.p1),XX,YY+(int)((getHeight()-YY)/3-size*1.5+where1*size*1.5), paint);
                }  

				 // The p2 marker appears only after the second tap, when the question is already
				 // decided.
				 if (where2!=0){
			        canvas.drawText(context.getResources().getString(R.string.p2),XX,YY+(int)((getHeight()-YY)/3-size*1.5+where2*size*1.5), paint);
				 }
				 
			 // количество оставшихся вопросов
			 if (getWidth()-XX>getHeight()-YY)
				 canvas.drawText((Round-RoundNow+1)+" ",XX+4*(getWidth()-XX)/5,YY+(int)((getHeight()-YY)/3-size*1.5),paint);
				 else
			 canvas.drawText((Round-RoundNow+1)+" ",XX+4*(getWidth()-XX)/5,YY+(int)((getHeight()-YY)/3-size*2*1.5),paint);
		 // The tick marks the correct row only after both answers. PreStart resets Wrong to 0 for
		 // the next question.
		 if(Wrong!=0){
			 if (getWidth()-XX>getHeight()-YY)
			 canvas.drawBitmap(bitmap, XX+5, YY+(int)((getHeight()-YY)/3-size*1.5+RightAns*size*1.5-size*0.9), null);
			 else
			 canvas.drawBitmap(bitmap, XX+5, YY+(int)((getHeight()-YY)/3-size*1.5+RightAns*size*1.5-size*0.7), null);

		 
	        }
	        } catch (Exception  ec){
	    		
	    	} catch (Error  es){
	    	}
	        
	        // Results overlay: the p1/p2 labels with the grade strings chosen in the FinishFlag
	        // block. Layout differs between landscape and portrait.
	        if (MegaFinishFlag){
	         paint.setTypeface(Play.typeMega);
	   		 paint.setColor(Color.argb(255,255,0,0));
	   		 try{
			 if (getWidth()>getHeight()){
				 // Horizontal positions use getWidth()-YY as the base width.
				 canvas.drawText(context.getResources().getString(R.string.p1),XX+((getWidth()-YY)*4/5),YY+(getHeight()-YY)*2/5, paint);
				 canvas.drawText(context.getResources().getString(R.string.p2),XX+((getWidth()-YY)*4/5),YY+(getHeight()-YY)*6/8, paint);
		         paint.setTextSize(size*3);
				 canvas.drawText("/",XX+((getWidth()-YY)*4/5),YY+(getHeight()-YY)*2/4, paint);
				 paint.setTextSize((int)(size*2*testSizeRate));
				 canvas.drawText(finalStr1,XX+((getWidth()-YY)*6/7),YY+(getHeight()-YY)*2/4, paint);
				 paint.setTextSize(size*3);
				 canvas.drawText("/",XX+((getWidth()-YY)*4/5),YY+10+(getHeight()-YY)*7/8, paint);
				 paint.setTextSize((int)(size*2*testSizeRate));
				 canvas.drawText(finalStr2,XX+((getWidth()-YY)*6/7),YY+(getHeight()-YY)*7/8, paint);
				 paint.setTextSize((int)(size*1.5*testSizeRate));
			 }else{
				 canvas.drawText(context.getResources().getString(R.string.p1),XX+((getWidth()-YY)*5/24),YY+(getHeight()-YY)*5/6, paint);
		         canvas.drawText(context.getResources().getString(R.string.p2),XX+((getWidth()-YY)*14/24),YY+(getHeight()-YY)*5/6, paint);
		         paint.setTextSize(size*3);
				 canvas.drawText("/",XX+((getWidth()-YY)*7/24),YY+(getHeight()-YY)*5/6, paint);
				 paint.setTextSize((int)(size*2*testSizeRate));
				 canvas.drawText(finalStr1,XX+((getWidth()-YY)*9/24),YY+(getHeight()-YY)*5/6, paint);
				 paint.setTextSize(size*3);
				 canvas.drawText("/",XX+((getWidth()-YY)*2/3),YY+(getHeight()-YY)*5/6, paint);
				 paint.setTextSize((int)(size*2*testSizeRate));
				 canvas.drawText(finalStr2,XX+((getWidth()-YY)*3/4),YY+(getHeight()-YY)*5/6, paint);
				 paint.setTextSize((int)(size*1.5*testSizeRate));
			 }
	   		 }catch (Exception ex){
	   			 
	   		 }
		 }
	        //==========================================================================================
		    // КОНЕЦ ИГРЫ: достижения, оценки игроков и окно с результатами
		    //==========================================================================================
		    if (FinishFlag) {		    	
		    	try {
		    	// Threshold 0.9*Round, e.g. 18 of 20: if either player reaches it, a per-level
		    	// preference key is set to "true" and some levels also unlock a Play Games
		    	// achievement.
		    	if ((Score1>=0.9*Round)||(Score2>=0.9*Round)){
		    		
		      	  SharedPreferences.Editor e = Play.mSettings.edit();
		    	  if (Level==0) {
		    		 e.putString("Kuzia1", "true");
		    		 e.commit();
                     }
		    	  if (Level==1){
		    		 e.putString("Kuzia2", "true");
		    		 e.commit();
                     }    
		    	  if (Level==3){
		    		e.putString("Kuzia4", "true");
		    		// Levels 3 and 5 also set the next level's key when StartScreen.bbdop2 is
		    		// false.
		    		if (!StartScreen.bbdop2){
		    			e.putString("Kuzia5", "true");
		    		}
		    		 e.commit();
		    		if (Play.in)Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_1");
                    }
		    	  if (Level==4){
		    		 e.putString("Kuzia5", "true");
		    		  e.commit();
                  }
		    	  if (Level==5){
		    		 e.putString("Kuzia6", "true");
		    		 if (!StartScreen.bbdop2){
		    			 e.putString("Kuzia7", "true");
		    		 }
		    		 e.commit();
		    		 if (Play.in)Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_2");
                 }    
		    	  if (Level==6){
		    		 e.putString("Kuzia7", "true");
		    		 e.commit();
                }		
		    	  if (Level==7){
		    		 e.putString("Kuzia8", "true");
		    		 e.commit();
	            }
		    	  if (Level==8){
		    		 e.putString("Kuzia9", "true");
		    		 e.commit();
                 	if (Play.in)	Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_3");
	            }
		    	  if (Level==10){
		    		 e.putString("Kuzia11", "true");
		    		 e.commit();
                  }
		    	}
		    	// Games counter GramoteiDva: the achievement unlocks when it has already reached
		    	// 5, and the counter is then incremented. Counting and unlocking happen only when
		    	// Play.in is true.
		    	if ((Score1>=0.9*Round)||(Score2>=0.9*Round)){
		    		if (Play.in)	Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_4");
		    		if (Play.in) {
						data = Play.Get("GramoteiDva");
		    			if (data>=5) Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_5");
		    			Play.Put("GramoteiDva",data+1);
		    			}
		    	}
		    	
		    	// Dva5podriad counts consecutive games in which both players reached 90%. Any
		    	// other result resets it to 0, and the unlock needs a prior count of 3 or more.
		    	if ((Score1>=0.9*Round)&&(Score2>=0.9*Round)){
		    		if (Play.in) {
		    			data = Play.Get("Dva5podriad");
		    			if (data>=3) Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_6");
		    			Play.Put("Dva5podriad",data+1);
		    			}
		    	 }else{
		    		 if (Play.in) Play.Put("Dva5podriad",0);
		    		  } 
		    	
		    	FlurryAgent.endTimedEvent("Time2Player");
		    	// The grade is a ladder in 5% steps of Round. With Round 20 each step is one
		    	// answer: 20 gives m1, 19 gives m2, 18 gives m3. For example, Score1=15 first
		    	// passes 15>=0.75*20 and gets m6, and scores below 8 get m14.
		    	if (Score1==Round){
		    		finalStr1=context.getResources().getString(R.string.m1);
		    	}else{
		    	if (Score1>=0.95*Round) finalStr1=context.getResources().getString(R.string.m2);
		    	else{ 
		    		if (Score1>=0.9*Round) finalStr1=context.getResources().getString(R.string.m3);
		    		else{
		    			if (Score1>=0.85*Round) finalStr1=context.getResources().getString(R.string.m4);
		    			else{
		    				if (Score1>=0.8*Round) finalStr1=context.getResources().getString(R.string.m5);
		    				else{
		    					if (Score1>=0.75*Round) finalStr1=context.getResources().getString(R.string.m6);
		    					else{
			    					if (Score1>=0.7*Round) finalStr1=context.getResources().getString(R.string.m7);
			    					else{
					    				if (Score1>=0.65*Round) finalStr1=context.getResources().getString(R.string.m8);
					    				else{
							    			if (Score1>=0.6*Round) finalStr1=context.getResources().getString(R.string.m9);
							    			else{
							    				if (Score1>=0.55*Round) finalStr1=context.getResources().getString(R.string.m10);
							    				else{
									    			if (Score1>=0.5*Round) finalStr1=context.getResources().getString(R.string.m11);
									    			else{
			    										if (Score1>=0.45*Round) finalStr1=context.getResources().getString(R.string.m12);
									    				else{
									    				    if (Score1>=0.4*Round) finalStr1=context.getResources().getString(R.string.m13);
									    				    else finalStr1=context.getResources().getString(R.string.m14);
									    				}
									    			 }
							    				}
							    		 }
					    				}
		    				          }
		    			         }
		    				}
		    			}
		    		 }
		    	}
		    	}
		    	
		       	// Same ladder for player 2.
		       	if (Score2==Round){
		       		finalStr2=context.getResources().getString(R.string.m1);
		       	}else{
		       	if (Score2>=0.95*Round) finalStr2=context.getResources().getString(R.string.m2);
		    	else{ 
		    		if (Score2>=0.9*Round) finalStr2=context.getResources().getString(R.string.m3);
		    		else{
		    			if (Score2>=0.85*Round) finalStr2=context.getResources().getString(R.string.m4);
		    			else{
		    				if (Score2>=0.8*Round) finalStr2=context.getResources().getString(R.string.m5);
		    				else{
		    					if (Score2>=0.75*Round) finalStr2=context.getResources().getString(R.string.m6);
		    					else{
			    					if (Score2>=0.7*Round) finalStr2=context.getResources().getString(R.string.m7);
			    					else{
					    				if (Score2>=0.65*Round) finalStr2=context.getResources().getString(R.string.m8);
					    				else{
							    			if (Score2>=0.6*Round) finalStr2=context.getResources().getString(R.string.m9);
							    			else{
							    				if (Score2>=0.55*Round) finalStr2=context.getResources().getString(R.string.m10);
							    				else{
									    			if (Score2>=0.5*Round) finalStr2=context.getResources().getString(R.string.m11);
									    			else{
										    				if (Score2>=0.45*Round) finalStr2=context.getResources().getString(R.string.m12);
								    				else{
						    				    	if (Score2>=0.4*Round) finalStr2=context.getResources().getString(R.string.m13);
						    				        else finalStr2=context.getResources().getString(R.string.m14);
										    				}
					
									    			 }
							    				}
							    		 }
					    				}
		    				          }
		    			         }
		    				}
		    			}
		    		 }
		    	}
		       	}
		      	// Counts finished two-player games. The achievement unlocks once the stored count
		      	// is 20 or more.
		      	if (Play.in){
		      		data = Play.Get("LubDliaDv");
		      		if (data>=20) Games.Achievements.unlock(Play.getapi,"YOUR_ACHIEVEMENT_ID_7");
		    		Play.Put("LubDliaDv",data+1);
		      	}
		       	}catch (Exception ex){
		       		
		       	}  
		    	
				// Results are logged after the try block, so analytics still run if preferences or
				// achievements throw.
				Map<String, String> Parameters2 = new HashMap<String, String>();
				  Parameters2.put("Result1", Integer.toString(Score1));
				  Parameters2.put("Result2", Integer.toString(Score2));
				 FlurryAgent.logEvent("GameResult",Parameters2);
		       	
				// Drops the finish thread reference. Finish has already returned by the time
				// FinishFlag is seen here.
				if (FinishThread != null) {
        			Thread t = FinishThread;
        			FinishThread = null;
        			t.interrupt();
        			}
				// Opens the dialog from the draw pass, which runs on the UI thread.
				finishalert();
				// Clearing FinishFlag keeps the achievements and the dialog from running again on
				// later redraws. MegaFinishFlag switches drawing and touch into results mode.
				FinishFlag=false;
				MegaFinishFlag=true;
				FlurryAgent.logEvent("Finish2");
				Play.MegaFinal=true;
				// Forces one more draw so that the grades appear behind the dialog.
				postInvalidate();
		    }
	    }
		

    //==========================================================================================
    //ДИАЛОГ с результатами, вызывается из onDraw по окончании игры
    //==========================================================================================
    public void finishalert() {
    	try {
                // The banner is hidden while results are shown. Play.adViewF is added to the
                // dialog's layout instead.
                if (Play.adView != null) {
                    Play.adView.setVisibility(View.GONE);

                }
        }catch (Exception ex){
        }
    	
    	
    	// Full-screen, title-less dialog inflated from R.layout.alert_dialog. Its three buttons
    	// are replay, mistakes and menu.
    	final Dialog dialog = new Dialog(context,R.style.NewDialog);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	dialog.setContentView(R.layout.alert_dialog);
    	Button yes = (Button) dialog.findViewById(R.id.button1);
    	Button cancel =(Button) dialog.findViewById(R.id.button3);
    	Button yes2 = (Button) dialog.findViewById(R.id.button2);
    	TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
	    TextView message = (TextView) dialog.findViewById(R.id.message);
   	    title.setText(R.string.gameover);
   	    // Message example: each line reads player label, otvetil1, the score and otvetil2, one
   	    // line per player.
   	    message.setText(context.getResources().getString(R.string.player1)+" "+context.getResources().getString(R.string.otvetil1)+" "+Score1+" "+context.getResources().getString(R.string.otvetil2)+"\n"+context.getResources().getString(R.string.player2)+" "+context.getResources().getString(R.string.otvetil1)+" "+Score2+" "+context.getResources().getString(R.string.otvetil2));
   	    linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
   	 try {
         // Errors are swallowed here and on removal, so a missing ad view does not block the
         // dialog.
         linearLayout1.addView(Play.adViewF);
 	   } catch (Exception ex) {
 	   }
   	    // The banner is removed from the layout before dismiss on this path and on the mistakes
   	    // path, so the view can be added again the next time.
   	    yes.setText("Играть еще раз");
    	yes.setOnClickListener(new OnClickListener() {    		 
			 @Override
			 public void onClick(View v) {
				 try {
	 	           linearLayout1.removeView(Play.adViewF);
	 	      	 } catch (Exception ex) {
	 	      	 }
	 			dialog.dismiss();
				 // Play.next=true asks Play to start another round of this mode after exit. The
				 // menu button sets it to false instead.
				 Play.next=true;
				Play.nextOpenLevel = false;
  			     Play.kolinter();
  			     Play.exit(false);
			 }
		 });
    	// The mistakes button is hidden when no word was missed, so Okno is never reached with an
    	// empty list from here.
    	if (List.size() > 0){
    	 cancel.setText("Посмотреть ошибки");
    	 cancel.setOnClickListener(new OnClickListener() {      		 
			 @Override
			 public void onClick(View v) {
			     try {
			           linearLayout1.removeView(Play.adViewF);
			      	 } catch (Exception ex) {
			      	 }
				 dialog.dismiss();

				Okno(); 
			 }
		 });
    	} else cancel.setVisibility(View.GONE);
    	 yes2.setText("Выйти в меню");
    	 yes2.setOnClickListener(new OnClickListener() {    		 
			 @Override
			 public void onClick(View v) {
				 dialog.dismiss();
				// Exit to the menu: neither the next game nor the next level is opened.
				Play.nextOpenLevel = Play.next = false;
	   		    Play.kolinter();
  			    Play.exit(false);
			 }
		 });

  	     // The dialog cannot be dismissed with back or an outside tap, so one of the three buttons
  	     // must be used.
  	     dialog.setCancelable(false);
    	
    	dialog.show();
		 }
    
    
    //==========================================================================================
    //ВАЖНЕЙШАЯ ФУНКЦИЯ отработки нажатия на экран
    //==========================================================================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Only ACTION_DOWN is handled. Every event is consumed by returning true.
      int eventAction = event.getAction();
      int X = (int)event.getX(); // Вот эти две строчки позволяют
      int Y = (int)event.getY(); // записать координаты текущей точки.
        
      switch (eventAction)
      {
        // Each answer row is a horizontal band size*1.5 high around its baseline, to the right of
        // one twelfth of the width. For example, with YY=-15, size=40 and a third of the height of
        // 300, row 2 accepts Y from 302 to 361.
        case MotionEvent.ACTION_DOWN:
      // первая строка ответа
      if (((Level==10||Level==11)&&((q>=polyEnd)&&((q<polyZnEnd)||(q>=polyZnEnd+poly2Len))))==false){	
      // Row 1 is skipped for St/Rod/Zn questions in levels 10 and 11, because there it shows the
      // question word, not an option.
      if ((!MegaFinishFlag)&&(X>XX+(getWidth()-XX)/12)&&(Y<=YY+(int)((getHeight()-YY)/3+size*0.7-size*0.4)))
        if ((Y>YY+(int)((getHeight()-YY)/3-size*0.7-size*0.4))&&(!Finish)){     
        // The first tap of a question belongs to player 1. It passes the turn, and in sound mode
        // it plays the plus sound whatever the choice.
        if (where1==0) {
        	where1 = 1;
        	or12 = false;
        	postInvalidate();
        	if (dif) Music.playPlus(context);
        }else {
        where2 = 1;
        // Wrong takes the tapped row number. Any non-zero value makes onDraw draw the tick at
        // RightAns.
        Wrong=1;
        or12=true;
        
        // Player 1 is scored only now, after player 2 answers. Both picks are compared with the
        // same RightAns.
        if (where1==RightAns){ 
        	Score1++; 
        	Map<String, String> Parameters2 = new HashMap<String, String>();
  	          Parameters2.put("WordRight", StrRight);
  			 FlurryAgent.logEvent("StatWords",Parameters2);
        }
          
        else{  
        	Map<String, String> Parameters2 = new HashMap<String, String>();
  	          Parameters2.put("WordWrong", StrRight);  
  	          Parameters2.put("WordWrongVersion", Str1);
  			 FlurryAgent.logEvent("StatWords",Parameters2);
        }
       	
        postInvalidate();
        // Only player 2's result chooses the sound, plus or minus.
        if (where2==RightAns){
           Score2++;
           if (dif) Music.playPlus(context);
         	Map<String, String> Parameters2 = new HashMap<String, String>();
    	          Parameters2.put("WordRight", StrRight);
    			 FlurryAgent.logEvent("StatWords",Parameters2);        
        }
            	
        else{
        	if (dif) Music.playMinus(context);
          	Map<String, String> Parameters2 = new HashMap<String, String>();
    	          Parameters2.put("WordWrong", StrRight);
    	          Parameters2.put("WordWrongVersion", Str1);
    			 FlurryAgent.logEvent("StatWords",Parameters2);
	    }
       	
		// The word is recorded as a mistake if either player missed it. Each add skips a string
		// equal to the list's last entry, so repeats in a row are dropped.
		if ((where1!=RightAns)||(where2!=RightAns)){
			// For St/Rod/Zn questions the mistake entry is the question word in Str1, not the
			// answer.
			if (((Level==10)||(Level==11))&&(q>=polyEnd&&((q<polyZnEnd)||(q>=polyZnEnd+poly2Len)))){
			 if (!(List.size() != 0 && Str1.equals(List.get(List.size()-1)) ))
		        List.add(Str1);
			}else{
		         
	         // Usually the correct spelling is stored. When the correct option is the "both"
	         // string, each shown option other than "both" or "none" is stored instead.
	         if  (!StrRight.equals(context.getResources().getString(R.string.both))){
	             if ((List.size() != 0 && StrRight.equals(List.get(List.size()-1)) ));
				else List.add(StrRight);
			}else {
			
			// Same dedup rule for each option: compare with the last entry only, or add directly
			// when the list is empty.
			if (!(Str1.equals((context.getResources().getString(R.string.both)))||Str1.equals((context.getResources().getString(R.string.none)))))  {
			if (List.size() != 0){
			if (!Str1.equals(List.get(List.size()-1)) ) List.add(Str1);
				
			  }else{
			  List.add(Str1);
			  }
		   }
			if (!(Str2.equals((context.getResources().getString(R.string.both)))||Str2.equals((context.getResources().getString(R.string.none)))))  {
			if (List.size() != 0){
			if (!Str2.equals(List.get(List.size()-1)) ) List.add(Str2);
					 }else{
			  List.add(Str2);
			  }
		   }
			if (!(Str3.equals((context.getResources().getString(R.string.both)))||Str3.equals((context.getResources().getString(R.string.none))) ))  {
			if (List.size() != 0){
			if (!Str3.equals(List.get(List.size()-1)) ) List.add(Str3);
						}else{
			  List.add(Str3);
			  }
		       }
			if (!(Str4.equals((context.getResources().getString(R.string.both)))||Str4.equals((context.getResources().getString(R.string.none))) ))  {
			if (List.size() != 0){
			if (!Str4.equals(List.get(List.size()-1)) ) List.add(Str4);
						}else{
			  List.add(Str4);
			  }
		       }
		       
		    }
		}}
			
			// The round advances only on the second tap. RoundNow 21 with Round 20 starts the
			// finish instead of another question.
			RoundNow++; 
        	if (RoundNow>Round)
			{
        		ThreadStartFinish();
			}else ThreadStart();
        
        }}}  
             // вторая строка ответа
             	 if ((!MegaFinishFlag)&&(X>(XX+(getWidth()-XX)/12))&&(Y<=YY+(int)((getHeight()-YY)/3-size*0.7+size*2*1.5-size*0.4)))
                  if ((Y>YY+(int)((getHeight()-YY)/3-size*0.7+size*1.5-size*0.4))&&(!Finish)){
                  // Row 2: the same handling as row 1, with 2 as the pick value.
                  if (where1==0) {
                  	where1 = 2;
                    or12 = false;
                  	postInvalidate();
                  	if (dif) Music.playPlus(context);
                  }else{
                  where2 = 2;
                  Wrong=2;
                  or12=true; 
                  
                  
                  if (where1==RightAns){ 
                      Score1++;
                      Map<String, String> Parameters2 = new HashMap<String, String>();
        	          Parameters2.put("WordRight", StrRight);
        			 FlurryAgent.logEvent("StatWords",Parameters2);
                  }
                  else{ 
                  	Map<String, String> Parameters2 = new HashMap<String, String>();
        	          Parameters2.put("WordWrong", StrRight);
        	          Parameters2.put("WordWrongVersion", Str1);
        			 FlurryAgent.logEvent("StatWords",Parameters2);
                  }
              	
                  postInvalidate();
                  if (where2==RightAns){
                     Score2++;
                     if (dif) Music.playPlus(context);
                  	Map<String, String> Parameters2 = new HashMap<String, String>();
        	          Parameters2.put("WordRight", StrRight);
        			 FlurryAgent.logEvent("StatWords",Parameters2);
                  }
                      	
                  else{
                  	if (dif) Music.playMinus(context);
                  	Map<String, String> Parameters2 = new HashMap<String, String>();
        	          Parameters2.put("WordWrong", StrRight);
        	          Parameters2.put("WordWrongVersion", Str1);
        			 FlurryAgent.logEvent("StatWords",Parameters2);
              }
                  
                 
                  // Mistake collection is identical to row 1. Row 2 exists in every question type,
                  // so it needs no level guard.
                  if ((where1!=RightAns)||(where2!=RightAns)){
          			if (((Level==10)||(Level==11))&&(q>=polyEnd&&((q<polyZnEnd)||(q>=poly2Len+polyZnEnd)))){
          				 if (!(List.size() != 0 && Str1.equals(List.get(List.size()-1)) ))
          			        List.add(Str1);
          				}else{
                  
                  if  (!StrRight.equals(context.getResources().getString(R.string.both))){
                      if ((List.size() != 0 && StrRight.equals(List.get(List.size()-1)) ));
          			else List.add(StrRight);
          		}else {
          		
          		 if (!(Str1.equals((context.getResources().getString(R.string.both)))||Str1.equals((context.getResources().getString(R.string.none))) ))  {
          		if (List.size() != 0){
          		if (!Str1.equals(List.get(List.size()-1)) ) List.add(Str1);
          		  }else{
          		  List.add(Str1);
          		  }
          	   }
          		if (!(Str2.equals((context.getResources().getString(R.string.both)))||Str2.equals((context.getResources().getString(R.string.none))) ))  {
          		if (List.size() != 0){
          		if (!Str2.equals(List.get(List.size()-1)) ) List.add(Str2);
          				 }else{
          		  List.add(Str2);
          		  }
          	   }
          		if (!(Str3.equals((context.getResources().getString(R.string.both)))||Str3.equals((context.getResources().getString(R.string.none))) ))  {
          		if (List.size() != 0){
          		if (!Str3.equals(List.get(List.size()-1)) ) List.add(Str3);
					}else{
          		  List.add(Str3);
          		  }
          	      }
          		if (!(Str4.equals((context.getResources().getString(R.string.both)))||Str4.equals((context.getResources().getString(R.string.none))) ))  {
          		if (List.size() != 0){
          		if (!Str4.equals(List.get(List.size()-1)) ) List.add(Str4);
					}else{
          		  List.add(Str4);
          		  }
          	      }

          	    }}}
                  
          		// A further tap before PreStart sets Finish again would land on the next
          		// question's state.
          		RoundNow++; 
          		if (RoundNow>Round)
          		{   
          			ThreadStartFinish();
          		}else
          			ThreadStart();
                   }}
             // третья строка ответа
                        if ((!MegaFinishFlag)&&(X>XX+(getWidth()-XX)/12)&&(Y<=YY+(int)((getHeight()-YY)/3-size*0.7+size*3*1.5-size*0.4)))
                         if ((Y>YY+(int)((getHeight()-YY)/3-size*0.7+size*2*1.5-size*0.4))&&(!Finish)){                     
                         // Row 3: the same two-tap flow with pick value 3.
                         if (where1==0){
                         	where1 = 3;
                            or12 = false;
                         	postInvalidate();
                         	if (dif) Music.playPlus(context);
                         }else{
                         where2 = 3;
                         Wrong=3;
                         or12=true;
                         
                         if (where1==RightAns){ 
                             Score1++;
                             Map<String, String> Parameters2 = new HashMap<String, String>();
             	          	Parameters2.put("WordRight", StrRight);
             			 	FlurryAgent.logEvent("StatWords",Parameters2);
                         }
                         else{
                          	Map<String, String> Parameters2 = new HashMap<String, String>();
                	          Parameters2.put("WordWrong", StrRight);
                	          Parameters2.put("WordWrongVersion", Str1);
                			 FlurryAgent.logEvent("StatWords",Parameters2);
                          }
                         
                         postInvalidate();
                         if (where2==RightAns){
                            Score2++;
                            if (dif) Music.playPlus(context);
                        	Map<String, String> Parameters2 = new HashMap<String, String>();
                	          Parameters2.put("WordRight", StrRight);
                			 FlurryAgent.logEvent("StatWords",Parameters2);
                         }
                             	
                         else{
                        	 if (dif) Music.playMinus(context);
                         	Map<String, String> Parameters2 = new HashMap<String, String>();
               	          	Parameters2.put("WordWrong", StrRight);
               	          	Parameters2.put("WordWrongVersion", Str1);
               			 	FlurryAgent.logEvent("StatWords",Parameters2);
                     }
                         
                        if ((where1!=RightAns)||(where2!=RightAns)){
                  			if (((Level==10)||(Level==11))&&(q>=polyEnd&&((q<polyZnEnd)||(q>=poly2Len+polyZnEnd)))){
                  				 if (!(List.size() != 0 && Str1.equals(List.get(List.size()-1)) ))
                  			        List.add(Str1);
                  				}else{
                         if  (!StrRight.equals(context.getResources().getString(R.string.both))){
                             if ((List.size() != 0 && StrRight.equals(List.get(List.size()-1)) ));
                 			else List.add(StrRight);
                 		}else {
                 		
                 		 if (!(Str1.equals((context.getResources().getString(R.string.both)))||Str1.equals((context.getResources().getString(R.string.none))) ))  {
                 		if (List.size() != 0){
                 		if (!Str1.equals(List.get(List.size()-1)) ) List.add(Str1);
                 		  }else{
                 		  List.add(Str1);
                 		  }
                 	   }
                 		if (!(Str2.equals((context.getResources().getString(R.string.both)))||Str2.equals((context.getResources().getString(R.string.none))) ))  {
                 		if (List.size() != 0){
                 		if (!Str2.equals(List.get(List.size()-1)) ) List.add(Str2);
                 				 }else{
                 		  List.add(Str2);
                 		  }
                 	   }
                 		if (!(Str3.equals((context.getResources().getString(R.string.both)))||Str3.equals((context.getResources().getString(R.string.none))) ))  {
                 		if (List.size() != 0){
                 		if (!Str3.equals(List.get(List.size()-1)) ) List.add(Str3);
							}else{
                 		  List.add(Str3);
                 		  }
                 	      }
                 		if (!(Str4.equals((context.getResources().getString(R.string.both)))||Str4.equals((context.getResources().getString(R.string.none))) ))  {
                 		if (List.size() != 0){
                 		if (!Str4.equals(List.get(List.size()-1)) ) List.add(Str4);
							}else{
                 		  List.add(Str4);
                 		  }
                 	      }

                 	    }
                  			}
                  		}
                 		
                 		RoundNow++; 
                 		if (RoundNow>Round)
                 		{   
                 			ThreadStartFinish();
                 		}else
                 			ThreadStart();
                          }}
             // четвертая строка ответа
                                if ((!MegaFinishFlag)&&(X>XX+(getWidth()-XX)/12)&&(Y<=YY+(int)((getHeight()-YY)/3-size*0.7+size*4*1.5-size*0.4)))
                                 if ((Y>YY+(int)((getHeight()-YY)/3-size*0.7+size*3*1.5-size*0.4))&&(!Finish)){                     
                                 // Row 4: the same two-tap flow with pick value 4.
                                 if (where1==0){
                                  where1 = 4;
                                  or12 = false;
                                  postInvalidate();
                                  if (dif) Music.playPlus(context);
                                 }else{
                                 where2 = 4;
                                 Wrong=4;
                                 or12=true; 
                                 
                                 if (where1==RightAns){ 
                                     Score1++;
                                     Map<String, String> Parameters2 = new HashMap<String, String>();
                     	          Parameters2.put("WordRight", StrRight);
                     			 FlurryAgent.logEvent("StatWords",Parameters2);
                                 }
                                 else{ 
                                  	Map<String, String> Parameters2 = new HashMap<String, String>();
                        	          Parameters2.put("WordWrong", StrRight);
                        	          Parameters2.put("WordWrongVersion", Str1);
                        			 FlurryAgent.logEvent("StatWords",Parameters2);
                                  }
                                 
                                 postInvalidate();
                                 if (where2==RightAns){
                                    Score2++;
                                    if (dif) Music.playPlus(context);
                                	Map<String, String> Parameters2 = new HashMap<String, String>();
                        	          Parameters2.put("WordRight", StrRight);
                        			 FlurryAgent.logEvent("StatWords",Parameters2);
                                 }
                                     	
                                 else{
                                	 if (dif) Music.playMinus(context);
                                 	Map<String, String> Parameters2 = new HashMap<String, String>();
                        	          Parameters2.put("WordWrong", StrRight);
                        	          Parameters2.put("WordWrongVersion", Str1);
                        			 FlurryAgent.logEvent("StatWords",Parameters2);
                             }
                                 
                                if ((where1!=RightAns)||(where2!=RightAns)){
                         			if (((Level==10)||(Level==11))&&(q>=polyEnd&&((q<polyZnEnd)||(q>=poly2Len+polyZnEnd)))){
                         				 if (!(List.size() != 0 && Str1.equals(List.get(List.size()-1)) ))
                         			        List.add(Str1);
                         				}else{
                                 if  (!StrRight.equals(context.getResources().getString(R.string.both))){
                                     if ((List.size() != 0 && StrRight.equals(List.get(List.size()-1)) ));
                         			else List.add(StrRight);
                         		}else {
                         		
                         		 if (!(Str1.equals((context.getResources().getString(R.string.both)))||Str1.equals((context.getResources().getString(R.string.none))) ))  {
                         		if (List.size() != 0){
                         		if (!Str1.equals(List.get(List.size()-1)) ) List.add(Str1);
                         		  }else{
                         		  List.add(Str1);
                         		  }
                         	   }
                         		if (!(Str2.equals((context.getResources().getString(R.string.both)))||Str2.equals((context.getResources().getString(R.string.none))) ))  {
                         		if (List.size() != 0){
                         		if (!Str2.equals(List.get(List.size()-1)) ) List.add(Str2);
                         				 }else{
                         		  List.add(Str2);
                         		  }
                         	   }
                         		if (!(Str3.equals((context.getResources().getString(R.string.both)))||Str3.equals((context.getResources().getString(R.string.none))) ))  {
                         		if (List.size() != 0){
                         		if (!Str3.equals(List.get(List.size()-1)) ) List.add(Str3);
									}else{
                         		  List.add(Str3);
                         		  }
                         	      }
                         		if (!(Str4.equals((context.getResources().getString(R.string.both)))||Str4.equals((context.getResources().getString(R.string.none))) ))  {
                         		if (List.size() != 0){
                         		if (!Str4.equals(List.get(List.size()-1)) ) List.add(Str4);
									}else{
                         		  List.add(Str4);
                         		  }
                         	      }

                         	    }
                         			}}
                                	
                                  // After the last row block, only the results-area check below
                                  // remains.
                                  RoundNow++;
                                 		if (RoundNow>Round)
                                 		{   
                                 			ThreadStartFinish();
                                 		}else
                                 			ThreadStart();
                                          }
                                 	}
         // нажатие на область оценок после окончания игры открывает список ошибок
         if (MegaFinishFlag&&List.size()>0 &&((((getWidth()-XX)>(getHeight()-YY))&&(X<=XX+(getWidth()-XX)/4)&&(Y<=YY+(getWidth()-XX)/8))||(((getWidth()-XX)<(getHeight()-YY))&&(X<=XX+(getWidth()-XX)/2)&&(Y<=YY+(getWidth()-XX)/4))))   {
        	 // Hit area in results mode: the top-left quarter-by-eighth in landscape,
        	 // half-by-quarter in portrait. For example, 1200 px landscape with XX=0 accepts
        	 // X<=300 and Y<=YY+150.
        	 FlurryAgent.logEvent("FinishErazer2");
        	 Okno();
        	 Toast.makeText(getContext(), context.getResources().getString(R.string.list_osh_click),Toast.LENGTH_LONG).show();}
            
        break;
      }
      // Returning true keeps this view receiving the rest of the gesture.
      return true;
    }

    
    
    
    //==========================================================================================
    //Функция перед стартом игры пользователя: выбор следующего слова и вариантов ответа
	//==========================================================================================
    private void PreStart(){
                // A null Mas means the constructor took the no-rebuild path, so the marks are
                // loaded here first.
                if (Mas==null) NullingMas();
		// Blocks taps while the question fields are being rewritten.
		Finish=true;
     
		// The pause keeps the previous tick and markers on screen. An interrupt only ends the
		// pause early.
		if (Start){
			try {
				Thread.sleep(TimeSleep*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
		       }
		}else{
			Start=true;
		}

	 	// Static picks are cleared before the new options are visible.
	 	where1=0;
	 	where2=0;
	 	// Falls back to opening the app preferences directly if Play.mSettings returns no editor.
	 	SharedPreferences.Editor e =Play.mSettings.edit();	
	 	if (e==null){
		try{
			e = context.getSharedPreferences(Play.APP_PREFERENCES,Context.MODE_PRIVATE).edit();
		}catch (Exception eee){}
	 	}
		try{
		// When every word has been shown, all marks are cleared both in memory and in preferences,
		// and a new cycle starts.
		if(MasInd==(kol-1)){
			for (int i=0; i<kol-1; i++) 
		    {	
			
		      Mas[i]=false;
		      e.putString("LIST"+Level+" "+i, "0");
		    }
			FlurryAgent.logEvent("NewLapOfWords");
			e.commit();
			MasInd=0;
		}
		}catch (Exception eeee){}
      	// Math.random()*(kol-1) gives 0..WOW.length-1. Redrawing repeats until an unmarked row is
      	// found, which the reset above guarantees exists.
      	q = (int)(Math.random()*(kol-1));
      try{
		while (Mas[q]) 
		{   
			
		    q =(int) (Math.random()*(kol-1));
	    }
		}catch (NullPointerException eeee){
			
		}
	MasInd++;
	// The mark is saved at once under "LIST<Level> <q>", e.g. "LIST3 7", so shown words survive a
	// restart.
	Mas[q]=true;
	try{
	e.putString("LIST"+Level+" "+q, "1");
	e.commit();
	}catch (Exception eee){}
	 
	// St/Rod/Zn questions: Str1 is the question word and columns 2..4 are rotated through rows
	// 2..4, with column 2 being correct.
	if ((Level==10||Level==11)&&(q>=polyEnd&&((q<polyZnEnd)||(q>=poly2Len+polyZnEnd)))){
	// W is 2..4, the column shown in row 2. For example, W=3 puts column 3 in row 2, column 4 in
	// row 3, and column 2 in row 4, so RightAns=4.
	int W = (int) (Math.random()*3+2);
	StrRight=GetString(q,2);
    Str1=GetString(q,1);
    int i=W;
    Str2=GetString(q,i);
    if (i==2)
    	RightAns=2;
	i++;
    if (i==5) i=2;
    Str3=GetString(q,i);
    if (i==2)
    	RightAns=3;
	i++;
    if (i==5) i=2;
    Str4=GetString(q,i);
    if (i==2)
    	RightAns=4;
	}else{
    // Other questions: W is 1..4, the column shown in row 1, and the rest follow cyclically.
    int W = (int) (Math.random()*4+1);
    boolean t = false;
    int nomSl = 0;
    // Looks for a PK.Rus row sharing any column with the current word. The first match is taken,
    // and that row then supplies the options.
    for (int j=0; j<PK.Rus.length; j++){
    	if ( PK.Rus[j][0].equals(GetString(q,1))) {
			  nomSl = j;
			  t=true;
    	}
    	if ( PK.Rus[j][1].equals(GetString(q,2))) {
			  nomSl = j;
			  t=true;
    	}
    	if ( PK.Rus[j][2].equals(GetString(q,3))) {
			  nomSl = j;
			  t=true;
    	}
    	if ( PK.Rus[j][3].equals(GetString(q,4))) {
			  nomSl = j;
			  t=true;
    	}
    	if (t) break;
    }
    
    // When a match exists, PK.Rus column 0 is correct. For example, W=3 gives rows of columns
    // 3,4,1,2, so RightAns=3.
    if (t){
    	//Упорядоченный список. 1ое слово - правильное
    	StrRight=PK.Rus[nomSl][0];
    	Str1 = PK.Rus[nomSl][W-1];
    	if (W==1)
        	RightAns=1;
    	
    	// i is 1-based like W and wraps from 5 back to 1. Array access uses i-1.
    	int i=W+1;
        if (i==5) i=1;
        Str2 = PK.Rus[nomSl][i-1];
        if (i==1)
        	RightAns=2;
    	i++;
        if (i==5) i=1;
        Str3 = PK.Rus[nomSl][i-1];
        if (i==1)
        	RightAns=3;
    	i++;
        if (i==5) i=1;
        Str4 = PK.Rus[nomSl][i-1];
        if (i==1)
        	RightAns=4;
    }else{
    // Without a match, WOW column 1 is correct and the options rotate the same way. For example,
    // W=2 gives columns 2,3,4,1 and RightAns=4.
    StrRight=GetString(q,1);
    
    Str1=GetString(q,W);
    if (W==1)
        RightAns=1;
    W++;
    if (W==5) W=1;
    Str2=GetString(q,W);
    if (W==1)
        RightAns=2;
    W++;
    if (W==5) W=1;
    Str3=GetString(q,W);
    if (W==1)
        RightAns=3;
    W++;
    if (W==5) W=1;
    Str4=GetString(q,W);
    if (W==1)
        RightAns=4; }}
              
			// Hides the tick and redraws with the new options before taps are accepted again.
			Wrong=0;
			postInvalidate();
			
    // Releases the thread reference, so the next ThreadStart starts from a clean state.
    if (PlayThread != null) {
			Thread t = PlayThread;
			PlayThread = null;
			t.interrupt();
			}
			// Cleared last, so taps only count once every option and RightAns are set.
			Finish=false;
	}
	    
    //==========================================================================================
    //
    //Функция перед концом игры пользователя
	//==========================================================================================
	protected void Finish(){
		// Blocks row taps right away, since the last question is over.
		Finish=true; 
		
		try {
			// One-second pause so the final tick stays visible before the results.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The end-of-game work runs in onDraw on the UI thread. This thread only signals it.
		FinishFlag=true;
		
		postInvalidate();	
	}
    
    
    
    
//==========================================================================================
//Диалог со списком ошибок; выбор слова открывает его проверку в WebView
//==========================================================================================
    public void Okno() {
    	// Called from the results dialog or from a results-area tap. It shows the collected
    	// mistakes as a single-choice list.
    	OshibkiDialog.setTitle(context.getResources().getString(R.string.list_osh));
        // Back cancels the list and reopens the results dialog.
        OshibkiDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {                
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode==KeyEvent.KEYCODE_BACK)) {
                    arg0.cancel();
                    finishalert();
                }
                return false; 
            }
        });
        // Snapshot of List taken each time the dialog opens.
        ListOsh  = new String[List.size()];
        for (int i=0; i<List.size(); i++ ) ListOsh[i]=List.get(i);
        // Item 0 is preselected, and tapping any item opens its check page. The list stays open
        // underneath.
        OshibkiDialog.setSingleChoiceItems(ListOsh, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	
            	// The URL is a prefix resource, the word, a space and a suffix resource, parsed
            	// into a Uri.
            	Uri path = Uri.parse(context.getResources().getString(R.string.yandex) +ListOsh[arg1]+" "+context.getResources().getString(R.string.yandex2));
            	OknoWebView(path);
            }
        });
        // Close reopens the results dialog before cancelling this list.
        OshibkiDialog.setNeutralButton("Закрыть", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) { 
            	finishalert();
                arg0.cancel();
            }
        });
        
        // Not cancelable, so the list is left only through Close or the back key handler.
        OshibkiDialog.setCancelable(false);
        OshibkiDialog.show();
        
    }
	//==========================================================================================
	//Окно с WebView для проверки слова
	//==========================================================================================   
    private AlertDialog.Builder OshibkiDialog1;
	public void OknoWebView(Uri path) {
		try {
			// A fresh builder per call, unlike OshibkiDialog, so each page dialog is independent.
			// Any exception while building it is swallowed.
			OshibkiDialog1 = new AlertDialog.Builder(getContext(),R.style.MyDialogThemeWeb);
	        OshibkiDialog1.setTitle("Онлайн правописание и значение");
	        OshibkiDialog1.setOnKeyListener(new DialogInterface.OnKeyListener(){
	            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {                
	                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode==KeyEvent.KEYCODE_BACK)) {
	                    arg0.cancel();
	                }
	                return false; 
	            }
	        });
		 	LinearLayout ll = new LinearLayout(context);
		    ll.setOrientation(LinearLayout.VERTICAL);
		    final TextView myTxtViewer;
		    myTxtViewer = new TextView(context);
		    myTxtViewer.setGravity(Gravity.CENTER);
		    myTxtViewer.setText("Загрузка...");
	        final WebView myWebView = new WebView(context);
	        // JavaScript is enabled for the loaded page. The loading label sits above the WebView
	        // in a vertical layout.
	        myWebView.getSettings().setJavaScriptEnabled(true);
	        myWebView.loadUrl(path.toString());
	        // The label is handed to AppWebViewClients together with the page events.
	        myWebView.setWebViewClient(new AppWebViewClients(myTxtViewer));
	        ll.addView(myTxtViewer);
	        ll.addView(myWebView);
	        OshibkiDialog1.setView(ll);
	        // Closing only cancels this dialog, and the mistake list stays open.
	        OshibkiDialog1.setNeutralButton("Закрыть", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface arg0, int arg1) { 
	                arg0.cancel();
	            }
	        });        
	        OshibkiDialog1.setCancelable(false);
	        OshibkiDialog1.show();
		}catch(Exception ee){
			
		}
		
	}
	
	//==========================================================================================
	//следующий метод преобразует слова из кода в строки
	//==========================================================================================    
    private String GetString(int q, int j){
    	try{
        // j is a 1-based column, so j-1 indexes the row. The string's bytes come from the platform
        // default charset.
        byte[] mybared = WOW [q][j-1].getBytes();
  		byte[] protanal = new byte [mybared.length];
  		for (int i =0; i<mybared.length; i++){
  			int b = mybared [i];
  			// Each byte is XORed with 18 and the result decoded back with the default charset.
  			protanal[i] = (byte) (b^18);
  		}
  		// Result for WOW[q][j-1]. A q or j outside the table yields "" through the catch below.
  		return new String (protanal);
    	} catch(ArrayIndexOutOfBoundsException e){
            // An out-of-range index is only printed, and callers receive an empty string.
            System.out.println ("Exeption. Вышло за пределы массива");
            return "";
        }
    }
    
//==========================================================================================
//функция загрузки отметок пройденных слов; когда пройдены все, отметки сбрасываются
//==========================================================================================    
    private void NullingMas(){
    	// Loads the saved shown-word marks for the current Level into Mas and counts them in
    	// MasInd.
    	SharedPreferences.Editor e =Play.mSettings.edit();
    	// With no level table built, PK.world is used, the same as Level 0.
    	if (WOW==null){
    		WOW=PK.world;
    	}
        // kol is WOW.length+1, so the loop bound kol-1 covers exactly the WOW rows. For example,
        // 300 words give kol 301 and indices 0..299.
        Mas = new boolean[kol=WOW.length+1];
		 for (int i=0; i<kol-1; i++) 
		    {
			 // A word counts as shown only if its key exists and parses to 1. A value that does
			 // not parse would throw NumberFormatException here.
			 if (Play.mSettings.contains("LIST"+Level+" "+i)&&Integer.parseInt(Play.mSettings.getString("LIST"+Level+" "+i, "0"))==1){  
				  Mas[i]=true;
				  MasInd++;
			 }
		    }
	 // If the saved marks already cover every word, the cycle is reset at once so that PreStart
	 // can find an unshown word.
	 if (MasInd==(kol-1)){
		 FlurryAgent.logEvent("NewLapOfWords");
		 for (int i=0; i<kol-1; i++) 
		    {	
		      Mas[i]=false;
		      e.putString("LIST"+Level+" "+i, "0");
		    }
		 e.commit();
		 MasInd=0;
	 }
    }

}
