/*
 * Declares the trip-related HTTP endpoints as a Retrofit service: trips and their nodes, flights
 * and ticket changes, hotels, car-hailing orders with their approval actions, and passenger
 * contacts. Each method is a POST to a path resolved against the base URL of whatever Retrofit
 * instance creates the service. @Query arguments are appended to the URL, and @Field arguments are
 * sent in a form-encoded body, which Retrofit only allows on methods marked @FormUrlEncoded. Every
 * response is decoded into a BaseData wrapper around the declared payload type and returned as an
 * RxJava Observable. The methods share no state, so any ordering between calls is left to the
 * caller.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightChangeListBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightOverProofBean;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketRuleBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.AddressBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.CarOrderDetailBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.CityPriceRuleBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.DriverInfoBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightInfoBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FuturePriceBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.PriceCouponInfo;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelData;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelDetailBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelRateBean;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;
import com.sylarel.enplus.ui.trip.hotel.bean.TripPositionBean;
import com.sylarel.enplus.ui.trip.route.bean.CarPriceBean;
import com.sylarel.enplus.ui.trip.route.bean.ComplainOptionBean;
import com.sylarel.enplus.ui.trip.route.bean.RefundReasonBean;
import com.sylarel.enplus.ui.trip.route.bean.RelationRouteBean;
import com.sylarel.enplus.ui.trip.route.bean.RouteBean;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;
import com.sylarel.enplus.ui.trip.route.bean.SuppleNodePersonListBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, so the wire contract lives
 * entirely in the path strings and parameter keys. Renaming a Java parameter changes nothing,
 * while editing a key or a path changes the request. A returned Observable is cold: nothing is
 * sent until it is subscribed, and each new subscription sends the request again. A null String
 * argument is left out of the request, while int, double and boolean arguments are always written;
 * for example, flat = 31.2 goes out as flat=31.2. Values marked encoded = true are inserted as
 * given, so the caller must URL-encode them first.
 */
public interface TripApi {

    /**
     * 行程列表
     * @param pageNo
     * @param pageSize
     * @param searchFlag    搜索参数根据的字段
     * @param searchText    搜索内容
     * @return
     */
    @POST("queryMyTrip.app")
    Observable<BaseData<List<RouteListBean>>> getRouteList(@Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("searchFlag") String searchFlag,
                                                     @Query("searchText") String searchText);

    /**
     * 机票退票原因列表
     * @return
     */
    @POST("getReturnTicketReason.app")
    Observable<BaseData<List<RefundReasonBean>>> getReturnTicketReasons();


    /**
     * 机票规则列表
     * @return
     */
    @POST("getTicketRuleApp.app")
    @FormUrlEncoded
    Observable<BaseData<List<TicketRuleBean>>> getTicketRules(@Field(value = "ticketInfos", encoded = true) String ticketInfos);

    /**
     * 未来价格
     * @param telePhone
     * @param flat
     * @param flng
     * @param tlat
     * @param tlng
     * @param maptype
     * @param requireLevel
     * @param rule
     * @param city
     * @param type
     * @param departureTime
     * @return
     */
    @POST("getDdCarPriceResultInfoApp.app")
    Observable<BaseData<FuturePriceBean>> getFuturePrice(@Query("telePhone") String telePhone,
                                                                @Query("flat") double flat,
                                                                @Query("flng") double flng,
                                                                @Query("tlat") double tlat,
                                                                @Query("tlng") double tlng,
                                                                @Query("mapType") String maptype,
                                                                @Query("requireLevel") String requireLevel,
                                                                @Query("rule") String rule,
                                                                @Query("city") String city,
                                                                @Query("type") String type,
                                                                @Query("departureTime") String departureTime);

    /**
     * 获取奖励券规则和金额
     * @param telePhone
     * @param flat
     * @param flng
     * @param tlat
     * @param tlng
     * @param maptype
     * @param requireLevel
     * @param rule
     * @param city
     * @param cars
     * @param departureTime
     * @param prodType
     * @param depotCode
     * @return
     */
    @POST("getPriceCouponInfo.app")
    Observable<BaseData<PriceCouponInfo>> getPriceCoupon(@Query("telePhone") String telePhone,
                                                              @Query("flat") double flat,
                                                              @Query("flng") double flng,
                                                              @Query("tlat") double tlat,
                                                              @Query("tlng") double tlng,
                                                              @Query("mapType") String maptype,
                                                              @Query("requireLevel") String requireLevel,
                                                              @Query("rule") String rule,
                                                              @Query("city") String city,
                                                              @Query("type") String cars,
                                                              @Query("departureTime") String departureTime,
                                                              @Query("prodType") String prodType,
                                                              @Query("depotCode") String depotCode);

