package ru.torvetra.multi;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The data of one turn of an online match. MultiMas and MultiOtvet hold the 20 words and answers
 * joined with "//"; a finished match has MultiMas null and the result text in MultiOtvet.
 */
public class Turn {
	public String MultiMas;
	public String MultiOtvet;
	public int Score;
	public int GlobScore;
	public int MultiLevel;
	public double zn;
	public String MatchId;

	public byte[] persist() {
		JSONObject o = new JSONObject();
		try {
			// A null value leaves the key out, so it comes back as null.
			o.put("MultiMas", MultiMas);
			o.put("MultiOtvet", MultiOtvet);
			o.put("Score", Score);
			o.put("GlobScore", GlobScore);
			o.put("MultiLevel", MultiLevel);
			o.put("zn", zn);
			o.put("MatchId", MatchId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A match with no data (null or empty) gives an empty Turn.
	 */
	public static Turn unpersist(byte[] data) {
		Turn t = new Turn();
		if (data == null || data.length == 0) return t;
		try {
			JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
			t.MultiMas = o.has("MultiMas") ? o.getString("MultiMas") : null;
			t.MultiOtvet = o.has("MultiOtvet") ? o.getString("MultiOtvet") : null;
			t.Score = o.optInt("Score");
			t.GlobScore = o.optInt("GlobScore");
			t.MultiLevel = o.optInt("MultiLevel");
			t.zn = o.optDouble("zn", 0);
			t.MatchId = o.has("MatchId") ? o.getString("MatchId") : null;
		} catch (JSONException e) {
			// Data that is not a stored Turn reads as an empty Turn.
			return new Turn();
		}
		return t;
	}
}
