/*
 * Backs a RecyclerView list of published posts, adding one footer row after them or a single
 * placeholder row when the list is empty. Each post row is bound from its bean. The bean's
 * recommend status, owner id, VIP flag and media type decide which badges, buttons, images or
 * video thumbnail are shown. Clicks either start activities and dialogs in place or are passed up
 * through the item callback listener for delete and share. The list field is read again whenever a
 * row is bound or a button is clicked, so replacing it changes what every later bind and click
 * sees.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.PublishEditActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.NineGridTestLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are counted as list.size() plus one trailing footer. Positions 0 to size-1 bind posts and
 * position size binds the footer.
 */
public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to inflate rows and open dialogs and activities. Image preview, video play and the edit
     * screen cast it to Activity, so it must be an Activity for those paths.
     */
    Context context;
    /**
     * Replaced by refresh or setList. It is read again on every bind and click rather than copied.
     */
    List<ProductionBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * View types returned by getItemViewType. NODATA takes precedence over FOOTER when the list is
     * empty.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    /**
     * Receives delete clicks through onOnItemClick and share requests through fenxiang, both
     * carrying the bound adapter position.
     */
    MyItemCallbackListener listener;

    public PublishAdapter(Context context, List<ProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list getnumber reports one row, and this check makes that row the
        // placeholder instead of a footer.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        // The last row is always the footer. With 5 posts getnumber is 6, so position 5 is the
        // footer and positions 0 to 4 are content.
        if (position == getnumber() - 1)
            return TYPE_FOOTER;
        return TYPE_CONTENT;


    }

    /**
     * Swaps in the new list and redraws every row.
     */
    public void refresh(List<ProductionBean.DataBean.RowsBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Only replaces the reference. The caller must trigger a notify itself, and until rows are
     * rebound their click handlers address whatever item now sits at their old index.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean> data) {
        this.list = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type gets its own layout and holder class, so onBindViewHolder can cast by
        // type.
        RecyclerView.ViewHolder holder = null;
        View view;

        if (viewType == TYPE_NODATA) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            holder = new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            holder = new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_publish_new, parent, false);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // Footer and placeholder rows have nothing to bind.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder holder = (MyViewHolder) holder1;
            // Holders are recycled, so the date header, media box and image grid start hidden and
            // are turned back on only by the branches below that need them.
            holder.today.setVisibility(View.GONE);
            holder.videoRl.setVisibility(View.GONE);
            holder.nineGridTestLayout.setVisibility(View.GONE);

            // Download count is visible only for recommend status 1. Statuses 4 and 2 instead show
            // the daifabu label with their own text.
            if (list.get(position).getIsRecommend() == 1) {
                holder.downloadNum.setVisibility(View.VISIBLE);
            } else {
                holder.downloadNum.setVisibility(View.GONE);
            }

            if (list.get(position).getIsRecommend() == 4) {
                holder.daifabu.setVisibility(View.VISIBLE);
                holder.daifabu.setText("已通过,等待发布中...");
            } else  if (list.get(position).getIsRecommend() == 2) {
                holder.daifabu.setVisibility(View.VISIBLE);
                holder.daifabu.setText("(审核中)");
            } else {
                holder.daifabu.setVisibility(View.GONE);
            }


            // A date header appears on the first row and on any row whose day string differs from
            // the previous row's. Three posts on the same day followed by one on the next day give
            // headers at positions 0 and 3 only.
            if (position == 0) {
                holder.today.setVisibility(View.VISIBLE);
                holder.today.setText(StringUtil.days(list.get(position).getCreateTime()));
            } else if (position < list.size()) {

                if (!StringUtil.days(list.get(position - 1).getCreateTime()).equals(StringUtil.days(list.get(position).getCreateTime()))) {
                    holder.today.setVisibility(View.VISIBLE);
                    holder.today.setText(StringUtil.days(list.get(position).getCreateTime()));
                } else {
                    holder.today.setVisibility(View.GONE);
                }

            }

            // Ownership compares the post's user id with the ID stored in SPUtils, defaulting to 0
            // when none is saved. Owners get delete and edit controls but no share button, and
            // other users get only share.
            if (list.get(position).getUserId() == (Integer) SPUtils.get(context, "ID", 0)) {
                // Delete is offered only when the status is not 4 and nobody has downloaded the
                // post.
                if (list.get(position).getIsRecommend() != 4 && list.get(position).getDownloadNum() == 0) {
                    holder.deleteTv.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteTv.setVisibility(View.GONE);
                }
                holder.fenxiang.setVisibility(View.GONE);
                // Edit appears only at status 3. Its colour turns to hint grey when retnums
                // exceeds 1, matching the click handler that then refuses to edit.
                if (list.get(position).getIsRecommend() == 3) {
                    holder.editTv.setVisibility(View.VISIBLE);
                    if (list.get(position).getRetnums() > 1) {
                        holder.editTv.setTextColor(context.getResources().getColor(R.color.text_hint));
                    } else {
                        holder.editTv.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                } else {
                    holder.editTv.setVisibility(View.GONE);
                }
            } else {
                holder.deleteTv.setVisibility(View.GONE);
                holder.editTv.setVisibility(View.GONE);
                holder.fenxiang.setVisibility(View.VISIBLE);
            }

            // The VIP strip needs both isVip 2 on the post and a non-zero UserUtils.userType. Its
            // count comes from the static FaXianSubFragment.total.
            if (list.get(position).getIsVip() == 2 && UserUtils.userType != 0) {
                holder.vipLL.setVisibility(View.VISIBLE);
                holder.total.setText("共" + FaXianSubFragment.total + "条 今日更新10条");
            } else {
                holder.vipLL.setVisibility(View.GONE);
            }


            // Type 1 is text only, type 2 images and type 3 video. The share button is dimmed to
            // half alpha only for video.
            if (list.get(position).getType() == 1) {
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {//图片
                holder.fenxiang.setAlpha(1f);
                holder.nineGridTestLayout.setOnClick(true);
                holder.nineGridTestLayout.setIsShowSy(true);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                // Several image URLs fill the nine-grid. A single URL reuses the media box as a
                // thumbnail with the play icon hidden and a resize suffix appended to the URL.
                if (Utils.getFaXianListUrl(list.get(position)).size() > 0) {
                    final List<String> resultList = Utils.getFaXianListUrl(list.get(position));
                    if (resultList.size() > 1) {
                        holder.nineGridTestLayout.setVisibility(View.VISIBLE);
                        holder.nineGridTestLayout.setIsShowAll(true);
                        holder.nineGridTestLayout.setUrlList(resultList);
                        holder.videoRl.setVisibility(View.GONE);
                    } else {
                        holder.nineGridTestLayout.setVisibility(View.GONE);
                        holder.videoRl.setVisibility(View.VISIBLE);
                        holder.imgPlay.setVisibility(View.GONE);
                        GlideLoadUtils.getInstance().glideLoadGridImage(context, resultList.get(0) + "?x-oss-process=image/resize,p_30", holder.videoView, 20);
                        holder.videoRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // All URLs are wrapped as LocalMedia so the picture selector can
                                // preview them, starting at index 0.
                                List<LocalMedia> localmediaList = new ArrayList<>();
                                for (String url : resultList) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(url);
                                    localmediaList.add(localMedia);
                                }
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, localmediaList);
                            }
                        });
                    }


                }
            } else if (list.get(position).getType() == 3) {//视频
                holder.fenxiang.setAlpha(0.5f);
                holder.nineGridTestLayout.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                // The thumbnail is a snapshot taken from the video URL through a query suffix, and
                // tapping it plays that URL in the picture selector.
                GlideLoadUtils.getInstance().glideLoadGridImage(context, Utils.getFaXianUrl(list.get(position)) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView, 20);
                holder.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PictureSelector.create((Activity) context).externalPictureVideo(Utils.getFaXianUrl(list.get(position)));
                    }
                });
            }

            holder.content.setText(list.get(position).getContent());


            // A long press copies the post text to the clipboard. Returning false leaves the long
            // press unconsumed.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("" + list.get(position).getContent());
                    ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                    return false;
                }
            });


            // Only isVip 1 posts show their real creation time, download count, price and
            // change-price button. All others show fixed text with a zero count and no price.
            if (list.get(position).getIsVip() == 1) {
                holder.time.setText(StringUtil.time(list.get(position).getCreateTime()));
                holder.downloadNum.setText(("" + list.get(position).getDownloadNum()).equals("0") ? "下载量:0" : "下载量:" + list.get(position).getDownloadNum());
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("" + list.get(position).getPrice());
                holder.changePrice.setVisibility(View.VISIBLE);
                holder.changePrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The price may change only while the download count is 0. The dialog also
                        // needs the coin data held statically by MyPublishStatusActivity, and the
                        // click does nothing when that is null.
                        if (list.get(position).getDownloadNum() == 0) {
                            if (MyPublishStatusActivity.coinNumBean != null) {
                                // The dialog receives the price TextView, so a confirmed change
                                // can update this row directly.
                                DialogUtil.changePrice(context, holder.price, "" + list.get(position).getId(), MyPublishStatusActivity.coinNumBean, new OutListener() {
                                    @Override
                                    public void out() {

                                    }
                                });
                            }
                        } else {
                            ToastUtil.ToastMsgShort(context, "案例已被下载，价格无法修改");
                        }

                    }
                });
            } else {
                holder.time.setText("今天");
                holder.downloadNum.setText("下载量:0");
                holder.price.setVisibility(View.GONE);
                holder.changePrice.setVisibility(View.GONE);
            }

            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOnItemClick(position);
                }
            });


            holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing covers text and image posts. Image posts with more than 2 URLs and
                    // all video posts get a toast instead.
                    if (list.get(position).getType() == 1 || list.get(position).getType() == 2) {

                        if (list.get(position).getType() == 2 && Utils.getFaXianListUrl(list.get(position)).size() > 2) {
                            ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                        } else {
                            // The post text is copied to the clipboard before the listener is
                            // asked to share.
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText("" + list.get(position).getContent());
                            listener.fenxiang(position, "" + list.get(position).getId(), "" + list.get(position).getContent(), list.get(position).getType());
                        }
                    } else {
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");

                    }


                }
            });

            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts rejected more than once cannot be edited. Otherwise editing first
                    // requires ID verification, checked asynchronously through UserUtils.
                    if (list.get(position).getRetnums() > 1) {
                        ToastUtil.ToastMsgLong(context, "该案例被驳回次数过多，不支持再编辑");
                    } else {
                        new UserUtils().getUserWhetherIdCard(context, new GetWhetherIdCardCallbackListener() {
                            @Override
                            public void getUserWhetherIdCard(int msg, String message) {
                                // A result of 1 opens the edit screen with the post's id, old file
                                // URL, type, text, price and production type as extras. Any other
                                // result offers a dialog leading to real-name verification.
                                if (1 == msg) {
                                    Intent intent = new Intent(context, PublishEditActivity.class);
                                    intent.putExtra("productionId", "" + list.get(position).getId());
                                    intent.putExtra("fileOldUrl", "" + list.get(position).getFileUrlSafety());
                                    intent.putExtra("type", "" + list.get(position).getType());
                                    intent.putExtra("content", "" + list.get(position).getContent());
                                    intent.putExtra("priceStr", "" + list.get(position).getPrice());
                                    intent.putExtra("productionType", list.get(position).getProductionType());
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                                } else {
                                    DialogUtil.queren(context, "修改案例需要实名认证", "去认证", new OutListener() {
                                        @Override
                                        public void out() {
                                            context.startActivity(new Intent().setClass(context, RealNameActivity.class));
                                        }
                                    });

                                }

                            }
                        });
                    }
                }
            });


            holder.priceTypeImg.setVisibility(View.VISIBLE);
            holder.tagFlowLayout.setVisibility(View.VISIBLE);
            // The comma-separated type names become one tag each. A null value hides the tag
            // layout.
            if (list.get(position).getProductionTypeName() != null) {
                String typeStr[] = list.get(position).getProductionTypeName().split(",");
                TagAdapter tagAdapter = new TagAdapter<String>(typeStr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_faxian_tip, holder.tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                holder.tagFlowLayout.setAdapter(tagAdapter);
            } else {
                holder.tagFlowLayout.setVisibility(View.GONE);
            }


            // The price type icon is always visible and always shows the same coin image for every
            // post row.
            holder.priceTypeImg.setImageResource(R.mipmap.icon_jinbi);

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
     * Returns the post count plus one footer row. A null list still yields 1.
     */
    int getnumber() {
        return list != null ? list.size() + 1 : 1;
    }

    /**
     * Holds the footer's progress bar.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holds the image shown for an empty list.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Caches every view a post row touches, so binding never has to search the layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        NineGridTestLayout nineGridTestLayout;
        TextView content;
        TextView today;
        TextView time;
        ImageView imgPlay;
        RelativeLayout videoRl;
        ImageView videoView;
        ImageView fenxiang;
        TextView editTv, zan, total, price, daifabu;
        ImageView changePrice, jxImg, priceTypeImg;
        LinearLayout vipLL;
        TextView downloadNum, deleteTv;
        TagFlowLayout tagFlowLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            nineGridTestLayout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
            content = (TextView) itemView.findViewById(R.id.content);
            today = (TextView) itemView.findViewById(R.id.today);
            time = (TextView) itemView.findViewById(R.id.time);
            jxImg = (ImageView) itemView.findViewById(R.id.jx_img);

            videoRl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            videoView = (ImageView) itemView.findViewById(R.id.video_view);
            imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
            fenxiang = (ImageView) itemView.findViewById(R.id.fenxiang);
            editTv = (TextView) itemView.findViewById(R.id.edit_tv);
            changePrice = (ImageView) itemView.findViewById(R.id.change_price);
            downloadNum = (TextView) itemView.findViewById(R.id.downloadNum);
            daifabu = (TextView) itemView.findViewById(R.id.daifabu);
            deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
            zan = (TextView) itemView.findViewById(R.id.zan);
            total = (TextView) itemView.findViewById(R.id.total);
            price = (TextView) itemView.findViewById(R.id.price);
            vipLL = (LinearLayout) itemView.findViewById(R.id.vip_ll);
            priceTypeImg = (ImageView) itemView.findViewById(R.id.price_type_img);
            tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_tfl);

        }
    }
}