    /**
     * 退改签申请
     * @param planeNodeId
     * @param changeType
     * @param changeReason
     * @return
     */
    @POST("applyReturnTicketApp.app")
    Observable<BaseData<String>> refund(@Query("planeNodeId") String planeNodeId,
                                                   @Query("changeType") String changeType,
                                                   @Query("changeReason") String changeReason);

    /**
     * 订单评论提交
     * @param orderId
     * @param level
     * @param quickLanguage
     * @param commentText
     * @return
     */
    @POST("commentSubmit.app")
    Observable<BaseData<Object>> submitCarJudgement(@Query("orderId") String orderId,
                                               @Query("id") String sourceId,
                                               @Query("level") int level,
                                               @Query("quickLanguage") String quickLanguage,
                                               @Query("comment") String commentText);


    /**
     * 航班查询
     * @param keyWord
     * @param flyDate
     * @param size
     * @return
     */
    @POST("searchFlysByParams.app")
    Observable<BaseData<List<FlightInfoBean>>> getFlightList(@Query("keyword") String keyWord,
                                                             @Query("flydate") String flyDate,
                                                             @Query("size") int size);

    /**
     * Both airport codes travel in the query string, and a null code is dropped from the URL
     * rather than sent empty. The payload is a flat map in which keys and values are both strings,
     * so any conversion to numbers happens in the caller.
     */
    @POST("getPriceCalendar.app")
    Observable<BaseData<Map<String, String>>> getAirPriceCalendar(@Query("depAirport") String depAirport,
                                                               @Query("arrAirport") String arrAirport);

    /**
     * Takes no arguments, so the POST carries neither query parameters nor form fields. The
     * payload is a flat string-to-string map, and a lookup of an absent key yields null, which
     * callers reading it must handle.
     */
    @POST("queryCarComconfig.app")
    Observable<BaseData<Map<String, String>>> getCarConfig();

    /**
     * 地址搜索
     * @return
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("getDdAddressInfoApp.app")
    Observable<BaseData<List<AddressBean>>> searchCarAddress(@Field("type") String type,
                                                            @Field("telePhone") String telePhone,
                                                            @Field("city") String city,
                                                            @Field("input") String input);

    /**
     * 打车重新提交
     * @param mainId
     * @param pId
     * @param customList
     * @param notice
     * @param slideFlag
     * @param btnName
     * @return
     */
    @POST("carAgainSubmit.app")
    @FormUrlEncoded
    Observable<BaseData<Map<String, String>>> submitCarOrder(@Query("mainId") String mainId,
                              @Query("pId") String pId,
                              @Field(value = "customList", encoded = true) String customList,
                              @Query("notice") String notice,
                              @Query("slideFlag") String slideFlag,
                              @Query("btnName") String btnName);

    /**
     * 打车停车
     * @param mainId
     * @param pId
     * @param slideFlag
     * @param btnName
     * @return
     */
    @POST("carStop.app")
    Observable<BaseData<Map<String, String>>> endCarOrder(@Query("mainId") String mainId,
                                          @Query("pId") String pId,
                                          @Query("slideFlag") String slideFlag,
                                          @Query("btnName") String btnName);

    /**
     * 查询打车是否有流程
     * @return
     */
    @POST("queryCarHasFlow.app")
    Observable<BaseData<Map<String, String>>> checkHasFlow();

    /**
     * 更新补贴金额
     * @param id
     * @param subsidyAmount
     * @return
     */
    @POST("updateSubsidyAmount.app")
    Observable<BaseData<String>> saveSubsidyAmount(@Query("id") String id,
                                                     @Query("subsidyAmount") String subsidyAmount);
    /**
     * 查询历史联系人
     * @param userIds
     * @return
     */
    @POST("tripHisContacts.app")
    Observable<BaseData<List<PassengerBean>>> getHistoryContacts(@Query("userIds") String userIds);


