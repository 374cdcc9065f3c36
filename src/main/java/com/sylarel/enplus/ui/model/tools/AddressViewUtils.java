/*
 * Builds three-level province, city and area picker data from the bundled "json.txt" asset and
 * holds it in one lazily created shared instance. getCityListToJson loads and sorts every entry
 * once. It then runs getProvinceList, which calls getCityList, which calls getAreaList, so each
 * level is rebuilt from the level above it and from the full list. An entry is a child of another
 * when its parentId equals the parent's enCityCode, and top-level entries have parentId "0".
 * Position i in options2Items and options3Items belongs to province i of options1Items, so a
 * picker can read all three levels with the same indices.
 */
package com.sylarel.enplus.ui.model.tools;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.model.bean.AddressCityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressViewUtils {

    /**
     * Top level: the entries whose parentId is "0", in sorted order.
     */
    private List<AddressCityBean> options1Items;
    /**
     * One city list per province, at the same index as that province in options1Items.
     */
    private List<List<AddressCityBean>> options2Items;
    /**
     * For each province, one area list per city, following the shape of options2Items.
     */
    private List<List<List<AddressCityBean>>> options3Items;
    /**
     * Set only after a load has finished, so later calls to getCityListToJson skip reading and
     * parsing the asset.
     */
    private boolean isInitFinish = false;
    /**
     * Every parsed entry across all levels; the three builders search this list for children.
     */
    private List<AddressCityBean> totalData;


    public List<AddressCityBean> getOptions1Items() {
        return options1Items;
    }

    public void setOptions1Items(List<AddressCityBean> options1Items) {
        this.options1Items = options1Items;
    }

    public List<List<AddressCityBean>> getOptions2Items() {
        return options2Items;
    }

    public void setOptions2Items(List<List<AddressCityBean>> options2Items) {
        this.options2Items = options2Items;
    }

    public List<List<List<AddressCityBean>>> getOptions3Items() {
        return options3Items;
    }

    public void setOptions3Items(List<List<List<AddressCityBean>>> options3Items) {
        this.options3Items = options3Items;
    }

    private AddressViewUtils() {
    }

    /**
     * The field is volatile so a thread that sees it as non-null also sees the finished object
     * under double-checked locking.
     */
    private static volatile AddressViewUtils instance = null;

    /**
     * The null check is repeated inside the lock so that two threads that both saw null create
     * only one instance.
     */
    public static AddressViewUtils getInstance() {
        if (instance == null) {
            synchronized (AddressViewUtils.class) {
                if (instance == null) {
                    instance = new AddressViewUtils();
                }
            }
        }

        return instance;
    }

    /**
     * The method is synchronized so concurrent first calls don't parse the asset twice. Once
     * isInitFinish is set, every later call returns at once, even if the asset turned out empty.
     */
    public synchronized void getCityListToJson() {
        if(isInitFinish){
            return;
        }
        String cityStr = JsonUtils.readAssetAsString(SessionHolder.context, "json.txt");
        totalData = JsonUtils.parseToList(cityStr, AddressCityBean.class);
        if(totalData != null && totalData.size() > 0){
            // The sort uses AddressCityBean's own ordering, and every level is built in that
            // order.
            Collections.sort(totalData);
        }

        getProvinceList();

        isInitFinish = true;

    }

    /**
     * Each call replaces options1Items and then rebuilds the second and third levels through the
     * call chain.
     */
    public void getProvinceList(){
        options1Items = new ArrayList<>();
        if(totalData != null && totalData.size() > 0){
            for (AddressCityBean temp : totalData) {
                if("0".equals(temp.getParentId())){
                    options1Items.add(temp);
                }
            }
        }
        getCityList();
    }

    public void getCityList(){
        options2Items = new ArrayList<>();

        if(options1Items != null && options1Items.size() > 0){
            for (AddressCityBean province : options1Items) {
                List<AddressCityBean> city = new ArrayList<>();
                for (AddressCityBean temp : totalData) {
                    // Each province scans the whole list, so this step costs provinces × entries
                    // comparisons.
                    if(province.getEnCityCode().equals(temp.getParentId())){
                        city.add(temp);
                    }
                }
                // A province with no child entries gets itself as its only city, so no
                // second-level list is empty.
                if(city.size() <= 0){
                    city.add(province);
                }
                options2Items.add(city);
            }
        }
        getAreaList();
    }

    public void getAreaList(){
        options3Items = new ArrayList<>();
        if(options2Items != null && options2Items.size() > 0){
            int cLenght = 0;
            for (List<AddressCityBean> cityList : options2Items) {
                cLenght++;
                List<List<AddressCityBean>> city = new ArrayList<>();
                if(cityList != null && cityList.size() > 0){
                    for (AddressCityBean cityTemp : cityList) {
                        List<AddressCityBean> areas = new ArrayList<>();
                        for (AddressCityBean temp : totalData) {
                            if(cityTemp.getEnCityCode().equals(temp.getParentId())){
                                areas.add(temp);
                            }
                        }
                        // A city with no child areas gets itself as its only area, so every city
                        // has at least one third-level entry.
                        if(areas.size() <= 0){
                            areas.add(cityTemp);
                        }
                        city.add(areas);

                    }
                }
                if(city.size() <= 0){
                    List<AddressCityBean> areas = new ArrayList<>();
                    areas.add(options1Items.get(cLenght));
                    city.add(areas);
                }
                options3Items.add(city);
            }
        }
    }
}
