/*
 * Fills one row of a document list from a ScanInfoBean (name, last-edit text, page count,
 * thumbnail) and passes taps and long presses to a DocumentClickListener as an adapter position.
 * bind stores the position and the selection mode that the click handlers later read, so a row
 * reports the values from its most recent bind. In selection mode, only taps on the select icon
 * reach the listener. Outside it, taps and long presses on the row body reach the listener.
 */
package com.obmeren.doclist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.ScanInfoBean;
import com.obmeren.util.ImageLoader;

public class DocumentHolder extends BaseDocumentHolder implements View.OnClickListener, View.OnLongClickListener {
    private ImageView thumbnail;
    private ImageView selectIcon;
    private TextView docName;
    private TextView lastEdit;
    private TextView docNum;
    private FrameLayout item;

    /**
     * Set by bind and passed unchanged to the listener, so it is only as current as the last bind.
     */
    private int position;
    private DocumentClickListener listener;
    private Context context;

    /**
     * Decides whether the select icon is shown and which view's tap is forwarded.
     */
    private boolean selectionMode;

    public DocumentHolder(final View parent, final DocumentClickListener listener) {
        super(parent);

        context = parent.getContext();
        this.listener = listener;

        thumbnail = (ImageView) parent.findViewById(R.id.thumbnail);
        selectIcon = (ImageView) parent.findViewById(R.id.select_icon);

        docName = (TextView) parent.findViewById(R.id.doc_name);
        lastEdit = (TextView) parent.findViewById(R.id.last_edit);
        docNum = (TextView) parent.findViewById(R.id.doc_num);

        item = (FrameLayout) parent.findViewById(R.id.item);
        // The row body and the select icon share this handler, and onClick tells them apart by
        // view id.
        item.setOnLongClickListener(this);
        item.setOnClickListener(this);
        selectIcon.setOnClickListener(this);
    }

    public void bind(final ScanInfoBean scanInfoBean, final int position, final boolean selectionMode) {
        this.position = position;
        this.selectionMode = selectionMode;

        docName.setText(scanInfoBean.getDocName());
        lastEdit.setText(scanInfoBean.getLastEdit());

        // Converted to a String because setText(int) would treat the number as a string resource
        // id.
        docNum.setText(String.valueOf(scanInfoBean.getPageCount()));
        ImageLoader.loadInto(thumbnail, scanInfoBean.getThumbnailPath());

        // Outside selection mode the icon is GONE, so it also takes no layout space.
        if (this.selectionMode) {
            selectIcon.setVisibility(View.VISIBLE);
            if (scanInfoBean.isSelected()) {
                selectIcon.setImageResource(R.mipmap.doc_selected);
            } else {
                selectIcon.setImageResource(R.mipmap.doc_list_unsel);
            }
        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onLongClick(final View v) {
        boolean handled = false;
        // Returning true outside selection mode consumes the long press. Returning false in
        // selection mode lets the tap go on to onClick, which ignores row-body taps in that mode.
        if (R.id.item == v.getId() && !selectionMode) {
            handled = true;
            listener.onItemLongClick(position);
        }
        return handled;
    }


    @Override
    public void onClick(final View v) {
        // The two checks exclude each other. For example, a tap on the row body in selection mode
        // matches neither and is dropped.
        if (R.id.select_icon == v.getId() && selectionMode) {
            listener.onItemClick(position);
        }
        if (R.id.item == v.getId() && !selectionMode) {

            listener.onItemClick(position);
        }

    }

    /**
     * The adapter implements this and maps the position back to its data.
     */
    public interface DocumentClickListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }
}
