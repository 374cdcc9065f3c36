/*
 * Binds the views of a price-rule screen to the fields of a PriceRuleActivity, and later releases
 * them. The constructor looks up each view by its id under the given root and casts it to the
 * field's type. unbind then nulls the same seventeen fields and drops the target. It must come
 * after construction and may run only once per binder.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.car_rental.widget.indicator.PointIndicator;

/**
 * The type parameter lets the binder also serve subclasses of PriceRuleActivity, while its fields
 * stay reachable through target.
 */
public class PriceRuleActivity_ViewBinding<T extends PriceRuleActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. It stays set until unbind, and a null value means the
     * bindings have already been released.
     */
    protected T target;

    @UiThread
    public PriceRuleActivity_ViewBinding(T target, View source) {
        // The target is stored first so that unbind can find it again, even though every lookup
        // below writes straight into the passed-in target.
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent from source or the view has
        // another type. The quoted text names the field in that error, so it should stay in step
        // with the field name.
        target.carPictureVp = Utils.findRequiredViewAsType(source, R.id.price_rule_car_picture_vp, "field 'carPictureVp'", ViewPager.class);
        target.pointIndicator = Utils.findRequiredViewAsType(source, R.id.point_indicator, "field 'pointIndicator'", PointIndicator.class);
        target.carTypeTv = Utils.findRequiredViewAsType(source, R.id.price_rule_car_type_tv, "field 'carTypeTv'", TextView.class);
        target.startPriceLabelTv = Utils.findRequiredViewAsType(source, R.id.price_rule_start_price_label_tv, "field 'startPriceLabelTv'", TextView.class);
        target.startPriceValueTv = Utils.findRequiredViewAsType(source, R.id.price_rule_start_price_value_tv, "field 'startPriceValueTv'", TextView.class);
        target.distancePriceLabelTv = Utils.findRequiredViewAsType(source, R.id.price_rule_distance_price_label_tv, "field 'distancePriceLabelTv'", TextView.class);
        target.distancePriceValueTv = Utils.findRequiredViewAsType(source, R.id.price_rule_distance_price_value_tv, "field 'distancePriceValueTv'", TextView.class);
        target.lowSpeedPriceLabelTv = Utils.findRequiredViewAsType(source, R.id.price_rule_low_speed_price_label_tv, "field 'lowSpeedPriceLabelTv'", TextView.class);
        target.lowSpeedPriceValueTv = Utils.findRequiredViewAsType(source, R.id.price_rule_low_speed_price_value_tv, "field 'lowSpeedPriceValueTv'", TextView.class);
        target.lowSpeedPriceExplainTv = Utils.findRequiredViewAsType(source, R.id.price_rule_low_speed_price_explain_tv, "field 'lowSpeedPriceExplainTv'", TextView.class);
        target.emptyDrivingPriceLabelTv = Utils.findRequiredViewAsType(source, R.id.price_rule_empty_driving_price_label_tv, "field 'emptyDrivingPriceLabelTv'", TextView.class);
        target.emptyDrivingPriceValueTv = Utils.findRequiredViewAsType(source, R.id.price_rule_empty_driving_price_value_tv, "field 'emptyDrivingPriceValueTv'", TextView.class);
        target.emptyDrivingPriceExplainTv = Utils.findRequiredViewAsType(source, R.id.price_rule_empty_driving_price_explain_tv, "field 'emptyDrivingPriceExplainTv'", TextView.class);
        target.nightDrivingLabelTv = Utils.findRequiredViewAsType(source, R.id.price_rule_night_driving_label_tv, "field 'nightDrivingLabelTv'", TextView.class);
        target.nightDrivingValueTv = Utils.findRequiredViewAsType(source, R.id.price_rule_night_driving_value_tv, "field 'nightDrivingValueTv'", TextView.class);
        target.nightDrivingExplainTv = Utils.findRequiredViewAsType(source, R.id.price_rule_night_driving_explain_tv, "field 'nightDrivingExplainTv'", TextView.class);
        // This id has a different prefix from the others, but it is looked up under the same
        // source root, so that layout must contain it for the bind to succeed.
        target.defaultIv = Utils.findRequiredViewAsType(source, R.id.car_price_dialog_default_iv, "field 'defaultIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing, because target was cleared at
        // the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is nulled here so the activity no longer holds its
        // views; a field added above needs a matching line here.
        target.carPictureVp = null;
        target.pointIndicator = null;
        target.carTypeTv = null;
        target.startPriceLabelTv = null;
        target.startPriceValueTv = null;
        target.distancePriceLabelTv = null;
        target.distancePriceValueTv = null;
        target.lowSpeedPriceLabelTv = null;
        target.lowSpeedPriceValueTv = null;
        target.lowSpeedPriceExplainTv = null;
        target.emptyDrivingPriceLabelTv = null;
        target.emptyDrivingPriceValueTv = null;
        target.emptyDrivingPriceExplainTv = null;
        target.nightDrivingLabelTv = null;
        target.nightDrivingValueTv = null;
        target.nightDrivingExplainTv = null;
        target.defaultIv = null;

        // Clearing target is what makes a later unbind call fail the check above.
        this.target = null;
    }
}
