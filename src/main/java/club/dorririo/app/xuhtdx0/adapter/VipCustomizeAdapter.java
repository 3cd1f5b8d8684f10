/*
 * Feeds a RecyclerView of content posts. Each row is either an image post in a swipeable ViewPager
 * or a video post in a VideoView, followed by one trailing footer row, or a single placeholder row
 * when the list is empty. onBindViewHolder resets each recycled row, then branches on getType(): 0
 * builds a MyPagerAdapter over the image URLs, and 1 loads blurred snapshot covers through Glide
 * and wires the VideoView. Only one row holds the start flag: a tap clears it everywhere, sets it
 * on the tapped row and rebinds. Sound state lives in the static ImgAndVideoFragment.isOpenVoice
 * flag, and the last rendering player sits in myMp.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import club.dorririo.app.xuhtdx0.bean.home.CustomizeBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.ImgAndVideoFragment;
import club.dorririo.app.xuhtdx0.ui.view.BlurTransformation;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's row list by reference, so the start and bg flags set during binding are
 * written into that same list.
 */
public class VipCustomizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    /**
     * Must be an Activity at runtime, because binding and the image preview both cast it to
     * Activity.
     */
    Context context;
    List<CustomizeBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Receives download taps from the download icon and the download count text of each content
     * row.
     */
    MyItemCallbackListener listener;

    /**
     * Stores the given list object itself rather than a copy, so later changes the caller makes to
     * it show up on the next bind.
     */
    public VipCustomizeAdapter(Context context, List<CustomizeBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;

    }

    /**
     * The last position is always the footer, because the item count is the list size plus one.
     * For example, 3 rows give 4 items: positions 0 to 2 are content and 3 is the footer. An empty
     * list gives 1 item, and position 0 is reported as NODATA before the footer check is reached.
     */
    @Override
    public int getItemViewType(int position) {

        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }


    /**
     * Swaps in the new list and rebinds every visible row, which also reapplies each row's start
     * flag.
     */
    public void refresh(List<CustomizeBean.DataBean.RowsBean> new_list) {
        this.list = new_list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference without notifying. RecyclerView keeps its current item count and
     * bound views until some later notify call or scroll triggers a rebind.
     */
    public void refreshNoChange(List<CustomizeBean.DataBean.RowsBean> new_list) {
        this.list = new_list;

    }


    /**
     * attachToRoot is false because RecyclerView attaches the returned holder's view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_customize_vip,
                parent, false);
        return new MyViewHolder(v);

    }


    /**
     * Only content rows get data. The footer and placeholder layouts are static and are left as
     * inflated.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // The row is stored as a tag on videoBg so that Glide callbacks arriving later can
            // check the holder still shows this row and has not been recycled for another one.
            final CustomizeBean.DataBean.RowsBean boundRow = list.get(position);
            holder.videoBg.setTag(R.id.video_bg, boundRow);
            // Holders are reused between image and video rows, so the video and pager views are
            // reset here before the type branch turns the right ones back on.
            holder.videoBg2.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.time.setText(StringUtil.staringToDate3(list.get(position).getCreateTime()));
            holder.viewPager.setVisibility(View.GONE);
            holder.index.setVisibility(View.GONE);
            holder.dianLL.setVisibility(View.GONE);
            // Type 0 is an image post: the pager shows the row's images and the video area is
            // hidden.
            if (list.get(position).getType() == 0 ) {
                holder.viewPager.setVisibility(View.VISIBLE);
                // Starts the two-dot indicator on the first page. Only two dots exist, so the
                // second stands for every page after the first.
                holder.dian1.setImageDrawable(context.getDrawable(R.drawable.oval_green));
                holder.dian2.setImageDrawable(context.getDrawable(R.drawable.oval_hui));
                holder.fenxiang.setAlpha(1f);
                holder.fenxiangtv.setAlpha(1f);
                // The image URLs are derived from the row by Utils.getCoutomizeListUrl, and the
                // same list backs the pager, the counter and the page listener below.
                final List<String> resultList = Utils.getCoutomizeListUrl(list.get(position));

                // A new pager adapter is created on every bind, so a recycled holder never keeps
                // the previous row's pages.
                holder.viewPager.setAdapter(new MyPagerAdapter(context, resultList));
                holder.index.setVisibility(View.GONE);
                holder.fenxiang.setAlpha(0.5f);
                holder.fenxiangtv.setAlpha(0.5f);
                // The page counter and dots appear only for more than one image. A single-image
                // post leaves them hidden, as reset above.
                if(resultList.size()>1){
                    holder.index.setVisibility(View.VISIBLE);
                    holder.index.setText("1/" + resultList.size());
                    holder.dianLL.setVisibility(View.VISIBLE);
                }

                holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int p) {
                        // For example, with 3 images, selecting index 2 shows "3/3" and lights the
                        // second dot. Index 0 lights the first dot again.
                        holder.index.setText((p + 1) + "/" + resultList.size());
                        if (p == 0) {
                            holder.dian1.setImageDrawable(context.getDrawable(R.drawable.oval_green));
                            holder.dian2.setImageDrawable(context.getDrawable(R.drawable.oval_hui));
                        } else {
                            holder.dian1.setImageDrawable(context.getDrawable(R.drawable.oval_hui));
                            holder.dian2.setImageDrawable(context.getDrawable(R.drawable.oval_green));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Hides the video container for image posts.
                holder.videoRl.setVisibility(View.GONE);
                holder.content.setText(list.get(position).getName());
                Log.i("retrofit_log", list.get(position).getName());

                // A long press copies the post name to the clipboard and shows a toast saying the
                // text was copied. Returning false leaves the long click unconsumed.
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText("" + list.get(position).getName());
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        return false;
                    }

                });
            } else if (list.get(position).getType() == 1) {
                // Type 1 is a video post. The play icon shows and the spinner hides until the user
                // taps or the row's start flag is set.
                holder.fenxiang.setAlpha(0.5f);
                holder.fenxiangtv.setAlpha(0.5f);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.jiazai.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.VISIBLE);
                // The speaker icon reflects the global sound flag shared by all rows, not a
                // per-row setting.
                if (ImgAndVideoFragment.isOpenVoice) {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                } else {
                    holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                }
                // With no safety URL, the cover comes from getFileUrl and the second background
                // and playback come from getFileViewUrl. Otherwise all three come from
                // Utils.getUrl applied to the safety URL.
                if (StringUtil.isEmpty(list.get(position).getFileUrlSafety())) {
                    // The query string appended to the video URL asks the storage service for a
                    // still frame snapshot, which becomes the sharp cover in the videoView
                    // ImageView.
                    GlideLoadUtils.getInstance().glideLoad(context,
                            list.get(position).getFileUrl() + "?x-oss-process=video/snapshot,t_1,m_fast",
                            holder.videoView);
                    Log.i("小米", "111");
                    // Loads a blurred copy of the snapshot, skipping the memory cache, into a
                    // SimpleTarget. The result is applied only if the holder's tag still points at
                    // this row.
                    Glide.with(context).load(list.get(position).getFileUrl() + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25)).skipMemoryCache(true).dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (holder.videoBg.getTag(R.id.video_bg) == boundRow) holder.videoBg.setImageDrawable(resource);
                                }
                            });
                    // A second blurred snapshot fills videoBg2, which is the layer hidden once the
                    // video starts rendering.
                    Glide.with(context).load(list.get(position).getFileViewUrl() + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25)).skipMemoryCache(true).dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (holder.videoBg.getTag(R.id.video_bg) == boundRow) holder.videoBg2.setImageDrawable(resource);
                                }
                            });
                    // Marks the row as having had its background loaded. This is written into the
                    // shared list.
                    list.get(position).setBg(true);
                    // Setting the URI here makes VideoView prepare the stream, which later fires
                    // the prepared listener below.
                    holder.mVideoView.setVideoURI(Uri.parse(list.get(position).getFileViewUrl()));
                } else {

                    // Same cover and blur sequence as the branch above, but every URL is built
                    // from the safety URL.
                    GlideLoadUtils.getInstance().glideLoad(context,
                            Utils.getUrl(list.get(position).getFileUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast",
                            holder.videoView);
                    Log.i("小米", "111");
                    Glide.with(context).load(Utils.getUrl(list.get(position).getFileUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25)).skipMemoryCache(true).dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (holder.videoBg.getTag(R.id.video_bg) == boundRow) holder.videoBg.setImageDrawable(resource);
                                }
                            });
                    Glide.with(context).load(Utils.getUrl(list.get(position).getFileUrlSafety()) + "?x-oss-process=video/snapshot,t_1,m_fast")
                            .transform(new BlurTransformation(context, 25)).skipMemoryCache(true).dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (holder.videoBg.getTag(R.id.video_bg) == boundRow) holder.videoBg2.setImageDrawable(resource);
                                }
                            });
                    list.get(position).setBg(true);
                    // Playback also uses the safety URL resolved through Utils.getUrl.
                    holder.mVideoView.setVideoURI(Uri.parse(Utils.getUrl(list.get(position).getFileUrlSafety())));
                }


                // The player starts muted when prepared. Volume and the swap from cover to video
                // wait for the first rendered frame, so the cover stays visible during buffering.
                holder.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer player) {
                        player.setVolume(0, 0);
                        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // On the first rendered frame, the player is kept, the global
                                // sound flag is applied, and the covers, play icon and spinner are
                                // hidden so the moving video shows.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    Log.i("huiyuanku", "刷新后的开始");
                                    // myMp is one adapter-wide field, so it always refers to the
                                    // player that most recently began rendering, whichever row
                                    // that is.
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
                                // Returning true marks every info event as handled.
                                return true;
                            }
                        });
                    }
                });
                // Toggles sound only after a player has rendered in this holder, detected by the
                // cover ImageView being GONE. It flips the global flag so other rows pick it up on
                // their next render, and swaps the speaker icon to match.
                holder.music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ImgAndVideoFragment.isOpenVoice) {
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(0f, 0f);

                                ImgAndVideoFragment.isOpenVoice = false;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_mute));
                            }
                        } else {
                            if (myMp != null && View.GONE == holder.videoView.getVisibility()) {
                                myMp.setVolume(1f, 1f);

                                ImgAndVideoFragment.isOpenVoice = true;
                                holder.music.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_bofang));
                            }
                        }

                    }
                });
                // When the video ends it is restarted and set to loop, so later completions should
                // not occur.
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("huiyuanku", "重新播放");
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                // 点击事件
                holder.dianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a playing video pauses it and restores the cover and play icon.
                        // Tapping a stopped one shows the spinner and hands the start flag to this
                        // row.
                        if (holder.mVideoView.isPlaying()) {
                            holder.mVideoView.pause();
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.VISIBLE);
                            holder.videoBg2.setVisibility(View.VISIBLE);
                            holder.imgPlay.setVisibility(View.VISIBLE);
                            holder.jiazai.setVisibility(View.GONE);
                        } else {
                            holder.mVideoView.setVisibility(View.GONE);
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.jiazai.setVisibility(View.VISIBLE);
                            // Clears the flag on every row first, so at most one row is marked to
                            // play after the tap.
                            for (CustomizeBean.DataBean.RowsBean data : list) {
                                data.setStart(false);
                            }
                            list.get(position).setStart(true);
                            // A full rebind is what actually starts this row and pauses the
                            // others, through the start-flag check below.
                            notifyDataSetChanged();
                        }
                    }
                });
                // The start flag decides on every bind whether this holder plays or pauses. For
                // example, after tapping row 2, rows 0 and 1 rebind paused with their covers, and
                // row 2 calls start with the spinner shown until rendering begins.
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


                // Sets the post text for video rows. Image rows set it inside their own branch.
                holder.content.setText(list.get(position).getName());


                // Same copy-to-clipboard long press as image rows, reading the name at the
                // bind-time position.
                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText("" + list.get(position).getName());
                        ToastUtil.ToastMsgShort(context, "文案已复制到剪贴板");
                        return false;
                    }
                });
            }

            // Every content row shows the same bundled logo and the same fixed display name,
            // whatever the post.
            GlideLoadUtils.getInstance().glideLoad((Activity) context, R.mipmap.logo_user, holder.avatar);
            holder.nameTv.setText("一美助手");

            // Both download views report the bind-time position, the row id as a string, and the
            // type plus one, so an image post (0) is sent as 1 and a video post (1) as 2.
            holder.downloadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.xiazai(position, "" + list.get(position).getId(), list.get(position).getType() + 1);
                }
            });
            holder.downloadNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.xiazai(position, "" + list.get(position).getId(), list.get(position).getType() + 1);
                }
            });
        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Counts the list rows plus the trailing footer or placeholder row.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * Returns 1 when the list is null, so a single extra row is counted even without data.
     */
    int getnumber() {
        if (list != null) return list.size() + 1;
        else return 1;

    }

    /**
     * Set only from a video's rendering-start callback and read by the speaker button. It stays
     * null until some video has rendered a frame.
     */
    MediaPlayer myMp;

    /**
     * Looks up the views of item_customize_vip once per holder so that binding only sets their
     * state.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout dianLL, vipLL;
        ViewPager viewPager;
        VideoView mVideoView;
        ImageView dian1, dian2, videoBg, videoBg2, videoView, imgPlay, music, downloadImg, fenxiang;
        RelativeLayout videoRl;
        TextView content, time, downloadNum, deleteTv, index, nameTv, fenxiangtv;
        View dianji;
        CircleImageView avatar;
        ProgressBar jiazai;

        public MyViewHolder(View view) {
            super(view);
            dianLL = (LinearLayout) view.findViewById(R.id.dian_ll);
            dian1 = (ImageView) view.findViewById(R.id.dian1);
            dian2 = (ImageView) view.findViewById(R.id.dian2);
            music = (ImageView) view.findViewById(R.id.music);
            // mVideoView is the VideoView that plays the video, while the field named videoView is
            // the ImageView cover loaded from layout id video_view.
            mVideoView = (VideoView) view.findViewById(R.id.videoView);
            dianji = view.findViewById(R.id.dianji);
            jiazai = (ProgressBar) view.findViewById(R.id.pb_jiazai);
            videoBg = (ImageView) view.findViewById(R.id.video_bg);
            videoBg2 = (ImageView) view.findViewById(R.id.video_bg2);
            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            index = (TextView) view.findViewById(R.id.index);
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.create_time);
            videoRl = (RelativeLayout) view.findViewById(R.id.video_rl);
            videoView = (ImageView) view.findViewById(R.id.video_view);
            imgPlay = (ImageView) view.findViewById(R.id.img_play);
            avatar = (CircleImageView) view.findViewById(R.id.header_icon);
            fenxiang = (ImageView) view.findViewById(R.id.fenxiang);
            fenxiangtv = (TextView) view.findViewById(R.id.fenxiangtv);
            downloadNum = (TextView) view.findViewById(R.id.downloadNum);
            downloadImg = (ImageView) view.findViewById(R.id.download_img);
            deleteTv = (TextView) view.findViewById(R.id.delete_tv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            vipLL = (LinearLayout) view.findViewById(R.id.vip_ll);

        }
    }

    /**
     * Pages one row's image URLs, each page showing the image over a blurred copy of itself and
     * opening a full-screen preview when tapped.
     */
    class MyPagerAdapter extends PagerAdapter {

        private Context mContext;
        private List<String> mData;

        public MyPagerAdapter(Context context, List<String> data) {
            mContext = context;
            mData = data;
        }

        /**
         * One page per URL, so an empty list gives an empty pager.
         */
        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Each page's key object is its root view itself, as returned by instantiateItem, so an
         * identity check matches them.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent, then attached to the container at the end of this method.
            View view = View.inflate(mContext, R.layout.item_image_vip, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
            ImageView imageViewbg = (ImageView) view.findViewById(R.id.item_image_bg);
            // The same URL is loaded twice: sharp into the foreground image and blurred into the
            // background behind it.
            GlideLoadUtils.getInstance().glideLoad(mContext, mData.get(position), imageView);
            Glide.with(mContext).load(mData.get(position)).transform(new BlurTransformation(mContext, 25))
                    .into(imageViewbg);
            // Wraps every URL of this post in a LocalMedia and opens the preview starting at this
            // page's index, so the viewer can swipe through all images.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {

                        List<LocalMedia> list = new ArrayList<>();
                        for (String vipUrl : mData) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(vipUrl);
                            list.add(localMedia);
                        }
                        // Uses the outer adapter's context cast to Activity rather than mContext.
                        // The page index captured at creation picks the first image shown.
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_QQ_style)
                                .openExternalPreview(position, list);
                    }
                }
            });


            // The blurred background opens the same preview, so a tap anywhere on the page behaves
            // alike.
            imageViewbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {

                        List<LocalMedia> list = new ArrayList<>();
                        for (String vipUrl : mData) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(vipUrl);
                            list.add(localMedia);
                        }
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_QQ_style)
                                .openExternalPreview(position, list);
                    }
                }
            });

            // The page must be added to the container before it is returned, because ViewPager
            // expects instantiateItem to attach it.
            container.addView(view);
            return view;
        }

        /**
         * Removes the page view that instantiateItem added and returned as the key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Holder for the single placeholder row shown when the list is empty. Nothing is bound into
     * it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);

        }
    }

    /**
     * Holder for the trailing footer row, whose progress bar is looked up but never changed by
     * this adapter.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);

        }
    }
}
