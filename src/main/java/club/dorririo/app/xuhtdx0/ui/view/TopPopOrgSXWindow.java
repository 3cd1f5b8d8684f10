/*
 * Shows a full-width drop-down filter with four option grids: quality, certification and period
 * each hold at most one choice, while serve holds a list of choices. The constructor binds each
 * grid to an adapter and marks the choices passed in; taps then edit the window's choice fields
 * and refresh the matching adapter. Submit hands the four values to the listener given to
 * showPopupWindow, cancel hands over empty ones, and both close the window. The option lists and
 * the serve choice list are the caller's own objects, so changes to them also appear on the
 * caller's side.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DailiEditGridViewAdapter;
import club.dorririo.app.xuhtdx0.listener.OrgOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopPopOrgSXWindow extends PopupWindow {

    private Activity mContext;
    private View conentView;
    TextView tagView;

    private FrameLayout fl_menu_bg;

    /**
     * Set only by showPopupWindow, the only method that shows the window, so it exists before
     * cancel or submit can be tapped.
     */
    OrgOnClickListener onClickListener;

    TextView cancel, submit;
    CustomGridView orgQuality, orgCertification, orgServe, orgPeriod;

    private List<String> qualityList = new ArrayList<>();
    private List<String> certificationList = new ArrayList<>();
    private List<String> serveList = new ArrayList<>();
    private List<String> periodList = new ArrayList<>();

    /**
     * For the single-choice grids "" means no choice; for serve an empty list means none. showBg
     * and hideBg test all four to colour the tag.
     */
    private String qualityStr = "";
    private String certificationStr = "";
    private List<String> serveStr = new ArrayList<>();
    private String periodStr = "";

    DailiEditGridViewAdapter qualityAdapter, certificationAdapter, serveAdapter, periodAdapter;

    public TopPopOrgSXWindow(final Activity mContext, TextView tagView, String qualityStr, String certificationStr,
                             List<String> serveStr, String periodStr, FrameLayout fl_menu_bg, List<String> qualityList,
                             List<String> certificationList, List<String> serveList, List<String> periodList) {
        // Stored by reference; the item handlers look up options by grid position in these same
        // lists, so each list must stay in the order its adapter shows.
        this.qualityList = qualityList;
        this.certificationList = certificationList;
        this.serveList = serveList;
        this.periodList = periodList;

        this.tagView = tagView;
        this.mContext = mContext;
        this.fl_menu_bg = fl_menu_bg;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_shaixuan_org, null);
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.qualityStr = qualityStr;
        this.certificationStr = certificationStr;
        // The caller's list itself, not a copy; the serve handler edits it in place.
        this.serveStr = serveStr;
        this.periodStr = periodStr;
        Log.i("retrofit123", this.qualityStr + " " + this.certificationStr + " " + this.periodStr);
        cancel = conentView.findViewById(R.id.cancel);
        submit = conentView.findViewById(R.id.submit);

        orgQuality = conentView.findViewById(R.id.org_quality);
        orgCertification = conentView.findViewById(R.id.org_certification);
        orgServe = conentView.findViewById(R.id.org_serve);
        orgPeriod = conentView.findViewById(R.id.org_period);

        // Each adapter is built with its list, then refresh is called below with the list and the
        // current choice given as a single string.
        qualityAdapter = new DailiEditGridViewAdapter(mContext, qualityList);
        certificationAdapter = new DailiEditGridViewAdapter(mContext, certificationList);
        serveAdapter = new DailiEditGridViewAdapter(mContext, serveList);
        periodAdapter = new DailiEditGridViewAdapter(mContext, periodList);

        orgQuality.setAdapter(qualityAdapter);
        orgCertification.setAdapter(certificationAdapter);
        orgServe.setAdapter(serveAdapter);
        orgPeriod.setAdapter(periodAdapter);

        // Drops the last serve option when there are more than two. The list is the caller's, so
        // the removal stays there and happens again if the same list is passed to a later window.
        if (serveList.size() > 2) {
            serveList.remove(serveList.size() - 1);
        }
        qualityAdapter.refresh(qualityList, this.qualityStr);
        certificationAdapter.refresh(certificationList, this.certificationStr);
        // Joins the serve choices with no separator and skips any entry equal to the literal "暂无":
        // ["A", "B"] gives "AB".
        StringBuilder serveSb = new StringBuilder();
        for (String s : this.serveStr) {
            if (!s.equals("暂无")) {
                serveSb.append(s);
            }
        }
        serveAdapter.refresh(serveList, serveSb.toString());
        periodAdapter.refresh(periodList, this.periodStr);

        orgQuality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the chosen item clears it, and tapping another replaces it: with "A"
                // chosen, tapping "A" gives "" and tapping "B" gives "B". The certification and
                // period grids follow the same rule.
                if (TopPopOrgSXWindow.this.qualityStr.equals(qualityList.get(position))) {
                    TopPopOrgSXWindow.this.qualityStr = "";
                } else {
                    TopPopOrgSXWindow.this.qualityStr = qualityList.get(position);
                }
                qualityAdapter.refresh(qualityList, TopPopOrgSXWindow.this.qualityStr);
            }
        });

        orgCertification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TopPopOrgSXWindow.this.certificationStr.equals(certificationList.get(position))) {
                    TopPopOrgSXWindow.this.certificationStr = "";
                } else {
                    TopPopOrgSXWindow.this.certificationStr = certificationList.get(position);
                }
                certificationAdapter.refresh(certificationList, TopPopOrgSXWindow.this.certificationStr);
            }
        });

        orgServe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks for the tapped option among the serve choices; with duplicates, index ends
                // at the last match, and only that one entry is removed.
                int index = 0;
                boolean exist = false;
                for (int i = 0; i < TopPopOrgSXWindow.this.serveStr.size(); i++) {
                    if (TopPopOrgSXWindow.this.serveStr.get(i).equals(serveList.get(position))) {
                        index = i;
                        exist = true;
                    }
                }
                if (exist) {
                    TopPopOrgSXWindow.this.serveStr.remove(index);
                } else {
                    // Option 0 goes to the front and only the old first choice is kept after it:
                    // with ["B", "C"] chosen, tapping option "A" gives ["A", "B"].
                    if (position == 0) {
                        if (TopPopOrgSXWindow.this.serveStr.size() > 0) {
                            String tmp = TopPopOrgSXWindow.this.serveStr.get(0);
                            TopPopOrgSXWindow.this.serveStr.clear();
                            TopPopOrgSXWindow.this.serveStr.add(serveList.get(position));
                            TopPopOrgSXWindow.this.serveStr.add(tmp);
                        } else {
                            TopPopOrgSXWindow.this.serveStr.add(serveList.get(position));
                        }
                    } else {
                        // Any other option is appended, so the list keeps the order of the taps.
                        TopPopOrgSXWindow.this.serveStr.add(serveList.get(position));
                    }
                }
                StringBuilder result = new StringBuilder();
                for (String s : TopPopOrgSXWindow.this.serveStr) {
                    result.append(s + ",");
                }
                // Joins with commas and cuts the trailing comma: ["A", "B"] gives "A,B"; an empty
                // list gives "".
                serveAdapter.refresh(serveList, TopPopOrgSXWindow.this.serveStr.size() == 0 ? "" : result.substring(0, result.toString().length() - 1));
            }
        });

        orgPeriod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TopPopOrgSXWindow.this.periodStr.equals(periodList.get(position))) {
                    TopPopOrgSXWindow.this.periodStr = "";
                } else {
                    TopPopOrgSXWindow.this.periodStr = periodList.get(position);
                }
                periodAdapter.refresh(periodList, TopPopOrgSXWindow.this.periodStr);
            }
        });

        // Reports an empty filter. All four choices are reset; serveStr is emptied in place, so the
        // caller's list is cleared too.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopPopOrgSXWindow.this.serveStr.clear();
                TopPopOrgSXWindow.this.qualityStr = "";
                TopPopOrgSXWindow.this.certificationStr = "";
                TopPopOrgSXWindow.this.periodStr = "";
                onClickListener.onClickShai("", "", TopPopOrgSXWindow.this.serveStr, "");
                // dismiss runs hideBg after the reset, so the tag ends up as a black down arrow.
                dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same serveStr list object the window keeps editing, not a snapshot.
                onClickListener.onClickShai(TopPopOrgSXWindow.this.qualityStr,
                        TopPopOrgSXWindow.this.certificationStr, TopPopOrgSXWindow.this.serveStr,
                        TopPopOrgSXWindow.this.periodStr);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * Toggles the window and replaces the listener on every call, even on one that closes it.
     */
    public void showPopupWindow(View parent, OrgOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
            showBg();
        } else {
            hideBg();
            this.dismiss();
        }
    }

    void showBg() {
        // Only acts while the frame is hidden, so a repeated call does not restart the fade.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(200);

            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
            // The joined string is "" only when all three single choices are empty, so the tag
            // turns green if any of them or any serve choice is set.
            if ((qualityStr + certificationStr + periodStr).equals("")
                    && serveStr.size() == 0) {
                setTagStatus(tagView, false, false);
            } else {
                setTagStatus(tagView, false, true);
            }
        }
    }

    void hideBg() {
        // No visibility check here, so every call replays the fade-out and draws a down arrow.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(200);

        fl_menu_bg.setAnimation(alphaAnimation);
        fl_menu_bg.setVisibility(View.GONE);
        if ((qualityStr + certificationStr + periodStr).equals("")
                && serveStr.size() == 0) {
            setTagStatus(tagView, true, false);
        } else {
            setTagStatus(tagView, true, true);
        }
    }

    /**
     * 设置标签状态
     * collapsed 为真时显示向下箭头，selected 为真时显示绿色图标
     */
    public void setTagStatus(TextView tagView, boolean collapsed, boolean selected) {
        Drawable drawable;
        if (collapsed)
            if (selected)
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_green);
            else
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_black);
        else {
            if (selected)
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_green);
            else
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_black);
        }

        // setCompoundDrawables needs bounds already set, so the minimum size is used; the icon
        // sits to the right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tagView.setCompoundDrawables(null, null, drawable, null);

    }

}
