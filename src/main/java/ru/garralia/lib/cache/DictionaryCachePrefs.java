package ru.garralia.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ru.garralia.lib.model.DictionaryItem;

/**
 * This class stores data in shared preferences as string values
 * It uses {@code com.google.gson.Gson} to convert lists of DictionaryItem to
 * String and vice versa
 */
public class DictionaryCachePrefs implements DictionaryCache {

    /**
     * Every key is this prefix plus buildKey(type, id), so each type and id pair has its own
     * first-load flag. The flag is cleared only by saveDictionaryList.
     */
    private static final String DICTIONARY_FIRST_LOAD_CHECK_PREF =
            "ru.mnenie.mysmr.gui.view.dictionary_first_load_check";

    /**
     * Prefix for a stored time in milliseconds. The cache counts as valid while that time is still
     * in the future.
     */
    private static final String DICTIONARY_TIME_IN_MILLS_PREF =
            "ru.mnenie.mysmr.gui.view.dictionary_time_in_mills_pref";

    private static final String DICTIONARY_LIST_IN_PREF =
            "ru.mnenie.mysmr.manager.dictionary_list_in_pref";

    private static final String DICTIONARY_PREFERENCES =
            "ru.mnenie.mysmr.gui.view.dictionary_preferences";

    private SharedPreferences preferences;

    public DictionaryCachePrefs(Context context) {
        // All dictionaries share this one private preferences file. Entries are told apart only by
        // key.
        preferences = context.getSharedPreferences(DICTIONARY_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Build unique key for storing dictionary list and load time in shared preferences key
     * @param dictionaryType which dictionary list we load
     * @param dictId id of specific dictionary list
     * @return unique key in form <b>dictionaryType_dictId</b>
     */
    private String buildKey(DictionaryItem.Type dictionaryType, long dictId) {
        String dictName = DictionaryItem.getNameFromType(dictionaryType);
        // With dictId 42 the suffix is "<name>_42". Each stored value also gets a constant prefix
        // in front of it.
        return dictName + "_" + dictId;
    }

    /**
     * Get list of specific dictionary by dictionary type and dictionary id
     * @return array list of dictionary items loaded from shared preferences
     */
    @Override
    public ArrayList<DictionaryItem> getDictionaryList(
            DictionaryItem.Type dictionaryType,
            long dictId) {
        // When nothing is stored, the default is an empty string. Gson turns that into null rather
        // than an empty list, so callers must check for null.
        String json = preferences.getString(
                DICTIONARY_LIST_IN_PREF + buildKey(dictionaryType, dictId), "");
        return new Gson().fromJson(json, new TypeToken<ArrayList<DictionaryItem>>() {}.getType());
    }

    /**
     * Save list of specific dictionary to shared preferences
     */
    @Override
    public void saveDictionaryList(
            ArrayList<DictionaryItem> dictionaryItems,
            DictionaryItem.Type dictType,
            long dictId
    ) {
        SharedPreferences.Editor editor = preferences.edit();
        // The flag and the list go into the same editor. After apply() both are visible together,
        // and isFirstLoad turns false once any list is saved.
        editor.putBoolean(DICTIONARY_FIRST_LOAD_CHECK_PREF + buildKey(dictType, dictId), false);
        editor.putString(DICTIONARY_LIST_IN_PREF + buildKey(dictType, dictId),
                new Gson().toJson(dictionaryItems));
        // apply() writes to disk in the background. Reads through this same preferences object see
        // the new values at once.
        editor.apply();
    }

    /**
     * Check if a load time of the dictionary is stored in shared preferences
     * @return true if the time exists, otherwise false
     */
    @Override
    public boolean hasCacheTime(DictionaryItem.Type dictionaryType, long dictId) {
        return preferences.contains(
                DICTIONARY_TIME_IN_MILLS_PREF + buildKey(dictionaryType, dictId));
    }

    /**
     * Checks if the stored time of the dictionary is still in the future
     * @return true if the stored time has not passed yet, otherwise false
     */
    @Override
    public boolean isCacheValid(DictionaryItem.Type dictionaryType, long dictId) {
        // The default -1 is always in the past, so a missing time never counts as valid.
        long timeShouldBeAfter = preferences.getLong(DICTIONARY_TIME_IN_MILLS_PREF
                + buildKey(dictionaryType, dictId), -1);
        return timeShouldBeAfter > System.currentTimeMillis();
    }

    @Override
    public boolean isFirstLoad(DictionaryItem.Type type, long id) {
        // Defaults to true, so a pair that was never saved reads as a first load.
        return preferences.getBoolean(DICTIONARY_FIRST_LOAD_CHECK_PREF +
                buildKey(type, id), true);
    }
}
