package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJSubBean;

import java.util.List;

/**
 * Grid of landscape templates, cover and title. A tap opens the image in the preview pager.
 */
public class ImgMuBanMB2Adapter extends ImgMuBanMB1Adapter {

    public ImgMuBanMB2Adapter(Context context, List<MuBanTJSubBean.DataBean.RowsBean> list) {
        super(context, list);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_muban_img_h;
    }
}
