/*
 * Loads the user's profile, lets the user edit it in place and posts the edited values back.
 * onCreate wires every view and enqueues fetchProfile with UserProfileCallback. updateSaveState
 * keeps editingProfile in step with the two text fields, and isProfileChanged compares it field by
 * field with originalProfile to enable saving. Sex and birthday change through their own
 * listeners. The avatar goes through the camera or the gallery, then ClipActivity, and the request
 * codes tell onActivityResult which step returned.
 */
package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.UserProfileApi;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.UserProfileData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.fenshu.R;

import java.io.File;
import java.util.Calendar;

/**
 * Edits the profile: avatar (camera or gallery, cropped in ClipActivity and uploaded there),
 * nickname, e-mail, sex and birthday. Saving posts the edited copy; leaving with changes asks
 * whether to save them.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to chain the
     * camera or gallery into the crop screen.
     */
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CLIP = 2;

    UserProfileData originalProfile;
    UserProfileData editingProfile;
    /**
     * Once true, onBackPressed finishes without asking, even if the fields still differ from
     * originalProfile.
     */
    boolean profileSaved;
    TextView nickNameText;
    EditText nickNameEdit;
    TextView emailText;
    EditText emailEdit;
    View emailError;
    View nicknameError;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    TextView birthdayText;
    ImageView avatarView;
    /**
     * Folder where the camera photo is written and read back under photoFileName.
     */
    File photoDir;
    String photoFileName;

    private TDStatusView statusView;
    private View contentView;
    private View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // mkdirs creates the cache folder if it is missing; its result is not checked, and it
        // returns false when the folder already exists.
        photoDir = new File(ToolUtils.getStoragePath() + PathConstants.CACHE_DIR);
        photoDir.mkdirs();
        // The camera may return to a recreated instance, so the file name chosen before the camera
        // opened is restored from the bundle.
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
        statusView = (TDStatusView) findViewById(R.id.user_profile_status);
        contentView = findViewById(R.id.user_profile_content);
        saveButton = findViewById(R.id.user_profile_save);
        avatarView = (ImageView) findViewById(R.id.user_profile_avatar);
        nickNameText = (TextView) findViewById(R.id.user_profile_nickname_text);
        nickNameEdit = (EditText) findViewById(R.id.user_profile_nickname_edit);
        nicknameError = findViewById(R.id.user_profile_nickname_error);
        emailText = (TextView) findViewById(R.id.user_profile_email_text);
        emailEdit = (EditText) findViewById(R.id.user_profile_email_edit);
        emailError = findViewById(R.id.user_profile_email_error);
        maleRadio = (RadioButton) findViewById(R.id.user_profile_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.user_profile_sex_female);
        birthdayText = (TextView) findViewById(R.id.user_profile_birthday);

        ((RadioGroup) findViewById(R.id.user_profile_sex)).setOnCheckedChangeListener(new UserProfileSexChangeListener(this));
        nickNameEdit.setOnEditorActionListener(new UserProfileEditorActionListener(this));
        nickNameEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        avatarView.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        findViewById(R.id.user_profile_back).setOnClickListener(this);

        // The content stays hidden behind the status view until the fetch callback moves it to
        // state 1 or 0.
        setLoadingState(this, TDStatusView.STATUS_LOADING);
        new LoginPromptHelper().buildRequest(null).create(UserProfileApi.class).fetchProfile()
                .enqueue(new UserProfileCallback(this));
    }

    /** 1: the profile is shown; 0: it could not be loaded; else a TDStatusView state. */
    static void setLoadingState(UserProfileActivity activity, int state) {
        if (state == 1) {
            activity.statusView.setStatus(TDStatusView.STATUS_GONE);
            activity.contentView.setVisibility(View.VISIBLE);
        } else {
            // 0 maps to the error state; any other value passes through as a TDStatusView state,
            // such as STATUS_LOADING from onCreate.
            activity.statusView.setStatus(state == 0 ? TDStatusView.STATUS_ERROR : state);
            activity.contentView.setVisibility(View.GONE);
        }
    }

    /** Copies the typed texts into the edited profile; saving is possible once it differs. */
    void updateSaveState() {
        // Text watchers can fire before the profile has been loaded, and then there is nothing to
        // copy into yet.
        if (editingProfile == null) {
            return;
        }
        // Values are trimmed, so spaces alone never count as a change: " abc " is stored as "abc"
        // and compares equal to "abc".
        editingProfile.setNickName(nickNameEdit.getText().toString().trim());
        editingProfile.setEmail(emailEdit.getText().toString().trim());
        saveButton.setEnabled(isProfileChanged());
    }

    private boolean isProfileChanged() {
        // TextUtils.equals treats two nulls as equal, so a field missing from both copies counts
        // as unchanged. originalProfile must be set whenever editingProfile is.
        return editingProfile != null && !(TextUtils.equals(editingProfile.getNickName(), originalProfile.getNickName())
                && TextUtils.equals(editingProfile.getEmail(), originalProfile.getEmail())
                && TextUtils.equals(editingProfile.getBirthday(), originalProfile.getBirthday())
                && TextUtils.equals(editingProfile.getGender(), originalProfile.getGender()));
    }

    /** The "save" option of the leave-with-changes sheet, and the save button: posts the profile. */
    void handleOptionClick() {
        // Needs editingProfile to be non-null; UserProfileBindCallback handles the server's
        // answer.
        new LoginPromptHelper().buildRequest(null).create(UserProfileApi.class)
                .editProfile(editingProfile.getGender(), editingProfile.getNickName(), editingProfile.getEmail(),
                        editingProfile.getBirthday())
                .enqueue(new UserProfileBindCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_profile_avatar: {
                // The avatar choice and the leave prompt use the same bottom sheet style, and each
                // option listener is given the dialog it belongs to.
                View sheet = View.inflate(this, R.layout.dialog_user_profile_photo, null);
                BottomDialog dialog = new BottomDialog(this, sheet, true, true, false);
                sheet.findViewById(R.id.profile_photo_camera).setOnClickListener(new TakePhotoListener(this, dialog));
                sheet.findViewById(R.id.profile_photo_gallery).setOnClickListener(new GalleryPickListener(this, dialog));
                dialog.show();
                break;
            }
            case R.id.user_profile_nickname_text:
                showEditor(nickNameText, nickNameEdit);
                break;
            case R.id.user_profile_email_text:
                showEditor(emailText, emailEdit);
                break;
            case R.id.user_profile_birthday: {
                // The picker opens on today's date, not on the stored birthday; Calendar.MONTH is
                // zero-based, which is the form DatePickerDialog expects.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, new BirthdayPickerListener(this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
            case R.id.user_profile_save:
                handleOptionClick();
                break;
            case R.id.user_profile_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Swaps the read-only text for its edit field, puts the cursor at the end and opens the
     * keyboard.
     */
    private void showEditor(TextView text, EditText edit) {
        text.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        edit.requestFocus();
        edit.setSelection(edit.getText().length());
        ToolUtils.showSoftInput(this, edit);
    }

    /** Unsaved changes: save them or leave without them; a tap beside the sheet stays. */
    @Override
    public void onBackPressed() {
        if (profileSaved || !isProfileChanged()) {
            finish();
            return;
        }
        View sheet = View.inflate(this, R.layout.dialog_user_profile_save, null);
        BottomDialog dialog = new BottomDialog(this, sheet, true, true, false);
        // The confirm option saves through CallAndDismissListener and the discard option leaves
        // through FinishActivityListener; neither path finishes the activity directly from here.
        sheet.findViewById(R.id.profile_save_confirm).setOnClickListener(new CallAndDismissListener(this, dialog));
        sheet.findViewById(R.id.profile_save_discard).setOnClickListener(new FinishActivityListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the camera result can find its file.
        outState.putString("photoFileName", photoFileName);
    }

    /** A picked or taken picture is cropped next; the cropped one comes back as the avatar. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo or crop changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result carries the picked image's Uri; a result without one is ignored.
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            startActivityForResult(new Intent(this, ClipActivity.class).setData(data.getData()), REQUEST_CLIP);
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera result gives no Uri here, so the photo is read from photoDir under the
            // name chosen before it was taken.
            Uri photo = Uri.fromFile(new File(photoDir, photoFileName));
            startActivityForResult(new Intent(this, ClipActivity.class).setData(photo), REQUEST_CLIP);
        } else if (requestCode == REQUEST_CLIP && data != null) {
            // ClipActivity returns the cropped file's path in the "path" extra, and the avatar is
            // decoded from that file.
            avatarView.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("path")));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every keystroke in either field refreshes editingProfile and the save button.
        updateSaveState();
    }
}
