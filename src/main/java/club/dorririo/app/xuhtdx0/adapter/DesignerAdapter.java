/*
 * Pages designers for a ViewPager, three per page: each entry of the outer list is one page, and
 * each inner list holds the designers shown on that page. instantiateItem inflates a three-card
 * page, tints each card's shadow, fills as many cards as the page has designers and wires each
 * card to open PersonalTailorActivity with that designer's details. destroyItem and
 * isViewFromObject both use the page view itself as the pager's key. refresh swaps the whole outer
 * list, and getItemPosition then makes the pager rebuild every page.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.DesignerBean;
import club.dorririo.app.xuhtdx0.ui.activity.PersonalTailorActivity;
import club.dorririo.app.xuhtdx0.ui.view.CardUtils;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

/**
 * 首页滑动的设计师
 */
public class DesignerAdapter extends PagerAdapter {
    /**
     * Used for inflating, resource colors, avatar loading and starting activities; the avatar
     * calls cast it to Activity, so it must be one.
     */
    private Context mContext;

    /**
     * One inner list per page; only its first three entries are ever shown, and the page count
     * equals the outer list's size.
     */
    private List<List<DesignerBean.DataBean>> mData;

    public DesignerAdapter(Context mContext, List<List<DesignerBean.DataBean>> mData){
        this.mContext=mContext;
        this.mData = mData;
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes to that list show up on the
     * next bind or click; notifyDataSetChanged then lets getItemPosition drop all pages.
     */
    public void refresh(List<List<DesignerBean.DataBean>> mData) {
        this.mData=mData;
        notifyDataSetChanged();
    }

    /**
     * The page count is the number of inner lists, so two groups of designers give two pages.
     */
    @Override
    public int getCount() {
        //返回集合的大小
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuild every page after refresh, so no page keeps the designers it was built with.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent because the view is attached by hand with container.addView
        // just before returning.
        View itemView = View.inflate(mContext, R.layout.item_designer, null);
        CardView mShadowLayout1 = itemView.findViewById(R.id.mShadowLayout1);
        CardView mShadowLayout2 = itemView.findViewById(R.id.mShadowLayout2);
        CardView mShadowLayout3 = itemView.findViewById(R.id.mShadowLayout3);

        // All three cards get the same start and end shadow colors from resources, whether or not
        // they end up visible.
        CardUtils.setCardShadowColor(mShadowLayout1,mContext.getResources().getColor(R.color.start_card),mContext.getResources().getColor(R.color.end_card));
        CardUtils.setCardShadowColor(mShadowLayout2,mContext.getResources().getColor(R.color.start_card),mContext.getResources().getColor(R.color.end_card));
        CardUtils.setCardShadowColor(mShadowLayout3,mContext.getResources().getColor(R.color.start_card),mContext.getResources().getColor(R.color.end_card));

        CircleImageView avatar1 = itemView.findViewById(R.id.avatar1);
        CircleImageView avatar2 = itemView.findViewById(R.id.avatar2);
        CircleImageView avatar3 = itemView.findViewById(R.id.avatar3);

        TextView name1 = itemView.findViewById(R.id.name1);
        TextView name2 = itemView.findViewById(R.id.name2);
        TextView name3 = itemView.findViewById(R.id.name3);

        TextView title1 = itemView.findViewById(R.id.title1);
        TextView title2 = itemView.findViewById(R.id.title2);
        TextView title3 = itemView.findViewById(R.id.title3);

        // Cards 2 and 3 start hidden and are shown only when the page has enough designers;
        // INVISIBLE rather than GONE keeps their space in the layout.
        mShadowLayout2.setVisibility(View.INVISIBLE);
        mShadowLayout3 .setVisibility(View.INVISIBLE);

        // Each size check fills one more card: a page of two designers passes the first two
        // checks, so cards 1 and 2 are filled and card 3 stays hidden. Card 1 is never hidden, so
        // on an empty page it shows unfilled.
        if(mData.get(position).size()>0){
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity)mContext,mData.get(position).get(0).getAvatarUrl(),avatar1);
            name1.setText(mData.get(position).get(0).getDsName());
            title1.setText(mData.get(position).get(0).getDsTitle());
        }
        if(mData.get(position).size()>1){
            mShadowLayout2.setVisibility(View.VISIBLE );
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity)mContext,mData.get(position).get(1).getAvatarUrl(),avatar2);
            name2.setText(mData.get(position).get(1).getDsName());
            title2.setText(mData.get(position).get(1).getDsTitle());
        }
        if(mData.get(position).size()>2){
            mShadowLayout3.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity)mContext,mData.get(position).get(2).getAvatarUrl(),avatar3);
            name3.setText(mData.get(position).get(2).getDsName());
            title3.setText(mData.get(position).get(2).getDsTitle());
        }

        // Each listener reads mData and position when tapped, not when the page was built, so it
        // sends whatever designer sits in that slot at click time. Each extra becomes a String by
        // appending "", so a null field arrives as the text "null".
        mShadowLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch happens only when ActivityUtils.isFastClick() returns true; other
                // taps do nothing.
                if(ActivityUtils.isFastClick()){
                    Intent intent=new Intent(mContext,PersonalTailorActivity.class);
                    intent.putExtra("id",mData.get(position).get(0).getId()+"");
                    intent.putExtra("name",mData.get(position).get(0).getDsName()+"");
                    intent.putExtra("avatar",mData.get(position).get(0).getAvatarUrl()+"");
                    intent.putExtra("zw",mData.get(position).get(0).getDsTitle()+"" );
                    intent.putExtra("jy",mData.get(position).get(0).getDsExperience()+"" );

                    mContext.startActivity(intent);
                }
            }
        });
        // Same as the first card, but for the second designer of this page.
        mShadowLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ActivityUtils.isFastClick()){
                    Intent intent=new Intent(mContext,PersonalTailorActivity.class);
                    intent.putExtra("id",mData.get(position).get(1).getId()+"");
                    intent.putExtra("name",mData.get(position).get(1).getDsName()+"");
                    intent.putExtra("avatar",mData.get(position).get(1).getAvatarUrl()+"");
                    intent.putExtra("zw",mData.get(position).get(1).getDsTitle()+"" );
                    intent.putExtra("jy",mData.get(position).get(1).getDsExperience()+"" );
                    mContext.startActivity(intent);
                }

            }
        });
        // Same for the third designer; this card can be tapped only after the size check above has
        // made it visible.
        mShadowLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ActivityUtils.isFastClick()){

                    Intent intent=new Intent(mContext,PersonalTailorActivity.class);
                    intent.putExtra("id",mData.get(position).get(2).getId()+"");
                    intent.putExtra("name",mData.get(position).get(2).getDsName()+"");
                    intent.putExtra("avatar",mData.get(position).get(2).getAvatarUrl()+"");
                    intent.putExtra("zw",mData.get(position).get(2).getDsTitle()+"" );
                    intent.putExtra("jy",mData.get(position).get(2).getDsExperience()+"" );
                    mContext.startActivity(intent);
                }
            }
        });



        //将view添加到容器
        container.addView(itemView);
        // The view itself is returned as the page key, which is what isViewFromObject compares
        // against.
        return itemView;
    }

    /**
     * object is the view that instantiateItem returned, so the cast holds for pages built here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //从容器中移除view
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //判断当前的view是否和我们要缓存的对象获取缓存的view一致
        return view==object;
    }
}
