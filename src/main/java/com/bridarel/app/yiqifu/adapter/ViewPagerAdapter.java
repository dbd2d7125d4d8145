/*
 * Shows a list of drawable resource ids as pages that seem to have no end. It reports
 * Integer.MAX_VALUE pages and maps each page position back into the list by modulo. Each page is a
 * freshly inflated layout, added in instantiateItem and removed again in destroyItem.
 */
package com.bridarel.app.yiqifu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridarel.app.yiqifu.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{

    private List<Integer> mImageList;

    private Context context;

    public ViewPagerAdapter(List<Integer> mImageList,Context context){
        this.mImageList=mImageList;
        this.context=context;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_list_item,null);
        ImageView mImage = view.findViewById(R.id.iv_1);
        // Wraps the virtual position onto the real list, e.g. 3 images at position 7 shows
        // image 1.
        mImage.setBackgroundResource(mImageList.get(position%mImageList.size()));
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages.
        if (mImageList == null || mImageList.isEmpty()){
        return 0;
    }
        // The page count is huge, so swiping practically never reaches either end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so checking identity is enough.
        return view == object;
    }
}
