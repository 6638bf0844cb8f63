package com.welrolio.convert.asynctask;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.welrolio.convert.entity.AdvertiseEntity;
import com.welrolio.convert.menu.Menu;
import com.welrolio.convert.util.ReturnBitmapUtil;
import com.welrolio.convert.xmldemo.BeginXmlDemo;
import com.welrolio.project.advertise.AdvertiseStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 加载广告
 */
public class AdvertiseAsyncTask {
	String url = "http://ads.dealsite.example/index.php/Seven/advert";
	/** 广告位置 */
	public static String pId = "3";
	public List<AdvertiseEntity> advertiseEntities;	// 广告实体集合
	/**
	 * Position in advertiseEntities of the ad being shown; it wraps to 0 after the last one.
	 */
	public int index = 0;
	public Menu menu;
	public Bitmap bitmap;
	public Map<String, Bitmap> map;	// Bitmap的集合
	
	public long startTime;						// 开始时间
    
	/**
	 * True means the next shown image starts a new timing window. False keeps the old startTime,
	 * so the same ad keeps adding up time.
	 */
	public boolean isStartTime = true;

	public AdvertiseAsyncTask(Menu menu){
		this.menu = menu;
		map = new HashMap<String, Bitmap>();
	}
	
	public void loadAsyncTask(){
		new LoadAdvertiseAsyncTask().execute();
	}
	
	public class LoadAdvertiseAsyncTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// A null list or an exception counts as failure, and no image is loaded.
				advertiseEntities = BeginXmlDemo.getData(url, new BasicNameValuePair("position", pId));
				return advertiseEntities != null ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){	// 解析成功，开始加载图片
				new LoadImage().execute();
			}
		}
	}
	
	public class LoadImage extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				System.out.println("index=============" + index);
				
				DisplayMetrics dm = new DisplayMetrics(); 
				menu.getWindowManager().getDefaultDisplay().getMetrics(dm);
				System.out.println("屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels); 
				
				// This is the same as width > 320, so 320 and below use the small image.
				if(dm.widthPixels >= 320 && dm.widthPixels != 320){// 宽度大于320，使用大图
					bitmap = null;
					// With an empty map the loop body never runs, so the first showing always
					// downloads.
					for(int i = 0; i < map.size(); i++){
						if(map.containsKey(advertiseEntities.get(index).getImage_big())){
							bitmap = map.get(advertiseEntities.get(index).getImage_big());
						}
					}
					if(bitmap == null){	// 说明没有下载图片
						bitmap = ReturnBitmapUtil.returnBitMap(advertiseEntities.get(index).getImage_big());
						// Images are cached by URL for the life of this object.
						map.put(advertiseEntities.get(index).getImage_big(), bitmap);
					}
					
				}else{
					bitmap = null;
					for(int i = 0; i < map.size(); i++){
						if(map.containsKey(advertiseEntities.get(index).getImage_small())){
							bitmap = map.get(advertiseEntities.get(index).getImage_small());
						}
					}
					if(bitmap == null){	// 说明没有下载图片
						bitmap = ReturnBitmapUtil.returnBitMap(advertiseEntities.get(index).getImage_small());
						map.put(advertiseEntities.get(index).getImage_small(), bitmap);
					}
				}
			
				return bitmap != null ? true : false;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				if(isStartTime){
					startTime = System.currentTimeMillis();
				}
				System.out.println("url======" + advertiseEntities.get(index).getAd_url());
				menu.imv_advertise.setTag(advertiseEntities.get(index));	//	把实体保存到图片中
				menu.imv_advertise.setImageBitmap(bitmap);
				
				// After each display, a background thread starts the next LoadImage. The loop
				// stops only once the menu is finishing.
				new Thread(){
					public void run() {
						if(menu.isFinishing()){	// 菜单已关闭，停止轮换
							return;
						}
						System.out.println("执行循环");
						
						long endTime = System.currentTimeMillis();	// 结束时间
						// Whole seconds, e.g. 5999 ms gives 5, so an ad moves on only after 6 full
						// seconds from its startTime.
						long timeRemaining = (endTime - startTime) / 1000;	// 获取毫秒数,转换成秒
						if(timeRemaining > 5){
							// Reported once per ad, when it is rotated out.
							AdvertiseStatistic.show(advertiseEntities.get(index).getAd_id(), pId);	// 向服务器发出数据
							isStartTime = true;
							if(index == advertiseEntities.size() - 1){	// 广告轮询完了
								index = 0;
							}else{
								index++;
							}
							
						}else{
							// Keep startTime so the same ad goes on being timed from its first
							// showing.
							isStartTime = false;
						}
						// Runs again at once with the same or the next index; cached bitmaps are
						// not downloaded again.
						new LoadImage().execute();
					};
				}.start();
				
			}else{
				System.out.println("执行错误================");
			}
		}
		
	}

}