    /**
     * 行程点改签处理
     * @param originalNodeId
     * @param voyageList
     * @return
     */
    @POST("applyChangeTicket.app")
    Observable<BaseData<String>> applyChangeTicket(@Query("originalNodeId") String originalNodeId,
                                                   @Query("voyageList") String voyageList);

    /**
     * 获取城市位置信息
     * @param cityPinyin
     * @return
     */
    @POST("tripGetPosition.app")
    Observable<BaseData<TripPositionBean>> getTripPosition(@Query("city") String cityPinyin);

    /**
     * 分享行程
     * @param shareTargetId
     * @param type
     * @param targetUserId
     * @return
     */
    @FormUrlEncoded
    @POST("tripShare.app")
    Observable<BaseData<String>> shareTrip(@Query("refId") String shareTargetId,
                            @Query("tripType") String type,
                            @Field(value = "toShareUser", encoded = true) String targetUserId);

    /**
     * 搜索酒店 获取酒店具体房价
     * @param hotelId
     * @param checkInDate
     * @param checkOutDate
     * @return
     */
    @POST("tripHotelRatePlan.app")
    Observable<BaseData<List<HotelRateBean>>> getHotelRates(@Query("hotelId") String hotelId,
                                                                @Query("arrivalDate") String checkInDate,
                                                                @Query("departureDate") String checkOutDate);

    /**
     * Sends the trip id, both pairs of dates and both reasons as query parameters, in the same
     * order and under the same keys as submitTrip. The two calls differ only in path and in result
     * type: a plain string here versus a string map there. Because every argument is a String, a
     * null leaves its key out entirely, which is not the same request as sending an empty value.
     */
    @POST("saveTrip.app")
    Observable<BaseData<String>> saveTrip(@Query("id") String id,
                                                      @Query("tripStartDate")String tripStartDate,
                                                      @Query("tripEndDate")String tripEndDate,
                                                      @Query("delayStartDate")String delayStartDate,
                                                      @Query("delayEndDate")String delayEndDate,
                                                      @Query("tripReason")String tripReason,
                                                      @Query("addChangeReason")String addChangeReason);

    /**
     * All seven positional parameters are Strings, so the compiler cannot catch swapped arguments.
     * Passing delayStartDate where tripStartDate belongs would post the wrong dates without any
     * error. The result is a string map, whereas saveTrip returns a single string.
     */
    @POST("submitTrip.app")
    Observable<BaseData<Map<String, String>>> submitTrip(@Query("id") String id,
                                                  @Query("tripStartDate")String tripStartDate,
                                                  @Query("tripEndDate")String tripEndDate,
                                                  @Query("delayStartDate")String delayStartDate,
                                                  @Query("delayEndDate")String delayEndDate,
                                                  @Query("tripReason")String tripReason,
                                                  @Query("addChangeReason")String addChangeReason);

    /**
     * Sends id and tenanted as query parameters and decodes the payload into a single
     * RequestInfoBean rather than a list. A body whose data has a different shape fails conversion
     * and reaches the subscriber's onError.
     */
    @POST("reAppointmentByContionApp.app")
    Observable<BaseData<RequestInfoBean>> getCarRequestInfo(@Query("id") String id,
                                                               @Query("tenanted") String tenanted);

    /**
     * The force flag is a primitive boolean, so it is always present and written as the text true
     * or false, for example force=false. The other four arguments are Strings and drop out when
     * null, failReason included. The result comes back as a string map for the caller to inspect.
     */
    @POST("getOrderCanelInfoApp.app")
    Observable<BaseData<Map<String, String>>> cancelCarOrder(@Query("orderId") String orderId,
                                                          @Query("telePhone") String telePhone,
                                                          @Query("force") boolean force,
                                                          @Query("id") String id,
                                                          @Query("failReason") String failReason);

    /**
     * 打车审批
     * @param mainId
     * @param pId
     * @param customList
     * @param notice
     * @param approvalComment
     * @param slideFlag
     * @param btnName
     * @return
     */
    @POST("carAgree.app")
    @FormUrlEncoded
    Observable<BaseData<Map<String, String>>> approveCarOrder( @Query("mainId") String mainId,
            @Query("pId") String pId,
            @Field(value = "customList", encoded = true) String customList,
            @Query("notice") String notice,
            @Query("approvalComment") String approvalComment,
            @Query("slideFlag") String slideFlag,
            @Query("btnName") String btnName);
    /**
     * 打车指派
     * @param mainId
     * @param pId
     * @param signs
     * @param approvalComment
     * @return
     */
    @POST("carSign.app")
    Observable<BaseData<Map<String, String>>> addSignFlow(@Query("mainId") String mainId,
                                          @Query("pId") String pId,
                                          @Query("signs") String signs,
                                          @Query("approvalComment") String approvalComment);

