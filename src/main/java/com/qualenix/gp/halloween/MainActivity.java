/*
 * Drives a single screen that cycles picture frames and plays a sound for one of sixteen character
 * slots, with ads along the way. onCreate shows a loading layout and requests an interstitial; the
 * main layout appears when that ad fails to load or is first closed. Tapping the main button
 * switches to the play layout, picks a random slot and starts a timer that moves through that
 * slot's frames every 300 ms. The slot index iType and frame index iImage are shared by
 * changeShowImage, playMusicSound and the timer tick. Each setContentView must come before the
 * findViewById calls that read the new layout.
 */
package com.qualenix.gp.halloween;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the whole screen state; the layouts, ad views and buttons are looked up by id in whichever
 * layout is currently set.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and reloaded after every close, so the listener callbacks can fire
     * more than once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Sound per slot, indexed by iType; position i goes with Image(i+1)Array, so the sixteen
     * entries here and the sixteen image arrays must stay in the same order.
     */
    private static final Integer[] SoundArray = {
                                  R.raw.bbbhouse,
                                  R.raw.aaaghost,
                                  R.raw.bbbmoon,
                                  R.raw.bbbmummymummy,
                                  R.raw.aaacandy,
                                  R.raw.aaablackcat,
                                  R.raw.aaafrank,
                                  R.raw.aaabat,
                                  R.raw.bbbowl,
                                  R.raw.bbbpumpkin,
                                  R.raw.cccrobot,
                                  R.raw.cccscarecrow,
                                  R.raw.cccskeleton,
                                  R.raw.cccspiderspider,
                                  R.raw.cccvampire,
                                  R.raw.dddwitch,
									};


    /**
     * Frame lists, one array per slot; the timer shows a slot's frames in array order and then
     * starts again at index 0. Lengths differ, for example thirteen here and two in Image4Array.
     */
    private static final Integer[] Image1Array = {
                                    R.drawable.godhousea1,
                                    R.drawable.godhousea2,
                                    R.drawable.godhousea3,
                                    R.drawable.godhouseb1,
                                    R.drawable.godhouseb2,
                                    R.drawable.godhouseb3,
                                    R.drawable.godhousec1,
                                    R.drawable.godhousec2,
                                    R.drawable.godhousec3,
                                    R.drawable.godhoused1,
                                    R.drawable.godhoused2,
                                    R.drawable.godhoused3,
                                    R.drawable.godhoused4,
									};


    private static final Integer[] Image2Array = {
                                    R.drawable.highost1,
                                    R.drawable.highost2,
                                    R.drawable.highost3,
                                    R.drawable.highost4,
									};


    private static final Integer[] Image3Array = {
                                    R.drawable.moon1,
                                    R.drawable.moon2,
                                    R.drawable.moon3,
                                    R.drawable.moon4,
									};


    private static final Integer[] Image4Array = {
                                    R.drawable.mummy1,
                                    R.drawable.mummy2,
									};


    private static final Integer[] Image5Array = {
                                    R.drawable.mycandy1,
                                    R.drawable.mycandy2,
                                    R.drawable.mycandy3,
                                    R.drawable.mycandy4,
									};


    private static final Integer[] Image6Array = {
                                    R.drawable.ohcat1,
                                    R.drawable.ohcat2,
                                    R.drawable.ohcat3,
                                    R.drawable.ohcat4,
									};


    private static final Integer[] Image7Array = {
                                    R.drawable.okfrank1,
                                    R.drawable.okfrank2,
                                    R.drawable.okfrank3,
                                    R.drawable.okfrank4,
									};


    private static final Integer[] Image8Array = {
                                    R.drawable.ourbat1,
                                    R.drawable.ourbat2,
                                    R.drawable.ourbat3,
									};


    private static final Integer[] Image9Array = {
                                    R.drawable.owl1,
                                    R.drawable.owl2,
                                    R.drawable.owl3,
                                    R.drawable.owl4,
                                    R.drawable.owl5,
                                    R.drawable.owl6,
									};


    private static final Integer[] Image10Array = {
                                    R.drawable.pumpkin1,
                                    R.drawable.pumpkin2,
                                    R.drawable.pumpkin3,
                                    R.drawable.pumpkin4,
									};


    private static final Integer[] Image11Array = {
                                    R.drawable.robot1,
                                    R.drawable.robot2,
                                    R.drawable.robot3,
                                    R.drawable.robot4,
                                    R.drawable.robot5,
                                    R.drawable.robot6,
                                    R.drawable.robot7,
									};


    private static final Integer[] Image12Array = {
                                    R.drawable.scarecrow1,
                                    R.drawable.scarecrow2,
                                    R.drawable.scarecrow3,
                                    R.drawable.scarecrow4,
                                    R.drawable.scarecrow5,
                                    R.drawable.scarecrow6,
									};


    private static final Integer[] Image13Array = {
                                    R.drawable.skeleton1,
                                    R.drawable.skeleton2,
                                    R.drawable.skeleton3,
                                    R.drawable.skeleton4,
                                    R.drawable.skeleton5,
									};


    private static final Integer[] Image14Array = {
                                    R.drawable.xxxspider1,
                                    R.drawable.xxxspider2,
                                    R.drawable.xxxspider3,
                                    R.drawable.xxxspider4,
									};


    private static final Integer[] Image15Array = {
                                    R.drawable.yyyvampire1,
                                    R.drawable.yyyvampire2,
                                    R.drawable.yyyvampire3,
									};


    private static final Integer[] Image16Array = {
                                    R.drawable.zzzwitch1,
                                    R.drawable.zzzwitch2,
                                    R.drawable.zzzwitch3,
                                    R.drawable.zzzwitch4,
                                    R.drawable.zzzwitch5,
                                    R.drawable.zzzwitch6,
									};


	/**
	 * Only one player is kept; playMusicSound releases the previous one before creating the next,
	 * so sounds never overlap.
	 */
	MediaPlayer  MusicPlayer;
    /**
     * zoomIn marks the chosen slot button, and zoomInInfinite runs on the show button once the
     * play layout is set. Both are loaded once and reused.
     */
    Animation    zoomIn,
                 zoomInInfinite;

    /**
     * Created only in startShowTimer, so it stays null until the main button is tapped, which is
     * why onDestroy checks for null.
     */
    private Timer TimerShow;
	
	/**
	 * Each banner belongs to a different layout and is bound by its own AddBannerAdView method
	 * after that layout is set.
	 */
	private AdView mAdView1;
	private AdView mAdView2;
    private AdView mAdView3;

	//	    數字類型
	private boolean    bFirstInterstialAd = false;
    /**
     * Frame count per slot, filled from the image array lengths in onCreate and read by the timer
     * tick to know when to wrap around.
     */
    private Integer[]  image_count = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };
	/**
	 * iType is the current slot (0 to 15) and iImage the current frame inside it. Both are null
	 * until the main button is tapped, and the timer does not run before then.
	 */
	Integer    iType,
						iImage;

