/*
 * Exercises the create flow from end to end. Each entrance icon on the create tab opens
 * EditActivity for one code type, and the form checks required fields and sends a filled bean to
 * EncodeActivity. EncodeActivity draws the code, stores it, and can send it back to the form for
 * editing, which updates the stored record instead of adding one. A second test covers
 * EncodeActivity's entry animation, style switching, saving to storage, sharing through a file
 * provider and going back home. Caches are reset before each test and RxJava hooks after each.
 */
package com.obmeren.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.act.EditActivity;
import com.obmeren.act.EncodeActivity;
import com.obmeren.act.MainActivity;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;
import com.obmeren.db.EncodeResultCache;
import com.obmeren.db.TestCaches;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class CreateJobTest {

    @Before
    public void setUp() throws Exception {
        // Empty caches make queryAll() hold only what this test stores, so index 0 and the size
        // checks are exact.
        TestCaches.reset();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Takes the next started intent and checks it targets the expected activity; it expects an
     * intent to be queued.
     */
    private static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void entranceIconOpensTheFormWhichEncodesStoresAndReedits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The two arrays are parallel: each icon's form must carry the type name at the same index
        // in "qr_code_type".
        int[] icons = {R.id.icon_text_link, R.id.icon_text_text, R.id.icon_text_phone, R.id.icon_text_email,
                R.id.icon_text_contact};
        String[] types = {"URI", "TEXT", "TEL", "EMAIL_ADDRESS", "ADDRESSBOOK"};
        Intent form = null;
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            form = next(main, EditActivity.class);
            assertEquals(types[i], form.getStringExtra("qr_code_type"));
        }

        // The loop leaves form pointing at the last icon, so this EditActivity is the contact form
        // with all three fields.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, form).setup().get();
        EditText name = edit.findViewById(R.id.et_common_create);
        EditText phone = edit.findViewById(R.id.et_second_create);
        EditText email = edit.findViewById(R.id.et_third_create);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("Phone number", phone.getHint().toString());
        name.setText("Ann");
        email.setText("ann@example.com");
        // Clears intents queued by earlier clicks, so the null check below refers to this create
        // click alone.
        shadowOf(edit).clearNextStartedActivities();
        edit.findViewById(R.id.btn_create).performClick();
        // With only the phone field empty, create shows one "Please fill in the field" toast and
        // starts nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Please fill in the field", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        phone.setText("123");
        edit.findViewById(R.id.btn_create).performClick();
        Intent encode = next(edit, EncodeActivity.class);

        EncodeActivity result = Robolectric.buildActivity(EncodeActivity.class, encode).setup().get();
        assertEquals("Contact", ((TextView) result.findViewById(R.id.tv_type_result_card)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_content_result_card)).getText().toString().contains("Ann"));
        assertTrue(((ImageView) result.findViewById(R.id.iv_qrcode_encode)).getDrawable() instanceof BitmapDrawable);
        // Encoding also stores the entry, with the name in content1.
        assertEquals("Ann", EncodeResultCache.getInstance().queryAll().get(0).getContent1());

        result.findViewById(R.id.iv_reedit).performClick();
        Intent reedit = next(result, EditActivity.class);
        // Re-edit sends the stored bean back to the form with db_mode 2 and finishes the encode
        // screen.
        assertEquals(2, reedit.getIntExtra("db_mode", 0));
        assertTrue(result.isFinishing());
        EditActivity edit2 = Robolectric.buildActivity(EditActivity.class, reedit).setup().get();
        EditText name2 = edit2.findViewById(R.id.et_common_create);
        assertEquals("Ann", name2.getText().toString());
        name2.setText("Bob");
        edit2.findViewById(R.id.btn_create).performClick();
        Robolectric.buildActivity(EncodeActivity.class, next(edit2, EncodeActivity.class)).setup();
        // Saving the edited form replaces the stored entry: there is still one row, with the new
        // name and the unchanged phone "123".
        List<UserInputQRCodeBean> stored = EncodeResultCache.getInstance().queryAll();
        assertEquals(1, stored.size());
        assertEquals("Bob", stored.get(0).getContent1());
        assertEquals("123", stored.get(0).getContent2());

        // Reusing the intent as a link form without a bean shows only the first field; the second
        // field is GONE.
        form.putExtra("qr_code_type", "URI").removeExtra("input_bean");
        EditActivity link = Robolectric.buildActivity(EditActivity.class, form).setup().get();
        assertEquals(View.GONE, link.findViewById(R.id.et_second_create).getVisibility());
    }

    @Test
    public void stylesRestyleTheCodeSaveAndShareTheImageBackGoesHome() {
        UserInputQRCodeBean bean = new UserInputQRCodeBean(TypeEnum.URI);
        bean.setContent1("https://example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncodeActivity.class)
                .putExtra("input_bean", (Parcelable) bean);
        EncodeActivity activity = Robolectric.buildActivity(EncodeActivity.class, intent).setup().get();
        // After 400 ms of looper time the result card and the style list have reached full alpha
        // and zero vertical offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int id : new int[]{R.id.scv_result_card, R.id.rcv_qrcode_style}) {
            assertEquals(1f, activity.findViewById(id).getAlpha(), 0f);
            assertEquals(0f, activity.findViewById(id).getTranslationY(), 0f);
        }
        ImageView qr = activity.findViewById(R.id.iv_qrcode_encode);
        assertTrue(qr.isShown());
        Bitmap plain = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        RecyclerView styles = activity.findViewById(R.id.rcv_qrcode_style);
        // The style list offers five entries.
        assertEquals(5, styles.getAdapter().getItemCount());

        // Choosing the second style draws a new bitmap instead of changing the old one, so the two
        // bitmaps are different objects.
        styles.getChildAt(1).performClick();
        Bitmap styled = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertNotSame(plain, styled);
        // The styled bitmap is scanned for at least one pixel exactly equal to #078344; a nearby
        // color does not count.
        int[] pixels = new int[styled.getWidth() * styled.getHeight()];
        styled.getPixels(pixels, 0, styled.getWidth(), 0, 0, styled.getWidth(), styled.getHeight());
        boolean green = false;
        for (int p : pixels) {
            green |= p == Color.parseColor("#078344");
        }
        assertTrue(green);

        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Saving writes a .jpg into the "qrcode" folder of external storage, and only one such
        // file must exist there.
        File dir = new File(Environment.getExternalStorageDirectory(), "qrcode");
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".jpg")).length);

        activity.findViewById(R.id.btn_share).performClick();
        // Share starts a wrapper intent whose EXTRA_INTENT holds the ACTION_SEND; the stream is a
        // file-provider content URI for a fixed temp file under qrcode/tmp.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.qrcorde.scan.barcode.reader.generator.cn.fileprovider/external/qrcode/tmp/share_qrcode.jpg",
                uri.toString());

        // The back button goes to MainActivity.
        activity.findViewById(R.id.iv_back).performClick();
        next(activity, MainActivity.class);
    }
}
