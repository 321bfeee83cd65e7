/*
 * Shows flea-market listings stored as HashMap records, each row carrying a title, a date, a
 * price, an optional struck-out cost and a rounded thumbnail. getView fills a FleaMarketHolder and
 * starts an asynchronous load of the first thumbnail URL, passing the adapter itself as the
 * loading listener. The image view is tagged with that URL, so onLoadingComplete can find it again
 * with findViewWithTag and set a rounded copy of the loaded bitmap, or of the placeholder drawable
 * when nothing was loaded. Rows with no thumbnails get the rounded placeholder at once.
 */
package com.torrenix.genero.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrenix.genero.R;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.image.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unchecked"})
public class FleaMarketAdapter extends BaseAdapter implements ImageLoadingListener {
    private Context context;
    // HashMap records read through the keys "title", "date", "price", "cost" and "thumbnail"; null
    // makes getCount return zero.
    private ArrayList items;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    public FleaMarketAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // Loader and display options are obtained once per adapter; the options name ic_empty as
        // the placeholder resource.
        imageLoader = ImageHelper.getImageLoader(context);
        defaultOptions = ImageHelper.getDisplayOptions(R.drawable.ic_empty);
    }


    // Copies the bitmap with corners rounded to a radius of 8 pixels: a rounded rectangle is
    // painted as a mask, then SRC_IN keeps source pixels only where that mask is opaque. Returns
    // null if any step throws, for example when the new bitmap cannot be allocated.
    private Bitmap toRoundedBitmap(Bitmap bitmap) {
        Bitmap rounded = null;
        try {
            rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 8f;
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so the corners outside the rounded
            // rectangle stay empty.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // Set only after the mask is drawn, so the rectangle itself is painted normally and
            // the bitmap drawn next survives only inside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        } catch (Exception e) {
            e.printStackTrace();
            rounded = null;
        }

        return rounded;
    }


    public HashMap getRecord(int position) {
        return (HashMap) items.get(position);
    }

    // Returns the record's "thumbnail" list of URL strings, or null when the list is empty or the
    // key is absent.
    private ArrayList getThumbnails(int position) {
        return (items.size() > 0) ? (ArrayList)((HashMap)items.get(position)).get("thumbnail") : null;
    }

    // Falls back to a fixed text only when the whole list is null or empty; a record without a
    // "date" key yields null.
    private String getDate(int position) {
        return (items != null && items.size()>0) ? (String)((HashMap)items.get(position)).get("date"):"无标题";
    }

    // Same pattern as getDate, with its own fallback text for a null or empty list.
    private String getPrice(int position) {
        return (items != null && items.size()>0) ? (String)((HashMap)items.get(position)).get("price"):"暂无";
    }

    // Returns null for a null or empty list; getView treats a null or empty cost as having no old
    // price.
    private String getCost(int position) {
        return (items != null && items.size()>0) ? (String)((HashMap)items.get(position)).get("cost"):null;
    }

    // Unlike the other getters, this one replaces an empty title record by record rather than only
    // when the list is empty.
    public String getTitle(int position) {
        String title = (String)((HashMap)items.get(position)).get("title");
        return (!TextUtils.isEmpty(title))?title:"无标题";
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // image loading started
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        LogUtils.logError("tag","zhangsan onLoadingStarted imageUri = "+imageUri);
    }

    // image loading failed
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtils.logError("tag","zhangsan onLoadingFailed imageUri = "+imageUri);
        LogUtils.logError("tag","zhangsan onLoadingFailed failReason.getCause() = "+failReason.getCause());
        LogUtils.logError("tag","zhangsan onLoadingFailed failReason.getType() = "+failReason.getType());
    }

    // image loading complete: show it rounded, or the rounded placeholder if nothing was loaded
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LogUtils.logError("tag","zhangsan onLoadingComplete loadedImage = "+loadedImage);
        // The listener receives the view given to displayImage, and findViewWithTag matches that
        // view itself when its tag equals the URI, so a row recycled for another listing and
        // retagged is skipped.
        ImageView imageView = (ImageView) view.findViewWithTag(imageUri);
        if(imageView != null){
            if(loadedImage != null) {
                imageView.setImageBitmap(toRoundedBitmap(loadedImage));
            }else{
                // Decodes the ic_empty resource to a bitmap so the placeholder gets the same
                // rounded corners as loaded images.
                Bitmap bm = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_empty)).getBitmap();
                imageView.setImageBitmap(toRoundedBitmap(bm));
            }
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FleaMarketHolder holder;
        if (convertView == null) {
            holder = new FleaMarketHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flea_market_item_list_layout, null);
            holder.info = (TextView) convertView.findViewById(R.id.item_thing_info);
            holder.time = (TextView) convertView.findViewById(R.id.item_time);
            holder.newPrice = (TextView) convertView.findViewById(R.id.item_new_press);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_press_edit);
            holder.oldPriceLine = (ImageView) convertView.findViewById(R.id.line_on_old);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_thing_image);


            convertView.setTag(holder);
        } else {
            holder = (FleaMarketHolder) convertView.getTag();
        }

        holder.info.setText(getTitle(position));
        holder.time.setText(getDate(position));
        holder.newPrice.setText(getPrice(position));
        // A non-empty cost shows the old price and its strike line; otherwise both are cleared so
        // a recycled row does not keep the previous listing's cost.
        if(!TextUtils.isEmpty(getCost(position))) {
            holder.oldPrice.setText(getCost(position));
            holder.oldPriceLine.setVisibility(View.VISIBLE);
        }else{
            holder.oldPrice.setText("");
            holder.oldPriceLine.setVisibility(View.GONE);
        }
        if(getThumbnails(position) != null && getThumbnails(position).size() >0){
            // The tag is set before the load starts because onLoadingComplete finds the target
            // view by this URL.
            holder.thumbnail.setTag(getThumbnails(position).get(0));
            imageLoader.displayImage((String) getThumbnails(position).get(0),holder.thumbnail,defaultOptions, this);
        }else{
            // Without thumbnails the rounded placeholder is set at once and no load is started.
            Bitmap bm = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_empty)).getBitmap();
            holder.thumbnail.setImageBitmap(toRoundedBitmap(bm));
        }

        return convertView;
    }

}
