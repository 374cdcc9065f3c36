/*
 * Shows four document types, marks the one passed in by the caller with a visible image, and when
 * a row is tapped, records the new type and returns it with RESULT_OK. The current choice lives in
 * cardType: initView reads it from the launching Intent, and onClick overwrites it. finishWithType
 * then puts it back under the same extra key, and updateTypeImages keeps exactly one mark visible
 * for a known code.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

public class IdCardTypeActivity extends BaseActivity {

    /*
     * TYPE_PASSPORT:护照
     * TYPE_HK_MACAO:港澳通行证
     * TYPE_TAIWAN:台湾证件
     * */
    public static final String TYPE_IDENTITY_CARD = "000";
    public static final String TYPE_PASSPORT = "001";
    public static final String TYPE_HK_MACAO = "002";
    public static final String TYPE_TAIWAN = "003";
    /**
     * The same key is read from the launching Intent and written into the result Intent.
     */
    public static final String EXTRA_CARD_TYPE = "id_card_type_extra";

    @BindView(R.id.id_type_identify_card_img)
    ImageView identifyImg;
    @BindView(R.id.id_type_hk_macao_card_img)
    ImageView hkMacaoCardImg;
    @BindView(R.id.id_type_passport_img)
    ImageView passportImg;
    @BindView(R.id.id_type_taiwan_img)
    ImageView taiwanImg;

    /**
     * Holds one of the four TYPE_ codes once a row is tapped, or whatever string the caller passed
     * in.
     */
    private String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_idcard_type);
    }

    @Override
    public void initView() {
        titlebar.setTitle("证件类型");
        // Callers must pass EXTRA_CARD_TYPE, because a switch on a null String throws
        // NullPointerException in updateTypeImages.
        cardType = getIntent().getStringExtra(EXTRA_CARD_TYPE);
        updateTypeImages();
    }

    /**
     * 点击事件
     * @param view 被点击的证件类型布局
     */
    @OnClick({R.id.id_type_identify_card_layout, R.id.id_type_hk_macao_card_layout, R.id.id_type_passport_layout, R.id.id_type_taiwan_layout})
    public void onClick(View view) {
        // Each case assigns cardType before finishWithType, so the result carries the tapped type;
        // for example, tapping the passport row returns "001".
        switch (view.getId()) {
            case R.id.id_type_identify_card_layout:
                cardType = TYPE_IDENTITY_CARD;
                updateTypeImages();
                finishWithType();
                break;
            case R.id.id_type_hk_macao_card_layout:
                cardType = TYPE_HK_MACAO;
                updateTypeImages();
                finishWithType();
                break;
            case R.id.id_type_passport_layout:
                cardType = TYPE_PASSPORT;
                updateTypeImages();
                finishWithType();
                break;
            case R.id.id_type_taiwan_layout:
                cardType = TYPE_TAIWAN;
                updateTypeImages();
                finishWithType();
                break;
        }
    }

    /**
     * The result uses EXTRA_CARD_TYPE, the same key the caller used to pass in the current type.
     */
    private void finishWithType() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CARD_TYPE, cardType);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateTypeImages() {
        // A known code makes exactly one image VISIBLE. INVISIBLE rather than GONE keeps the
        // hidden images' layout space. A string matching none of the four codes leaves all images
        // as they were.
        switch (cardType) {
            case TYPE_IDENTITY_CARD:
                identifyImg.setVisibility(View.VISIBLE);
                passportImg.setVisibility(View.INVISIBLE);
                hkMacaoCardImg.setVisibility(View.INVISIBLE);
                taiwanImg.setVisibility(View.INVISIBLE);
                break;
            case TYPE_HK_MACAO:
                identifyImg.setVisibility(View.INVISIBLE);
                passportImg.setVisibility(View.INVISIBLE);
                hkMacaoCardImg.setVisibility(View.VISIBLE);
                taiwanImg.setVisibility(View.INVISIBLE);
                break;
            case TYPE_PASSPORT:
                identifyImg.setVisibility(View.INVISIBLE);
                passportImg.setVisibility(View.VISIBLE);
                hkMacaoCardImg.setVisibility(View.INVISIBLE);
                taiwanImg.setVisibility(View.INVISIBLE);
                break;
            case TYPE_TAIWAN:
                identifyImg.setVisibility(View.INVISIBLE);
                passportImg.setVisibility(View.INVISIBLE);
                hkMacaoCardImg.setVisibility(View.INVISIBLE);
                taiwanImg.setVisibility(View.VISIBLE);
                break;
        }
    }
}
