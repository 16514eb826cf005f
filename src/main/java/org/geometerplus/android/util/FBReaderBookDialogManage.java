/*
 * Manages the reader screen's text-to-speech popups and the red packet dialog for an FBReader
 * activity. showSpeakerBar builds a bottom PopupWindow with voice, speed, timer and exit controls.
 * showSpeakeTimeBar swaps that bar for a timer picker, and each timer choice stores the timer and
 * reopens the speaker bar. Both popups share the single mPopSpeakerAll slot and the compoundView,
 * remainTime and speakTime fields, and closeMenuBar empties that slot, so it must run before
 * showSpeakerBar can build a new bar. changeRemainTime pushes countdown values into whichever
 * popup is showing, and showRedpaper closes any popup before showing a full-screen dialog that
 * claims a packet over the network.
 */
package org.geometerplus.android.util;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.RedPaperApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperPull;
import com.tallatix.android.model.json.ReadRedPaperPullBean;
import com.tallatix.fenshu.R;

import retrofit2.Response;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.greenrobot.eventbus.EventBus;

/**
 * 阅读界面 dialog对象管理
 */
@NBSInstrumented
public class FBReaderBookDialogManage {
    /**
     * Activity that owns the speech engine and the view widget the popups are anchored to; every
     * speech call in this class goes through it.
     */
    FBReader fbReader;
    /**
     * 朗读菜单弹窗
     */
    private PopupWindow mPopSpeakerAll;

    /**
     * Content view of the most recently inflated popup; each show method replaces it, and
     * changeRemainTime rereads it from the live popup.
     */
    private View compoundView;
    /**
     * Timer countdown in seconds; 0 or less means no timer, which hides the countdown text on the
     * speaker bar and the highlight in the timer picker.
     */
    int remainTime = 0;
    /**
     * Minutes of the last timer option picked (15, 30, 45 or 60); it is not cleared when the timer
     * is switched off, so the picker only uses it while remainTime is above 0.
     */
    int speakTime = 0;
    private boolean isPopSpeaker = false;
    /**
     * Key binding table that the exit handler writes to when speech stops.
     */
    ZLKeyBindings keyBindings = new ZLKeyBindings();

    public FBReaderBookDialogManage(FBReader fbReader) {
        this.fbReader = fbReader;
    }

