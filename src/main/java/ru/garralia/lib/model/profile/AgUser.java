/*
 * Holds a user profile (names, birthday, gender, contacts, social status, a three-level address,
 * children and marital status) together with per-field read-only and visibility rules. A profile
 * comes from SharedPreferences, from a server JSON object, or from Builder. save writes it back
 * under the same Property keys that the Context constructor reads. getRequestBody takes this
 * profile as the baseline, compares it with an edited copy and emits only the changed fields in a
 * personal object; toJSONObject emits a full one. The nested enums supply the stored and sent
 * values: Property names every key, while Gender and Marital map wire values to display labels.
 */
package ru.garralia.lib.model.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;

public class AgUser implements Serializable {
    /**
     * Name of the SharedPreferences file used by the Context constructor, save and clear; clear
     * wipes the whole file, not only the keys written here.
     */
    private static final String PREFS = "ru.openCity.PREFS";
    /**
     * Placeholder for unset text fields. Profiles built through Builder, or from a null JSON
     * object, start with it, and the list comparisons drop entries equal to it.
     */
    public static final String NON_SELECT = "Не выбрано";

    /**
     * Marker for an unset numeric id (social status or address level); getRequestBody and
     * toJSONObject skip ids equal to it or send JSON null for them.
     */
    public static final int NOT_ID = -1;

    private String surname = NON_SELECT;
    private String firstname = NON_SELECT;
    private String middlename = NON_SELECT;
    private String birthday = "";
    private Gender gender = Gender.NON_SELECT;
    private String email = NON_SELECT;
    private String phone = NON_SELECT;
    /**
     * Only the Context constructor and Builder.addId set this; the JSON constructor leaves it
     * null.
     */
    private String id;
    private boolean isEmailConfirmed = false;
    /**
     * Server-side id of the social status, which the JSON reader takes from the social_status key;
     * socialStatus holds only a label, and the JSON constructor never fills it.
     */
    private long socialStatusId = NOT_ID;
    private String socialStatus = NON_SELECT;
    /**
     * Each of the three address levels is an id plus a title; getRequestBody counts a deeper level
     * only when every level above it is set.
     */
    private long addressLevelIdHigh = NOT_ID;
    private String addressLevelHigh = NON_SELECT;
    private long addressLevelIdMiddle = NOT_ID;
    private String addressLevelMiddle = NON_SELECT;
    private long addressLevelIdLow = NOT_ID;
    private String addressLevelLow = NON_SELECT;
    /**
     * Birthdays per child as strings, possibly with NON_SELECT entries that the comparisons skip;
     * with no initializer, Builder profiles keep null here until addChildrenBirthdays.
     */
    private ArrayList<String> childrenBirthdays;
    /**
     * Declared child count, stored and compared separately from the size of the birthday list.
     */
    private long childrensCount = 0;
    private ArrayList<Name> childrenNames = new ArrayList<>();
    private Marital marital = Marital.NON_SELECT;
    /**
     * Properties the UI should hide; address levels are looked up as ADDRESS_LEVEL_ID, see
     * isVisible.
     */
    private Set<Property> invisibleFields;
    /**
     * Properties the user may not edit; filled from the readonlyFields JSON array, from
     * preferences, or by Builder.
     */
    private Set<Property> readonlyFields;
    /**
     * Section switches read from the common JSON object or from preferences; both sources default
     * them to true when absent.
     */
    private boolean addressEnable = true;
    private boolean socialStatusEnable = true;
    private boolean childrenInfoEnable = true;

    /**
     * Only Builder calls this, so the field initializers supply a built profile's starting values.
     */
    private AgUser() {
    }

