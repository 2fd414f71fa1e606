/*
 * Uses the same two-pane store layout with the same keyboard handling as the device screen, here
 * for dietary supplements. There are three categories: an "all" entry and two groups. onCreate
 * wires the views, fills the categories and calls onItemClick(index), so group 1 is checked and
 * listed first. Taps on the left list are routed by the generated binding to onItemClick, which
 * rebuilds the right list for that position.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briverix.doctor.R;
import com.briverix.doctor.adapter.StoreDeviceClassificationAdapter;
import com.briverix.doctor.adapter.StoreMerchandiseAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.Merchandise;
import com.norralix.library.util.Handler_KeyBoard;

import java.util.ArrayList;
import java.util.List;

public class StoreDietarySupplementActivity extends ExtraActivity {

    @BindView(R.id.left)
    ListView left;
    @BindView(R.id.right)
    ListView right;

    @BindView(R.id.keyboard)
    View keyboard;
    @BindView(R.id.select_edit)
    EditText selectEdit;
    @BindView(R.id.select_hint)
    View selectHint;

    private StoreDeviceClassificationAdapter leftAdapter;
    private StoreMerchandiseAdapter rightAdapter;
    /**
     * Starting category; it is used both for the checked row and for the first onItemClick call in
     * onCreate.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_dietary_supplement);
        ButterKnife.bind(this);
        leftAdapter = new StoreDeviceClassificationAdapter();
        left.setAdapter(leftAdapter);
        rightAdapter = new StoreMerchandiseAdapter();
        right.setAdapter(rightAdapter);
        //设置键盘的监听
        Handler_KeyBoard.controlKeyboardLayout(keyboard, new Handler_KeyBoard.onKybdsChangeListener() {
            @Override
            public void onKeyBoardShow() {
                selectEdit.setVisibility(View.VISIBLE);
                selectHint.setVisibility(View.GONE);
                // Focus moves to the edit field once it becomes visible. On hide, the hint returns
                // and the edit field is removed from layout.
                selectEdit.requestFocus();
            }

            @Override
            public void onKeyBoardHide() {
                selectEdit.setVisibility(View.GONE);
                selectHint.setVisibility(View.VISIBLE);
            }
        });
        setClassification();
        onItemClick(index);
    }

    @OnClick({
            R.id.select_hint,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_hint:
                // Opening the keyboard is all this click does; the visibility change comes from
                // the keyboard listener.
                Handler_KeyBoard.openKeybord(selectEdit, this);
                break;
        }
    }

    @OnItemClick(R.id.left)
    public void onItemClick(int position) {
        List<Merchandise> allData = new ArrayList<>();
        // Position 0 joins both groups: 3 + 4 = 7 items. All names differ, so the duplicate pass
        // removes none. Positions other than 0, 1 and 2 leave the list empty.
        switch (position) {
            case 0:
                allData.addAll(getData1());
                allData.addAll(getData2());
                removeDuplicateWithOrder(allData);
                break;
            case 1:
                allData.addAll(getData1());
                break;
            case 2:
                allData.addAll(getData2());
                break;
        }
        rightAdapter.setData(allData);
    }

    private void setClassification() {
        // A new adapter is created and set on left here, replacing the one attached in onCreate;
        // leftAdapter then refers to this one.
        leftAdapter = new StoreDeviceClassificationAdapter();
        left.setAdapter(leftAdapter);
        ArrayList<String> data = new ArrayList<>();
        data.add("全部");
        data.add("母婴类");
        data.add("成人类");
        leftAdapter.setData(data);
        // Row 1 is checked to match the list loaded by onCreate's onItemClick(index) call.
        left.setItemChecked(index, true);
    }


    /**
     * Group 1 returns three new items with fixed images, money and count on every call.
     */
    private List<Merchandise> getData1() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.ds1;
        merchandise1.name = "Excellibaby";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);
        Merchandise merchandise2 = new Merchandise();
        merchandise2.image = R.mipmap.ds2;
        merchandise2.name = "Excellibaby2";
        merchandise2.money = 198;
        merchandise2.count = 2000;
        allData.add(merchandise2);
        Merchandise merchandise3 = new Merchandise();
        merchandise3.image = R.mipmap.ds3;
        merchandise3.name = "Excellibaby3";
        merchandise3.money = 198;
        merchandise3.count = 2000;
        allData.add(merchandise3);
        return allData;
    }

    /**
     * Group 2 returns four new items, built again on each call.
     */
    private List<Merchandise> getData2() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.ds4;
        merchandise1.name = "东阿阿胶";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);

        Merchandise merchandise2 = new Merchandise();
        merchandise2.image = R.mipmap.ds5;
        merchandise2.name = "福牌阿胶";
        merchandise2.money = 198;
        merchandise2.count = 2000;
        allData.add(merchandise2);

        Merchandise merchandise3 = new Merchandise();
        merchandise3.image = R.mipmap.ds6;
        merchandise3.name = "钙尔奇D";
        merchandise3.money = 198;
        merchandise3.count = 2000;
        allData.add(merchandise3);

        Merchandise merchandise4 = new Merchandise();
        merchandise4.image = R.mipmap.ds7;
        merchandise4.name = "脑白金（上海黄金搭档生物科技有限公司）";
        merchandise4.money = 198;
        merchandise4.count = 2000;
        allData.add(merchandise4);

        return allData;
    }


    /**
     * Same in-place name de-duplication as the device screen: the first occurrence is kept and
     * later matches are removed scanning backwards, so indices stay valid. A null name throws
     * NullPointerException.
     */
    public static void removeDuplicateWithOrder(List<Merchandise> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).name.equals(list.get(i).name)) {
                    list.remove(j);
                }
            }
        }
    }
}
