// Stand-in for the mediation SDK's manager: the host context and helpers the SDK parts read, and
// the mediation spaces the host marks internal (their screens are watched for screenshots).
package com.eldedor.android.mediation.sdk;

import android.content.Context;

import com.eldedor.android.mediation.BuildInfo;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.utility.DebugLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediationManager {

    public interface IDataCollect {
        void recordData(String key, Map<String, Object> values);
    }

    public static Context sHostContext;
    public static Utility sUtility = new Utility();
    public static boolean sDebugMode = BuildInfo.DEBUG;
    public static IDataCollect sDataCollect = (key, values) -> DebugLog.d(key + " " + values);

    private final Set<Integer> mInternalSpaces = new HashSet<Integer>();

    public MediationManager(int... internalSpaces) {
        for (int space : internalSpaces) {
            mInternalSpaces.add(space);
        }
    }

    public boolean isInternalSpace(int space) {
        return mInternalSpaces.contains(space);
    }
}