    /**
     * 打车提议
     * @param mainId
     * @param pId
     * @return
     */
    @FormUrlEncoded
    @POST("carPropose.app")
    Observable<BaseData<Map<String, String>>> distributeFlow(@Query("mainId") String mainId,
                                                    @Query("pId") String pId,
                                                    @Field(value = "userList", encoded = true) String userList,
                                                    @Query("approvalComment") String approvalComement);

    /**
     * 打车收回
     * @param mainId
     * @param pId
     * @return
     */
    @POST("carTakeBack.app")
    Observable<BaseData<Map<String, String>>> recallFlow(@Query("mainId") String mainId,
                                            @Query("pId") String pId);
    /**
     * 打车驳回
     * @param mainId
     * @param pId
     * @param customList
     * @param notice
     * @param approvalComement
     * @param slideFlag
     * @param btnName
     * @return
     */
    @FormUrlEncoded
    @POST("carReject.app")
    Observable<BaseData<Map<String, String>>> rejectCarOrder(@Query("mainId") String mainId,
                                                 @Query("pId") String pId,
                                                 @Field(value = "customList", encoded = true) String customList,
                                                 @Query("notice") String notice,
                                                 @Query("approvalComment") String approvalComement,
                                                 @Query("slideFlag") String slideFlag,
                                                 @Query("btnName") String btnName);
    /**
     * 打车-加载订单详情调度信息
     * @param mainId
     * @param pId
     * @return
     */
    @POST("queryCarOrderDetail.app")
    Observable<BaseData<CarOrderDetailBean>> getCarOrderDetail(@Query("id") String mainId,
                                                                     @Query("pId") String pId);
    /**
     * 订单详情-旅客点评信息
     * @param orderId
     * @param sourceId
     * @return
     */
    @POST("queryCommentInfo.app")
    Observable<BaseData<Map<String, String>>> getCarJudgement(@Query("orderId") String orderId,
                                                             @Query("id") String sourceId);

    /**
     * 订单详情-加载旅客投诉原因
     * @param orderId
     * @return
     */
    @POST("queryReasonList.app")
    Observable<BaseData<List<ComplainOptionBean>>> getComplainReasons(@Query("orderId") String orderId);


    /**
     * 订单详情-提交投诉信息
     * @param orderId
     * @param sourceId
     * @param reasonId
     * @param reasonValue
     * @param complaintId
     * @param complaintValue
     * @param content
     * @return
     */
    @POST("complaintSubmit.app")
    Observable<BaseData<BaseMapData>> submitComplaint(@Query("orderId") String orderId,
                                                @Query("id") String sourceId,
                                                @Query("type") String reasonId,
                                                @Query("typeText") String reasonValue,
                                                @Query("parentId") String complaintId,
                                                @Query("parentText") String complaintValue,
                                                @Query("content") String content);

    /**
     * 订单详情拆分详情
     * @param orderId
     * @param sourceId
     * @return
     */
    @POST("getOrderDetailInfoByOrderId.app")
    Observable<BaseData<List<CarPriceBean>>> getCarPriceDetail(@Query("orderId") String orderId,
                                                            @Query("id") String sourceId);

    /**
     * 打车订单司机信息
     * @param orderId
     * @param sourceId
     * @param tid
     * @return
     */
    @POST("getOrderDriverByOrderId.app")
    Observable<BaseData<DriverInfoBean>> getDriverInfo(@Query("orderId") String orderId,
                                                      @Query("id") String sourceId,
                                                      @Query("tenantId") String tid);

    /**
     * Takes only a type string in the query, and with a null type Retrofit sends no type parameter
     * at all. The payload is decoded as a list of RelationRouteBean.
     */
    @POST("queryTripForRelation.app")
    Observable<BaseData<List<RelationRouteBean>>> getRelationRoutes(@Query("type") String tripType);

