package ru.telralor.social.controller;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.social.model.PostValue;

/**
 * Класс, используемый для предоверки данных
 */
public class ValidatorController {

    /**
     * Список допустимых идентификаторов
     */
    private List<Integer> allowedIds;

    /**
     * Конструктор класса ValidatorController, задает начальные данные
     */
    public ValidatorController() {
        // The constructor always fills the list, so checkInitialized() passes on any instance
        // built this way.
        init();
    }

    /**
     * Метод, проверяющий, что список идентификаторов инициализирован
     */
    private void checkInitialized() {
        if (allowedIds == null) {
            throw new IllegalStateException("Illegal state of ValidatorController, call ValidatorController.init() before using");
        }
    }

    /**
     * Метод, добавляющий идентификаторы социальных сетей
     */
    public void init() {
        // init() replaces the list. Calling it again resets the allowed ids to exactly 1 to 6.
        // Insertion order does not matter, because the list is only used with contains().
        allowedIds = new ArrayList<>();
        allowedIds.add(1);
        allowedIds.add(3);
        allowedIds.add(4);
        allowedIds.add(2);
        allowedIds.add(5);
        allowedIds.add(6);
    }

    /**
     * Метод, проверяющий идентификаторы на корректность
     *
     * @param socialId идентификаторы социальных сетей
     */
    public void validateSocialId(int socialId) {
        checkInitialized();

        // Any id outside 1 to 6 is rejected with IllegalStateException, not
        // IllegalArgumentException.
        if (!allowedIds.contains(socialId)) {
            throw new IllegalStateException("Unknown social id: use one of ids from class Social or add new social id by " +
                    "calling method ValidatorController.addIdToAllowIds()");
        }
    }

    /**
     * Метод, проверяющий переданное значение на NULL
     *
     * @param value Проверяемое значение
     */
    public void validatePostValue(PostValue value) {
        // Only null is rejected. A value with empty or missing text passes.
        if (value == null) {
            throw new IllegalStateException("PostValue can't be null");
        }
    }

}
