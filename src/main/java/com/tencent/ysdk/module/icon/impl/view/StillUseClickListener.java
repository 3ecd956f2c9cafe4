/*
 * Handles the not-close button of the close popup: it records closeResult as stillUse, then
 * dismisses, so the dismiss report carries that result and the icon stays shown.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.view.View;

import java.util.HashMap;

class StillUseClickListener implements View.OnClickListener {
    final IconView iconView;
    final HashMap resultMap;

    StillUseClickListener(IconView iconView, HashMap map) {
        this.iconView = iconView;
        this.resultMap = map;
    }

    @Override
    public void onClick(View v) {
        resultMap.put("closeResult", "stillUse");
        iconView.closePopup.dismiss();
    }
}
