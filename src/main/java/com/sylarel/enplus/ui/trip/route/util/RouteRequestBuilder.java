/*
 * Builds flat string-to-string parameter maps, one per trip node: flight bookings, flight
 * rebookings, hotel rooms, car requests and supplementary entries. It also has one converter from
 * a stored node back to a bean. The builders copy chosen fields from the booking screens' beans
 * under server key names, pass strings through safe so that null becomes empty, and format dates
 * with the two patterns. putPassenger and putFlight write the same keys for both flight builders,
 * so a key change there affects both. Every method is static and keeps no state, so call order
 * does not matter.
 */
package com.sylarel.enplus.ui.trip.route.util;

import com.google.gson.Gson;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.trip.airplane.bean.AgeGroupEnum;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinChangeBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.AddressBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightInfoBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.PriceCouponInfo;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelConfirmBean;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;
import com.sylarel.enplus.ui.trip.route.bean.RouteLocalBean;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程节点请求参数。每个方法生成一个节点的参数表（键与服务端返回的节点字段同名），
 * 调用方再补上 standardFlag / standardMemo，整体转为 JSON 提交 saveTripNode / checkSupplement。
 */
public class RouteRequestBuilder {

    /**
     * Pattern for the car departure time. Hotel dates use DATE, which has no time part.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * 机票：一位乘机人的一程（"go" 去程，"back" 返程）
     */
    public static Map<String, String> buildPassengerItem(FilghtIntent intent, String goOrBack, PassengerBean passenger) {
        // Any value other than "back", including null, is treated as the outbound leg.
        boolean back = "back".equals(goOrBack);
        // Flight, cabin and date all come from the same leg, so the fare matches the flight.
        FlightListBean flight = back ? intent.getBackFlight() : intent.getGoFlight();
        CabinBean cabin = back ? intent.getBackCabin() : intent.getGoCabin();
        Date flightDate = back ? intent.getBackDate() : intent.getGoDate();
        Map<String, String> map = new HashMap<>();
        map.put("tripId", safe(intent.getRouteId()));
        // passenger must be non-null, because putPassenger and the age lookup both dereference it.
        putPassenger(map, passenger);
        // A null flight adds no flight keys instead of failing.
        putFlight(map, flight);
        // backFlag is 001 for the return leg and 000 for the outbound leg.
        map.put("backFlag", back ? "001" : "000");
        // Without a cabin, the map has no cabin or price keys at all.
        if (cabin != null) {
            map.put("cabin", safe(cabin.getSeatCode()));
            map.put("classType", safe(cabin.getClassType()));
            map.put("discount", safe(cabin.getDiscount()));
            map.put("policyId", safe(cabin.getPolicyId()));
            map.put("policySource", safe(cabin.getPolicySource()));
            map.put("policyPlatType", safe(cabin.getPolicyPlatType()));
            map.put("policySign", safe(cabin.getPolicySign()));
            map.put("salePrice", safe(cabin.getSalePrice()));
            map.put("settlePrice", safe(cabin.getSettlePrice()));
            // 票价与税费按乘机日的年龄段取：成人、儿童、婴儿
            switch (AgeGroupEnum.getAgeGroup(passenger.getAge(flightDate))) {
                case CHILD:
                    map.put("ticketPrice", safe(cabin.getChdticketPrice()));
                    map.put("buildFee", safe(cabin.getChdFee()));
                    map.put("fuelFee", safe(cabin.getChdTax()));
                    break;
                case BABY:
                    map.put("ticketPrice", safe(cabin.getBabyticketPrice()));
                    map.put("buildFee", safe(cabin.getBabyFee()));
                    map.put("fuelFee", safe(cabin.getBabyTax()));
                    break;
                // Any age group other than CHILD or BABY gets the adult fare and taxes.
                default:
                    map.put("ticketPrice", safe(cabin.getTicketPrice()));
                    map.put("buildFee", safe(cabin.getFee()));
                    map.put("fuelFee", safe(cabin.getTax()));
                    break;
            }
        }
        // Defaults, so the keys exist even if the caller never sets them.
        map.put("standardFlag", "000");
        map.put("standardMemo", "");
        return map;
    }

    /**
     * 机票改签：原订单的一位乘机人改到新选的航班与舱位
     */
    public static Map<String, String> buildPassengerMap(FilghtIntent intent, PassengerBean passenger) {
        // original is the node being changed. Without it, orgNodeId is sent empty.
        AirplaneRouteBean original = intent.getRebuyFlightData();
        CabinChangeBean cabin = intent.getChangeCabin();
        Map<String, String> map = new HashMap<>();
        map.put("tripId", safe(intent.getRouteId()));
        map.put("orgNodeId", original == null ? "" : safe(original.getId()));
        putPassenger(map, passenger);
        // The new flight is always read from the go leg of the intent.
        putFlight(map, intent.getGoFlight());
        // Rebooking cabins fill fewer keys than booking cabins: no policy data, taxes or age-based
        // fares.
        if (cabin != null) {
            map.put("cabin", safe(cabin.getSeatCode()));
            map.put("classType", safe(cabin.getClassType()));
            map.put("discount", safe(cabin.getDiscount()));
            map.put("salePrice", safe(cabin.getSalePrice()));
            map.put("ticketPrice", safe(cabin.getTicketPrice()));
        }
        // endorseFlag 001 marks the node as a rebooking. buildPassengerItem never sets this key.
        map.put("endorseFlag", "001");
        map.put("standardFlag", "000");
        map.put("standardMemo", "");
        return map;
    }

