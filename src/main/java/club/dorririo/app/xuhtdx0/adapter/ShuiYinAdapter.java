/*
 * Lists entries awaiting a yes or no decision. Each row shows a name, a creation time, a brand, a
 * WeChat ID, an account role and an avatar, followed by one progress footer row, and a placeholder
 * row replaces everything when the list is null or empty. Copy puts the WeChat ID on the
 * clipboard. No first collects text in the DialogUtil.shenhe dialog and sends it with state "0",
 * while yes sends empty text with state "1". queryWaterMarkList posts the decision, shows the
 * outcome dialog and hands the row position to the listener, and the adapter's own list is not
 * changed in the process.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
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
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ShuiYinBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ShuiYinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ShuiYinBean.DataBean.RowsBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    public ShuiYinAdapter(Context context, List<ShuiYinBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Here a null list is also treated as empty. Both cases give a count of 1, so the single
        // row is the placeholder.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With 5 entries the count is 6, so position 5 is the footer and positions 0 to 4 are
        // entries.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public void refresh(List<ShuiYinBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new ShuiYinAdapter.NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new ShuiYinAdapter.FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shuiyin, parent, false);
            return new ShuiYinAdapter.MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only entry rows are bound. The placeholder and footer keep their static layouts.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            ShuiYinAdapter.MyViewHolder holder = (ShuiYinAdapter.MyViewHolder) viewHolder;
            holder.name.setText(list.get(position).getName());
            holder.time.setText(list.get(position).getCreateTime());
            // The brand, WeChat and role values are each shown after a fixed Chinese caption, and
            // a null value shows up as the text "null".
            holder.brand.setText("品牌：" + list.get(position).getBrand());
            holder.wx.setText("微信：" + list.get(position).getWx());
            holder.roleStr.setText("账号身份：" + list.get(position).getRoleStr());
            // The cast requires the context to be an Activity.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), holder.avatar);
            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The android.text ClipboardManager's setText replaces the clipboard with
                    // plain text, and a toast confirms the copy.
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText("" + list.get(position).getWx());
                    ToastUtil.ToastMsgShort(context, "微信已复制到剪贴板");
                }
            });
            holder.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's callback passes the entered text, which becomes the request's
                    // content with state "0".
                    DialogUtil.shenhe(context, false, new MyDislikeClickListener() {
                        @Override
                        public void onClick(String content) {
                            queryWaterMarkList(content,"0",""+list.get(position).getId(),position);
                        }
                    });
                }
            });
            holder.yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes sends empty content with state "1" and needs no confirmation.
                    queryWaterMarkList("","1",""+list.get(position).getId(),position);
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

    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView brand;
        TextView wx;
        TextView roleStr;
        TextView no;
        TextView yes;
        TextView copy;

        public MyViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            brand = (TextView) view.findViewById(R.id.brand);
            wx = (TextView) view.findViewById(R.id.wx);
            roleStr = (TextView) view.findViewById(R.id.roleStr);
            no = (TextView) view.findViewById(R.id.no);
            yes = (TextView) view.findViewById(R.id.yes);
            copy = (TextView) view.findViewById(R.id.copy);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Argument order matters. The request takes content, state, ID and then the stored token.
     */
    private void queryWaterMarkList(String content,String state,String id, int position) {
        HttpUtils.getInstance().create(ApiService.class).doWaterMarkAudit(content,state,id,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // State "0" shows the outcome dialog with false, and any other state shows
                        // it with true.
                        if (state.equals("0")){
                            DialogUtil.shenheStatus(context, false);
                        }else {
                            DialogUtil.shenheStatus(context, true);
                        }
                        // The position is the one captured when the row was bound. Because the
                        // adapter leaves its list unchanged, any update of the row has to come
                        // through the listener.
                        listener.onItemCallBack(position);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Failures show only the throwable's message, and the list is left
                        // untouched.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }
}
