package com.sylarel.enplus.api;

import c.c.c_2;
import c.c.e;
import c.c.k;
import c.c.o;
import c.c.t;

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
import com.google.gson.n;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Trip endpoints for itineraries, flights, hotels and car hailing. Each method names a server path
 * ending in ".app", and every result arrives wrapped in BaseData inside an rx Observable. Java
 * parameter names often differ from the quoted names beside them: addressId is tagged "userId" and
 * checkInDate is tagged "arrivalDate". Go by the quoted name when matching a call to the server.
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
    @o(a = "queryMyTrip.app")
    Observable<BaseData<List<RouteListBean>>> queryMyTrips(@t(a = "pageNo") int pageNo,
                                                     @t(a = "pageSize") int pageSize,
                                                     @t(a = "searchFlag") String searchFlag,
                                                     @t(a = "searchText") String searchText);

    /**
     * 机票退票原因列表
     * @return
     */
    @o(a = "getReturnTicketReason.app")
    Observable<BaseData<List<RefundReasonBean>>> getReturnTicketReasons();


    /**
     * 机票规则列表
     * @return
     */
    @o(a = "getTicketRuleApp.app")
    @e
    Observable<BaseData<List<TicketRuleBean>>> getTicketRules(@c_2(a = "ticketInfos", b = true) String ticketInfos);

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
    @o(a = "getDdCarPriceResultInfoApp.app")
    Observable<BaseData<FuturePriceBean>> getFuturePrice(@t(a = "telePhone") String telePhone,
                                                                @t(a = "flat") double flat,
                                                                @t(a = "flng") double flng,
                                                                @t(a = "tlat") double tlat,
                                                                @t(a = "tlng") double tlng,
                                                                @t(a = "mapType") String maptype,
                                                                @t(a = "requireLevel") String requireLevel,
                                                                @t(a = "rule") String rule,
                                                                @t(a = "city") String city,
                                                                @t(a = "type") String type,
                                                                @t(a = "departureTime") String departureTime);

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
    @o(a = "getPriceCouponInfo.app")
    Observable<BaseData<PriceCouponInfo>> getPriceCouponInfo(@t(a = "telePhone") String telePhone,
                                                              @t(a = "flat") double flat,
                                                              @t(a = "flng") double flng,
                                                              @t(a = "tlat") double tlat,
                                                              @t(a = "tlng") double tlng,
                                                              @t(a = "mapType") String maptype,
                                                              @t(a = "requireLevel") String requireLevel,
                                                              @t(a = "rule") String rule,
                                                              @t(a = "city") String city,
                                                              @t(a = "type") String cars,
                                                              @t(a = "departureTime") String departureTime,
                                                              @t(a = "prodType") String prodType,
                                                              @t(a = "depotCode") String depotCode);

    /**
     * 退改签申请
     * @param planeNodeId
     * @param changeType
     * @param changeReason
     * @return
     */
    @o(a = "applyReturnTicketApp.app")
    Observable<BaseData<String>> applyReturnTicket(@t(a = "planeNodeId") String planeNodeId,
                                                   @t(a = "changeType") String changeType,
                                                   @t(a = "changeReason") String changeReason);

    /**
     * 订单评论提交
     * @param orderId
     * @param level
     * @param quickLanguage
     * @param commentText
     * @return
     */
    @o(a = "commentSubmit.app")
    Observable<BaseData<Object>> submitComment(@t(a = "orderId") String orderId,
                                               @t(a = "id") String sourceId,
                                               @t(a = "level") int level,
                                               @t(a = "quickLanguage") String quickLanguage,
                                               @t(a = "comment") String commentText);


    /**
     * 航班查询
     * @param keyWord
     * @param flyDate
     * @param size
     * @return
     */
    @o(a = "searchFlysByParams.app")
    Observable<BaseData<List<FlightInfoBean>>> searchFlights(@t(a = "keyword") String keyWord,
                                                             @t(a = "flydate") String flyDate,
                                                             @t(a = "size") int size);

    /**
     * Gets a price calendar for a departure and arrival airport pair. No dates are sent, so the
     * span it covers is set by the server. Keys and values both come back as plain strings.
     */
    @o(a = "getPriceCalendar.app")
    Observable<BaseData<Map<String, String>>> getPriceCalendar(@t(a = "depAirport") String depAirport,
                                                               @t(a = "arrAirport") String arrAirport);

    /**
     * Gets the car-hailing configuration. It takes no arguments and returns a string map, so every
     * setting is read by key and arrives as text.
     */
    @o(a = "queryCarComconfig.app")
    Observable<BaseData<Map<String, String>>> getCarConfig();

    /**
     * 地址搜索
     * @return
     */
    @e
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "getDdAddressInfoApp.app")
    Observable<BaseData<List<AddressBean>>> getAddressInfos(@c_2(a = "type") String type,
                                                            @c_2(a = "telePhone") String telePhone,
                                                            @c_2(a = "city") String city,
                                                            @c_2(a = "input") String input);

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
    @o(a = "carAgainSubmit.app")
    @e
    Observable<BaseData<Map<String, String>>> resubmitCar(@t(a = "mainId") String mainId,
                              @t(a = "pId") String pId,
                              @c_2(a = "customList", b = true) String customList,
                              @t(a = "notice") String notice,
                              @t(a = "slideFlag") String slideFlag,
                              @t(a = "btnName") String btnName);

    /**
     * 打车停车
     * @param mainId
     * @param pId
     * @param slideFlag
     * @param btnName
     * @return
     */
    @o(a = "carStop.app")
    Observable<BaseData<Map<String, String>>> stopCar(@t(a = "mainId") String mainId,
                                          @t(a = "pId") String pId,
                                          @t(a = "slideFlag") String slideFlag,
                                          @t(a = "btnName") String btnName);

    /**
     * 查询打车是否有流程
     * @return
     */
    @o(a = "queryCarHasFlow.app")
    Observable<BaseData<Map<String, String>>> getCarFlowStatus();

    /**
     * 更新补贴金额
     * @param id
     * @param subsidyAmount
     * @return
     */
    @o(a = "updateSubsidyAmount.app")
    Observable<BaseData<String>> updateSubsidyAmount(@t(a = "id") String id,
                                                     @t(a = "subsidyAmount") String subsidyAmount);
    /**
     * 查询历史联系人
     * @param userIds
     * @return
     */
    @o(a = "tripHisContacts.app")
    Observable<BaseData<List<PassengerBean>>> getHistoryContacts(@t(a = "userIds") String userIds);


    /**
     * 行程点改签处理
     * @param originalNodeId
     * @param voyageList
     * @return
     */
    @o(a = "applyChangeTicket.app")
    Observable<BaseData<String>> applyChangeTicket(@t(a = "originalNodeId") String originalNodeId,
                                                   @t(a = "voyageList") String voyageList);

    /**
     * 获取城市位置信息
     * @param cityPinyin
     * @return
     */
    @o(a = "tripGetPosition.app")
    Observable<BaseData<TripPositionBean>> getTripPosition(@t(a = "city") String cityPinyin);

    /**
     * 分享行程
     * @param shareTargetId
     * @param type
     * @param targetUserId
     * @return
     */
    @e
    @o(a = "tripShare.app")
    Observable<BaseData<String>> shareTrip(@t(a = "refId") String shareTargetId,
                            @t(a = "tripType") String type,
                            @c_2(a = "toShareUser", b = true) String targetUserId);

    /**
     * 搜索酒店 获取酒店具体房价
     * @param hotelId
     * @param checkInDate
     * @param checkOutDate
     * @return
     */
    @o(a = "tripHotelRatePlan.app")
    Observable<BaseData<List<HotelRateBean>>> getHotelRatePlans(@t(a = "hotelId") String hotelId,
                                                                @t(a = "arrivalDate") String checkInDate,
                                                                @t(a = "departureDate") String checkOutDate);

    /**
     * Saves the trip with the same seven fields that submitTrip sends. Only the path and the
     * return type differ: a single String here and a string map there. When a field is added to
     * one, keep the two parameter lists in step.
     */
    @o(a = "saveTrip.app")
    Observable<BaseData<String>> saveTrip(@t(a = "id") String id,
                                                      @t(a = "tripStartDate")String tripStartDate,
                                                      @t(a = "tripEndDate")String tripEndDate,
                                                      @t(a = "delayStartDate")String delayStartDate,
                                                      @t(a = "delayEndDate")String delayEndDate,
                                                      @t(a = "tripReason")String tripReason,
                                                      @t(a = "addChangeReason")String addChangeReason);

    /**
     * Submits the trip, with fields that match saveTrip one for one. The result is a string map
     * rather than a String, so callers read named entries from it.
     */
    @o(a = "submitTrip.app")
    Observable<BaseData<Map<String, String>>> submitTrip(@t(a = "id") String id,
                                                  @t(a = "tripStartDate")String tripStartDate,
                                                  @t(a = "tripEndDate")String tripEndDate,
                                                  @t(a = "delayStartDate")String delayStartDate,
                                                  @t(a = "delayEndDate")String delayEndDate,
                                                  @t(a = "tripReason")String tripReason,
                                                  @t(a = "addChangeReason")String addChangeReason);

    /**
     * Re-books by condition. The path stays exactly as spelled, "reAppointmentByContionApp.app",
     * because that is the name the call goes out under. The result is the same RequestInfoBean
     * type the car-rental screens use.
     */
    @o(a = "reAppointmentByContionApp.app")
    Observable<BaseData<RequestInfoBean>> reappointByCondition(@t(a = "id") String id,
                                                               @t(a = "tenanted") String tenanted);

    /**
     * Gets cancellation info for an order; the path reads "getOrderCanelInfoApp.app" as written.
     * force is a primitive boolean, so unlike the String parameters beside it, it can never be
     * null and always carries true or false.
     */
    @o(a = "getOrderCanelInfoApp.app")
    Observable<BaseData<Map<String, String>>> getOrderCancelInfo(@t(a = "orderId") String orderId,
                                                          @t(a = "telePhone") String telePhone,
                                                          @t(a = "force") boolean force,
                                                          @t(a = "id") String id,
                                                          @t(a = "failReason") String failReason);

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
    @o(a = "carAgree.app")
    @e
    Observable<BaseData<Map<String, String>>> agreeCar( @t(a = "mainId") String mainId,
            @t(a = "pId") String pId,
            @c_2(a = "customList", b = true) String customList,
            @t(a = "notice") String notice,
            @t(a = "approvalComment") String approvalComment,
            @t(a = "slideFlag") String slideFlag,
            @t(a = "btnName") String btnName);
    /**
     * 打车指派
     * @param mainId
     * @param pId
     * @param signs
     * @param approvalComment
     * @return
     */
    @o(a = "carSign.app")
    Observable<BaseData<Map<String, String>>> signCar(@t(a = "mainId") String mainId,
                                          @t(a = "pId") String pId,
                                          @t(a = "signs") String signs,
                                          @t(a = "approvalComment") String approvalComment);

    /**
     * 打车提议
     * @param mainId
     * @param pId
     * @return
     */
    @e
    @o(a = "carPropose.app")
    Observable<BaseData<Map<String, String>>> proposeCar(@t(a = "mainId") String mainId,
                                                    @t(a = "pId") String pId,
                                                    @c_2(a = "userList", b = true) String userList,
                                                    @t(a = "approvalComment") String approvalComement);

    /**
     * 打车收回
     * @param mainId
     * @param pId
     * @return
     */
    @o(a = "carTakeBack.app")
    Observable<BaseData<Map<String, String>>> takeBackCar(@t(a = "mainId") String mainId,
                                            @t(a = "pId") String pId);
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
    @e
    @o(a = "carReject.app")
    Observable<BaseData<Map<String, String>>> rejectCar(@t(a = "mainId") String mainId,
                                                 @t(a = "pId") String pId,
                                                 @c_2(a = "customList", b = true) String customList,
                                                 @t(a = "notice") String notice,
                                                 @t(a = "approvalComment") String approvalComement,
                                                 @t(a = "slideFlag") String slideFlag,
                                                 @t(a = "btnName") String btnName);
    /**
     * 打车-加载订单详情调度信息
     * @param mainId
     * @param pId
     * @return
     */
    @o(a = "queryCarOrderDetail.app")
    Observable<BaseData<CarOrderDetailBean>> getCarOrderDetail(@t(a = "id") String mainId,
                                                                     @t(a = "pId") String pId);
    /**
     * 订单详情-旅客点评信息
     * @param orderId
     * @param sourceId
     * @return
     */
    @o(a = "queryCommentInfo.app")
    Observable<BaseData<Map<String, String>>> getCommentInfo(@t(a = "orderId") String orderId,
                                                             @t(a = "id") String sourceId);

    /**
     * 订单详情-加载旅客投诉原因
     * @param orderId
     * @return
     */
    @o(a = "queryReasonList.app")
    Observable<BaseData<List<ComplainOptionBean>>> getComplainReasons(@t(a = "orderId") String orderId);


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
    @o(a = "complaintSubmit.app")
    Observable<BaseData<BaseMapData>> submitComplaint(@t(a = "orderId") String orderId,
                                                @t(a = "id") String sourceId,
                                                @t(a = "type") String reasonId,
                                                @t(a = "typeText") String reasonValue,
                                                @t(a = "parentId") String complaintId,
                                                @t(a = "parentText") String complaintValue,
                                                @t(a = "content") String content);

    /**
     * 订单详情拆分详情
     * @param orderId
     * @param sourceId
     * @return
     */
    @o(a = "getOrderDetailInfoByOrderId.app")
    Observable<BaseData<List<CarPriceBean>>> getOrderDetailInfo(@t(a = "orderId") String orderId,
                                                            @t(a = "id") String sourceId);

    /**
     * 打车订单司机信息
     * @param orderId
     * @param sourceId
     * @param tid
     * @return
     */
    @o(a = "getOrderDriverByOrderId.app")
    Observable<BaseData<DriverInfoBean>> getOrderDriver(@t(a = "orderId") String orderId,
                                                      @t(a = "id") String sourceId,
                                                      @t(a = "tenantId") String tid);

    /**
     * Lists trips that can be linked; the Java name tripType is tagged "type".
     */
    @o(a = "queryTripForRelation.app")
    Observable<BaseData<List<RelationRouteBean>>> getRelationRoutes(@t(a = "type") String tripType);

    /**
     * Gets bill detail for a linked trip. amount is a String, so the caller formats the number.
     * The result groups lists of string maps under string keys.
     */
    @o(a = "queryRelationBillDetail.app")
    Observable<BaseData<Map<String, List<Map<String, String>>>>> getRelationBillDetail(@t(a = "tripId") String tripId,
                                                                                       @t(a = "amount") String amount);

    /**
     * Gets full details for one hotel. Room rates come separately from getHotelRatePlans.
     */
    @o(a = "tripHotelDetail.app")
    Observable<BaseData<HotelDetailBean>> getHotelDetail(@t(a = "hotelId") String hotelId);

    /**
     * get hotel data
     * @param city
     * @param name
     * @param pricestr
     * @param position
     * @param starInfo
     * @param arrivalTime
     * @param departureTime
     * @param longt
     * @param latgt
     * @param pageSize
     * @param pageNum
     * @param sortFields
     * @param direction
     * @return
     */
    @e
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "tripHotelList.app")
    Observable<BaseData<HotelData>> searchHotels(@c_2(a = "city") String city,
                                                 @c_2(a = "where") String name,
                                                 @c_2(a = "price") String pricestr,
                                                 @c_2(a = "position") String position,
                                                 @c_2(a = "category") String starInfo,
                                                 @c_2(a = "arrivalDate") String arrivalTime,
                                                 @c_2(a = "departureDate") String departureTime,
                                                 @c_2(a = "lat") String longt,
                                                 @c_2(a = "lon") String latgt,
                                                 @c_2(a = "pageSize") int pageSize, @c_2(a = "pageNo") int pageNum,
                                                 @c_2(a = "sortFields") String sortFields,
                                                 @c_2(a = "sortRank") String direction,
                                                 @c_2(a = "landmarkSearch") String landArea);

    /**
     * 搜索地标提示
     * @param dataSource
     * @param longt
     * @param latgt
     * @return
     */
    @e
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "searchTips.app")
    Observable<BaseData<List<LandmarkBean>>> searchLandmarkTips(@c_2(a = "city") String dataSource,
                                                                @c_2(a = "keywords") String param,
                                                                @c_2(a = "lat") String longt,
                                                                @c_2(a = "lon") String latgt);

    /**
     * 通知行程关联数据
     * @param nodeIds
     * @return
     */
    @e
    @o(a = "queryNodeDetailForApp.app")
    Observable<BaseData<List<n>>> getNodeDetails(@c_2(a = "nodeIdList", b = true) String nodeIds);

    /**
     * 添加联系人
     * @return
     */
    @o(a = "tripAddContacts.app")
    Observable<BaseData<PassengerBean>> addTripContact(@t(a = "userId") String addressId,
                                                           @t(a = "name") String name,
                                                           @t(a = "idType") String idType,
                                                           @t(a = "idNumber") String idNumber,
                                                           @t(a = "mobile") String phone,
                                                           @t(a = "flag") String flag,
                                                           @t(a = "birthDay") String birthday);


    /**
     * 更新联系人
     * @return
     */
    @o(a = "tripUpdateContacts.app")
    Observable<BaseData<String>> updateTripContact(@t(a = "id") String id,
                                                           @t(a = "userId") String addressId,
                                                           @t(a = "name") String name,
                                                           @t(a = "idType") String idType,
                                                           @t(a = "idNumber") String idNumber,
                                                           @t(a = "mobile") String phone,
                                                           @t(a = "flag") String flag,
                                                           @t(a = "birthDay") String birthday);

    /**
     * Lists trips a node can be moved to from tripId, reusing the RouteListBean that queryMyTrips
     * returns. The move itself goes through transferTravelNode.
     */
    @o(a = "queryTransferableTravelList.app")
    Observable<BaseData<List<RouteListBean>>> getTransferableTravels(@t(a = "tripId") String tripId);

    /**
     * Saves a node without a trip. The node is one encoded String under "addTripNode", so the
     * caller serializes it before the call.
     */
    @e
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "saveWithoutTripNode.app")
    Observable<BaseData<Map<String, String>>> saveWithoutTripNode(@c_2(a = "addTripNode", b = true) String tripNodeInfo);

    /**
     * 订单详情-加载投诉信息
     * @param orderId
     * @return
     */
    @o(a = "queryComplaintInfo.app")
    Observable<BaseData<Map<String, String>>> getComplaintInfo(@t(a = "orderId") String orderId,
                                                               @t(a = "id") String sourceId);

    /**
     * Gets trip detail; the Java name tripId is tagged "id".
     */
    @o(a = "queryTripDetail.app")
    Observable<BaseData<RouteBean>> getTripDetail(@t(a = "id") String tripId);

    /**
     * Gets one node's detail. The id under "id" is paired with its type under "tripNodeType", so
     * both must be given.
     */
    @o(a = "queryTripNodeDetail.app")
    Observable<BaseData<SuppleNodePersonListBean>> getTripNodeDetail(@t(a = "tripNodeType") String nodeType,
                                                                     @t(a = "id") String nodeId);

    /**
     * Closes the whole trip; the Java name tripId is tagged "id".
     */
    @o(a = "closeTrip.app")
    Observable<BaseData<String>> closeTrip(@t(a = "id") String tripId);

    /**
     * Cancels one node. The Java parameter is just "node" but carries the node id under "id",
     * paired with its type.
     */
    @o(a = "cancelTripNode.app")
    Observable<BaseData<String>> cancelTripNode(@t(a = "id") String node,
                                                        @t(a = "tripNodeType") String tripNodeType);

    /**
     * The names here read the wrong way round. The first argument is tagged "id", which is the
     * node id, as in cancelTripNode. The last argument is tagged "tripId". Their Java names are
     * tripId and singleTripId, so follow the quoted names when passing values, or the node id and
     * trip id trade places.
     */
    @o(a = "deleteTripNode.app")
    Observable<BaseData<String>> deleteTripNode(@t(a = "id") String tripId,
                                                 @t(a = "tripNodeType")String tripNodeType,
                                                 @t(a = "tripId")String singleTripId);


    /**
     * Updates one node. The whole node goes as a single encoded String under "tripNode".
     */
    @e
    @o(a = "updateTripNode.app")
    Observable<BaseData<String>> updateTripNode(@c_2(a = "tripNode", b = true) String nodeInfo);

    /**
     * Checks flight numbers against passengers. It sends the same "addTripNodeList" payload that
     * saveTripNode sends, so the caller can pass one encoded string to both. The path keeps its
     * spelling, "checkFlightNoByPassgener.app".
     */
    @e
    @o(a = "checkFlightNoByPassgener.app")
    Observable<BaseData<String>> checkFlightNoByPassenger(@c_2(a = "addTripNodeList", b = true) String nodeInfo);

    /**
     * Saves a list of nodes into the trip tripId, which is tagged "id". The list goes as one
     * String that the caller encodes beforehand, and the reply is a string map.
     */
    @e
    @o(a = "saveTripNode.app")
    Observable<BaseData<Map<String, String>>> saveTripNode(@t(a = "id") String tripId,
                                                           @c_2(a = "addTripNodeList", b = true) String nodeInfo);

    /**
     * This uses the same path and the same parameters as getCheckSupplementFlights. Only the type
     * the response is read into differs. Use this variant only when the reply for the given type
     * and tripNodeType is a map of string maps; a flight list will not decode into this shape.
     */
    @e
    @o(a = "checkSupplement.app")
    Observable<BaseData<Map<String, Map<String, String>>>> getCheckSupplementMap(@c_2(a = "tripNodList", b = true) String nodeIds,
                                                                                 @t(a = "type") String type,
                                                                                 @t(a = "tripNodeType") String tripNodeType);
    /**
     * This is the flight variant of the shared "checkSupplement.app" path and expects a list of
     * FlightOverProofBean. The caller picks the variant, so the choice must match what the server
     * returns for the arguments sent.
     */
    @e
    @o(a = "checkSupplement.app")
    Observable<BaseData<List<FlightOverProofBean>>> getCheckSupplementFlights(@c_2(a = "tripNodList", b = true) String nodeIds,
                                                                              @t(a = "type") String type,
                                                                              @t(a = "tripNodeType") String tripNodeType);

    /**
     * Lists flights a booked ticket can be changed to. All eleven values are Strings, including
     * the discount and the date, so formatting them is the caller's job. passagerName is tagged
     * exactly as written.
     */
    @o(a = "getChangeFlight.app")
    Observable<BaseData<List<FlightChangeListBean>>> getChangeFlights(@t(a = "depAirport") String depAirport,
                                                   @t(a = "arrAirport") String arrAirport,
                                                   @t(a = "carrier") String carrier,
                                                   @t(a = "originalCabin") String originalCabin,
                                                   @t(a = "originalDiscount") String originalDiscount,
                                                   @t(a = "planeNodeId") String planeNodeId,
                                                   @t(a = "takeoffDate") String takeoffDate,
                                                   @t(a = "passagerName") String passagerName,
                                                   @t(a = "policySource") String policySource,
                                                   @t(a = "reasonId") String reasonId,
                                                   @t(a = "classType") String classType);
    /**
     * Checks whether planeNodeId may change to the chosen flight. takeoffTime and ticketPrice are
     * Strings that the caller formats. The answer comes back as a string map.
     */
    @o(a = "validateIsChangeApp.app")
    Observable<BaseData<Map<String, String>>> validateChange(@t(a = "planeNodeId") String planeNodeId,
                                                             @t(a = "carrier") String carrier,
                                                             @t(a = "flightNo") String flightNo,
                                                             @t(a = "cabin") String cabin,
                                                             @t(a = "depAirport") String depAirport,
                                                             @t(a = "arrAirport") String arrAirport,
                                                             @t(a = "takeoffTime") String takeoffTime,
                                                             @t(a = "ticketPrice") String ticketPrice,
                                                             @t(a = "changeReason") String changeReason,
                                                             @t(a = "tripId") String tripId,
                                                             @t(a = "changeType") String changeType);

    /**
     * Gets a trip's expense, with tripId tagged "id". The result is a single String that the
     * caller reads itself.
     */
    @o(a = "tripExpense.app")
    Observable<BaseData<String>> getTripExpense(@t(a = "id") String tripId);

    /**
     * Moves one node from sourceTripId to targetTripId. The node type and node id are the
     * source's, and there is a detail id on each side. All seven values are Strings, including the
     * isOverTrip flag, so the compiler will not catch two arguments passed in the wrong order.
     */
    @o(a = "transferTravelNode.app")
    Observable<BaseData<Map<String, String>>> transferTravelNode(@t(a = "sourceTripId") String sourceTripId,
                                                                 @t(a = "sourceTripNodeType") String sourceTripNodeType,
                                                                 @t(a = "sourceTripNodeId") String sourceTripNodeId,
                                                                 @t(a = "targetTripId") String targetTripId,
                                                                 @t(a = "sourceDetailId") String sourceDetailId,
                                                                 @t(a = "targetDetailId") String targetDetailId,
                                                                 @t(a = "isOverTrip") String isOverTrip);

    /**
     * 获取城市定制价格规则
     * @param telePhone userId
     * @param city takeoff city name
     * @param rule rule name
     * @return
     */
    @o(a = "getCitiesPriceInfoApp.app")
    Observable<BaseData<List<CityPriceRuleBean>>> getCityPriceRules(@t(a = "telePhone") String telePhone,
                                                                @t(a = "city") String city,
                                                                @t(a = "rule") String rule);

    /**
     * Lists cabins for one flight. It needs both airports, the date and flightNo, all Strings that
     * the caller formats.
     */
    @o(a = "getCabinData.app")
    Observable<BaseData<List<CabinBean>>> getCabinData(@t(a = "depAirport") String depAirport,
                                                       @t(a = "arrAirport") String arrAirport,
                                                       @t(a = "depDate") String depDate,
                                                       @t(a = "flightNo") String flightNo,
                                                       @t(a = "cabinType") String cabinType);

    /**
     * Gets flight data for a route. returnDate is sent alongside voyageType. The result is a
     * single FlightBean rather than a list.
     */
    @o(a = "getFlightData.app")
    Observable<BaseData<FlightBean>> getFlightData(@t(a = "depAirport") String depAirport,
                                                   @t(a = "arrAirport") String arrAirport,
                                                   @t(a = "depDate") String depDate,
                                                   @t(a = "returnDate") String returnDate,
                                                   @t(a = "cabinType") String cabinType,
                                                   @t(a = "voyageType") String voyageType);
}
