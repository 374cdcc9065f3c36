/*
 * Declares one callback with a single no-argument, no-result submit method.
 */
package com.sylarel.enplus.ui.trip.supplement.fragment;

public interface SubmitCallback {
	void submit();


}
