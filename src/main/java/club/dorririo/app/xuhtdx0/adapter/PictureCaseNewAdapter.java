/*
 * Shows a list of picture entries in a RecyclerView, each row with a title and up to three rounded
 * thumbnails, followed by one trailing footer row that holds a progress bar. When the list is null
 * or empty, a single no-data row is shown instead. getnumber supplies the row count,
 * getItemViewType picks one of three layouts from that count, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills content rows only. Thumbnail taps open
 * PreviewImageActivity with every image URL of the entry, while taps on the row and its two action
 * areas are forwarded to the supplied listener. refresh swaps the backing list and redraws every
 * row.
 */
package club.dorririo.app.xuhtdx0.adapter;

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
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.PicBean.DataBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.PreviewImageActivity;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PictureCaseNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, load images, start the preview activity and reach the clipboard
     * service.
     */
    Context context;
    /**
     * May be null; held by reference, so changes made to the same list by the caller show up on
     * the next bind, and refresh replaces it outright.
     */
    List<DataBean> list;
    /**
     * Queried at the end of every bind.
     */
    LinearLayoutManager layoutManager;

    /**
     * Receives row taps and the two action-area taps, each with the adapter position the row was
     * bound at.
     */
    MyItemCallbackListener listener;


    /**
     * The three values getItemViewType returns and onCreateViewHolder dispatches on.
     */
    private static final int TYPE_CONTENT = 0; //普通布局
    private static final int TYPE_FOOTER = 1;  //最后一个item设置为footerView
    private static final int TYPE_NODATA = 2; //无数据

    /**
     * Stores the given references as they are; a null list is allowed and yields the single
     * no-data row.
     */
    public PictureCaseNewAdapter(Context context, List<DataBean> list, LinearLayoutManager layoutManager,
                                 MyItemCallbackListener listener) {
        this.context = context;
        this.list = list;

        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With no entries, every position is no-data, and since getnumber then returns 1 there is
        // exactly one such row.
        if (list == null || list.size() == 0){
            return TYPE_NODATA;
        }else {
            // The last position is the footer. For example, 5 entries give a count of 6, so
            // position 5 is the footer and positions 0 to 4 are content rows.
            return position == getnumber() - 1 ? TYPE_FOOTER : TYPE_CONTENT;
        }
    }


    /**
     * notifyDataSetChanged makes the RecyclerView recount through getItemCount and rebind every
     * row; passing null or an empty list switches the view to the no-data row.
     */
    public void refresh(List<DataBean> lists){
        list = lists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each inflate passes the parent with attachToRoot false, so the parent's layout params
        // apply while the RecyclerView itself attaches the view.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_picture_case, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // No-data and footer rows are bound with nothing here; their content comes entirely from
        // their layouts.
        if (getItemViewType(position) == TYPE_NODATA){


        }else if (getItemViewType(position) == TYPE_FOOTER){
        }else {

            // The cast holds because content positions always get a MyViewHolder from
            // onCreateViewHolder.
            final MyViewHolder holder1 = (MyViewHolder) holder;
            holder1.bodyTv.setText(list.get(position).getName());


            // Each image uses its safety URL passed through Utils.getUrl when that URL is
            // non-empty, and otherwise its plain view URL; the same rule is used for the preview
            // list below.
            if (list.get(position).getYmzsImageFiles().size() == 1){
                if (StringUtil.isEmpty(list.get(position).getYmzsImageFiles().get(0).getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsImageFiles().get(0).getFileViewUrl(),holder1.img);
                }else {
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, Utils.getUrl(list.get(position).getYmzsImageFiles().get(0).getFileViewUrlSafety()),holder1.img);
                }

                // Visibility is set in every branch because holders are recycled, so a holder that
                // earlier showed three images must hide the extra ones. INVISIBLE keeps the slots'
                // space, so the first image keeps its size and position.
                holder1.img2.setVisibility(View.INVISIBLE);
                holder1.img3.setVisibility(View.INVISIBLE);

            }else if (list.get(position).getYmzsImageFiles().size() == 2){
                if (StringUtil.isEmpty(list.get(position).getYmzsImageFiles().get(0).getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsImageFiles().get(0).getFileViewUrl(),holder1.img);
                }else {
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, Utils.getUrl(list.get(position).getYmzsImageFiles().get(0).getFileViewUrlSafety()),holder1.img);
                }

                if (StringUtil.isEmpty(list.get(position).getYmzsImageFiles().get(1).getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsImageFiles().get(1).getFileViewUrl(),holder1.img2);
                }else {
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, Utils.getUrl(list.get(position).getYmzsImageFiles().get(1).getFileViewUrlSafety()),holder1.img2);
                }

                // Shown again explicitly in case a recycled holder had it hidden for a one-image
                // entry.
                holder1.img2.setVisibility(View.VISIBLE);
                holder1.img3.setVisibility(View.INVISIBLE);

            }else if (list.get(position).getYmzsImageFiles().size() == 3){

                if (StringUtil.isEmpty(list.get(position).getYmzsImageFiles().get(0).getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsImageFiles().get(0).getFileViewUrl(),holder1.img);
                }else {
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, Utils.getUrl(list.get(position).getYmzsImageFiles().get(0).getFileViewUrlSafety()),holder1.img);
                }

                if (StringUtil.isEmpty(list.get(position).getYmzsImageFiles().get(1).getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsImageFiles().get(1).getFileViewUrl(),holder1.img2);
                }else {
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, Utils.getUrl(list.get(position).getYmzsImageFiles().get(1).getFileViewUrlSafety()),holder1.img2);
                }

                if (StringUtil.isEmpty(list.get(position).getYmzsImageFiles().get(2).getFileViewUrlSafety())){
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, list.get(position).getYmzsImageFiles().get(2).getFileViewUrl(),holder1.img3);
                }else {
                    GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, Utils.getUrl(list.get(position).getYmzsImageFiles().get(2).getFileViewUrlSafety()),holder1.img3);
                }

                // Both extra slots shown, undoing any hiding left from an earlier entry this
                // holder displayed.
                holder1.img2.setVisibility(View.VISIBLE);
                holder1.img3.setVisibility(View.VISIBLE);

            }


            // Listeners are set on every bind, replacing those from the entry the holder showed
            // before. The tap rebuilds the full URL list for the entry and passes index 0, so the
            // preview opens at the first image.
            holder1.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PreviewImageActivity.class);

                    ArrayList<String> arrayList = new ArrayList<>();
                    for (PicBean.DataBean.YmzsImageFilesBean bean : list.get(position).getYmzsImageFiles()){
                        if (StringUtil.isEmpty(bean.getFileViewUrlSafety())){
                            arrayList.add(bean.getFileViewUrl());
                        }else {
                            arrayList.add(Utils.getUrl(bean.getFileViewUrlSafety()));
                        }
                    }
                    intent.putStringArrayListExtra("preview_images", arrayList);
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                }
            });

            // Same URL list as the first thumbnail, but the preview opens at index 1.
            holder1.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PreviewImageActivity.class);

                    ArrayList<String> arrayList = new ArrayList<>();
                    for (PicBean.DataBean.YmzsImageFilesBean bean : list.get(position).getYmzsImageFiles()){
                        if (StringUtil.isEmpty(bean.getFileViewUrlSafety())){
                            arrayList.add(bean.getFileViewUrl());
                        }else {
                            arrayList.add(Utils.getUrl(bean.getFileViewUrlSafety()));
                        }
                    }
                    intent.putStringArrayListExtra("preview_images", arrayList);
                    intent.putExtra("position", 1);
                    context.startActivity(intent);
                }
            });
            // Same URL list again, with the preview opening at index 2.
            holder1.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PreviewImageActivity.class);

                    ArrayList<String> arrayList = new ArrayList<>();
                    for (PicBean.DataBean.YmzsImageFilesBean bean : list.get(position).getYmzsImageFiles()){
                        if (StringUtil.isEmpty(bean.getFileViewUrlSafety())){
                            arrayList.add(bean.getFileViewUrl());
                        }else {
                            arrayList.add(Utils.getUrl(bean.getFileViewUrlSafety()));
                        }
                    }
                    intent.putStringArrayListExtra("preview_images", arrayList);
                    intent.putExtra("position", 2);
                    context.startActivity(intent);
                }
            });


            // A tap anywhere on the row area passes the bound position to the listener.
            holder1.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOnItemClick(position);
                }
            });

            // Copies the entry name to the system clipboard before calling fenxiang, which
            // receives the id turned into a string by concatenation, an empty third argument and
            // the constant 2.
            holder1.fenxiangLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(list.get(position).getName());

                    listener.fenxiang(position, list.get(position).getId() + "", "", 2);
                }
            });

            // Also copies the entry name first, then calls xiazai with the position, the id as a
            // string and the constant 2.
            holder1.xiazaiLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(list.get(position).getName());

                    listener.xiazai(position, list.get(position).getId() + "", 2);
                }
            });



        }


        // Runs after binding every row type, footer and no-data rows included.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
    }
    /**
     * Delegates to getnumber, so the count and getItemViewType's footer test share one source.
     */
    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Adds one row for the footer. Three entries give 4 rows, while an empty list and a null list
     * both give 1, which getItemViewType turns into the no-data row.
     */
    int getnumber(){
        if (list != null){
            return list.size() + 1;
        }else {
            return 1;
        }
    }
    /**
     * Looks up the row's views once per inflation, so each rebind only sets content on them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private ImageView img2;
        private ImageView img3;
        private LinearLayout ll;
        private LinearLayout fenxiangLL;
        private LinearLayout xiazaiLL;
        private TextView bodyTv;
        private TextView timeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            ll = itemView.findViewById(R.id.ll);
            fenxiangLL = itemView.findViewById(R.id.fenxiang_ll);
            xiazaiLL = itemView.findViewById(R.id.xiazai_ll);
            bodyTv = itemView.findViewById(R.id.body_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }


    /**
     * Keeps a reference to the footer's progress bar; the adapter never binds anything to it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holds the no-data image view, which the adapter never binds.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }

    }
}
