/*
 * Shows the pages of one batch in a horizontal RecyclerView that a PagerSnapHelper snaps to one
 * page per screen. Edit sends the page on screen to the edit screen for a result, and delete
 * removes the page on screen from the adapter. On a successful edit result, the returned image is
 * copied next to the old page and takes its place at the position remembered when the edit
 * started. The adapter's path list is the shared state, and back reports its size and a copy of it
 * to the caller.
 */
package com.obmeren.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.adapter.ImageListAdapter;
import com.obmeren.util.FileUtils;
import com.obmeren.util.Navigator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one batch (extra "/FILE_ROOT_PATH", the batch id), one a screen. Back returns
 * "/KEY_BATCH_CNT" and "/KEY_BATCH_ALL_PATH" to the camera screen.
 */
public class DocBatchPreviewActivity extends BBaseActivity implements View.OnClickListener {
    /**
     * Request code that ties onActivityResult to the edit launched from onClick.
     */
    private static final int REQUEST_EDIT = 143;
    private LinearLayoutManager layoutManager;
    private ImageListAdapter adapter;
    /**
     * Set in onClick just before the edit screen opens and read in onActivityResult, so the result
     * replaces the page that was sent.
     */
    private int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_batch_preview);
        // A null list is swapped for an empty one, so the adapter and the count returned on back
        // are given a list.
        List<String> paths = FileUtils.listBatchPaths(getIntent().getStringExtra("/FILE_ROOT_PATH"));
        if (paths == null) {
            paths = new ArrayList<>();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_batch);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping keeps exactly one page filling the screen, which is what lets currentPosition
        // treat the first visible item as the page shown.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new ImageListAdapter(this, paths);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_batch_edit).setOnClickListener(this);
        findViewById(R.id.tv_batch_delete).setOnClickListener(this);
    }

    private int currentPosition() {
        // NO_POSITION, for example before the first layout, falls back to page 0.
        int position = layoutManager.findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? 0 : position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (adapter.getItemCount() == 0) {
            return;
        } else if (id == R.id.tv_batch_edit) {
            editPosition = currentPosition();
            Bundle bundle = new Bundle();
            bundle.putString("scanner_image_path", adapter.getPaths().get(editPosition));
            bundle.putInt("/FROM_WHICH_ACT", 1);
            Navigator.openEditImageForResult(this, bundle, REQUEST_EDIT);
        } else if (id == R.id.tv_batch_delete) {
            adapter.removePath(currentPosition());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, another request code or missing data leaves the page untouched.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            String oldPath = adapter.getPaths().get(editPosition);
            adapter.setPath(editPosition, keepEdited(data.getStringExtra("/EDIT_IMG_PATH"), oldPath));
        }
    }

    /**
     * EditImageActivity deletes its cached crops on the next edit, so the crop is copied into the
     * batch folder in place of the page it replaces.
     */
    private String keepEdited(String editedPath, String oldPath) {
        // The copy goes into the old page's folder, named from the current time in milliseconds so
        // that successive edits get different names.
        File target = new File(new File(oldPath).getParentFile(), "edit " + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = new FileInputStream(editedPath);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // The copy loop runs in 8 KB chunks until read reports end of stream with -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return editedPath;
        }
        // The old page is deleted only after the copy has finished.
        FileUtils.deleteFile(oldPath);
        return target.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // Back, including the back icon, returns RESULT_OK with the count and paths as they are
        // now, after any deletes and edits.
        result.putExtra("/KEY_BATCH_CNT", adapter.getItemCount());
        // putStringArrayListExtra needs an ArrayList, so the paths are put into a new one.
        result.putStringArrayListExtra("/KEY_BATCH_ALL_PATH", new ArrayList<>(adapter.getPaths()));
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