    /**
     * The amount goes out as a String, so the caller decides its formatting; for example, 12.5 and
     * 12.50 reach the server as different text. The payload is two levels deep, a map from string
     * keys to lists of string maps, decoded without any typed bean.
     */
    @POST("queryRelationBillDetail.app")
    Observable<BaseData<Map<String, List<Map<String, String>>>>> getRelationBillDetail(@Query("tripId") String tripId,
                                                                                       @Query("amount") String amount);

    /**
     * Fetches a single HotelDetailBean by hotel id. Unlike getHotelList and searchLandmarks, it
     * sends its argument as a query parameter and has no form body.
     */
    @POST("tripHotelDetail.app")
    Observable<BaseData<HotelDetailBean>> getHotelDetail(@Query("hotelId") String hotelId);

    /**
     * get hotel data
     * @param city
     * @param name
     * @param pricestr
     * @param position
     * @param starInfo
     * @param arrivalTime
     * @param departureTime
     * @param lat
     * @param lon
     * @param pageSize
     * @param pageNum
     * @param sortFields
     * @param direction
     * @return
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("tripHotelList.app")
    Observable<BaseData<HotelData>> getHotelList(@Field("city") String city,
                                                 @Field("where") String name,
                                                 @Field("price") String pricestr,
                                                 @Field("position") String position,
                                                 @Field("category") String starInfo,
                                                 @Field("arrivalDate") String arrivalTime,
                                                 @Field("departureDate") String departureTime,
                                                 @Field("lat") String lat,
                                                 @Field("lon") String lon,
                                                 @Field("pageSize") int pageSize, @Field("pageNo") int pageNum,
                                                 @Field("sortFields") String sortFields,
                                                 @Field("sortRank") String direction,
                                                 @Field("landmarkSearch") String landArea);

    /**
     * 搜索地标提示
     * @param dataSource
     * @param lat
     * @param lon
     * @return
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("searchTips.app")
    Observable<BaseData<List<LandmarkBean>>> searchLandmarks(@Field("city") String dataSource,
                                                                @Field("keywords") String param,
                                                                @Field("lat") String lat,
                                                                @Field("lon") String lon);

    /**
     * 通知行程关联数据
     * @param nodeIds
     * @return
     */
    @FormUrlEncoded
    @POST("queryNodeDetailForApp.app")
    Observable<BaseData<List<JsonObject>>> getNodeDetails(@Field(value = "nodeIdList", encoded = true) String nodeIds);

    /**
     * 添加联系人
     * @return
     */
    @POST("tripAddContacts.app")
    Observable<BaseData<PassengerBean>> addPassenger(@Query("userId") String userId,
                                                           @Query("name") String name,
                                                           @Query("idType") String idType,
                                                           @Query("idNumber") String idNumber,
                                                           @Query("mobile") String phone,
                                                           @Query("flag") String flag,
                                                           @Query("birthDay") String birthday);


    /**
     * 更新联系人
     * @return
     */
    @POST("tripUpdateContacts.app")
    Observable<BaseData<String>> editPassenger(@Query("id") String id,
                                                           @Query("userId") String userId,
                                                           @Query("name") String name,
                                                           @Query("idType") String idType,
                                                           @Query("idNumber") String idNumber,
                                                           @Query("mobile") String phone,
                                                           @Query("flag") String flag,
                                                           @Query("birthDay") String birthday);

    /**
     * Looks up routes by trip id and decodes them into the same RouteListBean list type as
     * getRouteList, so both results share one bean. Unlike getRouteList, it takes no paging or
     * search parameters.
     */
    @POST("queryTransferableTravelList.app")
    Observable<BaseData<List<RouteListBean>>> getTripRoutes(@Query("tripId") String tripId);

    /**
     * The node description goes out as one pre-encoded form field whose key is addTripNode,
     * although the Java parameter is named tripNodeInfo. The explicit Content-Type header restates
     * the form media type with a UTF-8 charset declaration for the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("saveWithoutTripNode.app")
    Observable<BaseData<Map<String, String>>> saveWithoutTripNode(@Field(value = "addTripNode", encoded = true) String tripNodeInfo);

    /**
     * 订单详情-加载投诉信息
     * @param orderId
     * @return
     */
    @POST("queryComplaintInfo.app")
    Observable<BaseData<Map<String, String>>> getComplaintInfo(@Query("orderId") String orderId,
                                                               @Query("id") String sourceId);

