/*
 * Region node for a picker view. A province holds a name and id, its cities as nested ProvinceBean
 * entries, and area names with their ids. getPickerViewText returns name, and that is the text the
 * picker shows for the entry.
 */
package com.android.pyaoyue.modle.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceBean implements IPickerViewData{

    /**
     * area : ["密云县","延庆县"]
     * city : [{"area":["崇文区","宣武区","朝阳区","海淀区","丰台区","石景山区","房山区","通县","顺义区","昌平区","大兴区","门头沟区","平谷区","怀柔区","密云县","延庆县"],"name":"北京市"}]
     * name : 北京
     */

    public String name;
    public String name_id;

    public ProvinceBean() {
    }

    public ProvinceBean(String name, String name_id) {
        this.name = name;
        this.name_id = name_id;
    }

    public List<String> area;
    public List<String> area_id;
    public List<ProvinceBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
