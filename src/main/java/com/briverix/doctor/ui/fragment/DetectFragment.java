/*
 * Shows the selected member's readings from the local database on one screen: blood pressure,
 * blood sugar and, for merchant users only, blood oxygen. A drop-down panel lists members in a
 * searchable grid. The selected member lives in the shared MemberConfig.bean. Picking a member, or
 * showing the fragment again, goes through getData. getData either redraws at once from the
 * database or first runs loading(). loading() sends two or three downloads, and each one ends in
 * loadFinish. The last download to finish saves the member's loaded flag, closes the progress
 * dialog and calls getInfo on the UI thread.
 */
package com.briverix.doctor.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.adapter.MainDetectUserAdapter;
import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.config.DataConfig;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.BindDeviceListActivity;
import com.briverix.doctor.ui.TestReportFamilyActivity;
import com.briverix.doctor.ui.TestReportMerchantActivity;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.briverix.doctor.weidget.DetectCircleView;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.ui.fragment.BaseFragment;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.util.Handler_KeyBoard;
import com.norralix.library.weidget.KeyboardLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DetectFragment extends BaseFragment {

    @BindView(R.id.header)
    public View header;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.add)
    public ImageView add;

    /**
     * Receives the user type in onCreateView before anything else is set up.
     */
    @BindView(R.id.detectCircle)
    public DetectCircleView detectCircle;

    @BindView(R.id.sbp)
    TextView sbp;
    @BindView(R.id.dbp)
    TextView dbp;
    @BindView(R.id.sugar)
    TextView sugar;
    @BindView(R.id.oxygen)
    TextView oxygen;
    /**
     * Gone for FAMILY and CAT users, who also get no oxygen download and no oxygen text in
     * getInfo.
     */
    @BindView(R.id.oxygen_layout)
    View oxygen_layout;

    @BindView(R.id.send)
    public View send;

    /**
     * The drop-down member panel; whether it is VISIBLE is the open or closed state that the
     * header click tests.
     */
    @BindView(R.id.select)
    View select;

    /**
     * Layout that reports soft keyboard show and hide, and the view both slide animations run on.
     */
    @BindView(R.id.keyboard)
    KeyboardLayout keyboard;

    @BindView(R.id.select_hint)
    View select_hint;

    @BindView(R.id.select_edit)
    EditText select_edit;

    @BindView(R.id.gridView)
    public GridView gridView;

    /**
     * Null until onCreateView creates it, so getList does nothing if called earlier.
     */
    private MainDetectUserAdapter adapter;

    /**
     * Only animationIng gets the explicit false; all five start false anyway. The data flags are
     * set from background threads (or the main thread when a download fails) and read in
     * loadFinish, hence volatile. loadFailed keeps a failed download from marking the member loaded.
     */
    private volatile boolean pressureData,sugarData,oxygenData,loadFailed,animationIng = false;

    /**
     * Hide slides the panel up by its own height and calls hide() when done; show slides it down
     * from above; both take 250 ms.
     */
    private TranslateAnimation mHiddenAction,mShowAction;

    /**
     * The grid position last picked.
     */
    private int position;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_detect;
    }

    @Override
    protected void injectFragment(View content) {
        ButterKnife.bind(this,content);
    }

    @Override
    protected void onCreateView() {
        detectCircle.setAppType(App.getUserType());
        // These two user types have no oxygen row; loading() treats them the same way by
        // presetting the oxygen flag.
        if(App.getUserType() == App.FAMILY || App.getUserType() == App.CAT){
            oxygen_layout.setVisibility(View.GONE);
        }
        // Publishes this instance through a static field on App.
        App.detectFragment = this;

        // Y goes from 0 to -1 of the view's own height, so the panel moves upward out of sight.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(250);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation does not keep its end position, so the panel is made invisible
                // here; this also clears animationIng, which lets the header start a new close.
                hide();
            }
        });
        // The reverse motion: starts one height above and ends in place.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(250);
        keyboard.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int key) {
                switch (key) {
                    // While the soft keyboard is up, the search field replaces the hint and takes
                    // focus.
                    case KeyboardLayout.KEYBOARD_STATE_SHOW: //软键盘显示
                        select_edit.setVisibility(View.VISIBLE);
                        select_hint.setVisibility(View.GONE);
                        select_edit.requestFocus();
                        break;

                    case KeyboardLayout.KEYBOARD_STATE_HIDE://软键盘隐藏
                        // When the keyboard goes away, the hint comes back in place of the field;
                        // any typed text stays in the hidden field and still filters getList.
                        select_edit.setVisibility(View.GONE);
                        select_hint.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The adapter has to exist before getList, which skips a null adapter and would otherwise
        // show an empty grid.
        adapter = new MainDetectUserAdapter();
        gridView.setAdapter(adapter);
        getList();
        getData();
        select_edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The search key filters the grid by the typed text and then drops the keyboard;
                // returning false leaves default editor handling in place.
                getList();
                Handler_KeyBoard.closeKeybord(select_edit,getActivity());
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the database each time the fragment resumes, without checking whether the
        // member has been loaded.
        getInfo();
    }

    private void getData(){
        final MemberBean bean = MemberConfig.bean;
        if(bean != null){
            // getLoading is a Boolean: null counts as not loaded, the same as false, and starts a
            // download.
            if(bean.getLoading() != null && bean.getLoading()){
                getInfo();
            }else{
                loading();
            }
        }
    }

    /**
     * 加载血压、血糖、血氧数据
     */
    private void loading(){
        // Builds a three-month window in "yyyy-MM" form; for example, month 05 gives end month 05
        // and, two months back, start month 03, crossing the year when needed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Calendar ca = Calendar.getInstance();
        String end = sdf.format(ca.getTime());
        ca.add(Calendar.MONTH,-2);
        String start = sdf.format(ca.getTime());
        pressureData = false;
        sugarData = false;
        loadFailed = false;
        // FAMILY and CAT users send no oxygen request, so their oxygen flag starts as done;
        // otherwise loadFinish would never pass its check.
        oxygenData = App.getUserType() == App.FAMILY || App.getUserType() == App.CAT;
        // Stays open until loadFinish closes it.
        ProgressDialogUtil.showProgressDialog(getActivity(),getString(R.string.main_detect_loading),2);
        // The three callbacks follow one pattern: success saves in bulk on a new thread and then
        // sets its flag; failure sets loadFailed and its own flag right away.
        Handler_Http.enqueue(NetAdapter.DATA.getPressureList(start,end),new JsonCallback<Response>() {
            @Override
            public void onResponse(final Response response) {
                if(response.isSuccess()){
                    // The bulk save runs off the main thread; loadFinish moves back to the UI
                    // thread itself. A failure also counts as finished, so the progress dialog
                    // is closed, but the member is not marked as loaded.
                    new Thread(){
                        @Override
                        public void run() {
                            //批量保存
                            DataConfig.formatBloodPressure(response.getList(BloodPressureBean.class));
                            pressureData = true;
                            loadFinish();
                        }
                    }.start();
                }else{
                    // Status "501" also opens the logoff dialog; other failures show no notice.
                    if("501".equals(response.getStatus())){
                        LogoffDialog.showDialog();
                    }
                    loadFailed = true;
                    pressureData = true;
                    loadFinish();
                }
            }
        });
        // Same pattern as the pressure download, for blood sugar.
        Handler_Http.enqueue(NetAdapter.DATA.getSugarList(start,end),new JsonCallback<Response>() {
            @Override
            public void onResponse(final Response response) {
                if(response.isSuccess()){
                    //批量保存
                    new Thread(){
                        @Override
                        public void run() {
                            DataConfig.formatBloodSugar(response.getList(BloodSugarBean.class));
                            sugarData = true;
                            loadFinish();
                        }
                    }.start();
                }else{
                    if("501".equals(response.getStatus())){
                        LogoffDialog.showDialog();
                    }
                    loadFailed = true;
                    sugarData = true;
                    loadFinish();
                }
            }
        });
        // Only merchants fetch oxygen; this matches the preset of oxygenData above.
        if(App.getUserType() == App.MERCHANT){
            Handler_Http.enqueue(NetAdapter.DATA.getOxygenList(start,end),new JsonCallback<Response>() {
                @Override
                public void onResponse(final Response response) {
                    if(response.isSuccess()){
                        new Thread(){
                            @Override
                            public void run() {
                                //批量保存
                                DataConfig.formatBloodOxygen(response.getList(BloodOxygenBean.class));
                                oxygenData = true;
                                loadFinish();
                            }
                        }.start();
                    }else{
                        if("501".equals(response.getStatus())){
                            LogoffDialog.showDialog();
                        }
                        loadFailed = true;
                        oxygenData = true;
                        loadFinish();
                    }
                }
            });
        }
    }

    /**
     * Called by each finished download (its thread, or the main thread on failure); the last of
     * the two or three to finish gets past the check. The loading flag is saved, set only when no
     * download failed, so later visits skip the network.
     */
    private void loadFinish(){
        // Each callback sets its own flag before calling in, so only a call made after all flags
        // are true gets past here.
        if(pressureData && sugarData && oxygenData){
            MemberBean bean = MemberConfig.bean;
            // For example, if sugar fails, loading is saved as false, and the next getData
            // downloads again.
            bean.setLoading(!loadFailed);
            MemberHelper.saveOrUpdate(bean);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtil.closeProgressDialog();
                    getInfo();

                }
            });
        }
    }


    /**
     * 从数据库取信息显示到界面
     */
    private void getInfo(){
        // Nothing is drawn when no member is selected, and the fields keep their old text.
        MemberBean bean = MemberConfig.bean;
        if(bean != null){
            nickname.setText(bean.getName());
            // Shows the record the helper returns first, or "--" in each field when there is none.
            BloodPressureBean pressureBean = BloodPressureHelper.getFirstBloodPressure();
            if(pressureBean == null){
                sbp.setText("--");
                dbp.setText("--");
            }else{
                sbp.setText(String.valueOf(pressureBean.getSystolicPressure()));
                dbp.setText(String.valueOf(pressureBean.getDiastolicPressure()));
            }
            BloodSugarBean sugarBean = BloodSugarHelper.getFirstBloodSugar();
            if(sugarBean == null){
                sugar.setText("--");
            }else{
                sugar.setText(Handler_Digital.subZeroAndDot(sugarBean.getBloodSugar()));
            }
            // Non-merchant users skip this, so their oxygen text is never set.
            if(App.getUserType() == App.MERCHANT){
                BloodOxygenBean oxygenBean = BloodOxygenDbHelper.getFirstBloodOxygen();
                if(oxygenBean == null){
                    oxygen.setText("--");
                }else{
                    oxygen.setText(String.valueOf(oxygenBean.getOxygen()));
                }
            }
        }
    }

    /**
     * Loads members matching the current search text into the grid.
     */
    public void getList(){
        if(adapter != null)
            adapter.setData(MemberHelper.getList(select_edit.getText().toString()));
    }

    /**
     * Reloads only when a member other than the current one is picked; the panel closes either way.
     */
    @OnItemClick(R.id.gridView)
    protected void onItemClick(int position){
        // Compares by member number, so tapping the current member again causes no reload; a null
        // current member always counts as a change.
        if(MemberConfig.bean == null || !adapter.getItem(position).getMemberNumber().equals(MemberConfig.bean.getMemberNumber())){
            this.position = position;
            MemberConfig.bean = adapter.getItem(position);
            getData();
        }
        hide();
    }

    /**
     * Closes the panel at once and restores the down arrow; used at the end of the hide animation,
     * after a pick, on pause and when the fragment is hidden.
     */
    private void hide(){
        try{
            select.setVisibility(View.INVISIBLE);
            animationIng = false;
            Handler_KeyBoard.closeKeybord(select_edit,getActivity());
            arrow.setImageResource(R.mipmap.ic_main_detect_down);
        }catch (Exception e){

        }
    }

    /**
     * Wired through ButterKnife to the header, add, panel, hint and send views; the panel itself
     * has no case and does nothing.
     */
    @OnClick({R.id.header,R.id.add,R.id.select,R.id.select_hint,R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                Handler_Activity.showActivity(getActivity(), BindDeviceListActivity.class);
                break;
            case R.id.send:
                //检查是商家还是家庭
                if(App.getUserType() == App.FAMILY || App.getUserType() == App.CAT){
                    Handler_Activity.showActivity(getActivity(), TestReportFamilyActivity.class);
                }else{
                    Handler_Activity.showActivity(getActivity(), TestReportMerchantActivity.class);
                }
                break;
            case R.id.select_hint:
                // Opening the keyboard sets off the listener above, which swaps the hint for the
                // search field.
                Handler_KeyBoard.openKeybord(select_edit,getActivity());
                break;
            case R.id.header:
                // A closed panel becomes visible at once and then slides in.
                if(select.getVisibility() != View.VISIBLE){
                    select.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.mipmap.ic_main_detect_up);
                    keyboard.startAnimation(mShowAction);
                }else if(select.getVisibility() == View.VISIBLE && !animationIng){
                    animationIng = true;
                    keyboard.startAnimation(mHiddenAction);
                }
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Closing the panel here keeps it from showing when the fragment comes back.
            hide();
        }else{
            // Coming back re-checks the current member, which may start a download if that member
            // is not marked loaded.
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the panel and keyboard whenever the fragment pauses.
        hide();
    }
}
