/*
 * Lets the user edit a stored card's name, number, expiry date and contact, and manage its front
 * and back photos. onCreate loads the card named by the "cardId" extra, fills the fields and
 * builds the year, month and day wheels. onResume then reloads the photo previews from the image
 * files, so photos taken in ActivityCardCapture show up on return. The wheel positions are shared
 * state: updateDateText and refreshDayWheel read them, and the save branch of onClick checks them
 * against the date taken at setup. Saving writes only when some field differs from the card; it
 * then logs, updates the database, broadcasts UPDATE_CARDS and finishes with RESULT_OK.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

/**
 * 设置基本信息的界面
 */
public class ActivityCardSetInfos extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    // 基本信息
    private Card card;
    private EditText nameEdit;
    private EditText numberEdit;
    private EditText dateEdit;
    private EditText contactEdit;
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView frontDeleteButton;
    private ImageView backDeleteButton;

    // 日期转轮
    LinearLayout wheelContainer;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    /**
     * The actual current year. updateDateText and refreshDayWheel treat the year wheel index as an
     * offset added to it, so index 0 is this year.
     */
    private int curYear;
    /**
     * Current month as Calendar.MONTH gives it, 0 for January, which lines up with the month wheel
     * index.
     */
    private int curMonth;
    /**
     * Today's day of month minus one, so it compares directly with the 0-based day wheel index in
     * the save check.
     */
    private int curDay;
    /**
     * Built with this activity; onFocusChange sends it message 0 400 ms after the date field gains
     * focus.
     */
    private Handler handler = new SetInfosHandler(this);

    /**
     * Checks the front file, then the back file. An existing file is shown as a rounded bitmap and
     * its delete button is made visible. A missing file only hides the delete button and leaves
     * whatever image the view already holds.
     */
    private void loadPhotoPreviews() {
        String filePath = buildCardImagePath(card.id, true);
        File file = new File(filePath);
        if (file.exists()) {
            frontDeleteButton.setVisibility(View.VISIBLE);
            Bitmap bitmap = AppUtils.getRoundCornerBitmap(filePath);
            frontImage.setImageBitmap(bitmap);
        } else {
            frontDeleteButton.setVisibility(View.GONE);
        }

        filePath = buildCardImagePath(card.id, false);
        file = new File(filePath);
        if (file.exists()) {
            Bitmap bitmap = AppUtils.getRoundCornerBitmap(filePath);
            backImage.setImageBitmap(bitmap);
            backDeleteButton.setVisibility(View.VISIBLE);
        } else {
            backDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the capture screen for one side, passing the card id and side as the "cardId" and
     * "isFront" extras. No result is awaited; the previews are refreshed in onResume instead.
     */
    private void startCapture(boolean isFront) {
        Intent intent = new Intent(this, ActivityCardCapture.class);
        Bundle bundle = new Bundle();
        bundle.putString("cardId", card.id);
        bundle.putBoolean("isFront", isFront);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds year-month-day text from the wheels. The year index is added to curYear, while the
     * month and day indexes are 0-based and get one added. For example, indexes 1, 2 and 4 give
     * the year after curYear followed by "-3-5". Numbers are not zero-padded.
     */
    final void updateDateText() {
        dateEdit.setText(new StringBuilder().append(curYear + yearWheel.getCurrentItem()).append("-")
                .append(monthWheel.getCurrentItem() + 1).append("-").append(dayWheel.getCurrentItem() + 1));
    }

    /**
     * Removes one side's image: deletes the file if present, hides the delete button, clears the
     * preview and records the removal. removeCardPic is passed 1 for the front and 2 for the back.
     */
    private void deletePhoto(boolean isFront) {
        File file;
        if (isFront) {
            file = new File(buildCardImagePath(card.id, true));
            if (file.exists()) {
                file.delete();
            }
            frontDeleteButton.setVisibility(View.GONE);
            frontImage.setImageBitmap(null);
            AppStorage.logRemoveImage(card.id, true);
            AppStorage.removeCardPic(card.id, 1);
        } else {
            file = new File(buildCardImagePath(card.id, false));
            if (file.exists()) {
                file.delete();
            }
            backDeleteButton.setVisibility(View.GONE);
            backImage.setImageBitmap(null);
            AppStorage.logRemoveImage(card.id, false);
            AppStorage.removeCardPic(card.id, 2);
        }
    }

    /**
     * Sets up the three wheels from today's date. The scroll listener goes on all three wheels,
     * but the change listener only on year and month, whose changes alter the number of days. The
     * year and month wheels are positioned before refreshDayWheel runs, because it reads their
     * current items to size the day wheel.
     */
    private void initDatePickers() {
        Calendar calendar = Calendar.getInstance();
        monthWheel = (WheelView) findViewById(R.id.card_info_date_month_wheel);
        yearWheel = (WheelView) findViewById(R.id.card_info_date_year_wheel);
        dayWheel = (WheelView) findViewById(R.id.card_info_date_day_wheel);

        WheelChangeListener changeListener = new WheelChangeListener(this);
        WheelScrollListener scrollListener = new WheelScrollListener(this);
        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);
        dayWheel.addScrollingListener(scrollListener);

        curYear = calendar.get(Calendar.YEAR);
        HighlightNumericAdapter yearsAdapter = new HighlightNumericAdapter(this, this, curYear, curYear + 10, 0);
        yearWheel.setViewAdapter(yearsAdapter);
        yearWheel.setCurrentItem(curYear);
        yearWheel.addChangingListener(changeListener);

        curMonth = calendar.get(Calendar.MONTH);
        String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
        HighlightArrayAdapter monthAdapter = new HighlightArrayAdapter(this, this, months, curMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(changeListener);

        curDay = calendar.get(Calendar.DATE) - 1;
        refreshDayWheel(yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(curDay);

        Logger.debug("curYear:" + curYear + " curMonth:" + curMonth + " curDay:" + curDay);
    }

    /**
     * Rebuilds the day wheel for the month the wheels select. The year is the current year plus
     * the year index and the month is the month index; getActualMaximum gives that month's day
     * count. The adapter lists 1 to that count and receives today - 1 as its last argument.
     */
    void refreshDayWheel(final WheelView yearWheel, final WheelView monthWheel, final WheelView dayWheel) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DATE);
        // From the 1st, so that a shorter month is not rolled into the next one.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        HighlightNumericAdapter dayAdapter = new HighlightNumericAdapter(this, ActivityCardSetInfos.this, 1, maxDays,
                today - 1);
        dayWheel.setViewAdapter(dayAdapter);
        // Keeps the selected day but clamps it to the new month. For example, day index 30 (the
        // 31st) moving to a 30-day month gives min(30, 31) - 1 = 29, the 30th; in a non-leap
        // February it gives 27, the 28th.
        dayWheel.setCurrentItem(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1, true);
    }

    @Override
    public void onClick(final View v) {
        // Back finishes without setting a result. Save checks the four fields in order, and a
        // rejected field breaks out of the switch: the activity stays open and nothing is written,
        // but fields checked earlier are already copied into card.
        switch (v.getId()) {
        case R.id.left:
            finish();
            break;
        case R.id.right:
            boolean shouldUpdate = false;

            String nameString = nameEdit.getText().toString();
            String numberString = numberEdit.getText().toString();
            String dateString = dateEdit.getText().toString();
            String contactString = contactEdit.getText().toString();

            // Empty text becomes "" so the comparison works on a non-null string. If the card
            // field is null, "" still counts as a change.
            if (TextUtils.isEmpty(nameString)) {
                nameString = "";
            }
            if (!nameString.equals(card.name)) {
                // Changed text fields may not contain a comma or a single quote. The same rule
                // applies to name, number and contact.
                if (nameString.indexOf(",") != -1 || nameString.indexOf("'") != -1) {
                    AppUtils.showToast(R.string.tip_except_for_illegal);
                    break;
                }
                shouldUpdate = true;
                card.name = nameString;
            }

            if (TextUtils.isEmpty(numberString)) {
                numberString = "";
            }
            if (!numberString.equals(card.number)) {
                if (numberString.indexOf(",") != -1 || numberString.indexOf("'") != -1) {
                    AppUtils.showToast(R.string.tip_except_for_illegal);
                    break;
                }
                shouldUpdate = true;
                card.number = numberString;
            }

            if (TextUtils.isEmpty(dateString)) {
                dateString = "";
            }
            if (!dateString.equals(card.expired)) {
                // Only a non-empty date in the current year (year index 0) is checked, and against
                // the wheel positions rather than the text. In the same month the day must be
                // after today, and an earlier month is refused. For example, with curDay 9 (the
                // 10th), day index 9 is refused and index 10, the 11th, is accepted. Later years
                // pass unchecked, and unlike the text fields the date is not scanned for commas or
                // quotes.
                if (!TextUtils.isEmpty(dateString) && yearWheel.getCurrentItem() == 0) {
                    if (curMonth == monthWheel.getCurrentItem()) {
                        if (curDay >= dayWheel.getCurrentItem()) {
                            AppUtils.showToast(R.string.invalide_bill_day);
                            break;
                        }
                    } else if (curMonth > monthWheel.getCurrentItem()) {
                        AppUtils.showToast(R.string.invalide_bill_day);
                        break;
                    }
                }
                shouldUpdate = true;
                card.expired = dateString;
            }

            if (TextUtils.isEmpty(contactString)) {
                contactString = "";
            }
            if (!contactString.equals(card.contact)) {
                if (contactString.indexOf(",") != -1 || contactString.indexOf("'") != -1) {
                    AppUtils.showToast(R.string.tip_except_for_illegal);
                    break;
                }
                shouldUpdate = true;
                card.contact = contactString;
            }

            // A single update statement covers every changed field, and the broadcast carries the
            // card id. With no change the caller gets RESULT_CANCELED.
            if (shouldUpdate) {
                AppStorage.logUpdateCard(card);
                CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardUpdateOthersSql(card));
                Intent intent = new Intent("com.zalnolia.client.balance.UPDATE_CARDS");
                intent.putExtra("cardId", card.id);
                sendBroadcast(intent);
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
            break;
        // Tapping a photo view starts a capture for that side, while the delete buttons remove
        // that side's file.
        case R.id.btn_card_info_front_image:
            startCapture(true);
            break;
        case R.id.btn_card_info_back_image:
            startCapture(false);
            break;
        case R.id.btn_card_info_front_image_delete:
            deletePhoto(true);
            break;
        case R.id.btn_card_info_back_image_delete:
            deletePhoto(false);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        setHeader(this, R.string.tip_card_manager, R.drawable.card_header_back_icon, R.drawable.card_header_save_icon);
        // The "cardId" extra must name a stored card, because the fields below read from it
        // directly.
        card = CardDatabase.getInstance().readOneCard(getIntent().getStringExtra("cardId"));

        nameEdit = (EditText) findViewById(R.id.card_info_name_input);
        nameEdit.setText(card.name);
        numberEdit = (EditText) findViewById(R.id.card_info_note_input);
        numberEdit.setText(card.number);
        dateEdit = (EditText) findViewById(R.id.card_info_date_text);
        dateEdit.setText(card.expired);
        // TYPE_NULL stops typed input. The date text is set in code: from card.expired here and by
        // updateDateText.
        dateEdit.setInputType(InputType.TYPE_NULL);
        // Focus on the date field drives the wheel picker through onFocusChange.
        dateEdit.setOnFocusChangeListener(this);
        contactEdit = (EditText) findViewById(R.id.card_info_remark_input);
        contactEdit.setText(card.contact);

        wheelContainer = (LinearLayout) findViewById(R.id.card_info_datepicker_container);
        initDatePickers();

        // The photo views are only wired here. Their bitmaps are filled by loadPhotoPreviews in
        // onResume, which runs after onCreate.
        frontImage = (ImageView) findViewById(R.id.btn_card_info_front_image);
        frontImage.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.btn_card_info_back_image);
        backImage.setOnClickListener(this);
        frontDeleteButton = (ImageView) findViewById(R.id.btn_card_info_front_image_delete);
        frontDeleteButton.setOnClickListener(this);
        backDeleteButton = (ImageView) findViewById(R.id.btn_card_info_back_image_delete);
        backDeleteButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Gaining focus hides the soft keyboard and, 400 ms later, sends message 0 to the handler.
        // Losing focus hides the wheel container.
        if (v.getId() == R.id.card_info_date_text) {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
                handler.sendEmptyMessageDelayed(0, 400);
            } else {
                wheelContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the first one after onCreate.
        loadPhotoPreviews();
    }

}
