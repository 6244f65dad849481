// Stand-in for the mediation SDK's function config.
package com.eldedor.android.mediation.api;

public interface IFunctionConfig {

    String getFunctionConfig();

    String getReferrer();

    String getVersion();

    int getConfigErrorCode();
}
