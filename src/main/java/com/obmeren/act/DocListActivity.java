/*
 * Lists each subfolder of FileUtils.APP_DIR, except the two raw-shot folders, as a document: its
 * first file as the thumbnail, its name, its modified time and its file count. The list is rebuilt
 * from disk in onResume and after each delete, and each rebuild also clears the selection. The
 * adapter reports selection mode through onSelectionChanged, which swaps the new-document button
 * for the select-all and action views. Delete and share act on the items marked selected, and back
 * leaves selection mode before it leaves the screen.
 */
package com.obmeren.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.adapter.DocListAdapter;
import com.obmeren.bean.ScanInfoBean;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.DateFormats;
import com.obmeren.util.FileUtils;
import com.obmeren.util.Navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per document folder under FileUtils.APP_DIR. Long press enters selection, where select
 * all, delete and share act on the chosen documents.
 */
public class DocListActivity extends BBaseActivity implements DocListAdapter.DocListListener, View.OnClickListener {
    private DocListAdapter adapter;
    private View selectAllView;
    private View actionsView;
    private View newDocView;
    /**
     * Mirrors the mode last reported by the adapter or set by reload; onBackPressed reads it.
     */
    private boolean selectionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_doc_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DocListAdapter(this);
        recyclerView.setAdapter(adapter);

        selectAllView = findViewById(R.id.tv_select_all);
        actionsView = findViewById(R.id.ll_doc_actions);
        newDocView = findViewById(R.id.iv_new_doc);
        findViewById(R.id.iv_back).setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        newDocView.setOnClickListener(this);
        findViewById(R.id.tv_doc_delete).setOnClickListener(this);
        findViewById(R.id.tv_doc_share).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folders are read again each time the screen returns, so documents added or changed
        // on other screens appear here.
        reload();
    }

    /**
     * The folders of the raw shots ("My Doc Origin", "My Origin Batch Doc") are no documents.
     */
    static List<ScanInfoBean> loadDocs() {
        List<ScanInfoBean> docs = new ArrayList<>();
        File[] dirs = new File(FileUtils.APP_DIR).listFiles();
        // A missing or unreadable APP_DIR, where listFiles returns null, gives an empty list.
        if (dirs == null) {
            return docs;
        }
        for (File dir : dirs) {
            // Loose files in APP_DIR are skipped; only directories become rows.
            if (!dir.isDirectory() || dir.getName().equals("My Doc Origin") || dir.getName().equals("My Origin Batch Doc")) {
                continue;
            }
            File[] pages = dir.listFiles();
            // A folder that cannot be listed counts as 0 pages and gets a null thumbnail.
            int count = pages == null ? 0 : pages.length;
            ScanInfoBean bean = new ScanInfoBean();
            // The thumbnail is whichever file listFiles returns first; File.listFiles does not
            // promise any order.
            bean.setThumbnailPath(count > 0 ? pages[0].getAbsolutePath() : null);
            bean.setDocName(dir.getName());
            // The time shown is the folder's own modified time, not that of its newest page.
            bean.setLastEdit(DateFormats.formatShortDateTime(dir.lastModified()));
            bean.setPageCount(count);
            docs.add(bean);
        }
        return docs;
    }

    private void reload() {
        adapter.setItems(loadDocs());
        // The adapter's selection and this screen's views are both reset, so the screen leaves
        // selection mode after any reload.
        adapter.applySelection(false, false);
        onSelectionChanged(false);
    }

    /**
     * Gathers the files of every selected document into one flat list; delete and share both use
     * it.
     */
    private List<File> chosenPages() {
        List<File> files = new ArrayList<>();
        for (ScanInfoBean bean : adapter.getItems()) {
            if (bean.isSelected()) {
                // The folder path is APP_DIR followed directly by the document name, the same way
                // delete builds it.
                File[] pages = new File(FileUtils.APP_DIR + bean.getDocName()).listFiles();
                if (pages != null) {
                    for (File page : pages) {
                        files.add(page);
                    }
                }
            }
        }
        return files;
    }

    @Override
    public void onSelectionChanged(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
        selectAllView.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        actionsView.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        newDocView.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(String docName) {
        Navigator.openDocPager(this, docName, "from_doc_list");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_new_doc) {
            AppPrefs.setDocBtnClicked(true);
            Navigator.openDocsGen(this, "from_doc_list", null);
        } else if (id == R.id.tv_select_all) {
            adapter.applySelection(true, true);
        } else if (id == R.id.tv_doc_delete) {
            // The folder paths are gathered before anything is deleted, while the selected items
            // are still in the adapter.
            List<String> dirs = new ArrayList<>();
            for (ScanInfoBean bean : adapter.getItems()) {
                if (bean.isSelected()) {
                    dirs.add(FileUtils.APP_DIR + bean.getDocName());
                }
            }
            // The pages are deleted first and the folders after them, so each folder is already
            // emptied when it is deleted.
            for (File page : chosenPages()) {
                FileUtils.deleteFile(page.getAbsolutePath());
            }
            for (String dir : dirs) {
                FileUtils.deleteFile(dir);
            }
            // The rebuild drops the deleted documents and ends selection mode.
            reload();
        } else if (id == R.id.tv_doc_share) {
            List<File> files = chosenPages();
            // If nothing is selected, or the selected folders hold no files, no share is started.
            if (!files.isEmpty()) {
                Navigator.shareImages(this, files);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only clears the selection and the screen stays open.
        if (selectionMode) {
            adapter.applySelection(false, false);
            onSelectionChanged(false);
        } else {
            super.onBackPressed();
        }
    }
}
