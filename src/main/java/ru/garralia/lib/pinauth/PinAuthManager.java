/*
 * Groups two static helpers for the PIN flow. The broadcaster sends the four PIN outcomes as
 * intents limited to this app's package. The store keeps whether a PIN is set as a string in
 * private SharedPreferences. toString writes the stored strings and fromValue reads them back, so
 * those two switches must stay in step.
 */
package ru.garralia.lib.pinauth;

import android.content.Context;
import android.content.Intent;

public class PinAuthManager {

    public static class PinAuthBroadcaster {

        public static void sendAction(Context context, PinAuthAction action) {
            Intent intent = new Intent(action.getAction());
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }

        public enum PinAuthAction {
            PIN_VALID("pin_valid"),
            RESET_PIN_AUTH("reset_pin_auth"),
            SET_PIN_AUTH("set_pin_auth"),
            SKIP_PIN_AUTH("skip_pin_auth");

            private String action;

            PinAuthAction(String action) {
                this.action = action;
            }

            public String getAction() {
                return this.action;
            }
        }
    }

    public static class PinCodeStorage {

        /**
         * If nothing has been saved yet, the default string maps to NO. A stored string that
         * fromValue does not recognise yields null.
         */
        public static PinCodeStatus getPinCodeStatus(Context context) {
            return PinCodeStatus.fromValue(
                    context.getSharedPreferences("PinAuthManager_prefs", Context.MODE_PRIVATE)
                            .getString("pin_code_status", "status_pin_no"));
        }

        public static void setPinCodeStatus(Context context, PinCodeStatus status) {
            context.getSharedPreferences("PinAuthManager_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("pin_code_status", status.toString())
                    .apply();
        }

        public enum PinCodeStatus {
            WITH, NO;

            public static PinCodeStatus fromValue(String status) {
                PinCodeStatus pinCodeStatus = null;
                // A switch on a null string throws NullPointerException. getPinCodeStatus always
                // passes a default, so a missing key never reaches this with null.
                switch (status) {
                    case "status_pin_with":
                        pinCodeStatus = WITH;
                        break;
                    case "status_pin_no":
                        pinCodeStatus = NO;
                        break;
                }
                return pinCodeStatus;
            }

            @Override
            public String toString() {
                String status = null;
                switch (this) {
                    case WITH:
                        status = "status_pin_with";
                        break;
                    case NO:
                        status = "status_pin_no";
                        break;
                    default:
                }
                return status;
            }
        }
    }
}