/**
 * Fills the frame counts, loads the animations and shows the loading layout with its banner. It
 * then requests the interstitial whose listener decides when the main layout replaces the loading
 * one.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	
	//	處理圖像陣列的長度
	image_count[0] = Image1Array.length;
	// Index k holds the length of Image(k+1)Array; adding a slot means adding a line here, a
	// sound, a switch case and a button.
	image_count[1] = Image2Array.length;
	image_count[2] = Image3Array.length;
	image_count[3] = Image4Array.length;
	image_count[4] = Image5Array.length;
	image_count[5] = Image6Array.length;
	image_count[6] = Image7Array.length;
	image_count[7] = Image8Array.length;
	image_count[8] = Image9Array.length;
	image_count[9] = Image10Array.length;
	image_count[10] = Image11Array.length;
	image_count[11] = Image12Array.length;
	image_count[12] = Image13Array.length;
	image_count[13] = Image14Array.length;
	image_count[14] = Image15Array.length;
	image_count[15] = Image16Array.length;
	
    // Loaded before any layout exists because later clicks reuse these instances instead of
    // loading new ones.
    zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
    zoomInInfinite = AnimationUtils.loadAnimation(this, R.anim.zoom_in_infinite);

    // Set before AddBannerAdView1, since that method finds its view in the current layout.
    setContentView(R.layout.layout_loading);

    AddBannerAdView1();

    // The app id comes from a string resource; initialization happens before the interstitial is
    // built.
    MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
    mInterstitialAd = new InterstitialAd(this);

	mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id) );  //  InterstitialAd
	// The request is sent before the listener below is attached; the listener then handles load,
	// failure and close for this ad and for later reloads.
	mInterstitialAd.loadAd(new AdRequest.Builder().build());
    // bFirstInterstialAd stays false until the first ad is closed, so only that first cycle moves
    // the screen off the loading layout.
    mInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        	// Shows an ad automatically only before the first close. Ads reloaded later are loaded
        	// but not shown by this listener.
        	if (bFirstInterstialAd == false)
                mInterstitialAd.show();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // On failure the flag stays false, so a later successful load during the same session
            // would still show automatically.
            if (bFirstInterstialAd == false)
            {
                setContentView(R.layout.activity_main);

                AddBannerAdView2();
            }
        }
		
		@Override
		public void onAdClosed() {
			// Switches to the main layout only on the first close; later closes keep whatever
			// layout is showing.
			if (bFirstInterstialAd == false)
			{
				setContentView(R.layout.activity_main);

    			AddBannerAdView2();

                bFirstInterstialAd = true;
			}

			// Requests the next ad on every close. Because the flag is now true, onAdLoaded will
			// not show it.
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
    });
}

@Override
protected void onDestroy() {
    // The timer thread and the player would outlive the activity, so both are let go here.
    if (TimerShow != null) TimerShow.cancel();
    // Nulling the field after release keeps playMusicSound from calling stop on a released player.
    if (MusicPlayer != null) {
        MusicPlayer.release();
        MusicPlayer = null;
    }
    super.onDestroy();
}

/**
 * Handles only the main button. It swaps in the play layout, picks a random slot, shows frame 0,
 * plays the sound and starts the frame timer. Each tap creates another timer.
 */
