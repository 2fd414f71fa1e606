/*
 * Runs a two-pane store screen: the left list holds device category labels and the right list
 * shows the hard-coded merchandise for the selected category. onCreate attaches both adapters and
 * installs a keyboard listener that swaps the search hint for the edit field. It then fills the
 * categories and calls onItemClick(index) itself, so category 1 is both checked and listed on
 * first display. Later taps on a left row reach onItemClick through the generated binding.
 * onItemClick builds a fresh list for that position and passes it to rightAdapter.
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

public class StoreDeviceActivity extends ExtraActivity {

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
     * Category selected at start; setClassification checks this row and onCreate loads its items,
     * so both must use the same value.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_device);
        // Must follow setContentView, because the bound views are looked up in that layout; left
        // and right are null until this call returns.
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
                selectEdit.requestFocus();
            }

            @Override
            public void onKeyBoardHide() {
                selectEdit.setVisibility(View.GONE);
                selectHint.setVisibility(View.VISIBLE);
            }
        });
        // Categories are filled before the first onItemClick so the row checked at index exists
        // when its items are loaded.
        setClassification();
        onItemClick(index);
    }

    @OnClick({
            R.id.select_hint,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_hint:
                // Only asks for the keyboard; the swap from hint to edit field happens in the
                // keyboard listener set in onCreate.
                Handler_KeyBoard.openKeybord(selectEdit, this);
                break;
        }
    }

    @OnItemClick(R.id.left)
    public void onItemClick(int position) {
        List<Merchandise> allData = new ArrayList<>();
        switch (position) {
            // The all view joins the seven category lists in order: 2+2+1+2+1+1+2 = 11 items.
            // getData2 and getData3 both contain an item with the same name, so the later copy is
            // dropped and 10 items remain.
            case 0:
                allData.addAll(getData1());
                allData.addAll(getData2());
                allData.addAll(getData3());
                allData.addAll(getData4());
                allData.addAll(getData5());
                allData.addAll(getData6());
                allData.addAll(getData7());
                removeDuplicateWithOrder(allData);
                break;
            case 1:
                allData.addAll(getData1());
                break;
            case 2:
                allData.addAll(getData2());
                break;
            case 3:
                allData.addAll(getData3());
                break;
            case 4:
                allData.addAll(getData4());
                break;
            case 5:
                allData.addAll(getData5());
                break;
            case 6:
                allData.addAll(getData6());
                break;
            case 7:
                allData.addAll(getData7());
                break;
        }
        // Replaces the whole right list on every call, including the empty case.
        rightAdapter.setData(allData);

    }

    /**
     * Nine labels, whose indices are the positions handled by onItemClick; only indices 0 to 7
     * have a case there.
     */
    private void setClassification() {
        ArrayList<String> data = new ArrayList<>();
        data.add("全部");
        data.add("血压计");
        data.add("血糖仪");
        data.add("血脂检测仪");
        data.add("心电监测仪");
        data.add("肺功能检测仪");
        data.add("血氧检测仪");
        data.add("超声仪");
        data.add("其他类");
        leftAdapter.setData(data);
        left.setItemChecked(index, true);
    }

    //血压计
    private List<Merchandise> getData1() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d1;
        merchandise1.name = "庄生堂的永诺臂式血压计";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);
        Merchandise merchandise2 = new Merchandise();
        merchandise2.image = R.mipmap.d2;
        merchandise2.name = "瑞光康泰的脉搏波血压计";
        merchandise2.money = 198;
        merchandise2.count = 2000;
        allData.add(merchandise2);
        return allData;
    }

    //血糖仪
    private List<Merchandise> getData2() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d3;
        merchandise1.name = "庄生堂的永诺血糖仪";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);
        Merchandise merchandise2 = new Merchandise();
        merchandise2.image = R.mipmap.d4;
        merchandise2.name = "长虹H1手机";
        merchandise2.money = 198;
        merchandise2.count = 2000;
        allData.add(merchandise2);
        return allData;
    }

    //血脂检测仪
    private List<Merchandise> getData3() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d4;
        merchandise1.name = "长虹H1手机";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);
        return allData;
    }

    //心电监测仪
    private List<Merchandise> getData4() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d5;
        merchandise1.name = "泰控心仪";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);

        Merchandise merchandise2 = new Merchandise();
        merchandise2.image = R.mipmap.d6;
        merchandise2.name = "翰林经纬心电图机";
        merchandise2.money = 198;
        merchandise2.count = 2000;
        allData.add(merchandise2);
        return allData;
    }

    //肺功能检测仪
    private List<Merchandise> getData5() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d7;
        merchandise1.name = "呼吸家";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);
        return allData;
    }

    //血氧检测仪
    private List<Merchandise> getData6() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d8;
        merchandise1.name = "舒器通血氧仪";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);
        return allData;
    }

    //超声仪
    private List<Merchandise> getData7() {
        List<Merchandise> allData = new ArrayList<>();
        Merchandise merchandise1 = new Merchandise();
        merchandise1.image = R.mipmap.d9;
        merchandise1.name = "UTB-500超声盒";
        merchandise1.money = 198;
        merchandise1.count = 2000;
        allData.add(merchandise1);

        Merchandise merchandise2 = new Merchandise();
        merchandise2.image = R.mipmap.d10;
        merchandise2.name = "SS-7笔记本B超";
        merchandise2.money = 198;
        merchandise2.count = 2000;
        allData.add(merchandise2);
        return allData;
    }


    /**
     * Removes later entries whose name equals an earlier one, in place, keeping the first
     * occurrence and the original order. For each i, j runs from the end down to i+1, so a
     * remove(j) only shifts elements that have already been checked. Time is quadratic in the list
     * size. Empty and one-item lists are left untouched because the outer loop does not run. A
     * null name throws NullPointerException, since equals is called on it.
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
