package ru.garralia.chelyabinsk.profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Ребенок из профиля gosuslugi. The birthday comes as "dd-MM-yyyy", like the profile's own.
 */
public class Child implements Serializable {
    private String surname;
    private String name;
    private String middlename;
    @SerializedName("birthDate")
    private String birthday;

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getBirthday() {
        return birthday;
    }
}
