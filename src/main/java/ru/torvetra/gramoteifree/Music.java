/*
 * Holds the app's audio as static state shared by every screen: mediaPlayer for background or
 * one-off tracks, mediaPlayer2 for short plus and minus clips, and a SoundPool for quick effects.
 * Each start of mediaPlayer goes through stop first, so only one such track is held at a time.
 * stop releases both players and nulls them, making repeated calls harmless. initSoundPool must
 * run before playPlus or playMinus can sound.
 */
package ru.torvetra.gramoteifree;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.AsyncTask;

import java.util.HashMap;

public class Music {

	private static MediaPlayer mediaPlayer;
	private static MediaPlayer mediaPlayer2;
	public static SoundPool soundPool;
	public static SoundPool soundPool1;
	public static HashMap<Integer, Integer> soundPoolMap;
	public static HashMap<Integer, Integer> soundPoolMap1;

	public static MediaRecorder mRecorder;

	public static void initSoundPool(Context context) {
		// Releases an earlier pool so calling this again does not keep two pools loaded.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);

		// Adding as many sounds as we need here
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(1, soundPool.load(context, R.raw.plus, 1));
		soundPoolMap.put(2, soundPool.load(context, R.raw.minus, 1));
	}

	/**
	 * The number argument is ignored: the task always loops R.raw.dviz, off the UI thread.
	 */
	public static void play(Context context, int number) {

		new RequestTask().execute(context);
	}

	public static void Pause() {

		// Exceptions, such as mediaPlayer being null after stop, are swallowed so callers need no
		// checks.
		try{
			mediaPlayer.pause();
			}
			catch(Exception ex) {}


	}


	static void Resume() {

		try{
			mediaPlayer.start();
			}
			catch(Exception ex) {}


	}


	public static void playNoLooping(String soundPath) {

		 stop();
		 mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(soundPath);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				// On a bad path or failed prepare, stop releases the half-set-up player.
				stop();
			}

	}

	public static void playPlus(Context context) {
		try{
			// Uses sound ID 1 directly without consulting soundPoolMap; any exception, such as a
			// null pool before initSoundPool, is ignored.
			soundPool.play(1, 1, 1, 1, 0, 1f);}
		catch(Exception ex) {}
	}

	public static void playMinus(Context context) {
		try{
			soundPool.play(2, 1, 1, 1, 0, 1f);}
		catch(Exception ex) {}
	}

	public static void playRes(Context context, int number) {
		stop();
		mediaPlayer = MediaPlayer.create(context, number);
		mediaPlayer.start();
	}

	public static void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mediaPlayer2 != null)
		{
			mediaPlayer2.stop();
			mediaPlayer2.release();
			mediaPlayer2=null;
		}
	}

	static class RequestTask extends AsyncTask<Context, String, String> {
		@Override
		protected String doInBackground(Context... params) {
			stop();

			mediaPlayer = MediaPlayer.create(params[0], R.raw.dviz);

			try{
			mediaPlayer.setLooping(true);

			mediaPlayer.start();}

			catch(Exception ex) {

			}



			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}


	static class RequestTaskMinus extends AsyncTask<Context, String, String> {
		@Override
		protected String doInBackground(Context... params) {
			// Replaces mediaPlayer2 without stopping it first; stop later releases whichever
			// player the field holds.
			mediaPlayer2 = MediaPlayer.create(params[0], R.raw.minus);

			if (mediaPlayer2!=null)
			mediaPlayer2.start();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	static class RequestTaskPlus extends AsyncTask<Context, String, String> {
		@Override
		protected String doInBackground(Context... params) {
			mediaPlayer2 = MediaPlayer.create(params[0], R.raw.plus);

			if (mediaPlayer2!=null)
			mediaPlayer2.start();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}



}
