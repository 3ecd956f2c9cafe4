/*
 * Handles the confirm button of the close popup: it records closeResult as close in the map shared
 * with the popup's other listeners, dismisses the popup, hides the icon and stores the incremented
 * close count per open_id.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.view.View;

import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.msgbox.impl.LocalStore;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;

class CloseClickListener implements View.OnClickListener {
    final IconView iconView;
    final HashMap resultMap;

    CloseClickListener(IconView iconView, HashMap map) {
        this.iconView = iconView;
        this.resultMap = map;
    }

    @Override
    public void onClick(View v) {
        resultMap.put("closeResult", "close");
        // The result is written before dismissing because dismiss runs CloseDismissListener, which
        // reports this map.
        iconView.closePopup.dismiss();
        IconApi.getInstance().hideIcon();
        LocalStore.put("YSDK_ICON_CLOSE_COUNT"+ UserApi.getInstance().getLoginRecord().open_id,
                ++iconView.closeCount);
    }
}
