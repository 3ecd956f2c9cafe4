/*
 * Holds one icon entry parsed from a JSON object: jump and picture URLs, title, id and red-point
 * state. The constructor reads fields only when uniq_id is present, and a parse error is logged,
 * leaving the fields it had not reached at their defaults. loadImage shows a cached bitmap or
 * starts a loader thread for the normal or the clicked picture. checkNew replaces the parsed isNew
 * flag with IconHelper's local check of the red-point id and timestamp.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.icon.impl.IconHelper;

import org.json.JSONObject;

/**
 * Icon信息体
 */
public class IconInfo {

    // 跳转地址
    private String jmpUrl = "";
    // 图标地址
    String picUrl = "";
    // 标题
    private String title = "";
    // 图标唯一标示
    private String uniqId = "";
    // 点击图片Url
    String clickPicUrl = "";
    // 是否为新Icon
    private boolean isNew = false;
    // 是否显示
    private boolean isShow = false;
    // 图片
    Bitmap picBitmap = null;
    Bitmap clickBitmap = null;
    // 小红点相关
    private String redPointId;
    /**
     * Both stay null unless has_red is positive and the JSON gives a non-empty id or last_ts.
     */
    private String lastTs;

    /**
     * jmp_url, pic_url and title are required just like uniq_id: getString throws when one is
     * missing, fields read before it keep their values and later ones stay at their defaults.
     */
    public IconInfo(JSONObject iconJson) {
        // 参数检查
        if (iconJson.has("uniq_id")) {
            try {
                jmpUrl = iconJson.getString("jmp_url");
                picUrl = iconJson.getString("pic_url");
                title = iconJson.getString("title");
                uniqId = iconJson.getString("uniq_id");
                if (iconJson.has("click_pic_url")) {
                    clickPicUrl = iconJson.getString("click_pic_url");
                }

                if (iconJson.has("red_point")) {
                    JSONObject pointJson = iconJson.getJSONObject("red_point");
                    if (pointJson.has("show_me")) {
                        // show_me is read whether or not has_red is set. Example: show_me 1,
                        // has_red 0 and id 7 give isShow true, isNew false and a null redPointId.
                        isShow = (pointJson.getInt("show_me") > 0);
                    }
                    // 是否新图标
                    if (pointJson.has("has_red")) {
                        isNew = (pointJson.getInt("has_red") > 0);
                    }
                    if (isNew) {
                        String pointId;
                        String mTimeStamp;
                        if (pointJson.has("id")) {
                            pointId = pointJson.getString("id");
                            // Empty strings are skipped, so the field stays null.
                            if (!TextUtils.isEmpty(pointId)) {
                                redPointId = pointId;
                            }
                        }
                        if (pointJson.has("last_ts")) {
                            mTimeStamp = pointJson.getString("last_ts");
                            if (!TextUtils.isEmpty(mTimeStamp)) {
                                lastTs = mTimeStamp;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                Logger.error(Log.getStackTraceString(e));
                e.printStackTrace();
            }
        } else {
            Logger.debug("mUniqId is not exist");
        }
    }

    /**
     * A cached bitmap is set synchronously on the caller's thread, and an empty URL does nothing.
     * Otherwise each call starts a new thread, so repeated calls before a bitmap is cached start
     * several loaders.
     */
    public void loadImage(ImageView imageView, boolean isLoadClickPic) {
        Thread imageThread;
        if (isLoadClickPic) {
            if (clickBitmap != null) {
                imageView.setImageBitmap(clickBitmap);
                return;
            }

            if (StringUtils.isEmpty(getClickPicUrl())) {
                return;
            }
            imageThread = new Thread(new ClickPicLoader(this, imageView));
        } else {
            if (picBitmap != null) {
                imageView.setImageBitmap(picBitmap);
                return;
            }
            if (StringUtils.isEmpty(picUrl)) {
                return;
            }
            imageThread = new Thread(new PicLoader(this, imageView));
        }

        imageThread.start();
    }

    /**
     * The next checkNew call overwrites this value.
     */
    public void setNew(boolean b) {
        isNew = b;
    }

    /**
     * Reflects show_me > 0 from the parsed red_point object.
     */
    public boolean isShowing() {
        return isShow;
    }

    public String getLastTs() {
        return lastTs;
    }

    public String getRedPointId() {
        return redPointId;
    }

    /**
     * get jump url
     */
    public String getJumpUrl() {
        return jmpUrl;
    }

    /**
     * get picture url
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * get title
     */
    public String getTitle() {
        return title;
    }

    /**
     * get icon id
     */
    public String getUniqId() {
        return uniqId;
    }

    public String getClickPicUrl() {
        return clickPicUrl;
    }

    /**
     * 检查是否为新图标(本地)
     */
    public boolean checkNew() {
        // Replaces the has_red result with IconHelper's answer for the red-point id and timestamp,
        // either of which may be null.
        isNew = IconHelper.isRedPointNew(redPointId, lastTs);
        return isNew;
    }

    @Override
    public String toString() {
        // icon信息打印
        String iconValue = "mUniqId = " + uniqId + "&";
        iconValue += "mJumpUrl = " + jmpUrl + "&";
        iconValue += "mPicUrl = " + picUrl + "&";
        iconValue += "mTitle = " + title + "&";
        iconValue += "isNew = " + isNew;
        iconValue += "isShow = " + isShow;
        return iconValue;
    }
}
