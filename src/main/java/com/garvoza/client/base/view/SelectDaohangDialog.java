/*
 * Offers to open an installed navigation app for a trip, as a DialogFragment. Coordinates arrive
 * through setArguments, and the place names and the Context used for toasts arrive through
 * setters, so all of them must be supplied before a button is pressed. onCreateView hides each
 * launch button whose package is not installed and shows no_nav when both are hidden. onClick
 * checks that neither point has a zero coordinate, builds an app-specific Uri, starts it and
 * dismisses the dialog on every path.
 */
package com.garvoza.client.base.view;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.MToast;

import java.net.URISyntaxException;

public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {
    /**
     * 导航获取地址码
     */
    public final static String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Used only for toasts. It is set through setContext rather than taken from the fragment.
     */
    public Context context;
    private TextView no_nav;
    private Button useBaidu, useGaode, cancel;
    private String myAddr;
    private String toPlace;
    // 开始导航的坐标
    private double myLat, myLng;
    // 目的地的坐标
    private double targetLat, targetLng;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.select_nav_dialog, null);

        useBaidu = (Button) view.findViewById(R.id.use_baidu_nav);
        useGaode = (Button) view.findViewById(R.id.use_gaode_nav);
        cancel = (Button) view.findViewById(R.id.cancel_nav);
        no_nav = (TextView) view.findViewById(R.id.no_nav);

        useBaidu.setOnClickListener(this);
        useGaode.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // getDialog() is non-null only when the fragment is shown as a dialog. The title is
        // removed and the background cleared so only the inflated layout is visible.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);// 取消title
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 判断是否安装百度地图
        if (!isInstallByread("com.baidu.BaiduMap")) {
            useBaidu.setVisibility(View.GONE);
        }
        // 判断是否安装高德地图
        if (!isInstallByread("com.autonavi.minimap")) {
            useGaode.setVisibility(View.GONE);
        }
        // Checked after both package tests, so no_nav appears only when neither app can be
        // offered. Otherwise it keeps its layout visibility.
        if (useBaidu.getVisibility() == View.GONE && useGaode.getVisibility() == View.GONE) {
            no_nav.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        // args must not be null, because getDouble is called on it directly. Missing keys default
        // to 0, which onClick treats as an unset point.
        super.setArguments(args);
        myLat = args.getDouble("myLat", 0);
        myLng = args.getDouble("myLng", 0);
        targetLat = args.getDouble("endLat", 0);
        targetLng = args.getDouble("endLng", 0);
    }

    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.use_baidu_nav) {
            // A coordinate of exactly 0 on either axis is treated as missing, for the start point
            // here and for the target below.
            if (myLat == 0 || myLng == 0) {
                MToast.showToast(context, R.string.invain_start);
                dismiss();
                return;
            }
            if (targetLat == 0 || targetLng == 0) {
                MToast.showToast(context, R.string.invain_end);
                dismiss();
                return;
            }
            // Both names are URL-encoded, so a # or & in them stays part of the name. A name that
            // was never set appears as the text null.
            String uri = "intent://map/direction?" + "origin=" + "latlng:" + myLat + ","
                    + myLng + "|name:" + Uri.encode(myAddr) +// 起点:此处可以设置具体经纬度信息
                    "&destination=" + "latlng:" + targetLat + ","
                    + targetLng + "|name:" + Uri.encode(toPlace) +// 终点:此处可以设置具体经纬度信息
                    "&mode=driving" + // 导航路线方式:开车
                    "&src=" + getResources().getString(R.string.app_name)// 应用名称
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            try {
                // Intent.getIntent parses the intent: URI and takes the scheme and package from
                // its fragment. A malformed string is only logged.
                Intent intent = Intent.getIntent(uri);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                MToast.showToast(context, R.string.launch_baidu_failed);
            }
            // Reached after success or either failure, so the dialog always closes.
            dismiss();
        } else if (id == R.id.use_gaode_nav) {
            if (myLat == 0 || myLng == 0) {
                MToast.showToast(context, R.string.invain_start);
                dismiss();
                return;
            }
            if (targetLat == 0 || targetLng == 0) {
                MToast.showToast(context, R.string.invain_end);
                dismiss();
                return;
            }
            // Only the destination is converted and sent. The start coordinates are checked above
            // but are not put into this Uri.
            double[] bd = bd_decrypt(targetLat, targetLng);
            Intent intent = new Intent();
            // setPackage limits resolution to that one app. If it is missing when the button is
            // pressed, startActivity throws ActivityNotFoundException and a toast is shown.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uriGaode = Uri.parse("androidamap://navi?sourceApplication="
                    + getResources().getString(R.string.app_name) + "&lat=" + bd[0] + "&lon="
                    + bd[1] + "&dev=" + 0 + "&style=" + 2);// 将功能Scheme以URI的方式传入data
            intent.setData(uriGaode);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MToast.showToast(context, R.string.launch_gaode_failed);
            }
            dismiss();
        } else if (id == R.id.cancel_nav) {
            dismiss();
        }
    }

    /**
     * 检测是否安装导航软件
     */
    private boolean isInstallByread(String packagename) {
        // getActivity must be non-null, so this works only while the fragment is attached. A
        // missing package throws NameNotFoundException, which is read here as not installed.
        try {
            getActivity().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度坐标转高德
     */
    private double[] bd_decrypt(double lat, double lng) {
        // Shifts the point by fixed offsets and turns it into a radius and an angle, each adjusted
        // by a small sine or cosine term, then converts it back. The result is ordered latitude
        // first, matching how the caller reads bd[0] and bd[1].
        double X_PI = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lng};
    }


}
