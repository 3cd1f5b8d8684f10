/*
 * Feeds a RecyclerView with contact-card posts plus one trailing row. getnumber returns the list
 * size plus one, and getItemViewType makes that last position a footer, or makes the only row a
 * no-data view when the list is empty. Content rows show the post text, collapsed after a 100 ms
 * delay once it exceeds two lines. They also show a horizontal strip of images from the
 * comma-separated file URLs, the name, the post, a masked phone number and the avatar. A long
 * press copies the text to the clipboard. The two icons pass the unmasked phone number to the
 * caller's MyHomeSiYuClickListener.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.SiYuBean;
import club.dorririo.app.xuhtdx0.listener.MyHomeSiYuClickListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeSiYuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int palyIndex = -1;
    Context context;
    List<SiYuBean.DataBean.RowsBean> list;
    int type;
    int selType = 1;
    String typeStr = "-1";
    boolean isTopShow = true;

    /**
     * These type ids are shared by getItemViewType and onCreateViewHolder, so a content row always
     * receives a MyViewHolder.
     */
    private static final int TYPE_CONTENT = 0;    //内容布局
    private static final int TYPE_FOOTER = 1;     //尾布局
    private static final int TYPE_NODATA = 2;     //无数据
    LinearLayoutManager layoutManager;
    MediaPlayer myMp;
    MyHomeSiYuClickListener listener;

    /**
     * The context must be an Activity, because the avatar load in onBindViewHolder casts it.
     */
    public HomeSiYuAdapter(Context context, List<SiYuBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyHomeSiYuClickListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, getnumber returns 1, so the adapter shows exactly one no-data row.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer sits at index list.size(). With 5 rows, positions 0 to 4 are content and
        // position 5 is the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    public void refresh(List<SiYuBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Unlike refresh, this only swaps the list. The caller must notify the adapter before the
     * RecyclerView next reads the counts, or positions will not match the data.
     */
    public void setList(List<SiYuBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_siyu, parent, false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        // Footer and no-data rows carry no row data, so only content rows are filled in.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holder = (MyViewHolder) holderBase;

            holder.content.setText(list.get(position).getCContent());
            holder.content.onPreDraw();

            // collapse long text once the TextView has been laid out
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Within the 100 ms the holder may have been recycled for another row. This
                    // check stops the runnable from collapsing a different post's text using this
                    // position's content.
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    // Only text that lays out in more than two lines is collapsed. The line count
                    // is only reliable after layout, which is why this check runs in a delayed
                    // runnable.
                    if (holder.content.getLineCount() > 2) {
                        if (Utils.getSingleLines(holder.content, 1).length() > 0) {
                            // When the string from Utils.getSingleLines for index 1 is longer than
                            // 15 characters, only its first 15 are kept. For example, a
                            // 20-character second piece contributes 15 characters, appended to
                            // piece 0 with newlines removed.
                            if (Utils.getSingleLines(holder.content, 1).length() > 15) {
                                String textInfo = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).substring(0, 15).replace("\n", "");
                                // Exceptions from putItAway are caught and printed here so they do
                                // not propagate out of the posted runnable. The call on the
                                // empty-piece path further down is not wrapped.
                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getCContent(), textInfo, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String textInfo = Utils.getSingleLines(holder.content, 0) + Utils.getSingleLines(holder.content, 1).replace("\n", "");
                                try {
                                    Utils.putItAway(context, holder.content, list.get(position).getCContent(), textInfo, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the string for index 1 is empty, it is passed as is and the
                            // last flag is true.
                            Utils.putItAway(context, holder.content, list.get(position).getCContent(), Utils.getSingleLines(holder.content, 1), true);
                        }
                    }
                }
            }, 100);

            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Concatenating with "" turns a null content into the text "null" rather than
                    // throwing.
                    cmb.setText(""+list.get(position).getCContent());
                    ToastUtil.ToastMsgShort(context,"文案已复制到剪贴板");
                    // Returning false leaves the long click unconsumed, so other handlers on the
                    // view can still react.
                    return false;
                }
            });

            // A LayoutManager can be attached to only one RecyclerView, so each bind creates a new
            // one together with a new ImgFangAdapter for this holder's strip.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Arrays.asList returns a fixed-size list, and copying it into an ArrayList gives
            // ImgFangAdapter a resizable one.
            ArrayList fileUrls = new ArrayList(Arrays.asList(list.get(position).getFileUrls().split(",")));
            ImgFangAdapter adapter = new ImgFangAdapter(context, fileUrls);
            holder.recyclerView.setLayoutManager(manager);
            holder.recyclerView.setAdapter(adapter);

            holder.cNickName.setText(list.get(position).getCNickName());

            holder.cPost.setText(list.get(position).getCPost());

            // Numbers longer than 10 characters have characters 3 to 6 masked. For example,
            // "13812345678" takes "1234" and shows "138****5678". replace swaps every occurrence
            // of those four characters, not only the one at index 3.
            if (list.get(position).getCPhone() != null && list.get(position).getCPhone().length() > 10) {
                String s = list.get(position).getCPhone().substring(3, 7);
                holder.cPhone.setText("" + list.get(position).getCPhone().replace(s, "****"));
            } else {
                holder.cPhone.setText("");
            }


            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);

            holder.wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the raw phone number, not the masked text shown in the
                    // row.
                    listener.wx(list.get(position).getCPhone());
                }
            });
            holder.dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.dh(list.get(position).getCPhone());
                }
            });
        }
        //layoutManager.getChildCount():布置在layoutManager上的View数。
        //layoutManager.getItemCount():layoutManager中items的数量。
        //layoutManager.findLastVisibleItemPosition():最后一个可见的View的位置。

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {

        return getnumber();
    }

    /**
     * Returns one more than the number of posts, to make room for the footer or no-data row. A
     * null list still yields 1.
     */
    int getnumber() {
        if (list != null) {
                return list.size()  +1;
        }else {
                return 1;
            }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView content, cNickName, cPhone, cPost;
        RecyclerView recyclerView;
        CircleImageView avatar;
        ImageView wx,dh;
        public MyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            cNickName = itemView.findViewById(R.id.name);
            cPost = itemView.findViewById(R.id.cPost);
            cPhone = itemView.findViewById(R.id.cPhone);
            recyclerView = itemView.findViewById(R.id.h_recyclerview);
            avatar = itemView.findViewById(R.id.avatar);
            wx = itemView.findViewById(R.id.wx);
            dh = itemView.findViewById(R.id.dh);

        }
    }

    /**
     * Holds the progress bar in the footer layout; this adapter looks it up but never changes it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holds the image shown by the no-data layout.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

}
