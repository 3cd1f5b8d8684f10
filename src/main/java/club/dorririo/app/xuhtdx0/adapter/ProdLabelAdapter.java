/*
 * Builds the ViewPager pages of product labels. Each page is one inner list of label items.
 * instantiateItem inflates a four-slot card and fills up to four slots with an image, a
 * "#"-prefixed label name and a scaled count. Each filled slot is wired to open FXAnLiListActivity
 * with extras chosen from the label name. refresh swaps the outer list, and the pager then
 * rebuilds its pages. The click handlers read mData at click time instead of capturing items, so
 * they see whatever list the field holds when tapped. Image loading casts the context, so it must
 * be an Activity.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.ProdLabelBean;
import club.dorririo.app.xuhtdx0.ui.activity.FXAnLiListActivity;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.aliyun.svideo.common.utils.ToastUtils;

import java.util.List;

public class ProdLabelAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The outer list index is the page position, and each inner list holds that page's label
     * items. This must be non-null, because getCount calls size on it.
     */
    private List<List<ProdLabelBean.DataBean>> mData;

    public ProdLabelAdapter(Context mContext, List<List<ProdLabelBean.DataBean>> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * This swaps the list reference. getItemPosition reports POSITION_NONE, so pages that already
     * exist are rebuilt from the new data.
     */
    public void refresh(List<List<ProdLabelBean.DataBean>> Data) {
        mData = Data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated with no parent and attached by hand through container.addView
        // before returning. isViewFromObject and destroyItem both rely on that.
        View view = View.inflate(mContext, R.layout.item_prodlabel, null);
        final ConstraintLayout cl1 = view.findViewById(R.id.cl1);
        final ConstraintLayout cl2 = view.findViewById(R.id.cl2);
        final ConstraintLayout cl3 = view.findViewById(R.id.cl3);
        final ConstraintLayout cl4 = view.findViewById(R.id.cl4);
        final ImageView img1 = view.findViewById(R.id.img1);
        final ImageView img2 = view.findViewById(R.id.img2);
        final ImageView img3 = view.findViewById(R.id.img3);
        final ImageView img4 = view.findViewById(R.id.img4);
        final TextView tvLabel1 = view.findViewById(R.id.proLabel_tv1);
        final TextView tvLabel2 = view.findViewById(R.id.proLabel_tv2);
        final TextView tvLabel3 = view.findViewById(R.id.proLabel_tv3);
        final TextView tvLabel4 = view.findViewById(R.id.proLabel_tv4);

        final TextView tvMsg1 = view.findViewById(R.id.msg1);
        final TextView tvMsg2 = view.findViewById(R.id.msg2);
        final TextView tvMsg3 = view.findViewById(R.id.msg3);
        final TextView tvMsg4 = view.findViewById(R.id.msg4);
        // cl1 is never hidden, and the other slots are revealed only as the inner list grows, so a
        // one-item page shows cl1 alone. With an empty inner list, cl1 stays visible with whatever
        // the layout holds and gets no click handler.
        cl2.setVisibility(View.INVISIBLE);
        cl3.setVisibility(View.INVISIBLE);
        cl4.setVisibility(View.INVISIBLE);
        //最多显示4个tab，多了没地方显示

        if (mData.get(position).size() > 0) {
            // Because of this cast, mContext has to be an Activity; any other Context throws
            // ClassCastException here.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) mContext, mData.get(position).get(0).getFileUrl(), img1);
            tvLabel1.setText("#" + mData.get(position).get(0).getProLabelStr());
            // The shown count is nums times 1.5, truncated toward zero by the int cast. For
            // example, nums 7 gives 10.5, which is shown as 10, and nums 1 gives 1.5, which is
            // shown as 1.
            tvMsg1.setText("更新" + (int) (1.5 * (mData.get(position).get(0).getNums())) + "条");
            Log.i("cssss", mData.get(position).get(0).getNums() + " " + 1.5 * (mData.get(position).get(0).getNums()) + " " + (int) (1.5 * (mData.get(position).get(0).getNums())));
            cl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Only the first slot checks for the 免费专区 label. In the other three slots that
                    // label falls through to the generic product-label branch.
                    if (mData.get(position).get(0).getProLabelStr().equals("免费专区")) {
                        // Both sides of this check continue into the same putExtra calls below,
                        // and putExtra on an existing key replaces the value. The intent therefore
                        // ends with isGoods 0 and title 免费专区 whatever userType is. A userType of 0
                        // additionally shows a toast.
                        if (UserUtils.userType != 0) {
                            intent.putExtra("type", "");
                            intent.putExtra("isGoods", "5");
                            intent.putExtra("prodLabel", "");
                            intent.putExtra("title", "会员免费专区");
                            intent.setClass(mContext, FXAnLiListActivity.class);
                        } else {
                            ToastUtils.show(mContext, "只有会员才能使用");
                        }
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "免费专区");
                        intent.setClass(mContext, FXAnLiListActivity.class);
                    } else if (mData.get(position).get(0).getProLabelStr().equals("图片案例")) {
                        //跳转到本地图片标签详情
                        intent.putExtra("type", "2");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "图片案例");
                    } else if (mData.get(position).get(0).getProLabelStr().equals("视频案例")) {
                        //跳转到本地视频标签详情
                        intent.putExtra("type", "3");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "视频案例");
                    } else if (mData.get(position).get(0).getProLabelStr().equals("精选案例")) {
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "1");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "精选案例");
                    } else {
                        //跳转到产品标签详情
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "0");
                        // Concatenating an empty string sends whatever getProdLabel returns as a
                        // String extra, so the receiving screen must read it with getStringExtra.
                        intent.putExtra("prodLabel", mData.get(position).get(0).getProdLabel() + "");
                        intent.putExtra("title", mData.get(position).get(0).getProLabelStr() + "");
                    }
                    // No branch sets the target class before this point, so every slot opens the
                    // same list screen and differs only in the type, isGoods, prodLabel and title
                    // extras. 图片案例 sends type 2, 视频案例 sends type 3, 精选案例 sends isGoods 1, and any
                    // other label passes its own prodLabel and name.
                    intent.setClass(mContext, FXAnLiListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // The list order does not follow the view numbering: items 0, 1, 2 and 3 fill cl1, cl3,
        // cl2 and cl4, in that order. Here the second item goes to cl3.
        if (mData.get(position).size() > 1) {
            cl3.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) mContext, mData.get(position).get(1).getFileUrl(), img3);
            // The label text is built by concatenation, so a null getProLabelStr would show as
            // "#null". The equals calls in the click handler would then throw.
            tvLabel3.setText("#" + mData.get(position).get(1).getProLabelStr());
            tvMsg3.setText("更新" + (int) (1.5 * (mData.get(position).get(1).getNums())) + "条");
            Log.i("cssss", mData.get(position).get(1).getNums() + " " + 1.5 * (mData.get(position).get(1).getNums()) + " " + (int) (1.5 * (mData.get(position).get(1).getNums())));
            cl3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    if (mData.get(position).get(1).getProLabelStr().equals("图片案例")) {
                        //跳转到本地图片标签详情
                        intent.putExtra("type", "2");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "图片案例");
                    } else if (mData.get(position).get(1).getProLabelStr().equals("视频案例")) {
                        //跳转到本地视频标签详情
                        intent.putExtra("type", "3");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "视频案例");
                    } else if (mData.get(position).get(1).getProLabelStr().equals("精选案例")) {
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "1");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "精选案例");
                    } else {
                        //跳转到产品标签详情
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", mData.get(position).get(1).getProdLabel() + "");
                        intent.putExtra("title", mData.get(position).get(1).getProLabelStr() + "");
                    }
                    intent.setClass(mContext, FXAnLiListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // The third item fills cl2, which is why cl2 is revealed only once the inner list holds at
        // least three items.
        if (mData.get(position).size() > 2) {
            cl2.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) mContext, mData.get(position).get(2).getFileUrl(), img2);
            tvLabel2.setText("#" + mData.get(position).get(2).getProLabelStr());
            tvMsg2.setText("更新" + (int) (1.5 * (mData.get(position).get(2).getNums())) + "条");
            Log.i("cssss", mData.get(position).get(2).getNums() + " " + 1.5 * (mData.get(position).get(2).getNums()) + " " + (int) (1.5 * (mData.get(position).get(2).getNums())));
            cl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (mData.get(position).get(2).getProLabelStr().equals("图片案例")) {
                        //跳转到本地图片标签详情
                        intent.putExtra("type", "2");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "图片案例");
                    } else if (mData.get(position).get(2).getProLabelStr().equals("视频案例")) {
                        //跳转到本地视频标签详情
                        intent.putExtra("type", "3");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "视频案例");
                    } else if (mData.get(position).get(2).getProLabelStr().equals("精选案例")) {
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "1");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "精选案例");
                    } else {
                        //跳转到产品标签详情
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", mData.get(position).get(2).getProdLabel() + "");
                        intent.putExtra("title", mData.get(position).get(2).getProLabelStr() + "");
                    }
                    intent.setClass(mContext, FXAnLiListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // The fourth item fills cl4. Items at index 4 and later are never read.
        if (mData.get(position).size() > 3) {
            cl4.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) mContext, mData.get(position).get(3).getFileUrl(), img4);
            tvLabel4.setText("#" + mData.get(position).get(3).getProLabelStr());
            tvMsg4.setText("更新" + (int) (1.5 * (mData.get(position).get(3).getNums())) + "条");
            Log.i("cssss", mData.get(position).get(3).getNums() + " " + 1.5 * (mData.get(position).get(3).getNums()) + " " + (int) (1.5 * (mData.get(position).get(3).getNums())));
            cl4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (mData.get(position).get(3).getProLabelStr().equals("图片案例")) {
                        //跳转到本地图片标签详情
                        intent.putExtra("type", "2");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "图片案例");
                    } else if (mData.get(position).get(3).getProLabelStr().equals("视频案例")) {
                        //跳转到本地视频标签详情
                        intent.putExtra("type", "3");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "视频案例");
                    } else if (mData.get(position).get(3).getProLabelStr().equals("精选案例")) {
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "1");
                        intent.putExtra("prodLabel", "");
                        intent.putExtra("title", "精选案例");
                    } else {
                        //跳转到产品标签详情
                        intent.putExtra("type", "");
                        intent.putExtra("isGoods", "0");
                        intent.putExtra("prodLabel", mData.get(position).get(3).getProdLabel() + "");
                        intent.putExtra("title", mData.get(position).get(3).getProLabelStr() + "");
                    }
                    intent.setClass(mContext, FXAnLiListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
        // The page is added to the container before it is returned, and destroyItem later removes
        // this same view by reference.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }

}
