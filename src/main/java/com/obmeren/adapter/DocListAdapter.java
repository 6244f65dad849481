/*
 * RecyclerView adapter for the scanned-document list with a multi-select mode. Rows are
 * DocumentHolder views that report taps and long presses back to this adapter. A long press turns
 * on selection mode and marks the pressed item, after which taps toggle items. Outside that mode a
 * tap passes the document name to DocListListener. The selectionMode flag is shared with every
 * bind, so each row draws in the mode the adapter is in.
 */
package com.obmeren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.ScanInfoBean;
import com.obmeren.doclist.BaseDocumentHolder;
import com.obmeren.doclist.DocumentHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocListAdapter extends RecyclerView.Adapter<BaseDocumentHolder>
        implements DocumentHolder.DocumentClickListener {

    private DocListListener listener;
    /**
     * Copy-on-write list: setItems copies the caller's items into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<ScanInfoBean> items = new CopyOnWriteArrayList<>();
    private boolean selectionMode;

    public DocListAdapter(DocListListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current items stay; an empty list clears them.
     */
    public void setItems(List<ScanInfoBean> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Gives every item the same selection, as in select all or clear all, and sets the selection
     * mode.
     */
    public void applySelection(boolean isSelected, boolean isSelectionMode) {
        for (ScanInfoBean infoBean : items) {
            infoBean.setSelected(isSelected);
        }
        // This method does not call the listener, so the caller that ends or starts selection mode
        // this way must update its own UI.
        selectionMode = isSelectionMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so a caller can read each item's selected flag after the
     * user's choices.
     */
    public List<ScanInfoBean> getItems() {
        return this.items;
    }

    @Override
    public BaseDocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_list, parent, false);
        return new DocumentHolder(view, this);
    }

    @Override
    public void onBindViewHolder(BaseDocumentHolder holder, int position) {
        // onCreateViewHolder always makes a DocumentHolder, so the cast in the next line always
        // holds.
        ScanInfoBean infoBean = items.get(position);
        ((DocumentHolder) holder).bind(infoBean, position, selectionMode);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemLongClick(int position) {
        // Every row is rebound, not just the pressed one, because entering selection mode changes
        // how every row is drawn.
        selectionMode = true;
        items.get(position).setSelected(true);
        notifyItemRangeChanged(0, items.size());
        listener.onSelectionChanged(true);
    }

    @Override
    public void onItemClick(int position) {
        ScanInfoBean infoBean = items.get(position);
        // In selection mode a tap toggles the item's selection. Otherwise the doc name goes to the
        // listener.
        if (selectionMode) {
            infoBean.setSelected(!infoBean.isSelected());
            notifyItemChanged(position);
        } else {
            listener.onItemClick(infoBean.getDocName());
        }
    }

    public interface DocListListener {
        void onSelectionChanged(boolean isSelectionMode);

        void onItemClick(String docName);
    }

}
