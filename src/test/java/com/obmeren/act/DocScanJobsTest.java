/*
 * Drives the document screens end to end under Robolectric. Pages are plain files written under
 * FileUtils.APP_DIR, and screens are built from the intents one screen starts for the next.
 * Results are delivered back by hand with receiveResult. Shots go through shoot, which clicks the
 * shutter, completes the shadow camera's autofocus, and advances the main looper. Each test starts
 * from an empty app directory with a back camera registered. The static helpers are
 * package-visible so DocRulesTest can share the same setup and cleanup.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmeren.fragment.DocsFragment;
import com.obmeren.util.FileUtils;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The document jobs: list, single shot, batch, pages and preview.
 */
@RunWith(RobolectricTestRunner.class)
public class DocScanJobsTest {

    @Before
    public void clearDocs() {
        keepAppDirInStorage();
        deleteAll(new File(FileUtils.APP_DIR));
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Registers camera 0 as a back camera with a 90 degree orientation, so the document
        // fragment has a camera to open.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void docListShowsFoldersOpensAndDeletes() throws Exception {
        page("Doc A", "1.jpg");
        page("Doc A", "2.jpg");
        page("Doc B", "1.jpg");
        // An empty folder still gets a row, with a page count of 0.
        new File(FileUtils.APP_DIR + "Empty Doc").mkdirs();
        // Raw shots live in "My Doc Origin", which is not listed: four folders exist on disk, but
        // three rows are expected (Doc A, Doc B, Empty Doc).
        page("My Doc Origin", "raw.jpg");
        DocListActivity list = Robolectric.buildActivity(DocListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_doc_list);
        // Lets the list's loading and layout finish before rows are counted or searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        // The row's count equals the files in the folder: Doc A holds 1.jpg and 2.jpg, so "2".
        assertEquals("2", text(row(rows, "Doc A"), R.id.doc_num));
        assertEquals("0", text(row(rows, "Empty Doc"), R.id.doc_num));

        row(rows, "Doc A").findViewById(R.id.item).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DocPagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Doc A", open.getStringExtra("doc_name"));

        // A long press selects the row and shows the action bar. Delete then removes the folder on
        // disk and its row, taking the count from 3 to 2.
        row(rows, "Doc B").findViewById(R.id.item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_doc_actions).getVisibility());
        list.findViewById(R.id.tv_doc_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(FileUtils.APP_DIR + "Doc B").exists());
        assertEquals(2, rows.getAdapter().getItemCount());

