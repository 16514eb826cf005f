/*
 * Exercises the account screens against the rule's server: login, guest registration through
 * AccountTasks.checkLogin, the wrong-password count, the phone code countdowns, profile editing,
 * and the avatar photo and crop flow. Each test registers canned JSON answers with fresh.answer
 * for the paths it hits, then drives the screen with taps and typed text. It waits with
 * FreshApp.waitFor for the asynchronous outcome before checking recorded requests, stored user
 * data, toasts and dialogs.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.account.UserInfoStore;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.fenshu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Builds only the opening of a response and leaves the outer object open, so callers append
     * either "}" or more fields and then "}". For example, status(100, "ok") + "}" gives
     * {"responseInfo":{"status":100,"message":"ok"}}. The message is inserted as it stands.
     */
    private static String status(int status, String message) {
        return "{\"responseInfo\":{\"status\":" + status + ",\"message\":\"" + message + "\"}";
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts recorded requests whose path starts with the register prefix, so a query string after
     * the prefix still counts.
     */
    private int registrations() {
        int count = 0;
        for (RecordedRequest request : fresh.requests) {
            count += request.getPath().startsWith("/api4/register_new/") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aLoginStoresTheUserAndTheMainScreenShowsTheName() throws Exception {
        // The user space answer is registered before the main screen is built. The nickname it
        // carries is what the name view is polled for at the end.
        fresh.answer("/ci/space/userSpace/first", "{\"code\":100,\"data\":{\"userStatus\":1,\"nickName\":\"小读者\"}}");
        final TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();

        fresh.answer("/api4/login_new/", status(100, "ok") + ",\"userInfo\":{\"username\":\"reader1\",\"sessionId\":\"s1\"}}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "reader1");
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishing is the sign of a successful login, so that is what is polled.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The username travels both in the form body and in the X-Client header, where it is
        // looked for as an &-joined parameter.
        assertTrue(fresh.lastBody("/api4/login_new/").contains("username=reader1"));
        assertTrue(fresh.last("/api4/login_new/").getHeader("X-Client").contains("&username=reader1"));
        assertEquals("reader1", ApplicationData.instance.getUserManager().getUsername());
        // Kept for the next start, with the password typed.
        assertEquals("secret1", new UserInfoStore().loadUserInfo().getPassword());

        // The main screen built earlier must come to show the nickname from the user space answer,
        // not the login name.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小读者".contentEquals(((TextView) main.findViewById(R.id.user_name)).getText());
            }
        });
    }

    @Test
    public void aGuestIsRegisteredAndKeptWhenNobodyIsLoggedIn() throws Exception {
        fresh.answer("/api4/register_new/", status(100, "ok") + ",\"userInfo\":{\"username\":\"guest1\",\"sessionId\":\"g1\"}}");
        // With null arguments and nobody logged in, the check registers a guest.
        new AccountTasks().checkLogin(null, null);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The user is set before it is written, so wait for the stored copy too.
                UserInfo stored = new UserInfoStore().loadUserInfo();
                return "guest1".equals(ApplicationData.instance.getUserManager().getUsername())
                        && stored != null && "g1".equals(stored.getSessionId());
            }
        });
        assertEquals("g1", new UserInfoStore().loadUserInfo().getSessionId());
        // A registered guest still does not count as a login.
        assertFalse(ApplicationData.instance.getUserManager().isLogin());
    }

    @Test
    public void theLoginCheckAnswersItsCallerWhenItRegistersAndWhenAGuestHasASession() throws Exception {
        fresh.answer("/api4/register_new/", status(100, "ok") + ",\"userInfo\":{\"username\":\"guest1\",\"sessionId\":\"g1\"}}");
        // As a store link tapped while not logged in: the link opens once the check answers.
        final List<Object> answers = new CopyOnWriteArrayList<Object>();
        ResultCallback openLink = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
            }
        };
        new AccountTasks().checkLogin(null, openLink);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 1;
            }
        });
        // guest1 now has a session, and is still no logged-in account: the next check registers
        // nobody, and answers all the same.
        assertFalse(ApplicationData.instance.getUserManager().isLogin());
        new AccountTasks().checkLogin(null, openLink);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 2;
            }
        });
        // Two answers came but only one registration request was made in all, so the second check
        // reused guest1's session.
        assertEquals(1, registrations());
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndTheFourthOffersToFindThePassword() throws Exception {
        // Every login attempt is answered with status 168 and this message, with the envelope
        // closed straight after.
        fresh.answer("/api4/login_new/", status(168, "密码错误") + "}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "reader1");
        type(login, R.id.login_password, "wrong1");
        // Four tries on the same screen. Each one waits until passwordErrorCount equals the try
        // number, so the count must rise by exactly one per tap.
        for (int i = 1; i <= 4; i++) {
            final int tries = i;
            final LoginActivity activity = login;
            login.findViewById(R.id.login_button).performClick();
            FreshApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.passwordErrorCount == tries;
                }
            });
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the fourth try leaves a showing dialog with a confirm button. On tries 1 to 3
            // the latest dialog is null, closed, or lacks that button.
            assertEquals(i == 4, dialog != null && dialog.isShowing()
                    && dialog.findViewById(R.id.button_confirm) != null);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码错误，重新找回密码？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirming opens FindPasswordActivity while the login screen stays open.
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theCodeCountsDownAndTheDailyLimitShowsItsDialog() throws Exception {
        // The code request is answered with status 100. The screen sends it by itself during
        // setup, using the phone number from the extra.
        fresh.answer("/api4/get_phone_captcha/", status(100, "ok") + "}");
        final InputCodeActivity activity = Robolectric.buildActivity(InputCodeActivity.class,
                new Intent().putExtra("phoneNumber", "13800000000")).setup().get();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fresh.lastBody("/api4/get_phone_captcha/") != null;
            }
        });
        assertTrue(fresh.lastBody("/api4/get_phone_captcha/").contains("phone_number=13800000000"));
        Button send = (Button) activity.findViewById(R.id.input_code_send);
        assertFalse(send.isEnabled());
        // Ten seconds of looper time leave 48 or 49 on the label. The pattern accepts either, so
        // one tick of drift between the start of the count and the clock does not fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(send.getText().toString(), send.getText().toString().matches("4[89]秒后再试"));
        // Another 51 seconds, 61 in total, carry the count past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        // Status 163 on the next request is expected to bring up the daily-limit dialog, which is
        // polled for until any dialog exists.
        fresh.answer("/api4/get_phone_captcha/", status(163, "too many") + "}");
        send.performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("每日最多获取三次验证码", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Giving up closes the code screen.
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBindCodeButtonCountsTheSecondsDown() throws Exception {
        fresh.answer("/api4/get_phone_captcha/", status(100, "ok") + "}");
        final BoundPhoneActivity activity = Robolectric.buildActivity(BoundPhoneActivity.class).setup().get();
        type(activity, R.id.bound_phone_number, "13800000000");
        activity.codeButton.performClick();
        // The first poll waits for the disabled button to show the retry label. The second waits
        // for that label to change, which proves at least one tick happened.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.codeButton.isEnabled() && activity.codeButton.getText().toString().startsWith("重新获取(");
            }
        });
        final String first = activity.codeButton.getText().toString();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.equals(activity.codeButton.getText().toString());
            }
        });
        // After that tick, the countdown field is below 59.
        assertTrue(activity.countdown < 59);
    }

    @Test
    public void aProfileEditPostsTheNewName() throws Exception {
        // The profile loads with its name and gender M, and a save is posted to editinfo.
        fresh.answer("/ci/userinfo/myinfo", "{\"code\":100,\"data\":{\"nickName\":\"旧名字\",\"gender\":\"M\"}}");
        fresh.answer("/ci/userinfo/editinfo", "{\"code\":100}");
        final UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Waiting for originalProfile means the loaded profile is in place before the edit starts.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.originalProfile != null;
            }
        });
        View save = activity.findViewById(R.id.user_profile_save);
        assertFalse(save.isEnabled());
        // Tapping the name text shows the edit field.
        activity.nickNameText.performClick();
        assertEquals(View.VISIBLE, activity.nickNameEdit.getVisibility());
        activity.nickNameEdit.setText("新名字");
        // Changing the text alone is enough to enable save.
        assertTrue(save.isEnabled());
        save.performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The body is form-encoded, so it is URL-decoded before the name is looked for. The
        // unchanged gender M is sent along with it.
        String body = java.net.URLDecoder.decode(fresh.lastBody("/ci/userinfo/editinfo"), "UTF-8");
        assertTrue(body, body.contains("nickname=新名字"));
        assertTrue(body, body.contains("gender=M"));
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedGoesToTheCrop() throws Exception {
        // The test keeps the controller so that the same screen can be recreated below.
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
        controller.get().avatarView.performClick();
        // The avatar tap opens a choice dialog. Its camera option starts an IMAGE_CAPTURE intent
        // whose output extra is the URI the photo will be written to.
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_photo_camera).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera app pushed the profile out; the recreated screen gets the photo.
        controller.recreate();
        UserProfileActivity activity = controller.get();
        // Request code 1 arrives with RESULT_OK and no data. The recreated screen must still hand
        // on the output URI it chose before recreation.
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        // The crop screen receives the same URI the camera was told to write to.
        assertEquals(camera.getParcelableExtra("output"), clip.getData());
    }

    @Test
    public void theAvatarCropUploadsTheSquareUnderTheFrame() throws Exception {
        // The upload answer points userImage at a path on the test server itself, so a later
        // request for that path shows the new avatar being fetched.
        fresh.answer("/ci/userinfo/uploadImage", "{\"code\":100,\"message\":\"ok\",\"data\":{\"userImage\":\""
                + fresh.server().url("/avatar-new.png") + "\"}}");
        // The user's space, open under the profile, loads the uploaded avatar.
        Robolectric.buildActivity(UserSpaceActivity.class).setup();
        File picture = File.createTempFile("avatar", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 300 by 200 picture, wider than it is high.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final ClipActivity activity = Robolectric.buildActivity(ClipActivity.class,
                new Intent().setData(Uri.fromFile(picture))).setup().visible().get();
        activity.findViewById(R.id.clip_confirm).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The frame is a square as high as the picture once the picture covers it.
        Bitmap avatar = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The looper is idled inside the poll so that the user space's avatar load can run
                // and request /avatar-new.png.
                shadowOf(Looper.getMainLooper()).idle();
                return fresh.last("/avatar-new.png") != null;
            }
        });
    }

    @Test
    public void aSquarePictureStaysShownAfterAFailedUpload() throws Exception {
        // No answer is registered for the upload path, so the upload fails.
        fresh.server();
        File picture = File.createTempFile("avatar", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // The picture is 200 by 200, already square.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final ClipActivity activity = Robolectric.buildActivity(ClipActivity.class,
                new Intent().setData(Uri.fromFile(picture))).setup().visible().get();
        // The frame covers the whole square; the upload fails and the screen stays for another try.
        activity.findViewById(R.id.clip_confirm).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test polls for the failure toast rather than for the screen finishing.
                return "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());
        // The picture still shown was not freed with the crop (drawing a freed one crashes).
        assertFalse(((BitmapDrawable) activity.clipView.getDrawable()).getBitmap().isRecycled());
    }
}
