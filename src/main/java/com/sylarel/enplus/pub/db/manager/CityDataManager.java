/*
 * Serves city lists for each CityType from the CITY_BEAN table and records per-type selections in
 * CITY_HISTORY_BEAN. Every city query goes through cityDao, which first seeds the table from the
 * bundled asset when it is empty. History reads fetch the newest history rows and turn each stored
 * city code back into a CityBean with getCityByCode; getCityByLast takes the first of that list.
 */
package com.sylarel.enplus.pub.db.manager;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.db.CityBeanDao;
import com.sylarel.enplus.pub.db.CityHistoryBeanDao;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.CityHistoryBean;
import com.sylarel.enplus.ui.common.bean.CityType;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据：按业务类型查询城市表（CITY_BEAN，partnerCode 为类型：机票 AIR，其余为 CityType 名称）、
 * 热门城市、按名称查城市，以及每种 CityType 的选择历史（CITY_HISTORY_BEAN，partnerCode 为 CityType 名称）
 */
public class CityDataManager {

    /** 历史城市最多显示的个数 */
    private static final int HISTORY_LIMIT = 6;
    /** 热门城市标识 */
    private static final String HOT_FLAG = "1";
    /** 随应用带的城市数据（assets），城市表为空时导入 */
    private static final String CITY_FILE = "city.json";

    private static final CityDataManager INSTANCE = new CityDataManager();

    private CityDataManager() {
    }

    public static CityDataManager getInstance() {
        return INSTANCE;
    }

    private static CityBeanDao cityDao() {
        CityBeanDao dao = BaseApplication.getDaoSession().getCityBeanDao();
        // A count runs on every call; only when the table has no rows is the asset parsed and
        // inserted in one transaction, so later calls skip the import.
        if (dao.count() == 0) {
            dao.insertInTx(JsonUtils.parseToList(JsonUtils.readAssetAsString(BaseApplication.getContext(), CITY_FILE), CityBean.class));
        }
        return dao;
    }

    private static CityHistoryBeanDao historyDao() {
        return BaseApplication.getDaoSession().getCityHistoryBeanDao();
    }

    /** 城市表中该业务类型的 partnerCode，机票去程和返程共用 */
    private static String partnerOf(CityType type) {
        // AIR_GO and AIR_BACK both map to "AIR" and share one city list, while history below is
        // keyed by type.name(), so outbound and return histories stay separate.
        return type == CityType.AIR_GO || type == CityType.AIR_BACK ? "AIR" : type.name();
    }

    /** 该类型的全部城市，按拼音排序 */
    public List<CityBean> getCities(CityType type) {
        return cityDao().queryBuilder()
                .where(CityBeanDao.Properties.PartnerCode.eq(partnerOf(type)))
                .orderAsc(CityBeanDao.Properties.PinYin)
                .list();
    }

    /** 该类型的热门城市 */
    public List<CityBean> getHotCities(CityType type) {
        return cityDao().queryBuilder()
                .where(CityBeanDao.Properties.PartnerCode.eq(partnerOf(type)), CityBeanDao.Properties.IsHot.eq(HOT_FLAG))
                .list();
    }

    /** 按城市名查找，"北京市" 与 "北京" 都能找到；找不到返回 null */
    public CityBean getCityByName(CityType type, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // One trailing 市 is stripped so both forms are tried: "北京市" gives shortName "北京" and the
        // query matches a CityName equal to either; "北京" gives the same string twice.
        String shortName = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        List<CityBean> cities = cityDao().queryBuilder()
                .where(CityBeanDao.Properties.PartnerCode.eq(partnerOf(type)),
                        CityBeanDao.Properties.CityName.in(name, shortName))
                .limit(1)
                .list();
        return cities.isEmpty() ? null : cities.get(0);
    }

    private CityBean getCityByCode(CityType type, String cityCode) {
        List<CityBean> cities = cityDao().queryBuilder()
                .where(CityBeanDao.Properties.PartnerCode.eq(partnerOf(type)), CityBeanDao.Properties.CityCode.eq(cityCode))
                .limit(1)
                .list();
        return cities.isEmpty() ? null : cities.get(0);
    }

    /** 该类型最近选择过的城市，最近的在前 */
    public List<CityBean> getHistoryCities(CityType type) {
        // The limit applies to history rows before they are resolved, so if a stored code no
        // longer matches a city the result holds fewer than HISTORY_LIMIT entries.
        List<CityHistoryBean> histories = historyDao().queryBuilder()
                .where(CityHistoryBeanDao.Properties.partnerCode.eq(type.name()))
                .orderDesc(CityHistoryBeanDao.Properties.createTime)
                .limit(HISTORY_LIMIT)
                .list();
        List<CityBean> cities = new ArrayList<>();
        for (CityHistoryBean history : histories) {
            // One query per history row; rows whose code has no city under this type are dropped.
            CityBean city = getCityByCode(type, history.getCityCode());
            if (city != null) {
                cities.add(city);
            }
        }
        return cities;
    }

    /** 该类型最近一次选择的城市，没有返回 null */
    public CityBean getCityByLast(CityType type) {
        List<CityBean> cities = getHistoryCities(type);
        // Relies on getHistoryCities ordering by createTime descending, so index 0 is the newest
        // selection.
        return cities.isEmpty() ? null : cities.get(0);
    }

    /** 记录选择的城市，同一类型的同一城市只保留最近一次 */
    public void setHistoryCity(CityHistoryBean history, CityType type) {
        // The partner code is overwritten with the type name before saving, so the row is filed
        // under the given type whatever the caller had set.
        history.setPartnerCode(type.name());
        historyDao().insertOrReplace(history);
    }
}
