/*
 * Builds one database session holding a DAO for each of the seven entity types, all sharing the
 * same Database. For each type, the constructor copies the registered DaoConfig from the master's
 * map, gives the copy the requested identity scope and wraps it in its DAO. It then maps each
 * entity class to that DAO so the base session's generic entity methods can route to it. Because
 * configs are cloned, each session has its own identity cache rather than one in the shared map.
 * clearIdentityScope empties those caches for all seven tables.
 */
package com.sylarel.enplus.pub.db;

import com.sylarel.enplus.ui.chat.ui.bean.EnDbMessage;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityHistoryBean;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.HuoliAirportBean;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig enDbMessageDaoConfig;
    private final DaoConfig cityBeanDaoConfig;
    private final DaoConfig cityHistoryBeanDaoConfig;
    private final DaoConfig loginRecordBeanDaoConfig;
    private final DaoConfig passengerBeanDaoConfig;
    private final DaoConfig huoliAirportBeanDaoConfig;
    private final DaoConfig landmarkBeanDaoConfig;

    private final EnDbMessageDao enDbMessageDao;
    private final CityBeanDao cityBeanDao;
    private final CityHistoryBeanDao cityHistoryBeanDao;
    private final LoginRecordBeanDao loginRecordBeanDao;
    private final PassengerBeanDao passengerBeanDao;
    private final HuoliAirportBeanDao huoliAirportBeanDao;
    private final LandmarkBeanDao landmarkBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for a DAO class DaoMaster did not register, and clone then throws;
        // cloning keeps this session's identity scope out of other sessions built from the same
        // map.
        enDbMessageDaoConfig = daoConfigMap.get(EnDbMessageDao.class).clone();
        // The scope is set on the config before the DAO below receives it, which is why every
        // config is prepared before any DAO is constructed.
        enDbMessageDaoConfig.initIdentityScope(type);

        cityBeanDaoConfig = daoConfigMap.get(CityBeanDao.class).clone();
        cityBeanDaoConfig.initIdentityScope(type);

        cityHistoryBeanDaoConfig = daoConfigMap.get(CityHistoryBeanDao.class).clone();
        cityHistoryBeanDaoConfig.initIdentityScope(type);

        loginRecordBeanDaoConfig = daoConfigMap.get(LoginRecordBeanDao.class).clone();
        loginRecordBeanDaoConfig.initIdentityScope(type);

        passengerBeanDaoConfig = daoConfigMap.get(PassengerBeanDao.class).clone();
        passengerBeanDaoConfig.initIdentityScope(type);

        huoliAirportBeanDaoConfig = daoConfigMap.get(HuoliAirportBeanDao.class).clone();
        huoliAirportBeanDaoConfig.initIdentityScope(type);

        landmarkBeanDaoConfig = daoConfigMap.get(LandmarkBeanDao.class).clone();
        landmarkBeanDaoConfig.initIdentityScope(type);

        // Each DAO is given its own cloned config together with this session.
        enDbMessageDao = new EnDbMessageDao(enDbMessageDaoConfig, this);
        cityBeanDao = new CityBeanDao(cityBeanDaoConfig, this);
        cityHistoryBeanDao = new CityHistoryBeanDao(cityHistoryBeanDaoConfig, this);
        loginRecordBeanDao = new LoginRecordBeanDao(loginRecordBeanDaoConfig, this);
        passengerBeanDao = new PassengerBeanDao(passengerBeanDaoConfig, this);
        huoliAirportBeanDao = new HuoliAirportBeanDao(huoliAirportBeanDaoConfig, this);
        landmarkBeanDao = new LandmarkBeanDao(landmarkBeanDaoConfig, this);

        // Keys are entity classes rather than DAO classes, so session calls that take an entity or
        // an entity class look up the matching DAO here; each class is registered once.
        registerDao(EnDbMessage.class, enDbMessageDao);
        registerDao(CityBean.class, cityBeanDao);
        registerDao(CityHistoryBean.class, cityHistoryBeanDao);
        registerDao(LoginRecordBean.class, loginRecordBeanDao);
        registerDao(PassengerBean.class, passengerBeanDao);
        registerDao(HuoliAirportBean.class, huoliAirportBeanDao);
        registerDao(LandmarkBean.class, landmarkBeanDao);
    }
    
    /**
     * Drops cached entities from every table's scope so that later loads read rows from the
     * database again instead of returning cached objects.
     */
    public void clearIdentityScope() {
        enDbMessageDaoConfig.clearIdentityScope();
        cityBeanDaoConfig.clearIdentityScope();
        cityHistoryBeanDaoConfig.clearIdentityScope();
        loginRecordBeanDaoConfig.clearIdentityScope();
        passengerBeanDaoConfig.clearIdentityScope();
        huoliAirportBeanDaoConfig.clearIdentityScope();
        landmarkBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance made in the constructor; the fields are final, so it
     * never changes for the life of the session.
     */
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
