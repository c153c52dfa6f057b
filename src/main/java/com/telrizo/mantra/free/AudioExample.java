/*
 * Plays one bundled mantra recording a chosen number of times while it runs an image slideshow,
 * shows a play counter and can swap the count buttons for the mantra's text. onCreate wires the
 * views, a call-state listener, a timer that refreshes the counter and the first SlideShowTimer.
 * onClick drives playback through play_music, which builds a new player for each play and chains
 * the next play from the completion listener until playCount reaches count. Fields such as
 * playCount, count and displayTime are static, so every instance of the activity in the process
 * shares them. onDestroy and the back-key dialog release the player.
 */
package com.telrizo.mantra.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytario.mantra.R;
import com.spdjujwnkg.drmjjjuono94792.ApSmartWall;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class AudioExample extends Activity implements View.OnClickListener{
	

	ImageButton	 stop;
	ImageButton play_push;
	TextView countText;
    /**
     * True only after the play button paused a player, so the next press resumes that player
     * instead of starting a new run; stop clears it.
     */
    boolean pause=false;
    // Set when a call paused the playing audio, so that only then the call's end plays it on.
    boolean callPause=false;
    private MediaPlayer mediaPlayer;
    PhoneStateListener phoneStateListener;

	TextView mantraText;
	static ScrollView mantraScroll;
	static LinearLayout mantraLayout;
	/**
	 * Number of plays begun in the current run; play_music raises it before each start, and it
	 * goes back to 0 after the last completion or on stop.
	 */
	static int playCount=0;
	static int playIndex=1;
	/**
	 * Slide interval in ms, read through updateTime and passed to every SlideShowTimer.
	 */
	static int displayTime=3000;
	
	TextView button4;
	TextView button8;
	TextView button16;
	TextView button20;
	TimerTask task;
	Timer timer;
	private ImageView slidingimage;
	/**
	 * Grows by one for each slide shown; only its remainder modulo IMAGE_IDS.length picks the
	 * image.
	 */
	public int currentimageindex=0;
	/**
	 * Number of plays for the next run, set by the four count buttons to 11, 21, 51 or 108;
	 * onCreate resets it to 11 to match button4's yellow highlight.
	 */
	static int count=11;
	/**
	 * Wall-clock seconds when the last slide was shown, used only by the elapsed-seconds log line.
	 */
	static long time=0;
	private int[] IMAGE_IDS ={R.drawable.a5,R.drawable.a6,R.drawable.a7,R.drawable.a9,R.drawable.a50};
	ApSmartWall apSmartWall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mantraLayout=(LinearLayout) findViewById(R.id.layout_matra);
		mantraText=(TextView) findViewById(R.id.tv_mantra);
		mantraScroll=(ScrollView) findViewById(R.id.scrolvisible);
		// This first player has no data source, but it lets onClick and the call listener call
		// isPlaying before any run; play_music releases it on the first run.
		mediaPlayer = new MediaPlayer();
		if(apSmartWall ==null){
			apSmartWall =  new ApSmartWall(this,null);
		}
		apSmartWall.startSmartWallAd();

		  phoneStateListener = new PhoneStateListener() {
			                  @Override
			                  public void onCallStateChanged(int state, String incomingNumber) {
			                      // Ringing and off-hook both pause a playing player, and idle starts
			                      // again only the one that the call paused.
			                      if (state == TelephonyManager.CALL_STATE_RINGING) {
			                          //Incoming call: Pause music
			                    	  callPause|=mediaPlayer.isPlaying();
			                    	  if(callPause)
			                    	  mediaPlayer.pause();
			                      } else if(state == TelephonyManager.CALL_STATE_IDLE) {
			                          //Not in call: Play music
			                    	  if(callPause)
			                    	  mediaPlayer.start();
			                    	  // Cleared on every idle state, so a later call's end does
			                    	  // not restart audio that this call did not pause.
			                    	  callPause=false;
			                      } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
			                          //A call is dialing, active or on hold
			                    	  callPause|=mediaPlayer.isPlaying();
			                    	  if(callPause)
			                    	  mediaPlayer.pause();
			                      }
			                      super.onCallStateChanged(state, incomingNumber);
			}
		  };
		                  
		  TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		  // Registration lasts until onDestroy passes LISTEN_NONE for the same listener; without a
		  // TelephonyManager, calls never pause playback.
		  if(mgr != null) {
		      mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		  }
		  
		  

		stop=  (ImageButton)findViewById(R.id.stop);
		play_push=(ImageButton)findViewById(R.id.play_stop);
		countText=(TextView)findViewById(R.id.tv_count);
		button4=(TextView)findViewById(R.id.but4);
		button8=(TextView)findViewById(R.id.but8);
		button16=(TextView)findViewById(R.id.but16);
		button20=(TextView)findViewById(R.id.but20);

		button4.setOnClickListener(this);
		button8.setOnClickListener(this);
		button16.setOnClickListener(this);
		button20.setOnClickListener(this);
		play_push.setOnClickListener(this);
		stop.setOnClickListener(this);
		button4.setTextColor(Color.YELLOW);
		count=11;

		displayTime=updateTime();
		System.out.println("on create Display time is ::"+displayTime);

		   timer = new Timer();
		   // The Handler is made on the UI thread, so update runs there; TimerTask bodies run on
		   // the Timer's background thread, which must not touch views.
		   final Handler handler = new Handler();
		   final Runnable update = new Runnable() {
		   public void run() {
		   countText.setText(Integer.toString(playCount));

		            }
		        };

		   // Starting 1000 ms in and then every 2000 ms, each tick posts update with a further
		   // 1000 ms delay, so a change to playCount reaches the screen within about 3000 ms.
		   timer.scheduleAtFixedRate(new TimerTask() {
		  
		    @Override
		    public void run() {
		     handler.postDelayed(update, 1000);
		    }
		  
		   }, 1000,2000);
		   // Each SlideShowTimer advances the slideshow once when it is built and starts the next one on
		   // finish until the activity is destroyed, so the image changes every displayTime ms, 3000
		   // by default.
		   new SlideShowTimer(displayTime, displayTime).start();

	}
	private int updatecount() {
		return count;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

public boolean onMenuItemSelected(int featureId, MenuItem item)
{
	// The branch is chosen by the item's current title, and each branch swaps the title, so
	// repeated presses alternate; any title other than "Show Mantra" takes the hide branch.
	if(item.getTitle().equals("Show Mantra"))
	{
		mantraLayout.setVisibility(View.GONE);
		mantraScroll.setVisibility(View.VISIBLE);
		try {
			// The raw text is reread each time it is shown; on a read error the trace is printed
			// and the scroll view still appears with its earlier text.
			mantraText.setText(readMantraText(getApplicationContext()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		item.setTitle("Hide Mantra");
	}else
	{
		mantraScroll.setVisibility(View.GONE);
		mantraLayout.setVisibility(View.VISIBLE);
		item.setTitle("Show Mantra");
	}
	
	return super.onMenuItemSelected(featureId, item);

}
	class SlideShowTimer extends CountDownTimer 
	{
		public SlideShowTimer(long millisInFuture, long countDownInterval) 
		{

			super(millisInFuture, countDownInterval);
			// Advancing the slide in the constructor rather than in onFinish shows the first image
			// as soon as onCreate builds the first timer.
			AnimateandSlideShow();
			System.out.println("Sec     "+(System.currentTimeMillis()/1000-time));
			time=System.currentTimeMillis()/1000;
		}
 
		@Override
		public void onFinish() 
		{
			if(!isDestroyed())
			new SlideShowTimer(displayTime, displayTime).start();

		}
 
		@Override
		public void onTick(long millisUntilFinished) 
		{

		}

	}
	int updateTime()
	{
		return displayTime;
	}
	private void AnimateandSlideShow() {
	  
	slidingimage = (ImageView) findViewById(R.id.imageView1);
	// With five images, currentimageindex 7 picks IMAGE_IDS[7 % 5] = IMAGE_IDS[2], which is a7.
	slidingimage.setImageResource(IMAGE_IDS[currentimageindex%IMAGE_IDS.length]);
	currentimageindex++;
	  
	Animation rotateimage = AnimationUtils.loadAnimation(this, R.anim.custom_anim);
	   
	// start the animation
	 slidingimage.startAnimation(rotateimage);
	}

	/**
	 * Starts one play of the gayatri_mantra resource, and through the completion listener the rest
	 * of the run. The limit comes from count on every call, not from number, which only sets
	 * playIndex, so choosing another count mid-run changes the limit at the next check. With count
	 * 11, the first call makes playCount 1, each completion below 11 plays again, and the eleventh
	 * completion finds 11 not below 11, resets playCount to 0 and restores the play icon.
	 */
	void play_music(final int number) throws IllegalStateException,IOException
	{
		playIndex=number;
		final int repeatTarget=updatecount();
		playCount++;
		if(mediaPlayer != null)
		mediaPlayer.release();
		
		// Releasing the old player first leaves one player at a time; MediaPlayer.create returns a
		// prepared player, so start can follow at once.
		mediaPlayer=MediaPlayer.create(getApplicationContext(),R.raw.gayatri_mantra);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				if(playCount<repeatTarget)
				{
					try {
						// This call runs from a later completion callback, not inside the earlier
						// play_music call, so long runs do not deepen the stack.
						play_music(repeatTarget);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					playCount=0;
					showPlayImage();
				}
			}
		});

	}

	/**
	 * The button shows the stop icon while audio plays and the play icon otherwise.
	 */
	void showStopImage(){
		play_push.setBackgroundResource(R.drawable.stop);
		
	}
	void showPlayImage(){
		play_push.setBackgroundResource(R.drawable.img_play);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.play_stop)
		{
			// The user's choice stands over the call's: its end plays nothing on.
			callPause=false;
			try {

				// A playing player is paused; a user pause resumes the same player at its position
				// without counting a play; otherwise a fresh run of count plays begins.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					showPlayImage();
					pause=true;
				}
				else if(pause)
				{
					showStopImage();
					mediaPlayer.start();
					pause=false;
				}
				else
				{
					showStopImage();
					play_music(count);
					
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if(v.getId()==R.id.stop)
		{
			// Clearing playCount, pause and callPause makes the next play press start a new run;
			// all four count buttons lose their highlight, but count keeps its value.
			playCount=0;
			pause=false;
			callPause=false;
			mediaPlayer.stop();
			showPlayImage();
			button4.setTextColor(Color.WHITE);
			button8.setTextColor(Color.WHITE);
			button16.setTextColor(Color.WHITE);
			button20.setTextColor(Color.WHITE);
			
		}
		else if(v.getId()==R.id.but4)
		{
			// Each count button turns itself yellow, turns the other three white and sets count; a
			// run already playing goes on, and its limit is read again from count at the next
			// completion.
			button4.setTextColor(Color.YELLOW);	
			button8.setTextColor(Color.WHITE);
			button16.setTextColor(Color.WHITE);
			button20.setTextColor(Color.WHITE);
			count=11;
		}
		else if(v.getId()==R.id.but8)
		{
			button8.setTextColor(Color.YELLOW);
			button4.setTextColor(Color.WHITE);	
			button16.setTextColor(Color.WHITE);
			button20.setTextColor(Color.WHITE);
			count=21;
		}
		else if(v.getId()==R.id.but16)
		{
			button16.setTextColor(Color.YELLOW);
			button8.setTextColor(Color.WHITE);
			button4.setTextColor(Color.WHITE);	
			button20.setTextColor(Color.WHITE);
			count=51;
		}
		else if(v.getId()==R.id.but20)
		{
			button20.setTextColor(Color.YELLOW);
			button8.setTextColor(Color.WHITE);
			button16.setTextColor(Color.WHITE);
			button4.setTextColor(Color.WHITE);	
			count=108;
		}
		System.out.println(" on click Display time is ::"+displayTime);
	}
	
	/**
	 * Non-empty lines are joined with no separator, and an empty line becomes two newlines, so
	 * paragraph breaks survive but line breaks inside a paragraph do not: lines "a", "b", "", "c"
	 * give "ab\n\nc". Closing the reader in finally also closes the resource stream.
	 */
	private StringBuilder readMantraText( Context  context) throws IOException {
	      InputStream is =  context.getResources().openRawResource(R.raw.a1);
	      BufferedReader in= 
	          new BufferedReader(new InputStreamReader(is));

	      String line = null;
	      StringBuilder strBuild=new StringBuilder(); 

	      try {
	         while (( line = in.readLine()) != null) 
	         {
	        	 if(line.length()==0)
	        	 {
	        		 line+="\n"+"\n";
	        	 }
	             strBuild.append( line  );
	         }
	         }finally { in.close(); }
	      return strBuild;
	  }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground resets the button to the play icon, whatever state the
		// player is in.
		showPlayImage();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer ends the counter refresh, and unregistering the listener before the
		// release keeps call changes from reaching the released player.
		timer.cancel();
		TelephonyManager mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if(mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		mediaPlayer.release();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back is replaced by a confirm dialog that cannot be cancelled; Yes stops and releases the
    // player, finishes and ends the process with System.exit, and No only closes the dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
    LayoutInflater li = LayoutInflater.from(this);
    View promp = li.inflate(R.layout.popup, null);
    AlertDialog.Builder alertBuild = new AlertDialog.Builder(
    this);
    alertBuild.setView(promp);

    alertBuild
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                            int which) {
                                            	mediaPlayer.stop();
                                            	mediaPlayer.release();
                                                    finish();
                                                    System.exit(0);
                                            }
                                    })
                    .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                            int which) {
                                                    return;
                                            }
                                    });
    AlertDialog alertDialog = alertBuild.create();

    alertDialog.show();
    // Returning true keeps the default back action from finishing the activity while the dialog is
    // open.
    return true;

    }
    return super.onKeyDown(keyCode, event);
    }
}
