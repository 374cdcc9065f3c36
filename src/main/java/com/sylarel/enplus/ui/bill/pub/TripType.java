package com.sylarel.enplus.ui.bill.pub;

/**
 * Kind of a trip plan: flight, hotel, car hire or anything else.
 */
public enum TripType
{
    AIR,
    HOTEL,
    CAR,
    OTHER
}
