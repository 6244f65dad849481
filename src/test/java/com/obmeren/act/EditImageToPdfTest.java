/*
 * Follows one photo from the crop editor to a saved document page. A 200 by 100 PNG is written to
 * the files directory and passed in the editor's bundle. It is turned right and its crop window
 * dragged to half height, and the resulting crop is measured. The PDF page screen is then built
 * from the editor's intent. Renaming goes through a dialog that must survive recreation, and
 * saving is checked first against a plain file blocking the folder, then with the path free.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.util.FileUtils;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditImageToPdfTest {

    @Test
    public void cropRotatedPhotoThenRenameAndSavePdfPage() throws Exception {
        // The photo is 200 wide and 100 high, so after one right turn it is 100 by 200.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Bundle bundle = new Bundle();
        bundle.putString("scanner_image_path", photo.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("scanner_image_bundle", bundle);
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, start).setup().get();

        edit.findViewById(R.id.right_rotate).performClick();
        // drag the crop window's bottom edge up to the image's middle: half of the turned 100x200 page
        View crop = edit.findViewById(R.id.cropImageView);
        float x = crop.getWidth() / 2f;
        float mid = crop.getHeight() / 2f;
        // This simplifies to height − 12 dp: the bottom handle is expected 12 dp above the view's
        // bottom. For example, a 400 px view at density 1 gives 200 + 376 / 2 = 388.
        float bottom = mid + (crop.getHeight() - 24 * crop.getResources().getDisplayMetrics().density) / 2;
        // Down, move and up form one drag; the up event ends it at the middle.
        touch(crop, MotionEvent.ACTION_DOWN, x, bottom);
        touch(crop, MotionEvent.ACTION_MOVE, x, mid);
        touch(crop, MotionEvent.ACTION_UP, x, mid);
        edit.findViewById(R.id.ok).performClick();

        // The editor saves the crop asynchronously, so the next screen is awaited by polling.
        Intent pdf = nextStarted(edit);
        assertEquals(PDFImageActivity.class.getName(), pdf.getComponent().getClassName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // crop_image_uri holds a Uri string whose path is the crop file. inJustDecodeBounds reads
        // only its size.
        BitmapFactory.decodeFile(Uri.parse(pdf.getStringExtra("crop_image_uri")).getPath(), size);
        assertEquals(100, size.outWidth);
        // Half of the turned page's 200 px height is 100; the delta of 1 allows for rounding in
        // the crop.
        assertEquals(100, size.outHeight, 1);

        ActivityController<PDFImageActivity> controller = Robolectric.buildActivity(PDFImageActivity.class, pdf).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The setting button opens the rename dialog, a fragment tagged "dialog".
        controller.get().findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen turns while the rename dialog is open: the rebuilt dialog answers the rebuilt page
        PDFImageActivity page = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the fragment manager has restored the dialog fragment under the same
        // tag; its view is taken from its window.
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.x_edit)).setText("  Receipt ");
        dialog.findViewById(R.id.rename_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Receipt", ((TextView) page.findViewById(R.id.doc_name)).getText().toString());

        // a plain file stands where the doc's folder goes: nothing is saved, so no pager opens
        File blocker = new File(FileUtils.APP_DIR + "Receipt");
        blocker.getParentFile().mkdirs();
        // true confirms nothing existed at that path, so the blocker is the only reason saving
        // fails.
        assertTrue(blocker.createNewFile());
        page.findViewById(R.id.ok).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        // Removing the blocker frees the path for the successful save that follows.
        blocker.delete();

        page.findViewById(R.id.ok).performClick();
        // The saved document's folder holds exactly the one page.
        assertEquals(1, new File(FileUtils.APP_DIR + "Receipt").listFiles().length);
        Intent pager = shadowOf(page).getNextStartedActivity();
        assertEquals("com.obmeren.act.DocPagerActivity", pager.getComponent().getClassName());
        assertEquals("Receipt", pager.getStringExtra("doc_name"));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Intent nextStarted(EditImageActivity activity) throws InterruptedException {
        Intent next = null;
        // Polls up to 500 times at 10 ms (about 5 s), idling the main looper each round, because
        // the next screen is started after background work.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