        list.findViewById(R.id.iv_new_doc).performClick();
        assertEquals(DocsGenActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleShotIsSavedAndOpensTheEditor() throws Exception {
        // The /DOC_ROOT_PATH extra names the target document; it reaches the editor's bundle as
        // doc_name.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DocsGenActivity.class).putExtra("/DOC_ROOT_PATH", "Receipts");
        DocsGenActivity gen = Robolectric.buildActivity(DocsGenActivity.class, start).setup().get();
        shoot(gen);

        Intent edit = shadowOf(gen).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        Bundle bundle = edit.getBundleExtra("scanner_image_bundle");
        assertEquals("Receipts", bundle.getString("doc_name"));
        File shot = new File(bundle.getString("scanner_image_path"));
        assertTrue(shot.length() > 0);
        // The shot itself is written to "My Doc Origin", not to the Receipts folder it is meant
        // for.
        assertEquals(FileUtils.APP_DIR + "My Doc Origin", shot.getParent());
    }

    @Test
    public void batchShotsCountPreviewEditDeleteAndFinish() throws Exception {
        DocsGenActivity gen = Robolectric.buildActivity(DocsGenActivity.class).setup().get();
        gen.findViewById(R.id.iv_batch_mode).performClick();
        shoot(gen);
        Thread.sleep(3100); // the shutter takes one tap per 3 s
        shoot(gen);
        // Two shots, taken more than 3 s apart, bring the counter to 2.
        assertEquals("2", text(gen.getWindow().getDecorView(), R.id.tv_batch_cnt));

        gen.findViewById(R.id.layout_batch_counter).performClick();
        Intent previewIntent = shadowOf(gen).getNextStartedActivity();
        DocBatchPreviewActivity preview = Robolectric.buildActivity(DocBatchPreviewActivity.class, previewIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes the page on show, then opens the editor on the one left. The bundle's
        // /FROM_WHICH_ACT is expected to be 1 on this path.
        preview.findViewById(R.id.tv_batch_delete).performClick();
        preview.findViewById(R.id.tv_batch_edit).performClick();
        Intent editIntent = shadowOf(preview).getNextStartedActivity();
        assertEquals(1, editIntent.getBundleExtra("scanner_image_bundle").getInt("/FROM_WHICH_ACT"));
        // The editor's answer is a real cropped JPEG in the cache directory, passed back under
        // /EDIT_IMG_PATH.
        File cropped = File.createTempFile("cropped", ".jpg", preview.getCacheDir());
        FileOutputStream out = new FileOutputStream(cropped);
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(preview).receiveResult(editIntent, Activity.RESULT_OK, new Intent().putExtra("/EDIT_IMG_PATH", cropped.getPath()));
        cropped.delete(); // the editor clears its crops on the next edit
        // Back from the preview sets the result read below.
        preview.onBackPressed();

        Intent result = shadowOf(preview).getResultIntent();
        // Two shots minus one deleted leaves 1 page. Its file is a non-empty "edit…" file in the
        // batch folder, so the preview keeps its own copy of the crop, which was deleted above.
        assertEquals(1, result.getIntExtra("/KEY_BATCH_CNT", -1));
        ArrayList<String> paths = result.getStringArrayListExtra("/KEY_BATCH_ALL_PATH");
        assertEquals(1, paths.size());
        File kept = new File(paths.get(0));
        assertTrue(kept.getName().startsWith("edit") && kept.length() > 0);
        assertEquals(FileUtils.APP_DIR + "My Origin Batch Doc/" + previewIntent.getStringExtra("/FILE_ROOT_PATH"), kept.getParent());

        // Once the result is received the counter shows 1, and a later shot adds to the same
        // batch, giving 2.
        shadowOf(gen).receiveResult(previewIntent, Activity.RESULT_OK, result);
        assertEquals("1", text(gen.getWindow().getDecorView(), R.id.tv_batch_cnt));
        Thread.sleep(3100);
        shoot(gen); // a page taken after the preview joins the doc too
        assertEquals("2", text(gen.getWindow().getDecorView(), R.id.tv_batch_cnt));
        gen.findViewById(R.id.iv_batch_finish).performClick();
        Intent pager = null;
        // Finishing the batch completes asynchronously, so this polls up to 500 times at 10 ms
        // (about 5 s), idling the looper each round, until the pager is started.
        for (int i = 0; i < 500 && pager == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            pager = shadowOf(gen).getNextStartedActivity();
        }
        assertNotNull(pager);
        assertEquals(DocPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The finished document's folder holds both pages, the edited one and the later shot.
        assertEquals(2, new File(FileUtils.APP_DIR + pager.getStringExtra("doc_name")).listFiles().length);
    }

    /** The camera's next takePicture fails, as a busy or lost camera's does. */
    @Implements(Camera.class)
    public static class FailingOnceCamera extends ShadowCamera {
        /**
         * Static so a test can arm it before shoot reaches the shadow. It is cleared as soon as it
         * fires, so exactly one takePicture fails.
         */
        static boolean failNext;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Fails once, then resets; every later call goes to ShadowCamera's normal picture
            // handling.
            if (failNext) {
                failNext = false;
                throw new RuntimeException("takePicture failed");
            }
            super.takePicture(shutter, raw, jpeg);
        }
    }

    @Test
    @Config(shadows = FailingOnceCamera.class)
    public void aFailedShutterLeavesTheNextShotWorkingInBothModes() throws Exception {
        DocsGenActivity gen = Robolectric.buildActivity(DocsGenActivity.class).setup().get();
        FailingOnceCamera.failNext = true;
        shoot(gen);
        // A failed single shot starts nothing. After the 3 s shutter gap, the next shot still
        // opens the editor.
        assertNull(shadowOf(gen).getNextStartedActivity());
        Thread.sleep(3100);
        shoot(gen);
        assertEquals(EditImageActivity.class.getName(), shadowOf(gen).getNextStartedActivity().getComponent().getClassName());

        // In batch mode a failed shot followed by a good one leaves the counter at 1, not 2.
        gen.findViewById(R.id.iv_batch_mode).performClick();
        FailingOnceCamera.failNext = true;
        Thread.sleep(3100);
        shoot(gen);
        Thread.sleep(3100);
        shoot(gen);
        assertEquals("1", text(gen.getWindow().getDecorView(), R.id.tv_batch_cnt));
    }

    @Test
    public void docPagesOpenPreviewAndDelete() throws Exception {
        page("Doc A", "1.jpg");
        page("Doc A", "2.jpg");
        page("Doc A", "3.jpg");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DocPagerActivity.class)
                .putExtra("doc_name", "Doc A").putExtra("/KEY_FROM_WHICH", "from_pdf");
        DocPagerActivity pager = Robolectric.buildActivity(DocPagerActivity.class, start).setup().get();
        RecyclerView grid = pager.findViewById(R.id.rv_doc_pager);
        shadowOf(Looper.getMainLooper()).idle();
        // All three tiles are laid out, so child indexes below address pages directly.
        assertEquals(3, grid.getChildCount());

        // Tapping a tile opens the image preview, with that page's absolute path under
        // select_name.
        grid.getChildAt(0).findViewById(R.id.doc).performClick();
        Intent preview = shadowOf(pager).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("select_name")).exists());

