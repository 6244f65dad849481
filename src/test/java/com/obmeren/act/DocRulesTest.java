/*
 * Tests rules beneath the document screens, reusing DocScanJobsTest's static helpers for storage,
 * cleanup and shooting. Each test starts with external storage pointed at the app directory's
 * parent, the app directory removed, and camera 0 registered. Two tests call FileUtils directly
 * for names and batch listing. The other two drive DocsGenActivity and DocBatchPreviewActivity,
 * handing the preview's result back to the generator by hand.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.obmeren.util.DateFormats;
import com.obmeren.util.FileUtils;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Rules under the document jobs: document names, batch folders, and the batch's back and empty
 * branches.
 */
@RunWith(RobolectricTestRunner.class)
public class DocRulesTest {

    @Before
    public void clearDocs() {
        // Storage is pointed at the app directory's parent before the directory is deleted, so
        // every test begins with no documents on disk.
        DocScanJobsTest.keepAppDirInStorage();
        DocScanJobsTest.deleteAll(new File(FileUtils.APP_DIR));
        // Registers camera 0 with a 90 degree orientation so the document screen finds a camera
        // when it opens one.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void newDocNamesCountTheDocsOfTheDay() {
        // The first name of the day is "My Doc " plus today's date as DateFormats formats it, with
        // no counter.
        String first = "My Doc " + DateFormats.formatDate(System.currentTimeMillis());
        assertEquals(first, FileUtils.newDocName());
        // Each existing folder of that name raises the suffix: none gives the bare name, one gives
        // "(1)", two gives "(2)".
        new File(FileUtils.APP_DIR + first).mkdirs();
        assertEquals(first + "(1)", FileUtils.newDocName());
        new File(FileUtils.APP_DIR + first + "(1)").mkdirs();
        assertEquals(first + "(2)", FileUtils.newDocName());
    }

    @Test
    public void batchPagesAreListedByTheirBatchId() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Two pages are written into batch folder 7 under "My Origin Batch Doc"; the differing
        // last argument keeps them as separate files, as the count of 2 below confirms.
        FileUtils.saveJpegBytes(jpeg.toByteArray(), 0, "My Origin Batch Doc/7", " 1");
        FileUtils.saveJpegBytes(jpeg.toByteArray(), 0, "My Origin Batch Doc/7", " 2");

        List<String> pages = FileUtils.listBatchPaths("7");
        assertEquals(2, pages.size());
        for (String page : pages) {
            assertEquals(FileUtils.APP_DIR + "My Origin Batch Doc/7", new File(page).getParent());
        }
        // An id with no batch gives null, not an empty list, so callers must check for null.
        assertNull(FileUtils.listBatchPaths("8"));
    }

    @Test
    public void backWithBatchPagesAsksAndDiscardLeaves() throws Exception {
        DocsGenActivity gen = Robolectric.buildActivity(DocsGenActivity.class).setup().get();
        // Batch mode is turned on first, so the shot is added to the batch instead of opening the
        // editor.
        gen.findViewById(R.id.iv_batch_mode).performClick();
        DocScanJobsTest.shoot(gen);

        // With batch pages pending, back shows a question instead of leaving.
        gen.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        // The negative button is the discard answer. Idling runs any posted work before the finish
        // is checked.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gen.isFinishing());
    }

    @Test
    public void batchEmptiedInPreviewHidesTheCounterAndBackLeaves() throws Exception {
        DocsGenActivity gen = Robolectric.buildActivity(DocsGenActivity.class).setup().get();
        gen.findViewById(R.id.iv_batch_mode).performClick();
        DocScanJobsTest.shoot(gen);
        // Tapping the counter starts the batch preview; its intent carries the batch id under
        // /FILE_ROOT_PATH, which is read again below.
        gen.findViewById(R.id.layout_batch_counter).performClick();
        Intent previewIntent = shadowOf(gen).getNextStartedActivity();
        DocBatchPreviewActivity preview = Robolectric.buildActivity(DocBatchPreviewActivity.class, previewIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting the batch's only page finishes the preview at once, without a back press.
        preview.findViewById(R.id.tv_batch_delete).performClick();
        assertTrue(preview.isFinishing());
        // Here the result is an empty list, not the null that an unknown id gives.
        assertEquals(0, FileUtils.listBatchPaths(previewIntent.getStringExtra("/FILE_ROOT_PATH")).size());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(0, result.getIntExtra("/KEY_BATCH_CNT", -1));

        // Delivers the preview's result as the framework would. A count of 0 hides the counter,
        // brings back the batch-mode toggle, and lets back leave without asking.
        shadowOf(gen).receiveResult(previewIntent, Activity.RESULT_OK, result);
        assertEquals(View.GONE, gen.findViewById(R.id.layout_batch_counter).getVisibility());
        assertEquals(View.VISIBLE, gen.findViewById(R.id.iv_batch_mode).getVisibility());
        gen.onBackPressed();
        assertTrue(gen.isFinishing());
    }
}
