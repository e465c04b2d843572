/*
 * Shows a full-screen single-list popup whose rows depend on the menu type given at construction:
 * MENU_POST and MENU_WAGE load position or salary codes through doGetCode, while MENU_AREA waits
 * for setCityId to list a city's districts. Province data is read from
 * PersonalApplication.provinceModel when present; otherwise it is fetched, saved as JSON in
 * SharedPreferences under the ProvinceModel class name and cached there before the districts are
 * shown. Tapping a row reports the menu type, key and value to the listener and closes the popup.
 * MENU_CITY starts no request here.
 */
package com.pellatra.job.personal.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.SharedPreferences;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.ProvinceEntity;
import com.pellatra.job.personal.model.parse.CodeModel;
import com.pellatra.job.personal.model.parse.CodeTypeEnum;
import com.pellatra.job.personal.model.parse.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

public class MenuFilterPopup extends PopupWindow implements HttpMethod.CodeApiCallback, HttpMethod.CommonApiCallbackWithModel {
    /**
     * Fixed at construction; it decides which request fills the list and is passed back on
     * selection.
     */
    private int menuType;
    private ListView option_listview;

    private Activity context;
    /**
     * The adapter is built on this list, so it is edited in place and followed by
     * notifyDataSetChanged.
     */
    private List<MenuOptionModel> menuOptionList;
    private MenuOptionAdapter menuOptionAdapter;
    /**
     * The city whose districts the area menu lists, kept for when the province data comes back.
     */
    private String cityId;

    public MenuFilterPopup(Activity context, final int menuType, final MenuSelectedListener selectedListener) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View popupWindowView = layoutInflater.inflate(R.layout.popup_listview, null);
        option_listview = (ListView) popupWindowView.findViewById(R.id.option_listview);
        this.menuType = menuType;
        this.context = context;
        this.setContentView(popupWindowView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        menuOptionList = new ArrayList<>();
        menuOptionAdapter = new MenuOptionAdapter(menuOptionList, context, R.layout.item_popup_listview);
        option_listview.setAdapter(menuOptionAdapter);
        option_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MenuOptionModel menuOptionModel = (MenuOptionModel) parent.getAdapter().getItem(position);
                // The leading "全部" or "不限" row has an empty key, so the listener receives "" for
                // it.
                selectedListener.doSelected(menuType, menuOptionModel.key, menuOptionModel.value);
                MenuFilterPopup.this.dismiss();
            }
        });

        // MENU_AREA and MENU_CITY start with an empty list.
        if (menuType == MenuSelectedListener.MENU_POST) {
            HttpMethod.doGetCode(this, CodeTypeEnum.Position);
        } else if (menuType == MenuSelectedListener.MENU_WAGE) {
            HttpMethod.doGetCode(this, CodeTypeEnum.Salary);
        }
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Does nothing unless the type is MENU_AREA. Without cached province data it starts a fetch,
     * and success() caches the result and fills this list with the city's districts.
     */
    public void setCityId(String cityId) {
        if (menuType == MenuSelectedListener.MENU_AREA) {
            this.cityId = cityId;
            // Once the province data is cached, later calls fill the list right away without a
            // request.
            if (PersonalApplication.provinceModel != null) {
                initDistrictData(PersonalApplication.getDistrictList(cityId));
            } else {
                // The cityId stored above is read in success when the response arrives, so calling
                // again before then changes which city's districts are listed.
                HttpMethod.doGetProvinceCityDistinct(this, null);
            }
        }
    }

    private void initDistrictData(List<ProvinceEntity> districtList) {
        // parseProvinceList returns null for a null or empty list, so a city without districts
        // keeps the rows already shown.
        List<MenuOptionModel> districtOptionList = MenuOptionModel.parseProvinceList(districtList);
        if (districtOptionList != null && districtOptionList.size() > 0) {
            // Clearing makes a new city replace the old districts, and the empty-key "全部" row
            // always comes first.
            menuOptionList.clear();
            menuOptionList.add(new MenuOptionModel("", "全部"));
            menuOptionList.addAll(districtOptionList);
            menuOptionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void success(CodeModel codeModel, CodeTypeEnum codeTypeEnum) {
        // Null means no codes came back, and nothing is added; nothing is cleared first, so each
        // success appends another set of rows.
        if (MenuOptionModel.parseCodeList(codeModel.result) != null) {
            menuOptionList.add(new MenuOptionModel("", "不限"));
            menuOptionList.addAll(MenuOptionModel.parseCodeList(codeModel.result));
            menuOptionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void success(String apiName, Object retModel) {
        if (retModel != null && retModel instanceof ProvinceModel) {
            // The data is saved to SharedPreferences and cached in PersonalApplication before the
            // districts are read from that cache.
            SharedPreferences.getInstance().putString(ProvinceModel.class.getName(), GsonUtil.getInstance().toJson(retModel));
            PersonalApplication.provinceModel = (ProvinceModel) retModel;
            initDistrictData(PersonalApplication.getDistrictList(cityId));
        }
    }

    @Override
    public void failure(String apiName, String msg) {

    }
}
