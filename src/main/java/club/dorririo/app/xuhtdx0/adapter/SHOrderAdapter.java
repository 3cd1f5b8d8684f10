/*
 * Lists orders for review in a RecyclerView, using the same scheme of one trailing footer or
 * no-data row. Each content row splits the order's comma-separated remittance image paths into a
 * three-column image grid, where a tapped item is previewed through PictureSelector. The row also
 * fills its text fields and shows or hides the ratio, expiry and system-user sections by order
 * type and pay type. The no button opens DialogUtil.shenhe and sends state 3 with the entered
 * text; the yes button sends state 2 with an empty remark. After a successful request the adapter
 * shows a status dialog and hands the row position to the listener.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.SubmitOrderBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.widget.FullyGridLayoutManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SHOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<SubmitOrderBean.DataBean.RowsBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Gets the row position after a review request succeeds; updating or reloading the list is
     * left to it.
     */
    MyOnItemCallBackListener listener;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public SHOrderAdapter(Context context, List<SubmitOrderBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Same count rule as getnumber. For example, 2 orders give a count of 3: positions 0–1 are
        // content and position 2 is the footer. An empty list gives the single no-data row.
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void refresh(List<SubmitOrderBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type that getItemViewType chose for the position.
        if (i == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        } else if (i == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sh_order, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only content rows are bound here; footer and no-data rows skip straight to the end.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Rebuilt on every bind so a recycled row never shows the previous order's images.
        List<LocalMedia> selectList=new ArrayList<>();
        // A null image string leaves the grid empty. Otherwise a value such as "a.jpg,b.jpg"
        // becomes two LocalMedia entries, each marked old and typed as image.
        if (list.get(position).getRemittanceImg()!=null){
            List<String> splits = new ArrayList<>(Arrays.asList(list.get(position).getRemittanceImg().split(",")));
            for (String split : splits) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(split);
                localMedia.setOld(true);
                localMedia.setPictureType("image");
                selectList.add(localMedia);
            }
        }
        // Every bind creates a fresh three-column vertical layout manager and GridLongImageAdapter
        // for the nested list.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
        // The add and delete callbacks are left empty here.
        GridLongImageAdapter gridLongImageAdapter=new GridLongImageAdapter(context, new GridLongImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {

            }

            @Override
            public void onDelPicClick(int position) {

            }

            @Override
            public void onDelPicClick() {

            }
        });
        // The grid limit is set to the existing image count and delete is turned off, so the grid
        // is set up for display rather than editing.
        gridLongImageAdapter.setList(selectList);
        gridLongImageAdapter.setSelectMax(selectList.size());
        gridLongImageAdapter.setDelete(false);
        viewHolder.recyclerView.setAdapter(gridLongImageAdapter);
        gridLongImageAdapter.setOnItemClickListener(new GridLongImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The grid position indexes selectList, the same list that was handed to the grid
                // adapter. Media kinds 1, 2 and 3 open image, video or audio preview; any other
                // value does nothing.
                LocalMedia media = selectList.get(position);
                int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create((Activity) context).themeStyle(R.style.picture_QQ_style).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create((Activity) context).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create((Activity) context).externalPictureAudio(media.getPath());
                        break;
                }

            }
        });
        // getOrderMoney and getExpireDate are concatenated with an empty string so their values
        // are set as text.
        viewHolder.phone.setText(list.get(position).getPhone());
        viewHolder.project.setText(list.get(position).getOrderName());
        viewHolder.price.setText(""+list.get(position).getOrderMoney());
        viewHolder.expireDate.setText(""+list.get(position).getExpireDate());
        viewHolder.name.setText(list.get(position).getCreateName());
        viewHolder.guishuName.setText(list.get(position).getStaffName());
        viewHolder.outTime.setText(list.get(position).getExpirationTimeStr());
        viewHolder.time.setText(list.get(position).getCreateTime());
        viewHolder.remark.setText(list.get(position).getRemark());

        // Visibility is chosen per order. Type 11 shows the system-user section and hides the
        // ratio. Type 9 with pay type 5 shows the ratio and hides expiry date, out time and system
        // user. Any other case shows expiry date and out time and hides the ratio and system user.
        if (list.get(position).getOrderType() == 11) {
            viewHolder.sysUserName.setText(list.get(position).getSysUserName());
            viewHolder.sysUserNameLL.setVisibility(View.VISIBLE);
            viewHolder.biliLL.setVisibility(View.GONE);
        }else {
            if (list.get(position).getOrderType() == 9) {
                if (list.get(position).getPayType() == 5) {
                    viewHolder.biliLL.setVisibility(View.VISIBLE);
                    try {
                        // Ratio is coins per unit of money, with one decimal. For example, 250
                        // coins for 100 gives 2.5, shown as "1:2.5". A value Double.valueOf cannot
                        // parse is caught, and the ratio text is cleared.
                        double bi = Double.valueOf(list.get(position).getCoinNums())/ list.get(position).getOrderMoney();
                        viewHolder.bili.setText("1:"+String.format("%.1f", bi));
                    } catch (Exception e) {
                        viewHolder.bili.setText("");
                    }
                    viewHolder.expireDateLL.setVisibility(View.GONE);
                    viewHolder.outTimeLL.setVisibility(View.GONE);
                    viewHolder.sysUserNameLL.setVisibility(View.GONE);
                }else {
                    viewHolder.biliLL.setVisibility(View.GONE);
                    viewHolder.expireDateLL.setVisibility(View.VISIBLE);
                    viewHolder.outTimeLL.setVisibility(View.VISIBLE);
                    viewHolder.sysUserNameLL.setVisibility(View.GONE);
                }
            }else {
                viewHolder.biliLL.setVisibility(View.GONE);
                viewHolder.expireDateLL.setVisibility(View.VISIBLE);
                viewHolder.outTimeLL.setVisibility(View.VISIBLE);
                viewHolder.sysUserNameLL.setVisibility(View.GONE);
            }
        }

        viewHolder.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection takes its text from the dialog and sends it as the remark with state
                // 3; position is the one captured at bind time.
                DialogUtil.shenhe(context, false, new MyDislikeClickListener() {
                    @Override
                    public void onClick(String s) {
                        queryWaterMarkList(s,"3", ""+list.get(position).getOrderNum(),position);
                    }
                });
            }
        });
        viewHolder.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval sends state 2 with an empty remark, without opening a dialog.
                queryWaterMarkList("","2",""+list.get(position).getOrderNum(),position);
            }
        });
        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return  getnumber();
    }

    /**
     * The row count is the data size plus one trailing row, and a null list counts as one row.
     */
    int getnumber() {
        if (list != null) {
            return  list.size() + 1;
        } else {
            return  1;
        }
    }

    /**
     * 订单审核
     */
    private void queryWaterMarkList(String remark,String state, String orderNum, int position) {
        // Parameter order is remark, state, order number, then the token read from SPUtils under
        // PERSONAL_TOKEN.
        HttpUtils.getInstance().create(ApiService.class)
                .financialToQueryOrderList(remark,state, orderNum, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // State "3" shows the status dialog with false and any other state with
                        // true; in both cases the listener is then told the position.
                        if (state.equals("3")) {
                            DialogUtil.shenheStatus(context, false);
                        }else {
                            DialogUtil.shenheStatus(context, true);
                        }
                        listener.onItemCallBack(position);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // On failure the throwable's message is shown as a short toast, and the
                        // listener is not called.
                        ToastUtil.ToastMsgShort(context, e.getMessage());
                    }
                });
    }


    /**
     * Holds the views from item_sh_order, including the nested image grid and the LinearLayout
     * sections whose visibility onBindViewHolder toggles.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView phone;
        TextView project;
        TextView price;
        TextView expireDate;
        TextView name;
        TextView guishuName;
        TextView outTime;
        TextView time;
        TextView remark;
        TextView no;
        TextView yes;
        LinearLayout expireDateLL;
        LinearLayout biliLL;
        TextView bili;
        LinearLayout outTimeLL;
        TextView sysUserName;
        LinearLayout sysUserNameLL;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            expireDateLL = itemView.findViewById(R.id.expireDate_ll);
            biliLL = itemView.findViewById(R.id.bili_ll);
            outTimeLL = itemView.findViewById(R.id.out_time_ll);
            bili = itemView.findViewById(R.id.bili);
            recyclerView = itemView.findViewById(R.id.recycler);
            phone = itemView.findViewById(R.id.phone);
            project = itemView.findViewById(R.id.project);
            price = itemView.findViewById(R.id.price);
            expireDate = itemView.findViewById(R.id.expireDate);
            name = itemView.findViewById(R.id.name);
            guishuName = itemView.findViewById(R.id.guishu_name);
            outTime = itemView.findViewById(R.id.out_time);
            time = itemView.findViewById(R.id.time);
            remark = itemView.findViewById(R.id.remark);
            no = itemView.findViewById(R.id.no);
            yes = itemView.findViewById(R.id.yes);
            sysUserNameLL = itemView.findViewById(R.id.sysUserName_ll);
            sysUserName = itemView.findViewById(R.id.sysUserName);
        }
    }

    /**
     * Holder for the trailing footer row, keeping the layout's progress bar.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);

            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holder for the single row shown when the list is empty.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);

            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

}
