package ru.garralia.lib.model;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.io.Serializable;

import org.json.JSONObject;

import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.util2.StringUtils;

/**
 * Объект для отображения сообщения перед запуском квеста
 */
public class QuestMessage implements Serializable {
    /**
     * Заголовок
     */
    private String title;

    /**
     * Текст сообщения
     */
    private String text;

    /**
     * Создание сообщения из JSON объекта
     * @param object
     */
    public QuestMessage(JSONObject object) {
        // With a null object, title and text stay null and hasMessage returns false.
        if (object != null){
            title = StringUtils.getStringOrEmpty(object, "title");
            text = StringUtils.getStringOrEmpty(object, "text");
        }
    }

    /**
     * Показывает сообщение в диалоге
     * @param context Контекст приложения
     * @param okListener Колбек на клик по кнопке подтверждения
     */
    public void display(Context context, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(text);
        dialogBuilder.setPositiveButton(LibStrings.app_ok, okListener);
        dialogBuilder.setCancelable(false);

        dialogBuilder.show();
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Есть ли сообщение?
     * @return true - да, иначе - нет.
     */
    public boolean hasMessage(){
        // Only text counts here, so a message with a title but empty text is treated as no
        // message.
        return !StringUtils.isNullOrEmpty(text);
    }
}
