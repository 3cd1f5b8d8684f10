package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;

/**
 * 会员 团队版: the team material library of SourceMaterialFragment. The pager creates it without
 * arguments, so the context is taken on attach.
 */
public class VipTeamFragment extends SourceMaterialFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
