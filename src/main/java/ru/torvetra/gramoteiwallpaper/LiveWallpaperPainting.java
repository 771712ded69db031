/*
 * Drives each wallpaper frame and keeps most shared state in static fields that Bubble and the
 * settings screen read or set. run spawns bubbles, sweeps Bubble.Direction, refreshes the word
 * hourly and then calls doDraw, which paints the background, the word on a curve, Boms effects,
 * bubbles and the score. doTouchEvent pops or spawns bubbles, and newpic, folder and getImage
 * replace the background.
 */
package ru.torvetra.gramoteiwallpaper;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import ru.torvetra.gramoteifree.PK;
import ru.torvetra.gramoteifree.R;

public class LiveWallpaperPainting {
	
	
	private static Context context;
	private Bitmap bubbles;
	private Bitmap bg;
	public Path path;
	public static long LastUpdate=0;
	public static int i;
	public static String Right = null;
	public static int word = 1;
	public static int width;
	public static int height;
	private float posX;
	private float posY;
	public static int offsetX;
	public static int offsetY;
	private Paint mRightPaint;
	public static Typeface type;
	public static int poloz=2;
	public static int magnum = (poloz*100)+100;
	private Paint mScorePaint;
	public static int kolly = 10;
	private int score = 0;
	public long thisTime;
	public int LastTouchX;
	public int LastTouchY;
	public long lastTouchTime;
	
	public List<Bubble> bubble = new ArrayList<Bubble>();

	public int Kol = 0;
	long mLastDrawTime = 0;
	public static File[] files;
	
	boolean getImage = false;
	public static Paint shadowPaint = null;
	public static Uri selectedImagePath;
	String mBitmapPath;
	public static boolean bub;
	private List<Boms> temps = new ArrayList<Boms>();
	public static String ImagePath;
	public static boolean scor, noPic = true, look = true;
	public static boolean grav;
	boolean mRecurse = true;
	public static boolean folderY;
	/**
	 * Seconds between background changes in folder mode; randompic multiplies by 1000 to compare
	 * with milliseconds, so 86400 is one day.
	 */
	public static int mDuration = 86400;
	public static int mDurationOld = 86400;
	int mIndex = -1;
	public static long lastModDate;
	public long kolkol;	
	public static double magnumY = 2;
	public static int color = Color.WHITE;
	public static Bitmap blood;

	
	public static final FileFilter ImageFilter = new FileFilter() { 
        public boolean accept(File file) { 
                if (file.isDirectory()) {
                        return false;
                }

                String extension = getExtension(file.getName());

                if (extension != null) {
                        return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")||extension.equals("gif");
                } else {
                        return false;
                }
        }
	};

	/**
	 * Sets the static context first, because tablet() reads it to choose an 80 or 55 pixel bubble
	 * bitmap. The static shadowPaint draws the word as stroked text in the asset font, with a
	 * black shadow offset by 10,10.
	 */
	public LiveWallpaperPainting(Context context)
	{	
		this.context = context;	
		bubbles = BitmapFactory.decodeResource(context.getResources(), R.drawable.bub);
		bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallbg);
		if (!tablet()) {
			bubbles = Bitmap.createScaledBitmap(bubbles, 80, 80,true);
		}
		else {
			bubbles = Bitmap.createScaledBitmap(bubbles, 55, 55,true);
		}
		
		type =Typeface.createFromAsset(context.getAssets(),
		        "ARBAT.TTF");
		mScorePaint = new Paint();
		mScorePaint.setTextSize(20);
		mScorePaint.setStrokeWidth(1f);
		mScorePaint.setStyle(Paint.Style.FILL);
		mScorePaint.setColor(Color.WHITE);
		
