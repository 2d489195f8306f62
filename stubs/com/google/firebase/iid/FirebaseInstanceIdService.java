// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served here): the
// service whose onTokenRefresh is called when the installation's push token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
