/*
 * Robolectric tests of the task centre, daily check-in, weekly gift, level gift and credits
 * screens against answers given to the FreshApp rule. Each test sets its answers, builds an
 * activity and polls with FreshApp.waitFor until the answer has reached the views. It then checks
 * what is on screen through texts, which joins visible labels. The request the screen sent back is
 * checked through fresh.last, and list order through the adapter's items. openDailyTasks holds the
 * shared setup of the task centre: one daily tab and a list whose row count it waits for.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.CheckInRewardDialog;
import com.tallatix.android.view.homepage.adapter.HomePagerAdapter;
import com.tallatix.fenshu.R;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task centre, the check-in and the credits pages against a local server. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    /**
     * Gives each test its own answers. answer, last and server are used on it, and waitFor and
     * nextStarted are used statically.
     */
    @Rule
    public final FreshApp fresh = new FreshApp();

    /** The texts of the views under v, each followed by "|". */
    private static String texts(View v) {
        // A TextView counts only if it is itself visible, so a row with a shown title "A" and a
        // hidden subtitle gives "A|". Hidden groups are still walked, because only TextViews check
        // visibility.
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither text nor groups, such as images, add nothing.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The task centre with its daily tab: a task to claim and one under way. */
    private TaskActivity openDailyTasks() throws Exception {
        // Task 3 is claimable (status 0) and worth 5 tadou; task 4 is under way (status 1). That
        // gives the two rows waited for.
        return openDailyTasks("{\"id\":3,\"taskName\":\"阅读10分钟\",\"viceTitle\":\"每天读书\",\"taskStatus\":0,\"tadou\":5,\"responseDataType\":1},"
                + "{\"id\":4,\"taskName\":\"评论一本书\",\"taskStatus\":1,\"growth\":2}", 2);
    }

    /** The task centre with its daily tab listing the given tasks, once its rows are shown. */
    private TaskActivity openDailyTasks(String tasks, final int rows) throws Exception {
        // Only tab "1" is shown, and it is also listed as having unfinished tasks.
        fresh.answer("/ci/user/task/getTaskTab", "{\"code\":100,\"data\":{\"showTab\":[\"1\"],\"noFinishTaskTabs\":[\"1\"]}}");
        fresh.answer("/ci/user/task/getTaskList", "{\"code\":100,\"data\":{\"userDateTasksList\":[" + tasks + "]}}");
        final TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The list comes with the tabs, once the server has answered.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.growth_listview);
                // Waits for the exact row count, so a partly laid out list does not count as
                // loaded.
                return list != null && list.getChildCount() == rows;
            }
        });
        return activity;
    }

    @Test
    public void theDailyTasksShowAndClaimingOnePostsTheClaimAndMarksItDone() throws Exception {
        // The claim answer is set before the screen opens, so the tap below gets it.
        fresh.answer("/ci/user/task/add", "{\"code\":100,\"data\":{\"taskid\":\"3\"}}");
        // After an update the personal centre marks the task entry "new" until the task page is opened.
        PreferenceUtils.setAppFlag("versionName", "6.3.20.12");
        View newBadge = Robolectric.buildActivity(TDMainActivity.class).setup().get()
                .findViewById(R.id.item_task).findViewById(R.id.badge);
        assertEquals(View.VISIBLE, newBadge.getVisibility());
        TaskActivity activity = openDailyTasks();
        assertEquals(View.GONE, newBadge.getVisibility());
        final ListView list = (ListView) activity.findViewById(R.id.growth_listview);
        TextView tab = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.task_tabs)).getChildAt(0);
        assertEquals("每日任务", tab.getText().toString());
        // Index 2 of the compound drawables is the right-hand one; its presence is the claim mark.
        assertNotNull("a reward to claim marks the tab", tab.getCompoundDrawables()[2]);
        View first = list.getChildAt(0);
        // Name, subtitle, "x5" from tadou 5 and the claim button's label for status 0, in layout
        // order.
        assertEquals("阅读10分钟|每天读书|x5|领取奖励|", texts(first));

        first.findViewById(R.id.bt_task_go).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The claim is applied once task 3 has moved from index 0 to index 1, behind task
                // 4.
                return ((TaskData.Task) list.getAdapter().getItem(1)).getId() == 3;
            }
        });
        // The claim goes out as a query on the request path, so the path is checked for taskid=3.
        String claim = fresh.last("/ci/user/task/add").getPath();
        assertTrue(claim, claim.startsWith("/ci/user/task/add?") && claim.contains("taskid=3"));
        // The claimed task is done and goes last; the tab has nothing left to claim.
        TaskData.Task claimed = (TaskData.Task) list.getAdapter().getItem(1);
        // Status 2 is done. With no claimable task left, the tab's right drawable is gone.
        assertEquals(2, claimed.getTaskStatus());
        assertNull(tab.getCompoundDrawables()[2]);
    }

    @Test
    public void signingInPostsTheDayAndShowsItsReward() throws Exception {
        fresh.answer("/ci/dailyAttendance/getWeekRecord", "{\"code\":100,\"data\":{\"currentWeekNum\":3,\"userSignNum\":1,"
                + "\"lostSignTadou\":10,\"buttonStatus\":0,\"data\":[{\"weekDayNum\":1,\"status\":1,\"num\":5,\"giftType\":0},"
                + "{\"weekDayNum\":2,\"status\":0,\"num\":5,\"giftType\":0},{\"weekDayNum\":3,\"status\":0,\"num\":8,\"giftType\":1}]}}");
        fresh.answer("/ci/dailyAttendance/sign", "{\"code\":100}");
        // The shelf shows its check-in picture while today is not signed.
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        // The shelf is the pager adapter's first home fragment; its check-in picture is read from
        // that fragment's view.
        View shelfCheckIn = ((HomePagerAdapter) ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter())
                .getHomeFragment(0).getView().findViewById(R.id.check_in);
        assertEquals(View.GONE, shelfCheckIn.getVisibility());
        // Posting this string event shows the picture at once, since it is checked on the next
        // line without pumping the looper.
        EventBus.getDefault().post("event_show_checkin_imgae");
        assertEquals(View.VISIBLE, shelfCheckIn.getVisibility());
        final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // checkInResult is set once the week record has arrived, so the labels below
                // reflect it.
                return activity.checkInResult != null;
            }
        });
        assertEquals("本周已签到1天|", texts(activity.findViewById(R.id.checkin_sign_days)));
        assertEquals("周一\n已签到|周二\n补签\n10塔豆|周三\n+8积分|", texts(activity.findViewById(R.id.checkin_week)));

        activity.findViewById(R.id.checkin_sign).performClick();
        // The dialog's picture turns without end, so the looper runs one task at a time here: a
        // full idle would not come back once it shows.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof CheckInRewardDialog); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        String sign = fresh.last("/ci/dailyAttendance/sign").getPath();
        // Signing today sends weekdaynum=3 with type=0, unlike the make-up in a later test, which
        // sends type=1.
        assertTrue(sign, sign.contains("weekdaynum=3") && sign.contains("type=0"));
        Dialog reward = ShadowDialog.getLatestDialog();
        // The reward repeats day 3's "+8积分", and signing hides the shelf's picture again.
        assertEquals("+8积分", ((TextView) reward.findViewById(R.id.tv_rewardtext)).getText().toString());
        assertEquals(View.GONE, shelfCheckIn.getVisibility());
    }

    @Test
    public void theWeeksGiftShowsWhatItGives() throws Exception {
        // All seven days are signed and buttonStatus is 1, so the gift can be opened.
        fresh.answer("/ci/dailyAttendance/getWeekRecord", "{\"code\":100,\"data\":{\"currentWeekNum\":7,\"userSignNum\":7,"
                + "\"buttonStatus\":1,\"data\":[{\"weekDayNum\":7,\"status\":1,\"num\":5}]}}");
        // The gift gives 30 taquan and 0 growth; the zero is why the growth box is hidden.
        fresh.answer("/ci/dailyAttendance/receiveGift", "{\"code\":100,\"data\":{\"taquan\":30,\"growth\":0}}");
        final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.checkInResult != null;
            }
        });
        activity.findViewById(R.id.checkin_gift).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog gift = ShadowDialog.getLatestDialog();
        android.view.ViewGroup boxes = (android.view.ViewGroup) gift.findViewById(R.id.ll_topgift);
        // The first box shows the taquan amount from the answer.
        assertEquals("30塔券|", texts(boxes.getChildAt(0)));
        // The growth box has nothing to give, and there are no books: both are hidden.
        assertEquals(View.GONE, boxes.getChildAt(2).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.rank_growth_gift_book_ll).getVisibility());
        gift.findViewById(R.id.cancel).performClick();
        // Cancel closes the dialog at once, without a server round trip.
        assertFalse(gift.isShowing());
    }

    @Test
    public void twoClaimsAnsweredOneAfterTheOtherEachMoveTheirOwnTaskLast() throws Exception {
        fresh.answer("/ci/user/task/add", "{\"code\":100,\"data\":{}}");
        // Initial order is 3, 5, 4, with the two claimable tasks first; three rows are awaited.
        TaskActivity activity = openDailyTasks("{\"id\":3,\"taskName\":\"阅读10分钟\",\"taskStatus\":0,\"tadou\":5},"
                + "{\"id\":5,\"taskName\":\"分享一本书\",\"taskStatus\":0,\"tadou\":5},"
                + "{\"id\":4,\"taskName\":\"评论一本书\",\"taskStatus\":1,\"growth\":2}", 3);
        final ListView list = (ListView) activity.findViewById(R.id.growth_listview);
        // The second claim is tapped before the first one's answer has moved the first row.
        list.getChildAt(0).findViewById(R.id.bt_task_go).performClick();
        Thread.sleep(600);
        list.getChildAt(1).findViewById(R.id.bt_task_go).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both claims are done once rows 1 and 2 both hold status 2.
                return ((TaskData.Task) list.getAdapter().getItem(1)).getTaskStatus() == 2
                        && ((TaskData.Task) list.getAdapter().getItem(2)).getTaskStatus() == 2;
            }
        });
        // Traced: [3,5,4]. Claiming task 3 moves it last, giving [5,4,3]. The second tap was on
        // row 1, still task 5, so task 5 moves last, giving [4,3,5].
        assertEquals(4, ((TaskData.Task) list.getAdapter().getItem(0)).getId());
        assertEquals(3, ((TaskData.Task) list.getAdapter().getItem(1)).getId());
        assertEquals(5, ((TaskData.Task) list.getAdapter().getItem(2)).getId());
    }

    @Test
    public void aRefusedClaimSaysSoAndLeavesTheTaskToClaim() throws Exception {
        // Code 103 is a refusal; the screen answers with the failure toast.
        fresh.answer("/ci/user/task/add", "{\"code\":103,\"message\":\"busy\"}");
        TaskActivity activity = openDailyTasks();
        final ListView list = (ListView) activity.findViewById(R.id.growth_listview);
        list.getChildAt(0).findViewById(R.id.bt_task_go).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "领取失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        TaskData.Task task = (TaskData.Task) list.getAdapter().getItem(0);
        // The refused task keeps status 0, and its claim button stays visible for another try.
        assertEquals(0, task.getTaskStatus());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bt_task_go).getVisibility());
    }

    @Test
    public void aRefusedLevelGiftSaysSoAndTheGiftCanBeClaimedAgain() throws Exception {
        // Level 3 at 350 growth. Level 3's gift has status 0 and 10 tadou, so its row offers a
        // claim.
        fresh.answer("/ci/user/growth/my/level", "{\"code\":100,\"data\":{\"growth\":{\"currentLevel\":3,"
                + "\"currentGrowthValue\":350,\"nextLevel\":4,\"nextGrowthValue\":500,\"levels\":["
                + "{\"growthLevel\":3,\"growthValue\":300,\"status\":0,\"tadou\":10}]}}}");
        // Everything else, the claim included, is refused.
        fresh.answer("/", "{\"code\":102,\"message\":\"refused\"}");
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        final ListView levels = (ListView) activity.findViewById(R.id.rank_growth_lv);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return levels.getChildCount() > 0;
            }
        });
        View claim = levels.getChildAt(0).findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
        // "领取" is the label for an unclaimed gift; after a refusal the same view is tapped again.
        assertEquals("领取", ((TextView) claim).getText().toString());
        // A refused claim says so, and leaves the gift to claim: a later tap claims it again.
        Dialog shown = null;
        // Two taps, each of which must bring up its own failure dialog.
        for (int tap = 1; tap <= 2; tap++) {
            if (tap == 2) {
                // The list drops a tap within half a second of the last one.
                Thread.sleep(500);
            }
            // A final copy of the previous dialog for the callable, so the second wait needs a
            // newer dialog than the first.
            final Dialog earlier = shown;
            claim.performClick();
            FreshApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog latest = ShadowDialog.getLatestDialog();
                    // The failure dialog is recognised by its close view, not just by being the
                    // latest dialog.
                    return latest != earlier && latest != null && latest.isShowing()
                            && latest.findViewById(R.id.rank_fragment_growth_gift_getfailed_close) != null;
                }
            });
            shown = ShadowDialog.getLatestDialog();
            // Closing the failure dialog before the next tap.
            shown.findViewById(R.id.rank_fragment_growth_gift_getfailed_close).performClick();
        }
    }

    @Test
    public void makingUpAMissedDayWithoutTadouOffersToRecharge() throws Exception {
        // Day 2 is unsigned and day 3, today, is signed, so the sign button shows already signed
        // and only the make-up is left.
        fresh.answer("/ci/dailyAttendance/getWeekRecord", "{\"code\":100,\"data\":{\"currentWeekNum\":3,\"lostSignTadou\":10,"
                + "\"data\":[{\"weekDayNum\":2,\"status\":0,\"num\":5},{\"weekDayNum\":3,\"status\":1,\"num\":8}]}}");
        // Code 141 with a lack-of-tadou message leads to the recharge offer, not to a plain error.
        fresh.answer("/ci/dailyAttendance/sign", "{\"code\":141,\"message\":\"塔豆不足\"}");
        final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.checkInResult != null;
            }
        });
        assertEquals("今日已签到", ((TextView) activity.findViewById(R.id.checkin_sign)).getText().toString());
        ((android.view.ViewGroup) activity.findViewById(R.id.checkin_week)).getChildAt(0).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        String sign = fresh.last("/ci/dailyAttendance/sign").getPath();
        // A make-up for a missed day is sent with type=1.
        assertTrue(sign, sign.contains("weekdaynum=2") && sign.contains("type=1"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("立即充值", ((TextView) offer.findViewById(R.id.dialog_bottom_certain_btn)).getText().toString());
    }

    @Test
    public void theCreditsPageListsTheServersRecords() throws Exception {
        // hasNext 0 marks this as the last page, which brings the footer checked below.
        fresh.answer("/ci/exchange/scoreIncome", "{\"code\":100,\"data\":{\"hasNext\":0,\"userScoreIncomeList\":["
                + "{\"source\":\"每日签到\",\"incomeDate\":\"2024-05-01\",\"score\":\"+5\"},"
                + "{\"source\":\"完成任务\",\"incomeDate\":\"2024-05-02\",\"score\":\"+20\"}]}}");
        // The usable and expiring scores come from a separate answer from the records.
        fresh.answer("/ci/exchange/userScore", "{\"code\":100,\"data\":{\"usablesocre\":120,\"expiringscore\":20}}");
        final CreditsActivity activity = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.credits_list);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the rows and the usable score are awaited, because the two answers arrive
                // independently.
                return list.getChildCount() >= 2 && "120".contentEquals(activity.usableScoreText.getText());
            }
        });
        assertEquals("每日签到|2024-05-01|+5|", texts(list.getChildAt(0)));
        assertEquals("完成任务|2024-05-02|+20|", texts(list.getChildAt(1)));
        // No page after this one: the footer says so.
        assertEquals("没有更多记录了|", texts(list.getAdapter().getView(2, null, list)));
        // The expiring score of 20 is shown in its sentence.
        assertEquals("20积分即将到期", activity.expiringScoreText.getText().toString());
    }
}
