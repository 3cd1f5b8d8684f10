package club.dorririo.app.xuhtdx0.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * A page of the home and VIP banners: the banner's picture, cropped to the page with rounded
 * corners.
 */
public class NetImageHolderView extends Holder<BannerBean.DataBean> {
    private final Context context;
    private final ImageView imageView;

    public NetImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
        imageView = itemView.findViewById(R.id.item_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void updateUI(BannerBean.DataBean data) {
        GlideLoadUtils.getInstance().glideLoadGridImage(context, data.getPath(), imageView, 20);
    }
}
