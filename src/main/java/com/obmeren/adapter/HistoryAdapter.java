package com.obmeren.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.create.CreateTypeRegistry;
import com.obmeren.create.content.EncodeData;
import com.obmeren.util.TouchColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the list of QR codes the user created. setItems turns each
 * UserInputQRCodeBean into a HistoryItem that resolves its title, icon and HTML content once,
 * through CreateTypeRegistry. Item views get this adapter as click and long-click listener in
 * onCreateViewHolder, and bind stores the holder as the view's tag. That tag is how a click finds
 * its bean and position before calling HistoryItemListener. On each bind TouchColorHelper is given
 * the icon and its pressed variant from iconPressedMap, along with three colors.
 */
public class HistoryAdapter
        extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Maps each create-type icon to its pressed variant. The five entries are link, phone, email,
     * text and contact.
     */
    private static final SparseIntArray iconPressedMap = new SparseIntArray();

    static {
        iconPressedMap.put(R.mipmap.ic_link_create, R.mipmap.ic_link_create_pressed);
        iconPressedMap.put(R.mipmap.ic_phone_create, R.mipmap.ic_phone_create_pressed);
        iconPressedMap.put(R.mipmap.ic_email_create, R.mipmap.ic_email_create_pressed);
        iconPressedMap.put(R.mipmap.ic_text_create, R.mipmap.ic_text_create_pressed);
        iconPressedMap.put(R.mipmap.ic_contact_create, R.mipmap.ic_contact_create_pressed);
    }

    private final List<HistoryItem> items = new ArrayList<>();
    private HistoryItemListener listener;

    /**
     * Rebuilds every row from the beans. A null list leaves the adapter empty, and registry
     * lookups run here, not during scrolling.
     */
    public void setItems(List<UserInputQRCodeBean> list) {
        items.clear();
        if (list != null) {
            for (UserInputQRCodeBean bean : list) {
                items.add(new HistoryItem(bean));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to size-1 is ignored. The full refresh that follows rebinds every row,
     * which updates each holder's stored position after the shift.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_history, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.bind(items.get(position), position);
        Resources resources = holder.itemView.getResources();
        // The icon pair is loaded from resources on every bind: index 0 is the normal icon and
        // index 1 is the pressed one from iconPressedMap.
        Drawable[] drawables = getIcons(resources, items.get(position));
        // The three colors are black from the business module's resources, brown_grey and
        // greeny_blue; the same helper also receives the two icons and the row view.
        TouchColorHelper.setTouchDrawables(resources.getColor(com.cootek.business.R.color.black),
                resources.getColor(R.color.brown_grey),
                resources.getColor(R.color.greeny_blue), drawables,
                (ViewGroup) holder.itemView);
    }

    private Drawable[] getIcons(Resources resources, HistoryItem item) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = resources.getDrawable(item.iconRes);
        drawables[1] = resources.getDrawable(iconPressedMap.get(item.iconRes));
        return drawables;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The holder comes from the tag set in bind. Clicks before a bind would find no holder.
        HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
        if (listener != null) {
            listener.onItemClick(v, holder.getBean(), holder.getBoundPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
        // Without a listener the long press is still reported as handled, and Android then does
        // not send a click for it.
        return listener != null ? listener.onItemLongClick(v, holder.getBean(), holder.getBoundPosition()) : true;
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering data for one history row, worked out once when the row is built: the string
     * resource for the title, the icon resource, and the content parsed from the HTML of
     * EncodeData.toDisplayString(false).
     */
    static class HistoryItem {
        UserInputQRCodeBean bean;
        int titleRes;
        int iconRes;
        Spanned content;

        public HistoryItem(UserInputQRCodeBean bean) {
            this.bean = bean;
            CreateTypeRegistry.TypeConfig config = CreateTypeRegistry.getInstance()
                    .getConfig(bean.getType());
            titleRes = config.getTitleRes();
            iconRes = config.getIconRes();
            // The content is left null when createContent returns null for the bean.
            EncodeData data = CreateTypeRegistry.createContent(bean);
            if (data != null) {
                content = Html.fromHtml(data.toDisplayString(false));
            }
        }

        private int getIconRes() {
            return iconRes;
        }

        private int getTitleRes() {
            return titleRes;
        }

        private Spanned getContent() {
            return content;
        }

        public UserInputQRCodeBean getBean() {
            return bean;
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        ImageView iconView;
        HistoryItem item;
        int position;

        HistoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.rc_item_title);
            contentView = (TextView) view.findViewById(R.id.rc_item_content);
            iconView = (ImageView) view.findViewById(R.id.rc_item_icon);
            ImageView border = (ImageView) view.findViewById(R.id.rc_item_border);
            border.setImageResource(R.mipmap.border_rc_item_encode);
            border.setVisibility(View.GONE);
        }

        void bind(HistoryItem item, int position) {
            this.item = item;
            this.position = position;
            titleView.setText(item.getTitleRes());
            contentView.setText(item.getContent());
            iconView.setImageResource(item.getIconRes());
            // Storing the holder as the tag links the shared click listeners to this row's current
            // bean and position.
            itemView.setTag(this);
        }

        public UserInputQRCodeBean getBean() {
            return item.getBean();
        }

        public int getBoundPosition() {
            return position;
        }
    }

    public interface HistoryItemListener {
        void onItemClick(View view, UserInputQRCodeBean codeBean, int position);

        boolean onItemLongClick(View view, UserInputQRCodeBean codeBean, int position);
    }
}
