package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.OrgListBean;
import club.dorririo.app.xuhtdx0.ui.activity.OrgDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表Adapter
 */
public class OrgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    List<OrgListBean.DataBean.RowsBean> list;

    private static final int TYPE_CONTENT = 0;

    public static int palyIndex = -1;

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, with no footer or empty row. A null list gives a count of
        // 0, so nothing is shown.
        return TYPE_CONTENT;
    }

    public OrgAdapter(Context context, List<OrgListBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<OrgListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_org, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // context must be an Activity, because it is cast for image loading and when the row is
        // clicked.
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.orgNameTv.setText(list.get(position).getOrgName() + "");

        // Scale is parsed as a decimal and truncated toward zero, so "87.6" shows as "87%". A
        // non-numeric string throws NumberFormatException.
        if (list.get(position).getScale() != null)
            myHolder.scale.setText((int) Double.parseDouble(list.get(position).getScale()) + "%");
        else
            myHolder.scale.setText("");

        // Ticket sales are shown in thousands with one decimal, so "12345" becomes "12.3K".
        if (list.get(position).getTicketSales() != null)
            myHolder.ticketSales.setText(String.format("%.1f", Double.parseDouble(list.get(position).getTicketSales()) / 1000) + "K");

        myHolder.orgQuality.setText(list.get(position).getOrgQuality());

        myHolder.orgCertification.setText(list.get(position).getOrgCertification());

        myHolder.orgPeriod.setText(list.get(position).getOrgPeriod());

        List<String> orgServe = new ArrayList<>();

        // orgServe is a comma-separated string, and only the first one or two entries can be
        // displayed. split drops trailing empty parts, so "a," gives one entry.
        if (!StringUtil.isEmpty(list.get(position).getOrgServe())) {
            orgServe.clear();
            for (int i = 0; i < list.get(position).getOrgServe().split(",").length; i++) {
                orgServe.add(list.get(position).getOrgServe().split(",")[i]);
            }
        }

        // With zero entries or more than two, the first tag is INVISIBLE so it keeps its space,
        // and the second is GONE.
        if (orgServe.size() == 1) {
            myHolder.orgServe1.setText(orgServe.get(0));
            myHolder.orgServe1.setVisibility(View.VISIBLE);
            myHolder.orgServe2.setVisibility(View.GONE);

        } else if (orgServe.size() == 2) {
            myHolder.orgServe1.setText(orgServe.get(0));
            myHolder.orgServe2.setText(orgServe.get(1));

            myHolder.orgServe1.setVisibility(View.VISIBLE);
            myHolder.orgServe2.setVisibility(View.VISIBLE);
        } else {
            myHolder.orgServe1.setVisibility(View.INVISIBLE);
            myHolder.orgServe2.setVisibility(View.GONE);
        }


        // Project names are joined with "|" and the trailing separator is cut off, so A, B gives
        // "A|B". getProjectList must not return null.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.get(position).getProjectList().size(); i++) {
            builder.append(list.get(position).getProjectList().get(i).getProjectName() + "|");
        }
        if (builder.toString().length() > 0)
            myHolder.hotProject.setText(builder.toString().substring(0, builder.toString().length() - 1));
        else
            myHolder.hotProject.setText("");


        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myHolder.avatar);
        myHolder.relationName.setText("联系人：" + list.get(position).getRelationName());
        myHolder.areaTv.setText(list.get(position).getProvinceName() + " " + list.get(position).getCityName());
        myHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is handled only when isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    // When ResourcesActivity.look is 1, the click closes the host with RESULT_OK
                    // and an empty Intent instead of opening the detail page.
                    if (ResourcesActivity.look == 1) {

                        Intent intent = new Intent();
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    } else {

                        // The IM display name is "relationName·orgName", and the user id is sent
                        // as a string. getAvatar must not be null for Uri.parse.
                        UserInfo userInfo = new UserInfo(list.get(position).getUserId() + "", list.get(position).getRelationName() + "·" + list.get(position).getOrgName(),
                                Uri.parse(list.get(position).getAvatar()));

                        Log.i("IM_RONG", list.get(position).getUserId() + "  " + list.get(position).getRelationName() + " " + Uri.parse(list.get(position).getAvatar()));

                        // The provider returns this row's UserInfo only for this row's id. The
                        // second argument turns on caching of provided info.
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                            @Override
                            public UserInfo getUserInfo(String s) {
                                return userInfo.getUserId().equals(s) ? userInfo : null;
                            }
                        }, true);

                        // The cache is refreshed at once, so the new name and avatar apply without
                        // waiting for a provider lookup.
                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                        // The org id is passed to OrgDetailActivity as the string extra "orgId".
                        context.startActivity(new Intent().putExtra("orgId", list.get(position).getId() + "").setClass(context, OrgDetailActivity.class));
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orgNameTv, scale, ticketSales, orgQuality, orgCertification, orgPeriod, orgServe1, orgServe2, hotProject, relationName, areaTv;
        CircleImageView avatar;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            orgNameTv = (TextView) itemView.findViewById(R.id.name);
            scale = (TextView) itemView.findViewById(R.id.scale);
            ticketSales = (TextView) itemView.findViewById(R.id.ticketSales);
            orgQuality = (TextView) itemView.findViewById(R.id.org_quality);
            orgCertification = (TextView) itemView.findViewById(R.id.org_certification);
            orgPeriod = (TextView) itemView.findViewById(R.id.org_period);
            orgServe1 = (TextView) itemView.findViewById(R.id.org_serve1);
            orgServe2 = (TextView) itemView.findViewById(R.id.org_serve2);
            hotProject = (TextView) itemView.findViewById(R.id.hot_project);
            avatar = itemView.findViewById(R.id.avatar);
            relationName = itemView.findViewById(R.id.relationName);
            areaTv = itemView.findViewById(R.id.area_tv);
            ll = itemView.findViewById(R.id.ll);

        }
    }

}
