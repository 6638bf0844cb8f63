/*
 * Runs Main.instance.methodUpdate() off the UI thread while a progress dialog is shown, then
 * reports success or failure in a toast. Afterwards it reloads the stored selected index into the
 * activity's adapter and redraws the list.
 */
package com.welrolio.convert.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welrolio.convert.activity.CityActivity;
import com.welrolio.convert.main.Main;
import com.welrolio.convert.util.ProgressUtil;

public class CityAsyncTask {
	public CityActivity cityActivity;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it lives only for the span of one
	 * task.
	 */
	public ProgressUtil progressUtil;
	
	public CityAsyncTask (CityActivity cityActivity){
		this.cityActivity = cityActivity;
	}
	
	public void loadAsyncTask(){
		// Each call starts a new task instance, because an AsyncTask can run only once.
		new LoadCityAsyncTask().execute();
	}
	
	public class LoadCityAsyncTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressUtil = new ProgressUtil(cityActivity, "正在加载...");
			progressUtil.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				Main.instance.methodUpdate(); 
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the update becomes false and is reported as a failed load.
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if(result){
				Toast.makeText(cityActivity, "加载成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(cityActivity, "加载失败", Toast.LENGTH_SHORT).show();
			}
			
			
			// The index is re-read whether or not the update succeeded, so the highlight follows
			// whatever value is currently stored.
			SharedPreferences sharedPreferences = cityActivity.getSharedPreferences("CITY_INDEX", Context.MODE_PRIVATE);
			String string = sharedPreferences.getString("city_index", null);
			cityActivity.cityAdapter.index = Integer.valueOf(string);
			// Redrawing the rows moves the highlight, since getView compares each position with
			// the new index.
			cityActivity.cityAdapter.notifyDataSetChanged();
			progressUtil.dismissProgressDialog();
		}
	}
	

}
