/*
 * Declares one Retrofit call that posts an API key, app key, version and build number as query
 * parameters to check for an update; a null build is omitted.
 */
package com.sylarel.enplus.api;

import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.main.bean.PgyerResult;

import rx.Observable;

public interface PgyerApi {
	


	
	@POST("apiv2/app/check")
	Observable<PgyerResult> checkAppUpdate(@Query("_api_key") String key,
										   @Query("appKey") String appKey,
										   @Query("buildVersion") String version,
										   @Query("buildBuildVersion") Integer build);
	
}
