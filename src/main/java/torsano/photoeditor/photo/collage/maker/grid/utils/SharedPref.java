/*
 * Keeps strings and string lists in one private preferences file; a list is stored as the text of
 * a JSON array under its key and parsed back on reading.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class SharedPref {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("PhotoGridCollage", Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads "0".
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "0");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveImageList(Context context, ArrayList<String> list, String key) {
        // Example: the list a, b is stored as the text ["a","b"].
        putString(context, key, new JSONArray(list).toString());
    }

    /**
     * Never null: a key never written gives an empty list.
     */
    public static ArrayList<String> getStringArrayList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A value under key that is not a JSON array, such as one written by putString, throws
            // here and the list comes back empty.
            JSONArray array = new JSONArray(getPreferences(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