    /**
     * The trip id is sent under the key id, not tripId, and the payload is one RouteBean.
     */
    @POST("queryTripDetail.app")
    Observable<BaseData<RouteBean>> getRouteDetail(@Query("id") String tripId);

    /**
     * Needs both the node type and the node id, sent as tripNodeType and id. A null in either is
     * omitted from the URL, producing a request with that key missing.
     */
    @POST("queryTripNodeDetail.app")
    Observable<BaseData<SuppleNodePersonListBean>> getTripNodeDetail(@Query("tripNodeType") String nodeType,
                                                                     @Query("id") String nodeId);

    /**
     * Sends only the trip id under the key id and returns a plain string inside BaseData.
     */
    @POST("closeTrip.app")
    Observable<BaseData<String>> closeTrip(@Query("id") String tripId);

    /**
     * Cancels one node: its id, paired with its type.
     */
    @POST("cancelTripNode.app")
    Observable<BaseData<String>> activateRouteNode(@Query("id") String nodeId,
                                                        @Query("tripNodeType") String tripNodeType);

    /**
     * Wire keys do not follow the Java names here. The first argument, named tripId, is sent as
     * id, and the third, singleTripId, is sent as tripId. For example, deleteRouteNode("a", "2",
     * "b") posts id=a&tripNodeType=2&tripId=b, so whatever is passed first is what the server
     * reads as id.
     */
    @POST("deleteTripNode.app")
    Observable<BaseData<String>> deleteRouteNode(@Query("id") String tripId,
                                                 @Query("tripNodeType")String tripNodeType,
                                                 @Query("tripId")String singleTripId);


    /**
     * Posts the whole node as one form field named tripNode. Because of encoded = true, Retrofit
     * inserts the value as given, so the caller must URL-encode it beforehand.
     */
    @FormUrlEncoded
    @POST("updateTripNode.app")
    Observable<BaseData<String>> updateTripNode(@Field(value = "tripNode", encoded = true) String nodeInfo);

    /**
     * Uses the same form key, addTripNodeList, as saveTripNode, so one encoded node-list string
     * fits both calls. The answer is a plain string inside BaseData.
     */
    @FormUrlEncoded
    @POST("checkFlightNoByPassgener.app")
    Observable<BaseData<String>> checkFlightOrder(@Field(value = "addTripNodeList", encoded = true) String nodeInfo);

    @FormUrlEncoded
    @POST("saveTripNode.app")
    Observable<BaseData<Map<String, String>>> saveTripNode(@Query("id") String tripId,
                                                           @Field(value = "addTripNodeList", encoded = true) String nodeInfo);

    /**
     * Posts to the same path with the same three arguments as getCheckSupplementFlights; only the
     * declared payload type differs, here a map of string maps. The converter decodes into
     * whichever type the called method declares. The caller must therefore choose the method that
     * matches the response shape for the given type and tripNodeType, and a mismatch shows up as a
     * conversion error in onError.
     */
    @FormUrlEncoded
    @POST("checkSupplement.app")
    Observable<BaseData<Map<String, Map<String, String>>>> getCheckSupplementMap(@Field(value = "tripNodList", encoded = true) String nodeIds,
                                                                                 @Query("type") String type,
                                                                                 @Query("tripNodeType") String tripNodeType);
    /**
     * Sends the same request as getCheckSupplementMap but decodes the payload as a list of
     * FlightOverProofBean. A JSON object where this list is expected fails conversion rather than
     * yielding an empty list.
     */
    @FormUrlEncoded
    @POST("checkSupplement.app")
    Observable<BaseData<List<FlightOverProofBean>>> getCheckSupplementFlights(@Field(value = "tripNodList", encoded = true) String nodeIds,
                                                                              @Query("type") String type,
                                                                              @Query("tripNodeType") String tripNodeType);

