// Stand-in for bbase's fragment base class: a plain support Fragment.
package com.cootek.business.base;

import android.support.v4.app.Fragment;

public class BBaseFragment extends Fragment {
}
