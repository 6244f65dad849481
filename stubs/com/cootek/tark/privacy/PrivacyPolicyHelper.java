// Stand-in for the privacy policy helper: opens the user agreement or privacy policy address
// (placeholder addresses) with a VIEW intent.
package com.cootek.tark.privacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PrivacyPolicyHelper {
    static final String USER_AGREEMENT_URL = "https://www.example.com/agreement";
    static final String PRIVACY_POLICY_URL = "https://www.example.com/privacy";
    private final Context context;

    private PrivacyPolicyHelper(Context context) {
        this.context = context;
    }

    public static PrivacyPolicyHelper getInst(Context context) {
        return new PrivacyPolicyHelper(context);
    }

    public void startUserAgreementActivity() {
        open(USER_AGREEMENT_URL);
    }

    public void startPrivacyPolicyActivity() {
        open(PRIVACY_POLICY_URL);
    }

    private void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("PrivacyPolicyHelper", "no browser", e);
        }
    }
}