public void onClickFunctionButton(View v) {
	if (v.getId() == R.id.imageButtonMain) {
        LayoutInflater inflater;

        View myView;

        inflater=getLayoutInflater();

        // Inflated by hand, instead of by resource id, so the fade-in can start on the view before
        // it becomes the content view.
        myView=inflater.inflate(R.layout.layout_play,null,false);

        myView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        setContentView(myView);
		
		// Must follow setContentView, because banner 3 lives in the play layout.
		AddBannerAdView3();

        //      產生亂數
        Random random = new Random();

        // nextInt(16) gives 0 to 15, matching the sixteen arrays, so the bounds check in
        // playMusicSound never trips for this value.
        iType = random.nextInt(16); //  取0~15

        // Frame index reset so the new slot starts at its first frame. Without it, a stale index
        // past a shorter array would show nothing until the tick wraps.
        iImage = 0;

        changeShowImage();

        playMusicSound();

        // Started after iType and iImage are set, because the first tick fires with no delay and
        // reads both.
        startShowTimer();

        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonShow);

        // Looked up after setContentView; the show button exists only in the play layout.
        imageButton.startAnimation(zoomInInfinite);
	}
}
	
/**
 * Selects slot buttonID (0 to 15). The frame resets to 0, the button is marked, frame 0 is shown
 * and the sound restarts. The running timer then continues cycling the new slot.
 */
private void clickButtonProcess(Integer buttonID) {
    iType = buttonID;

    iImage = 0;

    // Runs before the image and sound change, and clears every slot button's animation so only the
    // chosen one zooms.
    startButtonAnimation(buttonID);

    changeShowImage();

    playMusicSound();
}
	
