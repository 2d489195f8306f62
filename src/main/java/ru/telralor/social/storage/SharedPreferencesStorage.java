package ru.telralor.social.storage;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;

/**
 * Класс, предоставляющий доступ к активной сессии социальной сети
 */
public class SharedPreferencesStorage extends SocialStorage<Social> {

    /**
     * Конструктор класса, передающий контекст
     *
     * @param context контекст по которому идет обращение к классу
     */
    public SharedPreferencesStorage(Context context) {
        super(context);
    }

    /**
     * Метод для получения сохраненных данных SOC сети по ее Id
     *
     * @param socialId id выбранной SOC сети
     * @return сохраненные данные или данные по умолчанию, если сохраненные не удалось прочитать
     */
    @Override
    public Social get(int socialId) {
        // The default from createSocial is returned when the key is missing or its value is not
        // valid JSON. The empty fallback string always fails to parse.
        Social social = SocialManager.createSocial(socialId);
        String stringSafe = preferences.getString(String.valueOf(socialId), "");
        try {
            social = new SocialAccount(new JSONObject(stringSafe));
        } catch (JSONException e) {
            if (PostController.getDebug())
                e.printStackTrace();
        }
        return social;
    }

    /**
     * Метод, сохраняющий данные по умолчанию для всех соц.сетей, если хранилище пусто
     */
    @Override
    protected void initialize() {
        Map<String, ?> map = preferences.getAll();
        // Defaults are seeded only into a completely empty file. If any key exists, missing
        // networks are not added.
        if (map.isEmpty()) {
            List<Social> socials = SocialManager.getAllSocials();
            for (Social i : socials) {
                save(i);
            }
        }
    }

    /**
     * Метод для получения списка всех сохраненных данных
     *
     * @return возвращает список всех данных
     */
    @Override
    public List<Social> getAll() {
        List<Social> list = new ArrayList<>();
        Map<String, ?> allEntries = preferences.getAll();
        // Every entry in the file is parsed, in map order rather than id order. Entries that are
        // not JSON objects are skipped without error.
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (PostController.getDebug()) Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
            try {
                list.add(new SocialAccount(new JSONObject(entry.getValue().toString())));
            } catch (JSONException e) {
                if (PostController.getDebug())
                    e.printStackTrace();
            }
        }
        return list;
    }
}
