/*
 * Supplies click handlers for the Menu activity. One opens CityActivity. The other reads the
 * clicked view's tag as an AdvertiseEntity, opens its URL with an ACTION_VIEW intent, and then
 * reports the open through AdvertiseStatistic with the ad id and AdvertiseAsyncTask.pId.
 */
package com.welrolio.convert.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.welrolio.convert.activity.CityActivity;
import com.welrolio.convert.asynctask.AdvertiseAsyncTask;
import com.welrolio.convert.entity.AdvertiseEntity;
import com.welrolio.convert.menu.Menu;
import com.welrolio.project.advertise.AdvertiseStatistic;

public class MenuListener {
    public Menu menu = null;

    public MenuListener(Menu menu) {
        this.menu = menu;
    }

    public View.OnClickListener layout_cityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu.startActivity(new Intent(menu, CityActivity.class));
        }
    };

    public View.OnClickListener imv_advertiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                AdvertiseEntity advertiseEntity = (AdvertiseEntity) v.getTag();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(advertiseEntity.getAd_url()));
                menu.startActivity(intent);

                // Runs only after startActivity returns, so a launch that throws is not counted as
                // an open.
                AdvertiseStatistic.open(advertiseEntity.getAd_id(), AdvertiseAsyncTask.pId);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(menu, "数据加载错误", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
