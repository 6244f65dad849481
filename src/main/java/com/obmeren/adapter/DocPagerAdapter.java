/*
 * RecyclerView adapter for the pages of a document, with the same long-press multi-select pattern
 * as the document list. Each page has two flags, checked and selected, and this adapter always
 * writes both together. A long press turns on selection mode and marks the pressed page, after
 * which taps toggle pages. Outside that mode a tap hands the page's path to DocPagerListener.
 */
package com.obmeren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.DocPageItem;
import com.obmeren.doclist.DocumentItemHolder;

import java.util.List;

public class DocPagerAdapter extends RecyclerView.Adapter<DocumentItemHolder> implements DocumentItemHolder.DocumentItemListener {
    private DocPagerListener listener;
    /**
     * The caller's list object itself is kept, not copied, so the caller and adapter see the same
     * pages and flags.
     */
    private List<DocPageItem> items;
    private boolean selectionMode;

    public DocPagerAdapter(List<DocPageItem> items, DocPagerListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Sets every page's checked and selected flags to isChecked and sets the mode. The listener is
     * not called.
     */
    public void applySelection(boolean isChecked, boolean isSelectionMode) {
        for (DocPageItem page : items) {
            page.setChecked(isChecked);
            page.setSelected(isChecked);
        }
        selectionMode = isSelectionMode;
        notifyDataSetChanged();
    }

    public List<DocPageItem> getItems() {
        return this.items;
    }

    @Override
    public DocumentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_pager, parent, false);
        return new DocumentItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(DocumentItemHolder holder, int position) {
        DocPageItem page = items.get(position);
        holder.bind(page, position, selectionMode);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemLongClick(int position) {
        selectionMode = true;
        DocPageItem docPageItem = items.get(position);
        docPageItem.setSelected(true);
        docPageItem.setChecked(true);
        // Every row is rebound because the mode change alters how each row is drawn.
        notifyItemRangeChanged(0, items.size());
        listener.onSelectionChanged(true);
    }

    @Override
    public void onItemClick(int position) {
        DocPageItem page = items.get(position);
        if (selectionMode) {
            // Both flags are inverted one by one, so they stay equal only if they were equal
            // before.
            page.setChecked(!page.isChecked());
            page.setSelected(!page.isSelected());
            notifyItemChanged(position);
        } else {
            listener.onItemClick(page.getPath());
        }
    }

    public interface DocPagerListener {
        void onSelectionChanged(boolean isSelectionMode);

        void onItemClick(String path);
    }
}
