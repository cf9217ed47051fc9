/*
 * Sections of the app, each with a lowercase key; fromKey turns a key back into its constant
 * through a map built on the first call.
 */
package olla.mobile.mwananchi.model;

import java.util.HashMap;
import java.util.Map;

public enum Section {
    HOME("mwanzo"),
    NEWS("habari"),
    BUSINESS("biashara"),
    GAME("michezo"),
    ENTERTAINMENT("burudani"),
    ARTICLES("makala"),
    OPINION("uchambuzi"),
    PHOTO("picha"),
    CONSTITUTION("katiba"),
    WORK("ajira");

    private String key;
    private static Map<String, Section> lookup;

    private Section(String key) {
        this.key = key;
    }

    public static Section fromKey(String key) {
        if (lookup == null) {
            buildLookup();
        }

        // The lookup is exact and case-sensitive: "habari" gives NEWS, while "Habari" or an
        // unknown key gives null.
        return lookup.get(key);
    }

    /**
     * Each constant is added by hand, so a constant added to the enum but left out here can never
     * be found by key.
     */
    private static void buildLookup()
    {
        lookup = new HashMap<String, Section>();

        lookup.put(HOME.key, HOME);
        lookup.put(NEWS.key, NEWS);
        lookup.put(BUSINESS.key, BUSINESS);
        lookup.put(GAME.key, GAME);
        lookup.put(ENTERTAINMENT.key, ENTERTAINMENT);
        lookup.put(ARTICLES.key, ARTICLES);
        lookup.put(OPINION.key, OPINION);
        lookup.put(PHOTO.key, PHOTO);
        lookup.put(CONSTITUTION.key, CONSTITUTION);
        lookup.put(WORK.key, WORK);
    }

    public String getKey() {
        return key;
    }
}
