/*
 * Shows one or two text badges built from names, each badge's look picked by the name it shows.
 * The inflated layout holds a lone TextView and a FrameLayout with two TextViews. setTwoIv shows
 * only one of those two groups, based on how many names it gets. For each badge it shows the last
 * two characters of a name. It also passes ThemeUtil.getRandomAvator of the full name to
 * ThemeUtil.setHeadImage for that badge. The views are found once in init, so setTwoIv can be
 * called again at any time to redraw.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import org.apache.commons.lang.StringUtils;

public class OverLapHeadView extends FrameLayout{

    private TextView firstIv,secondIv, oneIv;
    private FrameLayout towFl;
    private Context mContext;

    public OverLapHeadView(Context context) {
        super(context);
        init(context,null);
    }

    public OverLapHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public OverLapHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mContext = context;
        // With a null parent the inflated root keeps no layout params from the XML, so addView
        // below attaches it with FrameLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.gnet_layout_over_lap_head_view,null);
        // 获取引用
        firstIv = (TextView)view.findViewById(R.id.id_over_lap_first_civ);
        secondIv = (TextView) view.findViewById(R.id.id_over_lap_second_civ);
        oneIv = (TextView) view.findViewById(R.id.id_over_lap_one_civ);
        towFl = (FrameLayout) view.findViewById(R.id.id_over_lap_tow_fl);

        addView(view);
    }

    /**
     * A null array leaves the views as they are. Exactly one name shows the single badge. Any
     * other length takes the two-badge branch, which reads name[0] and name[1].
     */
    public void setTwoIv(String[] name){
        if (name != null) {
            if (name.length == 1) {

                oneIv.setVisibility(VISIBLE);
                towFl.setVisibility(GONE);

                // StringUtils.substring treats a negative start as an offset from the end. For
                // "Wang" (length 4) this is substring(2, 4) = "ng". For "A" (length 1) the start
                // of -1 becomes 0, giving "A".
                String alais = StringUtils.substring(name[0], name[0].length()-2, name[0].length());
                oneIv.setText(alais);
                ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(name[0]), oneIv);
            } else {

                oneIv.setVisibility(GONE);
                towFl.setVisibility(VISIBLE);

                String alais = StringUtils.substring(name[0], name[0].length()-2, name[0].length());
                firstIv.setText(alais);
                ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(name[0]), firstIv);

                // Same rule for the second name; "Li" gives start 0 and end 2, so the whole "Li".
                alais = StringUtils.substring(name[1], name[1].length()-2, name[1].length());
                secondIv.setText(alais);
                ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(name[1]), secondIv);
            }
        }
    }

}
