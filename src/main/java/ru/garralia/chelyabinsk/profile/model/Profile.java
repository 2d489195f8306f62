/*
 * Gson-mapped user profile from the server, turned into the library's AgUser through a builder.
 * The getters normalize raw fields: dates go from dd-MM-yyyy to dd.MM.yyyy, sex and familyStatus
 * become enums, and occupation codes become Russian labels. A missing middle name or occupation
 * becomes the "Не выбрано" placeholder, and addFields uses these normalized values to decide which
 * builder fields to set. Both asAgUser variants then hide fields that were not added and lock the
 * profile against edits, and the address variant also adds the title and id of up to three address
 * levels.
 */
package ru.garralia.chelyabinsk.profile.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.http.rxapi.model.utils.findAte.AddressLevel;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.ResourceUtils;
import ru.garralia.lib.util2.StringUtils;

/**
 * Профиль пользователя с сервера
 */
public class Profile implements Serializable {
    @SerializedName("birthDate")
    private String birthday;
    @SerializedName("children")
    private List<Child> children;
    private String email;
    @SerializedName("familyStatus")
    private String familyStatus;
    private String id;
    private String middleName;
    private String name;
    private String occupation;
    private String region;
    private String sex;
    private String surname;

    /**
     * Name, surname and id are always set. Each optional field is added only when its getter
     * returns something other than the empty or placeholder value, so setNotAddedFieldsInvisible
     * can later hide the rest.
     */
    private AgUser.Builder addFields() {
        AgUser.Builder builder = new AgUser.Builder()
                .addName(this.getName())
                .addSurname(this.getSurname())
                .addId(this.getId());

        // getChildrenBirthdays returns null for a null or empty child list, which also keeps
        // getChildrenCount from running on a null list.
        if (this.getChildrenBirthdays() != null) {
            builder.addChildrenBirthdays(this.getChildrenBirthdays(), this.getChildrenCount());
        }

        List<Child> children = this.getChildren();
        if (children != null && children.size() > 0) {
            ArrayList<AgUser.Name> names = new ArrayList<AgUser.Name>();
            for (int i = 0; i < children.size(); i++) {
                Child child = children.get(i);
                names.add(new AgUser.Name(child.getSurname(), child.getName(), child.getMiddlename()));
            }
            builder.addChildrenNames(names);
        }

        String mMiddleName = this.getMiddleName();
        // getMiddleName turns null into the placeholder, so this check skips absent middle names;
        // a server value equal to the placeholder is skipped too.
        if (!"Не выбрано".equals(mMiddleName)) {
            builder.addMiddleName(mMiddleName);
        }

        AgUser.Gender gender = this.getGender();
        if (!AgUser.Gender.NON_SELECT.equals(gender)) {
            builder.addGender(gender);
        }

        if (!StringUtils.isNullOrEmpty(email)) {
            builder.addEmail(this.email);
        }

        String birthDate = this.getBirthday();
        if (!StringUtils.isNullOrEmpty(birthDate)) {
            builder.addBirthday(birthDate);
        }

        AgUser.Marital marital = this.getFamilyStatus();
        if (AgUser.Marital.NON_SELECT != marital) {
            builder.addMarital(marital);
        }

        String social = this.getOccupation();
        if (!"Не выбрано".equals(social)) {
            builder.addSocialStatus(social);
        }

        return builder;
    }

