/*
 * Chooses a card's type, then hands off to the next setup screen: type 3 goes to
 * ActivityCardSetRight and any other value to ActivityCardFirstSetBalance, with the type and card
 * id as extras. An empty cardId means a new card: choosing a type shows the name field, and saving
 * inserts a card with that name. A non-empty cardId means an existing card, whose type is updated
 * on save. isFirst marks the first-card flow, where the next screen is started for result with
 * code 20. Edits use code 10, and onActivityResult closes this screen when they return.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;
import com.zalnolia.client.balance.util.PrefsStore;

/**
 * 账本类型设置界面
 */
public class ActivityCardTypeSelector extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private Button typeOneButton;
    private Button typeTwoButton;
    private Button typeThreeButton;
    private TextView hintText;
    private TextView typeOneHint;
    private TextView typeTwoHint;
    private TextView typeThreeHint;

    /**
     * Stays 0 until a type button is pressed; the three buttons set 1, 2 and 3. Type 3 leads to
     * ActivityCardSetRight. Saving an existing card's type waits for a button.
     */
    private int cardType;
    /**
     * Empty or null means a new card is being made. It is set from the "cardId" extra in onCreate.
     */
    private String cardId = "";
    /**
     * True in the first-card flow, from the "isFirst" extra. It changes the header, the back
     * handling and what follows card creation.
     */
    private boolean isFirst = false;
    /**
     * Tracks whether toggleKeyboard has shown the keyboard, because toggleSoftInput flips the
     * keyboard's state rather than setting it.
     */
    private boolean keyboardShown = false;

    /**
     * 根据计账本类型，选择不同Activity
     * 
     * @param cardType
     *            ,账本类型
     * @param cardId
     *            ,账本id
     */
    private Intent createIntent(int cardType, String cardId) {
        Intent intent;
        // Any type other than 3, including 0, leads to the balance screen.
        if (cardType == 3) {
            intent = new Intent(this, ActivityCardSetRight.class);
        } else {
            intent = new Intent(this, ActivityCardFirstSetBalance.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cardType", cardType);
        bundle.putString("cardId", cardId);
        intent.putExtras(bundle);
        return intent;
    }

    private void showNameInput() {
        // Only a new card needs a name; for an existing card the name field and hint are left
        // unchanged.
        if (TextUtils.isEmpty(cardId)) {
            hintText.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.requestFocus();
            toggleKeyboard(true);
        }
    }

    private void createCard(String cardName) {
        // create new card, and start next activity
        Card card = new Card();
        // The id is AppUtils.sha1 of the current time in milliseconds written as decimal text.
        // cardType may still be 0 here if no type button was pressed before saving.
        card.id = AppUtils.sha1(System.currentTimeMillis() + "");
        card.status = 1;
        card.name = cardName;
        card.type = cardType;
        card.balance = 0;
        card.contact = "";
        CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardInsertSql(card));
        PrefsStore prefsStore = new PrefsStore();
        prefsStore.saveCard(card);
        sendBroadcast(new Intent("com.zalnolia.client.balance.ADD_CARD"));
        AppStorage.logAddCard(card);
        // In the first-card flow this screen stays open and waits on request 20; otherwise it
        // hands over and closes.
        if (isFirst) {
            startActivityForResult(createIntent(cardType, card.id), 20);
        } else {
            startActivity(createIntent(cardType, card.id));
            finish();
        }
    }

    private void toggleKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED is sent only when the flag says the keyboard is not shown, and hiding uses
        // the name field's window token only when it is. Repeated calls in the same direction
        // therefore do nothing.
        if (show) {
            if (!keyboardShown) {
                keyboardShown = true;
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false;
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * Runs only for an existing card with a chosen type. The next screen is started for request
     * 10, and its return closes this screen with RESULT_OK.
     */
    private void updateCard() {
        AppStorage.logCardType(cardId, cardType);
        CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardUpdateTypeSql(cardId, cardType));
        Intent intent = new Intent("com.zalnolia.client.balance.UPDATE_CARDS");
        intent.putExtra("cardId", cardId);
        sendBroadcast(intent);
        startActivityForResult(createIntent(cardType, cardId), 10);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 20 comes back both from the screen opened after creating a card and from
        // ActivitySetting, which the back item opens. In the first-card flow, once at least one
        // card exists, the card manager replaces this screen; with no cards it stays open.
        switch (requestCode) {
        case 20:
            // add first card from ActivitySetting
            if (isFirst) {
                if (CardDatabase.getInstance().countCards() > 0) {
                    startActivity(new Intent(this, ActivityCardManager.class));
                    finish();
                }
            }
            break;
        case 10:
            // edit existing card
            setResult(Activity.RESULT_OK);
            finish();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // In the first-card flow, finish is called before the default back handling.
        if (isFirst) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.left:
            // In the first-card flow, back opens ActivitySetting for request 20 instead of closing
            // the screen.
            if (isFirst) {
                startActivityForResult(new Intent(this, ActivitySetting.class), 20);
            } else {
                finish();
            }
            break;
        case R.id.btn_card_type_one:
            // Each type button shows its own selected background and hint and resets the other
            // two.
            typeOneButton.setBackgroundResource(R.drawable.card_type_one_selected);
            typeTwoButton.setBackgroundResource(R.drawable.card_type_two);
            typeThreeButton.setBackgroundResource(R.drawable.card_type_three);

            typeOneHint.setVisibility(View.VISIBLE);
            typeTwoHint.setVisibility(View.GONE);
            typeThreeHint.setVisibility(View.GONE);

            // showNameInput runs only when the type actually changes, so pressing the selected
            // type again does not request focus or the keyboard again.
            if (cardType != 1) {
                showNameInput();
                cardType = 1;
            }
            break;
        case R.id.btn_card_type_two:

            typeTwoButton.setBackgroundResource(R.drawable.card_type_two_selected);
            typeOneButton.setBackgroundResource(R.drawable.card_type_one);
            typeThreeButton.setBackgroundResource(R.drawable.card_type_three);

            typeTwoHint.setVisibility(View.VISIBLE);
            typeOneHint.setVisibility(View.GONE);
            typeThreeHint.setVisibility(View.GONE);

            if (cardType != 2) {
                showNameInput();
                cardType = 2;
            }
            break;
        case R.id.btn_card_type_three:

            typeThreeButton.setBackgroundResource(R.drawable.card_type_three_selected);
            typeOneButton.setBackgroundResource(R.drawable.card_type_one);
            typeTwoButton.setBackgroundResource(R.drawable.card_type_two);

            typeThreeHint.setVisibility(View.VISIBLE);
            typeOneHint.setVisibility(View.GONE);
            typeTwoHint.setVisibility(View.GONE);

            if (cardType != 3) {
                showNameInput();
                cardType = 3;
            }
            break;
        case R.id.right:

            // 修改，新建完成Card
            // 生成完整的card，并跳入下一个界面
            if (TextUtils.isEmpty(cardId)) {
                String cardName = nameEdit.getText().toString();
                if (!TextUtils.isEmpty(cardName)) {
                    // cardName不能为空
                    if (cardName.indexOf(",") != -1 || cardName.indexOf("'") != -1) {
                        AppUtils.showToast(R.string.tip_except_for_illegal);
                        break;
                    }
                    createCard(cardName);
                }
            } else if (cardType != 0) {
                // 编辑已存在的Card，更新type之后进入下一个设置界面
                updateCard();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_type);
        String cardName = "";
        Intent intent = getIntent();
        // A missing extra leaves cardId or cardName null, which TextUtils.isEmpty treats as empty.
        if (intent != null) {
            cardId = intent.getStringExtra("cardId");
            cardName = intent.getStringExtra("cardName");
            isFirst = intent.getBooleanExtra("isFirst", false);
        }
        // The header uses the first-card title with the logo in the first-card flow and the
        // generic settings title when there is no card id or no name. Otherwise it shows the
        // card's name.
        if (isFirst) {
            setHeader(this, R.string.title_create_first_card, R.drawable.card_header_logo, R.drawable.card_header_save_icon);
        } else if (TextUtils.isEmpty(cardId)) {
            setHeader(this, R.string.tip_account_settings, R.drawable.card_header_back_icon, R.drawable.card_header_save_icon);
        } else if (TextUtils.isEmpty(cardName)) {
            setHeader(this, R.string.tip_account_settings, R.drawable.card_header_back_icon, R.drawable.card_header_save_icon);
        } else {
            setHeader(this, cardName, R.drawable.card_header_back_icon, R.drawable.card_header_save_icon);
        }
        nameEdit = (EditText) findViewById(R.id.card_type_account_name_input);
        typeOneButton = (Button) findViewById(R.id.btn_card_type_one);
        typeOneButton.setOnClickListener(this);
        typeTwoButton = (Button) findViewById(R.id.btn_card_type_two);
        typeTwoButton.setOnClickListener(this);
        typeThreeButton = (Button) findViewById(R.id.btn_card_type_three);
        typeThreeButton.setOnClickListener(this);

        hintText = (TextView) findViewById(R.id.card_type_name_hint);
        typeOneHint = (TextView) findViewById(R.id.card_type_one_hint);
        typeTwoHint = (TextView) findViewById(R.id.card_type_two_hint);
        typeThreeHint = (TextView) findViewById(R.id.card_type_three_hint);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on leaving the screen, if toggleKeyboard showed it.
        toggleKeyboard(false);
    }

}
