/*
 * Keeps up to six ad images in step with a server, storing them as ad1.jpg to ad6.jpg under the
 * sdcard folder updateXN and caching the decoded bitmaps in ApplicationConfig.adImages. run first
 * reads the local version text from adupdate.txt and then fetches the server version text. When
 * both are non-empty and equal, it loads the images from disk. Otherwise, once the given view has
 * a width, it downloads each image, scales it to the view, saves and caches it, and then records
 * the server version. run blocks on network reads and on polling sleeps.
 */
package com.garvevo.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 检测,下载广告
 */

public class AdUpdate implements Runnable{
	//到服务器下载广告

	  private String adVer = "";//广告版本
	  private String serverVer = "";//服务器广告版本
	  private boolean interceptFlag = false;//是否取消更新
	  private View adView = null;
	 
	 public  AdUpdate(View view){
		 adView = view;
	 }

	public void run() {
		//读取本地版本
        File adFile = new File("/sdcard/" +"updateXN/", "adupdate.txt");
        if(adFile.exists())
        {
             try {
		             FileReader reader = new FileReader(adFile);
		             BufferedReader breader = new BufferedReader(reader);
		             StringBuffer buff = new StringBuffer();
		             String tem = "";
		             while ((tem = breader.readLine()) != null) {
		                    buff.append(tem);
		             }
		             // Removes every space, carriage return and line feed, so a stored " v2 "
		             // becomes "v2" before it is compared with the server text.
		             adVer = buff.toString().replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
		             breader.close();
		             reader.close();
	            } catch (FileNotFoundException e) {
		             e.printStackTrace();
	            } catch (IOException e) {
		            e.printStackTrace();
	            }
       }
       //读取服务器广告版本
       try {
	             
              // The host comes from the ad.host system property, with a built-in default. Any
              // failure in this block is swallowed and leaves serverVer empty, which skips both
              // the local-load branch and the download branch.
              URL url =new URL(System.getProperty("ad.host", "http://203.0.113.10") + "/ams/androidad/adupdate.txt");  
              HttpURLConnection conn =(HttpURLConnection)url.openConnection();  
              conn.setDoOutput(true);  
              conn.setDoInput(true);  
              conn.setConnectTimeout(10000);  
              conn.setReadTimeout(10000);  
              conn.setRequestMethod("POST");  
              conn.connect();  
              conn.getContentLength();
              InputStream is = conn.getInputStream();
              if (is != null) {
                              File file = new File("/sdcard/" + "updateXN/");
                              if(!file.exists())
                              	file.mkdirs();
	                        CommonMethod.SystemOutLog("file.exists()", file.exists());
	                        StringBuffer serverVerBuf = new StringBuffer();
	                        byte[] buf = new byte[1024];
	                        int count = 0, numread;
	                        while ((numread = is.read(buf)) > 0) {
	                                count += numread;
	                                String str = new String(buf, 0, numread);
	                                serverVerBuf.append(str);
	                                if (interceptFlag) {
	                                         break;
	                                 }
	
	                        }
	                        is.close();
	                        serverVer = serverVerBuf.toString();
                          }
	          } catch (Exception e) {
	          }
      CommonMethod.SystemOutLog("当前版本:" + adVer + " 服务器版本:" + serverVer,  null);
      // A matching non-empty version means the images already on disk are current.
      if(!serverVer.equals("") && serverVer.equals(adVer)){
    	  //版本一致,无需更新,读取本地广告
    	  for(int i = 0;i < 6; i++){
    		  Log.d("广告", "读取本地广告");
    		  File adImg = new File("/sdcard/"+"updateXN/", "ad" + (i + 1)+ ".jpg");
    		  // A missing or undecodable image appends "no" to adVer, which makes it differ from
    		  // serverVer so the download branch below runs. For example, local "v2" and server
    		  // "v2" with ad3.jpg missing gives adVer "v2no". Images loaded before the break stay
    		  // cached.
    		  if(!adImg.exists() || BitmapFactory.decodeFile(adImg.getPath()) == null){
    			  adVer += "no";
    			  break; 
    		  }
    		  ApplicationConfig.adImages[i] = BitmapFactory.decodeFile(adImg.getPath()).copy(Bitmap.Config.ARGB_8888, true);
    	  }
      }
      // Polls every 50 ms until layout gives the view a width, because downloaded images are
      // scaled to the view's size.
      while(adView.getWidth() <= 0)
    	  sleep();
     
      if(!serverVer.equals("") && !serverVer.equals(adVer)){
    	  for(int k = 0; k < 6; k++){
    		  try {
    			  Log.d("广告", "开始下载图片");
	    		  URL picurl = new URL(System.getProperty("ad.host", "http://203.0.113.10") + "/ams/androidad/ad" + (k + 1)+ ".jpg");
	    		  HttpURLConnection picconn =(HttpURLConnection)picurl.openConnection();  
	              picconn.setDoOutput(true);  
	              picconn.setDoInput(true);  
	              picconn.setConnectTimeout(10000);  
	              picconn.setReadTimeout(10000);  
	              picconn.setRequestMethod("POST");  
	              picconn.setDoInput(true);  
	              picconn.connect();
	              InputStream inputStream = picconn.getInputStream();
	              Bitmap bitmap = BitmapFactory.decodeStream(inputStream);  
	              // An image that fails to decode is skipped, and that slot's file and cached
	              // bitmap stay as they were.
	              if(bitmap == null || bitmap.getWidth() <= 0)
	            	  continue;
	              Matrix matrix = new Matrix();   
	              // Each axis is scaled on its own to fill the view exactly. For example, a
	              // 640x320 source in a 1080x540 view gives factors 1.6875 on both axes.
	              matrix.postScale((float)adView.getWidth()/bitmap.getWidth(), (float)adView.getHeight()/bitmap.getHeight());    
		          bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		          File adImg = new File("/sdcard/"+"updateXN/", "ad" + (k + 1)+ ".jpg");
		         
		          //保存图片
		          FileOutputStream out = new FileOutputStream(adImg);
		          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); 
		          out.close();
		          ApplicationConfig.adImages[k] = bitmap;
		      	  inputStream.close();
    		  } catch (MalformedURLException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
	    	
    	  }
    	  // The version is written only after all six slots have been attempted, so a later run
    	  // with the same server version takes the local-load path.
    	  FileOutputStream fos;
		try {
			//下载完毕更新版本号
			fos = new FileOutputStream(adFile);
			fos.write(serverVer.getBytes("UTF-8"));
	        fos.flush();
	        fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
         
      }
	}
	
	
	/**
	 * Fixed 50 ms pause used while polling for the view width; an interruption is only logged.
	 */
	public void sleep(){
		try {
		    Thread.currentThread();
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
