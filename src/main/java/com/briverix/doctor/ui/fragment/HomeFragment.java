/*
 * Runs the home screen's banner carousel and its entry buttons. On creation the carousel height is
 * set from the screen width. The carousel first shows the banner list cached in shared preferences
 * under "image_url", or five placeholder images when that cache is blank. It then requests the
 * banner list from the server. A successful reply is written back to that cache and replaces the
 * shown pages, so the next start shows it before the network answers. Button clicks open the
 * detail or store screens or the share dialog.
 */
package com.briverix.doctor.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.briverix.doctor.R;
import com.briverix.doctor.bean.HomeBanner;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.HomeWebDetailsActivity;
import com.briverix.doctor.ui.StoreActivity;
import com.briverix.doctor.ui.dialog.HomeShareDialog;
import com.bumptech.glide.Glide;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.ui.fragment.BaseFragment;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_SharedPreferences;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.weidget.ImageCycleView;
import com.norralix.library.weidget.ImageCycleView.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.imageCycleView)
    ImageCycleView imageCycleView;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void injectFragment(View content) {
        ButterKnife.bind(this,content);
    }

    @Override
    protected void onCreateView() {
        WindowManager wm = getActivity().getWindowManager();
        // The carousel height is tied to the full display width.
        int windows_w = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageCycleView.getLayoutParams();
        // Keeps a 75:32 width-to-height ratio with integer division; for example, a 750 px wide
        // display gives 750 * 32 / 75 = 320 px.
        params.height = windows_w * 32 / 75;
        imageCycleView.setLayoutParams(params);
        imageCycleView.setIndicationStyle(ImageCycleView.IndicationStyle.COLOR,
                getResources().getColor(R.color.main_home_dot_focus),
                getResources().getColor(R.color.main_home_dot_normal), 1.0f);
        imageCycleView.setCycleDelayed(3000);
        // Cached JSON of the last banner list; the default is empty, which takes the placeholder
        // branch.
        String str = Handler_SharedPreferences.getValueByName(getActivity(), "image_url", "");
        if(Handler_Text.isBlank(str)){
            // Five local placeholder images fill the carousel until the server reply arrives.
            ArrayList<ImageInfo> data = new ArrayList<>();
            data.add(new ImageInfo(R.mipmap.ic_main_home_placeholder,"123","1"));
            data.add(new ImageInfo(R.mipmap.ic_main_home_placeholder,"123","2"));
            data.add(new ImageInfo(R.mipmap.ic_main_home_placeholder,"123","3"));
            data.add(new ImageInfo(R.mipmap.ic_main_home_placeholder,"123","4"));
            data.add(new ImageInfo(R.mipmap.ic_main_home_placeholder,"123","5"));
            imageCycleView.loadData(data, new ImageCycleView.LoadImageCallBack() {
                @Override
                public ImageView loadAndDisplay(ImageInfo imageInfo) {
                    ImageView imageView = new ImageView(getActivity());
                    // Glide loads each page image into a fresh ImageView and shows the placeholder
                    // resource while loading.
                    Glide.with(getActivity()).load(imageInfo.image).placeholder(R.mipmap.ic_main_home_placeholder).into(imageView);
                    return imageView;
                }
            });
        }else{
            // A cached list is shown at once; getBannerPage below may then replace it.
            List<HomeBanner> list = JSON.parseArray(str, HomeBanner.class);;
            setImageData(list);
        }
        // Called on every creation, whichever branch ran, so the cache is refreshed each time.
        getBannerPage();
    }

    /**
     * 获取Banner集合
     */
    private void getBannerPage(){
        Handler_Http.enqueue(NetAdapter.SYSTEM.getBannerPage(1, 10, 0),new JsonCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                // A failed reply leaves both the shown pages and the cache unchanged.
                if(response.isSuccess()){
                    List<HomeBanner> list = response.getList(HomeBanner.class);
                    // Saves the fresh list as JSON under the key read in onCreateView.
                    Handler_SharedPreferences.writeSharedPreferences(getActivity(),"image_url", JSON.toJSONString(list));
                    setImageData(list);
                }
            }
        });
    }

    /**
     * Maps each banner to an ImageInfo built from its image URL, title and content, then reloads
     * the carousel; an empty list gives no pages.
     */
    private void setImageData(List<HomeBanner> list){
        ArrayList<ImageInfo> data = new ArrayList<>();
        for(HomeBanner bean : list){
            data.add(new ImageInfo(bean.getImageUrl(),bean.getTitle(),bean.getContent()));
        }
        imageCycleView.loadData(data, new ImageCycleView.LoadImageCallBack() {
            @Override
            public ImageView loadAndDisplay(ImageInfo imageInfo) {
                ImageView imageView = new ImageView(getActivity());
                Glide.with(getActivity()).load(imageInfo.image).placeholder(R.mipmap.ic_main_home_placeholder).into(imageView);
                return imageView;
            }
        });
        // A tap shows the page's value field as a toast, which assumes that field holds a String.
        imageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onClick(View imageView, ImageInfo imageInfo) {//参数2为图片信息
                showToast((String) imageInfo.value);
            }
        });
    }

    /**
     * Handles taps for the listed ids; type1, type2 and type3 have no case and do nothing.
     */
    @OnClick({R.id.first, R.id.second, R.id.third ,R.id.type1, R.id.type2, R.id.type3,R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first:
                Intent intent = new Intent(getActivity(),HomeWebDetailsActivity.class);
                // The first and third buttons open the same detail screen and differ only in the
                // "position" extra, 0 or 2.
                intent.putExtra("position",0);
                startActivity(intent);
                break;
            case R.id.second:
                Handler_Activity.showActivity(getActivity(),StoreActivity.class);
                break;
            case R.id.third:
                intent = new Intent(getActivity(),HomeWebDetailsActivity.class);
                intent.putExtra("position",2);
                startActivity(intent);
                break;
            case R.id.share:
                HomeShareDialog.showDialog(new HomeShareDialog.OnSelectListener() {
                    @Override
                    public void select(int position) {
                        showToast("【我正在使用一款非常不错的 APP， 叫天下医生，一起来用吧！http:xxxxxx");
                    }
                });
                break;
        }
    }

}
