/*
 * getFontNames lists the asset folder and getTypeface builds typefaces, keeping each one in a map.
 * A name from the list fits getTypeface, since one strips ".ttf" and the other adds it back.
 */
package com.app.mylib.stickerview;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts bundled under assets/fonts, named by file name without ".ttf"; each typeface is loaded
 * once.
 */
public class FontProvider {

    private final Resources resources;
    /**
     * Cache keyed by font name; a name is loaded from assets only the first time it is asked for.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            for (String file : resources.getAssets().list("fonts")) {
                // The test is case-sensitive, so a file ending in ".TTF" is not listed.
                if (file.endsWith(".ttf")) {
                    // Removes the four characters of ".ttf": "Serif.ttf" becomes "Serif".
                    names.add(file.substring(0, file.length() - 4));
                }
            }
        } catch (IOException e) {
            // On a listing failure the names gathered so far, possibly none, are returned instead
            // of an error.
            e.printStackTrace();
        }
        return names;
    }

    public Typeface getTypeface(String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontName + ".ttf");
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
