/*
 * Pages through a list of image URLs, one PhotoView per page loaded through GlideLoadUtils.
 * instantiateItem inflates the page, adds it to the container and returns that view as the page's
 * key. That is why isViewFromObject compares by identity and destroyItem removes the same view.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class AnLiNewSubAdapter extends PagerAdapter {

    private Context mContext;

    private List<String> mData;

    public AnLiNewSubAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps the list reference and asks the pager to read getCount again.
     */
    public void refresh(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = View.inflate(mContext, R.layout.item_anli_new_sub, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        GlideLoadUtils.getInstance().glideLoad(mContext, mData.get(position), photoView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
