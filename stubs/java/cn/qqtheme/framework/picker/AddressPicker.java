/*
 * Stand-in for the picker SDK (cn.qqtheme.framework.picker): a dialog that picks a province, a
 * city and (unless hidden) a county from the given areas, built in code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the provinces, the cities of the checked province and the counties of the checked city;
 * 确定 reports the checked names to the {@link OnAddressPickListener} (county null when hidden or
 * absent). Nothing is reported while no province and city are checked.
 */
public class AddressPicker extends PickerDialog {

    private final ArrayList<Province> provinces;
    private final ListView provinceColumn;
    private final ListView cityColumn;
    private final ListView countyColumn;
    private boolean hideCounty;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
        provinceColumn = addColumn();
        cityColumn = addColumn();
        countyColumn = addColumn();
        provinceColumn.setOnItemClickListener((parent, view, position, id) -> showCities(0));
        cityColumn.setOnItemClickListener((parent, view, position, id) -> showCounties());
        setRows(provinceColumn, names(provinces), 0);
        showCities(0);
    }

    /** Checks the province and city whose names contain the given names. */
    public void setSelectedItem(String province, String city) {
        int provincePos = indexOf(provinces, province);
        setRows(provinceColumn, names(provinces), provincePos);
        Province checked = checkedProvince();
        showCities(checked == null ? -1 : indexOf(checked.getCities(), city));
    }

    /** Row text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
        countyColumn.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /** The province of the given name, or null. */
    public Province getSelectProvince(String name) {
        for (Province province : provinces) {
            if (province.getAreaName().equals(name)) {
                return province;
            }
        }
        return null;
    }

    /** The city of the given name in the checked province, or null. */
    public City getSelectCity(String name) {
        Province province = checkedProvince();
        if (province != null) {
            for (City city : province.getCities()) {
                if (city.getAreaName().equals(name)) {
                    return city;
                }
            }
        }
        return null;
    }

    @Override
    protected void onConfirm() {
        City city = checkedCity();
        if (city == null || listener == null) {
            return;
        }
        County county = null;
        int countyPos = countyColumn.getCheckedItemPosition();
        if (!hideCounty && countyPos >= 0 && countyPos < city.getCounties().size()) {
            county = city.getCounties().get(countyPos);
        }
        listener.onAddressPicked(checkedProvince().getAreaName(), city.getAreaName(),
                county == null ? null : county.getAreaName());
    }

    private void showCities(int cityPos) {
        Province province = checkedProvince();
        setRows(cityColumn, province == null ? new ArrayList<>() : names(province.getCities()), cityPos);
        showCounties();
    }

    private void showCounties() {
        City city = checkedCity();
        setRows(countyColumn, city == null ? new ArrayList<>() : names(city.getCounties()), 0);
    }

    private Province checkedProvince() {
        int pos = provinceColumn.getCheckedItemPosition();
        return pos >= 0 && pos < provinces.size() ? provinces.get(pos) : null;
    }

    private City checkedCity() {
        Province province = checkedProvince();
        int pos = cityColumn.getCheckedItemPosition();
        return province != null && pos >= 0 && pos < province.getCities().size() ? province.getCities().get(pos) : null;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (name != null && areas.get(i).getAreaName().contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Reports the picked names. */
    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    /** An area with its id and name. */
    public abstract static class Area {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class Province extends Area {
        private List<City> cities = new ArrayList<>();

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        private List<County> counties = new ArrayList<>();

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }
}
