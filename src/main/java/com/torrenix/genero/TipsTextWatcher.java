/*
 * Enables the next button with the normal arrow only while tips.dateText differs from
 * tips.initialDate, and otherwise disables it with the grey arrow. The check runs on each text
 * change but reads dateText, not the edited text; the other two callbacks do nothing.
 */
package com.torrenix.genero;

import android.text.Editable;
import android.text.TextWatcher;

class TipsTextWatcher implements TextWatcher {
    final MyTips tips;
    TipsTextWatcher(MyTips tips){
        this.tips =tips;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
        int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        if (tips.dateText.equals(tips.initialDate)) {
            tips.nextButton.setEnabled(false);
            tips.nextButton
                    .setBackgroundResource(R.drawable.arrow_right_grey);
        } else {
            tips.nextButton.setEnabled(true);
            tips.nextButton.setBackgroundResource(R.drawable.arrow_right);
        }
    }
}
