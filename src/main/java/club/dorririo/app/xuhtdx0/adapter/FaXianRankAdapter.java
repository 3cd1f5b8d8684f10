/*
 * Binds a ranking list of posts into a RecyclerView, using content rows followed by one footer
 * row, or a single no-data row when the list is empty. Each content row shows the title, heat
 * count, type name and a rank label. It also shows the author's avatar, name and level badge, plus
 * a cover image chosen by post type. Binding appends the row's id to a comma-separated record kept
 * through SPUtils under "ANLI_NUMBER", so every bound row's id accumulates there. Taps on the
 * avatar, name or row first check the stored "PERSONAL_TOKEN" and open LoginActivity when it is
 * empty.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.RankingBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.List;

public class FaXianRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; the values must stay
     * distinct.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_NODATA = 2;  //说明是无数据状态的

    /**
     * Ranking rows. getItemViewType reads its size directly, so it has to be non-null whenever the
     * RecyclerView asks for view types.
     */
    List<RankingBean.DataBean.RowsBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public FaXianRankAdapter(Context context, List<RankingBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list turns the one counted row into the placeholder. This check comes before
        // the footer test, which position 0 would also pass.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        // 最后一个item设置为footerView
        if (position + 1 == getnumber()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list and rebinds every row.
     */
    public void refresh(List<RankingBean.DataBean.RowsBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so the caller must call a notify method before the
     * RecyclerView shows the change.
     */
    public void setList(List<RankingBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    /**
     * 创建View，被LayoutManager所用
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ranking, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * 数据的绑定显示
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder myHolder = (MyViewHolder) holder;

            // Reads the persisted comma-separated id record; prefixing with "" turns whatever
            // SPUtils returns into a String.
            String anli_number = "" + SPUtils.get(context, "ANLI_NUMBER", "");
            // Wrapping both sides in commas makes the match exact per id. With "5,12" stored, id 1
            // checks ",5,12," for ",1,". It does not match inside 12, so 1 is added.
            if(!("," + anli_number + ",").contains("," + list.get(position).getId() + ",")){
                // The first id is stored with no leading comma, so "" becomes "7". Later ids are
                // appended as ",id", giving "7,9".
                if(anli_number.equals("")){
                    anli_number = list.get(position).getId() + "";
                }else {
                    anli_number += "," + list.get(position).getId();
                }
                SPUtils.put(context, "ANLI_NUMBER", anli_number);
            }

            myHolder.title.setText(list.get(position).getContent() + "");
            myHolder.numberTv.setText(list.get(position).getHeat()+"");
            myHolder.typeTv.setText(list.get(position).getProductionTypeName()+"");
            // The rank label is the position plus 4, with a leading zero below 10: position 2
            // gives "06" and position 6 gives "10".
            myHolder.rankTv.setText((position+4 < 10)?"0"+(position+4):(position+4)+"");

            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getAvatar(), myHolder.avatar);
            myHolder.name.setText(list.get(position).getUserName());
            // Level strings "1" to "8" pick the matching badge; any other value sets no image
            // here.
            if (list.get(position).getLevel().equals("1")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv1);
            } else if (list.get(position).getLevel().equals("2")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv2);
            } else if (list.get(position).getLevel().equals("3")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv3);
            } else if (list.get(position).getLevel().equals("4")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv4);
            } else if (list.get(position).getLevel().equals("5")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv5);
            } else if (list.get(position).getLevel().equals("6")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv6);
            } else if (list.get(position).getLevel().equals("7")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv7);
            } else if (list.get(position).getLevel().equals("8")) {
                myHolder.lvImg.setImageResource(R.mipmap.lv8);
            }
            // Type 2 is shown as an image post. fileViewUrlSafety is split on commas, and more
            // than one entry makes the multi-image marker visible.
            if(list.get(position).getType() == 2){
                if(list.get(position).getFileViewUrlSafety().split(",").length > 1){
                    myHolder.imgImg.setVisibility(View.VISIBLE);
                }else {
                    myHolder.imgImg.setVisibility(View.GONE);
                }
                myHolder.videoImg.setVisibility(View.GONE);
                // Only the first URL is used. It is passed through Utils.getUrl and given an image
                // resize query, so a reduced copy is loaded as the cover.
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(position).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=image/resize,p_30", myHolder.caseImg);
            }else {
                // Every type other than 2 is shown as video, with the play marker visible. The
                // cover comes from a frame-snapshot query on the first URL.
                myHolder.videoImg.setVisibility(View.VISIBLE);
                myHolder.imgImg.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(position).getFileViewUrlSafety().split(",")[0]) + "?x-oss-process=video/snapshot,t_1,m_fast", myHolder.caseImg);
            }

            // Avatar and name taps follow the same rule. With no stored token they open
            // LoginActivity; otherwise they open TaPublishListActivity with the row's user id as
            // the "userId" string extra.
            myHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    }else {
                        context.startActivity(new Intent().putExtra("userId", "" + list.get(position).getUserId()).setClass(context, TaPublishListActivity.class));
                    }
                }
            });

            myHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        context.startActivity(new Intent().putExtra("userId", "" + list.get(position).getUserId()).setClass(context, TaPublishListActivity.class));
                    }
                }
            });
            // A whole-row tap also requires a token. Only then is the listener told the position
            // captured at bind time.
            myHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                        context.startActivity(new Intent().setClass(context, LoginActivity.class));
                    } else {
                        listener.onItemCallBack(position);
                    }
                }
            });
        }

        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int indexPosition = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Content rows plus the footer: list size + 1, or 1 for a null list.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Looks up the item_ranking views once per holder, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll; // content
        TextView title; // title
        TextView rankTv; // rank
        TextView numberTv; // number
        ImageView caseImg; // case体验馆（案例）
        ImageView videoImg; // video
        ImageView imgImg; // multiple images
        TextView typeTv; // type
        CircleImageView avatar; // avatar
        TextView name; // name
        ImageView lvImg; // lv

        public MyViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            title = itemView.findViewById(R.id.title);
            rankTv = itemView.findViewById(R.id.rank_tv);
            numberTv = itemView.findViewById(R.id.number_tv);
            caseImg = itemView.findViewById(R.id.case_img);
            videoImg = itemView.findViewById(R.id.video_img);
            imgImg = itemView.findViewById(R.id.img_img);
            typeTv = itemView.findViewById(R.id.type_tv);
            avatar = itemView.findViewById(R.id.avatar_img);
            name = itemView.findViewById(R.id.name);
            lvImg = itemView.findViewById(R.id.lv_img);
        }
    }

    //显示加载状态的
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    //无数据状态的
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
