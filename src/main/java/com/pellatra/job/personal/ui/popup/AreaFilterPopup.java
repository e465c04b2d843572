/*
 * Shows a full-screen popup with two linked lists: tapping an area row refills the street list for
 * that area, and tapping a street reports the pick to the listener as MENU_AREA and closes the
 * popup. Both lists are filled locally with ten generated rows each. The adapters hold the same
 * list objects that the init methods edit, so every change ends with notifyDataSetChanged.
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

import com.pellatra.job.personal.R;

import java.util.ArrayList;
import java.util.List;

public class AreaFilterPopup extends PopupWindow {
    private ListView area_listview;
    private ListView street_listview;

    private Activity context;
    private MenuSelectedListener selectedListener;

    /**
     * The adapters are built on these very lists, so rows change by editing the lists in place
     * rather than assigning new ones.
     */
    private List<MenuOptionModel> areaOptionList;
    private List<MenuOptionModel> streetOptionList;
    private MenuOptionAdapter areaOptionAdapter;
    private MenuOptionAdapter streetOptionAdapter;

    public AreaFilterPopup(final Activity context, final MenuSelectedListener selectedListener) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View popupWindowView = layoutInflater.inflate(R.layout.popup_areafilter, null);
        area_listview = (ListView) popupWindowView.findViewById(R.id.area_listview);
        street_listview = (ListView) popupWindowView.findViewById(R.id.street_listview);
        this.context = context;
        this.selectedListener = selectedListener;
        this.setContentView(popupWindowView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        areaOptionList = new ArrayList<>();
        areaOptionAdapter = new MenuOptionAdapter(areaOptionList, context, R.layout.item_popup_area);
        area_listview.setAdapter(areaOptionAdapter);
        area_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped area's value, such as "区域3", becomes the prefix of every street label
                // built by initStreetData.
                final MenuOptionModel optionModel = (MenuOptionModel) parent.getAdapter().getItem(position);
                initStreetData(optionModel.value);
            }
        });

        streetOptionList = new ArrayList<>();
        streetOptionAdapter = new MenuOptionAdapter(streetOptionList, context, R.layout.item_popup_street);
        street_listview.setAdapter(streetOptionAdapter);
        street_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MenuOptionModel menuOptionModel = (MenuOptionModel) parent.getAdapter().getItem(position);
                // The key is only the street's index 0 to 9 within its area, while the value
                // carries the full area/street label.
                selectedListener.doSelected(MenuSelectedListener.MENU_AREA, menuOptionModel.key, menuOptionModel.value);
                AreaFilterPopup.this.dismiss();
            }
        });


        // This must run after both adapters exist, because the init methods call
        // notifyDataSetChanged on them.
        initAreaData();
        // This matches the value initAreaData gives the first area row, so the first area's
        // streets show before any tap.
        initStreetData("区域" + "0");
        // Returning false leaves touches unconsumed here, so normal view handling still runs.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    private void initAreaData() {
        if (areaOptionList == null) {
            areaOptionList = new ArrayList<>();
        }
        // Appends without clearing, so each call adds ten more rows; row i gets key "i" and value
        // "区域" + i.
        for (int i = 0; i < 10; i++) {
            areaOptionList.add(new MenuOptionModel(String.valueOf(i), "区域" + i));
        }
        areaOptionAdapter.notifyDataSetChanged();
    }

    private void initStreetData(String areaName) {
        if (streetOptionList == null) {
            streetOptionList = new ArrayList<>();
        }
        // Clearing first makes each area tap replace the ten street rows; for areaName "区域2" and i
        // = 4 the value is "区域2/街道4".
        streetOptionList.clear();
        for (int i = 0; i < 10; i++) {
            streetOptionList.add(new MenuOptionModel(String.valueOf(i), areaName + "/" + "街道" + i));
        }
        streetOptionAdapter.notifyDataSetChanged();
    }

}
