/*
 * Backs a list inside a chooser dialog, where each ValueHolder row is shown either as a download
 * button or as a selectable entry. A row with an empty Value5Text and a set Value8 gets a download
 * button wired to a DownloadClickListener. Other rows show a title, or a decoded bitmap in
 * star-rating mode, and are highlighted when Value2Text equals the selected id. Rows reuse their
 * views through a ChooserViewHolder stored as the view tag, so each bind resets the properties the
 * other branch may have set. Backgrounds are chosen by position so the rows read as one block.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebrasdk.R;

import java.util.List;

class ChooserListAdapter extends BaseAdapter
{

    /**
     * Used to inflate rows and to look up colors. The separate context field, taken from the
     * parent argument, is used only for the resource-existence check.
     */
    Context inflateContext;
    List<ValueHolder> items;
    /**
     * Compared with each row's Value2Text to pick the highlighted row. A null id highlights
     * nothing, because equals(null) returns false.
     */
    private final String selectedId;
    /**
     * Handed to each download task started from this adapter's rows.
     */
    final StyleableDialog chooserView;
    final Context context;
    /**
     * Display mode; only "starrating" changes how rows are drawn.
     */
    final String mode;
    final CameraActivity activity;

    /**
     * The list is stored by reference, so changes made to it later show up on the next bind.
     */
    public ChooserListAdapter (CameraActivity activity, Context context, List list,
            String selectedId, StyleableDialog chooserView, Context parent, String mode)
    {
        this.activity = activity;
        this.chooserView = chooserView;
        this.context = parent;
        this.mode = mode;
        this.inflateContext = context;
        this.items = list;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount ()
    {
        if (items.isEmpty())
        {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem (int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId (int position)
    {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        ChooserViewHolder holder;
        if (convertView == null)
        {
            holder = new ChooserViewHolder(this);
            convertView = LayoutInflater.from(inflateContext).inflate(
                    R.layout.qcamer_zebra_wm_chooser_list_item, null);
            holder.iconContainer = (FrameLayout) convertView.findViewById(R.id.container);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_item);
            holder.actionView = (TextView) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChooserViewHolder) convertView.getTag();
        }
        final ValueHolder valueHolder = items.get(position);

        // A row with an empty Value2Text is never highlighted.
        boolean shouldHighlight = TextUtils.isEmpty(valueHolder.getValue2Text()) ? false : valueHolder.getValue2Text()
                .equals(selectedId);

        if (TextUtils.isEmpty(valueHolder.getValue5Text()) && !TextUtils.isEmpty(valueHolder.getValue8()))
        {
            // 下载
            holder.iconContainer.setForeground(null);
            // Clears the title, icon and highlight so a recycled row shows only the download
            // button.
            holder.titleView.setCompoundDrawables(null, null, null, null);
            holder.titleView.setVisibility(View.GONE);
            holder.iconView.setImageResource(0);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setText(activity.getString(R.string.zebra_download));
            // A new listener is set on each bind so that a recycled button carries the current
            // item and position; the button's tag is the row's icon view that the download fills.
            holder.actionView.setTag(holder.iconView);
            holder.actionView.setOnClickListener(new DownloadClickListener(this, valueHolder, position));
        }
        else
        {

            // Highlight styling runs only when there is no URL or the resource already exists;
            // otherwise the plain styling is set, so a recycled view loses its old highlight.
            boolean resourceReady = TextUtils.isEmpty(valueHolder.getValue8()) || Util.isResExist(context, valueHolder);
            if (resourceReady)
            {
                holder.iconContainer.setForeground(null);
            }
            if (resourceReady && shouldHighlight)
            {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.qcamer_zebra_icon_selected_2, 0);
                holder.titleView.setTextColor(inflateContext.getResources().getColor(
                        R.color.zebra_list_item_text_highlight_color));
            }
            else
            {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.titleView.setTextColor(inflateContext.getResources().getColorStateList(
                        R.color.qcamer_zebra_list_text_color));
            }

            // In star-rating mode the icon is decoded from the row's data, and the title text is
            // emptied but kept visible.
            if ("starrating".equals(mode))
            {
                holder.titleView.setText(null);
                holder.iconView.setImageBitmap(activity.decodeBitmap(valueHolder, 0));
                holder.titleView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.GONE);
            }
            else
            {
                holder.titleView.setText(valueHolder.getValue3Text());
                holder.iconView.setImageResource(0);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.GONE);
            }
        }

        // Example with 3 rows: position 0 gets the top background, 1 the middle one and 2 the
        // bottom one. A list with a single row gets the single-item background.
        if (position == 0)
        {
            if (getCount() == 1)
            {
                convertView.setBackgroundResource(R.drawable.qcamer_zebra_list_single_item_bg);
            }
            else
            {
                convertView.setBackgroundResource(R.drawable.qcamer_zebra_list_item_bg_top);
            }
        }
        else if (position == getCount() - 1)
        {
            convertView.setBackgroundResource(R.drawable.qcamer_zebra_list_item_bg_bottom);
        }
        else
        {
            convertView.setBackgroundResource(R.drawable.qcamer_zebra_list_item_bg_middle);
        }

        return convertView;
    }

}