    /**
     * 酒店：一间房及其入住人
     */
    public static Map<String, String> buildHotelParams(HotelConfirmBean confirm, PassengerBean passenger) {
        // Unlike the flight builders, this one sets no standardFlag or standardMemo defaults.
        Map<String, String> map = new HashMap<>();
        map.put("tripId", safe(confirm.getRouteId()));
        map.put("hotelCode", safe(confirm.getHotelCode()));
        map.put("hotelName", safe(confirm.getHotelName()));
        map.put("roomTypeId", safe(confirm.getRoomTypeId()));
        map.put("roomTypeName", safe(confirm.getRoomTypeName()));
        map.put("ratePlanId", safe(confirm.getRatePlanId()));
        map.put("ratePlanName", safe(confirm.getRatePlanName()));
        map.put("totalAmount", safe(confirm.getCost()));
        // Days and coordinates are turned into text with String.valueOf rather than passed through
        // safe.
        map.put("totalDays", String.valueOf(confirm.getDays()));
        // Dates go out as yyyy-MM-dd with no time part. A null date becomes an empty string.
        map.put("arrivalDate", confirm.getArrivalDate() == null ? "" : DateUtils.formatDate(confirm.getArrivalDate(), DATE));
        map.put("departureDate", confirm.getDepartureDate() == null ? "" : DateUtils.formatDate(confirm.getDepartureDate(), DATE));
        map.put("latestArrivalTime", safe(confirm.getLastTime()));
        map.put("address", safe(confirm.getAddress()));
        map.put("phone", safe(confirm.getPhone()));
        map.put("baiduLat", String.valueOf(confirm.getBaidulat()));
        map.put("baiduLon", String.valueOf(confirm.getBaidulon()));
        map.put("city", safe(confirm.getCityCode()));
        map.put("cityName", safe(confirm.getCityName()));
        // The guest's fields use stay keys, while the flight builders use passenger keys.
        map.put("stayId", safe(passenger.getUserId()));
        map.put("stayName", safe(passenger.getName()));
        map.put("stayMobile", safe(passenger.getMobile()));
        map.put("idType", safe(passenger.getIdType()));
        map.put("idNumber", safe(passenger.getIdNumber()));
        return map;
    }

    /**
     * 用车申请
     *
     * @param departTimeFlag 用车时间类型（现在或预约）
     * @param carTypeCode    产品类型
     * @param carLevel       车型
     * @param price          预估价
     * @param tripId         绑定的行程，"" 为不绑定
     */
    public static Map<String, String> buildCarParams(String departTimeFlag, String carTypeCode, PassengerBean passenger,
                                                     CityBean city, AddressBean from, String carLevel, String dynamicMd5,
                                                     String price, AddressBean to, Date departTime, String tripId,
                                                     CarRentalActivity.ServiceType serviceType, FlightInfoBean flight,
                                                     PriceCouponInfo.PriceDetail priceDetail) {
        Map<String, String> map = new HashMap<>();
        map.put("tripId", safe(tripId));
        // carType carries departTimeFlag, not carTypeCode. prodType carries carTypeCode.
        map.put("carType", safe(departTimeFlag));
        map.put("prodType", safe(carTypeCode));
        // serviceType is sent as the name of the enum constant.
        map.put("serviceType", serviceType == null ? "" : serviceType.name());
        map.put("requireLevel", safe(carLevel));
        map.put("dynamicMd5", safe(dynamicMd5));
        map.put("estiMate", safe(price));
        // departureTime includes the time of day, in yyyy-MM-dd HH:mm:ss.
        map.put("departureTime", departTime == null ? "" : DateUtils.formatDate(departTime, DATE_TIME));
        // Each optional group is added only when its object is non-null. A missing group leaves
        // its keys out rather than sending them empty.
        if (passenger != null) {
            map.put("passengerId", safe(passenger.getUserId()));
            map.put("passengerName", safe(passenger.getName()));
            // The mobile number goes under passengerPhone here, but under passengerMobile in
            // putPassenger.
            map.put("passengerPhone", safe(passenger.getMobile()));
        }
        if (city != null) {
            map.put("city", safe(city.getCityCode()));
            map.put("cityName", safe(city.getCityName()));
        }
        if (from != null) {
            map.put("startName", safe(from.getDisplayname()));
            map.put("startAddress", safe(from.getAddress()));
            // Start coordinates use flat and flng. End coordinates use tlat and tlng.
            map.put("flat", String.valueOf(from.getLat()));
            map.put("flng", String.valueOf(from.getLng()));
        }
        if (to != null) {
            map.put("endName", safe(to.getDisplayname()));
            map.put("endAddress", safe(to.getAddress()));
            map.put("tlat", String.valueOf(to.getLat()));
            map.put("tlng", String.valueOf(to.getLng()));
        }
        if (flight != null) {
            map.put("flightNo", safe(flight.getFlightNo()));
            map.put("flightAddress", safe(flight.getFlightDep()));
        }
        if (priceDetail != null) {
            // priceDetail is nested as a JSON string inside the string map.
            map.put("priceDetail", new Gson().toJson(priceDetail));
        }
        return map;
    }

