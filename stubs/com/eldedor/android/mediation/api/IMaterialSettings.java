// Stand-in for the mediation SDK's settings store (the cached common-resource config).
package com.eldedor.android.mediation.api;

public interface IMaterialSettings {

    String getCommonResConfig();

    void setCommonResConfig(String config);
}