		mRightPaint = new Paint();
		mRightPaint.setTextSize(30); 
		mRightPaint.setAntiAlias(true); 
		mRightPaint.setColor(Color.WHITE);
		
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(color);
		shadowPaint.setTextSize(40);
		shadowPaint.setStrokeWidth(2);
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setTypeface(type);
		shadowPaint.setShadowLayer (5.0f, 10.0f, 10.0f, Color.BLACK);

	}
	
	public void run(Canvas canvas)
	{
		// At Kol 0 a bubble is added and, in bub mode, the oldest Boms is dropped. Values 1 to 10
		// only increment, until 11 exceeds kolly and wraps to 0, so one bubble appears every 11
		// frames.
		if (Kol == 0) {
			bubble.add(new Bubble(this, bubbles));
			Kol++;
			if (bub && temps!=null && !temps.isEmpty()) {
				temps.remove(0);
			}
		}
		else {
			Kol++;
 
			if (Kol > kolly) Kol=0;
		}

		
		// Direction sweeps down to -20 and back up to 20 in steps of 0.1, about 400 frames per
		// leg, so new bubbles' headings swing slowly from side to side.
		if (Bubble.Pravo) {
			if (Bubble.Direction > -20) Bubble.Direction -= 0.1;
				else Bubble.Pravo = false;}
		else 
			if (Bubble.Direction < 20) Bubble.Direction += 0.1;
			else Bubble.Pravo = true;
		
		

			// Parsed as (look && LastUpdate == 0) || timeout: the first word needs look, and later
			// words come once word hours have passed, e.g. 1 hour = 3,600,000 ms.
			if ( look && LastUpdate==0 || SystemClock.elapsedRealtime() > LastUpdate + word*3600*1000 ) NewWord();
		doDraw(canvas);
	}
	
	/**
	 * Writes the static width and height that Bubble also reads. magnum = poloz*height/6 (2*1200/6
	 * = 400) sets the word's height, and bg is scaled to magnumY times the width: 2 on phones and
	 * portrait tablets, 1.2 on landscape tablets. If scaling throws, the unscaled resource is
	 * reloaded.
	 */
	public void setSurfaceSize(int width, int height)
	{

		this.width = width;
		this.height = height;
		magnum = (poloz*height)/6;
		
		if (!tablet()) magnumY = 2;
		else {
			if (context.getResources().getConfiguration().orientation ==
										Configuration.ORIENTATION_PORTRAIT) magnumY = 2;
			else magnumY = 1.2;	}

		try
		{
			bg  = Bitmap.createScaledBitmap(bg, (int)(width*magnumY),height,true);
		} catch (Exception e)
		{
			bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallbg);
		}		
	}

	/**
	 * Only ACTION_UP acts, and every event returns true; touch points are shifted by the offsets
	 * into bubble coordinates. In bub mode the newest bubble under the finger is popped, scoring
	 * if scor is set and leaving a Boms at its position. Otherwise a new bubble is placed 40
	 * pixels up and left of the touch, which centres its 80 pixel box.
	 */
	public boolean doTouchEvent(MotionEvent event)
	{


		if (event.getAction() == MotionEvent.ACTION_UP) {

			posX = event.getX();
			posY = event.getY();
			if (bub) {
				for (int i=bubble.size()-1;i>=0;i--)
				{
					Bubble tt= bubble.get(i);
					if (tt.isCollition(posX-offsetX, posY-offsetY))
					{
						if (scor)
							score+=1;
						if (bub) temps.add(new Boms(temps,this, blood, tt.x, tt.y));
					bubble.remove(tt);
					return true;	
					}
				
				}
			return true;
			} else {
				Bubble tt=new Bubble(this, bubbles);
			bubble.add(tt);
			tt.x=(int) (posX-40-offsetX);
			tt.y=(int) (posY-40-offsetY);
			return true;}
			}
		return true;
    }


	
	/**
	 * A smallest width of 600 dp or more counts as a tablet; this needs the static context set by
	 * a constructed painting.
	 */
	public static boolean tablet(){
	    return (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
	}
	
@SuppressLint("DrawAllocation") 
	private void doDraw(Canvas canvas)
	{
		
		canvas.drawColor(Color.WHITE);
try {
	// In folder mode the next image is loaded before bg is drawn. A folder without images keeps
	// randompic's message instead of bg.
	if (folderY==true) randompic(canvas);
		if (!(folderY && noPic)) canvas.drawBitmap(bg, offsetX, 0, null);
		
		
		path = new Path();
		// The curve spans the scaled background: it starts at (50, magnum+50), has control points
		// at one and two thirds of width*magnumY at magnum-200 and magnum+200, and ends at
		// magnum-100, all shifted by offsetX.
		path.moveTo(50+offsetX, 50+magnum);
		path.cubicTo((int) (width * magnumY/3) + offsetX, magnum - 200, (int) (width * magnumY*2/3) + offsetX, magnum + 200, (int) (width * magnumY) + offsetX, magnum - 100);
		if (look && Right != null) canvas.drawTextOnPath(Right, path, -offsetX, 0, shadowPaint);
		


		if (bub) {
			for (int i= temps.size()-1;i>=0;i--)
			{
			temps.get(i).onDraw(canvas);
			}}
		
		for (i = 0; i < bubble.size(); i++)
		{
				// The while loop removes each run of bubbles with negative y at index i before
				// drawing, so no bubble is skipped after a removal; i here is the static field.
				while (bubble.size()>i && bubble.get(i).y < 0 ) {			

				bubble.remove(i);	
			}
			if (i<bubble.size()) {
				bubble.get(i).onDraw(canvas);
			}
			
			
		}

			if (scor) canvas.drawText("Счет: " + score, 0, 70, mScorePaint);
		
}catch(Exception e){};
	}
	
	/**
	 * Takes entry mas-1 of row col in PK.world, so mas is 1-based. It XORs each byte of its
	 * default-charset encoding with 0x12 and rebuilds a String; an index outside the table gives
	 * an empty string.
	 */
	public static String GetString(int col,int mas)
	{
		String word=null;
		int i;
		String te;
		try {
		te=PK.world[col][mas-1];
		byte[] bs = te.getBytes();  
		  
		byte[] result=new byte[bs.length];  
		for (i=0;i<bs.length;i++)  
		{  
		        result[i]=(byte) (bs[i]^0x12);  
		}  
		word = new String(result);
		}	
		catch (ArrayIndexOutOfBoundsException ar)
		{
		System.out.println("Exeption. Вышло за пределы массива");	
		word = "";
		}
		
		
		return word;	
		}

	public static void NewWord()

	{

		LastUpdate=SystemClock.elapsedRealtime(); // c какого времени прошла загрузка
		// Math.random() is below 1, so the truncated product is a row index from 0 to length-1;
		// the word is that row's first entry.
		double i =  PK.world.length * Math.random();
		Right=GetString((int)i, 1);
	}
	/**
	 * Leaves folder mode and loads selectedImagePath through MediaStore, scaled as in
	 * setSurfaceSize. Errors are ignored, so bg keeps the last bitmap assigned before the failure.
	 */
	public void newpic() {
		folderY=false;
		try {
			bg = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), selectedImagePath);
			bg  = Bitmap.createScaledBitmap(bg, (int)(width*magnumY),height,true);
		} catch (Exception e) {	
			}

	}
	
	
	public void randompic(Canvas canvas) {
		
		getImage=false;
		
		// A new image loads once mDuration seconds have passed since the last successful load.
		// When mDuration*1000 is not positive, only the first load (mLastDrawTime 0) happens.
		if (mDuration*1000>0 && mLastDrawTime < System.currentTimeMillis() - mDuration*1000) {
			getImage=true;
		} else
			if (mLastDrawTime==0) getImage=true;

		if (getImage == true)
			getImage(); 

	
		if (noPic) {
	        canvas.drawColor(Color.BLACK);
			canvas.translate(0, 30);
			canvas.drawText("Изображения в данной папке не найдены, ", canvas.getWidth()/2f, canvas.getHeight()/2f-15, shadowPaint);
			canvas.drawText("выберите в настройках другую папку", canvas.getWidth()/2f, canvas.getHeight()/2f+15, shadowPaint);
		}		
	}
	 public boolean getImage() {
         try {
                 if (new File(ImagePath).lastModified() > lastModDate) {
                 files = listFiles(new File(ImagePath), mRecurse, ImageFilter);
                 lastModDate = new File(ImagePath).lastModified();
                 }

                 if (files == null || files.length < 1) {

                         noPic=true;
                         return false;
                 }
                 
                 noPic = false;
                 
                 int numImages = files.length;
                 int index = mIndex;

                // Get one at random from what is available...
                 while (true) { 
                         mIndex = (int) (numImages * Math.random());
                         if (numImages > 1 && mIndex == index) continue;  
                         break; }

                 ContentResolver cr = context.getContentResolver();
                 
                 // Clearing bg lets the catch tell that decoding failed and fall back to the
                 // resource. mLastDrawTime is set only on success, so a failed load is tried again
                 // on the next frame.
                 bg = null;
                 Bitmap bm = bg = MediaStore.Images.Media.getBitmap(cr, Uri.fromFile(files[mIndex]));
                 bg  = Bitmap.createScaledBitmap(bm, (int)(width*magnumY),height,true);
                 mLastDrawTime = System.currentTimeMillis();
                 return true;

         } catch (Exception ex) {
                 if (bg == null) bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallbg);
         }
         return false;
 }

	
	
	  /**
	   * Returns the lower-cased text after the last dot, e.g. "Photo.JPG" gives "jpg". A name with
	   * no dot, a dot only at position 0 (".png") or a trailing dot gives null.
	   */
	  public static String getExtension(String filename) { 
          String extension = null;
          int i = filename.lastIndexOf('.');
          if (i > 0 && i < filename.length() - 1) {
                  extension = filename.substring(i + 1).toLowerCase();
          }
          return extension;
  }
	   /**
	    * ImagePath holds a picked file's path and is cut back to its parent directory, so it must
	    * contain '/'. Resetting lastModDate makes getImage rescan, since it lists the folder only
	    * when its modification time is newer.
	    */
	   public void folder() {
		   folderY=true;
		   ImagePath =ImagePath.substring(0, ImagePath.lastIndexOf("/"));
		   lastModDate=0;
		   getImage();
	   }

    /**
     * Without recursion this is File.listFiles, which can return null. With recursion, matches
     * from all subdirectories are gathered into an array that may be empty but is not null.
     */
    public static File[] listFiles (File root, boolean recurse, FileFilter filter)
    {
            if (!recurse)
            {
                    return root.listFiles(filter);
            }

            Collection files = new LinkedList();
            innerListFiles(files, root, filter);
            return (File[]) files.toArray(new File[files.size()]);
    }

    public static void innerListFiles (Collection<File> files, File root, FileFilter filter)  { 
                File[] dirs = root.listFiles(); 
                if (dirs != null) { 
                        for (int i = 0; i < dirs.length; i++) { 
                                if (dirs[i].isDirectory()) { 
                                        innerListFiles(files, dirs[i], filter); 
                                        continue;
                                } 

                                if (filter.accept(dirs[i])) files.add(dirs[i]);
                        } 
                } 
        } 
}
