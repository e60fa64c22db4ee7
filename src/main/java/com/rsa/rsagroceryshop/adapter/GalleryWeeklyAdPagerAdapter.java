/*
 * PagerAdapter for the weekly ad gallery that builds one zoomable image page per gallery item.
 * WeeklyAdActivity creates it with the gallery type and item list, and refreshData can swap both
 * later.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jsibbold.zoomage.ZoomageView;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;


/**
 * Class for  adapter for image  slide show
 */

public class GalleryWeeklyAdPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Backing list; getCount and instantiateItem both index it, so it must be non-null.
     */
    ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems;
    /**
     * Stored by the constructor and refreshData but not read by any method shown here.
     */
    String galleryType;

    public GalleryWeeklyAdPagerAdapter(Context context, String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems) {
        this.mContext = context;
        this.galleryItems = galleryItems;
        this.galleryType = galleryType;

    }

    /*Refresh data in gallery type weekly ad item*/
    public void refreshData(String galleryType, ArrayList<ResponseWeeklyAdGallery.GalleryItems> galleryItems) {
        this.galleryItems = galleryItems;
        this.galleryType = galleryType;
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, then added by hand. The same layout is returned as the page
        // key, which is what lets isViewFromObject match by identity and destroyItem remove it.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.row_gallery_weekly_ad, container, false);
        final ZoomageView imgProduct = layout.findViewById(R.id.imgProduct);

        // Positions run from 0 to getCount() - 1, so the index is always inside the current list.
        Utility.bindWeeklyAdImage(mContext, galleryItems.get(position).getURL(), imgProduct);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after refreshData, so pages already shown take the new items.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
