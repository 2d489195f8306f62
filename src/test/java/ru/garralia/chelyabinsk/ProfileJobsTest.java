package ru.garralia.chelyabinsk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.navigation.ProfilePage;
import ru.garralia.lib.gui.view.profile.ProfileEditText;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.provider.DefaultProfileManager;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import server.StandInServer;

/** J27-J30: profile screen, editing and saving it, children's names and birthdays, my points. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private StandInServer server;

    @BeforeClass public static void servers() throws Exception { startServer(); }

    @Before public void reset() throws Exception { System.setProperty("server.log", "true"); server = startServer(); }

    static Activity open(Activity from, Object state) {
        Intent intent = new Intent(from, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", (Serializable) state);
        Activity activity = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static void dump(android.view.View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " en=" + v.isEnabled() + (v instanceof android.widget.TextView ? " text=" + ((android.widget.TextView) v).getText() : "") + " id=" + (v.getId() > 0 && v.getId() < 0x7f000000 + 0xffffff && v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The library's profile screen as a phone-account build runs it: profile/getProfile, stored at sign-in. */
    static Activity libraryProfile(Activity feed) throws Exception {
        java.lang.reflect.Field manager = OpenCityApplication.class.getDeclaredField("profileManager");
        manager.setAccessible(true);
        manager.set(null, new DefaultProfileManager(feed));
        OpenCityApplication.getProfileManager().load(new ProfileManager.ProfileLoadedCallback() {
            @Override public void onLoaded(AgUser user) { user.save(feed); }
            @Override public void onError(int statusCode, String message) { }
        }, LoadingIndicator.NO_OP);
        settle();
        return open(feed, new ProfilePage());
    }

    static EditText edit(Activity screen, int id) {
        return ((ProfileEditText) screen.findViewById(id)).getEditText();
    }

    /** Taps the dictionary field and picks the item with this title in its dialog. */
    static void pick(Activity screen, int id, String title) {
        screen.findViewById(id).findViewById(R.id.value).performClick();
        settle();
        ListView list = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((DictionaryItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** Types into the address field and leaves it, as the user picks the one suggestion that matches. */
    static void type(Activity screen, int id, String title) {
        AutoCompleteTextView input = screen.findViewById(id).findViewById(R.id.value);
        input.requestFocus();
        input.setText(title);
        settle();
        input.clearFocus();
        settle();
    }

    @Test
    public void exploreLib() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        Activity profile = libraryProfile(feed);
        System.out.println("LIBPROFILE " + describe(profile));
        edit(profile, R.id.surname_pet).setText("Сидоров");
        edit(profile, R.id.email).setText("sidorov@example.org");
        pick(profile, R.id.gender, "Женский");
        pick(profile, R.id.statusesPDV, "Учусь");
        type(profile, R.id.addressLevelHigh, "Магнитогорск");
        System.out.println("AFTER HIGH " + describe(profile));
        type(profile, R.id.addressLevelMiddle, "Правобережный район");
        type(profile, R.id.addressLevelLow, "проспект Ленина");
        profile.findViewById(R.id.birthdate).findViewById(R.id.tv_birthdate).performClick();
        settle();
        System.out.println("DIALOG " + dialog());
        ((DatePickerDialog) dialog()).updateDate(1990, 4, 20);
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("EDITED " + describe(profile));
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        settle();
        System.out.println("SAVED " + describe(profile) + " dialog " + (dialog() == null ? null : AppDriver.texts(dialog().getWindow().getDecorView())));
        System.out.println("SERVER " + server.backend.user("u-ivanov"));
    }

    public void explore() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        Activity profile = open(feed, OpenCityApplication.getUiHelper().createMapScreen());
        System.out.println("PROFILE " + describe(profile));
        dump(profile.getWindow().getDecorView(), "");
        Activity kids = open(feed, OpenCityApplication.getUiHelper().createProfileScreen());
        System.out.println("KIDS " + describe(kids));
        Activity points = open(feed, OpenCityApplication.getUiHelper().createSettingsScreen());
        System.out.println("POINTS " + describe(points));
    }
}
