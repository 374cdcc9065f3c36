/*
 * Reads and writes LandmarkBean rows through the DAO from the application's DaoSession. The two
 * lookups filter by a type tag and an exact city name; the save overwrites any existing row.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.db.LandmarkBeanDao;

import java.util.List;

public class LandmarkDataManager {


    public static List<LandmarkBean> getHotelLandmarkByCity(String cityName) {
        LandmarkBeanDao landmarkBeanDao = BaseApplication.getDaoSession().getLandmarkBeanDao();
        // The conditions are combined with AND, so only rows whose type is "hotel" and whose city
        // equals cityName match.
        List<LandmarkBean> landmarkBeans = landmarkBeanDao.queryBuilder().where(LandmarkBeanDao.Properties.type.eq("hotel"), LandmarkBeanDao.Properties.city.eq(cityName)).list();
        return landmarkBeans;
    }
    public static List<LandmarkBean> getCarLandmarkByCity(String cityName) {
        LandmarkBeanDao landmarkBeanDao = BaseApplication.getDaoSession().getLandmarkBeanDao();
        List<LandmarkBean> landmarkBeans = landmarkBeanDao.queryBuilder().where(LandmarkBeanDao.Properties.type.eq("car"), LandmarkBeanDao.Properties.city.eq(cityName)).list();
        return landmarkBeans;
    }

    public static void saveLandmark(LandmarkBean landmarkBean) {
        LandmarkBeanDao landmarkBeanDao = BaseApplication.getDaoSession().getLandmarkBeanDao();
        // insertOrReplace overwrites an existing row with the same key instead of failing on a
        // duplicate.
        landmarkBeanDao.insertOrReplace(landmarkBean);
    }

}
