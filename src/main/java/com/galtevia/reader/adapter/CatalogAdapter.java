/*
 * Feeds catalog rows to a ListView from a list of CatalogItem objects. Each row shows the item's
 * title, a one-based page label padded to two digits and a cover image loaded through the owning
 * CatalogActivity's ImageFetcher. Row views are recycled through ViewHolder tags: new rows are
 * inflated and sized from coverWidth, and recycled rows have pending image work cancelled and a
 * placeholder shown before the next load. The constructor keeps the caller's list reference, so
 * callers change that list and then call refresh.
 */
package com.galtevia.reader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.model.CatalogItem;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.CatalogActivity;
import com.galtevia.reader.util.ImageFetcher;
import com.galtevia.reader.util.ImageWorker;

import java.util.List;

public final class CatalogAdapter extends BaseAdapter
{
  private List items;
  private CatalogActivity activity;
  private int coverWidth;
  private ImageFetcher imageFetcher;
  private String pageNumber;
  private ViewGroup.LayoutParams imageParams;
  private ViewGroup.LayoutParams boxParams;
  
  public CatalogAdapter(CatalogActivity activity, List items, int coverWidth)
  {
    this.activity = activity;
    this.items = items;
    this.coverWidth = coverWidth;
    notifyDataSetChanged();
  }
  
  public final void refresh()
  {
    notifyDataSetChanged();
  }
  
  public final int getCount()
  {
    // A null list yields 0 rows, so the ListView asks getView for no positions then.
    return this.items == null ? 0 : this.items.size();
  }
  
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  public final long getItemId(int position)
  {
    // The position doubles as the id, so ids shift when items are inserted or removed.
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CatalogItem item = (CatalogItem)this.items.get(position);
    // This is read on every call, so the activity's imageFetcher must exist before the first row is
    // drawn.
    this.imageFetcher = this.activity.getImageFetcher();
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder(this);
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.catalog_item, null);
      holder.pageNumberView = ((TextView)convertView.findViewById(R.id.pagernumble));
      holder.coverView = ((ImageView)convertView.findViewById(R.id.img_catalog));
      holder.titleView = ((TextView)convertView.findViewById(R.id.catalogTitle));
      holder.coverBox = ((LinearLayout)convertView.findViewById(R.id.img_layout));
     
      // Sizes use integer division of coverWidth: for 1080 the image is 360 wide and 240 high and
      // its box 364 by 242, 4 pixels wider and 2 taller; the two params fields keep the last
      // inflated row's values.
      this.boxParams = holder.coverBox.getLayoutParams();
      this.boxParams.height = (this.coverWidth * 2 / 9 + 2);
      this.boxParams.width = (this.coverWidth / 3 + 4);
      holder.coverBox.setLayoutParams(this.boxParams);
      
      this.imageParams = holder.coverView.getLayoutParams();
      this.imageParams.height = (this.coverWidth * 2 / 9);
      this.imageParams.width = (this.coverWidth / 3);
      holder.coverView.setLayoutParams(this.imageParams);
      
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
      if (holder.coverView != null)
      {
        // A recycled row may still have a load pending for its old item; cancelling it and showing
        // prepare_drawable keeps the old cover from appearing in the reused row.
        ImageWorker.cancelWork(holder.coverView);
        holder.coverView.setImageResource(R.drawable.prepare_drawable);
      }
    }
    // The label is one-based and padded to two digits: position 0 gives "01", 8 gives "09", 9
    // gives "10", and 99 gives "100" with no truncation.
    int i = position + 1;
    if (i < 10) {
      this.pageNumber = ("0" + i);
    } else {
      this.pageNumber = (new StringBuilder(String.valueOf(i)).toString());
    }
    holder.titleView.setText(item.getTitle());
    this.imageFetcher.loadImage(item.getImageUrl(), holder.coverView);
    holder.pageNumberView.setText(this.pageNumber);
    return convertView;
  }
}
