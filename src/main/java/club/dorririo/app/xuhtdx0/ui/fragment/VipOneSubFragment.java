package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;

import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;

/**
 * 会员 个人版: the member image library of ImgAndVideoFragment (status 1, images). The pager
 * creates it without arguments, so the context is taken on attach. VipFragment has no home icon
 * for the scroll position to switch, so the scroll report goes nowhere.
 */
public class VipOneSubFragment extends ImgAndVideoFragment {

    public VipOneSubFragment() {
        super(null, 1, new ShuaXinListener() {
            @Override
            public void shuaxin(boolean flag) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