    /**
     * 补录行程（机票 000、酒店 001、火车 002、用车 003、其它 004）
     *
     * @param id        已有补录节点的 id，新建为 null
     * @param code      航班号或车次
     * @param name      酒店名称
     * @param classType 舱位或座位
     * @param userIds   出行人 id，逗号分隔
     */
    public static Map<String, String> buildSupplyRouteParams(String id, String tripId, String type, String departureDate,
                                                             String arrivalDate, String code, String name, String classType,
                                                             CityBean startCity, CityBean arrivalCity, String userIds,
                                                             String totalAmount, String explain) {
        Map<String, String> map = new HashMap<>();
        // Every argument goes through safe, so a null id for a new node is sent as an empty
        // string.
        map.put("id", safe(id));
        map.put("tripId", safe(tripId));
        map.put("type", safe(type));
        map.put("departureDate", safe(departureDate));
        map.put("arrivalDate", safe(arrivalDate));
        map.put("code", safe(code));
        map.put("name", safe(name));
        map.put("classType", safe(classType));
        // Cities are sent by their English name, not by their code.
        map.put("startCity", startCity == null ? "" : safe(startCity.getEnCityName()));
        map.put("arrivalCity", arrivalCity == null ? "" : safe(arrivalCity.getEnCityName()));
        map.put("userIds", safe(userIds));
        map.put("totalAmount", safe(totalAmount));
        map.put("explain", safe(explain));
        return map;
    }

    /**
     * 由行程单中的补录节点生成补录页面使用的 SupplyRouteBean
     */
    public static SupplyRouteBean buildSupplyRoute(RouteLocalBean node, List<PassengerBean> users) {
        Gson gson = new Gson();
        // Copies the node map into a SupplyRouteBean by round-tripping through JSON. Gson matches
        // map keys to field names and drops keys with no matching field.
        SupplyRouteBean bean = gson.fromJson(gson.toJson(node.getNodeMap()), SupplyRouteBean.class);
        // A null node map serializes to the literal null, and fromJson then returns null, so a
        // blank bean is used instead.
        if (bean == null) {
            bean = new SupplyRouteBean();
        }
        // The node type is taken from the node itself, not from the map.
        bean.setNodeType(node.getType());
        // A null users list leaves whatever userList the JSON produced.
        if (users != null) {
            bean.setUserList(users);
        }
        return bean;
    }

    /**
     * Shared by both flight builders, so the passenger keys are the same for bookings and
     * rebookings.
     */
    private static void putPassenger(Map<String, String> map, PassengerBean passenger) {
        map.put("passengerId", safe(passenger.getUserId()));
        map.put("passengerName", safe(passenger.getName()));
        map.put("passengerMobile", safe(passenger.getMobile()));
        map.put("idType", safe(passenger.getIdType()));
        map.put("idNumber", safe(passenger.getIdNumber()));
    }

    /**
     * With a null flight, the map keeps only the keys the caller wrote.
     */
    private static void putFlight(Map<String, String> map, FlightListBean flight) {
        if (flight == null) {
            return;
        }
        map.put("flightNo", safe(flight.getFlightNo()));
        map.put("actureFlightNo", safe(flight.getActureFlightNo()));
        map.put("carrier", safe(flight.getCarrier()));
        map.put("depAirport", safe(flight.getDepAirport()));
        map.put("arrAirport", safe(flight.getArrAirport()));
        map.put("depAirportCh", safe(flight.getDepAirportCh()));
        map.put("arrAirportCh", safe(flight.getArrAirportCh()));
        map.put("depCityCh", safe(flight.getDepCityCh()));
        map.put("arrCityCh", safe(flight.getArrCityCh()));
        map.put("fromTerminal", safe(flight.getFromTerminal()));
        map.put("arrTerminal", safe(flight.getArrTerminal()));
        map.put("takeoffTime", safe(flight.getTakeoffTime()));
        map.put("arriveTime", safe(flight.getArriveTime()));
        map.put("stopCityCh", safe(flight.getStopCityCh()));
        map.put("stopTakeoffTime", safe(flight.getStopTakeoffTime()));
        map.put("stopArriveTime", safe(flight.getStopArriveTime()));
    }

    /**
     * Maps null to an empty string, so every value this method fills in is non-null.
     */
    private static String safe(String s) {
        return s == null ? "" : s;
    }
}
