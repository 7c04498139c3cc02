/*
 * ListView adapter for a mixed list of records. RecordHeaderItem entries use a header layout with
 * one label, and every other MemorialDayHistoryItem uses a content layout with name, date and a
 * check icon. Rows are recycled through AnniversaryViewHolder tags. The row whose name and date
 * equal title and subtitle shows the check icon.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebrasdk.R;

import java.util.List;

class RecordListAdapter extends BaseAdapter
{
  /**
   * getItemViewType, getViewTypeCount and getView use the literals 0, 1 and 2, matching these
   * constants.
   */
  static final int TYPE_HEADER = 0;
  static final int TYPE_ITEM = 1;
  static final int TYPE_COUNT = 2;
  final Context context;
  /**
   * subtitle and title identify the record currently chosen. Both must be non-empty for getView to
   * change check icon visibility.
   */
  final String subtitle;
  final String title;
  private Context baseContext;
  private List<MemorialDayHistoryItem> items;

  /**
   * items is kept by reference, not copied. Null yields zero rows through getCount.
   */
  RecordListAdapter(Context baseContext, List items, Context context, String subtitle, String title)
  {
    this.context = context;
    this.subtitle = subtitle;
    this.title = title;
    this.baseContext = baseContext;
    this.items = items;
  }

  @Override
  public boolean isEnabled(int position)
  {
    // Only content rows (type 1) respond to clicks; headers do not.
    return getItemViewType(position) == 1;
  }

  @Override
  public int getCount()
  {
    // Null items gives zero rows, so ListView never asks the other methods for a position.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public int getItemViewType(int position)
  {
    // The type comes from the runtime class, so a plain MemorialDayHistoryItem is always a content
    // row.
    return this.items.get(position) instanceof RecordHeaderItem ? 0 : 1;
  }

  @Override
  public int getViewTypeCount()
  {
    return 2;
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    int type = getItemViewType(position);
    MemorialDayHistoryItem item = this.items.get(position);
    AnniversaryViewHolder holder;
    // A holder is built only for a fresh view. With two view types, ListView recycles views of the
    // same type only, so a recycled view's tagged holder matches the row type.
    if (view == null)
    {
      holder = new AnniversaryViewHolder(this);
      switch (type)
      {
      case 0:
        view = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_wm_chooser_anniversary_list_header, null);
        holder.labelView = ((TextView)view.findViewById(R.id.text1));
        break;
      case 1:
        view = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_wm_chooser_anniversary_list_content, null);
        holder.labelView = ((TextView)view.findViewById(R.id.text1));
        holder.detailView = ((TextView)view.findViewById(R.id.text2));
        holder.checkIcon = ((ImageView)view.findViewById(R.id.checkicon));
        break;
      // Not reached, since getItemViewType returns only 0 or 1.
      default:
        break;
      }
      if (view != null)
        view.setTag(holder);
    }
    else
    {
      holder = (AnniversaryViewHolder)view.getTag();
    }
    // Headers and content rows both show the name. Only content rows have a detail view and a
    // check icon.
    holder.labelView.setText(item.name);
    if (type == 1)
      holder.detailView.setText(item.date);
    // When title or subtitle is empty, check icon visibility is left as the layout or the recycled
    // row had it. Otherwise a row with name A and date B is checked only when title is A and
    // subtitle is B. The checkIcon null checks cover header holders.
    if ((this.subtitle != null) && (this.subtitle.length() != 0) && (this.title != null) && (this.title.length() != 0))
    {
      // Mark the entry that matches the currently selected record
      if ((this.title.equals(item.name)) && (this.subtitle.equals(item.date)))
      {
        if (holder.checkIcon != null)
          holder.checkIcon.setVisibility(View.VISIBLE);
      }
      else if (holder.checkIcon != null)
        holder.checkIcon.setVisibility(View.GONE);
    }
    return view;
  }
}
