package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;

import club.dorririo.app.xuhtdx0.bean.home.MuBanTJSubBean;

import java.util.List;

/**
 * Strip of portrait templates of a recommended category, cover and title. A tap opens the image in the preview pager.
 */
public class ImgMuBanTJ1Adapter extends ImgMuBanMB1Adapter {

    public ImgMuBanTJ1Adapter(Context context, List<MuBanTJSubBean.DataBean.RowsBean> list) {
        super(context, list);
    }
}
