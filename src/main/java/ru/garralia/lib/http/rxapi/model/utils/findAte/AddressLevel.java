/*
 * Address level as an id and a title, as read from replies such as FindAte's. The three static
 * methods each build a fresh instance with a fixed id and a fixed Russian-language title. They set
 * the private fields directly because the class has no setters.
 */
package ru.garralia.lib.http.rxapi.model.utils.findAte;

public class AddressLevel {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public static AddressLevel getStubLevelHigh(){
        AddressLevel level = new AddressLevel();
        level.id = 4220000001L; // 4220000001L
        level.title ="Самарская область";
        return level;
    }

    public static AddressLevel getStubLevelMiddle(){
        AddressLevel level = new AddressLevel();
        level.id = 4220000003L; // 4220000003L
        level.title ="город Самара";
        return level;
    }

    public static AddressLevel getStubLevelLow(){
        AddressLevel level = new AddressLevel();
        level.id = 4220000004L; // 4220000004L
        level.title ="Октябрьский район";
        return level;
    }
}
