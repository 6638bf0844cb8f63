/*
 * Collects usage statistics in static memory between start() and end(): API call counts, page
 * visits and dwell time, the first registered user name, and purchases. end() turns these into
 * brace-and-parenthesis strings, stores them with the device fields as one row through Database,
 * and records that row's id in SharedPreferences. On a later start(), if rows exist, StaRun runs
 * on a background thread. It registers the device when the saved flag says it is not registered,
 * then uploads saved rows by HTTP POST and deletes each row the server answers with code 8.
 * Requests carry an MD5-based sign built by identify or identifyUP. start() must run before end()
 * and pageEnd(), because it sets act, db, settings, launchtime and staInfo.
 */
package com.welrolio.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Statistic {
	
	// 注册信息用到的一些变量
	private static int regCode;
	/**
	 * In-memory registration flag; end() persists it, StaRun rereads it from preferences and
	 * clears it when the app version differs from the stored one.
	 */
	private static boolean isRegister = false;
	/**
	 * Result code of the last uploaddetail() call made from StaRun after a fresh registration.
	 */
	private static int uplCode;
	/**
	 * Shared Database handle; each method that uses it opens it first and closes it when done.
	 */
	private static Database db;
	
	private static String appkey;
	private static String appsecret;
	private static String version;
	private static String deviceidentifier;	// 设备唯一标识码
	private static String devicename;		// 设备的用户命名
	private static String devicesystem;		// 设备的系统
	private static String devicemodel;		// 设备的型号
	// 设备来源的渠道号
	private static String source;
	/**
	 * Whole-second timestamp taken in start(), sent as registertime in the register request.
	 */
	private static String registertime;
	
	// 上报用到的信息
	private static String launchtime;
	/**
	 * Set by end(); together with launchtime it gives the staysecond value.
	 */
	private static String endTime;
	/**
	 * Row id of the last upload that returned HTTP 200; StaRun deletes the row with this id when
	 * the server code is 8.
	 */
	private static String id;
	private static String api;
	private static String pageName;
	/**
	 * The four strings below are built by end() from the lists and copied into staInfo.
	 */
	private static String apicount;
	private static String pagesta;
	private static String registerInfo;
	private static String purchaseInfo;
	
	/**
	 * Created in start() with the device fields; end() adds the session statistics and inserts it
	 * as a row.
	 */
	private static StatisticInfo staInfo;		// 参数传递实体类
	/**
	 * Row id returned by the last insert in end(); used as the fallback for the "rowId"
	 * preference.
	 */
	private static long insertId = 0;
	/**
	 * Seconds spent on the most recently ended page, computed in pageEnd().
	 */
	private static long sumTime = 0;
	
	// 偏好设置，保存注册返回码、数据库插入返回的自增长rowId、版本号与注册状态
	private static SharedPreferences settings = null;
	/**
	 * Kept so system services can be reached and StaRun can create its own Database.
	 */
	private static Activity act;

	// （接口、）函数调用的次数列表
	private static List<ApiInfo> list = new ArrayList<ApiInfo>();
	// 页面打开次数与停留时间列表
	private static List<PageInfo> pList = new ArrayList<PageInfo>();
	// 注册用户名称与注册时间戳列表
	private static List<RegisterInfo> uList = new ArrayList<RegisterInfo>();
	// 消费信息列表
	private static List<PurchaseInfo> puList = new ArrayList<PurchaseInfo>();
	
	// 页面打开当前时间戳
	private static String pageTime;
	// 消费时时间戳
	private static String purTime;
	
	/**
	 * Statistic init() - 初始化数据库、SharedPreferences，获取应用参数
	 * @param act Statistic，里面会读取manifest中的一些元素数据
	 */
	private static void initStatistic(Activity act){
		Statistic.act = act;
		db = new Database(act);
		// The "statistic" preferences file keeps rowId, version, isRegister and registerCode
		// across launches.
		settings = act.getSharedPreferences("statistic", Context.MODE_PRIVATE);
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			// GET_META_DATA is required for metaData to be filled; without the flag metaData is
			// null and the NullPointerException branch runs.
			ApplicationInfo ai = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
            appkey = ai.metaData.getString("appkey");
            source = ai.metaData.getString("source");
            appsecret = ai.metaData.getString("appsecret");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, all four values get fallbacks, including version "1.0".
			version = "1.0";
            appkey = "unknowAPP";
            source = "unknowSOU";
            appsecret = "unknowSEC";
		} catch (NullPointerException e) {
			e.printStackTrace();
            // version was assigned before the metaData reads, so here it keeps the real
            // versionName and only the three metadata values fall back.
            appkey = "unknowAPP";
            source = "unknowSOU";
            appsecret = "unknowSEC";
		}
	}
	
	/**
	 * getTimeStamp()  获取当前10位的时间戳
	 * @return the time stamp
	 */
	private static String getTimeStamp(){
		// Integer division drops the milliseconds, e.g. 1700000000123 ms becomes "1700000000".
		return String.valueOf(System.currentTimeMillis()/1000);
	}
	
	/**
	 * getTotalSecond() - 获取两个时间戳的差值，即应用从启动到结束的停留时间
	 * @return
	 */
	private static String getTotalSecond(){
		// Both values come from getTimeStamp and are parsed as Integer, e.g. launch "1700000000"
		// and end "1700000125" give "125"; launchtime must have been set by start().
		System.out.println("秒数" + String.valueOf(Integer.valueOf(endTime) - Integer.valueOf(launchtime)));
		return String.valueOf(Integer.valueOf(endTime) - Integer.valueOf(launchtime));
	}
	
	
	
	//-------------------------其他可外调的函数-------------------------------------------//
	
	/**
	 * callApiCount() - 统计接口的使用次数
	 * @param url
	 * @param introduce
	 */
	public static void callApiCount(String url, String introduce){
		// This instance is used only when the list is empty; otherwise apiInfo1 is created.
		ApiInfo apiInfo = new ApiInfo();
		
		api = url;
		// Linear search keyed on url; the first match gets its count raised by one and keeps the
		// introduce text of its first call.
		if(list.size() != 0){
			boolean b = false;
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).getApi().equals(api)){
					list.get(i).setCount(list.get(i).getCount() + 1);
					b = true;
					break;
				}
			}
			// A url not seen since the last end() gets a new entry with count 1.
			if(!b){
				ApiInfo apiInfo1 = new ApiInfo();
				apiInfo1.setApi(api);
				apiInfo1.setIntroduce(introduce);
				apiInfo1.setCount(1);
				list.add(apiInfo1);
			}
		}else{
			apiInfo.setApi(api);
			apiInfo.setIntroduce(introduce);
			apiInfo.setCount(1);
			list.add(apiInfo);
		}
	}
	
	/**
	 * callPage() - 统计某页面在当前上报到服务器之前的访问次数
	 *   页面名取参数中最后一个"."之后的部分
	 * @param page
	 */
	public static void callPage(String page){
		// Saved for pageEnd(); only one start time is kept, so opening a second page before ending
		// the first overwrites it.
		pageTime = String.valueOf(System.currentTimeMillis() / 1000);
		PageInfo pageInfo = new PageInfo();
		
		// e.g. "com.app.MainActivity" becomes "MainActivity"; a name ending in "." yields an empty
		// string.
		if(page.contains(".")){
			pageName = page.substring(page.lastIndexOf(".")+1);
		}else{
			pageName = page;
		}
		
		// Entries are keyed by the short name; a repeat visit raises count by one and leaves
		// sumTime to pageEnd().
		if(pList.size() != 0){
			boolean p = false;
			for(int i = 0; i < pList.size(); i++){
				if(pList.get(i).getName().equals(pageName)){
					pList.get(i).setCount(pList.get(i).getCount() + 1);
					p = true;
					break;
				}
			}
			if(!p){
				PageInfo pageInfo1 = new PageInfo();
				pageInfo1.setName(pageName);
				pageInfo1.setCount(1);
				pageInfo1.setSumTime(0);
				pList.add(pageInfo1);
			}
		}else{
			pageInfo.setName(pageName);
			pageInfo.setCount(1);
			pageInfo.setSumTime(0);
			pList.add(pageInfo);
		}
	}
	
	/**
	 * pageEnd() - 统计某页面停留时间
	 *   该函数与callPage()成对使用，当前页面打开时调用callPage()；关闭时调用pageEnd()
	 */
	public static void pageEnd(){
		String enTime = String.valueOf(System.currentTimeMillis() / 1000);
		// Seconds since the latest callPage(), e.g. opened at 1000 and closed at 1030 adds 30;
		// pageTime is null before any callPage(), and Integer.valueOf then throws
		// NumberFormatException.
		sumTime = Integer.valueOf(enTime) - Integer.valueOf(pageTime);
		System.out.println("sum = " + sumTime);
		
		// Matches on pageName from the latest callPage(), so the time is added only to that page's
		// entry.
		for(int i = 0; i < pList.size(); i++){
			if(pList.get(i).getName().equals(pageName)){
				pList.get(i).setSumTime(pList.get( i ).getSumTime() + sumTime);
				break;
			}
		}
	}
	
	/**
	 * registers() - 注册用户名称，只记录第一次调用
	 * @param name  当前活动相关用户
	 */
	public static void registers(String name){
		String regTime = String.valueOf(System.currentTimeMillis() / 1000);
		RegisterInfo regInfo = new RegisterInfo();
		
		// Only the first name after each end() is kept, because end() clears uList and later calls
		// find it non-empty.
		if(uList.size() == 0){
			regInfo.setUserName(name);
			regInfo.setRegisteTime(regTime);
			uList.add(regInfo);
		}
	}
	
	/**
	 * purchas() - 购买接口
	 * @param source 消费时来源
	 * @param count  消费时的数量
	 * @param money  消费时的钱数
	 */
	public static void purchas(int source, double count, double money){
		// Timestamp in whole seconds; purchases made within the same second are merged into one
		// entry.
		purTime = getTimeStamp();
		PurchaseInfo purInfo = new PurchaseInfo();
		
		// A purchase with money equal to zero is not recorded at all.
		if(money != 0  && money != 0 && money != 0){
			if(puList.size() != 0){
				boolean p = false;
				for(int i = 0; i < puList.size(); i++){
					// e.g. two purchases in the same second with count 1 and money 6.0 each become
					// count 2.0, money 12.0, keeping the source of the first.
					if(puList.get(i).getTime().equals(purTime)){
						puList.get(i).setCount(puList.get(i).getCount() + count);
						puList.get(i).setMoney(puList.get(i).getMoney() + money);
						p = true;
						break;
					}
				}
				if(!p){
					purInfo.setTime(purTime);
					purInfo.setSource(source);
					purInfo.setCount(count);
					purInfo.setMoney(money);
					puList.add(purInfo);
				}
			}else{
				purInfo.setTime(purTime);
				purInfo.setSource(source);
				purInfo.setCount(count);
				purInfo.setMoney(money);
				puList.add(purInfo);
			}
		}
	}
	
	/**
	 * getIMIEStatus()    - 获取IMIE号（也就是通常的设备唯一标识符）
	 * @return String     - IMIE码
	 */
	private static String getIMIEStatus() {
		// getDeviceId can return null, in which case start() falls back to the MAC address.
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * getLocalMac() - 获取本地mac地址，理论上如果取不到IMIE，那么就取Mac
	 * @return	String - mac地址
	 */
	private static String getLocalMac(){
		WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Reads the MAC address from the current Wi-Fi connection info.
		return info.getMacAddress();
	}
	
	/**
	 * identify()    - 标识符
	 * @return String - 生成接口调用时需要验证身份的标识符
	 */
	private static String identify(String sou, String ver, String dit){
		// The digest of the device identifier becomes the salt appended to the first query string.
		String temp = MD5Util.MD5Encode(dit, "utf-8");
		// Keys are in alphabetical order; each value has its spaces removed and is URL-encoded
		// before the salt is appended.
		String mTemp = 
				MD5Util.MD5Encode("appkey=" 
				+ URLEncoder.encode(appkey.replace(" ", "")) + "&deviceidentifier=" 
				+ URLEncoder.encode(dit.replace(" ", "")) + "&source=" 
				+ URLEncoder.encode(sou.replace(" ", "")) + "&version=" 
				+ URLEncoder.encode(ver.replace(" ", "")) + "&" 
				+ temp, "utf-8");
		// Keeps the first 8 characters and the 8 ending at temp's length; this relies on both
		// digests having the same length.
		String mDeviceidentifier1 = mTemp.substring(0, 8);
		String mDeviceidentifier2 =  mTemp.substring(temp.length()-8, temp.length());
		
		// Same query string, salted with appsecret instead of the device digest.
		String mBase = 
				MD5Util.MD5Encode("appkey=" 
				+ URLEncoder.encode(appkey.replace(" ", "")) + "&deviceidentifier=" 
				+ URLEncoder.encode(dit.replace(" ", "")) + "&source=" 
				+ URLEncoder.encode(sou.replace(" ", "")) + "&version=" 
				+ URLEncoder.encode(ver.replace(" ", "")) + "&" 
				+ appsecret, "utf-8");
		String mApp1 = mBase.substring(0, 8);
		String mApp2 = mBase.substring(mBase.length() - 8, temp.length());

		// The sign is the digest of the four 8-character pieces in the order device-first,
		// app-last, app-first, device-last; an empty string is returned if MD5Encode yields null.
		return MD5Util.MD5Encode(mDeviceidentifier1 + mApp2 + mApp1 + mDeviceidentifier2, "utf-8") != null ? 
				MD5Util.MD5Encode(mDeviceidentifier1 + mApp2 + mApp1 + mDeviceidentifier2, "utf-8") : "";
	}

	/**
	 * identifyUP()  - 上报接口用的标识符，签名中额外包含launchtime
	 */
	private static String identifyUP(String sou, String ver, String dit, String lau){
		// Same scheme as identify(), with launchtime inserted between deviceidentifier and source
		// so the keys stay in alphabetical order; the server must rebuild the same string.
		String temp = MD5Util.MD5Encode(dit, "utf-8");
		String mTemp = 
				MD5Util.MD5Encode("appkey=" 
				+ URLEncoder.encode(appkey.replace(" ", "")) + "&deviceidentifier=" 
				+ URLEncoder.encode(dit.replace(" ", "")) + "&launchtime=" 
				+ URLEncoder.encode(lau.replace(" ", "")) + "&source=" 
				+ URLEncoder.encode(sou.replace(" ", "")) + "&version=" 
				+ URLEncoder.encode(ver.replace(" ", "")) + "&" 
				+ temp, "utf-8");
		String mDeviceidentifier1 = mTemp.substring(0, 8);
		String mDeviceidentifier2 =  mTemp.substring(temp.length()-8, temp.length());
		
		String mBase = 
				MD5Util.MD5Encode("appkey=" 
				+ URLEncoder.encode(appkey.replace(" ", "")) + "&deviceidentifier=" 
				+ URLEncoder.encode(dit.replace(" ", "")) + "&launchtime=" 
				+ URLEncoder.encode(lau.replace(" ", "")) + "&source="
				+ URLEncoder.encode(sou.replace(" ", "")) + "&version=" 
				+ URLEncoder.encode(ver.replace(" ", "")) + "&" 
				+ appsecret, "utf-8");
		String mApp1 = mBase.substring(0, 8);
		String mApp2 = mBase.substring(mBase.length() - 8, temp.length());

		return MD5Util.MD5Encode(mDeviceidentifier1 + mApp2 + mApp1 + mDeviceidentifier2, "utf-8") != null ? 
				MD5Util.MD5Encode(mDeviceidentifier1 + mApp2 + mApp1 + mDeviceidentifier2, "utf-8") : "";
	}
	
	/**
	 * register() - 精确终端注册接口
	 * 提交参数：
	 * 	String appkey
	 * 	String version
	 * 	String registertime
	 * 	String deviceidentifier
	 * 	String devicename
	 * 	String devicesystem
	 * 	String devicemodel
	 * 	String source
	 * 	String sign
	 * @return int Code
	 */
	private static int register(){
		db.open();
		int resCode = 0;
		// Reads the row saved by the last end(), found through the "rowId" preference with
		// insertId as fallback.
		Cursor cursor = db.queryOne(settings.getLong("rowId", insertId));
		// If no row matches, the getString calls below throw; the generic Exception catch handles
		// it and 0 is returned.
		cursor.moveToFirst();
		try{
			HttpPost httpPost = new HttpPost("https://stats.example/api/v5/index.php?action=register");
			
			// 构建请求服务器的参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", cursor.getString(cursor.getColumnIndex("appkey") )  ) );
			params.add(new BasicNameValuePair("version", cursor.getString(cursor.getColumnIndex("version") )  ) );
			params.add(new BasicNameValuePair("registertime", cursor.getString(cursor.getColumnIndex("registertime") )  ) );
			params.add(new BasicNameValuePair("deviceidentifier", cursor.getString(cursor.getColumnIndex("deviceidentifier") )  ) );
			params.add(new BasicNameValuePair("devicename", cursor.getString(cursor.getColumnIndex("devicename") )  ) );
			params.add(new BasicNameValuePair("devicesystem", cursor.getString(cursor.getColumnIndex("devicesystem") )  ) );
			params.add(new BasicNameValuePair("devicemodel", cursor.getString(cursor.getColumnIndex("devicemodel") )  ) );
			params.add(new BasicNameValuePair("source", cursor.getString(cursor.getColumnIndex("source") )  ) );
			// The sign is computed from the same row values that are sent, so the server can
			// recompute it from the form fields.
			params.add(new BasicNameValuePair("sign", identify(cursor.getString(cursor.getColumnIndex("source")) ,
												   		  	  cursor.getString(cursor.getColumnIndex("version")) , 
												   		  	  cursor.getString(cursor.getColumnIndex("deviceidentifier"))) ) );
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			// 构建HttpClient
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			
			// A non-200 status leaves resCode at 0, which StaRun treats like 8 when deciding how
			// to retry.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				System.out.println("result(reg) = " + result);
				// A reply without a code element gives null, Integer.valueOf throws, and the
				// generic catch leaves 0.
				resCode = Integer.valueOf( parserXML(result).get("code")  );
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure, so the cursor and database are always released.
			cursor.close();
			db.Close();
		}
		return resCode;
	}

	/**
	 * uploaddetail() - 详细终端接口
	 * 提交参数：
	 *  String appkey
	 * 	String version
	 * 	String launchtime
	 * 	String deviceidentifier
	 * 	String staysecond
	 * 	String apicount
	 * 	String pagesta
	 * 	String registerinfo
	 * 	String consumeinfo
	 * 	String source
	 * 	String sign
	 * @return int Code
	 */
	private static int uploaddetail(){
		db.open();
		int upCode = 0;
		// Reads the same latest row as register(), which now also carries the session statistics.
		Cursor cursor = db.queryOne(settings.getLong("rowId", insertId));
		cursor.moveToFirst();
		try{
			HttpPost httpPost = new HttpPost("https://stats.example/api/v5/index.php?action=uploaddetail");

			// 构建请求服务器的参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", cursor.getString(cursor.getColumnIndex("appkey") )  ) );
			params.add(new BasicNameValuePair("version", cursor.getString(cursor.getColumnIndex("version") )  ) );
			params.add(new BasicNameValuePair("launchtime", cursor.getString(cursor.getColumnIndex("launchtime") )  ) );
			params.add(new BasicNameValuePair("deviceidentifier", cursor.getString(cursor.getColumnIndex("deviceidentifier") )  ) );
			params.add(new BasicNameValuePair("staysecond", cursor.getString(cursor.getColumnIndex("staysecond") )  ) );
			params.add(new BasicNameValuePair("apicount", cursor.getString(cursor.getColumnIndex("apicount") )  ) );
			params.add(new BasicNameValuePair("pagesta", cursor.getString(cursor.getColumnIndex("pagesta") )  ) );
			params.add(new BasicNameValuePair("registerinfo", cursor.getString(cursor.getColumnIndex("registerinfo") )  ) );
			// The row's purchaseinfo column is sent under the form key consumeinfo.
			params.add(new BasicNameValuePair("consumeinfo", cursor.getString(cursor.getColumnIndex("purchaseinfo") )  ) );
			params.add(new BasicNameValuePair("source", cursor.getString(cursor.getColumnIndex("source") )  ) );
			// The sign covers only source, version, deviceidentifier and launchtime; the
			// statistics fields are not part of it.
			params.add(new BasicNameValuePair("sign", identifyUP(cursor.getString(cursor.getColumnIndex("source")),
										                             cursor.getString(cursor.getColumnIndex("version")),
										                             cursor.getString(cursor.getColumnIndex("deviceidentifier")),
										                             cursor.getString(cursor.getColumnIndex("launchtime")) ) ) );
			
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 构建HttpClient
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// id is captured only after HTTP 200, so StaRun deletes this row only after a
				// successful answer.
				id = cursor.getString( cursor.getColumnIndex("_id") );
				String result = EntityUtils.toString(response.getEntity());
				System.out.println("result(upload) = " + result);
				upCode = Integer.valueOf( parserXML(result).get("code"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}catch (NumberFormatException e){
			e.printStackTrace();
		}finally{
			cursor.close();
			db.Close();
		}
		return upCode;
	}
	
	/**
	 * parserXML() - 解析xml内容
	 * @param result
	 */
	private static HashMap<String, String> parserXML( String result ){
		byte[] data = result.getBytes();
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(bis, "UTF-8");
			int eventType = xmlPullParser.getEventType();

			// Walks the events and keeps the text of code and message elements; a repeated tag
			// overwrites the earlier value.
			while( eventType != XmlPullParser.END_DOCUMENT ){
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:{
					if( "code".equals( nodeName ) ){
						// nextText() reads the element's text and leaves the parser on its end
						// tag, so the next() below moves past it.
						map.put("code", xmlPullParser.nextText()  );
					}else if( "message".equals( nodeName )   ){
						map.put("message",	xmlPullParser.nextText()  );
					}
				}
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * uploadDetailAgain() - 重新上报详细终端信息
	 * @return int code 服务器返回的状态码，成功为8；请求未成功时为0
	 */
	private static int uploaddetailAgin(StatisticInfo staInfo){
		// Uploads one row already loaded by DB.queryAll(), so no cursor or database handle is used
		// here.
		int upCode = 0;
		try{
			HttpPost httpPost = new HttpPost("https://stats.example/api/v5/index.php?action=uploaddetail");

			// 构建请求服务器的参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", staInfo.getAppkey() ) );
			params.add(new BasicNameValuePair("version",staInfo.getVersion()  ) );
			params.add(new BasicNameValuePair("launchtime", staInfo.getLaunchtime()  ) );
			params.add(new BasicNameValuePair("deviceidentifier", staInfo.getDeviceidentifier()  ) );
			params.add(new BasicNameValuePair("staysecond", staInfo.getStaysecond()  ) );
			params.add(new BasicNameValuePair("apicount", staInfo.getApicount() ) );
			params.add(new BasicNameValuePair("pagesta", staInfo.getPagesta() ) );
			params.add(new BasicNameValuePair("registerinfo", staInfo.getRegisterInfo() ) );
			params.add(new BasicNameValuePair("consumeinfo", staInfo.getPurchaseInfo() ) );
			params.add(new BasicNameValuePair("source", staInfo.getSource() ) );
			params.add(new BasicNameValuePair("sign", identifyUP(staInfo.getSource(), 
																  staInfo.getVersion(), 
																  staInfo.getDeviceidentifier(), 
																  staInfo.getLaunchtime() ) ) );
			
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 构建HttpClient
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// id becomes this row's id, which StaRun uses to delete the row after code 8.
				id = staInfo.getId();
				String result = EntityUtils.toString(response.getEntity());
				System.out.println("result(upload) = " + result);
				upCode = Integer.valueOf(parserXML(result).get("code"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return upCode;
	}
	
	/**
	 * 用户启动统计服务
	 */
	public static void start( Activity act ){
		// Must run first: act, db and settings are used by the device lookups and database calls
		// below.
		initStatistic(act);

		launchtime = getTimeStamp();

		// The IMEI is preferred; the Wi-Fi MAC is used only when the IMEI is null.
		if( getIMIEStatus() != null ){
			deviceidentifier = getIMIEStatus();			
		}else{
			deviceidentifier = getLocalMac();
		}
		
		db.open();
		// Rows exist only if an earlier end() stored them; they are sent on a background thread
		// because Android forbids network calls on the main thread.
		if( db.queryAllCount() != 0  ){
			System.out.println("Second.....");
			new Thread( new StaRun() ).start();
		}
		db.Close();
		
		registertime = getTimeStamp();
		// Device fields come from the Build constants of the running system.
		devicename = Build.USER;
		devicesystem = "Android " + Build.VERSION.RELEASE;
		devicemodel = Build.MANUFACTURER + " " +  Build.MODEL;
		
		// staInfo gets only the fixed fields now; end() fills in the session statistics.
		staInfo = new StatisticInfo();
		
		staInfo.setAppkey(appkey);
		staInfo.setVersion(version);
		staInfo.setSource(source);
		staInfo.setRegistertime(registertime);
		staInfo.setDeviceidentifier(deviceidentifier);
		staInfo.setDevicename(devicename);
		staInfo.setDevicesystem(devicesystem);
		staInfo.setDevicemodel(devicemodel);
		
		staInfo.setLaunchtime(launchtime);
	}
	
	public static void end(){
		endTime = getTimeStamp();
		// 把ApiInfo把list转成json串结构石
		apicount = listToJson(list);
		// Each list is cleared right after it is serialized, so the next session's counts start
		// from zero.
		list.clear();
		
		pagesta = pageListToJson(pList);
		pList.clear();
		
		registerInfo = registerListToJson(uList);
		uList.clear();
		
		purchaseInfo = purchaseListToJson(puList);
		puList.clear();
		
		staInfo.setStaysecond(getTotalSecond());
		staInfo.setApicount(apicount);
		staInfo.setPagesta(pagesta);
		
		// Empty lists serialize to "{}"; register and purchase data are then stored as empty
		// strings, while apicount and pagesta keep "{}".
		if( registerInfo.equals("{}") ){
			staInfo.setRegisterInfo("");
		}else{
			staInfo.setRegisterInfo(registerInfo);
		}
		
		if( purchaseInfo.equals("{}") ){
			staInfo.setPurchaseInfo("");
		}else{
			staInfo.setPurchaseInfo(purchaseInfo);
		}
		
		db.open();
		// The new row id is saved as "rowId", so the next launch's register() and uploaddetail()
		// read this row.
		insertId = db.insertData(staInfo);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("rowId", insertId);
		// Stored so StaRun on the next launch can compare it with the running version.
		editor.putString("version", version);
		editor.putBoolean("isRegister", isRegister);
		editor.commit();
		
		db.Close();
	}
	//--------------------------------end-------------------------------------------//
	/**
	 * listToJson() 
	 * 		把收集的函数url 以及访问次数 转成json串 format
	 * @param set
	 * @return String (json)
	 */
	private static String listToJson(List<ApiInfo> set) {
		// Produces, e.g., {(url1):(intro1):(3),(url2):(intro2):(1)}; values are wrapped in
		// parentheses, and a comma separates entries except after the last.
		StringBuffer resultJson = new StringBuffer();
		try{
			resultJson.append("{");
			for (int j = 0; j < set.size(); j++) {
				ApiInfo model = set.get(j);

				resultJson.append("(" + model.getApi() + ")");

				resultJson.append(":");

				resultJson.append("(" + model.getIntroduce() + ")");
				
				resultJson.append(":");
				
				resultJson.append("(" + model.getCount() + ")");

				if (j != (set.size() - 1))
					resultJson.append(",");
			}
			resultJson.append("}");
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return resultJson.toString();
	}

	/**
	 * Produces, e.g., {(MainActivity):(2):(45)} for name, visit count and total seconds.
	 */
	private static String pageListToJson(List<PageInfo> set ){
		StringBuffer resultJson = new StringBuffer();
		try{
			resultJson.append("{");
			for (int j = 0; j < set.size(); j++) {
				PageInfo model = set.get(j);

				resultJson.append("(" + model.getName() + ")");

				resultJson.append(":");

				resultJson.append("(" + model.getCount() + ")");
				
				resultJson.append(":");
				
				resultJson.append("(" + model.getSumTime() + ")");

				if (j != (set.size() - 1))
					resultJson.append(",");
			}
			resultJson.append("}");
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return resultJson.toString();
	}
	
	/**
	 * Produces, e.g., {(name):(1700000000)} for user name and registration time.
	 */
	private static String registerListToJson(List<RegisterInfo> set ){
		StringBuffer resultJson = new StringBuffer();
		try{
			resultJson.append("{");
			for (int j = 0; j < set.size(); j++) {
				RegisterInfo model = set.get(j);

				resultJson.append("(" + model.getUserName() + ")");

				resultJson.append(":");

				resultJson.append("(" + model.getRegisteTime() + ")");
				
				if (j != (set.size() - 1))
					resultJson.append(",");
			}
			resultJson.append("}");
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return resultJson.toString();
	}
	
	/**
	 * Produces, e.g., {(1700000000):(1):(2.0):(12.0)} for time, integer source, count and money.
	 */
	private static String purchaseListToJson( List<PurchaseInfo> pur ){
		StringBuffer resultJson = new StringBuffer();
		try{
			resultJson.append("{");
			for (int j = 0; j < pur.size(); j++) {
				PurchaseInfo model = pur.get(j);

				resultJson.append("(" + model.getTime() + ")");

				resultJson.append(":");
				
				resultJson.append("(" + model.getSource() + ")");

				resultJson.append(":");
				
				resultJson.append("(" + model.getCount() + ")");
				
				resultJson.append(":");
				
				resultJson.append("(" + model.getMoney() + ")");

				if (j != (pur.size() - 1))
					resultJson.append(",");
			}
			resultJson.append("}");
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		return resultJson.toString();
	}
	
	/**
	 * Background job started by start() when saved rows exist: it registers if needed, uploads
	 * rows and deletes those the server accepts.
	 */
	static  class  StaRun implements Runnable{

		@Override
		public void run() {
			SharedPreferences.Editor editor = settings.edit();
			// Its own Database instance, because start() closes the shared db right after starting
			// this thread; register() and uploaddetail() still open the shared db themselves.
			Database DB = new Database(act);
			DB.open();
			
			// The last version comes from preferences, falling back to the version column of the
			// saved row.
			String lastVer = settings.getString("version", DB.queryVersion(  settings.getLong("rowId", insertId) ) );
			String currentVer = version;
			System.out.println("Register or upVersion " + !isRegister + " " + currentVer + " " + lastVer);
			
			// The persisted flag replaces the in-memory one; the line printed above shows the
			// value from before this read.
			isRegister = settings.getBoolean("isRegister", false);
			if( isRegister == false ){
				System.out.println("Register....");
				int registerCode = settings.getInt("registerCode", 0);
				// Stored code 0 or 8 leads to registering and then uploading only the latest saved
				// row.
				if( registerCode == 8 || registerCode == 0 ){
					regCode = register();
					editor.putInt("registerCode", regCode);
					editor.commit();
					if( regCode == 8 ){
						isRegister = true;
						
						// After a successful registration, only the row named by "rowId" is
						// uploaded here.
						uplCode = uploaddetail();
						editor.putInt("updateCode", uplCode);
						if( uplCode == 8 ){
							// id was set by uploaddetail() on HTTP 200, so this deletes the row
							// just uploaded.
							DB.Delete( Integer.valueOf(id) );
						}
					}
				}else{
					// Any other stored code: register again, and on success upload every saved
					// row.
					int rCode = register();
					editor.putInt("registerCode", rCode);
					editor.commit();
					if( rCode == 8 ){
						isRegister = true;
						List<StatisticInfo> list = DB.queryAll();
						if( list != null ){
							for (int i = 0; i < list.size(); i++) {
								int uCode = uploaddetailAgin( list.get(i) );
								if( uCode == 8 ){
									DB.Delete( Integer.valueOf(id) );
								}
							}
						}
					}
				}
			}else{
				// 已注册，直接上报数据库中保存的所有详细终端信息
				System.out.println("Upload.....");

				// Already registered: every saved row is uploaded and each one answered with code
				// 8 is deleted.
				List<StatisticInfo> list = DB.queryAll();
				for (int i = 0; i < list.size(); i++) {
					int uCode = uploaddetailAgin( list.get(i) );
					if( uCode == 8 ){
						DB.Delete( Integer.valueOf(id) );
					}
				}

			}
			// A version change since the last end() clears the flag; end() then persists false, so
			// the next launch registers again.
			if(  !currentVer.equals(lastVer)   ){
				isRegister = false;
			}
			DB.Close();
		}
	}
}
