/*
 * Binds a list of HistoryRecord entries to RecyclerView rows and passes row taps and long presses
 * to a HistoryItemListener. onCreateViewHolder inflates a row, makes the adapter itself its click
 * and long-click handler, and applies touch colours. onBindViewHolder builds a ResultParser2 card
 * for the title and icon, shows the record's raw content, and stores the position in the row's
 * tag. The click handlers read that tag back, and they call the listener directly, so
 * setOnItemClickListener needs to run before rows are tapped.
 */
package com.obmeren.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.HistoryRecord;
import com.obmeren.e.ResultParser2;
import com.obmeren.util.TouchColorHelper;

import java.util.List;

public class HistoryAdapter2 extends RecyclerView.Adapter<HistoryAdapter2.HistoryViewHolder>
        implements View.OnClickListener,View.OnLongClickListener {

    private List<HistoryRecord> records;

    private Context context;

    private HistoryItemListener listener;

    public HistoryAdapter2(Context context, List<HistoryRecord> recordList) {
        this.context = context;
        // The list is kept by reference, not copied, so the row count follows changes the caller
        // makes to it.
        this.records = recordList;
    }

    public void setOnItemClickListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_rcv_history,
                parent, false);
        // One adapter instance handles every row; the row identity comes from the tag written at
        // bind time, not from the view holder.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        HistoryViewHolder holder = new HistoryViewHolder(itemView);

        Resources resources = context.getResources();
        TouchColorHelper.setTouchColors( resources.getColor(com.cootek.business.R.color.black),resources.getColor(R.color.rc_view_item_content),resources.getColor(R.color.brown_grey),resources.getColor(R.color.tab_text_selected), (ViewGroup) itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The card is rebuilt on every bind from the record at this position.
        ResultParser2.ResultCard card = ResultParser2.createResultCard(context, records.get(position));

        holder.titleView.setText(card.title);
        holder.contentView.setText(records.get(position).getContent());
        holder.iconView.setImageResource(card.iconRes);
        // A recycled row gets its tag overwritten here, so a tap reports the position from the
        // row's most recent bind.
        holder.itemView.setTag(position);

    }

    @Override
    public void onClick(View v) {
        // The unboxing cast assumes the tag set in onBindViewHolder; a row that was never bound
        // would have no tag.
        listener.onItemClick((int) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onItemLongClick(v, (int) v.getTag());
        // Returning true consumes the long press, so no ordinary click is also delivered for it.
        return true;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, contentView;

        ImageView iconView, borderView;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.rc_item_title);
            contentView = (TextView) itemView.findViewById(R.id.rc_item_content);
            iconView = (ImageView) itemView.findViewById(R.id.rc_item_icon);
            borderView = (ImageView) itemView.findViewById(R.id.rc_item_border);
        }

    }

    public interface HistoryItemListener {
        void onItemClick(int pos);

        void onItemLongClick(View v, int pos);
    }
}
