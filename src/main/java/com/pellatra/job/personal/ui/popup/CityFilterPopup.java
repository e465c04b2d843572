/*
 * Shows a full-screen popup of hot cities laid out in a flow layout. The constructor starts a
 * hot-city request with this popup as its callback, and when success receives a CityModel that has
 * rows, it rebuilds the layout with one tappable label per city. Tapping a label reports the city
 * id and name to the listener as MENU_CITY and closes the popup. A FilterCityModel result or a
 * failure leaves the view as it was. getLocalCityEntity searches the grouped city list held in
 * allCityList by name.
 */
package com.pellatra.job.personal.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.job.core.view.flowlayout.FlowLayout;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.CityEntity;
import com.pellatra.job.personal.model.parse.CityModel;
import com.pellatra.job.personal.model.parse.FilterCityModel;
import com.pellatra.job.personal.ui.fancyindexer.view.FancyIndexer;

import java.util.List;

public class CityFilterPopup extends PopupWindow implements HttpMethod.CommonApiCallbackWithModel, View.OnClickListener {

    private FlowLayout hot_city_flowlayout;
    private FancyIndexer mFancyIndexer;

    private Activity context;
    private MenuSelectedListener selectedListener;

    //缓存所有城市列表
    private List<List<CityEntity>> allCityList;

    public CityFilterPopup(final Activity context, final MenuSelectedListener selectedListener) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View popupWindowView = layoutInflater.inflate(R.layout.layout_cityfilter_moment, null);
        this.context = context;
        this.selectedListener = selectedListener;

        this.setContentView(popupWindowView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The response arrives through success() or failure() of this popup.
        HttpMethod.doGetHotCityData(this);

        hot_city_flowlayout = (FlowLayout) popupWindowView.findViewById(R.id.hot_city_flowlayout);
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    @Override
    public void success(String apiName, Object retModel) {
        if (retModel instanceof FilterCityModel) {
            //TODO 筛选页面的热门

        } else if (retModel instanceof CityModel) {
            // A null or empty result keeps the labels already shown; otherwise all old labels are
            // removed first, so a repeated response does not duplicate cities.
            if (((CityModel) retModel).result != null && ((CityModel) retModel).result.size() > 0) {
                hot_city_flowlayout.removeAllViews();
                for (final CityEntity hotCity : ((CityModel) retModel).result) {
                    final View cityFilterItem = LayoutInflater.from(context).inflate(R.layout.layout_cityfilter_item, null);
                    final TextView cityfilter_item = (TextView) cityFilterItem.findViewById(R.id.cityfilter_item);
                    cityfilter_item.setText(hotCity.name);
                    // The entity is kept on the label, and the click handler below captures it
                    // directly for the id and name it reports.
                    cityfilter_item.setTag(hotCity);
                    cityfilter_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //返回热点城市
                            selectedListener.doSelected(MenuSelectedListener.MENU_CITY, hotCity.id, hotCity.name);
                            CityFilterPopup.this.dismiss();
                        }
                    });
                    hot_city_flowlayout.addView(cityFilterItem);
                }
            }
        }
    }

    @Override
    public void failure(String apiName, String msg) {

    }

    public void setLocalCity(String cityName) {
    }

    public CityEntity getLocalCityEntity(String localCityName) {
        CityEntity localCityEntity = null;
        // Returns null when the name is empty, when allCityList is null or empty, or when nothing
        // matches.
        if (!TextUtils.isEmpty(localCityName) && allCityList != null && allCityList.size() > 0) {
            for (List<CityEntity> cityGroup : allCityList) {
                for (CityEntity cityEntity : cityGroup) {
                    // Matching is by substring, so a short name matches any longer entry
                    // containing it. The break ends only the inner loop; the outer loop goes on,
                    // so a match in a later group replaces one found earlier.
                    if (cityEntity != null && cityEntity.name.contains(localCityName)) {
                        localCityEntity = cityEntity;
                        break;
                    }
                }
            }
        }
        return localCityEntity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cityfilter_item:
                break;
        }
    }
}