    /**
     * Restores a profile written by save. Every key is read with a default, so on a fresh install
     * the text fields become empty strings (not NON_SELECT), the ids become NOT_ID, gender and
     * marital become NON_SELECT and the section switches become true.
     */
    public AgUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS, 0);

        this.surname = settings.getString(Property.LASTNAME.toString(), "");
        this.firstname = settings.getString(Property.FIRSTNAME.toString(), "");
        this.middlename = settings.getString(Property.MIDDLENAME.toString(), "");
        this.birthday = settings.getString(Property.BIRTHDAY.toString(), "");
        // A missing key yields "null", which Gender.parse maps to NON_SELECT; a stored "not_used"
        // maps there too, so NON_USE does not survive a save and reload.
        this.gender = Gender.parse(settings.getString(Property.GENDER.toString(), "null"));
        this.email = settings.getString(Property.EMAIL.toString(), "");
        this.phone = settings.getString(Property.PHONE.toString(), "");
        this.isEmailConfirmed = settings.getBoolean(Property.IS_EMAIL_CONFIRMED.toString(), false);
        this.socialStatusId = settings.getLong(Property.SOCIAL_STATUS_ID.toString(), NOT_ID);
        this.socialStatus = settings.getString(Property.SOCIAL_STATUS.toString(), "");
        this.addressLevelIdHigh = settings.getLong(Property.ADDRESS_LEVEL_HIGH_ID.toString(), NOT_ID);
        this.addressLevelHigh = settings.getString(Property.ADDRESS_LEVEL_HIGH.toString(), "");
        this.addressLevelIdMiddle = settings.getLong(Property.ADDRESS_LEVEL_MIDDLE_ID.toString(), NOT_ID);
        this.addressLevelMiddle = settings.getString(Property.ADDRESS_LEVEL_MIDDLE.toString(), "");
        this.addressLevelIdLow = settings.getLong(Property.ADDRESS_LEVEL_LOW_ID.toString(), NOT_ID);
        this.addressLevelLow = settings.getString(Property.ADDRESS_LEVEL_LOW.toString(), "");
        this.childrensCount = settings.getLong(Property.CHILDREN_COUNT.toString(), 0);
        this.id = settings.getString(Property.ID.toString(), "");
        this.childrensCount = settings.getLong(Property.CHILDREN_COUNT.toString(), 0);
        // Lists are stored as Gson JSON text; a missing key passes null to fromJson, which yields
        // null, and the checks below replace that with an empty list.
        this.childrenBirthdays = new Gson().fromJson(settings.getString(Property.CHILDREN_BIRTHDAYS.toString(), null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        this.childrenNames = new Gson().fromJson(settings.getString(Property.CHILDREN_NAMES.toString(), null),
                new TypeToken<ArrayList<Name>>() {
                }.getType());


        if (childrenBirthdays == null) {
            childrenBirthdays = new ArrayList<>();
        }

        if (childrenNames == null) {
            childrenNames = new ArrayList<>();
        }

        // Anything other than the single or married wire values reads back as NON_SELECT.
        this.marital = Marital.parse(settings.getString(Property.MARITAL_STATUS.toString(), "null"));
        this.addressEnable = settings.getBoolean(Property.ADDRESS_ENABLE.toString(), true);
        this.socialStatusEnable = settings.getBoolean(Property.SOCIAL_STATUS_ENABLE.toString(), true);
        this.childrenInfoEnable = settings.getBoolean(Property.CHILDREN_INFO_ENABLE.toString(), true);
        // Sets are stored as Property value strings; valuesToProperties drops unknown strings, and
        // a missing key gives an empty set.
        this.invisibleFields = Property.valuesToProperties(settings.getStringSet(Property.INVISIBLE_FIELDS.toString(), new HashSet<String>()));
        this.readonlyFields = Property.valuesToProperties(settings.getStringSet(Property.READ_ONLY_FIELDS.toString(), new HashSet<String>()));
    }

    /**
     * Builds a profile from a server response with common, personal, address and readonlyFields
     * sections. Each parser reads its own section and writes only its own fields. When jsonObject
     * is null no parser runs, and every field except invisibleFields keeps its initializer.
     */
    public AgUser(Context context, JSONObject jsonObject) {
        // The server sends no hidden fields, so every field starts visible.
        this.invisibleFields = new HashSet<>();
        if (jsonObject != null) {
            parseCommon(jsonObject);
            parsePersonal(jsonObject);
            parseAddress(jsonObject);
            parseFields(jsonObject);
        }
    }

    /**
     * Removes every key in the preferences file; apply updates memory at once and writes to disk
     * asynchronously, so a later AgUser(Context) reads only defaults.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    // Returns the filled entries of newFields if they differ from the filled entries of oldFields, otherwise null.
    private ArrayList<String> isFilledAndChanged(ArrayList<String> newFields, ArrayList<String> oldFields, boolean includeNonSelect) {
        // At the call site newFields is the edited profile's list and oldFields the baseline's;
        // both are compacted by dropping NON_SELECT entries before comparing.
        ArrayList<String> fieldOld = new ArrayList<>();
        ArrayList<String> fieldNew = new ArrayList<>();

        // Runs to the longer list's length so every entry of both is visited; e.g. old [a,
        // NON_SELECT] and new [a, b] give fieldOld [a] and fieldNew [a, b].
        for (int i = 0; i < (oldFields.size() > newFields.size() ? oldFields.size() : newFields.size()); i++) {
            if (oldFields.size() > i && !oldFields.get(i).equals("Не выбрано"))
                fieldOld.add(oldFields.get(i));
            if (newFields.size() > i && !newFields.get(i).equals("Не выбрано"))
                fieldNew.add(newFields.get(i));
        }

        // A difference in count matters only when includeNonSelect is true (see the long
        // overload); in the example above, sizes 1 and 2 return [a, b] at once.
        if (isFilledAndChanged(fieldOld.size(), fieldNew.size(), includeNonSelect)) {
            return fieldNew;
        } else {
            // Otherwise entries are compared pairwise by index with the case-insensitive string
            // rule, so a reorder counts as a change and a case-only edit does not. With
            // includeNonSelect false, the example above returns null, because only the pair a/a is
            // compared.
            for (int i = 0; i < fieldOld.size(); i++) {
                if (isFilledAndChanged(fieldOld.get(i), fieldNew.get(i), includeNonSelect))
                    return fieldNew;

            }
        }
        // null, not an empty list, means nothing to send; getRequestBody relies on this to leave
        // out children_birthdays.
        return null;
    }

    /**
     * Numeric fields are reported only when includeNonSelect is true; with false, changes to
     * socialStatusId and childrensCount are never sent, whatever their values.
     */
    private boolean isFilledAndChanged(long oldValue, long newValue, boolean includeNonSelect) {
        return includeNonSelect && oldValue != newValue;
    }

    /**
     * A text field counts as changed when it differs ignoring case, and with includeNonSelect
     * false an empty new value never counts. Example: "abc" vs "ABC" gives false; "abc" vs ""
     * gives true only with includeNonSelect. oldValue must be non-null.
     */
    private boolean isFilledAndChanged(String oldValue, String newValue, boolean includeNonSelect) {
        return (includeNonSelect || !TextUtils.isEmpty(newValue)) && !oldValue.equalsIgnoreCase(newValue);
    }

    /**
     * Reads the address array, where each entry's type string picks the level that its id and
     * title fill. A type matching no case changes nothing, a missing id gives 0 through optLong,
     * and a later entry of the same type overwrites an earlier one. A failing entry is logged and
     * the loop goes on to the next.
     */
    private void parseAddress(JSONObject json) {
        JSONArray array = json.optJSONArray("address");
        if (array != null) {
            for (int i = 0; i < array.length(); i++)
                try {
                    JSONObject object = array.getJSONObject(i);
                    switch (StringUtils.getStringOrEmpty(object, "type")) {
                        // These labels equal the values of Property.ADDRESS_LEVEL_HIGH, MIDDLE and
                        // LOW.
                        case "ADDRESS_LEVEL_HIGH":
                            this.addressLevelIdHigh = object.optLong("id");
                            this.addressLevelHigh = StringUtils.getStringOrEmpty(object, "title");
                            break;
                        case "ADDRESS_LEVEL_MIDDLE":
                            this.addressLevelIdMiddle = object.optLong("id");
                            this.addressLevelMiddle = StringUtils.getStringOrEmpty(object, "title");
                            break;
                        case "ADDRESS_LEVEL_LOW":
                            this.addressLevelIdLow = object.optLong("id");
                            this.addressLevelLow = StringUtils.getStringOrEmpty(object, "title");
                            break;
                    }

                } catch (Exception e) {
                    Log.e("parseAddressProblem", e.getMessage());
                }
        }
    }

    /**
     * Reads the common object: email_confirmed defaults to false and the three section switches to
     * true; without the object all four keep their initializers.
     */
    private void parseCommon(JSONObject json) {
        JSONObject common = json.optJSONObject("common");
        if (common != null) {
            this.isEmailConfirmed = common.optBoolean("email_confirmed");
            this.addressEnable = common.optBoolean(Property.ADDRESS_ENABLE.toString(), true);
            this.socialStatusEnable = common.optBoolean(Property.SOCIAL_STATUS_ENABLE.toString(), true);
            this.childrenInfoEnable = common.optBoolean(Property.CHILDREN_INFO_ENABLE.toString(), true);
        }
    }

    /**
     * Builds readonlyFields from the readonlyFields array and skips names that Property.parse does
     * not know. getJSONArray throws when the key is missing or is not an array; the catch logs it
     * and keeps the set as filled so far, which is empty when the key is missing.
     */
    private void parseFields(JSONObject json) {
        this.readonlyFields = new HashSet<>();
        try {
            JSONArray array = json.getJSONArray("readonlyFields");
            if (array != null) {
                this.readonlyFields = new HashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    Property property = Property.parse(array.getString(i));
                    if (property != null)
                        readonlyFields.add(property);
                }
            }
        } catch (Exception e) {
            Log.e("parseROFieldsProblem", e.getMessage());
        }

    }

    /**
     * Reads the personal object: text fields through getStringOrEmpty, childrensCount with 0 when
     * absent, and childrenBirthdays rebuilt from children_birthdays. childrenNames is not read
     * here and stays an empty list. Without the object these fields keep their initializers, and
     * childrenBirthdays stays null.
     */
    private void parsePersonal(JSONObject json) {
        JSONObject info = json.optJSONObject("personal");
        if (info != null) {
            this.surname = StringUtils.getStringOrEmpty(info, "surname");
            this.firstname = StringUtils.getStringOrEmpty(info, "firstname");
            this.middlename = StringUtils.getStringOrEmpty(info, "middlename");
            this.birthday = StringUtils.getStringOrEmpty(info, "birthday");
            this.gender = Gender.parse(StringUtils.getStringOrEmpty(info, "sex"));
            this.email = StringUtils.getStringOrEmpty(info, "email");
            this.phone = StringUtils.getStringOrEmpty(info, "phone");
            // The server sends the social status id under social_status, the same key that
            // toJSONObject and getRequestBody write it to.
            this.socialStatusId = info.optLong(Property.SOCIAL_STATUS.toString(), NOT_ID);
            this.childrensCount = info.optLong(Property.CHILDREN_COUNT.toString());
            this.childrenBirthdays = new ArrayList<>();
            JSONArray childrensArray = info.optJSONArray(Property.CHILDREN_BIRTHDAYS.toString());
            if (childrensArray != null) {
                for (int i = 0; i < childrensArray.length(); i++) {
                    try {
                        // Each array slot becomes one entry, converted by optString, so indexes
                        // stay in line with the server array.
                        this.childrenBirthdays.add(childrensArray.optString(i));
                    } catch (Exception e) {
                        Log.e("childrensFromJsonError", e.getMessage());
                    }
                }
            }
            this.marital = Marital.parse(StringUtils.getStringOrEmpty(info, Property.MARITAL_STATUS.toString()));
        }
    }

    /**
     * Serialises the full profile, not a diff, into a personal object. Unlike getRequestBody it
     * sends every text field as it is, including empty or NON_SELECT values, and sends gender as
     * its wire value, which for NON_SELECT is the string "null" rather than JSON null.
     */
    public static JSONObject toJSONObject(AgUser user) {
        JSONObject result = new JSONObject();
        try {
            JSONObject personal = new JSONObject();
            personal.put(Property.PHONE.toString(), user.getPhone());
            personal.put(Property.EMAIL.toString(), user.getEmail());
            personal.put(Property.FIRSTNAME.toString(), user.getFirstname());
            personal.put(Property.LASTNAME.toString(), user.getSurname());
            personal.put(Property.MIDDLENAME.toString(), user.getMiddlename());
            personal.put(Property.GENDER.toString(), user.getGender().getValue());
            personal.put(Property.BIRTHDAY.toString(), user.getBirthday());
            // Sends the one deepest level id that is set, checking low first; e.g. high 5, middle
            // -1, low 9 sends 9, and when all three are NOT_ID the key is left out. getRequestBody
            // resolves the level differently.
            if (user.getAddressLevelIdLow() != NOT_ID)
                personal.put(Property.ADDRESS_LEVEL_ID.toString(), user.getAddressLevelIdLow());
            else if (user.getAddressLevelIdMiddle() != NOT_ID)
                personal.put(Property.ADDRESS_LEVEL_ID.toString(), user.getAddressLevelIdMiddle());
            else if (user.getAddressLevelIdHigh() != NOT_ID)
                personal.put(Property.ADDRESS_LEVEL_ID.toString(), user.getAddressLevelIdHigh());
            // An unset social status is left out rather than sent as null.
            if (user.getSocialStatusId() != NOT_ID)
                personal.put(Property.SOCIAL_STATUS.toString(), user.getSocialStatusId());
            result.put("personal", personal);
        } catch (JSONException e) {
            // A JSONException here leaves result without the personal key.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares only the three address ids, not their titles.
     */
    public boolean equalsAddress(AgUser user) {
        return user != null && addressLevelIdHigh == user.addressLevelIdHigh
                && addressLevelIdMiddle == user.addressLevelIdMiddle
                && addressLevelIdLow == user.addressLevelIdLow;
    }

    /**
     * Compares children birthdays after dropping NON_SELECT entries, in order and
     * case-sensitively; e.g. [a, NON_SELECT, b] equals [a, b], but [b, a] does not. Two empty
     * lists are equal; a null user or differing counts give false. Both profiles must hold a
     * non-null birthday list.
     */
    public boolean equalsChildren(AgUser user) {
        if (user != null) {
            ArrayList<String> childrensBirthdaysExcludeNonSElect = new ArrayList<>();
            ArrayList<String> userChildrensBirthdaysExcludeNonSElect = new ArrayList<>();
            for (int i = 0; i < childrenBirthdays.size(); i++)
                if (!childrenBirthdays.get(i).equals(NON_SELECT))
                    childrensBirthdaysExcludeNonSElect.add(childrenBirthdays.get(i));
            for (int i = 0; i < user.childrenBirthdays.size(); i++)
                if (!user.childrenBirthdays.get(i).equals(NON_SELECT))
                    userChildrensBirthdaysExcludeNonSElect.add(user.childrenBirthdays.get(i));
            if (childrensBirthdaysExcludeNonSElect.size() == userChildrensBirthdaysExcludeNonSElect.size()) {
                if (childrensBirthdaysExcludeNonSElect.size() != 0) {
                    for (int i = 0; i < childrensBirthdaysExcludeNonSElect.size(); i++) {
                        if (!childrensBirthdaysExcludeNonSElect.get(i).equals(userChildrensBirthdaysExcludeNonSElect.get(i)))
                            return false;
                    }
                    return true;
                } else
                    return true;

            }

        }
        return false;
    }

    /**
     * Compares birthday ignoring case and gender by wire value.
     */
    public boolean equalsExtended(AgUser user) {
        return user != null
                && birthday.equalsIgnoreCase(user.birthday)
                && gender.equals(user.gender);
    }

    /**
     * Compares the three name parts ignoring case.
     */
    public boolean equalsNames(AgUser user) {
        return user != null
                && surname.equalsIgnoreCase(user.surname)
                && middlename.equalsIgnoreCase(user.middlename)
                && firstname.equalsIgnoreCase(user.firstname);
    }

    /**
     * Phone, the status and address titles, and children names are not compared. Gender uses
     * Gender.equals(Gender), by wire value. Marital has no equals(Marital), so the marital test
     * resolves to Object.equals, which for enum constants is identity.
     */
    public boolean equalsPersonal(AgUser user) {
        return user != null && surname.equalsIgnoreCase(user.surname)
                && middlename.equalsIgnoreCase(user.middlename)
                && firstname.equalsIgnoreCase(user.firstname)
                && birthday.equalsIgnoreCase(user.birthday)
                && gender.equals(user.gender)
                && email.equalsIgnoreCase(user.email)
                && socialStatusId == user.socialStatusId
                && addressLevelIdHigh == user.addressLevelIdHigh
                && addressLevelIdMiddle == user.addressLevelIdMiddle
                && addressLevelIdLow == user.addressLevelIdLow
                && childrensCount == user.childrensCount
                && equalsChildren(user)
                && marital.equals(user.marital);
    }

    public String getAddressLevelHigh() {
        return addressLevelHigh;
    }

    public long getAddressLevelIdHigh() {
        return addressLevelIdHigh;
    }

    public long getAddressLevelIdLow() {
        return addressLevelIdLow;
    }

    public long getAddressLevelIdMiddle() {
        return addressLevelIdMiddle;
    }

    public String getAddressLevelLow() {
        return addressLevelLow;
    }

    public String getAddressLevelMiddle() {
        return addressLevelMiddle;
    }

    public String getBirthday() {
        return birthday;
    }

    public ArrayList<String> getChildrenBirthdays() {
        return childrenBirthdays;
    }

    public ArrayList<Name> getChildrenNames() {
        return childrenNames;
    }

    public long getChildrensCount() {
        return childrensCount;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public Gender getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public Marital getMarital() {
        return marital;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Same as the two-argument form with includeNonSelect true, so cleared values and numeric
     * changes are included.
     */
    public JSONObject getRequestBody(AgUser userForCompare) {
        return getRequestBody(userForCompare, true);
    }

    /**
     * Builds a partial update in which this profile is the baseline and userForCompare holds the
     * edited values; each field whose edited value differs goes into personal with the edited
     * value, and unchanged fields are left out. With includeNonSelect true it also sends cleared
     * text, NON_SELECT gender or marital as JSON null, and numeric changes; with false it skips
     * all of those. userForCompare must be non-null.
     */
    public JSONObject getRequestBody(AgUser userForCompare, boolean includeNonSelect) {
        JSONObject result = new JSONObject();

        JSONObject personal = new JSONObject();
        try {
            if (isFilledAndChanged(surname, userForCompare.surname, includeNonSelect))
                personal.put("surname", userForCompare.surname);


            if (isFilledAndChanged(firstname, userForCompare.firstname, includeNonSelect))
                personal.put("firstname", userForCompare.firstname);


            if (isFilledAndChanged(middlename, userForCompare.middlename, includeNonSelect))
                personal.put("middlename", userForCompare.middlename);

            if (isFilledAndChanged(birthday, userForCompare.birthday, includeNonSelect))
                personal.put("birthday", userForCompare.birthday);

            // Gender has its own rule: a change to NON_SELECT is sent as JSON null, and only when
            // includeNonSelect is true; other values go out as their wire value.
            if ((includeNonSelect || !userForCompare.gender.isEmpty()) && !this.gender.equals(userForCompare.gender))
                personal.put("sex", userForCompare.gender == Gender.NON_SELECT ? JSONObject.NULL : userForCompare.gender.getValue());

            if (isFilledAndChanged(email, userForCompare.email, includeNonSelect))
                personal.put("email", userForCompare.email);

            if (isFilledAndChanged(phone, userForCompare.phone, includeNonSelect))
                personal.put("phone", userForCompare.phone);

            // Resolves the effective address id from the top down, where a level counts only if
            // every level above it is set. Example: high 5, middle 12, low -1 gives 12; high -1,
            // low 7 gives NOT_ID, whereas toJSONObject would send 7.
            long sourceAddressId = addressLevelIdHigh == NOT_ID ? NOT_ID :
                    addressLevelIdMiddle == NOT_ID ? addressLevelIdHigh :
                            addressLevelIdLow == NOT_ID ? addressLevelIdMiddle : addressLevelIdLow;
            long targetAddressId = userForCompare.addressLevelIdHigh == NOT_ID ? NOT_ID :
                    userForCompare.addressLevelIdMiddle == NOT_ID ? userForCompare.addressLevelIdHigh :
                            userForCompare.addressLevelIdLow == NOT_ID ? userForCompare.addressLevelIdMiddle : userForCompare.addressLevelIdLow;
            // The address is compared whatever includeNonSelect is, and a cleared address is sent
            // as JSON null under address_level_id.
            if (sourceAddressId != targetAddressId) {
                if (targetAddressId == -1)
                    personal.put(Property.ADDRESS_LEVEL_ID.toString(), JSONObject.NULL);
                else
                    personal.put(Property.ADDRESS_LEVEL_ID.toString(), targetAddressId);
            }

            // Sent only with includeNonSelect true; an unset edited id goes out as JSON null.
            if (isFilledAndChanged(socialStatusId, userForCompare.socialStatusId, includeNonSelect)) {
                if (userForCompare.socialStatusId != -1)
                    personal.put(Property.SOCIAL_STATUS.toString(), userForCompare.socialStatusId);
                else
                    personal.put(Property.SOCIAL_STATUS.toString(), JSONObject.NULL);
            }

            // Also needs includeNonSelect true; the count is sent as stored, not derived from the
            // birthday list.
            if (isFilledAndChanged(childrensCount, userForCompare.childrensCount, includeNonSelect)) {
                personal.put(Property.CHILDREN_COUNT.toString(), userForCompare.childrensCount);
            }

            // Same rule as gender: NON_SELECT becomes JSON null and needs includeNonSelect true.
            if ((includeNonSelect || !userForCompare.marital.isEmpty()) && !this.marital.equals(userForCompare.marital)) {
                personal.put(Property.MARITAL_STATUS.toString(), userForCompare.marital == Marital.NON_SELECT ? JSONObject.NULL : userForCompare.marital.getValue());
            }

            // The edited list goes first and the baseline second. A non-null result is the edited
            // list without its NON_SELECT entries, and it is sent whole rather than as a per-child
            // diff.
            ArrayList<String> childrenBirthdays = isFilledAndChanged(userForCompare.childrenBirthdays, this.childrenBirthdays, includeNonSelect);

            if (childrenBirthdays != null) {
                for (int i = 0; i < childrenBirthdays.size(); i++)
                    childrenBirthdays.set(i, childrenBirthdays.get(i));
                personal.put(Property.CHILDREN_BIRTHDAYS.toString(), new JSONArray(childrenBirthdays));
            }
            result.put("personal", personal);
        } catch (JSONException e) {
            // On a JSONException, result is returned without personal, so the fields gathered so
            // far are dropped.
            return result;
        }
        return result;
    }


    public String getSocialStatus() {
        return socialStatus;
    }

    public long getSocialStatusId() {
        return socialStatusId;
    }

    public String getSurname() {
        return surname;
    }

    public boolean isAddressEnable() {
        return addressEnable;
    }

    public boolean isChildrenInfoEnable() {
        return childrenInfoEnable;
    }

    public boolean isReadOnly(Property property) {
        // All address levels share the read-only flag of ADDRESS_LEVEL_ID
        if (property != Property.ADDRESS_LEVEL_HIGH && property != Property.ADDRESS_LEVEL_HIGH_ID
                && property != Property.ADDRESS_LEVEL_MIDDLE && property != Property.ADDRESS_LEVEL_MIDDLE_ID
                && property != Property.ADDRESS_LEVEL_LOW && property != Property.ADDRESS_LEVEL_LOW_ID)
            return this.readonlyFields.contains(property);
        // For the six per-level address properties only ADDRESS_LEVEL_ID is consulted, so
        // per-level entries in readonlyFields have no effect here; Builder likewise registers
        // every address setter as ADDRESS_LEVEL_ID.
        return this.readonlyFields.contains(Property.ADDRESS_LEVEL_ID);
    }

    public boolean isSocialStatusEnable() {
        return socialStatusEnable;
    }

    public boolean isVisible(Property property) {
        // All address levels share the visibility of ADDRESS_LEVEL_ID
        if (property != Property.ADDRESS_LEVEL_HIGH && property != Property.ADDRESS_LEVEL_HIGH_ID
                && property != Property.ADDRESS_LEVEL_MIDDLE && property != Property.ADDRESS_LEVEL_MIDDLE_ID
                && property != Property.ADDRESS_LEVEL_LOW && property != Property.ADDRESS_LEVEL_LOW_ID)
            return !this.invisibleFields.contains(property);
        // The address levels share one visibility entry, and the per-level entries in
        // invisibleFields are never checked.
        return !this.invisibleFields.contains(Property.ADDRESS_LEVEL_ID);
    }

    /**
     * Writes every field under its Property key in one editor and commits with apply, matching the
     * reads of the Context constructor. Lists go in as Gson JSON and the two property sets as
     * value strings, with a null set stored as empty. A null id counts as a removal, which the
     * Context constructor reads back as "".
     */
    public void save(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Property.ID.toString(), id);
        editor.putString(Property.FIRSTNAME.toString(), firstname);
        editor.putString(Property.LASTNAME.toString(), surname);
        editor.putString(Property.MIDDLENAME.toString(), middlename);
        editor.putString(Property.BIRTHDAY.toString(), birthday);
        editor.putString(Property.PHONE.toString(), phone);
        editor.putString(Property.EMAIL.toString(), email);
        editor.putBoolean(Property.IS_EMAIL_CONFIRMED.toString(), isEmailConfirmed);
        editor.putString(Property.GENDER.toString(), gender.getValue());
        editor.putLong(Property.SOCIAL_STATUS_ID.toString(), socialStatusId);
        editor.putString(Property.SOCIAL_STATUS.toString(), socialStatus);
        editor.putLong(Property.ADDRESS_LEVEL_HIGH_ID.toString(), addressLevelIdHigh);
        editor.putString(Property.ADDRESS_LEVEL_HIGH.toString(), addressLevelHigh);
        editor.putLong(Property.ADDRESS_LEVEL_MIDDLE_ID.toString(), addressLevelIdMiddle);
        editor.putString(Property.ADDRESS_LEVEL_MIDDLE.toString(), addressLevelMiddle);
        editor.putLong(Property.ADDRESS_LEVEL_LOW_ID.toString(), addressLevelIdLow);
        editor.putString(Property.ADDRESS_LEVEL_LOW.toString(), addressLevelLow);
        editor.putLong(Property.CHILDREN_COUNT.toString(), childrensCount);
        editor.putString(Property.CHILDREN_BIRTHDAYS.toString(), new Gson().toJson(childrenBirthdays));
        editor.putString(Property.CHILDREN_NAMES.toString(), new Gson().toJson(childrenNames));
        editor.putString(Property.MARITAL_STATUS.toString(), marital.getValue());
        editor.putBoolean(Property.ADDRESS_ENABLE.toString(), addressEnable);
        editor.putBoolean(Property.SOCIAL_STATUS_ENABLE.toString(), socialStatusEnable);
        editor.putBoolean(Property.CHILDREN_INFO_ENABLE.toString(), childrenInfoEnable);
        editor.putStringSet(Property.READ_ONLY_FIELDS.toString(), Property.propertiesToValues(readonlyFields));
        editor.putStringSet(Property.INVISIBLE_FIELDS.toString(), Property.propertiesToValues(invisibleFields));
        editor.apply();
    }

    public void setAddressLevelHigh(String addressLevelHigh) {
        this.addressLevelHigh = addressLevelHigh;
    }

    public void setAddressLevelIdHigh(long addressLevelIdHigh) {
        this.addressLevelIdHigh = addressLevelIdHigh;
    }

    public void setAddressLevelIdLow(long addressLevelIdLow) {
        this.addressLevelIdLow = addressLevelIdLow;
    }

    public void setAddressLevelIdMiddle(long addressLevelIdMiddle) {
        this.addressLevelIdMiddle = addressLevelIdMiddle;
    }

    public void setAddressLevelLow(String addressLevelLow) {
        this.addressLevelLow = addressLevelLow;
    }

    public void setAddressLevelMiddle(String addressLevelMiddle) {
        this.addressLevelMiddle = addressLevelMiddle;
    }

    /**
     * The text and enum setters return this for chaining; the address, children and social-status
     * setters return void.
     */
    public AgUser setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show up in this
     * profile.
     */
    public void setChildrenBirthdays(ArrayList<String> childrenBirthdays) {
        this.childrenBirthdays = childrenBirthdays;
    }

    public void setChildrenNames(ArrayList<Name> childrenNames) {
        this.childrenNames = childrenNames;
    }

    public void setChildrensCount(long childrensCount) {
        this.childrensCount = childrensCount;
    }

    public AgUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public AgUser setEmailConfirmed(boolean emailConfirmed) {
        isEmailConfirmed = emailConfirmed;
        return this;
    }

    public AgUser setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public AgUser setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public AgUser setMarital(Marital marital) {
        this.marital = marital;
        return this;
    }

    public AgUser setMiddlename(String middlename) {
        this.middlename = middlename;
        return this;
    }

    public AgUser setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public void setSocialStatus(String socialStatus) {
        this.socialStatus = socialStatus;
    }

    public void setSocialStatusId(long socialStatusId) {
        this.socialStatusId = socialStatusId;
    }

    public AgUser setSurname(String surname) {
        this.surname = surname;
        return this;
    }

    /**
     * Assembles an AgUser from scratch and records which properties were added so that
     * setNotAddedFieldsInvisible can hide the rest. Call the add methods first, then
     * setNotAddedFieldsInvisible, then setVisibility, since that method replaces invisibleFields
     * with a new set. build returns the same instance that the builder keeps changing.
     */
    public static class Builder {
        /**
         * Properties registered by the add methods; every address setter registers
         * ADDRESS_LEVEL_ID, addEmailConfirmation registers EMAIL, and addId registers nothing.
         */
        private final Set addedProperties = new HashSet();
        private AgUser agUser = new AgUser();

        public Builder() {
            // readonlyFields starts empty so that setChangeability and setProfileNotChangeable can
            // add to it.
            this.agUser.readonlyFields = new HashSet<>();
        }

        private void addProperty(Property property) {
            if (!addedProperties.contains(property))
                addedProperties.add(property);
        }

        public Builder addAddressLevelHigh(String addressLevelHigh) {
            this.agUser.addressLevelHigh = addressLevelHigh;
            addProperty(Property.ADDRESS_LEVEL_ID);
            return this;
        }

        public Builder addAddressLevelHighId(long addressLevelHighId) {
            this.agUser.addressLevelIdHigh = addressLevelHighId;
            addProperty(Property.ADDRESS_LEVEL_ID);
            return this;
        }

        public Builder addAddressLevelLow(String addressLevelLow) {
            this.agUser.addressLevelLow = addressLevelLow;
            addProperty(Property.ADDRESS_LEVEL_ID);
            return this;
        }

        public Builder addAddressLevelLowId(long addressLevelLowId) {
            this.agUser.addressLevelIdLow = addressLevelLowId;
            addProperty(Property.ADDRESS_LEVEL_ID);
            return this;
        }

        public Builder addAddressLevelMiddle(String addressLevelMiddle) {
            this.agUser.addressLevelMiddle = addressLevelMiddle;
            addProperty(Property.ADDRESS_LEVEL_ID);
            return this;
        }

        public Builder addAddressLevelMiddleId(long addressLevelMiddleId) {
            this.agUser.addressLevelIdMiddle = addressLevelMiddleId;
            addProperty(Property.ADDRESS_LEVEL_ID);
            return this;
        }

        public Builder addBirthday(String birthday) {
            this.agUser.birthday = birthday;
            addProperty(Property.BIRTHDAY);
            return this;
        }

        /**
         * Sets the list and the count together but registers only CHILDREN_BIRTHDAYS, so
         * CHILDREN_COUNT stays unregistered for setNotAddedFieldsInvisible.
         */
        public Builder addChildrenBirthdays(ArrayList<String> birthdays, long count) {
            this.agUser.childrenBirthdays = birthdays;
            this.agUser.childrensCount = count;
            addProperty(Property.CHILDREN_BIRTHDAYS);
            return this;
        }

        public Builder addChildrenNames(ArrayList<Name> childrenNames) {
            // A null list becomes empty so that save and later reads always see a list.
            this.agUser.childrenNames = childrenNames == null ? new ArrayList<Name>() : childrenNames;
            addProperty(Property.CHILDREN_NAMES);
            return this;
        }

        public Builder addEmail(String value) {
            this.agUser.email = value;
            addProperty(Property.EMAIL);
            return this;
        }

        public Builder addEmailConfirmation(boolean isEmailConfirmed) {
            this.agUser.isEmailConfirmed = isEmailConfirmed;
            addProperty(Property.EMAIL);
            return this;
        }

        public Builder addGender(Gender gender) {
            this.agUser.gender = gender;
            addProperty(Property.GENDER);
            return this;
        }

        /**
         * ID is not registered, so setNotAddedFieldsInvisible will mark it invisible.
         */
        public Builder addId(String id) {
            this.agUser.id = id;
            return this;
        }

        public Builder addMarital(Marital marital) {
            this.agUser.marital = marital;
            addProperty(Property.MARITAL_STATUS);
            return this;
        }

        public Builder addMiddleName(String middlename) {
            this.agUser.middlename = middlename;
            addProperty(Property.MIDDLENAME);
            return this;
        }

        public Builder addName(String name) {
            this.agUser.firstname = name;
            addProperty(Property.FIRSTNAME);
            return this;
        }

        public Builder addPhone(String value) {
            this.agUser.phone = value;
            addProperty(Property.PHONE);
            return this;
        }

        public Builder addSocialStatus(String socialStatus) {
            this.agUser.socialStatus = socialStatus;
            addProperty(Property.SOCIAL_STATUS);
            return this;
        }

        public Builder addSocialStatusId(long socialStatusId) {
            this.agUser.socialStatusId = socialStatusId;
            addProperty(Property.SOCIAL_STATUS_ID);
            return this;
        }

        public Builder addSurname(String surname) {
            this.agUser.surname = surname;
            addProperty(Property.LASTNAME);
            return this;
        }

        public AgUser build() {
            return this.agUser;
        }

        /**
         * Can reopen one property after setProfileNotChangeable, as long as it runs afterwards.
         */
        public Builder setChangeability(Property property, boolean changeable) {
            if (changeable)
                this.agUser.readonlyFields.remove(property);
            else
                this.agUser.readonlyFields.add(property);
            return this;
        }

        /**
         * Marks every Property not yet registered as invisible, including keys such as
         * READ_ONLY_FIELDS and ADDRESS_ENABLE that no add method registers; properties added after
         * this call remain hidden.
         */
        public Builder setNotAddedFieldsInvisible() {
            this.agUser.invisibleFields = new HashSet<>();
            for (Property property : Property.values())
                if (!addedProperties.contains(property))
                    this.agUser.invisibleFields.add(property);
            return this;
        }

        /**
         * Adds every Property to readonlyFields, so isReadOnly answers true for all of them,
         * address levels included through ADDRESS_LEVEL_ID.
         */
        public Builder setProfileNotChangeable() {
            for (Property property : Property.values())
                this.agUser.readonlyFields.add(property);
            return this;
        }

        /**
         * invisibleFields is null on a fresh builder and is created by setNotAddedFieldsInvisible,
         * so that call must come first.
         */
        public Builder setVisibility(Property property, boolean visible) {
            if (visible)
                this.agUser.invisibleFields.remove(property);
            else
                this.agUser.invisibleFields.add(property);
            return this;
        }

    }

    /**
     * A child's name kept in childrenNames; save persists it through Gson by field name, so
     * renaming a field changes the stored JSON.
     */
    public static class Name implements Serializable {
        private String firstname;
        private String middleName;
        private String surname;

        public Name(String surname, String firstname, String middleName) {
            this.surname = surname;
            this.firstname = firstname;
            this.middleName = middleName;
        }

        public String formatFIO() {
            // Joins surname, firstname and middle name in that order with single spaces; a null
            // part prints as "null".
            return String.format("%s %s %s", surname, firstname, middleName);
        }

        public String getFirstname() {
            return firstname;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getSurname() {
            return surname;
        }
    }

    /**
     * Each constant pairs a wire value, used in JSON and preferences, with a display label
     * returned by toString.
     */
    public enum Gender {
        NON_SELECT("null", "Не выбрано"), MALE("male", "Мужской"), FEMALE("female", "Женский"), NON_USE("not_used", "Не используется");

        private String value;
        private String label;

        Gender(String value, String label) {
            this.value = value;
            this.label = label;

        }

        /**
         * Matches the wire value ignoring case; only male and female are recognised, so not_used,
         * null and anything else give NON_SELECT.
         */
        public static Gender parse(String value) {
            Gender result = NON_SELECT;
            if (MALE.getValue().equalsIgnoreCase(value))
                result = MALE;
            else if (FEMALE.getValue().equalsIgnoreCase(value)) {
                result = FEMALE;
            }
            return result;
        }

        /**
         * Matches the display label returned by toString, not the wire value, and again only for
         * MALE and FEMALE.
         */
        public static Gender parseLable(String value) {
            Gender result = NON_SELECT;
            if (MALE.toString().equalsIgnoreCase(value))
                result = MALE;
            else if (FEMALE.toString().equalsIgnoreCase(value)) {
                result = FEMALE;
            }
            return result;
        }

        /**
         * Overloads rather than overrides equals(Object); callers that pass a Gender get a
         * comparison by wire value ignoring case.
         */
        public boolean equals(Gender gender) {
            return gender != null && this.value.equalsIgnoreCase(gender.value);
        }

        public String getValue() {
            return this.value;
        }

        /**
         * True only for NON_SELECT; getRequestBody uses it to skip an unset gender when
         * includeNonSelect is false.
         */
        public boolean isEmpty() {
            return AgUser.Gender.NON_SELECT == this;
        }

        @Override
        public String toString() {
            return this.label;
        }

    }

    /**
     * Each constant has a wire value and three labels (neutral, male form, female form), and
     * toString picks one according to id.
     */
    public enum Marital {
        NON_SELECT("null", "Не выбрано", "Не выбрано", "Не выбрано"), SINGLE("single", "Холост / не замужем", "Холост", "Не замужем"), MARRIED("married", "Женат / замужем", "Женат", "Замужем");
        public static int OTHER_MARITAL_ID = 0;
        public static int MALE_MARITAL_ID = 1;
        public static int FEMALE_MARITAL_ID = 2;
        private String value;
        private String label;
        private String maleLabel;
        private String femaleLabel;
        /**
         * id lives on the shared enum constant, so a setId from one caller changes what toString
         * returns everywhere in the process.
         */
        private int id = 0;

        Marital(String value, String label, String maleLabel, String femaleLabel) {
            this.value = value;
            this.label = label;
            this.maleLabel = maleLabel;
            this.femaleLabel = femaleLabel;

        }

        /**
         * Recognises only single and married, ignoring case; anything else gives NON_SELECT.
         */
        public static Marital parse(String value) {
            Marital result = NON_SELECT;
            if (SINGLE.getValue().equalsIgnoreCase(value))
                result = SINGLE;
            else if (MARRIED.getValue().equalsIgnoreCase(value)) {
                result = MARRIED;
            }
            return result;
        }

        /**
         * Compares against toString, which depends on the current id; e.g. after
         * setId(Gender.MALE), SINGLE matches only its male label and not the neutral one.
         */
        public static Marital parseLabel(String label) {
            Marital result = NON_SELECT;
            if (SINGLE.toString().equalsIgnoreCase(label))
                result = SINGLE;
            else if (MARRIED.toString().equalsIgnoreCase(label)) {
                result = MARRIED;
            }
            return result;
        }

        /**
         * Takes a Gender, so it compares a marital wire value with a gender wire value; it does
         * not override equals(Object), and a Marital argument never reaches it.
         */
        public boolean equals(Gender gender) {
            return gender != null && this.value.equalsIgnoreCase(gender.value);
        }

        public String getValue() {
            return this.value;
        }

        public boolean isEmpty() {
            // True only for NON_SELECT; getRequestBody uses it to skip an unset marital status
            // when includeNonSelect is false.
            return AgUser.Marital.NON_SELECT == this;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setId(Gender gender) {
            // NON_SELECT maps to OTHER_MARITAL_ID, MALE to MALE_MARITAL_ID, and FEMALE and NON_USE
            // both to FEMALE_MARITAL_ID.
            id = gender == Gender.NON_SELECT ? OTHER_MARITAL_ID : gender == Gender.MALE ? MALE_MARITAL_ID : FEMALE_MARITAL_ID;
        }

        @Override
        public String toString() {
            // OTHER_MARITAL_ID gives the neutral label, MALE_MARITAL_ID the male one, and any
            // other id the female one.
            if (id == OTHER_MARITAL_ID) return this.label;
            else if (id == MALE_MARITAL_ID) return this.maleLabel;
            return this.femaleLabel;
        }

        public String toString(Gender gender) {
            // The id derived from gender stays on the constant after this call and affects later
            // toString() and parseLabel calls.
            setId(gender);
            if (id == OTHER_MARITAL_ID) return this.label;
            else if (id == MALE_MARITAL_ID) return this.maleLabel;
            return this.femaleLabel;
        }
    }


    /**
     * Each value string serves as the SharedPreferences key, the JSON key and the entry stored in
     * the read-only and invisible sets; toString returns it, which is why the rest of the class
     * calls toString to get keys. Changing a value means earlier saved data no longer matches it.
     */
    public enum Property {
        FIRSTNAME("firstname"),
        LASTNAME("surname"),
        MIDDLENAME("middlename"),
        BIRTHDAY("birthday"),
        PHONE("phone"),
        EMAIL("email"),
        IS_EMAIL_CONFIRMED("is_email_confirmed"),
        GENDER("sex"),
        SOCIAL_STATUS("social_status"),
        SOCIAL_STATUS_ID("social_status_id"),
        ADDRESS_LEVEL_HIGH("ADDRESS_LEVEL_HIGH"),
        ADDRESS_LEVEL_HIGH_ID("address_level_high_id"),
        ADDRESS_LEVEL_MIDDLE("ADDRESS_LEVEL_MIDDLE"),
        ADDRESS_LEVEL_MIDDLE_ID("address_level_middle_id"),
        ADDRESS_LEVEL_LOW("ADDRESS_LEVEL_LOW"),
        ADDRESS_LEVEL_LOW_ID("address_level_low_id"),
        CHILDREN_COUNT("children_count"),
        CHILDREN_NAMES("children_names"),
        CHILDREN_BIRTHDAYS("children_birthdays"),
        MARITAL_STATUS("marital_status"),
        ID("id"),
        READ_ONLY_FIELDS("read_only_fields"),
        INVISIBLE_FIELDS("invisible_fields"),
        ADDRESS_ENABLE("address_enable"),
        SOCIAL_STATUS_ENABLE("social_status_enable"),
        CHILDREN_INFO_ENABLE("children_info_enable"),
        ADDRESS_LEVEL_ID("address_level_id");

        private String value;

        Property(String value) {
            this.value = value;
        }

        /**
         * Searches the values one by one, ignoring case; an unknown string or null yields null,
         * which the callers skip.
         */
        public static Property parse(String value) {
            return FIRSTNAME.value.equalsIgnoreCase(value) ? FIRSTNAME :
                    LASTNAME.value.equalsIgnoreCase(value) ? LASTNAME :
                            MIDDLENAME.value.equalsIgnoreCase(value) ? MIDDLENAME :
                                    BIRTHDAY.value.equalsIgnoreCase(value) ? BIRTHDAY :
                                            PHONE.value.equalsIgnoreCase(value) ? PHONE :
                                                    EMAIL.value.equalsIgnoreCase(value) ? EMAIL :
                                                            IS_EMAIL_CONFIRMED.value.equalsIgnoreCase(value) ? IS_EMAIL_CONFIRMED :
                                                                    GENDER.value.equalsIgnoreCase(value) ? GENDER :
                                                                            SOCIAL_STATUS.value.equalsIgnoreCase(value) ? SOCIAL_STATUS :
                                                                                    SOCIAL_STATUS_ID.value.equalsIgnoreCase(value) ? SOCIAL_STATUS_ID :
                                                                                            ADDRESS_LEVEL_HIGH.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_HIGH :
                                                                                                    ADDRESS_LEVEL_HIGH_ID.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_HIGH_ID :
                                                                                                            ADDRESS_LEVEL_MIDDLE.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_MIDDLE :
                                                                                                                    ADDRESS_LEVEL_MIDDLE_ID.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_MIDDLE_ID :
                                                                                                                            ADDRESS_LEVEL_LOW.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_LOW :
                                                                                                                                    ADDRESS_LEVEL_LOW_ID.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_LOW_ID :
                                                                                                                                            INVISIBLE_FIELDS.value.equalsIgnoreCase(value) ? INVISIBLE_FIELDS :
                                                                                                                                                    CHILDREN_COUNT.value.equalsIgnoreCase(value) ? CHILDREN_COUNT :
                                                                                                                                                            CHILDREN_BIRTHDAYS.value.equalsIgnoreCase(value) ? CHILDREN_BIRTHDAYS :
                                                                                                                                                                    CHILDREN_NAMES.value.equalsIgnoreCase(value) ? CHILDREN_NAMES :

                                                                                                                                                                            MARITAL_STATUS.value.equalsIgnoreCase(value) ? MARITAL_STATUS :
                                                                                                                                                                                    ID.value.equalsIgnoreCase(value) ? ID :
                                                                                                                                                                                            READ_ONLY_FIELDS.value.equalsIgnoreCase(value) ? READ_ONLY_FIELDS :
                                                                                                                                                                                                    ADDRESS_ENABLE.value.equalsIgnoreCase(value) ? ADDRESS_ENABLE :
                                                                                                                                                                                                            SOCIAL_STATUS_ENABLE.value.equalsIgnoreCase(value) ? SOCIAL_STATUS_ENABLE :
                                                                                                                                                                                                                    CHILDREN_INFO_ENABLE.value.equalsIgnoreCase(value) ? CHILDREN_INFO_ENABLE :
                                                                                                                                                                                                                            ADDRESS_LEVEL_ID.value.equalsIgnoreCase(value) ? ADDRESS_LEVEL_ID :
                                                                                                                                                                                                                                    null;
        }

        /**
         * A null set gives an empty set and null entries are skipped, so save never stores null
         * here.
         */
        public static Set<String> propertiesToValues(Set<Property> value) {
            Set<String> result = new HashSet<>();
            if (value != null)
                for (Property property : value) {
                    if (property != null)
                        result.add(property.toString());
                }
            return result;
        }

        /**
         * The input must be non-null; strings that do not parse are dropped, so a stored value
         * that no Property carries disappears from the set on reload.
         */
        public static Set<Property> valuesToProperties(Set<String> value) {
            Set<Property> result = new HashSet<>();
            for (String s : value) {
                Property property = parse(s);
                if (property != null)
                    result.add(property);
            }
            return result;
        }

        @Override
        public String toString() {
            return value;
        }
    }


}
