/*
 * Shows a two-pane drug catalogue: the left list holds category labels and the right list holds
 * the Merchandise entries for whichever left row is chosen. onCreate sets up both adapters, fills
 * the left list, checks row index and loads that row's entries by calling onItemClick directly, so
 * the first screen matches the checked row. Later taps on the left list reach onItemClick through
 * the generated binding, which rebuilds the right list from the getData helpers on every tap. A
 * search field and its hint swap visibility as the keyboard listener reports the keyboard showing
 * or hiding.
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

public class StoreDrugActivity extends ExtraActivity {
    @BindView(R.id.keyboard)
    View keyboard;
    @BindView(R.id.select_edit)
    EditText selectEdit;
    @BindView(R.id.select_hint)
    View selectHint;
    @BindView(R.id.left)
    ListView left;
    @BindView(R.id.right)
    ListView right;

    private StoreDeviceClassificationAdapter leftAdapter;
    private StoreMerchandiseAdapter rightAdapter;
    /**
     * Row first checked on the left and loaded on the right; setClassification and the onItemClick
     * call in onCreate both read it, so changing it moves both together.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_drug);
        ButterKnife.bind(this);

        leftAdapter = new StoreDeviceClassificationAdapter();
        left.setAdapter(leftAdapter);
        rightAdapter = new StoreMerchandiseAdapter();
        right.setAdapter(rightAdapter);

        // On show, the edit field replaces the hint and takes focus; on hide, the hint comes back.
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
        // Labels are set and row index checked before its entries load, so with index 1 the second
        // left row is checked and the right list shows the getData1 entries.
        setClassification();
        onItemClick(index);
    }

    /**
     * Opening the keyboard is what reveals the search field, through the show callback registered
     * in onCreate.
     */
    @OnClick(R.id.select_hint)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_hint:
                Handler_KeyBoard.openKeybord(selectEdit, this);
                break;
        }
    }

    /**
     * Builds a fresh list for the chosen left row: row 0 joins every getData list and then drops
     * repeated names, and rows 1 to 8 map to getData1 to getData8. The label list has ten rows, so
     * position 9 or any other value matches no case and the right list is set to an empty list.
     */
    @OnItemClick(R.id.left)
    public void onItemClick(int position) {
        List<Merchandise> data = new ArrayList<>();
        switch (position) {
            case 0:
                data.addAll(getData1());
                data.addAll(getData2());
                data.addAll(getData3());
                data.addAll(getData4());
                data.addAll(getData5());
                data.addAll(getData6());
                data.addAll(getData7());
                data.addAll(getData8());
                // Keeps the first entry for each name, in the order the lists were added.
                removeDuplicateWithOrder(data);
                break;
            case 1:
                data.addAll(getData1());
                break;
            case 2:
                data.addAll(getData2());
                break;
            case 3:
                data.addAll(getData3());
                break;
            case 4:
                data.addAll(getData4());
                break;
            case 5:
                data.addAll(getData5());
                break;
            case 6:
                data.addAll(getData6());
                break;
            case 7:
                data.addAll(getData7());
                break;
            case 8:
                data.addAll(getData8());
                break;
        }
        rightAdapter.setData(data);
    }

    /**
     * Installs a new adapter on the left list and fills it with ten labels; row 0 is the one
     * onItemClick treats as every category combined.
     */
    private void setClassification() {
        leftAdapter = new StoreDeviceClassificationAdapter();
        left.setAdapter(leftAdapter);

        ArrayList<String> datas = new ArrayList<>();
        datas.add("全部");
        datas.add("降压药");
        datas.add("降糖药");
        datas.add("降脂药");
        datas.add("消化系统用药");
        datas.add("心脑血管");
        datas.add("小儿用药");
        datas.add("皮肤科用药");
        datas.add("妇科用药");
        datas.add("其他类");
        leftAdapter.setData(datas);
        // Only marks the row as checked and loads nothing, which is why onCreate calls onItemClick
        // afterward.
        left.setItemChecked(index, true);
    }

    /**
     * Each getData method returns a new list of new Merchandise objects on every call, each with
     * an image resource, a name and the same money and count values; getData3 returns two entries,
     * getData5 three, the rest one.
     */
    private List<Merchandise> getData1() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du1;
        merchandise.name = "波依定（阿斯利康）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData2() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du2;
        merchandise.name = "格列美脲片（江苏万邦制药）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData3() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du3;
        merchandise.name = "虫草口服液副本";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);

        merchandise = new Merchandise();
        merchandise.image = R.mipmap.du4;
        merchandise.name = "护肝片（葵花药业）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData4() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du5;
        merchandise.name = "斯达舒（修正药业）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData5() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du6;
        merchandise.name = "步长脑心舒口服液（步长制药）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);

        merchandise = new Merchandise();
        merchandise.image = R.mipmap.du7;
        merchandise.name = "理洫王血塞通软胶囊（昆明圣火药业）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);

        merchandise = new Merchandise();
        merchandise.image = R.mipmap.du8;
        merchandise.name = "血塞通分散片（浙江维康药业）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData6() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du9;
        merchandise.name = "新博林（四川百利天恒药业）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData7() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du10;
        merchandise.name = "阿维A胶囊（华邦制药）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    private List<Merchandise> getData8() {
        List<Merchandise> datas = new ArrayList<>();
        Merchandise merchandise = new Merchandise();
        merchandise.image = R.mipmap.du11;
        merchandise.name = "定坤丹（广誉远）";
        merchandise.money = 198;
        merchandise.count = 2000;
        datas.add(merchandise);
        return datas;
    }

    //删除重复的一条
    public static void removeDuplicateWithOrder(List<Merchandise> list) {
        // Removes in place every later entry whose name equals an earlier one. j runs from the end
        // down to i+1, so a removal only shifts entries already checked, and size() is reread as
        // the list shrinks. Names A,B,A,C,B: i=0 removes index 2, giving A,B,C,B; i=1 removes
        // index 3, giving A,B,C. An empty or one-item list skips the loop; a null name at j throws
        // NullPointerException.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).name.equals(list.get(i).name)) {
                    list.remove(j);
                }
            }
        }
    }
}
