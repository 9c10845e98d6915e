/*
 * Robolectric tests of MyTaskActivity's reward tasks: share, praise and watch, plus the claim
 * button. Each test taps views, then calls refresh() so delayed work on the main looper runs, and
 * checks both the views and the counts saved in preferences through stored(). The claim test and
 * the watch test read the private rewardVideoAD field by reflection to learn whether the reward
 * video was shown.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {

    private static MyTaskActivity open() {
        return Robolectric.buildActivity(MyTaskActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward two seconds and runs whatever falls due. Without it,
     * work the screen posted with a delay would not run before the views are checked.
     */
    private static void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reads an int from the named preferences file. An absent key gives 0, so an untouched task
     * counts as zero.
     */
    private static int stored(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void shareTaskCountsEachTapAndIsDoneAfterTwo() {
        MyTaskActivity screen = open();
        screen.findViewById(R.id.task_to_share).performClick();
        // The first tap opens ShareImageActivity. After refresh, the tip text changes, and the
        // share button stays visible because one tap does not finish the task.
        assertEquals(ShareImageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        refresh();
        assertEquals("距离成功只差1位好友啦！", ((TextView) screen.findViewById(R.id.sharesuccesedtip)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_to_share).getVisibility());

        screen.findViewById(R.id.task_to_share).performClick();
        refresh();
        // After the second tap the stored share count is 2, and the done view task_to_share1
        // becomes visible.
        assertEquals(2, stored("MyShare", "share_text"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_to_share1).getVisibility());
    }

    @Test
    public void sharePictureScreenSendsThePicture() {
        ShareImageActivity screen = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        screen.findViewById(R.id.share_image_send).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream must be an android.resource URI built from the package name and the
        // drawable's id, so it changes if either of them changes.
        assertEquals("android.resource://com.talvalia.mytextocr/" + R.drawable.share_picture,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void praiseTaskOpensTheMarketOrSaysThereIsNone() {
        MyTaskActivity screen = open();
        screen.findViewById(R.id.task_to_praise).performClick();
        // With no market app that can be resolved, the tap only shows a toast.
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());

        // The same ResolveInfo is registered for both a data-only market intent and the
        // ACTION_VIEW details intent for this package. The screen therefore finds a market
        // whichever of the two intents it queries.
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "Market";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent().setData(Uri.parse("market://details?id=android.browser")), market);
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.talvalia.mytextocr")), market);
        screen.findViewById(R.id.task_to_praise).performClick();
        assertEquals("market://details?id=com.talvalia.mytextocr", shadowOf(screen).getNextStartedActivity().getDataString());
        // The count is 2 after two taps, so the first tap, which only showed the toast, was
        // counted as well.
        assertEquals(2, stored("MyPraise", "praise_text"));
    }

    @Test
    public void watchTaskCountsAndPlaysTheRewardVideo() throws Exception {
        MyTaskActivity screen = open();
        screen.findViewById(R.id.task_to_watch).performClick();
        // The field is private, so it is read by reflection. Its name must match MyTaskActivity's
        // field exactly.
        Field video = MyTaskActivity.class.getDeclaredField("rewardVideoAD");
        video.setAccessible(true);
        assertTrue(((RewardVideoAD) video.get(screen)).hasShown());
        refresh();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_to_watch1).getVisibility());
    }

    @Test
    public void claimNeedsADoneTaskThenStoresTheClaimAndClosesWithNoVideoOverTheClosedScreen() throws Exception {
        MyTaskActivity screen = open();
        screen.findViewById(R.id.task_to_share).performClick();
        // A single share tap leaves the share task unfinished, so the claim is refused with a
        // toast.
        screen.findViewById(R.id.to_get).performClick();
        assertEquals("请先完成任务哦！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.task_to_watch).performClick();
        // Once a watch tap has been added, the claim opens a dialog instead of a toast.
        screen.findViewById(R.id.to_get).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已经获得无限次免费扫描！！", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        // 100 is the value a confirmed claim writes to MySuccessed. The refresh test stores the
        // same value to make the screen show the reward as claimed.
        assertEquals(100, stored("MySuccessed", "successed_text"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.to_get1).getVisibility());
        assertTrue(screen.isFinishing());
        Field video = MyTaskActivity.class.getDeclaredField("rewardVideoAD");
        video.setAccessible(true);
        // After the claim has closed the screen, the ad in rewardVideoAD must report hasShown
        // false. This is how the test checks that no video plays over the finishing screen.
        assertFalse(((RewardVideoAD) video.get(screen)).hasShown());
    }

    @Test
    public void refreshShowsStoredCountsAndAStoredClaimShowsEveryTaskClaimed() {
        MyTaskActivity screen = open();
        // Preferences are written directly, outside the screen. After refresh, a praise count of 1
        // already marks praise as done, while the share task stays open.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPraise", Context.MODE_PRIVATE).edit()
                .putInt("praise_text", 1).commit();
        refresh();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_to_praise1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_to_share).getVisibility());

        RuntimeEnvironment.getApplication().getSharedPreferences("MySuccessed", Context.MODE_PRIVATE).edit()
                .putInt("successed_text", 100).commit();
        refresh();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_to_share1).getVisibility());
        assertEquals("已领取", ((TextView) screen.findViewById(R.id.tv_watch)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.to_get1).getVisibility());
    }
}
