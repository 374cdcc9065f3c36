/*
 * An empty public class with no fields, methods or state.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

public class AirplaneActivityStub {

}
