package com.zentafen.carsource.activity.other;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zentafen.carsource.AppTest;
import com.zentafen.carsource.R;
import com.zentafen.carsource.activity.main.HomePageActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;

import java.util.Arrays;

import static com.zentafen.carsource.fragment.HomePageFragmentTest.name;
import static com.zentafen.carsource.fragment.HomePageFragmentTest.texts;
import static com.zentafen.carsource.fragment.HomePageFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** No screen opens this one: it is started with the brand it reads. */
public class ProductListActivityTest extends AppTest {

    @Test
    public void zoneListsTheBrandsCarsByPageAndSeriesAndOpensACar() {
        HomePageActivity home = loginFromStart();
        home.startActivity(new Intent(home, ProductListActivity.class).putExtra("brandId", "2").putExtra("brandName", "宝马"));
        host.settle();
        ProductListActivity zone = host.top(ProductListActivity.class);
        assertEquals("宝马专区", title(zone));
        assertEquals(1, ((MZBannerView) zone.findViewById(R.id.advertisingBanner)).getViewPager().getAdapter().getCount());
        assertEquals(Arrays.asList("X5", "X7", "5系"), texts(zone.findViewById(R.id.produceTitle_recycle), R.id.tv_order_title));
        RecyclerView list = (RecyclerView) zone.findViewById(R.id.productList_recycle);
        assertEquals(11, list.getLayoutManager().getItemCount()); // 10 cars and the loading row
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            host.settle();
        }
        assertEquals(12, texts(list, R.id.tv_themeBrand_remark).size());
        assertTrue(host.texts().contains("没有更多数据了"));

        ((RecyclerView) zone.findViewById(R.id.produceTitle_recycle)).getChildAt(1).performClick();
        host.settle();
        assertEquals(4, texts(list, R.id.tv_themeBrand_remark).size());
        list.getChildAt(0).performClick();
        host.settle();
        assertEquals("宝马 X7 2023款 xDrive40i 领先型豪华套装", name(host.top(ProductDetailsActivity.class)));
    }
}
