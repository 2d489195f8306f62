/*
 * Contract for caching dictionary item lists keyed by dictionary type plus id, with queries for a
 * stored cache time, its validity and a first-load flag.
 */
package ru.garralia.lib.cache;

import java.util.ArrayList;

import ru.garralia.lib.model.DictionaryItem;

public interface DictionaryCache {

    ArrayList<DictionaryItem> getDictionaryList(
            DictionaryItem.Type dictionaryType,
            long dictId
    );

    void saveDictionaryList(
            ArrayList<DictionaryItem> dictionaryItems,
            DictionaryItem.Type dictType,
            long dictId
    );

    boolean hasCacheTime(DictionaryItem.Type dictionaryType, long dictId);

    boolean isCacheValid(DictionaryItem.Type dictionaryType, long dictId);

    boolean isFirstLoad(DictionaryItem.Type type, long id);
}