    /**
     * Eleven String query parameters, each omitted when null. Because they are positional and all
     * of one type, argument order must match the keys, for example depAirport before arrAirport.
     * The keys must stay exactly as written for the server to read them.
     */
    @POST("getChangeFlight.app")
    Observable<BaseData<List<FlightChangeListBean>>> getChangeFlights(@Query("depAirport") String depAirport,
                                                   @Query("arrAirport") String arrAirport,
                                                   @Query("carrier") String carrier,
                                                   @Query("originalCabin") String originalCabin,
                                                   @Query("originalDiscount") String originalDiscount,
                                                   @Query("planeNodeId") String planeNodeId,
                                                   @Query("takeoffDate") String takeoffDate,
                                                   @Query("passagerName") String passagerName,
                                                   @Query("policySource") String policySource,
                                                   @Query("reasonId") String reasonId,
                                                   @Query("classType") String classType);
    /**
     * Carries eleven query parameters, including planeNodeId and changeType, which refund also
     * sends, plus tripId. ticketPrice and takeoffTime are Strings, so their formatting is fixed by
     * the caller. The answer comes back as a string map.
     */
    @POST("validateIsChangeApp.app")
    Observable<BaseData<Map<String, String>>> checkRebuy(@Query("planeNodeId") String planeNodeId,
                                                             @Query("carrier") String carrier,
                                                             @Query("flightNo") String flightNo,
                                                             @Query("cabin") String cabin,
                                                             @Query("depAirport") String depAirport,
                                                             @Query("arrAirport") String arrAirport,
                                                             @Query("takeoffTime") String takeoffTime,
                                                             @Query("ticketPrice") String ticketPrice,
                                                             @Query("changeReason") String changeReason,
                                                             @Query("tripId") String tripId,
                                                             @Query("changeType") String changeType);

    /**
     * Takes only the trip id, sent under the key id, and returns a plain string.
     */
    @POST("tripExpense.app")
    Observable<BaseData<String>> confirmTripExpense(@Query("id") String tripId);

    /**
     * Names a source trip with its node type, node id and detail id, and a target trip with its
     * detail id. isOverTrip is a String rather than a boolean, so the caller chooses its text
     * form. Any null among the seven arguments is left out of the URL.
     */
    @POST("transferTravelNode.app")
    Observable<BaseData<Map<String, String>>> transferRouteNode(@Query("sourceTripId") String sourceTripId,
                                                                 @Query("sourceTripNodeType") String sourceTripNodeType,
                                                                 @Query("sourceTripNodeId") String sourceTripNodeId,
                                                                 @Query("targetTripId") String targetTripId,
                                                                 @Query("sourceDetailId") String sourceDetailId,
                                                                 @Query("targetDetailId") String targetDetailId,
                                                                 @Query("isOverTrip") String isOverTrip);

    /**
     * 获取城市定制价格规则
     * @param telePhone userId
     * @param city takeoff city name
     * @param rule rule name
     * @return
     */
    @POST("getCitiesPriceInfoApp.app")
    Observable<BaseData<List<CityPriceRuleBean>>> getCarPriceRules(@Query("telePhone") String telePhone,
                                                                @Query("city") String city,
                                                                @Query("rule") String rule);

    /**
     * Sends five String query parameters that narrow the cabin list to one flight number on one
     * date, and returns a list of CabinBean.
     */
    @POST("getCabinData.app")
    Observable<BaseData<List<CabinBean>>> getFlightCabins(@Query("depAirport") String depAirport,
                                                       @Query("arrAirport") String arrAirport,
                                                       @Query("depDate") String depDate,
                                                       @Query("flightNo") String flightNo,
                                                       @Query("cabinType") String cabinType);

    /**
     * Returns one FlightBean, not a list, for the airports, dates, cabin type and voyage type
     * given. A null returnDate is simply left out of the query string.
     */
    @POST("getFlightData.app")
    Observable<BaseData<FlightBean>> getFlights(@Query("depAirport") String depAirport,
                                                   @Query("arrAirport") String arrAirport,
                                                   @Query("depDate") String depDate,
                                                   @Query("returnDate") String returnDate,
                                                   @Query("cabinType") String cabinType,
                                                   @Query("voyageType") String voyageType);

    /**
     * 删除行程
     */
    @POST("deleteTrip.app")
    Observable<BaseData<String>> deleteRoute(@Query("id") String id);

    /**
     * 按关键字搜索出行人，userIds 为已选人员
     */
    @POST("tripSearchContacts.app")
    Observable<BaseData<List<PassengerBean>>> searchPassengers(@Query("keyword") String keyword,
                                                               @Query("userIds") String userIds);
}
