package com.obmeren.doclist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common holder type of the document list rows.
 */
public class BaseDocumentHolder extends RecyclerView.ViewHolder {
    public BaseDocumentHolder(View itemView) {
        super(itemView);
    }
}
