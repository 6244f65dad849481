/*
 * Shows a fixed list of five QR style previews in a RecyclerView and tracks which one is selected.
 * initItems builds the list once, inside the constructor. onBindViewHolder shows each preview and
 * shows the border only on the row at selectedIndex. onClick reads the tapped row's position from
 * its tag, updates selectedIndex, tells the StyleSelectListener and rebinds all rows. getItems
 * returns the same list, so a caller can turn the reported index into a QrStyleItem.
 */
package com.obmeren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.QrStyleItem;

import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> implements View.OnClickListener {

    private Context context;
    private List<QrStyleItem> items;
    /**
     * Starts at 0, so the first style shows as selected before any tap.
     */
    private int selectedIndex = 0;

    private StyleSelectListener listener;

    public StyleAdapter(Context context) {
        this.context = context;
        initItems();
    }


    private void initItems() {
        items = new ArrayList<>();
        // The order here defines the indices reported to the listener. The first entry has only a
        // preview, the next two add a back image and a colour, and the last two add a front image.
        items.add(new QrStyleItem(R.mipmap.qrc_style_preview_0, null, null, null));
        items.add(new QrStyleItem(R.mipmap.qrc_style_preview_3, null, R.mipmap.qrc_style_back_3, Color.parseColor("#078344")));
        items.add(new QrStyleItem(R.mipmap.qrc_style_preview_4, null, R.mipmap.qrc_style_back_4, Color.parseColor("#b9191d")));
        items.add(new QrStyleItem(R.mipmap.qrc_style_preview_1, R.mipmap.qrc_style_front_1, null, null));
        items.add(new QrStyleItem(R.mipmap.qrc_style_preview_2, R.mipmap.qrc_style_front_2, null, null));
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_qrc_style,
                parent, false);
        view.setOnClickListener(this);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {

        holder.styleImage.setImageResource(items.get(position).getPreviewResId());
        holder.itemView.setTag(position);

        if (position == selectedIndex) {
            holder.borderImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the border's layout space, so rows keep their size
            // when the selection moves.
            holder.borderImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setStyleSelectListener(StyleSelectListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Tapping the row that is already selected does nothing and sends no callback. A different
        // row calls the listener without a null check, so a listener has to be set first.
        if (selectedIndex != pos) {
            selectedIndex = pos;
            listener.onStyleSelected(selectedIndex);
            // A full rebind hides the border on the old row and shows it on the new one.
            notifyDataSetChanged();
        }
    }


    public List<QrStyleItem> getItems() {
        return items;
    }

    class StyleViewHolder extends RecyclerView.ViewHolder {

        ImageView styleImage, borderImage;

        public StyleViewHolder(View itemView) {
            super(itemView);

            styleImage = (ImageView) itemView.findViewById(R.id.iv_style);
            borderImage = (ImageView) itemView.findViewById(R.id.iv_border);
            borderImage.setSelected(false);
        }
    }

    public interface StyleSelectListener {
        void onStyleSelected(int index);
    }


}