/**
 * Maps slot buttons 1 to 16 to indices 0 to 15; for example imageButton5 selects slot 4, which
 * uses Image5Array and the fifth sound. Ids not listed are ignored.
 */
public void onClickHalloweenButton(View v) {

    switch (v.getId()) {
        case R.id.imageButton1 :
            clickButtonProcess(0);
            break;

        case R.id.imageButton2 :
            clickButtonProcess(1);
            break;

        case R.id.imageButton3 :
            clickButtonProcess(2);
            break;

        case R.id.imageButton4 :
            clickButtonProcess(3);
            break;

        case R.id.imageButton5 :
            clickButtonProcess(4);
            break;

        case R.id.imageButton6 :
            clickButtonProcess(5);
            break;

        case R.id.imageButton7 :
            clickButtonProcess(6);
            break;
        
        case R.id.imageButton8 :
            clickButtonProcess(7);
            break;

        case R.id.imageButton9 :
            clickButtonProcess(8);
            break;
			
        case R.id.imageButton10 :
            clickButtonProcess(9);
            break;

        case R.id.imageButton11 :
            clickButtonProcess(10);
            break;

        case R.id.imageButton12 :
            clickButtonProcess(11);
            break;

        case R.id.imageButton13 :
            clickButtonProcess(12);
            break;
			
        case R.id.imageButton14 :
            clickButtonProcess(13);
            break;

        case R.id.imageButton15 :
            clickButtonProcess(14);
            break;

        case R.id.imageButton16 :
            clickButtonProcess(15);
            break;

        // The show button only replays the current slot's sound and leaves the frame where it is.
        case R.id.imageButtonShow :
            playMusicSound();
            break;
    }
}

/**
 * Sets the show button's background to frame iImage of slot iType. An index past the array end, or
 * a slot outside 0 to 15, leaves the current background unchanged.
 */
private void changeShowImage() {
	ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonShow);

    switch (iType) {
        case 0:
			// The length guard keeps an out-of-range frame index from throwing; the same guard is
			// repeated in every case.
			if (iImage < Image1Array.length) imageButton.setBackgroundResource(Image1Array[iImage]);
			break;

		case 1:
			if (iImage < Image2Array.length) imageButton.setBackgroundResource(Image2Array[iImage]);
			break;

		case 2:
			if (iImage < Image3Array.length) imageButton.setBackgroundResource(Image3Array[iImage]);
			break;

		case 3:
			if (iImage < Image4Array.length) imageButton.setBackgroundResource(Image4Array[iImage]);
			break;
			
        case 4:
			if (iImage < Image5Array.length) imageButton.setBackgroundResource(Image5Array[iImage]);
			break;

		case 5:
			if (iImage < Image6Array.length) imageButton.setBackgroundResource(Image6Array[iImage]);
			break;

		case 6:
			if (iImage < Image7Array.length) imageButton.setBackgroundResource(Image7Array[iImage]);
			break;

		case 7:
			if (iImage < Image8Array.length) imageButton.setBackgroundResource(Image8Array[iImage]);
			break;

        case 8:
			if (iImage < Image9Array.length) imageButton.setBackgroundResource(Image9Array[iImage]);
			break;

		case 9:
			if (iImage < Image10Array.length) imageButton.setBackgroundResource(Image10Array[iImage]);
			break;

		case 10:
			if (iImage < Image11Array.length) imageButton.setBackgroundResource(Image11Array[iImage]);
			break;

		case 11:
			if (iImage < Image12Array.length) imageButton.setBackgroundResource(Image12Array[iImage]);
			break;

        case 12:
			if (iImage < Image13Array.length) imageButton.setBackgroundResource(Image13Array[iImage]);
			break;

		case 13:
			if (iImage < Image14Array.length) imageButton.setBackgroundResource(Image14Array[iImage]);
			break;

		case 14:
			if (iImage < Image15Array.length) imageButton.setBackgroundResource(Image15Array[iImage]);
			break;

		case 15:
			if (iImage < Image16Array.length) imageButton.setBackgroundResource(Image16Array[iImage]);
			break;
    }
}

