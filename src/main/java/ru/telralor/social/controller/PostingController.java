package ru.telralor.social.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ru.telralor.social.R;
import ru.telralor.social.model.PostValue;

/**
 * Класс для вывода диалога настройки постинга на Соц.сеть
 * Обрабатывает события диалога
 * При получении результата вызывает соответствующий метод слушателя
 */
public class PostingController {

    private Activity activity;

    /**
     * Character limit applied only to socialId 3, both in the counter and by truncating the text.
     */
    private final int maxLength = 140;

    private Uri imageUri = null;
    /**
     * The dialog saves its text and network id here before it closes, so the next
     * showPostingDialog call can restore them. imageUri lives longer, because reset() leaves it
     * untouched.
     */
    private String postText = null;
    private PostValue postValue = null;
    private PostingCallback callback;
    private int socialId = 0;
    private String action = null;

    /**
     * Конструктор класса задает контекст и слушателя результата
     *
     * @param activity Вызывающий активити(внешний метод требует результат)
     * @param callback Слушатель результата
     */
    PostingController(Activity activity, PostingCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Геттер для получения
     *
     * @return uri, связанная с выбранным изображением
     */
    Uri getImageUri() {
        return imageUri;
    }

    /**
     * Публичный метод для отображения диалога публикации поста
     *
     * @param socialId Id социальной сети, на которой будет опубликован пост
     */
    public void showPostingDialog(final int socialId) {
        // Builds a new dialog on each call. It restores the saved text and the image state from
        // fields, but takes the network id only from the parameter.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.posting_dialog);

        final Button addButton = dialog.findViewById(R.id.add_button);
        Button postButton = dialog.findViewById(R.id.post_button);
        final EditText editText = dialog.findViewById(R.id.edit_text);
        final TextView textView = dialog.findViewById(R.id.text);

        // A selected image switches the add button to its replace icon.
        if (imageUri != null) {
            addButton.setBackgroundResource(R.drawable.ic_action_repic);
        }

        if (postText != null) {
            editText.setText(postText);
            // Puts the cursor at the end of the restored text.
            editText.setSelection(postText.length());
            textView.setText(String.valueOf(editText.getText().toString().length()));
        } else {
            textView.setText(String.valueOf(0));
        }

        // Для Twitter показывается оставшееся количество символов
        if (socialId == 3) {
            // For id 3 the counter shows characters left instead of characters used. Example: 25
            // characters gives 140 - 25 = 115.
            textView.setText(String.valueOf(maxLength - editText.getText().toString().length()));
        }


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int remaining = 0;
                if (socialId == 3) {
                    String string = editText.getText().toString();
                    int deltaLength = maxLength - string.length();
                    if (deltaLength < 0) {
                        // setText re-enters this watcher. The nested call sees exactly 140
                        // characters and shows 0, and so does this call, since remaining stays 0.
                        editText.setText(string.substring(0, maxLength));
                        editText.setSelection(maxLength);
                    } else {
                        remaining = deltaLength;
                    }
                    textView.setText(String.valueOf(remaining));
                } else {
                    textView.setText(String.valueOf(editText.getText().toString().length()));
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no image yet, the dialog either asks for the storage permission or opens
                // the picker. Either way it saves the text and closes, because the result comes
                // back to the activity.
                if (imageUri == null) {
                    if (!hasStoragePermission()) {
                        requestStoragePermission();
                        // The action tag is stored with the text so the permission result can tell
                        // that this dialog was waiting. The picker branch below stores a null tag.
                        setPostData("ru.telralor.social.controller.POSTING_DIALOG", null, editText.getText().toString(), socialId);
                        dialog.dismiss();
                    } else {
                        pickImage();
                        setPostData(null, null, editText.getText().toString(), socialId);
                        dialog.dismiss();
                    }
                } else {
                    // With an image already chosen, a second dialog offers to keep it, replace it
                    // or remove it.
                    final Dialog imageDialog = new Dialog(activity);
                    imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    imageDialog.setContentView(R.layout.image_select_dialog);
                    ImageView imageView = imageDialog.findViewById(R.id.image);
                    imageView.setImageURI(imageUri);
                    imageDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    imageDialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickImage();
                            setPostData("ru.telralor.social.controller.POSTING_DIALOG", null, editText.getText().toString(), socialId);
                            imageDialog.dismiss();
                            dialog.dismiss();
                        }
                    });
                    imageDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the image clears only imageUri. The typed text stays in the
                            // open dialog.
                            imageUri = null;
                            addButton.setBackgroundResource(R.drawable.ic_action_add);
                            imageDialog.dismiss();
                        }
                    });
                    imageDialog.show();
                }
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostValue value = new PostValue();
                value.setText(editText.getText().toString());
                // The image variant is called only when imageUri is set. Any exception thrown by
                // the callback is shown as a toast, and the dialog still closes.
                if (imageUri == null) {
                    try {
                        callback.post(value, socialId);
                    } catch (Exception e) {
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        callback.postWithImage(imageUri, value, socialId);
                    } catch (Exception e) {
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Сеттер для установки переданной из внешнего активити uri
     *
     * @param imageUri Uri, связанный с изображением
     */
    void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Метод для сохранения данных диалога перед запросом разрешения на чтение из хранилища или выбором изображения
     *
     * @param action    Тег действия, предпринятого перед закрытием диалога
     * @param value     Сохраняемое значение поста
     * @param postText  Введенный текст поста
     * @param socialId  Id соцсети публикации
     */
    void setPostData(String action, PostValue value, String postText, int socialId) {
        this.action = action;
        this.postValue = value;
        this.postText = postText;
        this.socialId = socialId;
    }

    /**
     * Геттер id соцсети публикации
     *
     * @return Сохраненный Id соцсети
     */
    int getSocialId() {
        return socialId;
    }

    /**
     * Геттер сохраненного значения поста
     *
     * @return Сохраненное значение поста
     */
    PostValue getPostValue() {
        return postValue;
    }

    /**
     * Геттер для получения данных о дальнейших действиях при результате разрешения чтения
     *
     * @return Тег действия, предпринятого перед проверкой разрешения
     */
    String getAction() {
        return action;
    }

    /**
     * Метод запроса разрешения на чтение из хранилища
     */
    void requestStoragePermission() {
        // 231 is the request code handed back with the permission result.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                231);
    }

    /**
     * Метод для вызова intent'а для получения картинки
     */
    void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // 101 is the request code the activity receives with the picked image.
        activity.startActivityForResult(i, 101);
    }

    /**
     * Вспомогательный метод для проверки разрешения на чтение из хранилища
     *
     * @return true, если разрешение было уже получено ранее
     */
    boolean hasStoragePermission() {
        return ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Метод для обнуления хранимых данных
     */
    void reset() {
        action = null;
        postValue = null;
        postText = null;
        socialId = 0;
    }

    /**
     * Интерфейс для возвращения результатов диалога
     */
    interface PostingCallback {

        /**
         * Метод для возвращения результата публикации поста с изображением
         *
         * @param uri    Uri, связанная с изображением
         * @param value  Значение поста (текст)
         * @param socialId Id соцсети публикации
         */
        void postWithImage(Uri uri, PostValue value, int socialId);

        /**
         * Метод для возвращения результата публикации поста без изображения
         *
         * @param value  Значение поста (текст)
         * @param socialId Id соцсети публикации
         */
        void post(PostValue value, int socialId);
    }

}
