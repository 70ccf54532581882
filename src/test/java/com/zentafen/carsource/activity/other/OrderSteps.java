package com.zentafen.carsource.activity.other;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.carsource.AppTest;
import com.zentafen.carsource.Applications;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.HomePageActivity;
import com.zentafen.carsource.constant.JavaConstant;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Steps shared by the order screens' tests: the orders tab, its rows, dialogs, the album and the backend's view of an order. */
public abstract class OrderSteps extends AppTest {
    protected HomePageActivity home;

    /** From the start, logged in, on the orders tab. */
    protected HomePageActivity ordersTab() {
        home = loginFromStart();
        click(home, R.id.rl_order);
        return home;
    }

    /** The order list's row of order number no, scrolling (and paging) down to it. */
    protected View row(String no) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.orderContent_recycle);
        for (int k = 0; k < 30; k++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_order_content_title);
                if (t != null && t.getText().toString().equals("订单编号: " + no)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, 300);
            host.settle();
        }
        throw new AssertionError("no row " + no);
    }

    protected void tap(View v) {
        if (!v.performClick()) {
            throw new AssertionError("nothing listens");
        }
        host.settle();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Puts a 100x80 JPEG in the device's pictures folder, where the gallery finds it. */
    protected void pictureInGallery() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(dir, "voucher.jpg"));
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The order as the backend now has it (order/getOrder with the app's token). */
    protected JSONObject order(String no) throws Exception {
        String json = new String(get("http://203.0.113.10/mcb-app-api/order/getOrder?voucherid=" + no), "UTF-8");
        return new JSONObject(json).getJSONArray("content").getJSONObject(0);
    }

    /** Width x height of an image the backend serves. */
    protected String imageSize(String url) throws Exception {
        byte[] b = get(url);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    protected byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("access-token", Applications.sharedPreferencesUtils.getString(JavaConstant.UserId));
        InputStream in = c.getInputStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** The caption of the page the picture viewer shows. */
    protected String shownCaption() {
        ViewPager pager = ((com.zhouwei.mzbanner.MZBannerView) host.top(OrderPicturesActivity.class)
                .findViewById(R.id.banner_orderPicture)).getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.text)).getText().toString();
            }
        }
        throw new AssertionError("no page shown");
    }

    protected static View child(View group, int id, int index) {
        return ((ViewGroup) group.findViewById(id)).getChildAt(index);
    }
}