/**
 * Restarts the sound for slot iType from the start, dropping any sound still playing.
 */
private void playMusicSound() {
	// Returns without touching the current player when iType is past the last sound index, 15 for
	// sixteen sounds.
	if (iType > SoundArray.length - 1) return;
	
	// Stopped and released before the new one is created, so only one native player exists at a
	// time.
	if (MusicPlayer != null) {
        MusicPlayer.stop();
        MusicPlayer.release();
        MusicPlayer = null;
    }
	
    // Created and started in one step; the resource is chosen by the same index as the image
    // array.
    MusicPlayer = MediaPlayer.create(this, SoundArray[iType] );
    MusicPlayer.start();
}

/**
 * Schedules the frame tick at a fixed rate: first run at once, then every 300 ms on the Timer's
 * own thread.
 */
private void startShowTimer() {
    TimerShow = new Timer();
	
    // The task does no view work itself; it only hands off to timerShowMethod, which moves to the
    // UI thread.
    TimerShow.schedule(new TimerTask() {
        @Override
        public void run() {
            timerShowMethod();
        }
    }, 0, 300);  //  0.3秒播一次
}

/**
 * Advances the frame and wraps to 0 after the last frame of the slot. With two frames, as in
 * Image4Array: 0 < 1 gives 1, then 1 < 1 fails, giving 0, so frames alternate every 300 ms.
 */
private Runnable timerShow_Tick = new Runnable() {
    public void run() {
        // Reads the count for the current iType, so a slot change mid-cycle is picked up on the
        // next tick. An index larger than the new count also falls to the else branch and resets
        // to 0.
        if (iImage < image_count[iType] - 1) {
            iImage++;
        }
        else {
            iImage = 0;
        }

        changeShowImage();
    }
};
	
/**
 * Views may only be changed on the UI thread, so the tick is posted there. This also keeps iType
 * and iImage touched on one thread.
 */
private void timerShowMethod() {
    this.runOnUiThread(timerShow_Tick);
}

/**
 * Looks up all sixteen slot buttons in the current layout and stops any running animation, so it
 * needs a layout that contains every one of them.
 */
private void clearAllButtonAnimation() {
    ImageButton imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
    ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
    ImageButton imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
    ImageButton imageButton4 = (ImageButton) findViewById(R.id.imageButton4);
    ImageButton imageButton5 = (ImageButton) findViewById(R.id.imageButton5);
    ImageButton imageButton6 = (ImageButton) findViewById(R.id.imageButton6);
    ImageButton imageButton7 = (ImageButton) findViewById(R.id.imageButton7);
    ImageButton imageButton8 = (ImageButton) findViewById(R.id.imageButton8);

    ImageButton imageButton9 = (ImageButton) findViewById(R.id.imageButton9);
    ImageButton imageButton10 = (ImageButton) findViewById(R.id.imageButton10);
    ImageButton imageButton11 = (ImageButton) findViewById(R.id.imageButton11);
    ImageButton imageButton12 = (ImageButton) findViewById(R.id.imageButton12);
    ImageButton imageButton13 = (ImageButton) findViewById(R.id.imageButton13);
    ImageButton imageButton14 = (ImageButton) findViewById(R.id.imageButton14);
    ImageButton imageButton15 = (ImageButton) findViewById(R.id.imageButton15);
    ImageButton imageButton16 = (ImageButton) findViewById(R.id.imageButton16);

    imageButton1.clearAnimation();
    imageButton2.clearAnimation();
    imageButton3.clearAnimation();
    imageButton4.clearAnimation();
    imageButton5.clearAnimation();
    imageButton6.clearAnimation();
    imageButton7.clearAnimation();
    imageButton8.clearAnimation();

    imageButton9.clearAnimation();
    imageButton10.clearAnimation();
    imageButton11.clearAnimation();
    imageButton12.clearAnimation();
    imageButton13.clearAnimation();
    imageButton14.clearAnimation();
    imageButton15.clearAnimation();
    imageButton16.clearAnimation();
}
	
