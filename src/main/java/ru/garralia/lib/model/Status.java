package ru.garralia.lib.model;

import java.io.Serializable;

import ru.talrolor.survey.base.SurveyPoll;

/**
 * Статус квеста
 */
public enum  Status implements Serializable {
    /**
     * The type values 0 to 3 match the declaration order, which equals ordinal().
     */
    ACTIVE("active", 0),
    INTERRUPTED("interrupted", 1),
    PASSED("passed", 2),
    OLD("old", 3);

    private Status(String value, int type){
        this.value = value;
        this.type = type;
    }

    private String value;
    private int type;

    /**
     * Получение статуса из строки
     * @param value
     * @return
     */
    public static Status parse(String value){
        // Ignores case. Null or unknown strings return null, so callers must handle a null result.
        Status status = null;

        if (ACTIVE.value.equalsIgnoreCase(value))
            status = ACTIVE;
        else if (INTERRUPTED.value.equalsIgnoreCase(value))
            status = INTERRUPTED;
        else if (PASSED.value.equalsIgnoreCase(value))
            status = PASSED;
        else if (OLD.value.equalsIgnoreCase(value))
            status = OLD;

        return status;
    }

    public static Status parse(SurveyPoll.PollState pollState){
        Status status = null;

        // A null pollState throws NullPointerException here, and a state without a case below
        // returns null.
        switch (pollState){
            case PASSED: status = PASSED; break;
            case OLD: status = OLD; break;
            case ACTIVE: status = ACTIVE; break;
            case INTERRUPTED: status = INTERRUPTED; break;
        }

        return status;
    }

    /**
     * Возвращает числовой тип статуса
     * @return
     */
    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Активный квест?
     * @return true, да
     */
    public boolean isActive(){
        return this == ACTIVE;
    }

    /**
     * Доступен ли опрос для пользователей
     * @return true - да, false - нет пока
     */
    public boolean isAvailable(){
        // Available means active or interrupted; passed and old quests are not available.
        return isActive() || isInterrupted();
    }

    /**
     * Приостановленный квест?
     * @return true, да
     */
    public boolean isInterrupted(){
        return this == INTERRUPTED;
    }

    /**
     * Устаревший квест?
     * @return true, да
     */
    public boolean isOld(){
        return this == OLD;
    }


    /**
     * Пройденый квест?
     * @return true, да
     */
    public boolean isPassed(){
        return this == PASSED;
    }

}
