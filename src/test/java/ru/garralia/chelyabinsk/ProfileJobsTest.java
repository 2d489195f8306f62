/*
 * Tests the profile screens in Robolectric against the test server: the profile built from the
 * identity provider's data, the library's editable profile and its save, the children's birthdays,
 * and the points history. Most tests sign in and open a screen from the feed through BaseActivity
 * with a serialized state. They fill fields through helpers for text, dictionary dialogs, address
 * suggestions and dates, then check the server's stored personal data or the screen's texts.
 * libraryProfile switches to the library's profile manager and stores the user it loads before
 * opening the profile page. Two tests check the profile models directly, with no screen.
 */
package ru.garralia.chelyabinsk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Set;

import ru.garralia.chelyabinsk.profile.model.Profile;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.profile.BirthDateParser;
import ru.garralia.lib.gui.navigation.ProfilePage;
import ru.garralia.lib.gui.view.profile.ProfileEditText;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import ru.garralia.lib.util2.DateTimeUtils;
import server.StandInServer;

/** J27-J30: the profile screen, editing and saving it, the children's names and birthdays, my points. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private StandInServer server;

    @BeforeClass public static void servers() throws Exception { startServer(); }

    @Before public void reset() throws Exception { server = startServer(); }

    /** The screens of a test stay alive after it: the next test gets a shared user of its own. */
    @After public void forgetSharedUser() throws Exception {
        // getDeclaredField finds the field by name whatever its access, setAccessible lets the
        // write through, and set with a null target writes the static field.
        java.lang.reflect.Field shared = AgUserLiveData.class.getDeclaredField("Instance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /**
     * from supplies the intent's context, in these tests an activity reached through signIn.
     */
    static Activity open(Activity from, Object state) {
        Intent intent = new Intent(from, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", (Serializable) state);
        Activity activity = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The library's own profile screen as a build with DefaultProfileManager runs it: profile/getProfile, stored at sign-in. */
    static Activity libraryProfile(Activity feed) throws Exception {
        useLibraryProfileManager();
        // The loaded user is saved against the feed, where later AgUser(feed) reads find it; load
        // errors are ignored and no loading indicator is shown.
        OpenCityApplication.getProfileManager().load(new ProfileManager.ProfileLoadedCallback() {
            @Override public void onLoaded(AgUser user) { user.save(feed); }
            @Override public void onError(int statusCode, String message) { }
        }, LoadingIndicator.NO_OP);
        settle();
        return open(feed, new ProfilePage());
    }

    static EditText edit(Activity screen, int id) {
        // ProfileEditText wraps the real EditText, whose enabled state shows whether a field is
        // locked.
        return ((ProfileEditText) screen.findViewById(id)).getEditText();
    }

    /** Taps the dictionary field and picks the item with this title in its dialog. */
    static void pick(Activity screen, int id, String title) {
        // The tap goes to the field's inner value view, which opens the dictionary dialog.
        screen.findViewById(id).findViewById(R.id.value).performClick();
        settle();
        ListView list = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((DictionaryItem) list.getAdapter().getItem(i)).getTitle())) {
                // No row view is passed: the position, and an id equal to it, select the item.
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // Fails with the dialog's texts, so the message shows what was offered.
        throw new AssertionError("no " + title + " in " + texts(dialog().getWindow().getDecorView()));
    }

    /** Types a title into the address field, which takes the one suggestion that matches it. */
    static void type(Activity screen, int id, String title) {
        AutoCompleteTextView input = screen.findViewById(id).findViewById(R.id.value);
        // Focus comes first so the field offers suggestions for the typed text; settle lets them
        // load, and losing focus is when the field takes the matching suggestion.
        input.requestFocus();
        input.setText(title);
        settle();
        input.clearFocus();
        settle();
    }

    /** Picks a date in the date picker shown last. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // month is 1-based here but 0-based in DatePicker: pickDate(1990, 5, 20) sets May and
        // shows 20 мая 1990.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    static JSONObject personal(StandInServer server) throws Exception {
        // The server's stored personal block for the signed-in user.
        return server.backend.user("u-ivanov").getJSONObject("personal");
    }

    @Test
    public void profileShowsTheProvidersProfileWithAddressAndChildLocked() throws Exception {
        // createProfileScreen is the app's profile, fed by the provider; the library's editable
        // profile comes from libraryProfile instead.
        Activity profile = open(signIn("ivanov", "secret1", "1234"), OpenCityApplication.getUiHelper().createProfileScreen());
        assertTrue(screens(profile).contains("ProfileDetailsFragment"));
        assertTrue(describe(profile), texts(profile).containsAll(asList("Иванов", "Иван", "Петрович", "ivanov@example.org",
                "Мужской", "15 марта 1985", "Женат", "Челябинск", "Ленинский район", "улица Гагарина", "Рабочий",
                "Иванова Мария Ивановна", "01 июня 2012", "Дополнительная информация")));
        assertFalse(shown(profile, R.id.status_container)); // the provider's status shows as text instead
        // Provider data is read-only here: the surname is locked, the phone hidden, and the
        // content fragment has no options menu, so there is no save.
        assertFalse(edit(profile, R.id.surname_pet).isEnabled());
        assertFalse(shown(profile, R.id.phone));
        assertFalse(((FragmentActivity) profile).getSupportFragmentManager().findFragmentById(me.ilich.juggler.b_2.ID_CONTENT).hasOptionsMenu());
    }

    @Test
    public void profileHidesWhatTheProviderLeftEmpty() throws Exception {
        JSONObject sso = server.sso.profile("ivanov");
        // Removing these keys and emptying the children hides each of their rows and labels.
        for (String key : new String[]{"email", "birthDate", "region", "sex", "familyStatus", "occupation"}) sso.remove(key);
        sso.put("children", new JSONArray());
        Activity profile = open(signIn("ivanov", "secret1", "1234"), OpenCityApplication.getUiHelper().createProfileScreen());
        Set<String> texts = texts(profile);
        assertTrue(texts.toString(), texts.containsAll(asList("Иванов", "Иван", "Петрович")));
        for (String hidden : asList("Пол", "Семейное положение", "Город", "Социальный статус", "Количество детей", "Дополнительная информация")) {
            assertFalse(hidden + " in " + texts, texts.contains(hidden));
        }
        assertFalse(shown(profile, R.id.email));
        assertFalse(shown(profile, R.id.birthdate));
    }

    @Test
    public void libraryProfileEditsEverySectionAndSavesOnlyTheChanges() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        Activity profile = libraryProfile(feed);
        assertTrue(texts(profile).containsAll(asList("79001112233", "Челябинск", "Ленинский район", "улица Гагарина")));
        assertFalse(edit(profile, R.id.phone).isEnabled()); // the server's read-only field

        edit(profile, R.id.surname_pet).setText("Сидорова");
        edit(profile, R.id.email).setText("sidorova@example.org");
        pick(profile, R.id.gender, "Женский");
        pick(profile, R.id.statusesPDV, "Учусь");
        profile.findViewById(R.id.birthdate).findViewById(R.id.tv_birthdate).performClick();
        settle();
        pickDate(1990, 5, 20);
        // a new city clears the district and the street, and the street waits for a district
        type(profile, R.id.addressLevelHigh, "Магнитогорск");
        // Changing the city resets the district to Не выбрано and hides the street row.
        assertEquals("Не выбрано", ((AutoCompleteTextView) profile.findViewById(R.id.addressLevelMiddle).findViewById(R.id.value)).getText().toString());
        assertFalse(shown(profile, R.id.addressLevelLow));
        type(profile, R.id.addressLevelMiddle, "Ленинский район"); // Челябинск's district: not offered
        assertFalse(shown(profile, R.id.addressLevelLow));
        type(profile, R.id.addressLevelMiddle, "Правобережный район");
        type(profile, R.id.addressLevelLow, "проспект Ленина");
        // Замужем was never picked: after the switch to Женский, the same marital status shows in
        // its female form.
        assertTrue(texts(profile).containsAll(asList("Сидорова", "Женский", "Замужем", "20 мая 1990", "Учусь")));

        shadowOf(profile).clickMenuItem(R.id.menu_save);
        settle();
        JSONObject personal = personal(server);
        // The server's record after the save; the birthday is stored as dd.MM.yyyy, and gender and
        // marital status as codes.
        assertEquals("Сидорова|Иван|sidorova@example.org|female|20.05.1990|2|married", String.join("|", personal.getString("surname"),
                personal.getString("firstname"), personal.getString("email"), personal.getString("sex"), personal.getString("birthday"),
                personal.get("social_status").toString(), personal.getString("marital_status")));
        assertEquals(304, server.backend.user("u-ivanov").getInt("address_id"));
        // The save credits 25 points, 50 before and 75 after, as the dialog says.
        assertEquals(75, server.backend.user("u-ivanov").getJSONObject("points").getInt("all"));
        assertEquals("[Профиль сохранён, Начислено баллов: 25, ОК]", texts(dialog().getWindow().getDecorView()).toString());
        // The saved profile is also written back to the local user kept for the feed.
        assertEquals("Сидорова", new AgUser(feed).getSurname());
    }

    @Test
    public void leavingThroughTheDrawerWithEditsAsksAndSavesFirst() throws Exception {
        Activity profile = libraryProfile(signIn("ivanov", "secret1", "1234"));
        edit(profile, R.id.surname_pet).setText("Сидорова");
        // Leaving through the drawer with an unsaved edit asks first; yes saves, then the points
        // screen opens.
        find(profile, NavigationView.class).getMenu().performIdentifierAction(R.id.menu_my_scores, 0);
        settle();
        assertEquals(profile.getString(R.string.save_profile_changed), texts(dialog().getWindow().getDecorView()).iterator().next());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Сидорова", personal(server).getString("surname"));
        assertTrue(describe(profile), screens(profile).contains("ShopPointsFragment"));
    }

    @Test
    public void childrenScreenListsTheProvidersChildrenByName() throws Exception {
        // A second child with a dd-MM-yyyy date is added to the provider's profile.
        server.sso.profile("ivanov").getJSONArray("children").put(new JSONObject()
                .put("surname", "Иванов").put("name", "Пётр").put("middlename", "Иванович").put("birthDate", "10-09-2015"));
        Activity profile = open(signIn("ivanov", "secret1", "1234"), OpenCityApplication.getUiHelper().createProfileScreen());
        assertFalse(shown(profile, R.id.children_first_date_box_pdv));
        tap(profile, "Дни рождения детей");
        Activity children = next(profile);
        assertTrue(screens(children).contains("ChildrenNamesFragment"));
        assertEquals("[Дни рождения детей, Иванова Мария Ивановна, 01 июня 2012, Иванов Пётр Иванович, 10 сентября 2015]",
                texts(children).toString());
        tap(children, "10 сентября 2015"); // the provider's dates are locked
        // No date picker opens.
        assertNull(dialog());
    }

    @Test
    public void childrenCountAndBirthdaysAreEditedAcrossScreensAndSaved() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        Activity profile = libraryProfile(feed);
        // With two children and only one birthday known, the profile shows Не указаны and the
        // second child's date reads Не выбрано.
        pick(profile, R.id.children_count_pdv, "2");
        assertTrue(texts(profile).contains("Не указаны"));
        tap(profile, "Дни рождения детей");
        Activity children = next(profile);
        assertEquals("[Дни рождения детей, Первый ребёнок, 01 июня 2012, Второй ребёнок, Не выбрано]", texts(children).toString());
        tap(children, "Не выбрано");
        // A leap day, 29 February 2016, is taken.
        pickDate(2016, 2, 29);
        assertTrue(texts(children).contains("29 февраля 2016"));
        // Finishing the children screen carries the edits back to the profile, which now reads
        // Указаны.
        children.finish();
        settle();
        assertTrue(texts(profile).contains("Указаны"));

        shadowOf(profile).clickMenuItem(R.id.menu_save);
        settle();
        assertEquals(2, personal(server).getInt("children_count"));
        // Birthdays are sent as dd.MM.yyyy, in the order of the children.
        assertEquals("[\"01.06.2012\",\"29.02.2016\"]", personal(server).getJSONArray("children_birthdays").toString());
    }

    @Test
    public void myPointsShowTheBalanceAndPageTheHistory() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        JSONArray history = server.backend.user("u-ivanov").getJSONArray("history");
        for (int i = 1; i <= 12; i++) {
            // Twelve credit entries with increasing dates are appended to the server's history.
            history.put(new JSONObject().put("date", 1700200000 + i).put("title", "Опрос " + i).put("points", i).put("action", "credit").put("type", "poll"));
        }
        Activity points = open(feed, OpenCityApplication.getUiHelper().createPointsScreen());
        assertTrue(screens(points).contains("ShopPointsFragment"));
        RecyclerView list = find(points, RecyclerView.class);
        assertEquals("50", ((android.widget.TextView) points.findViewById(R.id.tvBalance)).getText().toString());
        // The first page holds 10 entries, and Опрос 12, the latest-dated one, is among them.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(points).containsAll(asList("Опрос 12", "12 баллов")));
        // Scrolling to the end loads the next page: 14 is the 12 added entries plus the two
        // already there, Регистрация and Покупка в магазине.
        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 14));
        // 13 is the last index of the 14 entries.
        list.scrollToPosition(13);
        settle();
        assertTrue(texts(points).containsAll(asList("Регистрация", "50 баллов", "Покупка в магазине")));
    }

    @Test
    public void myPointsWithNoHistoryShowTheShopsEmptyState() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        server.backend.user("u-ivanov").put("history", new JSONArray());
        Activity points = open(feed, OpenCityApplication.getUiHelper().createPointsScreen());
        // An empty history shows the shop's empty text and picture.
        assertTrue(texts(points).contains(points.getString(R.string.empty_debit)));
        assertEquals(R.drawable.img_empty_shop, shadowOf(((android.widget.ImageView) points.findViewById(R.id.emptyImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void changedFieldsBodyCarriesOnlyWhatDiffersAndNullForCleared() throws Exception {
        JSONObject stored = new JSONObject("{personal:{surname:'Иванов',firstname:'Иван',sex:'male',email:'a@b.ru',social_status:2,"
                + "children_count:1,children_birthdays:['01.06.2012']},address:[{type:'ADDRESS_LEVEL_HIGH',id:1},"
                + "{type:'ADDRESS_LEVEL_MIDDLE',id:11},{type:'ADDRESS_LEVEL_LOW',id:301}]}");
        JSONObject edited = new JSONObject(stored.toString());
        // The edits: the surname changed only in case, a new first name, social_status set to -1,
        // sex removed, and the lowest address level dropped.
        edited.getJSONObject("personal").put("surname", "ИВАНОВ").put("firstname", "Пётр").put("social_status", -1).remove("sex");
        edited.getJSONArray("address").remove(2);
        AgUser before = new AgUser(RuntimeEnvironment.getApplication(), stored);
        JSONObject body = before.getRequestBody(new AgUser(RuntimeEnvironment.getApplication(), edited)).getJSONObject("personal");
        // Only differences go out: the case-only surname change is left out, the removed sex and
        // the -1 social status go as null, and with the street gone the address is sent as the
        // middle level's id 11.
        assertEquals("{\"firstname\":\"Пётр\",\"sex\":null,\"address_level_id\":11,\"social_status\":null}", body.toString());
        // Identical users give an empty personal block.
        assertEquals(0, before.getRequestBody(new AgUser(RuntimeEnvironment.getApplication(), stored)).getJSONObject("personal").length());
    }

    @Test
    public void birthdaysParseFromTheProviderAndRoundTripThroughTheShownText() throws Exception {
        Profile profile = new com.google.gson.Gson().fromJson("{name:'И',surname:'И',birthDate:'31-12-1999',"
                + "children:[{name:'М',birthDate:'1-2-2010'},{name:'П',birthDate:'2010.02.01'}]}", Profile.class);
        AgUser user = profile.asAgUser();
        // The provider's dd-MM-yyyy becomes dd.MM.yyyy, with single digits padded: 1-2-2010 gives
        // 01.02.2010, while 2010.02.01 cannot be read and gives an empty string.
        assertEquals("31.12.1999", user.getBirthday());
        assertEquals(asList("01.02.2010", ""), user.getChildrenBirthdays());
        BirthDateParser parser = new BirthDateParser(RuntimeEnvironment.getApplication());
        assertEquals("31 декабря 1999", parser.formatBirthDate(user.getBirthday()));
        // The shown text, 31 декабря 1999, parses back to the stored 31.12.1999.
        assertEquals("31.12.1999", DateTimeUtils.reformatDate(parser.formatBirthDate(user.getBirthday())));
        // A date with slashes is not read either.
        assertEquals("", new com.google.gson.Gson().fromJson("{birthDate:'1999/12/31'}", Profile.class).getBirthday());
    }

    @Test
    public void saveRefusedForAnExpiredSessionLogsOutAndStoresNothing() throws Exception {
        Activity profile = libraryProfile(signIn("ivanov", "secret1", "1234"));
        edit(profile, R.id.surname_pet).setText("Сидорова");
        // The server's sessions are dropped before the save, so the save is refused and the stored
        // surname stays Иванов.
        server.backend.dropSessions();
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        settle();
        assertEquals("Иванов", personal(server).getString("surname"));
        // Two screens further on, the app asks for the access code.
        Activity again = next(next(profile));
        assertTrue(describe(again), texts(again).contains("Введите код доступа"));
    }
}
