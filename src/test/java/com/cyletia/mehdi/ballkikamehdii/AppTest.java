/*
 * Exercises the app's three screens under Robolectric with native graphics: the start screen
 * (debut), the game (MainActivity) and the results screen (nataij). Game tests either call
 * changePlace directly for single frames, or let the game's own Timer post frames and then idle
 * the main looper to run them. Private fields are read and set by reflection to place items and
 * inspect the timer, and ad activity is checked through lines logged under the "Ads" tag.
 * startGame stores the activity in a field that the @After method reads to cancel its Timer.
 */
package com.cyletia.mehdi.ballkikamehdii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    private MainActivity game;

    /** The README's start command: the launcher activity, as a launcher finds it, into target/debut.png. */
    @Test
    public void launcherOpensStartScreenWithBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the launcher's class by name and casts it, so the test fails if the launcher entry
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(type, launch).setup().get();
        screenshot(start, "debut");
        assertTrue(start instanceof debut);
        assertEquals("banner ad requested", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void startButtonOpensGame() {
        debut start = Robolectric.buildActivity(debut.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstTouchHidesHintAndItemsComeFromTheRight() throws Exception {
        startGame();
        // startGame already touched down once, so the hint is already hidden here.
        assertEquals(View.GONE, game.findViewById(R.id.start_game).getVisibility());
        View org = game.findViewById(R.id.img_org);
        // Waits until the orange leaves x = -80, then requires its new x to be in the right half
        // of the frame; the second wait requires the following frame to move it left.
        float x = awaitTick(org, -80f);
        assertTrue(x > game.findViewById(R.id.frame_game).getWidth() / 2);
        assertTrue(awaitTick(org, x) < x);
        screenshot(game, "game");
    }

    @Test
    public void holdRaisesBoxReleaseLetsItFallInsideTheFrame() {
        startGame();
        // Puts the black item's x far past the frame so it cannot meet the box during these manual
        // frames.
        ReflectionHelpers.setField(game, "noirX", 100000);
        View box = game.findViewById(R.id.img_box);
        float y = box.getY();
        touch(MotionEvent.ACTION_DOWN);
        game.changePlace();
        assertTrue(box.getY() < y);
        // Sixty frames are enough to reach the top, where y stays clamped at 0.
        for (int i = 0; i < 60; i++) game.changePlace();
        assertEquals(0f, box.getY(), 0f);
        touch(MotionEvent.ACTION_UP);
        for (int i = 0; i < 60; i++) game.changePlace();
        // After release the box settles at the bottom clamp, the frame height minus the box
        // height.
        assertEquals(game.findViewById(R.id.frame_game).getHeight() - box.getHeight(), box.getY(), 0f);
    }

    @Test
    public void catchingOrangeAddsFivePinkFifteenWithPointSound() {
        startGame();
        placeOnBox("org");
        game.changePlace();
        assertEquals("Score : 5", text(game, R.id.score_game));
        placeOnBox("pkk");
        game.changePlace();
        // 5 from the orange plus 15 from the pink gives 20.
        assertEquals("Score : 20", text(game, R.id.score_game));
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.point));
    }

    @Test
    public void blackItemEndsGameWithBoomAndOpensResultsWithScore() throws Exception {
        startGame();
        placeOnBox("org");
        placeOnBox("noir");
        // Still on the box after one move, so the frames queued behind the hit meet it again.
        ReflectionHelpers.setField(game, "noirX", game.findViewById(R.id.img_box).getHeight() / 2);
        // Lets the Timer post several frames, and idle() then runs them all on the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(game, "timer"));
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.boom));
        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(nataij.class.getName(), results.getComponent().getClassName());
        assertEquals(5, results.getIntExtra("SCORE", -1));
        // Although several queued frames meet the black item, only one results intent is started.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void resultsShowScoreAndKeepOnlyAHigherBest() throws Exception {
        nataij first = results(new Intent().putExtra("SCORE", 7));
        screenshot(first, "nataij");
        assertEquals("7", text(first, R.id.text_Sc_number));
        assertEquals("High Score : 7", text(first, R.id.text_hi_score));
        // The stored best of 7 outlives the first activity, so a later 3 shows "Best Score" with
        // 7.
        assertEquals("Best Score : 7", text(results(new Intent().putExtra("SCORE", 3)), R.id.text_hi_score));
    }

    @Test
    public void tieKeepsBestAndMissingScoreReadsZero() {
        results(new Intent().putExtra("SCORE", 7));
        // A tie still shows "Best Score", not "High Score".
        assertEquals("Best Score : 7", text(results(new Intent().putExtra("SCORE", 7)), R.id.text_hi_score));
        // With no SCORE extra the screen shows 0.
        assertEquals("0", text(results(new Intent()), R.id.text_Sc_number));
    }

    @Test
    public void playAgainOpensGame() {
        nataij end = results(new Intent());
        end.findViewById(R.id.btn_again).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        results(new Intent());
        // Expects the show line to be the second "Ads" entry for this results screen.
        assertEquals("interstitial ad shown", ShadowLog.getLogsForTag("Ads").get(1).msg);
    }

    @Test
    public void backIsSwallowedOnGameAndResults() {
        startGame();
        for (Activity screen : new Activity[] {game, results(new Intent())}) {
            // Sends both the down and up events of a full back press, and neither screen may
            // finish.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(screen.isFinishing());
        }
    }

    /** The game's Timer outlives the test: stop it so it posts no frames into the next one. */
    @After
    public void stopGame() {
        // Without this, the Timer could post frames into the next test.
        Timer timer = game == null ? null : ReflectionHelpers.getField(game, "timer");
        if (timer != null) timer.cancel();
    }

    private void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(MotionEvent.ACTION_DOWN);
    }

    /** Touches the middle of the game frame, below the action bar. */
    private void touch(int action) {
        View frame = game.findViewById(R.id.frame_game);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // Window coordinates are needed, so the frame's window offset is added to its centre; the
        // trailing 0 is the meta state.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + frame.getWidth() / 2, at[1] + frame.getHeight() / 2, 0));
    }

    /** Lets the game's own Timer post frames until the view leaves x, and returns its new x. */
    private float awaitTick(View view, float x) throws InterruptedException {
        // Gives up after 250 polls of 20 ms, about 5 s, and then returns the unchanged x.
        for (int i = 0; i < 250 && view.getX() == x; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getX();
    }

    /** Puts an item where chance would put it: on the box, at the left edge. */
    private void placeOnBox(String item) {
        // Field names are built from the prefix, e.g. "org" gives orgX and orgY.
        ReflectionHelpers.setField(game, item + "X", 0);
        // The box's y is truncated to int to fit the field.
        ReflectionHelpers.setField(game, item + "Y", (int) game.findViewById(R.id.img_box).getY());
    }

    private nataij results(Intent intent) {
        return Robolectric.buildActivity(nataij.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static SoundPool soundPool() {
        // The sound pool is a static field of angham, so played-sound checks see every sound
        // played in this process.
        return ReflectionHelpers.getStaticField(angham.class, "soundPool");
    }

    private static void screenshot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is why these calls follow
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
