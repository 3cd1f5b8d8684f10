/*
 * Feeds a RecyclerView with ProductionBean rows and appends one footer row after them, or shows a
 * single no-data row when the list is null or empty. Each content row shows an image pager, a
 * single image or a muted looping video depending on the post type. It also shows text that is
 * shortened after a short delay, author details, a level badge and tag chips. Its yes button sends
 * an audit with status "1"; its no button first collects a reason in a dialog and sends status
 * "3". Either way doProductAudit shows a status dialog on success and passes the bound position to
 * the MyOnItemCallBackListener.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AnLiNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Holds the caller's list object itself, not a copy; refresh swaps in another reference and
     * rebinds every row.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;

    /**
     * Content rows, the footer that trails the rows, and the placeholder that stands in when there
     * are no rows.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    /**
     * Static, so one value is shared by every instance of this adapter; it starts at -1.
     */
    public static int palyIndex = -1;

    /**
     * Told which position was audited once doProductAudit's request succeeds.
     */
    MyOnItemCallBackListener listener;

    public AnLiNewAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     *   创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_NODATA) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_anli_new, parent, false);
            return new MyViewHolder(view);
        }
    }

    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     *   绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_f, int position) {
        // Only content rows are bound; the footer and the placeholder keep the layout they were
        // inflated with.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) holder_f;
            //初始化所有布局都为GONE
            {
                holder.viewPager.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
            }
            //2图片 3视频
            //图片
            if (list.get(position).getType() == 2) {

                // An image post with no URLs shows no media at all.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {

                    List<String> data = Utils.getFaXianListUrl(list.get(position));
                    // Two or more URLs get a swipeable pager with a new AnLiNewSubAdapter on each
                    // bind; exactly one URL is loaded straight into the PhotoView.
                    if (data.size() > 1) {
                        holder.viewPager.setVisibility(View.VISIBLE);
                        holder.photoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        AnLiNewSubAdapter anLiNewSubAdapter = new AnLiNewSubAdapter(context, data);
                        holder.viewPager.setAdapter(anLiNewSubAdapter);
                    } else {
                        holder.viewPager.setVisibility(View.GONE);
                        holder.photoView.setVisibility(View.VISIBLE);
                        holder.videoView.setVisibility(View.GONE);
                        GlideLoadUtils.getInstance().glideLoad(context, data.get(0), holder.photoView);
                    }
                }
            }
            //视频
            else if (list.get(position).getType() == 3) {
                holder.viewPager.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                // The listeners below are attached before start() at the end of this branch, so
                // they are in place when the player reports that it is prepared.
                Uri uri = Uri.parse(Utils.getFaXianUrl(list.get(position)));
                holder.videoView.setVideoURI(uri);
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //静音
                        mp.setVolume(0f, 0f);
                        // When the first video frame renders, the view is made visible; returning
                        // true marks the info event as handled.
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    Log.i("huiyuanku", "刷新后的开始");
                                    holder.videoView.setVisibility(View.VISIBLE);
                                }
                                return true;
                            }
                        });
                    }
                });
                // The finished player is restarted and switched to looping, so later passes repeat
                // without reaching this listener again.
                holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("huiyuanku", "重新播放");
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own and does not call the completion listener.
                holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                holder.videoView.start();
            }

            holder.content.setText(list.get(position).getContent());
            holder.content.onPreDraw();
            // Line counts are read 100 ms later. By then the holder may have been rebound or the
            // list replaced, so the guard drops the work if the list is null, the position is out
            // of range, or the holder now shows another position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list == null || position >= list.size() || holder.getAdapterPosition() != position) {
                        return;
                    }
                    // Text longer than two lines goes to Utils.putItAway with a shortened string:
                    // the whole first line plus at most 15 characters of the second, with newlines
                    // removed. A 20-character second line adds only its first 15; a 10-character
                    // one adds all 10.
                    if (holder.content.getLineCount() > 2) {
                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                String appendStr = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), appendStr, false);
                            } else {
                                String appendStr = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), appendStr, false);
                            }
                        } else {
                            // A second line with no characters is passed as it is, with the last
                            // argument true.
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), Utils.getSingleLines(holder.content, 1), true);
                        }
                    }
                }
            }, 100);

            //长按复制
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // userType 0 blocks copying: with no stored PERSONAL_TOKEN a login toast is
                    // shown, otherwise a dialog offers XuFeiActivity. Any other userType copies
                    // the post text. Every branch returns false, so the long press is not reported
                    // as consumed.
                    if (UserUtils.userType == 0) {
                        if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                            ToastUtil.ToastMsgShort(context, "需要登录后才能操作");
                            return false;
                        } else {
                            DialogUtil.queren(context, "购买会员才能使用,需要进入充值界面吗?", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    if (ActivityUtils.isFastClick()) {
                                        context.startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                    }
                                }
                            });
                            return false;
                        }
                    }
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(list.get(position).getContent()+"");
                    ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    return false;
                }
            });

            // isVip 1 shows the author's relative time, avatar and name; any other value shows
            // fixed text and the logo_user image. Both avatar loads cast the context to Activity,
            // so any other Context throws ClassCastException here.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());
            } else {
                holder.time.setText("今天");
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("官方小编");
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()) {
                        // The stored ID is cast to int, so it must be an Integer. A match with the
                        // post's userId opens the user's own list; otherwise TaPublishListActivity
                        // receives the userId as a String extra.
                        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        } else {
                            context.startActivity(new Intent().putExtra("userId", list.get(position).getUserId() + "").setClass(context, TaPublishListActivity.class));
                        }
                    }
                }
            });

            holder.levelTv.setVisibility(View.VISIBLE);
           // getLevel() must be non-null. Only "1" to "8" set a badge. Any other value clears the
           // background.
           if (list.get(position).getLevel().equals("1")) {
                holder.levelTv.setBackgroundResource(R.mipmap.lv1);
            } else if (list.get(position).getLevel().equals("2")) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv2);
           } else if ((list.get(position).getLevel().equals("3"))) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv3);
           } else if (list.get(position).getLevel().equals("4")) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv4);
           } else if ((list.get(position).getLevel().equals("5"))) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv5);
           } else if (list.get(position).getLevel().equals("6")) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv6);
           } else if ((list.get(position).getLevel().equals("7"))) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv7);
           } else if (list.get(position).getLevel().equals("8")) {
               holder.levelTv.setBackgroundResource(R.mipmap.lv8);
           } else {
               holder.levelTv.setBackgroundResource(0);
           }
            // isFastClick gates repeated taps before AccountLevelActivity is opened.
            holder.levelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent(context, AccountLevelActivity.class));
                    }
                }
            });


            // Made visible on every bind, since a recycled holder may have been hidden by the else
            // branch below.
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            {
                // Tags come from a comma-separated name, so "a,b" gives two tags. When the name is
                // null, the tag layout is hidden.
                if (list.get(position).getProductionTypeName() != null) {
                    // The inner position parameter belongs to the tag list, not the row; each tag
                    // string is inflated into its own item_faxian_tip TextView.
                    final TagAdapter<String> mTagSwitchAdapter = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {
                        @Override
                        public View getView(FlowLayout parent, int position, String mtitle) {
                            TextView mTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                            mTextView.setText(mtitle);
                            return mTextView;
                        }
                    };
                    holder.tagFlowLayout.setAdapter(mTagSwitchAdapter);
                } else {
                    holder.tagFlowLayout.setVisibility(View.GONE);
                }
            }

            // The reason typed into DialogUtil.shenhe is sent with status "3" and the id of the
            // row bound here.
            holder.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.shenhe(context, true, new MyDislikeClickListener() {
                        @Override
                        public void onClick(String liyou) {
                            doProductAudit(liyou, "3",list.get(position).getId() + "",  position);
                        }
                    });
                }
            });

            // Sends status "1" with an empty reason, without showing a dialog first.
            holder.yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doProductAudit("", "1",list.get(position).getId() + "",  position);
                }
            });

        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();

    }


    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * Row count plus one for the footer: 5 rows give 6. A null list gives 1, and an empty list
     * gives 1 too; getItemViewType turns that single slot into the no-data row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Sends the audit with the stored PERSONAL_TOKEN turned into a String. On success the status
     * dialog gets false for status "3" and true otherwise, and then the listener gets the position
     * captured at bind time. On failure the throwable's message is toasted.
     */
    private void doProductAudit(String liyou,String stauts,String Id,final int position) {
        HttpUtils.getInstance().create(ApiService.class).doProductAudit("",liyou,stauts, Id,SPUtils.get(context,"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if(stauts.equals("3")){
                    DialogUtil.shenheStatus(context,false);
                }else {
                    DialogUtil.shenheStatus(context,true);
                }
                listener.onItemCallBack(position);
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    /**
     * 上拉加载ViewHolder
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer progress bar; onBindViewHolder never touches the footer, so it shows as inflated.
         */
        ContentLoadingProgressBar contentLoadingProgressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        /**
         * Placeholder image for the null-or-empty case; like the footer, it is not bound.
         */
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * 内容ViewHolder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one content row, looked up once per holder and reused on every rebind; that
         * reuse is why bind resets visibility first.
         */
        TagFlowLayout tagFlowLayout;
        CircleImageView avatar;
        TextView nameTv;
        TextView levelTv;
        TextView time;
        TextView productionTypeNamean;
        TextView content;
        ViewPager viewPager;
        PhotoView photoView;
        VideoView videoView;
        TextView no;
        TextView yes;
        public MyViewHolder(View itemView) {
            super(itemView);
            tagFlowLayout = itemView.findViewById(R.id.tag_tfl);
            avatar = itemView.findViewById(R.id.header_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
            levelTv = itemView.findViewById(R.id.level_tv);
            time = itemView.findViewById(R.id.create_time);
            productionTypeNamean = itemView.findViewById(R.id.production_type_name);
            content = itemView.findViewById(R.id.content);
            viewPager = itemView.findViewById(R.id.view_pager);
            photoView = itemView.findViewById(R.id.photo_view);
            videoView = itemView.findViewById(R.id.video_view);

            no = itemView.findViewById(R.id.no);
            yes = itemView.findViewById(R.id.yes);
        }
    }
}