        // A long press selects the second tile, and delete removes it: 3 files become 2 on disk
        // and in the adapter.
        grid.getChildAt(1).findViewById(R.id.doc).performLongClick();
        pager.findViewById(R.id.tv_doc_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new File(FileUtils.APP_DIR + "Doc A").listFiles().length);
        assertEquals(2, grid.getAdapter().getItemCount());

        pager.onBackPressed();
        assertEquals(DocListActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewCountsPagesShowsPlaceAndShares() throws Exception {
        page("Doc A", "1.jpg");
        File second = page("Doc A", "2.jpg");
        page("Doc A", "3.jpg");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("doc_name", "Doc A").putExtra("select_name", second.getAbsolutePath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, start).setup().get();
        ViewPager pages = preview.findViewById(R.id.view_pager);
        // The starting index is read from the pager, not assumed. The counter is index + 1 over 3:
        // at index 1 it shows "2/3", and moving to (1 + 1) % 3 = 2 shows "3/3".
        int index = pages.getCurrentItem();
        assertEquals((index + 1) + "/3", text(preview.getWindow().getDecorView(), R.id.doc_num));
        pages.setCurrentItem((index + 1) % 3);
        assertEquals(((index + 1) % 3 + 1) + "/3", text(preview.getWindow().getDecorView(), R.id.doc_num));

        // Download shows a dialog whose message begins with the page's path inside the document
        // folder.
        preview.findViewById(R.id.download).performClick();
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown.startsWith(FileUtils.APP_DIR + "Doc A/"));

        // Share starts a chooser wrapping an ACTION_SEND intent whose stream Uri comes from the
        // FileProvider, which needs the storage set in keepAppDirInStorage.
        preview.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Gets the document fragment by its tag and reads its private camera field by reflection,
     * because autofocus must be completed on that camera instance. The shutter click waits for
     * autofocus; the success callback then lets the picture be taken, and moving the clock 800 ms
     * runs the delayed work that follows. The gap between calls must be over 3 s, or the shutter
     * ignores the tap.
     */
    static void shoot(DocsGenActivity gen) throws Exception {
        DocsFragment fragment = (DocsFragment) gen.getSupportFragmentManager().findFragmentByTag("DocsFragment");
        Field field = DocsFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(fragment);
        gen.findViewById(R.id.photo).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /**
     * APP_DIR is fixed when FileUtils loads, in an earlier test's storage; this test's external
     * storage is pointed there so the FileProvider finds the pages.
     */
    static void keepAppDirInStorage() {
        // The app directory's parent becomes the external storage root, and is created if it is
        // missing.
        File root = new File(FileUtils.APP_DIR).getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    /**
     * Writes three bytes, not an image; this is enough for listing, counting and deleting pages.
     */
    static File page(String doc, String name) throws Exception {
        File dir = new File(FileUtils.APP_DIR + doc);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file;
    }

    /**
     * Deletes depth first, because a directory can only be removed once empty. listFiles gives
     * null for a plain or missing file, so those are deleted directly; a failed delete is ignored.
     */
    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Searches only attached child views, so a row not laid out yet is reported as missing.
     */
    private static View row(RecyclerView rows, String docName) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (docName.equals(text(rows.getChildAt(i), R.id.doc_name))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + docName);
    }

    /**
     * The view found by id must be a TextView, or the cast throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
