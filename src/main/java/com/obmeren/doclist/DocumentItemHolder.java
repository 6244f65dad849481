/*
 * Fills one page thumbnail of a document from a DocPageItem and passes taps and long presses to a
 * DocumentItemListener as an adapter position. bind stores the position and selection mode that
 * the handlers read. In selection mode, only taps on the check icon are reported. Otherwise, taps
 * and long presses on the thumbnail are reported. A page counts as selected when either its
 * checked or its selected flag is set.
 */
package com.obmeren.doclist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.DocPageItem;
import com.obmeren.util.ImageLoader;

public class DocumentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ImageView thumbnail;
    private ImageView selectIcon;

    private DocumentItemListener listener;
    /**
     * Set by each bind and reported as-is to the listener.
     */
    private int position;

    private boolean selectionMode;

    public DocumentItemHolder(View parent, DocumentItemListener listener) {
        super(parent);

        thumbnail = (ImageView) parent.findViewById(R.id.doc);
        selectIcon = (ImageView) parent.findViewById(R.id.selected);

        // Only the thumbnail is registered for long presses, so onLongClick needs no view-id
        // check.
        thumbnail.setOnLongClickListener(this);
        selectIcon.setOnClickListener(this);
        thumbnail.setOnClickListener(this);

        this.listener = listener;
    }

    public void bind(final DocPageItem item, final int position, final boolean selectionMode) {
        this.position = position;
        this.selectionMode = selectionMode;

        ImageLoader.loadInto(thumbnail, item.getPath());

        if (this.selectionMode) {
            selectIcon.setVisibility(View.VISIBLE);
            // Either flag marks the page as chosen; the icon looks unchosen only when both are
            // false.
            if (item.isChecked() || item.isSelected()) {
                selectIcon.setImageResource(R.mipmap.doc_selected);
            } else {
                selectIcon.setImageResource(R.mipmap.doc_unselected);
            }
        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // In selection mode a thumbnail tap is ignored, and outside it an icon tap cannot occur
        // because the icon is GONE.
        if (R.id.selected == v.getId() && selectionMode) {
            listener.onItemClick(position);
        }

        if (R.id.doc == v.getId() && !selectionMode) {
            listener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        // In selection mode false is returned, so the press is not consumed and the following tap
        // is dropped by onClick.
        if (!selectionMode) {
            handled = true;
            listener.onItemLongClick(position);
        }
        return handled;
    }


    public interface DocumentItemListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }
}
