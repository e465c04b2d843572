/*
 * Edits the user's profile in memory and saves it with one request. initView loads the stored user
 * into currentUser and initData copies its fields into the views. The sex group, the address
 * picker and the year-month picker write straight back into currentUser. Tapping 保存 copies the
 * name and signature in and sends the whole object, and a successful UPDATE_USER_INFO reply closes
 * the screen. Province data is fetched on first use of the location row.
 */
package com.pellatra.job.personal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.SharedPreferences;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.ProvinceModel;
import com.pellatra.job.personal.util.StorageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户资料
 */

@ContentView(R.layout.activity_setting_info)
public class SettingInfoActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.male)
    private RadioButton male;
    @ViewInject(R.id.female)
    private RadioButton female;
    @ViewInject(R.id.location_tv)
    private TextView location_tv;
    @ViewInject(R.id.birth_tv)
    private TextView birth_tv;
    @ViewInject(R.id.age_tv)
    private TextView age_tv;
    @ViewInject(R.id.name_et)
    private EditText name_et;
    @ViewInject(R.id.content_edt)
    private EditText content_edt;
    @ViewInject(R.id.sex)
    private RadioGroup sex_gr;


    private UserEntitiy currentUser;

    @Override
    public void initView() {

        currentUser = StorageUtil.doGetUser();

        // A missing stored user is replaced by an empty one, so the later field writes and
        // initData never meet null.
        if (currentUser == null) {
            currentUser = new UserEntitiy();
        }

        title_bar.setTitleNameWithLeftFinish(this, "我的资料");
        title_bar.setRightOption(0, 0, "保存");
        title_bar.setRightOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only name and signature are read from the views at save time; sex, location,
                // birth and age were written into currentUser when they were picked.
                currentUser.nickName = name_et.getText().toString();
                currentUser.personSignature = content_edt.getText().toString();

                HttpMethod.doChangeUserInfo(SettingInfoActivity.this, currentUser);
            }
        });

        sex_gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The sex is written as "male" or "female", the same text initData checks for.
                switch (checkedId) {
                    case R.id.male:
                        currentUser.userSex = "male";
                        male.setChecked(true);
                        break;
                    case R.id.female:
                        currentUser.userSex = "female";
                        female.setChecked(true);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (currentUser != null) {
            name_et.setText(currentUser.getUserNickName());
            // The location line is filled when at least one of the two names is set; a missing one
            // is left out.
            if (!TextUtils.isEmpty(currentUser.provinceName) || !TextUtils.isEmpty(currentUser.cityName)) {
                // For example, province 广东 with no city shows 广东, while both names set show 广东-惠州.
                location_tv.setText(TextUtils.isEmpty(currentUser.cityName) ? currentUser.provinceName
                        : TextUtils.isEmpty(currentUser.provinceName) ? currentUser.cityName
                        : currentUser.provinceName + "-" + currentUser.cityName);
            }
            birth_tv.setText(currentUser.userBirth);
            age_tv.setText(currentUser.userAge);
            content_edt.setText(currentUser.personSignature);

            // Any other sex value leaves both buttons unchecked.
            if (!TextUtils.isEmpty(currentUser.userSex)) {
                if (currentUser.userSex.equals("male")) {
                    male.setChecked(true);
                } else if (currentUser.userSex.equals("female")) {
                    female.setChecked(true);
                }
            }
        }
    }

    @Event({
            R.id.loacation_layout,
            R.id.birth_layout
    })
    private void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.birth_layout:
                showYearMonthPicker(view);
                break;
            case R.id.loacation_layout:
                // With no province data in memory, the first tap only starts the request and opens
                // nothing.
                if (PersonalApplication.provinceModel == null) {
                    HttpMethod.doGetProvinceCityDistinct(this, "");
                } else {
                    doOpenAddressDialog();
                }
                break;
        }
    }


    public void doOpenAddressDialog() {
        String provinceName = currentUser.provinceName;
        String cityName = currentUser.cityName;
        // Empty stored names fall back to 广东 and 惠州 only as the picker's starting selection;
        // currentUser changes only when a pick is made.
        if (TextUtils.isEmpty(provinceName)) {
            provinceName = "广东";
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = "惠州";
        }

        final AddressPicker picker = new AddressPicker(SettingInfoActivity.this, StorageUtil.getAddressProvince());
        picker.setSelectedItem(provinceName, cityName);
        picker.setTextSize(14);
        // The county is hidden, so only province and city are stored and the county argument is
        // not used.
        picker.setHideCounty(true);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                // The picked names are looked up to their entities to get the area ids that are
                // saved beside the names.
                AddressPicker.Province provinceEntity = picker.getSelectProvince(province);// TODO 传入省份名称
                AddressPicker.City cityEntity = picker.getSelectCity(city);// TODO 传入城市名称

                currentUser.province = provinceEntity.getAreaId();
                currentUser.provinceName = provinceEntity.getAreaName();
                currentUser.city = cityEntity.getAreaId();
                currentUser.cityName = cityEntity.getAreaName();

                location_tv.setText(provinceEntity.getAreaName() + "-" + cityEntity.getAreaName());

                picker.dismiss();
            }
        });

        picker.show();
    }


    private void showSexSelectDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingInfoActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("请选择性别");
        final String[] sex = {"男", "女"};
        builder.setSingleChoiceItems(sex, 1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(SettingInfoActivity.this, "性别为：" + sex[which], Toast.LENGTH_SHORT).show();

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        builder.show();

    }

    public void showYearMonthPicker(View view) {
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        // Years run from 1970 to the current year, and the picker returns only a year and a month.
        picker.setRange(1970, DateUtil.getYear(new Date()));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Age and birth (year and month joined by a dash) go into currentUser and are sent
                // only when the user saves.
                String age = String.valueOf(getAgeByBirthday(year, month));
                String birth = year + "-" + month;
                currentUser.userAge = age;
                currentUser.userBirth = birth;
                age_tv.setText(age);
                birth_tv.setText(birth);
            }
        });
        picker.show();
    }

    /**
     * 根据出生日期计算用户的年龄
     *
     * @param birth_yyyy yyyy
     * @param birth_mm mm
     * @return int
     */
    public static int getAgeByBirthday(String birth_yyyy, String birth_mm) {
        Date now = new Date();

        // New formatters are made on each call; both read the current year and month in the
        // default time zone.
        SimpleDateFormat format_y = new SimpleDateFormat("yyyy");
        SimpleDateFormat format_M = new SimpleDateFormat("MM");

        String this_year = format_y.format(now);
        String this_month = format_M.format(now);

        // Age is the year difference, less one when the current month comes before the birth
        // month: a birth month of "08" with a current month of "03" gives the difference minus
        // one. The months are compared as text, which matches numeric order for two-digit strings.
        // A year that is not a number makes parseInt throw.
        int age = Integer.parseInt(this_year) - Integer.parseInt(birth_yyyy);

        if (this_month.compareTo(birth_mm) < 0) {
            age--;
        }

        // A birth year after the current year would give a negative age, so it is clamped to 0.
        if (age < 0) {
            age = 0;
        }

        return age;

    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "kRefreshUserData")
    public void reLoadUserInfoData(Object object) {
        // Refills the views from the in-memory currentUser; the stored user is not read again.
        initData();
    }

    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.UPDATE_USER_INFO)) {
            ToastUtil.showToast("修改成功");
            finish();
        } else if (retModel instanceof ProvinceModel) { //存储省市区数据, the next tap opens the picker
            // The model is saved as JSON under the class name, and also kept in memory for later
            // taps.
            SharedPreferences.getInstance().putString(ProvinceModel.class.getName(), GsonUtil.getInstance().toJson(retModel));
            PersonalApplication.provinceModel = (ProvinceModel) retModel;
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // Every failed request, whether save or province fetch, only shows the server message.
        ToastUtil.showToast(msg);
    }

}
