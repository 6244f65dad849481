/*
 * Checks that the create tab's native ad slot shows an ad and that its close button hides the
 * slot.
 */
package com.obmeren.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obmeren.act.MainActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedAdDelegateTest {

    /** The create tab's slot id comes from the shipped ad-slot settings; its ad shows and its close button hides it. */
    @Test
    public void createTabSlotShowsItsAdAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        // Switching to page 1 and idling the main looper lets the pager attach the create
        // fragment, so its view exists.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem is used to fetch the fragment at position 1 from the adapter.
        Fragment create = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ViewGroup slot = (ViewGroup) create.getView().findViewById(R.id.material_native);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // A bound ad is stored as a tag under ad_view_ad_tag on the slot view.
        assertNotNull(slot.getTag(R.id.ad_view_ad_tag));

        slot.findViewById(R.id.iv_close).performClick();
        // Closing sets the slot to GONE, so it takes no layout space.
        assertEquals(View.GONE, slot.getVisibility());
    }
}
