/*
 * Feeds a vertical RecyclerView of posts. Each post shows a date and time taken from its creation
 * stamp, its text, a delete view and a horizontal strip of image URLs handed to ImgFangAdapter.
 * The row count is the list size plus one: the last slot holds a loading footer, and an empty list
 * yields a single no-data row instead. After a text row is bound, a delayed task reads the
 * laid-out lines; when there are more than two, it passes a shortened preview and the full text to
 * Utils.putItAway. Long-pressing the text copies it to the clipboard, and delete taps go to the
 * listener with the row position.
 */
package club.dorririo.app.xuhtdx0.adapter;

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
import club.dorririo.app.xuhtdx0.listener.MySiYuClickListener;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SiYuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;//普通布局
    private static final int TYPE_FOOTER = 1;  //脚布局
    /**
     * Returned for every position while the list is empty, while 0 marks text rows and 1 the
     * trailing footer.
     */
    private static final int TYPE_NODATA = 2;

    Context context;
    /**
     * Stored as the caller's reference, so the caller and this adapter read the same rows.
     */
    List<SiYuBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MediaPlayer myMp;
    /**
     * Receives the bound position when a row's delete view is tapped.
     */
    MySiYuClickListener listener;
    int selType=1;
    String typeStr = "-1";
    public static int palyIndex = -1;
    int type;
    boolean isTopShow = true;
    public SiYuAdapter(Context context, List<SiYuBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MySiYuClickListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes every position no-data, and since getnumber then gives 1, that is
        // exactly one row.
        if(list.size()==0){
            return TYPE_NODATA;
        }
        // With rows present, the extra slot at index size is the footer: 3 rows give a count of 4,
        // positions 0 to 2 are content and 3 is the footer.
        if (position== getnumber()-1 ) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Swaps in a new list and redraws every row.
     */
    public void refresh(List<SiYuBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Unlike refresh, this sends no notify call, so the caller must notify the RecyclerView before
     * the new rows appear.
     */
    public void setList(List<SiYuBean.DataBean.RowsBean> list) {

        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            NoDataViewHolder holder = new NoDataViewHolder(view);

            return holder;
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            FootViewHolder holder = new FootViewHolder(view);

            return holder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_siyu, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Footer and no-data views only show their layouts, so nothing is bound for them.
        if (getItemViewType(position) == TYPE_NODATA) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {


        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            // Date and time are both derived by StringUtil from the same creation stamp.
            viewHolder.time1.setText(StringUtil.days(list.get(position).getCreateTime()));
            viewHolder.time2.setText(StringUtil.time(list.get(position).getCreateTime()));

            viewHolder.content.setText(list.get(position).getCContent());

            // Runs the TextView's pre-draw step directly, ahead of the delayed line check below.
            viewHolder.content.onPreDraw();

            // Line counts are only reliable after layout, so the check waits 100 ms on a Handler
            // tied to the binding thread's looper.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // By the time this runs, a recycled holder may show another row; its lines
                    // would then belong to that row, so the task stops.
                    if (viewHolder.getLayoutPosition() != position) {
                        return;
                    }

                    // Only texts longer than two lines are shortened; shorter ones keep the full
                    // text set above.
                    if (viewHolder.content.getLineCount() > 2) {
                        if (Utils.getSingleLines(viewHolder.content, 1).length() > 0) {


                            // Caps the second line at 15 characters: a 20-character second line
                            // keeps its first 15.
                            if (Utils.getSingleLines(viewHolder.content, 1).length() > 15){
                                String firstLine = Utils.getSingleLines(viewHolder.content, 0);
                                String secondLine = Utils.getSingleLines(viewHolder.content, 1).substring(0, 15);

                                // Newlines are stripped from the second line only, so the preview
                                // is the first line followed by the cut second line.
                                String preview = firstLine + secondLine.replace("\n", "");

                                try {
                                    Utils.putItAway(context, viewHolder.content, list.get(position).getCContent(), preview, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {

                                String firstLine = Utils.getSingleLines(viewHolder.content, 0);
                                String secondLine = Utils.getSingleLines(viewHolder.content, 1);

                                String preview = firstLine + secondLine.replace("\n", "");

                                try {
                                    Utils.putItAway(context, viewHolder.content, list.get(position).getCContent(), preview, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // An empty second line takes this path, passing that empty line as the
                            // preview with the flag set to true.
                            Utils.putItAway(context, viewHolder.content, list.get(position).getCContent(), Utils.getSingleLines(viewHolder.content, 1), true);
                        }
                    }
                }
            }, 100);


            viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the full stored text, not the shortened preview; the empty-string
                    // prefix turns a null text into the word null.
                    cmb.setText(""+list.get(position).getCContent());
                    ToastUtil.ToastMsgShort(context,"文案已复制到剪贴板");
                    // Returning false leaves the long press unconsumed, so other handling of it
                    // can still run.
                    return false;
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, not a fresh adapter position.
                    listener.onClick(position);
                }
            });


            // Every bind builds a fresh horizontal manager and ImgFangAdapter for the nested list.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // URLs are comma separated; an empty string still splits into one empty entry.
            ArrayList<String> strings = new ArrayList<String>(Arrays.asList(list.get(position).getFileUrls().split(",")));
            ImgFangAdapter adapter = new ImgFangAdapter(context,strings);
            viewHolder.recyclerView.setLayoutManager(manager);
            viewHolder.recyclerView.setAdapter(adapter);
        }


        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();


    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {

        // One extra slot holds the footer or the no-data row, and a null list counts as that
        // single slot.
        return list != null ? list.size() + 1 : 1;

    }

    //普通布局
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView time1,time2,content,delete;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            time1 = (TextView) view.findViewById(R.id.time1);
            time2 = (TextView) view.findViewById(R.id.time2);
            delete = (TextView) view.findViewById(R.id.delete);
            content = (TextView) view.findViewById(R.id.content);
            recyclerView = (RecyclerView) view.findViewById(R.id.h_recyclerview);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    //如果滑到最底部
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

}
