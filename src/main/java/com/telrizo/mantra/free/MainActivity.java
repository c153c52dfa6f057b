/*
 * Shows the splash layout for 3000 ms, then opens AudioExample and finishes itself so back does
 * not return to the splash.
 */
package com.telrizo.mantra.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.sytario.mantra.R;
import com.spdjujwnkg.drmjjjuono94792.ApSmartWall;

public class MainActivity extends Activity 
{
	ApSmartWall apSmartWall;
	CountDownTimer splashTimer;

    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        if(apSmartWall ==null){
        	apSmartWall =  new ApSmartWall(this,null);
        }        
        apSmartWall.startSmartWallAd();

        // The 2000 ms interval has no effect because onTick is empty; only onFinish acts.
        splashTimer=new SplashTimer(3000, 2000).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from opening AudioExample after the splash has already
        // closed.
        splashTimer.cancel();
    }
    
    class SplashTimer extends CountDownTimer
    {
		public SplashTimer(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			startActivity(new Intent(MainActivity.this,AudioExample.class));  
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
    	
    }
}
