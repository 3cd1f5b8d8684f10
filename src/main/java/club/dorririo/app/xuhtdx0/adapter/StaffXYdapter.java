/*
 * Shows StaffXYBean rows in one of two layouts, chosen by the status passed to the constructor.
 * With status 1, each row shows a rounded image loaded through GlideLoadUtils and a toggle that
 * flips the bean's selected flag. With status 3, each row shows a text body and a copy button.
 * getItemViewType is not overridden, so every row has the default type 0, which equals
 * TYPE_CONTENT, and the count is exactly the list size with no footer.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.StaffXYBean;
import club.dorririo.app.xuhtdx0.listener.MyCallbackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.List;

public class StaffXYdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;//普通布局
    private static final int TYPE_FOOTER = 1;  //脚布局
    private static final int TYPE_NODATA = 2;

    Context context;
    List<StaffXYBean> list;
    LinearLayoutManager layoutManager;
    MyCallbackListener listener;
    /**
     * Fixed for the adapter's lifetime; any value other than 1 or 3 binds nothing and leaves both
     * sections as the layout defines them.
     */
    int status = 1;
    public static int palyIndex = -1;
    public StaffXYdapter(Context context, List<StaffXYBean> list, int status, MyCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.listener=listener;
        this.status=status;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void refresh(List<StaffXYBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Replaces the list without notifying, so a notify call must follow before the change shows.
     */
    public void setList(List<StaffXYBean> list) {

        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_staff_xy, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Footer and no-data views only show their layouts, so nothing is bound for them.
        if (getItemViewType(position) == TYPE_NODATA) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {


        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            // Status 1 shows the first section and hides the third.
            if(status==1){

                viewHolder.cl1.setVisibility(View.VISIBLE);
                viewHolder.cl3.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoadRoundedCorners(context,list.get(position).getUrl(),viewHolder.img);

                // The icon follows the bean's stored flag, so a reused holder shows the right
                // state for its new row.
                if(list.get(position).isSel()){
                    viewHolder.selImg.setImageResource(R.mipmap.staff_sel);

                }else {
                    viewHolder.selImg.setImageResource(R.mipmap.staff_sel_no);
                }
                viewHolder.selImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the bean itself, so the choice lives in the shared
                        // list and survives rebinding; the icon is updated here at once instead of
                        // through a notify call.
                        list.get(position).setSel(!list.get(position).isSel());
                        if(list.get(position).isSel()){
                            viewHolder.selImg.setImageResource(R.mipmap.staff_sel);

                        }else {
                            viewHolder.selImg.setImageResource(R.mipmap.staff_sel_no);
                        }
                    }
                });

            }else if(status==3){
                // Status 3 shows the text section and hides the image section.
                viewHolder.cl1.setVisibility(View.GONE);
                viewHolder.cl3.setVisibility(View.VISIBLE);
                viewHolder.body.setText(list.get(position).getBody());

                viewHolder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the body read from the list at the position captured at bind
                        // time.
                        clipboardManager.setText(list.get(position).getBody());

                        ToastUtil.ToastMsgShort(context,"已复制");
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {

        // No extra slot, so an empty or null list shows zero rows.
        return list != null ? list.size() : 0;

    }

    //普通布局
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView body,copy;
        ImageView img,selImg;
        ConstraintLayout cl1,cl3;
        public MyViewHolder(View view) {
            super(view);
            // type1 and type3 are the two alternative sections switched by status.
            cl1 = (ConstraintLayout) view.findViewById(R.id.type1);
            cl3 = (ConstraintLayout) view.findViewById(R.id.type3);
            img = (ImageView) view.findViewById(R.id.img);
            selImg = (ImageView) view.findViewById(R.id.sel_img);
            body = (TextView) view.findViewById(R.id.body);
            copy = (TextView) view.findViewById(R.id.copy);
        }
    }



}
