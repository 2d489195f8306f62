/*
 * Edits a user's three-level address with three dictionary pickers; each lower picker lists the
 * children of the item chosen above it. Values come from and go back to the shared AgUserLiveData
 * user. Each selection changes that user, publishes it, and calls updateLevels, which sets parent
 * ids, reloads, visibility and property state on the pickers. Setup is deferred from onViewCreated
 * to a posted runnable. The runnable binds the views, wires the listeners, loads the top level,
 * and then observes the user so that outside address changes refresh the pickers.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.util2.ViewUtils;
import ru.garralia.lib.gui.view.DictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileAutoCompleteDictionaryView;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;

public class AddressInfoFragment extends BaseProfileFragment {

    @BindView(R.id.addressLevelHigh)
    ProfileAutoCompleteDictionaryView levelHighPET;
    @BindView(R.id.addressLevelMiddle)
    ProfileAutoCompleteDictionaryView levelMiddlePET;
    @BindView(R.id.addressLevelLow)
    ProfileAutoCompleteDictionaryView levelLowPET;

    /**
     * These are the inner dictionary views of the three wrappers, taken in initViews; they stay
     * null until the posted setup runs.
     */
    protected DictionaryView highLevelView;
    protected DictionaryView middleLevelView;
    protected DictionaryView lowLevelView;

    private AgUserLiveData userLiveData;
    /**
     * Listeners change this object in place and then republish it through userLiveData; the
     * observer swaps in each newly published value.
     */
    protected AgUser user;

    private DictionaryView.OnDictionarySelectedListener highListener;
    private DictionaryView.OnDictionarySelectedListener middleListener;
    private DictionaryView.OnDictionarySelectedListener lowListener;

    private DictionaryView.OnLoadCompleteListener highLoadListener;
    private DictionaryView.OnLoadCompleteListener middleLoadListener;
    private DictionaryView.OnLoadCompleteListener lowLoadListener;

    /**
     * Needs the fragment's view to exist, since it binds against getView(). initListeners must run
     * before the setters below, otherwise they would receive null listeners.
     */
    private void initViews() {
        ButterKnife.bind(this, getView());
        highLevelView = levelHighPET.getDictionaryView();
        middleLevelView = levelMiddlePET.getDictionaryView();
        lowLevelView = levelLowPET.getDictionaryView();

        initListeners();

        highLevelView.setType(DictionaryItem.Type.ADDRESS_LEVEL_HIGH);
        middleLevelView.setType(DictionaryItem.Type.ADDRESS_LEVEL_MIDDLE);
        lowLevelView.setType(DictionaryItem.Type.ADDRESS_LEVEL_LOW);

        highLevelView.setAddFirstNothingElement(true);
        middleLevelView.setAddFirstNothingElement(true);
        lowLevelView.setAddFirstNothingElement(true);

        highLevelView.setNonSelectFirstNothingElement(true);
        middleLevelView.setNonSelectFirstNothingElement(true);
        lowLevelView.setNonSelectFirstNothingElement(true);

        highLevelView.setOnDictionarySelectedListener(highListener);
        middleLevelView.setOnDictionarySelectedListener(middleListener);
        lowLevelView.setOnDictionarySelectedListener(lowListener);

        highLevelView.setOnLoadCompleteListener(highLoadListener);
        middleLevelView.setOnLoadCompleteListener(middleLoadListener);
        lowLevelView.setOnLoadCompleteListener(lowLoadListener);

        highLevelView.setTitle(getString(ru.garralia.chelyabinsk.R.string.address_high_level));
        middleLevelView.setTitle(getString(ru.garralia.chelyabinsk.R.string.address_middle_level));
        lowLevelView.setTitle(getString(ru.garralia.chelyabinsk.R.string.address_low_level));

        highLevelView.showTitle();
        middleLevelView.showTitle();
        lowLevelView.showTitle();

        // Only the top level is loaded here. The middle and low lists are reloaded by updateLevels
        // once they have a parent id other than -1.
        highLevelView.reload();
        updateLevels(true, true);
    }

    private void initListeners() {
        highListener = new DictionaryView.OnDictionarySelectedListener() {
            @Override
            public void onItemSelected(DictionaryItem item) {
                // Picking the same high item again does nothing, so the lower choices survive. A
                // different item clears both lower levels to id -1 with the placeholder title,
                // because their old ids belonged to the previous parent.
                if (user.getAddressLevelIdHigh() != item.getId()) {
                    user.setAddressLevelHigh(item.getTitle());
                    user.setAddressLevelIdHigh(item.getId());
                    user.setAddressLevelMiddle("Не выбрано");
                    user.setAddressLevelIdMiddle(-1L);
                    user.setAddressLevelLow("Не выбрано");
                    user.setAddressLevelIdLow(-1L);
                    userLiveData.setValue(user);
                    // The middle id is now -1, so updateLevels reloads only the middle list under
                    // the new high id and hides the low picker without reloading it.
                    updateLevels(true, true);
                }
            }

            @Override
            public void onDismissed() {

            }
        };

        middleListener = new DictionaryView.OnDictionarySelectedListener() {
            @Override
            public void onItemSelected(DictionaryItem item) {
                // Changing the middle keeps the high level and clears only the low one. The middle
                // list is not reloaded, since its parent is unchanged; the low list reloads under
                // the new middle id.
                if (user.getAddressLevelIdMiddle() != item.getId()) {
                    user.setAddressLevelMiddle(item.getTitle());
                    user.setAddressLevelIdMiddle(item.getId());
                    user.setAddressLevelLow("Не выбрано");
                    user.setAddressLevelIdLow(-1L);
                    userLiveData.setValue(user);
                    updateLevels(false, true);
                }
            }

            @Override
            public void onDismissed() {

            }
        };

        lowListener = new DictionaryView.OnDictionarySelectedListener() {
            @Override
            public void onItemSelected(DictionaryItem item) {
                // There is no equality check: every low pick is written and published, and nothing
                // below it needs clearing.
                user.setAddressLevelLow(item.getTitle());
                user.setAddressLevelIdLow(item.getId());
                userLiveData.setValue(user);
                updateLevels(false, false);
            }

            @Override
            public void onDismissed() {

            }
        };

        // Each load-complete listener selects the user's stored id once the list has loaded, so
        // the stored choice shows again after every reload that updateLevels triggers.
        highLoadListener = new DictionaryView.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete() {
                highLevelView.setSelected(user.getAddressLevelIdHigh());
            }

            @Override
            public void onLoadError() {
            }
        };

        middleLoadListener = new DictionaryView.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete() {
                middleLevelView.setSelected(user.getAddressLevelIdMiddle());
            }

            @Override
            public void onLoadError() {
            }
        };

        lowLoadListener = new DictionaryView.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete() {
                lowLevelView.setSelected(user.getAddressLevelIdLow());
            }

            @Override
            public void onLoadError() {
            }
        };
    }

    /**
     * Derives each lower picker's parent from the level above it: the middle picker's parent is
     * the high id and the low picker's parent is the middle id. A parent of -1 hides that picker
     * and skips its reload, and the flags suppress reloads whose lists are unchanged. Example:
     * high 5 and middle -1 leave the middle picker visible under parent 5 and hide the low picker.
     */
    protected void updateLevels(boolean needReloadMiddle, boolean needReloadLow) {
        highLevelView.setSelected(user.getAddressLevelIdHigh());
        middleLevelView.setParentId(user.getAddressLevelIdHigh());
        middleLevelView.setVisibility(middleLevelView.getParentId() == -1 ? View.GONE : View.VISIBLE);
        lowLevelView.setParentId(user.getAddressLevelIdMiddle());
        lowLevelView.setVisibility(lowLevelView.getParentId() == -1 ? View.GONE : View.VISIBLE);

        if (middleLevelView.getParentId() != -1 && needReloadMiddle) {
            middleLevelView.reload();
        }

        if (lowLevelView.getParentId() != -1 && needReloadLow) {
            lowLevelView.reload();
        }

        // These calls run before the wrapper visibility lines below, so any visibility they set on
        // the middle and low wrappers is overwritten there.
        ViewUtils.applyUserPropertyState(user, AgUser.Property.ADDRESS_LEVEL_HIGH, levelHighPET);
        ViewUtils.applyUserPropertyState(user, AgUser.Property.ADDRESS_LEVEL_MIDDLE, levelMiddlePET);
        ViewUtils.applyUserPropertyState(user, AgUser.Property.ADDRESS_LEVEL_LOW, levelLowPET);

        levelMiddlePET.setVisibility(middleLevelView.getParentId() == -1 ? View.GONE : View.VISIBLE);
        levelLowPET.setVisibility(lowLevelView.getParentId() == -1 ? View.GONE : View.VISIBLE);

        // When the address id is read-only, any level whose id is -1 is hidden, the high level
        // included. Otherwise the high wrapper keeps whatever applyUserPropertyState set.
        if (user.isReadOnly(AgUser.Property.ADDRESS_LEVEL_ID)) {
            if (user.getAddressLevelIdHigh() == -1) {
                levelHighPET.setVisibility(View.GONE);
            }
            if (user.getAddressLevelIdMiddle() == -1) {
                levelMiddlePET.setVisibility(View.GONE);
            }
            if (user.getAddressLevelIdLow() == -1) {
                levelLowPET.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ru.garralia.chelyabinsk.R.layout.fragment_info_address, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        userLiveData = AgUserLiveData.getInstance();
        // Read before the posted setup, so the listeners and updateLevels already have a user when
        // they first run.
        user = userLiveData.getValue();
        // Deferred so that binding and listener setup run after this callback returns. The
        // observer is registered on the activity and removed in onDestroyView.
        view.post(new Runnable() {
            @Override
            public void run() {
                initViews();
                observeUser(new Observer<AgUser>() {
                    @Override
                    public void onChanged(AgUser u) {
                        // Compares only the address fields of the held user with the new value, so
                        // changes to other profile fields do not reload the pickers.
                        boolean changed = !user.equalsAddress(u);
                        // Every section edits the one published user, so a later edit elsewhere keeps this one.
                        user = u;
                        if (changed) {
                            updateLevels(true, true);
                        }
                    }
                });
            }
        });
    }
}
