// Stand-in for Facebook Audience Network's AudienceNetworkActivity: a plain activity (the real one
// runs code loaded from a dex file, which the JVM cannot load).
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
