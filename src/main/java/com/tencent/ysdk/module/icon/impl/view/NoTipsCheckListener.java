/*
 * Mirrors the no-more-tips checkbox into iconView.closeNoTips as 1 or 0 and into the shared map's
 * chooseNoTips entry; CloseDismissListener later stores a 1.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.widget.CompoundButton;

import java.util.HashMap;

class NoTipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final IconView iconView;
    final HashMap resultMap;

    NoTipsCheckListener(IconView iconView, HashMap map) {
        this.iconView = iconView;
        this.resultMap = map;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        iconView.closeNoTips = isChecked ? 1 : 0;
        resultMap.put("chooseNoTips", String.valueOf(isChecked));
    }
}