    /**
     * Stores the countdown in seconds without touching any showing popup; changeRemainTime is the
     * variant that also refreshes the label.
     */
    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * 显示语音阅读
     */
    public void showSpeakerBar() {
        // Speech is paused before anything else, even when a popup already exists and no new bar
        // is built; the controls below resume it through closeMenuBar(true).
        fbReader.pauseSpeak();
        // A bar is only built when the slot is empty, so callers that want a fresh bar must call
        // closeMenuBar first, as the timer option handlers do.
        if (null == mPopSpeakerAll) {
            isPopSpeaker = true;
            // 语音界面
            compoundView = View.inflate(fbReader, R.layout.book_speakerbar_layout, null);
            final TextView tvRemainTime = (TextView) compoundView.findViewById(R.id.book_speakbar_speak_remain_time);
            final SeekBar speakSpeedSeekBar = (SeekBar) compoundView.findViewById(R.id.book_speakbar_speak_speed);
            speakSpeedSeekBar.setProgress(PreferenceUtils.getSpeakSpeed());
            RadioGroup rgSpeakerType = (RadioGroup) compoundView.findViewById(R.id.book_speakbar_speaker_rg);
            final RadioButton speakerXiaofeng = (RadioButton) compoundView.findViewById(R.id.book_speakbar_speaker_xiaofeng);
            final RadioButton speakerXiaoyan = (RadioButton) compoundView.findViewById(R.id.book_speakbar_speaker_xiaoyan);
            final RadioButton speakerXiaomeng = (RadioButton) compoundView.findViewById(R.id.book_speakbar_speaker_xiaomeng);
            final RadioButton speakerNannan = (RadioButton) compoundView.findViewById(R.id.book_speakbar_speaker_nannan);
            final RadioButton speakerXiaorong = (RadioButton) compoundView.findViewById(R.id.book_speakbar_speaker_xiaorong);
            final RadioButton speakerXiaoqian = (RadioButton) compoundView.findViewById(R.id.book_speakbar_speaker_xiaoqian);
            // The stored voice is a code from "0" to "5"; any other value leaves every button
            // unchecked. This mapping must match the codes sent to spearkerStyle in the listener
            // below.
            String spreakerType = PreferenceUtils.getSpeakerType();
            if (TextUtils.equals("0", spreakerType)) {
                speakerXiaoyan.setChecked(true);
            } else if (TextUtils.equals("1", spreakerType)) {
                speakerXiaofeng.setChecked(true);
            } else if (TextUtils.equals("2", spreakerType)) {
                speakerXiaomeng.setChecked(true);
            } else if (TextUtils.equals("3", spreakerType)) {
                speakerNannan.setChecked(true);
            } else if (TextUtils.equals("4", spreakerType)) {
                speakerXiaorong.setChecked(true);
            } else if (TextUtils.equals("5", spreakerType)) {
                speakerXiaoqian.setChecked(true);
            }
            // The listener is attached after the initial check above, so restoring the saved voice
            // does not restart speech.
            rgSpeakerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Speech is cancelled with the flag false, the new voice code is applied, and
                    // closeMenuBar(true) then dismisses the bar and resumes reading.
                    fbReader.cancelSpeak(false);
                    if (checkedId == R.id.book_speakbar_speaker_xiaofeng) {
                        speakerXiaofeng.setChecked(true);
                        fbReader.spearkerStyle("1");
                    } else if (checkedId == R.id.book_speakbar_speaker_xiaoyan) {
                        speakerXiaoyan.setChecked(true);
                        fbReader.spearkerStyle("0");
                    } else if (checkedId == R.id.book_speakbar_speaker_xiaomeng) {
                        speakerXiaomeng.setChecked(true);
                        fbReader.spearkerStyle("2");
                    } else if (checkedId == R.id.book_speakbar_speaker_nannan) {
                        speakerNannan.setChecked(true);
                        fbReader.spearkerStyle("3");
                    } else if (checkedId == R.id.book_speakbar_speaker_xiaorong) {
                        fbReader.spearkerStyle("4");
                        speakerXiaorong.setChecked(true);
                    } else if (checkedId == R.id.book_speakbar_speaker_xiaoqian) {
                        fbReader.spearkerStyle("5");
                        speakerXiaoqian.setChecked(true);
                    }

                    closeMenuBar(true);
                }
            });
            // 显示阅读剩余时间
            if (remainTime > 0) {
                // Converts seconds to m:ss and pads seconds under 10 with a zero; for example 905
                // gives 15 and 5, so "15:05", and 1800 gives "30:00".
                String remainStr = remainTime % 60 >= 10 ? remainTime / 60 + ":" + remainTime % 60 : remainTime / 60 + ":0" + remainTime % 60;
                Drawable dsSpeakOnTime = fbReader.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time_selected);
                dsSpeakOnTime.setBounds(0, 0, dsSpeakOnTime.getMinimumWidth(), dsSpeakOnTime.getMinimumHeight());
                tvRemainTime.setCompoundDrawables(null, dsSpeakOnTime, null, null);
                tvRemainTime.setTextColor(fbReader.getResources().getColor(R.color.title_text_color_selcted));
                tvRemainTime.setText(remainStr);
            } else {
                // Without a timer the label is emptied and its text size set to 0, so only the
                // unselected clock icon shows.
                tvRemainTime.setText("");
                tvRemainTime.setTextSize(0);
                Drawable dsSpeakOnTime = fbReader.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
                dsSpeakOnTime.setBounds(0, 0, dsSpeakOnTime.getMinimumWidth(), dsSpeakOnTime.getMinimumHeight());
                tvRemainTime.setCompoundDrawables(null, dsSpeakOnTime, null, null);
            }
            // 点击退出阅读
            compoundView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent("reader_menu_reading_exit");
                    // Stops speech with the flag set, then dismisses the bar.
                    fbReader.cancelSpeak(true);
                    closeMenuBar(true);
                    // Rebinds Android's volume-down (25) and volume-up (24) key codes to the page
                    // scroll actions, so the volume keys turn pages again once speech has ended.
                    keyBindings.bindKey(25, false, "volumeKeyScrollForward");
                    keyBindings.bindKey(24, false, "volumeKeyScrollBackward");
                }
            });
            // 拖动语速条
            speakSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    EventTracker.trackEvent("reader_menu_reading_speed");
                    // Speed is applied only when the finger lifts, so one drag restarts speech
                    // once rather than at every progress step; the value passed is the bar's raw
                    // progress.
                    int progress = seekBar.getProgress();
                    fbReader.cancelSpeak(false);
                    fbReader.speakeSpeed(progress);
                    closeMenuBar(true);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                }
            });
            // 显示定时阅读条
            compoundView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Replaces this bar with the timer picker; the picker's handlers bring the
                    // speaker bar back.
                    showSpeakeTimeBar();
                    EventTracker.trackEvent("reader_menu_reading_timing");
                }
            });

            // With focusable false, key and touch input outside the popup still reach the reader.
            mPopSpeakerAll = new PopupWindow(compoundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopSpeakerAll.setFocusable(false);
            mPopSpeakerAll.setAnimationStyle(R.style.menubar_top_anim);
            mPopSpeakerAll.showAtLocation((View) fbReader.getViewWidget(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Below Android N the popup is updated right after it is shown; the same step follows
            // each show and each label change in this class.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mPopSpeakerAll.update();
            }
        }
    }

    /**
     * 显示设置语音阅读时间界面
     */
    final void showSpeakeTimeBar() {
        // Dismisses the speaker bar and clears the slot; any exception from the dismiss is
        // ignored, so the picker is still shown.
        try {
            if (mPopSpeakerAll != null && mPopSpeakerAll.isShowing()) {
                mPopSpeakerAll.dismiss();
                mPopSpeakerAll = null;
            }
        } catch (Exception e) {
        }
        compoundView = View.inflate(fbReader, R.layout.book_speakerbar_time_layout, null);
        // Highlights the current timer option only while a countdown is running; the tracking
        // event here fires when the picker opens with that option, not on a click.
        if (remainTime > 0) {
            switch (speakTime) {
                case 15:
                    compoundView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_15");
                    break;
                case 30:
                    compoundView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_30");
                    break;
                case 45:
                    compoundView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_45");
                    break;
                case 60:
                    compoundView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_60");
                    break;
            }
        }
        compoundView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option stores its minutes and converts them to seconds (15 gives 900). It
                // hands that value to the reader and closes the picker without resuming speech. It
                // then reopens the speaker bar, which pauses speech and shows the new countdown.
                speakTime = 15;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                v.setSelected(true);
                showSpeakerBar();
            }
        });
        compoundView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speakTime = 30;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                v.setSelected(true);
                showSpeakerBar();
            }
        });
        compoundView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speakTime = 45;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                v.setSelected(true);
                showSpeakerBar();
            }
        });
        compoundView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                speakTime = 60;
                remainTime = speakTime * 60;
                fbReader.speakeTime(remainTime);
                closeMenuBar(false);
                v.setSelected(true);
                showSpeakerBar();
            }
        });
        compoundView.findViewById(R.id.book_speakbar_close_timer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("reader_menu_reading_timing_off");
                // Turning the timer off zeros both the reader's timer and remainTime and leaves
                // speakTime as it was. It resumes speech without reopening the speaker bar.
                fbReader.speakeTime(0);
                remainTime = 0;
                closeMenuBar(true);
            }
        });
        // Uses the same non-focusable bottom placement as the speaker bar, so reading input still
        // reaches the reader.
        mPopSpeakerAll = new PopupWindow(compoundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopSpeakerAll.setFocusable(false);
        mPopSpeakerAll.setAnimationStyle(R.style.menubar_anim);
        mPopSpeakerAll.showAtLocation((View) fbReader.getViewWidget(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mPopSpeakerAll.update();
        }
    }

    // 定时阅读时间改变
    public void changeRemainTime(int remainTime) {
        // The field is updated even when no popup is showing, so a bar built later starts from
        // this value.
        this.remainTime = remainTime;
        if (null != mPopSpeakerAll) {
            // Reads the label from whichever popup holds the slot; if findViewById finds no such
            // view there, tvRemainTime is null and nothing is redrawn.
            compoundView = mPopSpeakerAll.getContentView();
            TextView tvRemainTime = (TextView) compoundView.findViewById(R.id.book_speakbar_speak_remain_time);
            String remainStr = "";
            try {
                if (tvRemainTime != null) {
                    // Same m:ss format as showSpeakerBar; for example 61 seconds gives "1:01".
                    remainStr = remainTime % 60 >= 10 ? remainTime / 60 + ":" + remainTime % 60 : remainTime / 60 + ":0" + remainTime % 60;
                    tvRemainTime.setText(remainStr);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        mPopSpeakerAll.update();
                    }
                }
            } catch (Exception e) {
                // Failures while redrawing are logged rather than thrown, so the caller that
                // drives the countdown keeps running.
                Log.e("BookDialogManange", e.getMessage());
            }
        }
    }

    /**
     * 菜单弹窗是否正在显示
     *
     * @return
     */
    public boolean isShowMenu() {
        // False when no popup exists or it has been dismissed; it does not tell the speaker bar
        // apart from the timer picker.
        if (null != mPopSpeakerAll && mPopSpeakerAll.isShowing()) {
            return true;
        }
        return false;
    }

    public void closeMenuBar(boolean isResume) {
        // Clearing the reference is what lets showSpeakerBar build a new bar next time.
        if (null != mPopSpeakerAll) {
            mPopSpeakerAll.dismiss();
            mPopSpeakerAll = null;
        }

        // Pass false when another popup or dialog follows and speech should stay paused, as the
        // timer options and showRedpaper do.
        if (isResume) {
            fbReader.resumeSpeak();
        }
        // Only asks the runtime to collect garbage after the popup's views are dropped.
        System.gc();
    }

    /**
     * 显示阅读红包
     */
    public void showRedpaper(final FBReader reader, final long packetId) {
        EventTracker.trackEvent("reader_luckymoney_show");
        // The dialog is sized to MATCH_PARENT (-1) in both directions and ignores touches outside
        // it, so the close view below is how the layout dismisses it.
        final Dialog dialog = new Dialog(reader, R.style.mini_Dialog);
        dialog.setContentView(R.layout.dialog_redpaper);
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        dialog.setCanceledOnTouchOutside(false);
        final ImageView ivCenter = (ImageView) dialog.findViewById(R.id.iv_center);//中间文字图片
        final View btStartNow = dialog.findViewById(R.id.bt_startnow);
        final View pdWaite = dialog.findViewById(R.id.pd_waite);
        final View redpaperIvTop = dialog.findViewById(R.id.redpaper_iv_top);
        final TextView tvRedpaperCount = (TextView) dialog.findViewById(R.id.tv_redpaper_count);
        View close = dialog.findViewById(R.id.redpaper_iv_close);//关闭
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView tvMore = (TextView) dialog.findViewById(R.id.tv_more);
        tvMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvMore.getPaint().setAntiAlias(true);
        //解析红包图片配置
        RedPaperBitmapModel model = null;
        String openPath = null;
        Gson gson = new Gson();
        // The picture config is JSON kept under red_paper_bitmap; an empty value leaves model
        // null, which keeps the layout's default pictures and hides the link.
        String value = PreferenceUtils.
                getAppFlagStringOrEmpty("red_paper_bitmap");
        if (!TextUtils.isEmpty(value)) {
            model = gson.fromJson(value, RedPaperBitmapModel.class);
            //图片处理
            DownloadTask task = new DownloadTask();
            task.setUrl(model.getSealPic());
            if (task.isComplete()) {
                ivCenter.setImageBitmap(ToolUtils.
                        decodeFileBitmap(task.getTargetFile().getAbsolutePath()));
            }
            task.setUrl(model.getOpenPic());
            if (task.isComplete()) {
                openPath = task.getTargetFile().getAbsolutePath();
            }
        }
        //展示跳转文本和地址
        if (model != null && model.haseUrl()) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(model.getHrefText());
            final String href = model.getHref();
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reader.openPopBrowser(href);
                }
            });
        } else {
            tvMore.setVisibility(View.GONE);
        }
        //立即开启
        final TextView tvRedpaperType = (TextView) dialog.findViewById(R.id.tv_redpaper_type);
        // Copied into a final local so the anonymous callback below can read it.
        final String finalOpenPath = openPath;
        btStartNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("reader_luckymoney_open");
                // Shows progress and hides the button so a second claim cannot be sent while a
                // request is in flight; every non-success path below restores the button.
                pdWaite.setVisibility(View.VISIBLE);
                btStartNow.setVisibility(View.GONE);
                ReadRedPaperPullBean redPaperPullBean = new ReadRedPaperPullBean();
                redPaperPullBean.setPacketid(packetId);
                // The packet id goes into the request bean passed to buildRequest and is also the
                // argument of pullRedPaper; the callback runs on either a result or an error.
                new LoginPromptHelper().buildRequest(redPaperPullBean)
                        .create(RedPaperApi.class)
                        .pullRedPaper(packetId)
                        .enqueue(new RetrofitResultCallback<ReadRedPaperPull>() {
                            @Override
                            public void onSuccess(RetrofitResult<ReadRedPaperPull> result) {
                                ReadRedPaperPull redPaperPull = result.getData();
                                if (redPaperPull != null) {
                                    // Status 1 is the only success. Statuses 2, 3 and -1 each show
                                    // their own message and any other status shows the generic
                                    // failure, and all of these restore the button for another
                                    // try.
                                    switch (redPaperPull.getStatus()) {
                                        case 1:
                                            // Posts the reload event on the default EventBus so
                                            // subscribers can refresh after the claim.
                                            EventBus.getDefault().post("event_book_order_reload");
                                            if (finalOpenPath != null) {
                                                ivCenter.setImageBitmap(ToolUtils.
                                                        decodeFileBitmap(finalOpenPath));
                                            } else {
                                                ivCenter.setImageResource(R.drawable.redpaper_opened);
                                            }
                                            pdWaite.setVisibility(View.GONE);
                                            dialog.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
                                            tvRedpaperCount.setText(redPaperPull.getReceive_num() + "");
                                            tvRedpaperType.setText(redPaperPull.getType());
                                            // Fades the top image from opaque to transparent over
                                            // 400 ms; fill-after keeps it invisible once the
                                            // animation ends.
                                            Animation animationDisappear = new AlphaAnimation(1f, 0f);;
                                            animationDisappear.setDuration(400);
                                            animationDisappear.setFillAfter(true);
                                            redpaperIvTop.startAnimation(animationDisappear);
                                            //增加红包数量marginbottom
                                            View flGetView = dialog.findViewById(R.id.fl_get);
                                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flGetView.getLayoutParams();
                                            // Adds 8 dp to the count block's bottom margin; the
                                            // button stays hidden after a success, so this runs at
                                            // most once per dialog.
                                            layoutParams.bottomMargin = layoutParams.bottomMargin + ToolUtils.dpToPx(8);
                                            flGetView.setLayoutParams(layoutParams);
                                            break;
                                        case 2:
                                            ToolUtils.showToast("领取失败，请重试", false);
                                            pdWaite.setVisibility(View.GONE);
                                            btStartNow.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:
                                            ToolUtils.showToast("您已领取过活动红包，不能重复领取", false);
                                            pdWaite.setVisibility(View.GONE);
                                            btStartNow.setVisibility(View.VISIBLE);
                                            break;
                                        case -1:
                                            ToolUtils.showToast("红包已失效", false);
                                            pdWaite.setVisibility(View.GONE);
                                            btStartNow.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            ToolUtils.showToast("领取失败，请重试", false);
                                            pdWaite.setVisibility(View.GONE);
                                            btStartNow.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                } else {
                                    // A result with no data is reported as a network problem
                                    // rather than a claim failure.
                                    ToolUtils.showToast("网络异常，请检查网络", false);
                                    pdWaite.setVisibility(View.GONE);
                                    btStartNow.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable e, Response<RetrofitResult<ReadRedPaperPull>> result) {
                                // Transport or parse errors show the generic failure toast and
                                // bring the button back.
                                ToolUtils.showToast("领取失败，请重试", false);
                                pdWaite.setVisibility(View.GONE);
                                btStartNow.setVisibility(View.VISIBLE);

                            }
                        });
            }
        });
        // Dismisses the speech popup without resuming speech before the dialog appears.
        closeMenuBar(false);
        dialog.show();
    }
}
