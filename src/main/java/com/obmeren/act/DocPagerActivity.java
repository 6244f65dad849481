/*
 * Shows the files of one document folder in a three-column grid. The files are read from disk into
 * the pages list in onResume and after each delete. Tapping a page opens its preview, and the add
 * button opens document creation with this document's name. In selection mode, delete and share
 * act on the checked pages. Back leaves selection mode first; otherwise, for a document just made,
 * it opens the document list and finishes instead of going back.
 */
package com.obmeren.act;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.adapter.DocPagerAdapter;
import com.obmeren.bean.DocPageItem;
import com.obmeren.util.FileUtils;
import com.obmeren.util.Navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one document (extra "doc_name") in a grid. After a document has just been made
 * ("/KEY_FROM_WHICH" from_pdf or from_batch_preview), back returns to the document list.
 */
public class DocPagerActivity extends BBaseActivity implements DocPagerAdapter.DocPagerListener, View.OnClickListener {
    /**
     * Handed to the adapter in onCreate; reload clears and refills this same list object and never
     * replaces it.
     */
    private final List<DocPageItem> pages = new ArrayList<>();
    private DocPagerAdapter adapter;
    private String docName;
    private String fromWhich;
    private View actionsView;
    private View addView;
    /**
     * Mirrors the mode last reported by the adapter or set by reload; onBackPressed reads it.
     */
    private boolean selectionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_pager);
        docName = getIntent().getStringExtra("doc_name");
        fromWhich = getIntent().getStringExtra("/KEY_FROM_WHICH");
        ((TextView) findViewById(R.id.doc_name)).setText(docName);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_doc_pager);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new DocPagerAdapter(pages, this);
        recyclerView.setAdapter(adapter);

        actionsView = findViewById(R.id.ll_doc_actions);
        addView = findViewById(R.id.iv_add_page);
        findViewById(R.id.iv_back).setOnClickListener(this);
        addView.setOnClickListener(this);
        findViewById(R.id.tv_doc_delete).setOnClickListener(this);
        findViewById(R.id.tv_doc_share).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        pages.clear();
        // The folder is APP_DIR followed directly by the name; if it is missing, listFiles gives
        // null and the grid is left empty.
        File[] files = new File(FileUtils.APP_DIR + docName).listFiles();
        if (files != null) {
            for (File file : files) {
                pages.add(new DocPageItem(file.getAbsolutePath()));
            }
        }
        // After each refill the selection is cleared and the views are reset, so no checked state
        // from before the reload remains.
        adapter.applySelection(false, false);
        onSelectionChanged(false);
    }

    private List<String> chosenPaths() {
        List<String> paths = new ArrayList<>();
        for (DocPageItem item : adapter.getItems()) {
            // Delete and share go by the checked flag of DocPageItem, not its selected flag.
            if (item.isChecked()) {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    @Override
    public void onSelectionChanged(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
        actionsView.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        addView.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(String path) {
        Navigator.openImagePreview(this, docName, path);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_add_page) {
            Navigator.openDocsGen(this, "from_doc_pager", docName);
        } else if (id == R.id.tv_doc_delete) {
            // Each checked file is deleted, then the grid is rebuilt from what is left on disk.
            for (String path : chosenPaths()) {
                FileUtils.deleteFile(path);
            }
            reload();
        } else if (id == R.id.tv_doc_share) {
            List<File> files = new ArrayList<>();
            for (String path : chosenPaths()) {
                files.add(new File(path));
            }
            // Sharing with no page checked does nothing.
            if (!files.isEmpty()) {
                Navigator.shareImages(this, files);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            adapter.applySelection(false, false);
            onSelectionChanged(false);
        } else if ("from_pdf".equals(fromWhich) || "from_batch_preview".equals(fromWhich)) {
            Navigator.openDocList(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
