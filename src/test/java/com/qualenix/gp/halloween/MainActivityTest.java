/*
 * Robolectric tests drive MainActivity from its loading layout to the main and play screens,
 * checking which views exist, which drawable and raw sound each type shows, the zoom animation and
 * the frame timer. Starting the activity posts the interstitial's answer to the main looper, so
 * each test idles that looper before it looks at the next layout. The play-screen tests click
 * through helpers that read the show button's background resource and the player's source. Timer
 * tests poll in real time with waitForFrame, because the frames come from a wall-clock timer
 * rather than from the paused looper.
 */
package com.qualenix.gp.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Instant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * BUTTONS, FIRST_FRAMES and SOUNDS are parallel by type index, so index 3 pairs imageButton4
     * with mummy1 and bbbmummymummy.
     */
    private static final int[] BUTTONS = {
            R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
            R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8,
            R.id.imageButton9, R.id.imageButton10, R.id.imageButton11, R.id.imageButton12,
            R.id.imageButton13, R.id.imageButton14, R.id.imageButton15, R.id.imageButton16};
    private static final int[] FIRST_FRAMES = {
            R.drawable.godhousea1, R.drawable.highost1, R.drawable.moon1, R.drawable.mummy1,
            R.drawable.mycandy1, R.drawable.ohcat1, R.drawable.okfrank1, R.drawable.ourbat1,
            R.drawable.owl1, R.drawable.pumpkin1, R.drawable.robot1, R.drawable.scarecrow1,
            R.drawable.skeleton1, R.drawable.xxxspider1, R.drawable.yyyvampire1, R.drawable.zzzwitch1};
    private static final int[] SOUNDS = {
            R.raw.bbbhouse, R.raw.aaaghost, R.raw.bbbmoon, R.raw.bbbmummymummy,
            R.raw.aaacandy, R.raw.aaablackcat, R.raw.aaafrank, R.raw.aaabat,
            R.raw.bbbowl, R.raw.bbbpumpkin, R.raw.cccrobot, R.raw.cccscarecrow,
            R.raw.cccskeleton, R.raw.cccspiderspider, R.raw.cccvampire, R.raw.dddwitch};
    /**
     * The mummy has two frames and the owl at least five, as the wait for owl frame 4 shows, so
     * these two cover both the wrap and a frame past a shorter type's end.
     */
    private static final int MUMMY = 3, OWL = 8;

    @Before
    public void giveEverySoundMediaInfo() {
        // Giving every source a 300 ms duration and a zero preparation delay lets
        // ShadowMediaPlayer prepare and play any raw resource instead of rejecting unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void startWithNetworkShowsLoadingThenMainScreenAfterFirstInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Right after create only the loading layout is inflated, so banner 1 exists and the main
        // button does not.
        assertNotNull(activity.findViewById(R.id.adViewBanner1));
        assertNull(activity.findViewById(R.id.imageButtonMain));

        controller.start().resume().visible();
        // Idling runs the posted load answer and the close that follows the show, which is what
        // swaps in the main layout.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.imageButtonMain));
        assertNotNull(activity.findViewById(R.id.adViewBanner2));
        assertNull(activity.findViewById(R.id.adViewBanner1));
    }

    @Test
    public void startWithoutNetworkShowsMainScreenWhenInterstitialFails() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the interstitial answers onAdFailedToLoad with a network error,
        // so the main layout must come from the failure path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.imageButtonMain));
        assertNotNull(activity.findViewById(R.id.adViewBanner2));
    }

    @Test
    public void mainButtonOpensPlayScreenOnARandomTypeWithItsFirstFrameAndSound() {
        MainActivity activity = playScreen();

        for (int id : BUTTONS) assertNotNull(activity.findViewById(id));
        assertNotNull(activity.findViewById(R.id.adViewBanner3));
        int type = activity.iType;
        // A random type must still index the 16-entry tables.
        assertTrue(type >= 0 && type < 16);
        assertEquals(0, (int) activity.iImage);
        assertEquals(FIRST_FRAMES[type], background(activity));
        assertPlaying(activity, SOUNDS[type]);
        assertNotNull(activity.findViewById(R.id.imageButtonShow).getAnimation());
    }

    @Test
    public void framesFollowEvery300MsAndWrapAfterTheLast() throws InterruptedException {
        MainActivity activity = playScreen();
        // Picking a type restarts it at frame 0, so the timer then alternates the mummy's two
        // frames 0, 1, 0, 1, 0.
        click(activity, BUTTONS[MUMMY]);

        waitForFrame(activity, 1);
        assertEquals(R.drawable.mummy2, background(activity));
        long first = waitForFrame(activity, 0);
        assertEquals(R.drawable.mummy1, background(activity));
        waitForFrame(activity, 1);
        long third = waitForFrame(activity, 0);
        // From the first return to frame 0 to the next, two ticks pass: 2 × 300 = 600 ms, with the
        // 500 bound leaving room for polling slack.
        assertTrue("two frames took " + (third - first) + " ms", third - first >= 500);
    }

    @Test
    public void destroyingThePlayScreenStopsTheFrameTimer() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        click(activity, R.id.imageButtonMain);
        click(activity, BUTTONS[OWL]);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The frame is read after destroy and idling, so later ticks from a live timer would be
        // the only thing that changes it.
        int frame = activity.iImage;

        // 700 ms spans two 300 ms ticks, enough for a running timer to move iImage.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frame, (int) activity.iImage);
    }

    @Test
    public void buttonNPicksTypeNMinusOneAtFrameZeroWithItsSoundAndOnlyItsZoom() throws InterruptedException {
        MainActivity activity = playScreen();
        for (int type = 0; type < 16; type++) {
            // The old player is kept so the test can see the click release it, which puts the
            // shadow in State.END.
            MediaPlayer previous = activity.MusicPlayer;
            click(activity, BUTTONS[type]);

            assertEquals(type, (int) activity.iType);
            assertEquals(0, (int) activity.iImage);
            assertEquals(FIRST_FRAMES[type], background(activity));
            assertPlaying(activity, SOUNDS[type]);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            for (int other = 0; other < 16; other++) {
                View button = activity.findViewById(BUTTONS[other]);
                // assertSame checks the very zoomIn instance, and every other button must have no
                // animation left over from earlier clicks.
                if (other == type) assertSame(activity.zoomIn, button.getAnimation());
                else assertNull(button.getAnimation());
            }
        }

        // A later owl frame is past the end of the two mummy frames: the new type starts at 0.
        click(activity, BUTTONS[OWL]);
        // Frame 4 is beyond the mummy's two frames, so the mummy click must reset the frame
        // instead of keeping 4.
        waitForFrame(activity, 4);
        click(activity, BUTTONS[MUMMY]);
        assertEquals(0, (int) activity.iImage);
        assertEquals(R.drawable.mummy1, background(activity));
    }

    @Test
    public void showButtonReplaysTheSoundAndKeepsTypeAndFrame() {
        MainActivity activity = playScreen();
        int type = activity.iType, frame = activity.iImage;
        MediaPlayer previous = activity.MusicPlayer;

        click(activity, R.id.imageButtonShow);

        assertEquals(type, (int) activity.iType);
        assertEquals(frame, (int) activity.iImage);
        // Replaying builds a new player; the old one must have been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
        assertPlaying(activity, SOUNDS[type]);
    }

    private static MainActivity playScreen() {
        // setup runs create, start, resume and visible, and with network the looper idle inside it
        // reaches the main layout.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.imageButtonMain);
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        // performClick returns true only when a click listener ran, so an unwired button fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static int background(MainActivity activity) {
        // The shadow reports the drawable resource the background was inflated from, which can be
        // compared with FIRST_FRAMES and the mummy ids.
        return shadowOf(activity.findViewById(R.id.imageButtonShow).getBackground()).getCreatedFromResId();
    }

    private static void assertPlaying(MainActivity activity, int sound) {
        assertEquals(sound, shadowOf(activity.MusicPlayer).getSourceResId());
        assertTrue(activity.MusicPlayer.isPlaying());
    }

    /**
     * Lets the activity's real-time timer post its ticks until the frame shows; returns when, in
     * real milliseconds (Robolectric's System.currentTimeMillis is its paused clock).
     */
    private static long waitForFrame(MainActivity activity, int frame) throws InterruptedException {
        // A five-second real-time limit keeps a stopped timer from hanging the test.
        long deadline = Instant.now().toEpochMilli() + 5000;
        while (Instant.now().toEpochMilli() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.iImage == frame) return Instant.now().toEpochMilli();
            // Sleeping between polls lets real time pass for the timer's next tick.
            Thread.sleep(5);
        }
        fail("frame " + frame + " never showed");
        // fail throws, but the method still needs a return to compile.
        return 0;
    }
}
