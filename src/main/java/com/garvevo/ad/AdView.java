/*
 * SurfaceView that shows a six-slot ad carousel from a background thread, sliding to the next
 * image every ten seconds or after a horizontal fling. The surface callbacks start the thread once
 * per surface lifetime and stop it when the surface is destroyed. run fills the empty slots of
 * ApplicationConfig.adImages with built-in drawables scaled to the view, then loops, drawing
 * either a slide transition through drawLeft or drawRight, or a still frame of the current image.
 * The fling listener and the ten-second timer signal the loop through the direction and changeImg
 * fields, and sleep paces every frame to drawFPS.
 */
package com.garvevo.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

/**
 * 广告展示
 */
public class AdView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	/**
	 * Counts null canvases across all transitions and is never reset here, so once it reaches 30
	 * every later null canvas ends a slide at once.
	 */
	private int drawOutTime = 0;
	//main thread
	 private Thread mainDrawThread = null;
	 //image
	 private Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.ad_one).copy(Bitmap.Config.ARGB_8888, true); 
	 private Bitmap indexBarImage = BitmapFactory.decodeResource(getResources(), R.drawable.ad_backbar).copy(Bitmap.Config.ARGB_8888, true); 
	 private int adIndex = 0;
	 
	 //draw
	 private SurfaceHolder drawSH = null; 
	 private int direction = 0;//0自动滚动,1向左,2向右
	 private boolean drawStrart = false; 
	 /**
	  * Unscaled built-in drawables for the six slots, used only to seed empty cache slots.
	  */
	 private Bitmap[] temp = new Bitmap[6];
	 /**
	  * Starts true so the first loop pass slides straight away.
	  */
	 private boolean changeImg = true;
	 /**
	  * Time of the last timer-driven slide; 0 means it has not been set yet.
	  */
	 private long lastTime = 0;
	 //手势类
	 private GestureDetector mGD;
	 /**
	  * Minimum horizontal travel, in pixels, for a fling to count.
	  */
	 private final int MAJOR_MOVE = 10;
	 /**
	  * Set during shutdown so that a transition waiting on a null canvas returns at once.
	  */
	 private boolean stopSleep = false;
	 
	//surfaceView
	public AdView(Context context) {
		super(context);
		drawSH = this.getHolder();
		drawSH.addCallback(this);
		setFocusable(true);
	}
	public AdView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  mGD = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				int moveX = (int)(e2.getX() - e1.getX());
             // A fling counts only when it travels more than 10 px horizontally and is faster
             // horizontally than vertically. Positive velocityX sets direction 2, otherwise 1, and
             // the run loop resets it after the slide.
             if (Math.abs(moveX) > MAJOR_MOVE && Math.abs(velocityX) > Math.abs(velocityY)) {
           
            	    if (velocityX > 0) {
                 	 direction = 2;//向右移动
                 	 Log.d("v", "右边");
                  } else {
                 	 direction = 1;
                 	 Log.d("v", "左边");
                  }
                  return true;
              }

                return false;
			}		  
			     
		  });
		  drawSH = this.getHolder();
		  drawSH.addCallback(this);
		  setFocusable(true);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}	
	int mDownX = 0;
	int mDownY = 0;
	int mEndX = 0;
	int mEndY = 0;
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  if(mGD != null)
			  mGD.onTouchEvent(event);
	      // Returning true keeps the later events of the gesture coming to this view.
	      return true;
	      
	  }
	  
	  private void drawIndexBar(Canvas canvas) {
		  Paint paint = new Paint();
		  
		  canvas.drawBitmap(indexBarImage, 0,  getHeight() - indexBarImage.getHeight() - 10,paint);
		  Paint cpaint = new Paint();
		  int radius = indexBarImage.getHeight() / 4;
		  int circleX = getWidth() / 2 - radius;
		  int circleY = getHeight() - indexBarImage.getHeight() - 10 + radius * 2 + 4;
		  for(int i = 0; i < 6; i++){
			  if(i == adIndex)
				  cpaint.setColor(Color.rgb(45,190,244));
			  else
				  cpaint.setColor(Color.rgb(255,255,255));
			  int realX = 0;
			  switch(i){
			       case 0 : realX = circleX - radius * 4 - 14; break;
			       case 1 : realX = circleX - radius * 2 + 3; break;
			       case 2 : realX = (radius * 2) + circleX - 3; break;
			       case 3 : realX = (radius * 4) + circleX + 14; break;
			  }
			  canvas.drawCircle(realX, circleY, radius, cpaint);
		  }
	}
	private long sleepLastTime = 0;
	/**
	 * At 30 fps, sleep aims for a frame period of 1000 / 30 = 33 ms.
	 */
	private int drawFPS = 30;//帧率(每秒帧数)
	/**
	 * 1 lets the next surfaceCreated start the thread. It becomes 2 after that start and returns
	 * to 1 when the surface is destroyed.
	 */
	private int startDraw = 1;
	/**
	 * souBitmap slides out to the right while souBitmap2 enters from the left, 20 px per frame. A
	 * width of 1080 takes 54 frames, about 1.8 s at 30 fps. The thread parameter is not used.
	 */
	private void drawRight(Bitmap souBitmap,Bitmap souBitmap2,Runnable thread) 
    {  
         Paint paint = new Paint();      
         int width= souBitmap.getWidth(); 
         souBitmap.getHeight();
         final int speed = 20;	
         int i = 0;//滑动距离
         Canvas canvas;
         while (i < width) 
         {         
              canvas= drawSH.lockCanvas();
           	  // A null canvas means the surface is not available. The method waits one frame and
           	  // retries, but gives up when stopping or after 30 total misses.
           	  if(canvas == null){
           		if(stopSleep || drawOutTime >= 30){
         		     stopSleep = false;
	            	 return;
                 }    
          		 drawOutTime += 1;
	           	 sleep();
	           	 continue;
           	  }
           	  canvas.drawBitmap(souBitmap,  i, 0, paint);     
       	      canvas.drawBitmap(souBitmap2,i - width, 0, paint);
       	      // The incoming image becomes defaultImage after each posted frame.
       	      defaultImage = souBitmap2;
       	      drawSH.unlockCanvasAndPost(canvas);
              sleep();
              i+= speed;
              
         }         
     }
    /**
     * Mirror of drawRight: the outgoing image moves left while the incoming one enters from the
     * right edge at width - i.
     */
    private void drawLeft(Bitmap souBitmap,Bitmap souBitmap2,Runnable thread) 
    {  
         Paint paint = new Paint();      
        
         int width= souBitmap.getWidth(); 
         souBitmap.getHeight();
         
         final int speed = 20;  
         int i = 0;
         Canvas canvas;
         while (i < width) 
         {   
        	   canvas= drawSH.lockCanvas();
           	   if(canvas == null){ 
           		 if(stopSleep || drawOutTime >= 30){
         		     stopSleep = false;
	           	     return;
	              }  
          		  drawOutTime += 1;
                  sleep();
	           	 continue;
           	   }        	  
              canvas.drawBitmap(souBitmap,  0 - i, 0, paint);     
              canvas.drawBitmap(souBitmap2, width - i, 0, paint);
              defaultImage = souBitmap2;
              drawSH.unlockCanvasAndPost(canvas);
              i+= speed;
              sleep();
         }         
                     
    }  
    
    public void run(){
      //后台线程刷新surfaceView	
    	//等待控件取得宽高
    	while(defaultImage.getWidth() == 0 || getWidth() == 0){
    		CommonMethod.SystemOutLog("---------------------",  null);
    		sleep();
    	}
    	temp[0] = BitmapFactory.decodeResource(getResources(), R.drawable.ad_one).copy(Bitmap.Config.ARGB_8888, true); 
    	temp[1] = BitmapFactory.decodeResource(getResources(), R.drawable.ad_two).copy(Bitmap.Config.ARGB_8888, true); 
    	temp[2] = BitmapFactory.decodeResource(getResources(), R.drawable.ad_three).copy(Bitmap.Config.ARGB_8888, true); 
    	temp[3] = BitmapFactory.decodeResource(getResources(), R.drawable.ad_four).copy(Bitmap.Config.ARGB_8888, true); 
    	temp[4] = BitmapFactory.decodeResource(getResources(), R.drawable.ad_five).copy(Bitmap.Config.ARGB_8888, true); 
    	temp[5] = BitmapFactory.decodeResource(getResources(), R.drawable.ad_six).copy(Bitmap.Config.ARGB_8888, true); 
    	for(int i = 0; i < 6; i++){
    		// Slots that already hold a bitmap, for example one loaded by AdUpdate, are kept as
    		// they are.
    		if(ApplicationConfig.adImages[i] != null)
    			continue;
    		Matrix matrix = new Matrix();   
            matrix.postScale((float)getWidth()/temp[i].getWidth(), (float)getHeight()/temp[i].getHeight());    
            ApplicationConfig.adImages[i] = Bitmap.createBitmap(temp[i], 0, 0, temp[i].getWidth(), temp[i].getHeight(), matrix, true);
    	}
    	// Keeps looping until stopThread clears drawStrart.
    	while(drawStrart){
    	    if(getWidth() > 0){
    		    //缩放图片
    		   Matrix matrix = new Matrix();   
      	       matrix.postScale((float)getWidth()/defaultImage.getWidth(), (float)getHeight()/defaultImage.getHeight());    
      	       defaultImage = Bitmap.createBitmap(defaultImage, 0, 0, defaultImage.getWidth(), defaultImage.getHeight(), matrix, true);
      	       
      	       Matrix matrix2 = new Matrix();   
      	       matrix2.postScale((float)getWidth()/indexBarImage.getWidth(), 1);    
      	       indexBarImage = Bitmap.createBitmap(indexBarImage, 0, 0, indexBarImage.getWidth(), indexBarImage.getHeight(), matrix2, true);
    	    }
    	    if(lastTime == 0)
    	    	lastTime = System.currentTimeMillis();
    	    long nowTime = System.currentTimeMillis();    	    
    	    // Marks a slide every 10,000 ms. The lastTime < nowTime check stops a clock that moved
    	    // backwards from triggering one.
    	    if(lastTime < nowTime && nowTime - lastTime >= 10000){
    	    	changeImg = true;
    	    	lastTime = System.currentTimeMillis();
    	    }
    	    // A fling or the timer starts a transition; otherwise the current image is redrawn
    	    // once per frame.
    	    if((direction > 0 || changeImg)){
    	    	//开始切换视图
    	    	if(direction == 2){
        	    	 // Direction 2 steps back through the slots, wrapping from 0 to 5. A left
        	    	 // fling or the timer steps forward, wrapping from 5 to 0.
        	    	 if(adIndex > 0)
	        	    	adIndex--;
	        	     else
	        	    	adIndex = 5;
    	    	 }else{
	    	         if(adIndex  < 5)
	        	    	adIndex++;
	        	     else
	        	    	adIndex = 0;
    	    	}
        	    // adLast is the outgoing slot, the one the index just left. For example, stepping
        	    // forward from 5 to 0 gives adLast 5, and stepping back from 0 to 5 leaves adLast
        	    // at 0.
        	    int adLast = 0;
        	    if(direction== 2){
        	    	if(adIndex  < 5)
        	    		adLast = adIndex + 1;
    	    	}else{
    	    		if(adIndex > 0)
	        	    	adLast = adIndex - 1;
	        	     else
	        	    	adLast = 5;
    	    	} 
        	    // Null slots get defaultImage so that the slide never draws a null bitmap.
        	    if(ApplicationConfig.adImages[adIndex] == null)
        	    	ApplicationConfig.adImages[adIndex] = defaultImage;
        	    if(ApplicationConfig.adImages[adLast] == null)
        	    	ApplicationConfig.adImages[adLast] = defaultImage;
        	    
        	    if(direction == 1){
        	    	//向左
        	    	drawLeft(ApplicationConfig.adImages[adLast],ApplicationConfig.adImages[adIndex],this);
        	    	// Resetting direction makes one fling produce exactly one slide.
        	    	direction = 0;
        	    }else if(direction == 2){
        	    	//向右
        	    	drawRight(ApplicationConfig.adImages[adLast],ApplicationConfig.adImages[adIndex],this);
        	    	direction = 0;
        	    }else{
        	    	//自动
        	    	drawLeft(ApplicationConfig.adImages[adLast],ApplicationConfig.adImages[adIndex],this);
        	    }
        	    // lastTime was refreshed before the slide, so the next timed slide comes ten
        	    // seconds after the previous one started.
        	    changeImg = false;
        	   
    	    }else{
        	    Paint paint = new Paint();
        	    Canvas canvas = null;
        	    // Exceptions from lockCanvas are swallowed; a null canvas just skips this frame.
        	    try {
					canvas = drawSH.lockCanvas();
				} catch (Exception e) {
				}
        	    if(canvas != null){
	        	    if(ApplicationConfig.adImages[adIndex] == null)
	        	    	ApplicationConfig.adImages[adIndex] = defaultImage;
	        	    canvas.drawBitmap(ApplicationConfig.adImages[adIndex], 0, 0, paint);
	        	    drawSH.unlockCanvasAndPost(canvas);
        	    }
        	    sleep();
    	    }
    	}
    }
    
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	/**
	 * The startDraw check keeps repeated surfaceCreated callbacks from starting a second thread.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if(startDraw == 1){
			startThread();
			startDraw++;
		}
		
	}
	/**
	 * Clears the loop flag, sets stopSleep so a pending transition returns, and interrupts any
	 * Thread.sleep in progress. It dereferences mainDrawThread, so startThread must have run
	 * first.
	 */
	public void stopThread(){
		drawStrart = false;
		stopSleep = true;
		mainDrawThread.interrupt();
	}
	/**
	 * Reuses a living thread; otherwise it makes a new one, because a finished Thread cannot be
	 * started again.
	 */
	public void startThread(){
		drawStrart = true;
		if(mainDrawThread == null || !mainDrawThread.isAlive())
			mainDrawThread = new Thread(this);
		if(!mainDrawThread.isAlive())
		    mainDrawThread.start();
	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopSleep = true;
		stopThread();
		startDraw = 1;
	}
	
	/**
	 * Sleeps only for whatever is left of the frame period since the last call. If 12 ms have
	 * passed it sleeps 33 - 12 = 21 ms; if 40 ms have passed it does not sleep. The first call, or
	 * a clock that went backwards, only records the time.
	 */
	public void sleep(){
    	//等待frame
  	    try {
			long sleepNowTime = System.currentTimeMillis();
			if(sleepLastTime != 0 && sleepLastTime < sleepNowTime){
				long agoTime = sleepNowTime - sleepLastTime;		  
				long sleepTime =  (1000 / drawFPS) - agoTime;//如果小于0不等待
				if(sleepTime > 0)
			        Thread.sleep(sleepTime);	
				sleepLastTime = System.currentTimeMillis();
			}else{
				sleepLastTime = sleepNowTime;
			}
					
		} catch (InterruptedException e) {
			// An interrupt from stopThread ends the wait early, and the run loop then finds
			// drawStrart false.
			e.printStackTrace();
		}
    }
}
