/*
 * Shows a trip-type dialog and starts the booking screen for the chosen type. The activity passed
 * in is used both to show the dialog and to start screens. The action registers itself as the
 * dialog's TripEnterDelegate, so onEnterTrip receives the choice. AIR, HOTEL, CAR and OTHER each
 * map to one booking activity.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.app.Activity;
import android.content.Intent;

import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.customview.TripDialog;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

public class ReserveAction extends BaseAction implements TripDialog.TripEnterDelegate {

    /**
     * Held directly so the dialog can be shown without going through the container.
     */
    private Activity mActivity;

    public ReserveAction(Activity mActivity) {
        super("","");
        this.mActivity = mActivity;
    }

    @Override
    public void onClick() {
        TripDialog tripDialog = new TripDialog(mActivity);
        tripDialog.setTripDelegate(this);
        tripDialog.show();
    }

    @Override
    public void onEnterTrip(TripType type) {
        Intent intent = new Intent();
        switch (type) {
            case AIR: {
                intent.setClass(mActivity, AirplaneBookActivity.class);
                break;
            }
            case HOTEL: {
                intent.setClass(mActivity, HotelBookActivity.class);
                break;
            }
            case CAR: {
                 // CAR builds a new intent from getActivity(), which reads the container, so
                 // setContainer must have been called before this point.
                 intent = new Intent(getActivity(), CarRentalActivity.class);
                break;
            }
            case OTHER: {
                intent.setClass(mActivity, SupplementActivity.class);
                break;
            }
        }

        // A type that matches none of the cases reaches this line with no target class set on the
        // intent.
        mActivity.startActivity(intent);
    }
}
