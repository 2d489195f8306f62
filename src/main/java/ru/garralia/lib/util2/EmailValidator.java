package ru.garralia.lib.util2;

public class EmailValidator {

    public static boolean isEmailSimple(String email){
        return email.matches("^.+@.+\\..+$");
    }

    public static boolean isEmailStrict(String email){
        // Latin and Cyrillic letters, digits, '_' and '-' in the local part and the domain
        return email.matches("^([a-zA-Zа-яА-ЯёЁ0-9_-]+\\.)*[a-zA-Zа-яА-ЯёЁ0-9_-]+@[a-zA-Zа-яА-ЯёЁ0-9_-]+(\\.[a-zA-Zа-яА-ЯёЁ0-9_-]+)*\\.[a-zA-Zа-яА-ЯёЁ]{2,6}$");
    }

}
