package com.sylarel.enplus.pub.db;

import com.sylarel.enplus.ui.chat.ui.bean.EnDbMessage;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityHistoryBean;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.HuoliAirportBean;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;

import java.util.Map;

import org.a.a.e.d;

/**
 * Holds one DAO per table, all built from the config map given by DaoMaster and each handed this
 * session.
 */
public class DaoSession extends org.a.a.c_2 {

    private final org.a.a.f.a_2 enDbMessageDaoConfig;
    private final org.a.a.f.a_2 cityBeanDaoConfig;
    private final org.a.a.f.a_2 cityHistoryBeanDaoConfig;
    private final org.a.a.f.a_2 loginRecordBeanDaoConfig;
    private final org.a.a.f.a_2 passengerBeanDaoConfig;
    private final org.a.a.f.a_2 huoliAirportBeanDaoConfig;
    private final org.a.a.f.a_2 landmarkBeanDaoConfig;

    private final EnDbMessageDao enDbMessageDao;
    private final CityBeanDao cityBeanDao;
    private final CityHistoryBeanDao cityHistoryBeanDao;
    private final LoginRecordBeanDao loginRecordBeanDao;
    private final PassengerBeanDao passengerBeanDao;
    private final HuoliAirportBeanDao huoliAirportBeanDao;
    private final LandmarkBeanDao landmarkBeanDao;

    /**
     * daoConfigMap needs an entry for each of the seven DAO classes. A missing one makes get
     * return null, and the chained call then throws NullPointerException.
     */
    public DaoSession(org.a.a.d.a_2 db, d type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.f.a_2> daoConfigMap) {
        super(db);

        enDbMessageDaoConfig = daoConfigMap.get(EnDbMessageDao.class).a();
        enDbMessageDaoConfig.a(type);

        cityBeanDaoConfig = daoConfigMap.get(CityBeanDao.class).a();
        cityBeanDaoConfig.a(type);

        cityHistoryBeanDaoConfig = daoConfigMap.get(CityHistoryBeanDao.class).a();
        cityHistoryBeanDaoConfig.a(type);

        loginRecordBeanDaoConfig = daoConfigMap.get(LoginRecordBeanDao.class).a();
        loginRecordBeanDaoConfig.a(type);

        passengerBeanDaoConfig = daoConfigMap.get(PassengerBeanDao.class).a();
        passengerBeanDaoConfig.a(type);

        huoliAirportBeanDaoConfig = daoConfigMap.get(HuoliAirportBeanDao.class).a();
        huoliAirportBeanDaoConfig.a(type);

        landmarkBeanDaoConfig = daoConfigMap.get(LandmarkBeanDao.class).a();
        landmarkBeanDaoConfig.a(type);

        // DAOs are built only after every config has been passed the scope type.
        enDbMessageDao = new EnDbMessageDao(enDbMessageDaoConfig, this);
        cityBeanDao = new CityBeanDao(cityBeanDaoConfig, this);
        cityHistoryBeanDao = new CityHistoryBeanDao(cityHistoryBeanDaoConfig, this);
        loginRecordBeanDao = new LoginRecordBeanDao(loginRecordBeanDaoConfig, this);
        passengerBeanDao = new PassengerBeanDao(passengerBeanDaoConfig, this);
        huoliAirportBeanDao = new HuoliAirportBeanDao(huoliAirportBeanDaoConfig, this);
        landmarkBeanDao = new LandmarkBeanDao(landmarkBeanDaoConfig, this);

        // Each entity class is paired with its DAO. Adding an entity needs a config field, a DAO,
        // a line here, a getter and a line in clearIdentityScope.
        a(EnDbMessage.class, enDbMessageDao);
        a(CityBean.class, cityBeanDao);
        a(CityHistoryBean.class, cityHistoryBeanDao);
        a(LoginRecordBean.class, loginRecordBeanDao);
        a(PassengerBean.class, passengerBeanDao);
        a(HuoliAirportBean.class, huoliAirportBeanDao);
        a(LandmarkBean.class, landmarkBeanDao);
    }
    
    /**
     * Must list every config field, so a new DAO's config needs a line here too.
     */
    public void clearIdentityScope() {
        enDbMessageDaoConfig.c();
        cityBeanDaoConfig.c();
        cityHistoryBeanDaoConfig.c();
        loginRecordBeanDaoConfig.c();
        passengerBeanDaoConfig.c();
        huoliAirportBeanDaoConfig.c();
        landmarkBeanDaoConfig.c();
    }

    public EnDbMessageDao getEnDbMessageDao() {
        return enDbMessageDao;
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public CityHistoryBeanDao getCityHistoryBeanDao() {
        return cityHistoryBeanDao;
    }

    public LoginRecordBeanDao getLoginRecordBeanDao() {
        return loginRecordBeanDao;
    }

    public PassengerBeanDao getPassengerBeanDao() {
        return passengerBeanDao;
    }

    public HuoliAirportBeanDao getHuoliAirportBeanDao() {
        return huoliAirportBeanDao;
    }

    public LandmarkBeanDao getLandmarkBeanDao() {
        return landmarkBeanDao;
    }

}
