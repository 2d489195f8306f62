/*
 * Shows a PIN pad that either takes an entered PIN (AUTH) or sets a new PIN (EDIT_PIN), which must
 * be typed twice. Key presses arrive in onKeyClick and fill the main mask view, or the
 * confirmation view once confirmStage is set. Each mask view calls onPinComplete when it is full.
 * Outcomes go out as app-local broadcasts through PinAuthManager, and setting, resetting or
 * skipping also updates the stored PIN status and logs an analytics event. The mode comes from the
 * fragment arguments, so instances must be built through newInstance or PinAuthScreen.
 */
package ru.garralia.lib.pinauth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import me.ilich.juggler.c.c_2;
import me.ilich.juggler.c.e_2;
import me.ilich.juggler.gui.a_2;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.pinauth.view.PinMaskView;
import ru.garralia.lib.pinauth.view.pinpad.KeyAdapter;
import ru.garralia.lib.pinauth.view.pinpad.KeyboardView;
import ru.garralia.lib.pinauth.view.pinpad.keys.Key;
import ru.garralia.lib.util2.AnalyticsUtils;

public class PinAuthFragment2
        extends ComponentScreen
        implements PinMaskView.PinCompleteListener, KeyAdapter.OnKeyClickListener {

    private PinMaskView pinMaskView;
    private PinMaskView confirmPinMaskView;
    protected KeyboardView keyboardView;
    private Vibrator vibrator;

    protected PinMode mode;

    /**
     * True while digits go to the confirmation view. Only EDIT_PIN sets it; clearInput resets it,
     * and so does emptying the confirmation view by deleting.
     */
    private boolean confirmStage;

    /**
     * Stores the mode under extra_mode, the key onCreate reads back. A fragment created without
     * these arguments fails in onCreate, because getArguments() is then null.
     */
    public static PinAuthFragment2 newInstance(PinMode mode) {
        PinAuthFragment2 fragment = new PinAuthFragment2();
        Bundle args = new Bundle(1);
        args.putSerializable("extra_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the vibrator service again on every call and does nothing on devices without a
     * vibrator. Keys use 50 ms and a confirmation mismatch uses 500 ms.
     */
    protected void vibrate(long ms) {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(ms);
        }
    }

    @Override
    public void onPinComplete(View view, List<Integer> pin) {
        if (view.getId() == LibResources.Ids.pinMaskedView) {
            switch (mode) {
                case AUTH:
                    onPinValid(pinMaskView.getPin());
                    break;
                case EDIT_PIN:
                    confirmStage = true;
                    confirmPinMaskView.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (view.getId() == LibResources.Ids.confirmPinMaskedView) {
            if (confirmPinMaskView.matchesPin(pinMaskView)) {
                setPin(pinMaskView.getPin());
            } else {
                Toast.makeText(getContext(), LibResources.Strings.pin_code_error_not_equals, Toast.LENGTH_SHORT).show();
                vibrate(500);
                clearInput();
            }
        }
    }

    @Override
    public void onKeyClick(Key key) {
        vibrate(50);
        switch (key.getCode()) {
            case -2: // delete key
                deleteDigit(key);
                break;
            case -1: // reset key
                showResetDialog();
                break;
            default:
                if (key.getType() == Key.KeyType.DIGIT) {
                    handleDigit(key);
                } else {
                    onOtherKey(key);
                }
                break;
        }
    }

    protected void onPinValid(String pin) {
        PinAuthManager.PinAuthBroadcaster.sendAction(
                getContext(), PinAuthManager.PinAuthBroadcaster.PinAuthAction.PIN_VALID);
    }

    /**
     * The key code itself is the digit that gets stored. A digit typed after the main view is full
     * also starts confirmation in EDIT_PIN, so the step does not depend only on onPinComplete. In
     * AUTH such extra digits are dropped.
     */
    protected void handleDigit(Key key) {
        if (confirmStage) {
            confirmPinMaskView.set(key.getCode());
        } else if (!pinMaskView.isFull()) {
            pinMaskView.set(key.getCode());
        } else if (mode == PinMode.EDIT_PIN) {
            confirmStage = true;
            confirmPinMaskView.set(key.getCode());
            confirmPinMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once both entries match. It logs the event, sets the stored status to WITH and
     * broadcasts SET_PIN_AUTH.
     */
    public void setPin(String pin) {
        AnalyticsUtils.sendGroupEvent(
                "Установить пинкод", AnalyticsUtils.EventCategory.PINCODE, AnalyticsUtils.ScreenGroup.OTHER);
        PinAuthManager.PinCodeStorage.setPinCodeStatus(getContext(), PinAuthManager.PinCodeStorage.PinCodeStatus.WITH);
        PinAuthManager.PinAuthBroadcaster.sendAction(
                getContext(), PinAuthManager.PinAuthBroadcaster.PinAuthAction.SET_PIN_AUTH);
    }

    /**
     * During confirmation, a delete removes from the confirmation view, or from the main view once
     * the confirmation view is empty. If the confirmation view is left empty, it is hidden and
     * input returns to the main view. Example: with one confirmation digit, one delete empties it
     * and sets confirmStage to false, so the next delete trims the main PIN.
     */
    protected void deleteDigit(Key key) {
        if (confirmStage) {
            if (!confirmPinMaskView.isEmpty()) {
                confirmPinMaskView.removeLast();
            } else {
                pinMaskView.removeLast();
            }
            if (confirmPinMaskView.isEmpty()) {
                confirmPinMaskView.setVisibility(View.GONE);
                confirmStage = false;
            }
        } else {
            pinMaskView.removeLast();
        }
    }

    protected void onOtherKey(Key key) {
    }

    @Override
    protected ComponentManager createManager() {
        return new ComponentManager.ComponentManagerBuilder().build();
    }

    /**
     * Resetting and skipping both leave the stored status as NO; they differ only in the analytics
     * event they log.
     */
    protected void onPinReset() {
        AnalyticsUtils.sendGroupEvent(
                "Сброс пинкода", AnalyticsUtils.EventCategory.PINCODE, AnalyticsUtils.ScreenGroup.OTHER);
        PinAuthManager.PinCodeStorage.setPinCodeStatus(getContext(), PinAuthManager.PinCodeStorage.PinCodeStatus.NO);
    }

    protected void onPinSkipped() {
        AnalyticsUtils.sendGroupEvent(
                "Не устанавливать пинкод", AnalyticsUtils.EventCategory.PINCODE, AnalyticsUtils.ScreenGroup.OTHER);
        PinAuthManager.PinCodeStorage.setPinCodeStatus(getContext(), PinAuthManager.PinCodeStorage.PinCodeStatus.NO);
    }

    /**
     * The message joins a lead that depends on the mode with a shared description. Choosing yes
     * sends RESET_PIN_AUTH and runs onPinReset in AUTH, or sends SKIP_PIN_AUTH and runs
     * onPinSkipped in EDIT_PIN. Choosing no only closes the dialog.
     */
    protected void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String message = (mode == PinMode.AUTH)
                ? getString(LibResources.Strings.reset_pin_code)
                : getString(LibResources.Strings.reset_pin_code_in_edit);
        String finalMessage = message + getString(LibResources.Strings.reset_pin_code_description);
        builder.setMessage(finalMessage);
        builder.setPositiveButton(LibResources.Strings.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PinAuthManager.PinAuthBroadcaster.PinAuthAction action = (mode == PinMode.AUTH)
                        ? PinAuthManager.PinAuthBroadcaster.PinAuthAction.RESET_PIN_AUTH
                        : PinAuthManager.PinAuthBroadcaster.PinAuthAction.SKIP_PIN_AUTH;
                PinAuthManager.PinAuthBroadcaster.sendAction(getContext(), action);
                if (mode == PinMode.AUTH) {
                    onPinReset();
                } else if (mode == PinMode.EDIT_PIN) {
                    onPinSkipped();
                }
            }
        });
        builder.setNegativeButton(LibResources.Strings.no, null);
        builder.show();
    }

    /**
     * Returns to the state before any digit was typed, so the next digit goes to the main view.
     */
    protected void clearInput() {
        pinMaskView.clear();
        confirmPinMaskView.clear();
        confirmPinMaskView.setVisibility(View.GONE);
        confirmStage = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode has to be set here, before onViewCreated uses it to pick the main title and
        // before any key arrives.
        mode = (PinMode) getArguments().getSerializable("extra_mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.Layouts.fragment_pin_auth, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.PINCODE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        pinMaskView = view.findViewById(LibResources.Ids.pinMaskedView);
        pinMaskView.setTitle((mode == PinMode.AUTH) ? "Введите код доступа" : "Придумайте код доступа");
        // Both mask views report to this fragment, and onPinComplete tells them apart by view id.
        pinMaskView.setCallback(this);

        confirmPinMaskView = view.findViewById(LibResources.Ids.confirmPinMaskedView);
        confirmPinMaskView.setTitle("Введите код доступа повторно");
        confirmPinMaskView.setCallback(this);

        keyboardView = view.findViewById(LibResources.Ids.keyboardView);
        keyboardView.setCallback(this);
    }

    public enum PinMode {
        AUTH, EDIT_PIN
    }

    /**
     * Wraps a PinMode in PinAuthParams. Its a method builds the fragment from that mode through
     * newInstance and does not use pastScreen.
     */
    public static class PinAuthScreen
            extends c_2<PinAuthScreen.PinAuthParams> {

        public PinAuthScreen(PinAuthFragment2.PinMode mode) {
            super(new PinAuthParams(mode));
        }

        @Override
        protected me.ilich.juggler.gui.a_2 a(PinAuthParams data, me.ilich.juggler.gui.a_2 pastScreen) {
            return PinAuthFragment2.newInstance(data.mode);
        }

        public static class PinAuthParams
                extends e_2.a_2 {
            public PinAuthFragment2.PinMode mode;

            public PinAuthParams(PinAuthFragment2.PinMode mode) {
                this.mode = mode;
            }
        }
    }
}
