// Stand-in for bbase's ad slot view: the mediation SDK's MaterialViewCompat container.
package com.cootek.business.func.hades;

import android.content.Context;
import android.util.AttributeSet;

import com.eldedor.android.mediation.compat.MaterialViewCompat;

public class BBaseMaterialViewCompat extends MaterialViewCompat {
    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
