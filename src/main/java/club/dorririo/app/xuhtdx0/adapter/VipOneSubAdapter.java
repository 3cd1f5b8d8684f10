/*
 * Drives a vertical feed where each row is an image post (type 1) with a swipeable pager or a
 * video post (type 2) with an inline player over a blurred snapshot. There is one extra footer row
 * at the end, or a single placeholder row when the list is empty. Share and download taps first go
 * through getWxLogo, which asks the server for the user's watermark state and runs the action only
 * when that state is 1. The actions themselves are handed to the MyItemCallbackListener. Rows
 * share the adapter's list, the myMp player field and the static ImgAndVideoFragment.isOpenVoice
 * sound flag. Playback is driven by each item's start flag: a tap sets the flag on one item,
 * clears it on the rest, and the full rebind that follows starts only that row.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ImgAndVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.CreateWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.fragment.ImgAndVideoFragment;
import club.dorririo.app.xuhtdx0.ui.view.BlurTransformation;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * RecyclerView adapter whose content rows are bound from the item's type field; any type other
 * than 1 or 2 gets the shared header and download wiring but no media.
 */
public class VipOneSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private final static int TYPE_CONTENT = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_NODATA = 2;

    /**
     * Receives delete, share (fenxiang) and download (xiazai) requests together with the adapter
     * position of the row that raised them.
     */
    MyItemCallbackListener listener;

    Context context;
    /**
     * Backing items, read by index on every bind and click; the adapter keeps whatever reference
     * it is given and does not copy it.
     */
    List<ImgAndVideoBean> list;
    /**
     * Kept so the adapter can query the layout manager at the end of each bind; the adapter never
     * assigns it anything else.
     */
    LinearLayoutManager layoutManager;

    public VipOneSubAdapter(Context context, List<ImgAndVideoBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * The empty-list check comes first, so with zero items the single row counted by getnumber()
     * is the placeholder, not a footer. Otherwise the last adapter position is the footer: with 3
     * items, positions 0 to 2 are content and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == (getnumber() - 1)) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Swaps in a new backing list and redraws every row.
     */
    public void refresh(List<ImgAndVideoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying RecyclerView, so the caller must issue the matching notify
     * call itself. Until then the counts RecyclerView holds may not match the new list.
     */
    public void refreshNoChange(List<ImgAndVideoBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks the layout and holder class from the view type; content rows use MyViewHolder, and
        // onBindViewHolder casts to it only for content positions.
        if (viewType == TYPE_NODATA) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(inflate);
        } else if (viewType == TYPE_FOOTER) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(inflate);
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_faxian_vip, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // Placeholder and footer rows get no binding here; everything up to the closing brace
        // applies only to content rows.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) holder1;
            ImgAndVideoBean boundItem = list.get(position);
            // Records which item this recycled holder now shows. The asynchronous Glide callbacks
            // below compare against it so a late image is not drawn into a row that has since been
            // rebound to another item.
            holder.bound = boundItem;
            // Holders are reused across items, so visibility and text are reset on every bind
            // before the type-specific branches change them.
            holder.price.setVisibility(View.GONE);
            holder.videoBg2.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.time.setText("今天");
            holder.downloadNum.setText("下载");
            // Removal is requested only when the item's id, as a string, is not in its downIds
            // list, so an already downloaded post cannot be dismissed. The id is read from the
            // images for type 1 and from the video for type 2.
            holder.dislikeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click looks the item up by the position captured at bind time rather
                    // than by the holder's current position.
                    if (list.get(position).getType() == 1) {
                        if (list.get(position).getDownIds().contains(list.get(position).getImgs().getId() + "")) {
                        } else {
                            listener.delete(holder.dislikeImg, position);
                        }
                    } else if (list.get(position).getType() == 2) {
                        if (list.get(position).getDownIds().contains(list.get(position).getVideos().getId() + "")) {
                        } else {
                            listener.delete(holder.dislikeImg, position);
                        }
                    }
                }
            });

            // Pager, page counter and dots start hidden so that video rows and single-image rows
            // never show them; the image branch turns them back on as needed.
            holder.viewPager.setVisibility(View.GONE);
            holder.index.setVisibility(View.GONE);
            holder.dianLL.setVisibility(View.GONE);
            // Image post: the pager is shown and the two dots are reset to first-page-selected,
            // because a recycled holder may still show the second dot lit.
            if (list.get(position).getType() == 1) {
                holder.viewPager.setVisibility(View.VISIBLE);
                holder.dian1.setImageDrawable(context.getDrawable(R.drawable.indicator_sel));
                holder.dian2.setImageDrawable(context.getDrawable(R.drawable.indicator_n));


                // Downloaded posts swap the dismiss control for a downloaded marker. The same test
                // guards the dismiss click, so both agree on what counts as downloaded.
                if (list.get(position).getDownIds().contains(list.get(position).getImgs().getId() + "")) {
                    holder.dislikeImg.setVisibility(View.GONE);
                    holder.downloaded.setVisibility(View.VISIBLE);
                } else {
                    holder.dislikeImg.setVisibility(View.VISIBLE);
                    holder.downloaded.setVisibility(View.GONE);
                }

                // Image posts can be shared, so both share controls are shown fully opaque. Video
                // rows dim them to half, and a recycled holder may arrive dimmed.
                holder.fenxiang.setAlpha(1);
                holder.fenxiangtv.setAlpha(1);

                // With no image file list, the pager keeps whatever adapter the holder had before,
                // and the counter and dots stay hidden.
                if (list.get(position).getImgs().getYmzsImageFiles() != null) {
                    List<String> resultList = new ArrayList<>();
                    for (PicBean.DataBean.YmzsImageFilesBean bean : list.get(position).getImgs().getYmzsImageFiles()) {
                        // Each file prefers its safety URL, passed through Utils.getUrl, and falls
                        // back to the plain view URL only when the safety URL is empty.
                        if (StringUtil.isEmpty(bean.getFileViewUrlSafety()))
                            resultList.add(bean.getFileViewUrl());
                        else
                            resultList.add(Utils.getUrl(bean.getFileViewUrlSafety()));
                    }
                    // A fresh pager adapter is created on every bind, so pages never carry over
                    // between items in a recycled holder.
                    holder.viewPager.setAdapter(new MyPagerAdapter(context, resultList));
                    holder.index.setVisibility(View.GONE);
                    // The "current/total" counter and dots appear only for two or more images; a
                    // single image shows neither.
                    if (resultList.size() > 1) {
                        holder.index.setVisibility(View.VISIBLE);
                        holder.index.setText("1/" + resultList.size());
                        holder.dianLL.setVisibility(View.VISIBLE);
                    }
                    // The page listener is replaced on each bind, so it always refers to this
                    // item's resultList and this holder.
                    holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Example: with 3 images, selecting the page at index 2 shows "3/3"
                            // and lights the second dot.
                            holder.index.setText((position + 1) + "/" + resultList.size());
                            // Only two dot views exist, so page 0 lights the first dot and every
                            // later page lights the second one.
                            if (position == 0) {
                                holder.dian1.setImageDrawable(context.getDrawable(R.drawable.indicator_sel));
                                holder.dian2.setImageDrawable(context.getDrawable(R.drawable.indicator_n));
                            } else {
                                holder.dian1.setImageDrawable(context.getDrawable(R.drawable.indicator_n));
                                holder.dian2.setImageDrawable(context.getDrawable(R.drawable.indicator_sel));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    holder.videoRl.setVisibility(View.GONE);
                }
                holder.content.setText(list.get(position).getImgs().getName());
                Log.i("retrofit_log", list.get(position).getImgs().getName());
                // A long press copies the caption to the clipboard and shows a short toast;
                // returning false leaves the event unconsumed.
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(list.get(position).getImgs().getName() + "");
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        return false;
                    }
                });


                // Sharing goes through the watermark check first. A post with more than 2 image
                // files gets a toast telling the user to download instead: 3 files is refused,
                // while 1 or 2 files copy the caption and call listener.fenxiang.
                holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWxLogo(context, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                if (list.get(position).getType() == 1) {
                                    // The type is checked again inside the callback because the
                                    // callback runs after a network round trip, and it reads the
                                    // list by position at that time.
                                    if (list.get(position).getImgs().getYmzsImageFiles().size() > 2)
                                        ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                    else {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(list.get(position).getImgs().getName() + "");
                                        listener.fenxiang(position, list.get(position).getImgs().getId() + "", list.get(position).getImgs().getName() + "", list.get(position).getType());
                                    }
                                } else {
                                    ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                                }
                            }
                        });
                    }
                });

                // Same share flow as the text control above, so both share controls behave alike.
                holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWxLogo(context, new MyOnClickListener() {
                            @Override
                            public void onClick() {

                                if (list.get(position).getType() == 1) {
                                    if (list.get(position).getImgs().getYmzsImageFiles().size() > 2)
                                        ToastUtil.ToastMsgShort(context, "超过2张图片无法进行分享，请使用下载功能");
                                    else {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(list.get(position).getImgs().getName() + "");
                                        listener.fenxiang(position, list.get(position).getImgs().getId() + "", list.get(position).getImgs().getName() + "", list.get(position).getType());
                                    }
                                } else {
                                    ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                                }
                            }
                        });
                    }
                });

            } else if (list.get(position).getType() == 2) {
                // Video post: the downloaded marker follows the same downIds test as for images,
                // but uses the video's id.
                if (list.get(position).getDownIds().contains(list.get(position).getVideos().getId() + "")) {
                    holder.dislikeImg.setVisibility(View.GONE);
                    holder.downloaded.setVisibility(View.VISIBLE);
                } else {
                    holder.dislikeImg.setVisibility(View.VISIBLE);
                    holder.downloaded.setVisibility(View.GONE);
                }

                // Half-opaque share controls show that videos cannot be shared; their click
                // handlers further down only show a toast.
                holder.fenxiang.setAlpha(0.5f);
                holder.fenxiangtv.setAlpha(0.5f);


                // The row starts in its poster state with the play icon shown and the spinner
                // hidden; the start-flag block further down may override this.
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.jiazai.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.VISIBLE);
                // The speaker icon mirrors the static sound flag, so every video row shows the
                // same setting after a rebind.
                if (ImgAndVideoFragment.isOpenVoice) {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                } else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                // Like the image URLs, the plain view URL is used only when the safety URL is
                // empty; both branches below load the same views in the same order.
                if (StringUtil.isEmpty(list.get(position).getVideos().getFileViewUrlSafety())) {
                    // The appended query asks the storage service for a snapshot of the video, so
                    // the image loaders receive a still frame used as the poster.
                    GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getVideos().getFileViewUrl() + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                    Log.i("小米", "111");
                    // Two blurred copies of the snapshot are loaded into the backdrop views
                    // without the memory cache. Each one is applied only if the holder is still
                    // bound to this item when it arrives.
                    Glide.with(context).load(list.get(position).getVideos().getFileViewUrl() + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25f))
                            .skipMemoryCache(true)
                            .dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (holder.bound == boundItem)
                                        holder.videoBg.setImageDrawable(resource);
                                }
                            });
                    Glide.with(context).load(list.get(position).getVideos().getFileViewUrl() + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25f))
                            .skipMemoryCache(true)
                            .dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (holder.bound == boundItem)
                                        holder.videoBg2.setImageDrawable(resource);
                                }
                            });
                    // Marks the item as having had its backdrop requested; nothing else in this
                    // adapter reads the flag.
                    list.get(position).setBg(true);
                    // Giving the VideoView its URI starts preparation in the background; the
                    // prepared and info listeners below react once it is ready and rendering.
                    holder.mVideoView.setVideoURI(Uri.parse(list.get(position).getVideos().getFileViewUrl()));
                } else {
                    GlideLoadUtils.getInstance().glideLoad(context, Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast", holder.videoView);
                    Log.i("小米", "111");
                    Glide.with(context).load(Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25f))
                            .skipMemoryCache(true)
                            .dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (holder.bound == boundItem)
                                        holder.videoBg.setImageDrawable(resource);
                                }
                            });
                    Glide.with(context).load(Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25f))
                            .skipMemoryCache(true)
                            .dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (holder.bound == boundItem)
                                        holder.videoBg2.setImageDrawable(resource);
                                }
                            });
                    list.get(position).setBg(true);
                    holder.mVideoView.setVideoURI(Uri.parse(Utils.getUrl(list.get(position).getVideos().getFileViewUrlSafety())));
                }

                // Listeners are set again on every bind, because a reused VideoView would
                // otherwise keep callbacks tied to a previous item.
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The player starts muted and gets its real volume only when the first
                        // frame renders, so audio does not play before the picture.
                        mp.setVolume(0f, 0f);
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    // 视频已经开始播放了，才把加载画面和‘重新播放’按钮去掉
                                    Log.i("huiyuanku", "刷新后的开始");
                                    // The player that most recently began rendering, in any row,
                                    // is stored in the shared field; the mute toggle acts on that
                                    // player, not on this row's own.
                                    myMp = mp;
                                    if (ImgAndVideoFragment.isOpenVoice) {
                                        myMp.setVolume(1f, 1f);
                                    } else {
                                        myMp.setVolume(0f, 0f);
                                    }
                                    holder.mVideoView.setVisibility(View.VISIBLE);
                                    holder.videoView.setVisibility(View.GONE);
                                    holder.videoBg2.setVisibility(View.GONE);
                                    holder.imgPlay.setVisibility(View.GONE);
                                    holder.jiazai.setVisibility(View.GONE);
                                }
                                // Returning true marks every info event as handled by this
                                // listener.
                                return true;
                            }
                        });

                    }
                });


                // The toggle acts only when a player exists and the poster image is GONE (8 is
                // View.GONE), meaning a video is actually showing. It flips the static flag, which
                // changes the icon and volume other rows use on their next bind.
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ImgAndVideoFragment.isOpenVoice) {
                            if (myMp != null && 8 == holder.videoView.getVisibility()) {
                                myMp.setVolume(0f, 0f);
                                ImgAndVideoFragment.isOpenVoice = false;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                            }
                        } else {
                            if (myMp != null && 8 == holder.videoView.getVisibility()) {
                                myMp.setVolume(1f, 1f);
                                ImgAndVideoFragment.isOpenVoice = true;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                            }
                        }
                    }
                });

                // When a clip ends it is restarted and looping is turned on, so later plays loop
                // without coming back here.
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //循环播放
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("huiyuanku", "重新播放");
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                // On a playback error the spinner is replaced by the play icon and a toast is
                // shown. Returning true marks the error as handled, so the completion listener is
                // not called.
                holder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        holder.jiazai.setVisibility(View.GONE);
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        ToastUtil.ToastMsgShort(context, "视频加载失败");
                        return true;
                    }
                });
                // The overlay tap toggles playback. A playing video is paused and the poster
                // restored; otherwise this row becomes the only one flagged to start.
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pause path changes only this holder's views and leaves the item's
                        // start flag set.
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.videoBg2.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                        } else {
                            // The spinner is shown at once as feedback, before the full rebind
                            // starts the video.
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            // Clearing every other item's start flag keeps at most one video
                            // playing. Example: with 5 items, tapping row 2 leaves only item 2
                            // flagged, and the rebind pauses rows 0, 1, 3 and 4.
                            for (ImgAndVideoBean downModel1 : list) {
                                downModel1.setStart(false);
                            }
                            list.get(position).setStart(true);
                            // A full rebind is needed because every visible row must re-run the
                            // start-flag block below to pause or start its player.
                            notifyDataSetChanged();

                        }
                    }
                });

                // Runs on every bind, so the start flag alone decides whether this row plays. The
                // spinner stays up until the rendering-start callback hides it.
                if (list.get(position).isStart()) {
                    Log.i("huiyuanku", "播放 当前视频");
                    holder.mVideoView.start();
                    holder.mVideoView.setVisibility(View.VISIBLE);
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.jiazai.setVisibility(View.VISIBLE);
                } else {
                    Log.i("huiyuanku", "暂停 当前视频");
                    holder.mVideoView.pause();
                    holder.mVideoView.setVisibility(View.GONE);
                    holder.videoView.setVisibility(View.VISIBLE);
                    holder.videoBg2.setVisibility(View.VISIBLE);
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.jiazai.setVisibility(View.GONE);
                }
                holder.content.setText(list.get(position).getVideos().getName());

                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(list.get(position).getVideos().getName() + "");
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        return false;
                    }
                });

                // For videos both share controls only show a toast saying the platform cannot
                // share videos. The toast appears only when ActivityUtils.isFastClick() returns
                // true.
                holder.fenxiangtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ActivityUtils.isFastClick())
                            return;
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                    }
                });
                holder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ActivityUtils.isFastClick())
                            return;
                        ToastUtil.ToastMsgShort(context, "抱歉，微信不支持分享视频，请下载后到微信发布");
                    }
                });
            }

            // The context is cast to Activity here and in the pager's preview clicks, so the
            // adapter must be built with an Activity context.
            GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user,
                    holder.avatar);
            holder.vipRb.setVisibility(View.VISIBLE);
            holder.nameTv.setText("一美助手");


            // Download taps pass the same watermark check as sharing, then call listener.xiazai
            // with the image id for type 1. Any other type uses the video id.
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            if (list.get(position).getType() == 1) {
                                listener.xiazai(position, list.get(position).getImgs().getId() + "", list.get(position).getType());
                            } else {
                                listener.xiazai(position, list.get(position).getVideos().getId() + "", list.get(position).getType());
                            }
                        }
                    });

                }
            });

            // Same download flow for the text control, so the icon and the label trigger the same
            // action.
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWxLogo(context, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            if (list.get(position).getType() == 1) {
                                listener.xiazai(position, list.get(position).getImgs().getId() + "", list.get(position).getType());
                            } else {
                                listener.xiazai(position, list.get(position).getVideos().getId() + "", list.get(position).getType());
                            }
                        }
                    });

                }
            });


            // The "more" view appears only on the last content row, the one just above the footer.
            holder.more.setVisibility(View.GONE);
            if (position == list.size() - 1)
                holder.more.setVisibility(View.VISIBLE);
        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Shared across all rows and set only by the rendering-start callback; it is null until a
     * video has rendered and afterwards holds the last such player.
     */
    MediaPlayer myMp;

    /**
     * Holds the view lookups of a content row; each field is filled once by findViewById and
     * reused every time the holder is rebound.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView vipRb, music;
        TextView content, time, index;
        ImageView videoView, videoBg, videoBg2;
        ImageView dian1, dian2;
        ViewPager viewPager;
        LinearLayout dianLL, vipLL;
        RelativeLayout videoRl;
        ImageView imgPlay, fenxiang;
        View more, dianji;

        CircleImageView avatar;
        ImageView downloadImg, dislikeImg;
        TextView nameTv, downloadNum, deleteTv, fenxiangtv, downloaded;
        ProgressBar jiazai;
        VideoView mVideoView;
        TextView price;
        /**
         * The item this holder was last bound to, compared by reference in the image callbacks to
         * drop late results.
         */
        ImgAndVideoBean bound;


        public MyViewHolder(View itemView) {
            super(itemView);
            vipRb = itemView.findViewById(R.id.vip_rb);
            more = itemView.findViewById(R.id.more);
            dianLL = itemView.findViewById(R.id.dian_ll);
            dian1 = itemView.findViewById(R.id.dian1);
            dian2 = itemView.findViewById(R.id.dian2);
            music = itemView.findViewById(R.id.music);
            mVideoView = itemView.findViewById(R.id.videoView);
            dianji = itemView.findViewById(R.id.dianji);
            jiazai = itemView.findViewById(R.id.pb_jiazai);
            videoBg = itemView.findViewById(R.id.video_bg);
            videoBg2 = itemView.findViewById(R.id.video_bg2);
            viewPager = itemView.findViewById(R.id.view_pager);
            index = itemView.findViewById(R.id.index);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            videoRl = itemView.findViewById(R.id.video_rl);
            videoView = itemView.findViewById(R.id.video_view);
            imgPlay = itemView.findViewById(R.id.img_play);
            avatar = itemView.findViewById(R.id.header_icon);
            fenxiang = itemView.findViewById(R.id.fenxiang);
            fenxiangtv = itemView.findViewById(R.id.fenxiangtv);
            downloadNum = itemView.findViewById(R.id.downloadNum);
            downloadImg = itemView.findViewById(R.id.download_img);
            deleteTv = itemView.findViewById(R.id.delete_tv);
            price = itemView.findViewById(R.id.price);
            nameTv = itemView.findViewById(R.id.name_tv);
            vipLL = itemView.findViewById(R.id.vip_ll);
            dislikeImg = itemView.findViewById(R.id.dislike_img);
            downloaded = itemView.findViewById(R.id.downloaded);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }


    /**
     * The count always includes one extra row, the footer or the placeholder; see getnumber.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * List size plus one for the trailing footer, or 1 when there is no list. Example: 10 items
     * give 11 rows, with position 10 as the footer.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Pager adapter for the image URLs of one post, each page showing the image over a blurred
     * copy of itself.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<String> mData;
        private Context mContext;

        public MyPagerAdapter(Context mContext, List<String> list) {
            this.mContext = mContext;
            this.mData = list;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(mContext, R.layout.item_image_vip, null);
            ImageView itemImg = view.findViewById(R.id.item_image);
            ImageView itemImgBg = view.findViewById(R.id.item_image_bg);
            // The sharp image and its blurred backdrop are two separate loads of the same URL into
            // the two stacked views.
            GlideLoadUtils.getInstance().glideLoad(mContext, mData.get(position), itemImg);
            Glide.with(mContext).load(mData.get(position))
                    .transform(new BlurTransformation(mContext, 25f))
                    .into(itemImgBg);
            // Tapping the image or its backdrop opens a full-screen preview of every URL in this
            // pager, starting at the tapped page; repeat taps are ignored when
            // ActivityUtils.isFastClick() returns false.
            itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ActivityUtils.isFastClick()) return;
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (String s : mData) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(s);
                        selectList.add(localMedia);
                    }
                    // The preview uses the outer adapter's context, cast to Activity, not the
                    // pager's own mContext.
                    PictureSelector.create((Activity) context)
                            .themeStyle(R.style.picture_QQ_style)
                            .openExternalPreview(position, selectList);
                }
            });
            itemImgBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ActivityUtils.isFastClick()) return;
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (String s : mData) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(s);
                        selectList.add(localMedia);
                    }
                    PictureSelector.create((Activity) context)
                            .themeStyle(R.style.picture_QQ_style)
                            .openExternalPreview(position, selectList);
                }
            });

            container.addView(view);
            return view;
        }

        /**
         * instantiateItem returns the page view itself as the key, so a reference comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the object is that same view.
            container.removeView((View) object);
        }
    }


    /**
     * Gate for share and download: asks the server about the user's watermark and runs
     * myOnClickListener only when the watermark's state is 1. Otherwise a dialog is shown, and on
     * failure the action is dropped with a toast.
     */
    void getWxLogo(Context context, MyOnClickListener myOnClickListener) {
        // The token saved under "PERSONAL_TOKEN" is sent with the request, with an empty default
        // when nothing is saved. The call is asynchronous, so callers must not expect the action
        // to have run when this returns.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> list = new ArrayList<>();
                // The response's data field is turned into a string and parsed into WatermarkBean
                // with Gson; an empty body leaves the bean null.
                WatermarkBean watermarkBean = response.body() == null ? null : new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                // Exactly one element, possibly null, is always added, so the size test below
                // always passes and only the null check decides the branch.
                list.add(watermarkBean == null ? null : watermarkBean.getData());
                if (list.size() > 0 && list.get(0) != null) {
                    // State 1 runs the requested action. Any other state shows an "under review,
                    // please wait" dialog whose confirm callback does nothing.
                    if (list.get(0).getState() == 1) {
                        myOnClickListener.onClick();
                    } else {
                        DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                            @Override
                            public void out() {
                            }
                        });
                    }
                } else {
                    // With no watermark data, the dialog's confirm button opens
                    // CreateWatermarkActivity so the user can apply for one.
                    DialogUtil.queren(context, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {
                        @Override
                        public void out() {
                            context.startActivity(new Intent().setClass(context, CreateWatermarkActivity.class));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On network failure the requested action is not run; only the throwable's message
                // is shown as a toast.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }
}
