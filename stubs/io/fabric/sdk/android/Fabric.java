// Stand-in for Fabric (io.fabric.sdk.android, Fabric repo, not served here): the kit starter the app
// calls once at start. Nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
