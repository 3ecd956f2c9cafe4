/*
 * Runs however the close popup is dismissed: it stores a checked no-more-tips choice per open_id,
 * clears the manager's close-window reference and reports the close-window event with the result
 * map the popup's listeners share.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.widget.PopupWindow;

import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.msgbox.impl.LocalStore;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;

class CloseDismissListener implements PopupWindow.OnDismissListener {
    final IconView iconView;
    final HashMap resultMap;

    CloseDismissListener(IconView iconView, HashMap map) {
        this.iconView = iconView;
        this.resultMap = map;
    }

    @Override
    public void onDismiss() {
        // Only 1 is written; once it is stored, showCloseWindow hides the icon without showing
        // this popup again.
        if (iconView.closeNoTips == 1) {
            // 写入
            LocalStore.put("YSDK_ICON_CLOSE_NO_MORE_TIPS"+ UserApi.getInstance().getLoginRecord().open_id,
                    iconView.closeNoTips);
        }
        IconManager.getInstance().setCloseWindow(null);

        StatReporter.reportEvent("YSDK_Icon_Close_Window_Close", 0,
                "icon close window show", resultMap, System.currentTimeMillis(), true);
    }
}
