/*
 * Shows a list of Pharmacy entries chosen by a two-option radio group, plus a search field that
 * swaps with its hint as the keyboard listener reports the keyboard showing or hiding. onCreate
 * registers the activity as the group's listener and then checks the button at the index extra,
 * which fires onCheckedChanged and fills the list. Each check rebuilds the data from fixed values
 * and hands it to the adapter.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.adapter.StorePharmacyAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.Pharmacy;
import com.norralix.library.util.Handler_KeyBoard;

import java.util.ArrayList;
import java.util.List;

public class StorePharmacyActivity extends ExtraActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.keyboard)
    View keyboard;
    @BindView(R.id.select_edit)
    EditText selectEdit;
    @BindView(R.id.select_hint)
    View selectHint;
    @BindView(R.id.radio)
    RadioGroup radio;
    @BindView(R.id.listView)
    ListView listView;

    private StorePharmacyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_pharmacy);
        ButterKnife.bind(this);

        adapter = new StorePharmacyAdapter();
        listView.setAdapter(adapter);
        // Registered before the button is checked below, so the initial check fires
        // onCheckedChanged and the list starts filled.
        radio.setOnCheckedChangeListener(this);

        // Defaults to child 0 when the extra is absent; an index with no child makes getChildAt
        // return null, and the setChecked call then throws.
        int index = getIntent().getIntExtra("index", 0);
        ((RadioButton) radio.getChildAt(index)).setChecked(true);

        Handler_KeyBoard.controlKeyboardLayout(keyboard,
                new Handler_KeyBoard.onKybdsChangeListener() {
                    @Override
                    public void onKeyBoardShow() {
                        selectEdit.setVisibility(View.VISIBLE);
                        selectHint.setVisibility(View.GONE);
                        selectEdit.requestFocus();
                    }

                    @Override
                    public void onKeyBoardHide() {
                        selectEdit.setVisibility(View.GONE);
                        selectHint.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.select_hint)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_hint:
                Handler_KeyBoard.openKeybord(selectEdit, this);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        List<Pharmacy> data = new ArrayList<>();
        Pharmacy pharmacy = new Pharmacy();
        switch (id) {
            case R.id.left:
                pharmacy.name = "义生堂高新区德心堂药房";
                pharmacy.distance = 125;
                pharmacy.address = "吉泰二路240";
                data.add(pharmacy);

                pharmacy = new Pharmacy();
                pharmacy.name = "祝康药房";
                pharmacy.distance = 521;
                pharmacy.address = "世纪城路1010号";
                data.add(pharmacy);
                break;
            case R.id.right:
                pharmacy.name = "成都金陵肿瘤专科门诊";
                pharmacy.distance = 1111;
                pharmacy.address = "成都市小学路36号";
                data.add(pharmacy);
                break;
        }
        adapter.setData(data);
    }
}
