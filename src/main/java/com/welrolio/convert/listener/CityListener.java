/*
 * Handles a tap on a city row. The row view's tag gives its position, and the matching name from
 * CityEnglishNameUtil.citys is saved with that index to the private CITY_INDEX preferences. Then a
 * CityAsyncTask bound to the same CityActivity is started.
 */
package com.welrolio.convert.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welrolio.convert.activity.CityActivity;
import com.welrolio.convert.asynctask.CityAsyncTask;
import com.welrolio.convert.util.CityEnglishNameUtil;

public class CityListener {
    public CityActivity cityActivity = null;

    public CityListener(CityActivity cityActivity) {
        this.cityActivity = cityActivity;
    }

    // 点击某个城市，ListView所对应的OnclickListener
    public View.OnClickListener layout_mainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer within citys' bounds; otherwise the cast or the array
            // access throws inside onClick.
            int position = (Integer) v.getTag();
            System.out.println("点击的position=" + position);
            System.out.println("点击的城市名=" + CityEnglishNameUtil.citys[position]);

            SharedPreferences sharedPreferences = cityActivity.getSharedPreferences("CITY_INDEX", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("city_index", String.valueOf(position));
            editor.putString("city_name", CityEnglishNameUtil.citys[position]);
            // commit writes synchronously, so both keys are stored before the task below starts.
            // The index is stored as text, for example position 3 becomes "3".
            editor.commit();

            new CityAsyncTask(cityActivity).loadAsyncTask();
        }
    };
}
