/*
 * Contract for keeping the user's email, name and phone between feedback submissions, with read,
 * write, clear and presence checks for each field.
 */
package ru.garralia.lib.http.rxapi.model.feedback;

public interface FeedBackStorage {

    void clearEmail();

    void clearFIO();

    void clearPhone();

    String getEmail();

    String getFIO();

    String getPhone();

    boolean hasEmail();

    boolean hasFio();

    boolean hasPhone();

    void setEmail(String email);

    void setFIO(String fio);

    void setPhone(String phone);
}
