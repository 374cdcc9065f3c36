/*
 * Collects a ride rating: five stars set a level from 1 to 5, four toggleable tag texts change
 * wording with the level, and a memo field takes free text. Confirming passes the level, the
 * selected tags joined with commas and the memo to JudgementListener, then closes. When
 * constructed with a non-null info map, the dialog instead shows a stored rating read-only. It
 * disables the stars and memo and hides the tags and buttons. Star visuals are switched by setting
 * skin tags on each image and reapplying SkinHelper.
 */
package com.sylarel.enplus.ui.trip.route.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.Map;

public class CarJudgementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    private ImageView star1, star2, star3, star4, star5;
    private TextView desc1, desc2, desc3, desc4;
    private TextView starWarnView;
    private TextView cancelView, sureView;
    private EditText memoEdit;
    private LinearLayout bottomLayout, descLayout;

    /**
     * Defaults to 5. In the editable mode the initial star images, warning text and tag texts come
     * from the layout itself, since the update methods run only after a star tap.
     */
    private int level = 5;
    private JudgementListener listener;
    /**
     * Null means a new rating; otherwise it is read for "level", "quickLanguage" and "comment" in
     * bindData.
     */
    private Map<String, String> info;


    public CarJudgementDialog(Context context, Map<String, String> info) {
        super(context, R.style.BaseDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.info = info;
    }

    public void setListener(JudgementListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_car_judgement, null);
        descLayout = (LinearLayout) view.findViewById(R.id.car_judgement_desc_layout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.car_judgement_bottom_layout);
        desc1 = (TextView) view.findViewById(R.id.car_judgement_desc_tv1);
        desc2 = (TextView) view.findViewById(R.id.car_judgement_desc_tv2);
        desc3 = (TextView) view.findViewById(R.id.car_judgement_desc_tv3);
        desc4 = (TextView) view.findViewById(R.id.car_judgement_desc_tv4);

        starWarnView = (TextView) view.findViewById(R.id.car_judgement_star_warn_tv);
        star1 = (ImageView) view.findViewById(R.id.car_judgement_star_iv1);
        star2 = (ImageView) view.findViewById(R.id.car_judgement_star_iv2);
        star3 = (ImageView) view.findViewById(R.id.car_judgement_star_iv3);
        star4 = (ImageView) view.findViewById(R.id.car_judgement_star_iv4);
        star5 = (ImageView) view.findViewById(R.id.car_judgement_star_iv5);
        memoEdit = (EditText) view.findViewById(R.id.car_judgement_memo_et);
        cancelView = (TextView) view.findViewById(R.id.car_judgement_cancel_tv);
        sureView = (TextView) view.findViewById(R.id.car_judgement_sure_tv);

        SkinHelper.applySkinToViews(view);

        desc1.setOnClickListener(this);
        desc2.setOnClickListener(this);
        desc3.setOnClickListener(this);
        desc4.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

        if(info != null){
            bindData();
        }else{
            // The 40-character memo limit applies only when editing; the read-only view shows
            // stored text at any length.
            memoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        }

        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is forced to the full screen width; the height keeps whatever the window
        // attributes already had.
        params.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each star sets level to its position and refreshes, in order, the star images, the
            // warning line and the tag wording.
            case R.id.car_judgement_star_iv1:
                level = 1;
                updateStars();
                updateWarnText();
                updateDescTags();
                break;
            case R.id.car_judgement_star_iv2:
                level = 2;
                updateStars();
                updateWarnText();
                updateDescTags();
                break;
            case R.id.car_judgement_star_iv3:
                level = 3;
                updateStars();
                updateWarnText();
                updateDescTags();
                break;
            case R.id.car_judgement_star_iv4:
                level = 4;
                updateStars();
                updateWarnText();
                updateDescTags();
                break;
            case R.id.car_judgement_star_iv5:
                level = 5;
                updateStars();
                updateWarnText();
                updateDescTags();
                break;
            // Tag views work as toggles; their selected state is read only when the confirm button
            // builds the description.
            case R.id.car_judgement_desc_tv1:
                if (desc1.isSelected()) {
                    desc1.setSelected(false);
                } else {
                    desc1.setSelected(true);
                }
                break;
            case R.id.car_judgement_desc_tv2:
                if (desc2.isSelected()) {
                    desc2.setSelected(false);
                } else {
                    desc2.setSelected(true);
                }
                break;
            case R.id.car_judgement_desc_tv3:
                if (desc3.isSelected()) {
                    desc3.setSelected(false);
                } else {
                    desc3.setSelected(true);
                }
                break;
            case R.id.car_judgement_desc_tv4:
                if (desc4.isSelected()) {
                    desc4.setSelected(false);
                } else {
                    desc4.setSelected(true);
                }
                break;
            case R.id.car_judgement_cancel_tv:
                this.dismiss();
                break;
            case R.id.car_judgement_sure_tv:
                // Each selected tag is appended with a trailing comma, in tag order. E.g. only the
                // first and third tags at level 5 give "车内整洁,驾驶平稳,"; no selection gives an empty
                // string.
                if (listener != null) {
                    StringBuilder descBuilder = new StringBuilder();
                    if (desc1.isSelected()) {
                        descBuilder.append(desc1.getText()).append(",");
                    }
                    if (desc2.isSelected()) {
                        descBuilder.append(desc2.getText()).append(",");
                    }
                    if (desc3.isSelected()) {
                        descBuilder.append(desc3.getText()).append(",");
                    }
                    if (desc4.isSelected()) {
                        descBuilder.append(desc4.getText()).append(",");
                    }
                    listener.onSubmit(level, descBuilder.toString(), memoEdit.getText().toString());
                }
                // Closes whether or not a listener was set, so a confirm without a listener
                // discards the input.
                this.dismiss();
                break;
        }
    }

    /**
     * Fills the dialog from info and locks it. It uses the views found in onCreate, so it only
     * works once those fields are assigned.
     */
    public void bindData(){
        // If the parsed level falls outside 1 to 5, no case in updateStars matches and the stars
        // keep the tags they already carry.
        level = NumberParser.toInt(StringUtils2.valueOf(info.get("level")));
        // The quick tags and the comment are shown together in the memo field. E.g. "A,B," plus an
        // empty comment becomes "A,B"; with comment "ok" it is "A,B,ok", and no comma is removed.
        String tags = StringUtils2.valueOf(info.get("quickLanguage")) + StringUtils2.valueOf(info.get("comment"));
        if(tags.endsWith(",")){
            tags = tags.substring(0, tags.length() - 1);
        }
        memoEdit.setText(tags);

        memoEdit.setEnabled(false);
        memoEdit.setFocusable(false);
        updateStars();
        star1.setEnabled(false);
        star2.setEnabled(false);
        star3.setEnabled(false);
        star4.setEnabled(false);
        star5.setEnabled(false);

        descLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the first `level` stars with the pingj1 skin tag and the rest with pingj2, e.g. level
     * 3 gives three pingj1 and two pingj2. The images only change when SkinHelper reapplies the
     * tags at the end.
     */
    private void updateStars() {
        switch (level) {
            case 1:
                star1.setTag("skin:a08_02_pingj1:src");
                star2.setTag("skin:a08_02_pingj2:src");
                star3.setTag("skin:a08_02_pingj2:src");
                star4.setTag("skin:a08_02_pingj2:src");
                star5.setTag("skin:a08_02_pingj2:src");
                break;
            case 2:
                star1.setTag("skin:a08_02_pingj1:src");
                star2.setTag("skin:a08_02_pingj1:src");
                star3.setTag("skin:a08_02_pingj2:src");
                star4.setTag("skin:a08_02_pingj2:src");
                star5.setTag("skin:a08_02_pingj2:src");
                break;
            case 3:
                star1.setTag("skin:a08_02_pingj1:src");
                star2.setTag("skin:a08_02_pingj1:src");
                star3.setTag("skin:a08_02_pingj1:src");
                star4.setTag("skin:a08_02_pingj2:src");
                star5.setTag("skin:a08_02_pingj2:src");
                break;
            case 4:
                star1.setTag("skin:a08_02_pingj1:src");
                star2.setTag("skin:a08_02_pingj1:src");
                star3.setTag("skin:a08_02_pingj1:src");
                star4.setTag("skin:a08_02_pingj1:src");
                star5.setTag("skin:a08_02_pingj2:src");
                break;
            case 5:
                star1.setTag("skin:a08_02_pingj1:src");
                star2.setTag("skin:a08_02_pingj1:src");
                star3.setTag("skin:a08_02_pingj1:src");
                star4.setTag("skin:a08_02_pingj1:src");
                star5.setTag("skin:a08_02_pingj1:src");
                break;
        }
        SkinHelper.applySkinToViews(star1, star2, star3, star4, star5);
    }

    /**
     * One message per level from 1 to 5; any other value leaves the current text in place.
     */
    private void updateWarnText() {
        switch (level) {
            case 1:
                starWarnView.setText("非常不满意，各方面都很差");
                break;
            case 2:
                starWarnView.setText("不满意，比较差");
                break;
            case 3:
                starWarnView.setText("一般，还需改善");
                break;
            case 4:
                starWarnView.setText("比较满意，仍可改善");
                break;
            case 5:
                starWarnView.setText("非常满意，无可挑剔");
                break;
        }
    }

    /**
     * Level 5 gets one set of tag wordings and levels 1 to 4 share the other. Selected states are
     * not reset here, so a tag selected before a level change is submitted with its new wording.
     */
    private void updateDescTags() {
        if (level == 5) {
            desc1.setText("车内整洁");
            desc2.setText("活地图认路准");
            desc3.setText("驾驶平稳");
            desc4.setText("态度好服务棒");
        } else {
            desc1.setText("服务态度恶劣");
            desc2.setText("司机吸烟或玩手机");
            desc3.setText("车况差（破，异味）");
            desc4.setText("人车不符");
        }
    }

    public interface JudgementListener {
        /**
         * viewChoice is the comma-joined tag text with a trailing comma, or empty; memo is the raw
         * text of the memo field.
         */
        void onSubmit(int level, String viewChoice, String memo);
    }

}
