// Stand-in for the mediation SDK's embedded material as the host holds it.
package com.eldedor.android.mediation.api;

public interface IEmbeddedMaterial {

    void destroy();
}
