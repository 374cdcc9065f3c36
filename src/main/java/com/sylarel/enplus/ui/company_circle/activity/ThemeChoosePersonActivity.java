/*
 * Lets the user pick one of three visibility choices (public, department, or a chosen list of
 * people) and returns that choice to the calling screen. The caller launches it through start with
 * the current choice and list, and initView reads them back. onClick either switches the choice
 * directly or opens the person picker, whose result sets the list in onActivityResult.
 * refreshSelection redraws the three check images from selectState, and the confirm action returns
 * the choice.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;

import java.util.ArrayList;
import java.util.List;

public class ThemeChoosePersonActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.select_public_img)
    ImageView publicImg;

    @BindView(R.id.select_department_img)
    ImageView departmentImg;

    @BindView(R.id.select_part_img)
    ImageView partImg;

    /** 0 = public, 1 = department, 2 = selected persons */
    private int selectState = 0;
    /**
     * Starts empty rather than null, so it can always be handed to the picker; initView replaces
     * it only with a non-empty incoming list.
     */
    private ArrayList<PersonBean> selectedPersons = new ArrayList<>();

    /**
     * The extra keys here must match the ones initView reads, and the result comes back to the
     * caller's onActivityResult under the given request code.
     */
    public static void start(Activity activity, int selectState, ArrayList<PersonBean> selectPersons, int requestCode) {
        Intent intent = new Intent(activity, ThemeChoosePersonActivity.class);
        intent.putExtra("Select_State", selectState);
        intent.putExtra("extra_data", selectPersons);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_theme_choose_person);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("谁可以看");
        // The activity itself is passed as the action listener, which is how the confirm id
        // reaches onClick even though it is not in the @OnClick list.
        titlebar.setAction1("a00_01_yc_qd", this);
        selectState = getIntent().getIntExtra("Select_State", 0);
        ArrayList<PersonBean> pbList = (ArrayList<PersonBean>) getIntent().getSerializableExtra("extra_data");
        if(pbList != null && pbList.size() > 0){
            selectedPersons = pbList;
        }
        refreshSelection();
    }

    @Override
    @OnClick({R.id.public_layout,R.id.department_layout, R.id.part_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_layout:
                selectState = 0;
                refreshSelection();
                break;
            case R.id.department_layout:
                selectState = 1;
                refreshSelection();
                break;
            case R.id.part_layout:
                // Opens the picker preloaded with the current list and filtered by the current
                // user's id; selectState changes only later, once a non-empty list comes back.
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setSelectType(SelectPersonType.COMPANY_CIRCLE)
                        .setTitle("谁可以看")
                        .isSelectDept(true)
                        .setSelectPerson(selectedPersons)
                        .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                        .build();
                SelectPersonUI.start(ThemeChoosePersonActivity.this, options, 10003);
                break;
            case R.id.base_title_action_layout1:
                // The result reuses the launching intent, so it still carries the original
                // extra_data list next to the new keys; the person list is added only for choice
                // 2.
                Intent data = getIntent();
                data.putExtra("Select_State", selectState);
                if (selectState == 2) {
                    data.putExtra("extra_select_person", selectedPersons);
                }
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            // 选择人员
            case 10003:
                List<PersonBean> persons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                // An empty or missing pick is ignored, so the picker never sets choice 2 with an
                // empty list.
                if (persons == null || persons.isEmpty()) {
                    return;
                }
                selectedPersons.clear();
                selectedPersons.addAll(persons);
                selectState = 2;
                refreshSelection();
                break;
        }
    }

    public void refreshSelection() {
        // All three images are reset first and then only the current choice is marked. For
        // example, selectState 1 marks only the department image, and a value outside 0 to 2 marks
        // none.
        publicImg.setBackgroundResource(R.mipmap.a00_04_duox1);
        departmentImg.setBackgroundResource(R.mipmap.a00_04_duox1);
        partImg.setBackgroundResource(R.mipmap.a00_04_duox1);
        if (selectState == 0) {
            publicImg.setBackgroundResource(R.mipmap.a00_04_duox2);
        } else if (selectState == 1) {
            departmentImg.setBackgroundResource(R.mipmap.a00_04_duox2);
        } else if (selectState == 2) {
            partImg.setBackgroundResource(R.mipmap.a00_04_duox2);
        }
    }
}