    /**
     * Reformats 05-03-1990 to 05.03.1990, and null or unparsable input gives an empty string
     * instead of an exception. SimpleDateFormat is lenient by default, so 32-01-2000 rolls over to
     * 01.02.2000 rather than failing.
     */
    private String formatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat toFormat = new SimpleDateFormat("dd.MM.yyyy");
        String result = "";
        try {
            result = toFormat.format(format.parse(date));
        } catch (Exception ignored) { /* nop */ }
        return result;
    }

    /**
     * Deserializes a Profile from a raw JSON resource, mapping keys through the SerializedName
     * annotations or, for the other fields, by field name.
     */
    public static Profile getStubProfile(Context context, int resId) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(ResourceUtils.readRawResource(context, resId),
                new TypeToken<Profile>(){}.getType());
    }

    public static Profile getStubProfileFull(Context context) {
        return getStubProfile(context, R.raw.stub_profile_full);
    }

    /**
     * Only "free" and "married" are recognized; null or any other value maps to NON_SELECT, which
     * addFields then omits.
     */
    public static AgUser.Marital parseFamilyStatusToMarital(String familyStatus) {
        if (familyStatus != null) {
            switch (familyStatus) {
                case "free":
                    return AgUser.Marital.SINGLE;
                case "married":
                    return AgUser.Marital.MARRIED;
            }
        }
        return AgUser.Marital.NON_SELECT;
    }

    /**
     * Скрытие незаполненных полей в AgUser. Запрет на редактирование заполненных полей
     */
    public AgUser asAgUser() {
        return this.addFields().setNotAddedFieldsInvisible().setProfileNotChangeable().build();
    }

    /**
     * Each non-null level adds both its title and its id, while a null level leaves those fields
     * unset and so hidden like any other unadded field.
     */
    public AgUser asAgUser(AddressLevel addressLevelLow, AddressLevel addressLevelMiddle, AddressLevel addressLevelHigh) {
        AgUser.Builder builder = this.addFields();
        if (addressLevelLow != null) {
            builder.addAddressLevelLow(addressLevelLow.getTitle());
            builder.addAddressLevelLowId(addressLevelLow.getId());
        }
        if (addressLevelMiddle != null) {
            builder.addAddressLevelMiddle(addressLevelMiddle.getTitle());
            builder.addAddressLevelMiddleId(addressLevelMiddle.getId());
        }
        if (addressLevelHigh != null) {
            builder.addAddressLevelHigh(addressLevelHigh.getTitle());
            builder.addAddressLevelHighId(addressLevelHigh.getId());
        }
        return builder.setNotAddedFieldsInvisible().setProfileNotChangeable().build();
    }

    public String getBirthday() {
        // Null gives an empty string, and a present date that fails to parse in formatDate comes
        // back empty as well.
        return birthday == null ? "" : formatDate(birthday);
    }

    public List<Child> getChildren() {
        return children;
    }

    public ArrayList<String> getChildrenBirthdays() {
        ArrayList<String> childrenBirthdays = null;
        if (children != null && children.size() > 0) {
            childrenBirthdays = new ArrayList<>();
            for (Child child : children) {
                // Birthdays are reformatted in list order, so their positions match the child
                // names built in addFields; an unparsable date becomes an empty string.
                childrenBirthdays.add(formatDate(child.getBirthday()));
            }
        }
        return childrenBirthdays;
    }

    public int getChildrenCount() {
        // Assumes children is non-null; addFields calls it only after the birthday list proved
        // non-null.
        return children.size();
    }

    public String getEmail() {
        return email;
    }

    public AgUser.Marital getFamilyStatus() {
        return parseFamilyStatusToMarital(familyStatus);
    }

    public AgUser.Gender getGender() {
        AgUser.Gender gender;
        if (!StringUtils.isNullOrEmpty(sex)) {
            // Only "1" means female; any other non-empty value maps to male.
            if (sex.equals("1")) {
                gender = AgUser.Gender.FEMALE;
            } else {
                gender = AgUser.Gender.MALE;
            }
        } else {
            gender = AgUser.Gender.NON_SELECT;
        }
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getMiddleName() {
        return middleName == null ? "Не выбрано" : middleName;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        String status = "Не выбрано";
        if (occupation != null) {
            // Unknown or null codes keep the placeholder, which addFields treats as not set.
            switch (occupation) {
                case "working":
                    status = "Рабочий";
                    break;
                case "serviceman":
                    status = "Военнослужащий";
                    break;
                case "businessman":
                    status = "Предприниматель";
                    break;
                case "pensioner":
                    status = "Пенсионер";
                    break;
                case "stud":
                    status = "Студент";
                    break;
                case "student":
                    status = "Учащийся";
                    break;
                case "slug":
                    status = "Служащий";
                    break;
                case "unemployed":
                    status = "Безработный";
                    break;
                case "winner":
                    status = "Победитель по жизни";
                    break;
                case "other":
                    status = "Другое";
                    break;
            }
        }
        return status;
    }

    public String getRegion() {
        return region;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * True for any non-empty region, though notifyWithAddress additionally needs it to parse as a
     * long.
     */
    public boolean hasRegion() {
        return !StringUtils.isNullOrEmpty(region);
    }
}