/**
 * Clears every slot button first and then starts zoomIn on the chosen one. Because zoomIn is one
 * shared instance, only one button can run it at a time.
 */
private void startButtonAnimation(Integer buttonID) {
    ImageButton imageButton;

    clearAllButtonAnimation();

    switch (buttonID) {
        case 0 :
            imageButton = (ImageButton) findViewById(R.id.imageButton1);
            imageButton.startAnimation(zoomIn);
            break;

        case 1 :
            imageButton = (ImageButton) findViewById(R.id.imageButton2);
            imageButton.startAnimation(zoomIn);
            break;

        case 2 :
            imageButton = (ImageButton) findViewById(R.id.imageButton3);
            imageButton.startAnimation(zoomIn);
            break;

        case 3 :
            imageButton = (ImageButton) findViewById(R.id.imageButton4);
            imageButton.startAnimation(zoomIn);
            break;

        case 4 :
            imageButton = (ImageButton) findViewById(R.id.imageButton5);
            imageButton.startAnimation(zoomIn);
            break;

        case 5 :
            imageButton = (ImageButton) findViewById(R.id.imageButton6);
            imageButton.startAnimation(zoomIn);
            break;

        case 6 :
            imageButton = (ImageButton) findViewById(R.id.imageButton7);
            imageButton.startAnimation(zoomIn);
            break;

        case 7 :
            imageButton = (ImageButton) findViewById(R.id.imageButton8);
            imageButton.startAnimation(zoomIn);
            break;


        case 8 :
            imageButton = (ImageButton) findViewById(R.id.imageButton9);
            imageButton.startAnimation(zoomIn);
            break;

        case 9 :
            imageButton = (ImageButton) findViewById(R.id.imageButton10);
            imageButton.startAnimation(zoomIn);
            break;

        case 10 :
            imageButton = (ImageButton) findViewById(R.id.imageButton11);
            imageButton.startAnimation(zoomIn);
            break;

        case 11 :
            imageButton = (ImageButton) findViewById(R.id.imageButton12);
            imageButton.startAnimation(zoomIn);
            break;


        case 12 :
            imageButton = (ImageButton) findViewById(R.id.imageButton13);
            imageButton.startAnimation(zoomIn);
            break;

        case 13 :
            imageButton = (ImageButton) findViewById(R.id.imageButton14);
            imageButton.startAnimation(zoomIn);
            break;

        case 14 :
            imageButton = (ImageButton) findViewById(R.id.imageButton15);
            imageButton.startAnimation(zoomIn);
            break;

        case 15 :
            imageButton = (ImageButton) findViewById(R.id.imageButton16);
            imageButton.startAnimation(zoomIn);
            break;
    }
}


    /**
     * Loads a banner into the view with id adViewBanner1, which must be in the layout set just
     * before, here the loading layout.
     */
    public void  AddBannerAdView1() {
		mAdView1 = (AdView) findViewById(R.id.adViewBanner1);

    	AdRequest adRequest = new AdRequest.Builder().build();

    	mAdView1.loadAd(adRequest);
    }
	
	/**
	 * Called after activity_main is set in the listener, since its view is found in that layout.
	 */
	public void  AddBannerAdView2() {
		mAdView2 = (AdView) findViewById(R.id.adViewBanner2);

    	AdRequest adRequest = new AdRequest.Builder().build();

    	mAdView2.loadAd(adRequest);
    }

    /**
     * Called from onClickFunctionButton after the play layout is set. A new request is sent on
     * each main-button tap.
     */
    public void  AddBannerAdView3() {
        mAdView3 = (AdView) findViewById(R.id.adViewBanner3);

        AdRequest  adRequest = new AdRequest.Builder().build();

        mAdView3.loadAd(adRequest);
    }

}
