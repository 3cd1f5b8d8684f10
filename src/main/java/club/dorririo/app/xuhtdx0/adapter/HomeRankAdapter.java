/*
 * Binds ranking rows into item_home_rank cards showing the avatar, a rounded preview, a "NO.n"
 * rank label and the user name. The preview is built from the first comma-separated file URL: a 30
 * percent resize when the row type is 2, otherwise a video snapshot with a play overlay. Both
 * click handlers act only when ActivityUtils.isFastClick returns true, and they send users with no
 * stored PERSONAL_TOKEN to LoginActivity. Otherwise the preview opens RankTaListActivity after
 * handing it the row, the whole list and the position through that class's static fields. The user
 * strip opens TaPublishListActivity instead, passing only the user id.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.RankingBean;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RankTaListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeRankAdapter extends RecyclerView.Adapter<HomeRankAdapter.ViewHolder> {
    /**
     * The constructor replaces this initializer with the caller's list, so the adapter reads that
     * same list object rather than a copy.
     */
    private List<RankingBean.DataBean.RowsBean> list = new ArrayList<>();
    Context context;
    Typeface typeface;
    public HomeRankAdapter(Context context, List<RankingBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
        // The font asset is loaded once, when the adapter is built, and every rank label reuses it
        // instead of loading it on each bind.
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/rank.TTF");
    }

    /**
     * Swaps in a new list and redraws every row, with no item-level diffing.
     */
    public void refresh(List<RankingBean.DataBean.RowsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This cast needs the constructor's context to be an Activity; any other Context throws
        // ClassCastException on the first bind.
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context,list.get(position).getAvatar(),holder.avatar);
        // Only the first entry of the comma-separated URL string is used. For example,
        // "a.jpg,b.jpg" becomes Utils.getUrl("a.jpg") followed by the resize query.
        if (list.get(position).getType()==2){
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context,Utils.getUrl(list.get(position).getFileViewUrlSafety().split(",")[0])+"?x-oss-process=image/resize,p_30",holder.photo);
            holder.imgPlay.setVisibility(View.GONE);
        }else {
            // Any type other than 2 is treated as a video and gets the snapshot query. Visibility
            // is set in both branches because recycled holders keep the previous row's state.
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context,Utils.getUrl(list.get(position).getFileViewUrlSafety().split(",")[0])+"?x-oss-process=video/snapshot,t_1,m_fast",holder.photo);
            holder.imgPlay.setVisibility(View.VISIBLE);
        }

        // Positions are zero-based, so the row at position 0 reads "NO.1".
        holder.rankTv.setText("NO."+(position+1));
        holder.rankTv.setTypeface(typeface);
        holder.nameTv.setText(list.get(position).getUserName());
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    // An empty token, which is also the default when none is stored, means the
                    // user is not logged in.
                    if (SPUtils.get(context, "PERSONAL_TOKEN","").equals("")){
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    }else {
                        // RankTaListActivity gets the row, the list and the position through
                        // static fields, and these must be set before startActivity runs.
                        RankTaListActivity.rankBean=null;
                        RankTaListActivity.rankBean=list.get(position);
                        RankTaListActivity.list=list;
                        RankTaListActivity.position=position;
                        // This writes to the row object held in the list itself, so the list this
                        // adapter binds from sees the new download count too.
                        RankTaListActivity.rankBean.setDownloadNum(RankTaListActivity.rankBean.getDownloadRealAllNum());
                        // Each extra is built by string concatenation, so a null value arrives as
                        // the text "null". The type extra is fixed at "1" for this entry point.
                        context.startActivity(new Intent().putExtra("userId",""+list.get(position).getUserId())
                                .putExtra("avatar",""+list.get(position).getAvatar())
                                .putExtra("name",""+list.get(position).getUserName())
                                .putExtra("attentionStatus",""+list.get(position).getAttentionStatus())
                                .putExtra("type","1")
                                .setClass(context, RankTaListActivity.class));
                    }
                }
            }
        });
        holder.userLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN","").equals("")){
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    }else {
                        context.startActivity(new Intent().putExtra("userId",""+list.get(position).getUserId()).setClass(context, TaPublishListActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each item view once per holder, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo, imgPlay;
        CircleImageView avatar;
        TextView nameTv,rankTv;
        LinearLayout userLL;
        public ViewHolder(View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.rank_tv);
            userLL = itemView.findViewById(R.id.user_ll);
            imgPlay = itemView.findViewById(R.id.img_play);
            photo = itemView.findViewById(R.id.img);
            avatar = itemView.findViewById(R.id.header_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }
}
