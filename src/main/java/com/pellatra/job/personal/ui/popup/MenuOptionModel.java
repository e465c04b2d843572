/*
 * Holds one menu row as a key, which the popups pass to the listener on selection, and a value,
 * which is shown as text, and converts code and province entities into such rows. Both parsers
 * return null instead of an empty list for null or empty input, so callers test for null.
 */
package com.pellatra.job.personal.ui.popup;

import com.pellatra.job.personal.model.entity.CodeEntity;
import com.pellatra.job.personal.model.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class MenuOptionModel {
    public String key;
    public String value;

    /**
     * Package-private, so rows are built only from inside this package.
     */
    MenuOptionModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static List<MenuOptionModel> parseCodeList(List<CodeEntity> codeEntities) {
        List<MenuOptionModel> retMenuOptions = null;
        if (codeEntities != null && codeEntities.size() > 0) {
            retMenuOptions = new ArrayList<>();
            for (CodeEntity codeEntity : codeEntities) {
                // The code value becomes the key and the code name the shown text.
                retMenuOptions.add(new MenuOptionModel(codeEntity.codeValue, codeEntity.codeName));
            }
        }
        return retMenuOptions;
    }


    public static List<MenuOptionModel> parseProvinceList(List<ProvinceEntity> districtList) {
        List<MenuOptionModel> retMenuOptions = null;
        if (districtList != null && districtList.size() > 0) {
            retMenuOptions = new ArrayList<>();
            for (ProvinceEntity provinceEntity : districtList) {
                retMenuOptions.add(new MenuOptionModel(provinceEntity.id, provinceEntity.name));
            }
        }
        return retMenuOptions;
    }
}
