/*
 * Adapts a list of posts for a RecyclerView in which a reviewer approves, rejects or tags each
 * post; every row shows the author, text, level badge, category tags and text, image or video
 * media. The row count is the data size plus one, so the last row is a loading footer, and an
 * empty list gives a single no-data row instead. onBindViewHolder fills content rows and attaches
 * click handlers that keep the position the row was bound at. The three audit buttons all go
 * through doProductAudit, which sends the request with the stored token and reports that position
 * to the host's listener on success. The host must pass an Activity as the context, because
 * several calls cast it to one.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MySHAnLiListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaPublishListActivity;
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
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Mixes three row kinds in one adapter, so each holder is created and bound according to
 * getItemViewType.
 */
public class AnLiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Posts shown as content rows; refresh swaps in a new list rather than copying into this one.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    /**
     * Receives the position of a row after its audit request succeeds.
     */
    MyOnItemCallBackListener listener;

    private static final int TYPE_CONTENT = 0;  //有数据Item
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    public static int palyIndex = -1;

    /**
     * The layout manager is stored here, but binding reads from it without using the results.
     */
    public AnLiAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * An empty list returns TYPE_NODATA for every position; since getnumber then returns 1,
     * exactly one no-data row appears.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }

        // With 5 posts getnumber is 6, so position 5 is the footer and positions 0 to 4 are posts.
        if (position == this.getnumber() - 1) {
            return TYPE_FOOTER;
        }

        return TYPE_CONTENT;
    }

    /**
     * Replaces the list reference and redraws every row, so the caller's list becomes the one the
     * adapter reads from.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Each view type inflates its own layout; anything that is neither no-data nor footer gets the
     * post layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_anli, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Binds only post rows; footer and no-data rows keep their inflated layouts untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) holder1;
            // Holders are recycled, so every media view is hidden first; otherwise a video or
            // image from the post previously bound here could show under a text-only post.
            holder.nineGridTestLayout.setVisibility(View.GONE);
            holder.ngLL.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.videoRl.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.mVideoView.setVisibility(View.GONE);
            holder.imgPlay.setVisibility(View.GONE);
            holder.jiazai.setVisibility(View.GONE);

            // Type 1 is text only, so the media views stay hidden.
            if (list.get(position).getType() == 1) {
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    // For example, three URLs show the grid, while one URL takes the single-photo
                    // branch below.
                    if (resultList.size() > 1) {
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setUrlList(resultList);
                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.ngLL.setVisibility(View.VISIBLE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.GONE);
                    } else {
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.ngLL.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.GONE);
                        holder.mVideoView.setVisibility(View.GONE);
                        holder.videoView.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.photo.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoad(context, resultList.get(0), holder.photo);
                        // Tapping the single photo opens the external previewer over every URL in
                        // resultList, built as LocalMedia entries.
                        holder.photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.nineGridTestLayout.setIsShowSy(true);
                                List<LocalMedia> list = new ArrayList<>();
                                for (String s : resultList) {
                                    LocalMedia media = new LocalMedia();
                                    media.setPath(s);
                                    list.add(media);
                                }
                                // Preview starts at index 0; the cast requires the adapter's
                                // context to be an Activity.
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, list, true);

                            }
                        });
                    }
                }

            } else if (list.get(position).getType() == 3) {
                // Type 3 is video: a still thumbnail sits in videoView while the VideoView is
                // given the stream URI, and any other type value shows no media.
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.ngLL.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.photo.setVisibility(View.GONE);
                // The query appended to the video URL asks the storage service for a snapshot
                // frame, so Glide loads an image rather than the video itself.
                GlideLoadUtils.getInstance().glideLoad(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                holder.mVideoView.setVideoURI(Uri.parse(Utils.getFaXianUrl(list.get(position))));
                // Tapping the overlay hands the video URL to the library's external player instead
                // of playing it inline.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PictureSelector.create((Activity) context).externalPictureVideo(Utils.getFaXianUrl(list.get(position)));
                    }
                });
            }

            // onPreDraw is called right after setText, and the collapse check below is delayed 100
            // ms, so the TextView has laid out its lines before they are read.
            holder.content.setText(list.get(position).getContent());
            holder.content.onPreDraw();
            // The Handler is built on the binding thread, so the Runnable runs on the same thread
            // that touches the views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The position check skips the collapse if the holder was recycled for another
                    // row during the delay; text of two lines or fewer is left as it is.
                    if (holder.getAdapterPosition() == position && holder.content.getLineCount() > 2) {
                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                String s = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), s, false);
                            } else {
                                String s = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                Utils.putItAway(context, holder.content, list.get(position).getContent(), s, false);
                            }
                        } else {
                            // An empty second line is passed on as it is, with the last argument
                            // set to true instead of false.
                            Utils.putItAway(context, holder.content, list.get(position).getContent(), Utils.getSingleLines(holder.content, 1), true);
                        }
                    }
                }
            }, 100);
            // A long press copies the full post text, and "" + turns a null content into the text
            // "null" instead of failing.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("" + list.get(position).getContent());
                    ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the view still runs.
                    return false;
                }
            });

            // Only posts with isVip equal to 1 show their real author, avatar and relative time;
            // others show the fixed "today" label, the app logo and a sample customer-service
            // name.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
                holder.nameTv.setText(list.get(position).getUserName());
            } else {
                holder.time.setText("今天");
                GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
                holder.nameTv.setText("示例客服");
            }
            // Clicks are handled only when ActivityUtils.isFastClick returns true.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityUtils.isFastClick()) {
                        // Compares the logged-in ID saved in SPUtils, defaulting to 0, with the
                        // post's author to choose between the user's own publish screen and
                        // another user's list.
                        int id = (int) SPUtils.get(context, "ID", 0);
                        if (id == list.get(position).getUserId()) {
                            context.startActivity(new Intent().setClass(context, MyPublishStatusActivity.class));
                        } else {
                            context.startActivity(new Intent().putExtra("userId", "" + list.get(position).getUserId()).setClass(context, TaPublishListActivity.class));
                        }
                    }
                }
            });

            // A null level hides the badge; "1" to "8" pick a matching background, while any other
            // value keeps the view visible with whatever background it already had.
            if (list.get(position).getLevel() != null) {
                holder.levelTv.setVisibility(View.VISIBLE);
                if (list.get(position).getLevel().equals("1")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv1);
                } else if (list.get(position).getLevel().equals("2")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv2);
                } else if (list.get(position).getLevel().equals("3")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv3);
                } else if (list.get(position).getLevel().equals("4")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv4);
                } else if (list.get(position).getLevel().equals("5")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv5);
                } else if (list.get(position).getLevel().equals("6")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv6);
                } else if (list.get(position).getLevel().equals("7")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv7);
                } else if (list.get(position).getLevel().equals("8")) {
                    holder.levelTv.setBackgroundResource(R.mipmap.lv8);
                }
                // Tapping the badge opens the account level screen, gated by the same isFastClick
                // check as the avatar.
                holder.levelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ActivityUtils.isFastClick()) {
                            context.startActivity(new Intent(context, AccountLevelActivity.class));
                        }
                    }
                });
            } else {
                holder.levelTv.setVisibility(View.GONE);
            }

            // The tag row is made visible on every bind because a previous bind of this recycled
            // holder may have hidden it.
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            if (list.get(position).getProductionTypeName() != null) {
                // The category names come as one comma-separated string, and each piece becomes
                // one tag view; "a,b" gives two tags.
                TagAdapter<String> mTagAdapter = new TagAdapter<String>(list.get(position).getProductionTypeName().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // The position parameter of getView is the tag index and hides the row
                        // position inside this method.
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(mTagAdapter);
            } else {
                holder.tagFlowLayout.setVisibility(View.GONE);
            }

            // Reject opens a reason dialog; the reason chosen is sent as the states argument with
            // audit code "3".
            holder.noLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.shenhe(context, true, new MyDislikeClickListener() {
                        @Override
                        public void onClick(String data) {
                            doProductAudit("", data, "3", "" + list.get(position).getId(), position);
                        }
                    });
                }
            });

            // Tagging uses the tag data loaded into MySHAnLiListActivity.shTagBean; while that
            // static field is null the click does nothing.
            holder.tagLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MySHAnLiListActivity.shTagBean != null) {
                        DialogUtil.shTag(context, MySHAnLiListActivity.shTagBean.getData(), new MyDislikeClickListener() {
                            @Override
                            public void onClick(String data) {
                                // The chosen tag is sent as the tag argument with the approve code
                                // "1".
                                doProductAudit(data, "", "1", "" + list.get(position).getId(), position);
                            }
                        });
                    }
                }
            });

            // Approve sends code "1" with an empty tag and state.
            holder.yesLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doProductAudit("", "", "1", "" + list.get(position).getId(), position);
                }
            });
        }

        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Footer row holding a loading progress bar; onBindViewHolder does not change it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Row shown in place of all content when the list is empty.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Counts the footer or no-data row as well as the posts.
     */
    @Override
    public int getItemCount() {
        return this.getnumber();
    }

    /**
     * A null list still yields 1, for the single extra row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    /**
     * Caches every view of a post row once so binding does not look them up again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TagFlowLayout tagFlowLayout;
        CircleImageView avatar;
        TextView nameTv, content, time, productionTypeNamean;
        TextView levelTv;
        NineGridTestLayout nineGridTestLayout;
        LinearLayout ngLL, noLL, tagLL, yesLL;
        RelativeLayout videoRl;
        VideoView mVideoView;
        ImageView videoView, photo, imgPlay;
        ProgressBar jiazai;
        View dianji;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagFlowLayout = itemView.findViewById(R.id.tag_tfl);
            avatar = itemView.findViewById(R.id.header_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
            levelTv = itemView.findViewById(R.id.level_tv);
            time = itemView.findViewById(R.id.create_time);
            productionTypeNamean = itemView.findViewById(R.id.production_type_name);
            nineGridTestLayout = itemView.findViewById(R.id.layout_nine_grid);
            content = itemView.findViewById(R.id.content);
            ngLL = itemView.findViewById(R.id.nine_grid_test_layout);
            videoRl = itemView.findViewById(R.id.video_rl);
            mVideoView = itemView.findViewById(R.id.videoView);
            videoView = itemView.findViewById(R.id.video_view);
            // The single-image view is the one stored as photo, not the field named videoView.
            photo = itemView.findViewById(R.id.video_view2);
            imgPlay = itemView.findViewById(R.id.img_play);
            jiazai = itemView.findViewById(R.id.pb_jiazai);
            dianji = itemView.findViewById(R.id.dianji);
            noLL = itemView.findViewById(R.id.no_ll);
            tagLL = itemView.findViewById(R.id.tag_ll);
            yesLL = itemView.findViewById(R.id.yes_ll);
        }
    }

    /**
     * audit is "1" for approve or tag and "3" for reject; position is the row index to report back
     * on success.
     */
    private void doProductAudit(String tag, String states, String audit, String id, int position) {
        // The token is read from SPUtils and has "" appended to make it a String, which gives ""
        // when nothing is stored.
        HttpUtils.getInstance().create(ApiService.class).doProductAudit(tag,
                states,
                audit,
                id,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The status dialog is given false after a rejection and true after an approval or
                // tagging.
                if (audit.equals("3")) {
                    DialogUtil.shenheStatus(context, false);
                } else {
                    DialogUtil.shenheStatus(context, true);
                }
                // Lets the host react to the completed audit, for example by removing or reloading
                // that row; the position is the one captured at bind time, so it may be out of
                // date if the list changed meanwhile.
                listener.onItemCallBack(position);
            }

            // Failures only show the throwable's message as a toast; the row and the list stay as
            // they were.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

}
